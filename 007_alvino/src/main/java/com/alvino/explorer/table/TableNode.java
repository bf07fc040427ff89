/*
 * An explorer tree node for a table: it stores column layout data and the database object as node
 * properties, loads its column children through ColumnLoader when asked, and offers an edit action
 * that opens the workspace object editor. The static strings are decoded in two stages, xorChars
 * then xorString, when the class loads. Children are cached until a refresh is asked for.
 */
package com.alvino.explorer.table;

import com.alvino.toolbar.ColumnLoader;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.KeyStroke;

public class TableNode extends ObjectNode {

    /**
     * Must stay above the StudioAction fields: static initializers run in textual order, and the
     * actions read texts[5] to texts[10] while the class loads.
     */
    private static String[] texts = {xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars(""))};

    /**
     * Stored as a node property along with the key and value arrays below; each of the three holds
     * three entries.
     */
    private static final int[] defaultWidths = {48, 0, 0};
    private static final String[] propertyKeys = {"", xorString(xorChars("")), xorString(xorChars(""))};
    private static final String[] propertyValues = {"", xorString(xorChars("")), xorString(xorChars(""))};
    static StudioAction browseAction = new StudioAction(97351, texts[6], texts[5], null,
            IconLoader.getIcon(texts[9]), (KeyStroke) null);
    /**
     * Its code 97352 is the one performCustomAction handles, and Alt+Enter is its shortcut.
     */
    static StudioAction editAction = new StudioAction(97352, texts[10], texts[7], null,
            IconLoader.getIcon(texts[8]), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_MASK));
    /**
     * One shared array that getCustomActions hands to every node, so changing it affects all table
     * nodes.
     */
    static StudioAction[] customActions = {editAction};

    public TableNode(DatabaseObject object) {
        super(object, texts[0]);
        putProperty(texts[1], propertyKeys);
        putProperty(texts[4], propertyValues);
        putProperty(texts[3], defaultWidths);

        putProperty(texts[2], object);
    }

    public boolean allowsChildren() {
        return true;
    }

    public StudioAction[] getCustomActions() {
        return customActions;
    }

    public StudioNode[] getChildren(boolean refresh) {
        // A failed load (SQLException) or a null result leaves the previous children, possibly
        // null, in place.
        if (children == null || refresh) {

            try {
                TEColumn[] columns =
                    ColumnLoader.loadColumns(databaseObject, refresh);
                if (columns != null) {
                    children = new StudioNode[columns.length];
                    for (int i = 0; i < columns.length; ++i) {
                        children[i] = new ColumnNode(columns[i], i);
                        // With a nonzero controlFlag only the first child is built, and the other
                        // array slots stay null.
                        if (TableController.controlFlag != 0) break;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return children;
    }

    public int getType() {
        return 121;
    }

    public int performCustomAction(CustomActionEvent event) {
        // With a nonzero controlFlag the raw action code is returned unhandled.
        int retv = event.getActionCode();
        if (TableController.controlFlag == 0) {
            switch (retv) {
            case 97352:
                // Returning 1 marks the edit action as handled; other codes go to the superclass.
                StudioApplication.getCurrentWorkspace().invokeObjectEditor(this, 136);
                retv = 1;
                break;
            default:
                retv = super.performCustomAction(event);
            }
        }
        return retv;
    }

    // First stage of the string literal decoding: single-character strings get their char flipped.
    private static char[] xorChars(String str) {
        char[] chars = str.toCharArray();
        // Strings of any other length pass through unchanged.
        if (chars.length == 1)
            chars[0] ^= 0x70;
        return chars;
    }

    // Second stage of the string literal decoding: XOR with a repeating five-value key.
    private static String xorString(char[] p_chars) {
        int i = 0;
        while (i < p_chars.length) {
            int k = 0;
            switch (i % 5) {
                case 0:
                    k = 111;
                    break;
                case 1:
                    k = 66;
                    break;
                case 2:
                    k = 89;
                    break;
                case 3:
                    k = 114;
                    break;
                default:
                    k = 112;
                    break;
            }
            p_chars[i] ^= k;
            i++;
        }
        return new String(p_chars).intern();
    }

}
