/*
 * Renders a table of monitor data by column index: column 0 as a bare label of its string, columns
 * 1, 2 and 4 with default rendering, column 5 as a TextCell, and column 3 as the entry's start and
 * end timestamps joined by a separator. When either timestamp is missing, column 3 shows a
 * fallback label instead. Any other column gets no component.
 */
package com.alvino.monitor.topn;

import com.alvino.monitor.TextCell;
import com.alvino.monitor.MonitorEntry;

import java.awt.Component;
import java.sql.Timestamp;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class TimeRangeCellRenderer extends DefaultTableCellRenderer
{
  TimeRangeCellRenderer(TableOwner tableOwner)
  {
    this.panel = tableOwner;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    int i = ControlFlags.state;
    int j = column;
    if (i == 0)
    {
      // Column 0 returns a new JLabel, which shows no selection or focus highlighting; the value
      // must be a String or null, or the cast fails.
      if (j == 0)
        return new JLabel((String)value);
      j = column;
    }

    switch (j) {
    case 1:
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    case 5:
    {
      TextCell cell = new TextCell();
      // Column 5 must also hold a String or null for this cast to succeed.
      cell.setText((String)value);
      return cell;
    }
    case 2:
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    case 3:
    {
      // Column 3 holds the MonitorEntry itself rather than text; its start and end are read here.
      MonitorEntry entry = (MonitorEntry)value;
      Timestamp start = entry.getStart();
      Timestamp end = entry.getEnd();
      Timestamp checked = start;
      if (i == 0)
      {
        // A null start shows labels[1] at once, and the end is checked next.
        if (checked == null)
          return super.getTableCellRendererComponent(table, labels[1], isSelected, hasFocus, row, column);
        checked = end;
      }
      if (checked != null)
        return super.getTableCellRendererComponent(table, new StringBuffer().append(start).append(labels[0]).append(end).toString(), isSelected, hasFocus, row, column);
      return super.getTableCellRendererComponent(table, labels[1], isSelected, hasFocus, row, column);
    }
    case 4:
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    default:
      // A column index outside 0 to 5 gets no component.
      return null;
    }
  }

  private final TableOwner panel;
  /**
   * labels[0] joins start and end in column 3; labels[1] replaces them when either is null. Both
   * are filled by the static initializer.
   */
  private static String[] labels;

  // decode the obfuscated string constants; each loop touches at least the first character
  static { TimeRangeCellRenderer.labels = new String[2];
 // Both loops XOR each character with a key from a repeating five-key cycle, so position i uses
 // the key for i mod 5.
 char[] chars = "".toCharArray();
 int key; int length = chars.length;
 int i = 0;
 while (i < length) {
 switch (i % 5) { case 0:
 key = 27; break; case 1:
 key = 96; break; case 2:
 key = 79; break; case 3:
 key = 78; break; default:
 key = 36; }
 chars[i] = (char)(chars[i] ^ key);
 i++; }
 TimeRangeCellRenderer.labels[0] = new String(chars).intern();
 chars = "".toCharArray();
 length = chars.length;
 i = 0;
 while (i < length) {
 switch (i % 5) { case 0:
 key = 27; break; case 1:
 key = 96; break; case 2:
 key = 79; break; case 3:
 key = 78; break; default:
 key = 36; }
 chars[i] = (char)(chars[i] ^ key);
 i++; }
 TimeRangeCellRenderer.labels[1] = new String(chars).intern();
  }

}
