/*
 * Renders every table cell through one CellRendererDelegate created in the constructor, keeping a
 * reference to the ActionHost it was built for.
 */
package com.alvino.servermanager;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class DelegatingCellRenderer extends DefaultTableCellRenderer
  {
    CellRendererDelegate cellRenderer;
        private final ActionHost owner;

    DelegatingCellRenderer(ActionHost owner)
    {
      this.owner = owner;

      cellRenderer = new CellRendererDelegate();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      return cellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }
