/*
 * Renders table cells by value type: a Boolean becomes a checkbox, an Integer in column 2 becomes
 * a DurationPanel holding that number, and any other value gets the default label rendering.
 */
package com.alvino.monitor.topn;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class BooleanCellRenderer extends DefaultTableCellRenderer
{
  BooleanCellRenderer(ConnectionWizardPage page)
  {
    this.model = page;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    int i = ControlFlags.state;
    int j = (value instanceof Boolean) ? 1 : 0;
    if (i == 0)
    {
      if (j != 0)
      {
        boolean checked = ((Boolean)value).booleanValue();
        // A new checkbox is built for every cell painted and takes the table's background, so
        // selection and focus highlighting do not show on it.
        JCheckBox checkBox = new JCheckBox("", checked);
        checkBox.setBackground(table.getBackground());
        return checkBox;
      }
      j = (value instanceof Integer) ? 1 : 0;
    }
    if (i == 0)
    {
      if (j == 0)
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      j = column;
    }
    if (i == 0)
    {
      if (j != 2)
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // Example: an Integer 90 in column 2 reaches this point and the panel is given 90 as its
      // duration.
      j = ((Integer)value).intValue();
    }
    int duration = j;
    DurationPanel durationPanel = new DurationPanel();
    durationPanel.setDuration(duration);
    return durationPanel;
  }

  private final ConnectionWizardPage model;
}
