/*
 * Renders Number values as NumberLabel components built from the value's text and tied to the
 * summary panel; all other values use default rendering.
 */
package com.alvino.monitor.topn;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class NumberCellRenderer extends DefaultTableCellRenderer
{
  private final TopNSummaryPanel owner;

  NumberCellRenderer(TopNSummaryPanel summaryPanel)
  {
    this.owner = summaryPanel;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // A new label is made for each cell; for example, Integer 42 becomes a NumberLabel with text
    // 42.
    if (value instanceof Number)
      return new NumberLabel(this.owner, value.toString());
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }
}
