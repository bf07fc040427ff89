/*
 * Keeps the update-check settings as a configuration parameter group with two string parameters:
 * reminderTime, which holds epoch milliseconds as text, and skipVersion. One lazily created
 * instance registers itself with ConfigurationManager and rereads the stored values when it is
 * built. If no reminder time comes back, one is set thirty days ahead. Callers change values
 * through postpone, resetReminderTime or the parameter getters, and save writes the group back
 * through ConfigurationManager.
 */
package ags.gui.netupdate;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.StringParameter;

public class UpdateSettings extends AbstractParameterGroup {

    /**
     * The default passed here is null, while skipVersion gets an empty string; init treats a null
     * reminder string as not yet set.
     */
    StringParameter reminderTime = new StringParameter(
            2,
            decodeString(""),
            decodeString(""),
            null);
    StringParameter skipVersion = new StringParameter(
            2,
            decodeString(""),
            decodeString(""),
            "");

    static UpdateSettings instance = null;
    protected boolean dismissed = false;

    final static int DEFAULT_DAYS = 30;

    /**
     * Synchronized so that concurrent first calls create, and so register, only one instance.
     */
    public synchronized static UpdateSettings getInstance() {
        if (instance == null)
          instance = new UpdateSettings();
        return instance;
    }

    public StringParameter getReminderTime() {
        return reminderTime;
    }

    public StringParameter getSkipVersion() {
      return skipVersion;
    }

    public ConfigurationParameter[] getParameterList() {
      return parameters;
    }

    private UpdateSettings() {
        init();
    }

    /**
     * The group is registered before it is reread, so the null check below sees any persisted
     * value. setDismissed(true) runs only if no earlier step throws. Any exception is swallowed,
     * which leaves dismissed false.
     */
    protected void init() {
        try {
            ConfigurationManager.addParameterGroup(this);
            ConfigurationManager.rereadGroup(this);
            if (getReminderTime().getString() == null) {
                resetReminderTime();
            }
            setDismissed(true);
        }
        catch (Exception e) {}
    }

    /**
     * Field initializers run in textual order, and this array comes after both parameter fields,
     * so it holds them and not nulls.
     */
    ConfigurationParameter[] parameters = new ConfigurationParameter[] {
      reminderTime,
      skipVersion
    };

    public ConfigurationParameter[] getItems() {
        return parameters;
    }

    public String getName() {
        return decodeString("");
    }

    public void save() {
        ConfigurationManager.saveParameterGroup(this);
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public void resetReminderTime() {
        getReminderTime().setValue(UpdateSettings.defaultReminderTime());
    }

    /**
     * The trailing 1000L switches the product to long: 30 * 24 * 3600 = 2,592,000 as an int, then
     * times 1000L gives 2,592,000,000 ms, which is past the int range.
     */
    protected static String defaultReminderTime() {
        return String.valueOf(System.currentTimeMillis() + DEFAULT_DAYS * 24 * 3600 * 1000L);
    }

    public void postpone(int days) {
        // The leading 24L makes the whole product long, so large day counts don't wrap. For
        // example, days = 7 adds 604,800,000 ms to the current time.
        getReminderTime().setValue("" + (System.currentTimeMillis() + 24L * 3600 * 1000 * days));
    }

	// Decodes an XOR-obfuscated string constant.
	private static String decodeString(String s) {
	char c[] = s.toCharArray();
	// Same scheme as in the other classes: each char is XORed with one of five fixed chars picked
	// by index modulo 5.
	for(int n = c.length, i = 0; n != 1 ? i < n : i < 1; i++) {
		switch(i % 5) {
		case 0: // '\0'
			c[i] = (char)(c[i] ^ '\n');
			break;

		case 1: // '\001'
			c[i] = (char)(c[i] ^ '\021');
			break;

		case 2: // '\002'
			c[i] = (char)(c[i] ^ 'X');
			break;

		case 3: // '\003'
			c[i] = (char)(c[i] ^ ',');
			break;

		default:
			c[i] = (char)(c[i] ^ 'g');
			break;
		}
	}

	return new String(c);
	}
}
