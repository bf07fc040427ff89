/*
 * Renders every cell of the data editor's grid, where model column 0 is a row-number gutter and
 * the other columns hold data values. The renderer maps the view row through the settings' table
 * sorter to a model row, then asks the table model for row and cell status to choose tints, icons
 * and a foreground colour. Selection colours come first, row-status tints are laid over them, and
 * then null-value highlighting, the deleted-row separator and the border for the focused cell are
 * applied. Shared state lives in the DataEditorSettings object, so any change there shows on the
 * next repaint.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.informix.InformixValue;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class DataCellRenderer implements TableCellRenderer
{
   private final DataEditorSettings dataPanel;
   /**
    * One renderer component is reused for all data cells, so every property set on it for one cell
    * must be reset for the next cell.
    */
   SeparatorCellRenderer valueRenderer = new SeparatorCellRenderer();
   SeparatorCellRenderer blankRenderer = new SeparatorCellRenderer();
   IconLabelRenderer rowNumberRenderer = new IconLabelRenderer();
   Color selectionBackground, selectionForeground;
   
   public DataCellRenderer(DataEditorSettings dataPanel) {
      this.dataPanel = dataPanel;
      this.selectionBackground = UIManager.getColor(decodeString(""));
      this.selectionForeground = UIManager.getColor(decodeString(""));
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
      Component comp = null;
      TableSorter sorter = this.dataPanel.tableSorter;
      // The model is read through the model row, while selection, editing and the row number use
      // the view row. For example, view row 0 after a sort may be model row 7.
      int row = sorter == null ? rowIndex : sorter.modelIndex(rowIndex);
      int column = table.convertColumnIndexToModel(columnIndex);
      boolean selected = table.isRowSelected(rowIndex);
      // Status -1 means status display is off, so no row colour, cell colour, icon or deleted-row
      // separator is applied.
      int rowStatus = this.dataPanel.statusHidden ? -1 : this.dataPanel.tableModel.getRowStatus(row);
      Color rowColor = null;
      // Statuses 1, 2 and 3 pick the new, updated and deleted row colours; any other value leaves
      // rowColor null.
      switch (rowStatus) {
         case 1:
            rowColor = DataEditorSettings.newRowColor;
            break;
         case 2:
            rowColor = DataEditorSettings.updatedRowColor;
            break;
         case 3:
            rowColor = DataEditorSettings.deletedRowColor;
      }
      Color cellColor = null;
      // Cell colours apply only to data columns, and only while status display is on.
      if ((rowStatus != -1) && (column > 0)) {
         int cellStatus = this.dataPanel.tableModel.getCellStatus(row, column);
         if (cellStatus == 8) {
            cellColor = DataEditorSettings.modifiedCellColor;
         } else if (rowStatus == 3) {
            cellColor = this.dataPanel.changedCellColor;
         }
      }
      if (column == 0) {
         IconLabelRenderer lbl = this.rowNumberRenderer;
         comp = this.rowNumberRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, columnIndex);
         // The gutter takes the header's colours while status is shown, and the settings' row
         // background while it is hidden.
         Color bg = !this.dataPanel.statusHidden ? table.getTableHeader().getBackground() : this.dataPanel.rowBackground;
         Color fg = table.getTableHeader().getForeground();
         // Selected rows and the row being edited get the same tint in the gutter.
         if (selected) {
            bg = ServerStudioUtils.blendColor(bg, this.selectionForeground, 32);
         } else if (table.getEditingRow() == rowIndex) {
            bg = ServerStudioUtils.blendColor(bg, this.selectionForeground, 32);
         }
         comp.setBackground(bg);
         comp.setForeground(fg);
         // The label shows the view position, not the model row, so view row 0 reads "1" whatever
         // the sort order.
         lbl.setText(Integer.toString(rowIndex + 1));
         Icon rowIcon = null;
         switch (rowStatus) {
            case 1:
               rowIcon = this.dataPanel.newRowIcon;
               break;
            case 2:
               rowIcon = this.dataPanel.updatedRowIcon;
               break;
            case 3:
               rowIcon = this.dataPanel.deletedRowIcon;
         }
         lbl.setIcon(rowIcon);
      } else {
         // InformixValue cells are shown through their string form.
         if ((value instanceof InformixValue)) {
            value = ((InformixValue)value).getStringValue();
         }
         comp = this.valueRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, columnIndex);
         // the row being edited keeps its normal colours unless several rows are selected
         if (selected && ((table.getSelectedRowCount() > 1) || ((!table.isEditing()) || (rowIndex != table.getEditingRow())))) {
            comp.setBackground(this.selectionBackground);
            comp.setForeground(this.selectionForeground);
            ((JComponent)comp).setOpaque(true);
         } else {
            // The unselected background depends on whether row status is hidden.
            comp.setBackground(this.dataPanel.statusHidden ? UIManager.getColor(decodeString("")) : UIManager.getColor(decodeString("")));
            comp.setForeground(UIManager.getColor(decodeString("")));
            ((JComponent)comp).setOpaque(true);
         }
      }
      if (rowColor != null) {
         // The row colour replaces the background on unselected rows, and on a data cell of a
         // single row being edited. Otherwise it is blended at weight 128 into the selection
         // background so the selection stays visible.
         if ((!selected) || ((columnIndex != 0) && (table.isEditing()) && (rowIndex == table.getEditingRow()) && (table.getSelectedRowCount() <= 1))) {
            comp.setBackground(rowColor);
         } else {
            comp.setBackground(ServerStudioUtils.blendColor(comp.getBackground(), rowColor, 128));
         }
      }
      if (cellColor != null) {
         // The cell colour tints only the text, and only when the cell is not selected.
         if (!isSelected) {
            comp.setForeground(cellColor);
         }
      }
      if ((comp instanceof SeparatorCellRenderer)) {
         SeparatorCellRenderer renderer = (SeparatorCellRenderer)comp;
         // The separator is drawn only across data cells of deleted rows.
         boolean separator2 = column > 0 ? rowStatus == 3 : false;
         renderer.setSeparatorVisible(separator2);
         boolean highlightNullValue = false;
         if (column > 0) {
            highlightNullValue = this.dataPanel.tableModel.isNull(row, column);
            // A null in a serial-type column is faded instead of highlighted.
            boolean suppressNullHighlight = highlightNullValue ? this.dataPanel.tableModel.isSerialType(column) : false;
            if (suppressNullHighlight) {
               ((SeparatorCellRenderer)comp).setFaded(true);
            } else {
               ((SeparatorCellRenderer)comp).setHighlighted(highlightNullValue);
            }
         } else {
            ((SeparatorCellRenderer)comp).setHighlighted(false);
         }
      }
      if (column > 0) {
         // selectedCell holds view coordinates, with x as the column and y as the row, and only
         // that cell gets the editing border. Every other data cell has its border cleared so the
         // shared component does not keep it.
         if ((this.dataPanel.selectedCell != null) && (rowIndex == this.dataPanel.selectedCell.y) && (columnIndex == this.dataPanel.selectedCell.x)) {
            ((JComponent)comp).setBorder(this.dataPanel.editingBorder);
         } else {
            ((JComponent)comp).setBorder(null);
         }
      } else {
         ((JComponent)comp).setBorder(this.dataPanel.defaultBorder);
      }
      return comp;
   }

   // XORs every character with a key that cycles through five values
   private static String decodeString(String s) { 
      char[] chars = s.toCharArray();
      int i = 0;
      while (i < chars.length) {
         int key;
         // The key is chosen by position modulo 5, so the sixth character reuses the first key.
         switch (i % 5) {
            case 0:
               key = 101;
               break;
            case 1:
               key = 125;
               break;
            case 2:
               key = 74;
               break;
            case 3:
               key = 14;
               break;
            default:
               key = 122;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
         i++;
      }
      return new String(chars);
   }
}
