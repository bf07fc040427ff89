/*
 * A table cell editor that chooses one of three private components by column index. Column 0 uses
 * a text field, column 1 uses a combo box, and column 2 uses a second text field.
 * getTableCellEditorComponent resets all three, records the column in editorType and returns the
 * matching component. getCellEditorValue later reads from the component that editorType names. The
 * combo box's choices come from one of two Preferences row templates, picked by the owner model's
 * secondary name. The text field passed to the constructor is used only by the superclass.
 */
package com.alvino.hpl.editor;

import com.alvino.hpl.model.Preferences;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Cell editor that uses a text field for columns 0 and 2 and a combo box for column 1.
 */
class ChoiceCellEditor extends DefaultCellEditor {

    /**
     * Editor for column 1.
     */
    private JComboBox choiceBox;
    /**
     * Editor for column 0.
     */
    private JTextField textEditor;
    /**
     * Editor for column 2.
     */
    private JTextField numberEditor;
    /**
     * Column currently being edited, or -1 when idle.
     */
    private int editorType;
    private final SettingsEditPanel owner;

    public ChoiceCellEditor(SettingsEditPanel aOwner, JTextField f) {
        super(f);
        owner = aOwner;
        choiceBox = new JComboBox();
        textEditor = new JTextField();
        numberEditor = new JTextField();
        // A single click starts editing; a DefaultCellEditor built on a text field otherwise waits
        // for two.
        setClickCountToStart(1);
    }

    /**
     * Returns null while idle (editorType -1) or for a column other than 0 to 2.
     */
    public Object getCellEditorValue() {
        switch (editorType) {
        case 0:
            return textEditor.getText();
        case 1:
            return choiceBox.getSelectedItem();
        case 2:
            return numberEditor.getText();
        default:
            return null;
        }
    }

    /**
     * Does not reset before delegating, so editorType stays set and the table can still read the
     * edited value when the superclass reports that editing stopped.
     */
    public boolean stopCellEditing() {
        return super.stopCellEditing();
    }

    /**
     * Resets first, so anything that reads the value during the cancel notification gets null.
     */
    public void cancelCellEditing() {
        resetEditor();
        super.cancelCellEditing();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c) {
        resetEditor();
        editorType = c;
        if (c == 0) {
            // The cast throws ClassCastException if the cell holds something other than a String;
            // null is accepted.
            textEditor.setText((String) value);
            return textEditor;
        } else if (c == 1) {
            DefaultComboBoxModel model;
            // The cell's current value is not used to preselect an entry; a model built from a
            // non-empty array starts on its first element.
            model = new DefaultComboBoxModel(
                    SettingsEditPanel.getModel(owner).getSecondaryName().equals(xorText("")) ? Preferences.ROW_TEMPLATE_MEDIUM
                            : Preferences.ROW_TEMPLATE_TINY);
            choiceBox.setModel(model);
            return choiceBox;
        } else if (c == 2) {
            numberEditor.setText((String) value);
            return numberEditor;
        }
        // For any other column no component is returned, and editorType keeps that column number.
        return null;
    }

    /**
     * Swaps in an empty combo model so the previous cell's choices do not linger, clears both text
     * fields and marks the editor idle.
     */
    private void resetEditor() {
        DefaultComboBoxModel model;
        model = new DefaultComboBoxModel();
        choiceBox.setModel(model);
        textEditor.setText("");
        numberEditor.setText("");
        editorType = -1;
    }

    /**
     * Decodes an obfuscated string literal with a repeating five-character XOR key.
     */
    private static String xorText(String data) {
        char[] buff = data.toCharArray();
        // Each character is XORed with a key picked by its index mod 5, so the keys repeat every
        // five characters; for example, index 7 uses the case-2 key. Applying XOR twice with the
        // same key restores the input.
        for (int i = 0, amount = buff.length; i < amount; ++i) {
            char key;
            switch (i % 5) {
                case 0: key = '9'; break;
                case 1: key = '~'; break;
                case 2: key = '5'; break;
                case 3: key = 'x'; break;
                default: key = '\u0011'; break;
            }
            buff[i] ^= key;
        }
        return new String(buff);
    }
}
