/*
 * Renders table cells with the default renderer, except view column index 4 (the fifth column,
 * counting from zero), which is drawn by a CellRendererDelegate instance.
 */
package com.alvino.servermanager;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ColumnFourCellRenderer extends DefaultTableCellRenderer
  {
    CellRendererDelegate cellRenderer = new CellRendererDelegate();
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      Component label = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      
      if( column == 4 )
        return cellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      else
        return label;
    }
  }
