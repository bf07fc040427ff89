/*
 * Presents a Catalog as an explorer tree node whose children are ViewNodes, one per catalog entry.
 * The constructor passes type code 32 and the catalog label to the superclass, marks a property
 * and keeps the catalog in model2. loadChildren optionally reloads the catalog over the parent's
 * connection before building children. performCustomAction handles drop, which deletes the catalog
 * and refreshes explorers of code 32, and the edit action, which opens the editor dialog; other
 * codes go to the superclass.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.Entry;
import com.alvino.ifxstudio.api.action.ActionPool;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Tree node presenting a catalog model; its children are the catalog entries.
 */
public class ExplorerNode extends DatabaseNode {

    /**
     * Node model
     */
    Catalog model2;

    /**
     * The single icon returned for every icon type.
     */
    static Icon iconX1 = ModuleIconLoader.getIcon(decode(""));

    /**
     * Code 32 here is the same value passed to refreshExplorers after a drop.
     */
    ExplorerNode(DatabaseContext parent, Catalog model) {
        super(parent, 32, model.getLabel());
        putProperty(decode(""), Boolean.TRUE);
        this.model2 = model;
    }

    /**
     * Load the catalog entries as child nodes
     */
    protected void loadChildren(boolean select) {
        // Without a connection no children are added. With select true the catalog is reloaded
        // first; with false the items already loaded are used.
        Connection conn = parent.getConnection();
        if (conn != null) {
            try {
                if (select) {
                    model2.load(conn);
                }
                int count = model2.getItemCount();
                // One ViewNode per entry, appended in index order; children is not cleared here.
                for (int i = 0; i < count; i++) {
                    Entry item = model2.getItem(i);
                    children.add(new ViewNode(this, item));
                }
            }
            catch (SQLException ex) {
                // The failure is only printed, so any children added before it stay in place.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Return an icon for the given component, for the specified type
     */
    public Icon getIcon(int iconType) {
        return iconX1;
    }

    /**
     * Get the associated document class.
     */
    static Class clazz2;

    public Class getDocumentClass(int ndx) {
        // The class is resolved on the first call and cached in clazz2; ndx does not affect the
        // result.
        return clazz2 == null ? (clazz2 = loadClass(decode(""))) : clazz2;
    }

    public int performCustomAction(CustomActionEvent ev) {
        // delete action
        if (ev.getActionCode() == ActionPool.OBJECT_DROP) {
            try {
                model2.delete(parent.getConnection());
                // refresh the explorers
                ExplorerTreeUtil.refreshExplorers(parent, 32);
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
            return 1;
        }
        // launch the editor dialog
        if (ev.getActionCode() == EDIT_ACTION_CODE) {
            try {
                com.alvino.hpl.editor.Dialogs.showMessage(
                        StudioApplication.getCurrentFrame(), parent, model2);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return 1;
        }
        return super.performCustomAction(ev);
    }

    /**
     * Only drop is added here; the edit action is exposed through getCustomActions instead.
     */
    public boolean isActionSupported(int code) {
        switch (code) {
        case ActionPool.OBJECT_DROP:
            return true;
        }
        return super.isActionSupported(code);
    }

    /**
     * Custom actions.
     */
    static StudioAction customActions[];

    static Icon iconX2 = IconLoader.getIcon(decode(""));

    /**
     * This code ties the action built in the static block to the branch in performCustomAction.
     */
    public static final int EDIT_ACTION_CODE = 494501;

    static {
        // This block follows the iconX2 initializer in the file, so iconX2 is already set when the
        // action is built.
        customActions = new StudioAction[] {
            new StudioAction(
                    EDIT_ACTION_CODE,
                    decode(""),
                    decode(""),
                    null, iconX2,
                    (KeyStroke) null)
        };
    }

    public StudioAction[] getCustomActions() {
        // This returns the shared static array, so any change a caller makes is seen by every
        // node.
        return customActions;
    }

    /**
     * Class loader
     */
    static Class loadClass(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        // A missing class is rethrown as the unchecked NoClassDefFoundError, so callers need no
        // try block.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Decodes an encoded string literal: each character is XOR-ed with a
     * rotating five-value key.
     */
    private static String decode(String s) {
        // The while loop tests the length first, so empty input passes through without indexing.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // Position i uses key i % 5, e.g. index 6 gives 6 % 5 = 1, the second key.
            switch (i % 5) {
            case 0:
                key = 71;
                break;
            case 1:
                key = 79;
                break;
            case 2:
                key = 89;
                break;
            case 3:
                key = 8;
                break;
            default:
                key = 61;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
