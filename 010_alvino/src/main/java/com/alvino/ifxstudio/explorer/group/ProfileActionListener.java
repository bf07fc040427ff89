package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileActionEvent;

/**
 * Login profile node, which refreshes its tree when a parameter of its profile is modified.
 */
public class ProfileActionListener extends LoginProfileNode {

    private static String paramName;

    /**
     * Creates a node for the given login profile.
     *
     * @param profile com.alvino.ifxstudio.api.db.LoginProfile
     */
    public ProfileActionListener(LoginProfile profile) {
        super(profile);
    }

    /**
     * This method is invoked whenever a change is made to a LoginProfile object. The default
     * implemenation notifies the explorer that a change should be made to the
     * target node, which usually corresponds to the LoginProfile object. Here,
     * it is checked whether a profile parameter has been changed, before notifing the explorer.
     */
    public void profileActionPerfomed(ProfileActionEvent event) {

        int flowMode = FlowControl.flowMode;

        super.profileActionPerfomed(event);

        if (flowMode == 0) {
            if (event.getActionCode() != 1015) {
                return;
            }
        }

        //Check for the profile name of the edited profile and this node profile name.
        //If equal, then continue.

        String originalValue = event.getOriginalLoginProfile().getProfileName();

        if (flowMode == 0) {
            if (!originalValue.equals(profile.getProfileName())) {
                return;
            }

            originalValue = event.getOriginalLoginProfile().getParameterValue(paramName);
        }

        if (originalValue.equalsIgnoreCase(event.getModifiedLoginProfile().getParameterValue(paramName)))
        {
            return;
        }

        if (flowMode == 0) {
            if (children == null) {
                return;
            }
        }

        explorer.refreshTree(nodes[0].treeNode, 0);
    }

    static {
        paramName = decodeString("");
    }

    /**
     * Reverses the XOR encoding of a string constant, using a key that cycles over five values.
     */
    private static String decodeString(String data) {
        char[] chars = data.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] ^= key;
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
