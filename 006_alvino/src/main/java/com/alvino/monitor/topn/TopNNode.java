/*
 * A tree node built on AppSettings that supplies a caption, two state icons and three custom
 * actions, and decides which action codes it accepts. Class initialization fills the string table,
 * loads the icons and builds the primary and secondary actions, so every instance and getter can
 * rely on strings and customActions already being set. With ControlFlags.flag at zero,
 * performCustomAction sends the refresh code to the superclass and every other code to the handler
 * installed through setCustomActionHandler. isActionSupported and isActionEnabled accept whatever
 * the superclass accepts, plus the secondary action's code.
 */
package com.alvino.monitor.topn;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.monitor.AppSettings;
import com.alvino.monitor.CustomActionHandler;
import com.alvino.monitor.IconLoader2;
import com.alvino.monitor.Messages;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class TopNNode extends AppSettings {
    /**
     * These four public keys are final, so each must be assigned exactly once, in the static block
     * below.
     */
    public static final String DescriptionKey;
    public static final String HelpKey;
    public static final String TitleKey;
    public static final String NameKey;
    protected static final Icon defaultIcon;
    protected static final Icon activeIcon;
    static StudioAction primaryAction;
    /**
     * Allocated at class load by ActionPool.newCode for secondaryAction. The support and enabled
     * checks treat it as one extra accepted code.
     */
    public static final int actionCode;
    static StudioAction secondaryAction;
    /**
     * The order is primary, secondary, then the shared refresh action. getCustomActions hands out
     * this same array, so a change made through it is seen by every node.
     */
    private static final StudioAction[] customActions;
    /**
     * May stay unset. In that case performCustomAction returns 0 for any code other than refresh.
     */
    private CustomActionHandler customActionHandler;
    /**
     * Holds seven entries. Index 0 goes to the superclass constructor and 1 is the caption.
     * Indexes 2 and 3 go to the icon loaders, 4 and 5 go to the StudioAction constructors, and 6
     * is the key looked up in Messages.bundle for both action descriptions.
     */
    private static String[] strings;
    static final int primaryActionCode = DEFAULT_ACTION;
    /**
     * Custom actions with this code are passed to the superclass instead of the custom handler.
     */
    static final int baseActionCode = ActionPool.OBJECT_REFRESH;
    static final StudioAction commonAction = ActionPool.objectRefresh;

    // String constants are stored encoded and decoded at class initialization.
    static {
        String[] values = new String[7];
        DescriptionKey = decode(toChars(""));
        TitleKey = decode(toChars(""));
        HelpKey = decode(toChars(""));
        NameKey = decode(toChars(""));
        values[0] = decode(toChars(""));
        values[1] = decode(toChars(""));
        values[2] = decode(toChars(""));
        values[3] = decode(toChars(""));
        values[4] = decode(toChars(""));
        values[5] = decode(toChars(""));
        values[6] = decode(toChars(""));
        strings = values;
        defaultIcon = IconLoader2.loadIcon(decode(toChars("")));
        activeIcon = IconLoader2.loadIcon(decode(toChars("")));
        // strings must already be assigned here, because both actions read entries 2 to 6. The
        // primary icon comes from IconLoader2, while the secondary one comes from IconLoader.
        primaryAction = new StudioAction(primaryActionCode, strings[5], Messages.bundle.getString(strings[6]), (String) null,
                IconLoader2.loadIcon(strings[2]), (KeyStroke) null);
        // actionCode is known only at runtime, so this assignment has to come before the secondary
        // action that uses it.
        actionCode = ActionPool.newCode();
        secondaryAction = new StudioAction(actionCode, strings[4], Messages.bundle.getString(strings[6]), (String) null,
                IconLoader.getIcon(strings[3]), (KeyStroke) null);
        // Both actions must exist before this line, or the array would hold nulls.
        customActions = new StudioAction[]{primaryAction, secondaryAction, commonAction};
    }

    public TopNNode() {
        // The static block has finished before any instance exists, so strings[0] is filled when
        // it is passed to AppSettings together with the value 2.
        super(strings[0], 2);
    }

    public String getCaption() {
        return strings[1];
    }

    public StudioAction[] getCustomActions() {
        return customActions;
    }

    /**
     * State 2 selects the active icon, and every other state value, negative ones included, gets
     * the default icon.
     */
    public Icon getIcon(int state) {
        if(state == 2) {
            return activeIcon;
        } else {
            return defaultIcon;
        }
    }

    /**
     * With ControlFlags.flag nonzero, the action code is returned unchanged and nothing runs.
     * Otherwise refresh goes to the superclass, and any other code goes to the handler, whose
     * return value is passed back.
     */
    public int performCustomAction(CustomActionEvent event) {
        int flag = ControlFlags.flag;
        int code = event.getActionCode();
        if(flag == 0) {
            if(code == baseActionCode) {
                return super.performCustomAction(event);
            }

            CustomActionHandler handler = this.customActionHandler;
            if(flag == 0) {
                // Without a handler the method reports 0, so an unhandled code does not
                // dereference null.
                if(handler == null) {
                    return 0;
                }

                handler = this.customActionHandler;
            }

            return handler.handleCustomAction(event);
        } else {
            return code;
        }
    }

    public void setCustomActionHandler(CustomActionHandler handler) {
        this.customActionHandler = handler;
    }

    /**
     * The result is true if the superclass supports the code. When it does not, and
     * ControlFlags.flag is zero, the result is true only for actionCode. Example: a code of 999
     * that is neither supported above nor equal to actionCode gives false, while actionCode itself
     * gives true. With the flag nonzero, only the superclass answer counts.
     */
    public boolean isActionSupported(int code) {
        int flag = ControlFlags.flag;
        int supported = super.isActionSupported(code) ? 1 : 0;
        if(flag == 0) {
            if(supported == 0) {
                supported = code;
                if(flag != 0) {
                    return supported != 0;
                }

                if(supported != actionCode) {
                    return false;
                }
            }

            supported = 1;
        }

        return supported != 0;
    }

    /**
     * Follows the same rules as isActionSupported, but asks super.isActionEnabled, so the
     * secondary action also counts as enabled when ControlFlags.flag is zero.
     */
    public boolean isActionEnabled(int code) {
        int flag = ControlFlags.flag;
        int enabled = super.isActionEnabled(code) ? 1 : 0;
        if(flag == 0) {
            if(enabled == 0) {
                enabled = code;
                if(flag != 0) {
                    return enabled != 0;
                }

                if(enabled != actionCode) {
                    return false;
                }
            }

            enabled = 1;
        }

        return enabled != 0;
    }

    // Applies the single-character key to strings shorter than two characters.
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        char[] current = chars;
        int length;
        char[] result;
        do {
            length = current.length;
            result = chars;
            // The loop body runs only once. Lengths 0 and 2 or more return here, and a
            // one-character array leaves the loop because its condition is false.
            if (length >= 2 || length == 0) {
                return result;
            }
            chars = result;
            current = result;
        } while (length == 0);
        result = chars;
        current[0] ^= 0xa;
        return result;
    }

    // Decodes the characters with a repeating five-value XOR key.
    private static String decode(char[] chars) {
        // Each position i is XORed in place with 62, 96, 93, 83 or 10, chosen by i % 5, and the
        // result is interned, so equal results share one String. Example: position 7 uses 93,
        // since 7 % 5 is 2. A one-character input is XORed twice: with 0xa in toChars, then with
        // 62 here.
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int pending;
        // A single character is XORed before any bounds check. Longer arrays check index against
        // limit first, so an empty array returns without touching any element.
        if (length == 1) {
            pending = 0;
        } else {
            pending = 1;
        }
        while (true) {
            if (pending != 0) {
                if ((limit = limit) <= index) {
                    return new String(buffer).intern();
                }
                pending = 0;
                continue;
            }
            char[] target = buffer;
            int position = index;
            while (true) {
                char c = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 62;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 10;
                        break;
                }
                target[position] = (char) (c ^ key);
                index++;
                // After each character, control goes back to the outer loop, which returns once
                // index reaches limit.
                if ((limit = limit) != 0) {
                    pending = 1;
                    break;
                }
                target = buffer;
                position = limit;
            }
        }
    }

}
