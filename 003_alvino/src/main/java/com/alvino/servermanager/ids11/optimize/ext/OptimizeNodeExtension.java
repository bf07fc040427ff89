/*
 * Adds one custom action, preceded by a separator, to explorer nodes whose database object type is
 * 1, 22, 101 or 122, and forwards each run of that action to an extension library looked up by
 * name. The static block builds the labels, icon and action once per class load.
 * performCustomAction picks the node array to send: the children of a type 101 or 122 node, or the
 * node alone for type 1 or 22. The library is resolved lazily and cached per instance before being
 * invoked.
 */
package com.alvino.servermanager.ids11.optimize.ext;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionID;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class OptimizeNodeExtension implements NodeExtension, ExtensionID {
    
    private final static String actionLabel;
    final static String extensionXid;
    private final static String libraryName;
    
    final static Icon actionIcon;
    public static final StudioAction optimizeAction;
    public static final StudioAction[] customActions;
    
    /**
     * Index 0 is the third argument to invokeMethod; indexes 1 and 2 go to the StudioAction
     * constructor.
     */
    private static String[] actionLabels;

    static {
        actionLabel = decodeString(decodeChars(""));
        extensionXid = decodeString(decodeChars(""));
        libraryName = decodeString(decodeChars(""));
        actionLabels = new String[]{
                decodeString(decodeChars("")),
                decodeString(decodeChars("")),
                decodeString(decodeChars(""))
        };
        actionIcon = IconLoader.getIcon(decodeString(decodeChars("")));
        // 89355 is the code isActionSupported and isActionEnabled accept first; no key stroke is
        // given to the action.
        optimizeAction = new StudioAction(89355, actionLabels[2], actionLabels[1], actionLabel, actionIcon, (KeyStroke)null);
        // Every node receives this same shared array, so changing an element changes the menu for
        // all matched nodes.
        customActions = new StudioAction[]{ActionPool.separator, optimizeAction};
    }
    
    /**
     * Stays null until resolveLibrary finds a library; while the lookup returns null, every call
     * looks it up again.
     */
    ExtensionLibrary library = null;

    /**
     * Any node that is not a DatabaseObject is rejected before its type is read.
     */
    public boolean matchNode(StudioNode nodeInstance) {
        if (nodeInstance instanceof DatabaseObject) {
            switch(((DatabaseObject)nodeInstance).getType()) {
                case 1:
                case 22:
                case 101:
                case 122:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    public StudioAction[] getCustomActions(StudioNode nodeInstance) {
        return customActions;
    }

    /**
     * Accepts 89355 to 89357 for any node; of these, only 89355 is built into customActions here.
     */
    public boolean isActionSupported(StudioNode nodeInstance, int actionCode) {
        switch(actionCode) {
            case 89355:
            case 89356:
            case 89357:
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses the same code set as isActionSupported, so an action is enabled whenever it is
     * supported.
     */
    public boolean isActionEnabled(StudioNode nodeInstance, int actionCode) {
        switch(actionCode) {
            case 89355:
            case 89356:
            case 89357:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the node's own icon unchanged for every index.
     */
    public Icon getIcon(StudioNode nodeInstance, Icon nodeIcon, int iconIndex) {
        return nodeIcon;
    }

    /**
     * Returns 0 when the code is rejected or the type is not handled, and 1 otherwise, even when
     * no library is found or the call throws.
     */
    public int performCustomAction(StudioNode nodeInstance, CustomActionEvent event) {
        int actionCode = event.getActionCode();
        if (!isActionSupported(nodeInstance, actionCode) || !isActionEnabled(nodeInstance, actionCode)) {
            return 0;
        }
        // Relies on the node being a DatabaseObject, as matchNode requires; otherwise this cast
        // throws ClassCastException outside the try.
        DatabaseObject object = (DatabaseObject)nodeInstance;
        StudioNode[] nodes;
        // For example, a type 101 node with three children sends those three with code 89359,
        // while a type 1 node sends a one-element array with its code unchanged, such as 89355.
        if (object.getType() == 101 || object.getType() == 122) {
            // container nodes pass their children and switch to the batch action code
            nodes = object.getChildren(false);
            actionCode = 89359;
        } else if (object.getType() == 1 || object.getType() == 22) {
            nodes = new StudioNode[]{object};
        } else {
            // Types other than these four return without touching the library.
            return 0;
        }
        // Wrapping nodes in an Object array passes the whole array as one argument; any exception
        // is printed and swallowed.
        try {
            // hasLibrary resolves and caches the library, so the next resolveLibrary call reuses
            // it.
            if (this.hasLibrary()) {
                this.resolveLibrary().invokeMethod(actionCode, new Object[]{nodes}, actionLabels[0]);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return 1;
    }

    /**
     * No document class is given for any type.
     */
    public Class getDocumentClass(int docType) {
        return null;
    }

    public String getXID() {
        return extensionXid;
    }
    
    public static int guard;
    
    protected ExtensionLibrary resolveLibrary() {
        if(this.library == null) {
            this.library = ExtensionManager.getLibrary(libraryName);
        }
        return this.library;
    }
    
    protected boolean hasLibrary() {
        return this.resolveLibrary() != null;
    }

    // Single-character literals get an extra XOR on their only character.
    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        do
            if(chars.length >= 2 || chars.length == 0)
                return chars;
        while(chars.length == 0);
        chars[0] ^= 125;
        return chars;
    }

    // XOR-decodes an obfuscated literal with a repeating five-value key.
    private static String decodeString(char chars[]) {
        boolean blnZ = chars.length != 1;
        for (int len = chars.length, i = 0;;) {
            if (blnZ) {
                if (len <= i) {
                    return new String(chars).intern();
                }
                blnZ = false;
                continue;
            }
            char[] cArray = chars;
            int d = i;
            while (true) {
                char c = cArray[d];
                char b = 0;
            switch (i % 5) {
                case 0:
                    b = 111;
                    break;
                case 1:
                    b = 95;
                    break;
                case 2:
                    b = 49;
                    break;
                case 3:
                    b = 40;
                    break;
                default:
                    b = 125;
                    break;
            }
            cArray[d] = (char) (c ^ b);
            i++;
            if (len == 0) {
                cArray = chars;
                d = len;
            } else {
                blnZ = true;
                break;
            }
        }
    }
}
}
