/*
 * Adapts a list of BlankItem rows into a Swing table model whose header text and column class come
 * from string constants built once by the static initializer. Reading a cell returns the item's
 * label or category, chosen by column index. Writing a cell sets that value back on the item and
 * then refreshes the owning panel's frame. Setting a Label that carries the marker constant first
 * opens an input dialog for the real text, and an empty reply leaves the item untouched.
 */
package com.alvino.qbuild.gui;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.alvino.qbuild.model.BlankItem;
import com.alvino.qbuild.model.Category;
import com.alvino.qbuild.model.Label;
import com.alvino.qbuild.util.InputDialog;

/**
 * Table model to view item properties
 *
 */
class PropertyTableModel extends AbstractTableModel {
    private final ItemTablePanel owner;

    /**
     * The static initializer fills this when the class loads, before any instance field
     * initializer below reads it.
     */
    private static String[] _toGUIList;

    /**
     * columnNames and columnClasses are indexed by the same column number, so they must keep equal
     * lengths; getColumnCount takes its value from columnNames alone.
     */
    String[] columnNames = {_toGUIList[2]};

    Class[] columnClasses = {ItemTablePanel.classForName(_toGUIList[1])};

    /**
     * Holds BlankItem objects; getValueAt and setValueAt cast each entry, so any other type fails
     * with ClassCastException.
     */
    List rows = new LinkedList();

    /**
     * <code>PropertyTableModel</code> objects are created by an
     * <code>ItemTablePanel</code> to manage the table model for it.
     *
     * @param owner
     *            reference to the parent <code>ItemTablePanel</code>
     */
    PropertyTableModel(ItemTablePanel owner) {
        this.owner = owner;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public Object getValueAt(int row, int col) {
        // A negative row yields null here instead of reaching the list, which would throw.
        if (row < 0)
            return null;

        BlankItem item = (BlankItem) rows.get(row);
        switch (col) {
        case 0:
            return item.getLabel();
        case 1:
            return item.getCategory();
        default:
            return null;
        }
    }

    public void setValueAt(Object value, int row, int column) {
        if (row < 0)
            return;

        if (value instanceof Label) {
            Label newLabel = (Label) value;
            // A Label whose text is this marker constant stands for a new label; the dialog is
            // prefilled with the row's current label if it has one.
            if (_toGUIList[0] == newLabel.getText()) {
                // this is a new label - ask for label text
                InputDialog dialog = new InputDialog(
                        ItemTablePanel.getFrame(this.owner));
                dialog.setEditMode(false);
                Object valueAt = getValueAt(row, column);
                if (valueAt instanceof Label) {
                    dialog.setLabel((Label) valueAt);
                }
                dialog.setVisible(true);
                String text = dialog.getText();
                // An empty reply cancels the edit, leaving the item and the view unchanged.
                if (text.length() == 0)
                    return;
                value = new Label(text);
            }
        }

        BlankItem item = (BlankItem) rows.get(row);

        switch (column) {
        case 0:
            item.setLabel((Label) value);
            break;
        case 1:
            item.setCategory((Category) value);
            break;
        }

        ItemTablePanel.getFrame(this.owner).refresh();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    // decodes the XOR-encoded string constants
    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // Each character is XORed with a key chosen by its position modulo 5, cycling 11, 47,
            // 60, 35, 11; index 7, for example, gives 7 % 5 = 2 and so key 60.
            for (int m = 0; m < chars.length; m++) {
                int key;
                switch (m % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 11;
                    break;
                }
                chars[m] = (char) (chars[m] ^ key);
            }
            // intern() makes equal texts share one instance, which the reference comparison in
            // setValueAt needs.
            decoded[n] = new String(chars).intern();
        }
        _toGUIList = decoded;
    }
}
