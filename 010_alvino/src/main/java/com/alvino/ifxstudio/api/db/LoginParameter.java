package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.config.ConfigurationParameter;

import javax.swing.event.ChangeListener;

/**
 * Parameter containing a parameter value stored internally as a String.<br>
 *
 * A LoginParameter can be used to hold connection parameter values from a
 * dialog and transport them into the modules which actually perform the
 * connection task.
 */

public class LoginParameter implements ConfigurationParameter {
    String name, value;

    protected LoginProfile profile;

    private static String truncationMarker;
    static {
        truncationMarker = decodeString("".toCharArray());
    }
    /**
     *         Creates a new instance of LoginParameter.
     */
    public LoginParameter(String key) {
        name = key;
    }

    /**
     * Create a new instance of a LoginParameter.
     *
     * @param key     The name of the LoginParameter.
     * @param initVal The initial value of the login parameter.
     */
    public LoginParameter(String key, String initVal) {
        name = key;
        setValue(initVal);
    }

    /**
     * Create a new instance of a LoginParameter.
     *
     * @param param the LoginParameter to clone
     */
    public LoginParameter(LoginParameter param) {
        this.name = new String(param.name);
        if (param.value == null) {
            this.value = null;
        } else {
            this.value = new String(param.value);
        }
        this.profile = param.profile;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        String toShow = value;
        if ((toShow != null) && (toShow.length() > 20)) {
            toShow = toShow.substring(0, 20) + truncationMarker;
        }
        return name + "=" + toShow;
    }
    /* ---------------------------------------------------
     *
     * Implemented methods of ConfigurationParameter
     *
     * --------------------------------------------------- */

    /**
     * Set the string parameter value.
     *
     * @param val The new value
     */
    public void setValue(String val) {
        value = (val != null) ? val.trim() : val;
    }

    /**
     * Get the string param value.
     */
    public String getString() {
        return value;
    }

    /**
     * Set the parameter to an integer value.
     *
     * @param val The new value
     */
    public void setValue(int val) {
        value = String.valueOf(val);
    }

    /**
     * Get the int value.
     *
     * @return The int value
     */
    public int getInt() {
        return Integer.parseInt(value);
    }

    /**
     * Return the section name of the parameter: the profile name, or the
     * empty string if there is no profile.
     */
    public String getSectionName() {
        return ((profile != null) ? profile.getName() : "");
    }

    public String getKeyName() {
        return name;
    }

    public Object defaultValue() {
        return null;
    }

    public String defaultValueAsString() {
        return "";
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object val) throws Exception {
        if (val == null) {
            this.value = null;
        } else {
            this.value = val.toString();
        }
    }

    public String convertToString() {
        return this.value;
    }

    public void addChangeListener(ChangeListener l) {
    }

    public void removeChangeListener(ChangeListener l) {
    }

    /**
     * Called after the parameter has been loaded.
     */
    public void parameterLoaded() {
    }

    public void parameterSaved() {
    }

    /**
     * Whether this parameter is saved even if it is empty (ie no value has been set).
     */
    public boolean saveIfEmpty() {
        return false;
    }

    public int getCategory() {
        return 1;
    }


    private static String decodeString(char[] sChars) {
        for (int i = 0; i < sChars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 126;
                    break;
            }
            sChars[i] ^= key;
        }

        return new String(sChars).intern();
    }
}
