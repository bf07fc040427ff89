/*
 * Adds view, edit and export actions to explorer nodes that are tables, views, synonyms or table
 * folders, and sends each chosen action to the data manager wizard. matchNode decides which nodes
 * the extension applies to, and getCustomActions hands out one fixed set of actions.
 * isActionSupported, isActionEnabled and performCustomAction all compare against the same static
 * action codes. A table folder's actions are applied to its children, while view and edit on a
 * single object open the wizard for that object alone.
 */
package com.alvino.dataeditor;

import com.alvino.datamanager.wizard.DataManagerWindow;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionID;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class DatabaseNodeExtension implements NodeExtension, ExtensionID
{
    static final String      EMPTY          = "";
    /**
     * These codes come from ActionPool when the class is initialised, so their values are known
     * only at run time and are compared by value, never as constants.
     */
    static              int ACTION_VIEW    = ActionPool.newCode(decodeString(""));
    static              int ACTION_EDIT    = ActionPool.newCode(decodeString(""));
    static              int ACTION_EXPORT  = ActionPool.newCode(decodeString(""));

    static final Icon VIEW_ICON = IconLoader2.getIcon(decodeString(""));
    static final Icon EDIT_ICON = IconLoader2.getIcon(decodeString(""));

    /**
     * Static initialisers run in declaration order, so the codes and icons used here must stay
     * declared above this field.
     */
    static final StudioAction EDIT_ACTION = new StudioAction(
        ACTION_EDIT, decodeString(""), decodeString(""), decodeString(""), EDIT_ICON, (KeyStroke) null);

    static final StudioAction VIEW_ACTION = new StudioAction(
        ACTION_VIEW, decodeString(""), decodeString(""), decodeString(""), VIEW_ICON, (KeyStroke) null);

    static final StudioAction EXPORT_ACTION = new StudioAction(
        ACTION_EXPORT, decodeString(""), decodeString(""), decodeString(""), (Icon) null, (KeyStroke) null);

    /**
     * Uses the fixed code 4 instead of a pooled one and is left out of CUSTOM_ACTIONS, so
     * getCustomActions never offers it.
     */
    static final StudioAction REFRESH_ACTION = new StudioAction(
        4, decodeString(""), decodeString(""), decodeString(""), (Icon) null, (KeyStroke) null);

    /**
     * One array instance is returned for every node, in the order edit, view, export.
     */
    static final StudioAction[] CUSTOM_ACTIONS = {
        EDIT_ACTION, VIEW_ACTION, EXPORT_ACTION
    };

    DatabaseNodeExtension()
    {
    }

    public String getXID()
    {
        return decodeString("");
    }

    public boolean matchNode( StudioNode node )
    {
        // Only DatabaseObject nodes of the four listed types match; any other node, including
        // null, fails the instanceof test or falls out of the switch to false.
        if( node instanceof DatabaseObject )
            switch( ( (DatabaseObject) node ).getType() )
            {
                case DatabaseObject.TABLE:
                case DatabaseObject.VIEW:
                case DatabaseObject.SYNONYM:
                case DatabaseObject.FOLDER_TABLE:
                    return true;
            }

        return false;
    }

    /**
     * Ignores the node and returns the shared array.
     */
    public StudioAction[] getCustomActions( StudioNode node )
    {
        return CUSTOM_ACTIONS;
    }

    /**
     * True for exactly the three pooled codes, whatever the node.
     */
    public boolean isActionSupported( StudioNode node, int actionCode )
    {
        return actionCode == ACTION_VIEW ||
            actionCode == ACTION_EDIT ||
            actionCode == ACTION_EXPORT;
    }

    /**
     * Same test as isActionSupported, so every supported action is also enabled on any node.
     */
    public boolean isActionEnabled( StudioNode node, int actionCode )
    {
        return actionCode == ACTION_VIEW || actionCode == ACTION_EDIT
            || actionCode == ACTION_EXPORT;
    }

    /**
     * Keeps whatever icon was passed in, for every action code.
     */
    public Icon getIcon( StudioNode node, Icon icon, int actionCode )
    {
        return icon;
    }

    /**
     * Returns 1 when one of the three pooled codes is handled and 0 otherwise. The cast assumes a
     * DatabaseObject, as matchNode requires; any other node type would throw ClassCastException
     * here.
     */
    public int performCustomAction( StudioNode node, CustomActionEvent event )
    {
        int             actionCode = event.getActionCode();
        DatabaseObject dbo        = (DatabaseObject) node;

        // for type 101 nodes the action applies to the node's children
        if( dbo.getType() == DatabaseObject.FOLDER_TABLE )
        {
            // The wizard mode follows the action: 2 for edit, 1 for view, 3 for export, the same
            // numbers used for single objects below.
            if( actionCode == ACTION_EDIT )
            {
                DataManagerWindow.openWizardForNodes(2, dbo.getChildren(false));
                return 1;
            }
            if( actionCode == ACTION_VIEW )
            {
                DataManagerWindow.openWizardForNodes(1, dbo.getChildren(false));
                return 1;
            }
            if( actionCode == ACTION_EXPORT )
            {
                DataManagerWindow.openWizardForNodes(3, dbo.getChildren(false));
                return 1;
            }
        }

        // Reached by non-folder nodes, and by folder nodes only when none of the three codes
        // matched; those codes also miss here, so the method returns 0.
        if( actionCode == ACTION_VIEW )
        {
            viewObject(event.getWorkspace(), dbo);
            return 1;
        }
        else if( actionCode == ACTION_EDIT )
        {
            editObject(event.getWorkspace(), dbo);
            return 1;
        }
        else if( actionCode == ACTION_EXPORT )
        {
            DataManagerWindow.openWizardForNodes(3, dbo.getChildren(false));
            return 1;
        }
        return 0;
    }

    /**
     * Opens the wizard for this one object in mode 2.
     */
    private void editObject( StudioWorkspace workspace, DatabaseObject dbo )
    {
        DataManagerWindow.openWizardForObject(2, dbo);
    }

    /**
     * Opens the wizard for this one object in mode 1.
     */
    private void viewObject( StudioWorkspace workspace, DatabaseObject dbo )
    {
        DataManagerWindow.openWizardForObject(1, dbo);
    }

    /**
     * Supplies no document class for any type.
     */
    public Class getDocumentClass( int type )
    {
        return null;
    }

	// XORs each character with a repeating five-value key
	private static String decodeString(String s) {
		// toCharArray gives a fresh array, so the argument is left unchanged, and because XOR is
		// its own inverse, passing the result through again restores the input.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			// The key slot is the position mod 5, so positions 0, 5 and 10 share the first key and
			// position 7 uses the third.
			switch (i % 5) {
				case 0:
					key = 24;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 21;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
