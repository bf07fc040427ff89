/*
 * Shows the children of a studio node as a sortable table beneath a header that carries an icon
 * and the node's caption. The constructor builds the header and calls initLayout. initLayout
 * connects a NodeTableModel to a JTable wrapped by TableSorter, then registers a NodeRenderer for
 * a class that is looked up once into the shared static nodeClass. loadObject then swaps the
 * model's node array and fires a change event from the sorter. The layout constraint and the class
 * name come from the texts array, which is built at class initialization by two XOR helpers.
 */
package com.alvino.dbtree;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.monitor.IconLoader2;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

public class ChildrenPanel extends PanelDocument {
    PropertiesHeader header;

    private JTable table;
    private NodeTableModel model;
    private TableSorter sorter;

    public final static Icon icon = IconLoader2.loadIcon(decodeString(decodeChars("")));

    public ChildrenPanel() {
        this.header = new PropertiesHeader();
        this.initLayout();
    }

    private void initLayout() {
        this.setLayout(new BorderLayout());
        // texts[1] is the BorderLayout constraint, so it alone decides where the header sits.
        this.add(this.header, texts[1]);

        this.model = new NodeTableModel(this);
        this.table = new JTable(model);
        // The sorter wraps the table after the table has its model, and it is kept so that
        // loadObject can name it as the source of the change event.
        this.sorter = TableSorter.wrapTable(this.table);
        this.add(new JScrollPane(this.table));

        // the renderer's column class is looked up by name once and cached
        if (!InspectorPanel.active && nodeClass == null) {
            nodeClass = loadClass(texts[0]);
        }
        // Cells whose column class is nodeClass are drawn by a NodeRenderer that holds this panel.
        this.table.setDefaultRenderer(nodeClass, new NodeRenderer(this));

    }

    /**
     * Unless InspectorPanel.active is set, only a ConnectionNode is shown, and any other node
     * leaves the table as it was; getChildren(true) supplies the array that the model reads
     * through its nodes field.
     */
    public void loadObject(StudioNode node, int type) throws Exception {
        if (!InspectorPanel.active && !(node instanceof ConnectionNode))
            return;
        this.model.nodes = node.getChildren(true);
        this.header.setIcon(icon);
        this.header.setBigText(node.getCaption());
        // A TableModelEvent with no row range means all rows changed, so the table queries the
        // model again for the row count and every value.
        this.table.tableChanged(new TableModelEvent(this.sorter));
    }

    //-----------------
    // Class lookup and string decoding
    //-----------------
    static Class nodeClass;

    /**
     * A lookup failure becomes NoClassDefFoundError, an unchecked error that keeps the
     * ClassNotFoundException as its cause, so the callers in layout code need no checked-exception
     * handling.
     */
    static Class loadClass(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }

    /**
     * A one-character input has that character XORed with 0x33 in place; input of any other length
     * passes through unchanged before decodeString.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x33;
        }
        return chars;
    }

    /**
     * Each char is XORed in place with keys[i % 5], so the five keys repeat; index 6, for example,
     * uses keys[1], which is 0x71. Interning returns the canonical String instance.
     */
    private static String decodeString(char[] src) {
        char[] chars = src;
        int[] keys = { 0x5c, 0x71, 0x17, 0x31, 0x33 };
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= keys[i % keys.length];
        }
        return new String(chars).intern();
    }

    /**
     * Filled during class initialization: texts[0] is the class name given to loadClass and
     * texts[1] is the header's layout constraint.
     */
    private static String[] texts = { decodeString(decodeChars("")),
            decodeString(decodeChars("")), };

}
