/*
 * Edits a table cell through a combo box whose choices come from the row being edited.
 * getTableCellEditorComponent refills the box from a ChoiceTableModel row, records the row and
 * column, and raises the owner's ready flag while it reconfigures the box. stopCellEditing then
 * reads the selected or typed item and stores it in the owner's table at the recorded cell.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.UIManager;

class ComboBoxCellEditor extends DefaultCellEditor {
  int row;
  int column;
  private final VariablePage owner;

  public ComboBoxCellEditor(VariablePage variablePage) {
    super(new JComboBox());
    this.owner = variablePage;
  }

  public Component getTableCellEditorComponent(JTable table, final Object value,
      boolean isSelected, int row, int column) {
    if ((table.getModel() instanceof ChoiceTableModel)) {
      // The owner's ready flag stays raised while the box is reconfigured, so a stopCellEditing
      // call arriving in that window returns true at once instead of writing a half-set value into
      // the table.
      this.owner.ready = true;
      ((JComboBox) this.editorComponent).setModel(
          new DefaultComboBoxModel(((ChoiceTableModel) table.getModel()).getRowValues(row)));
      ((JComboBox) this.editorComponent)
          .setEditable(this.owner.modelPending);
      ((JComboBox) this.editorComponent)
          .setFont(UIManager.getFont(ComboBoxCellEditor.decodeString("")));

      this.owner.ready = false;
    }

    // stopCellEditing writes back to these coordinates, so they must be set before the editor
    // component is handed out.
    this.row = row;
    this.column = column;
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  public boolean stopCellEditing() {
    if (this.owner.ready) {
      return true;
    }
    Object aItem = null;
    // An editable box keeps typed text in its editor rather than as the selection, so the item is
    // read from the editor in that case.
    if (!((JComboBox) this.editorComponent).isEditable())
      aItem = ((JComboBox) this.editorComponent).getSelectedItem();
    else {
      aItem = ((JComboBox) this.editorComponent).getEditor().getItem();
    }
    // With nothing chosen or typed, editing stays open by returning false.
    if (aItem == null) {
      return false;
    }
    this.owner.table.setValueAt(aItem, this.row, this.column);
    return super.stopCellEditing();
  }

  // Decodes an obfuscated string constant with a repeating five-character XOR key.
  private static String decodeString(String encoded) {
    // Each char is XORed with one of five constants chosen by its index modulo 5, so index 7 uses
    // the third constant; an empty input returns an empty string.
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      switch (index % 5) {
      case 0:
        chars[index] = (char) (chars[index] ^ 0x4F);
        break;
      case 1:
        chars[index] = (char) (chars[index] ^ 0x7E);
        break;
      case 2:
        chars[index] = (char) (chars[index] ^ 0x3E);
        break;
      case 3:
        chars[index] = (char) (chars[index] ^ 0x7B);
        break;
      default:
        chars[index] = (char) (chars[index] ^ 0x6E);
      }
      index++;
    }
    return new String(chars);
  }
}
