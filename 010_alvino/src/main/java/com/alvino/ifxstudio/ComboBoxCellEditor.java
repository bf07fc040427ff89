/*
 * A combo box that acts as its own table cell editor. getTableCellEditorComponent records the
 * table, row and column and shows the cell's value as the selection. stopCellEditing later writes
 * the current selection back into that same cell.
 */
package com.alvino.ifxstudio;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

class ComboBoxCellEditor extends JComboBox implements TableCellEditor {
  JTable table;
  int row;
  int column;
  private final TableEditorPanel owner;

  public ComboBoxCellEditor(final TableEditorPanel owner, final String[] items) {
    super(items);
    this.owner = owner;
    setOpaque(true);
  }

  public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row,
      final int column) {
    // The cell position is kept here so stopCellEditing knows where to write the chosen item.
    this.table = table;
    this.row = row;
    this.column = column;

    setSelectedItem(value);

    return(this);
  }

  public boolean shouldSelectCell(final EventObject anEvent) {
    return(true);
  }

  public boolean stopCellEditing() {
    // If getTableCellEditorComponent was never called, table is null and nothing is written, yet
    // the method still reports success.
    if (this.table != null)
      this.table.setValueAt(getSelectedItem(), this.row, this.column);

    return(true);
  }

  public void cancelCellEditing() {
  }

  public boolean isCellEditable(final EventObject anEvent) {
    return(true);
  }

  public void addCellEditorListener(final CellEditorListener l) {
  }

  public void removeCellEditorListener(final CellEditorListener l) {
  }

  public Object getCellEditorValue() {
    return(getSelectedItem());
  }
}
