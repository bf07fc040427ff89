/*
 * Supplies a JTable cell editor that hands the table either a combo box or a plain text field,
 * chosen per row each time editing starts. The row in pinnedRow gets a non-editable combo over the
 * items given to setItems, other rows get an editable combo over the default model when comboMode
 * is set, and all remaining cases get a text field. The editing flag records which component is
 * live, and both getCellEditorValue and stopCellEditing read it. stopCellEditing writes the value
 * back with table.setValueAt and removes the editor itself; the listener methods keep no
 * listeners.
 */
package com.alvino.servermanager.utils;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class TableComboCellEditor extends JTextField implements TableCellEditor {
    /**
     * Table, row and column are captured by getTableCellEditorComponent so that stopCellEditing
     * knows which cell to write back.
     */
    JTable table;
    int row;
    int column;
    JTextField textField = new JTextField();
    JComboBox comboBox = new JComboBox();
    /**
     * True while the combo box is the live component, false while the text field is.
     */
    boolean editing = false;
    public boolean comboMode = false;
    String[] items;
    String[] defaultItems = {
            defaultItem };
    DefaultComboBoxModel defaultModel = new DefaultComboBoxModel(
            defaultItems);
    DefaultComboBoxModel itemModel = null;
    /**
     * A value of -1 means no row is pinned; rows are compared with the view row index the table
     * passes in.
     */
    public int pinnedRow = -1;
    /**
     * Static initializers run when the class loads, before any instance exists, so defaultItems
     * already sees this value.
     */
    private static String defaultItem = xorDecode("");

    public TableComboCellEditor() {
        this.setOpaque(true);
        comboBox.setEditable(true);
        // Every instance made with this constructor shares the defaultModel instance.
        comboBox.setModel(defaultModel);
        comboBox.setFont(textField.getFont());
    }

    public TableComboCellEditor(boolean comboMode) {
        this.setOpaque(true);
        this.comboMode = comboMode;
        comboBox.setEditable(true);
        // This fresh model lasts only until the first combo-mode edit, because that branch
        // installs defaultModel instead.
        comboBox.setModel(new DefaultComboBoxModel(defaultItems));
        comboBox.setFont(textField.getFont());
    }

    /**
     * Must be called before the pinned row is edited, since that branch installs itemModel.
     */
    public void setItems(String[] items) {
        this.items = items;
        itemModel = new DefaultComboBoxModel(items);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        if (value == null) {
            value = "";
        }
        this.table = table;
        this.row = row;
        this.column = column;
        // The pinned row wins over comboMode, so with comboMode true and pinnedRow 2, row 2 still
        // gets the fixed item list.
        if (this.pinnedRow > -1 && this.pinnedRow == row) {
            this.editing = true;
            this.comboBox.setModel(itemModel);
            this.comboBox.setEditable(false);
            this.comboBox.setSelectedItem(value);
            // Setting the editor item as well keeps getCellEditorValue, which reads the editor, in
            // step with the cell value.
            this.comboBox.getEditor().setItem(value);
            this.comboBox.setBorder(null);
            return this.comboBox;
        } else if (this.comboMode) {
            this.editing = true;
            this.comboBox.setModel(defaultModel);
            this.comboBox.setEditable(true);
            this.comboBox.setSelectedItem(value);
            this.comboBox.getEditor().setItem(value);
            this.comboBox.setBorder(null);
            return this.comboBox;
        } else {
            this.editing = false;
            this.textField.setText(value.toString());
            // Selecting the whole text lets the first keystroke replace the old value.
            this.textField.setSelectionStart(0);
            this.textField.setSelectionEnd(value.toString().length());
            return this.textField;
        }
    }

    @Override
    public void addCellEditorListener(CellEditorListener cell) {
    }

    @Override
    public void cancelCellEditing() {
        if (table != null) {
            table.removeEditor();
            editing = false;
        }
    }

    @Override
    public Object getCellEditorValue() {
        // In either combo mode this returns the editor item, whereas stopCellEditing writes the
        // selected item when the combo is not editable.
        if (editing) {
            return comboBox.getEditor().getItem();

        } else {
            return textField.getText();
        }
    }

    @Override
    public boolean isCellEditable(EventObject events) {
        return true;
    }

    @Override
    public void removeCellEditorListener(CellEditorListener cell) {
    }

    @Override
    public boolean shouldSelectCell(EventObject events) {
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        // With no table captured yet nothing is written, but true is still returned.
        if (table != null && textField != null) {
            if (editing) {
                // Editability tells the two combo modes apart: editable means comboMode, where
                // typed text counts; non-editable means the pinned row, where the list choice
                // counts.
                if (comboBox.isEditable()) {
                    table.setValueAt(comboBox.getEditor().getItem(), row,
                            column);
                    table.removeEditor();
                    editing = false;
                    return true;
                } else {
                    table.setValueAt(comboBox.getSelectedItem(), row,
                            column);
                    table.removeEditor();
                    editing = false;
                    return true;
                }
            }
            table.setValueAt(textField.getText(), row, column);
            table.removeEditor();
            editing = false;
            return true;
        }
        return true;
    }

    // Reverses the XOR masking of an embedded string
    private static String xorDecode(String text) {
        // Each character is XORed with a key that cycles every five positions, so the same pass
        // applied twice gives back its input; the result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
