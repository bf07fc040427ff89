/*
 * Renders Entry values in a JTable, choosing the output by the identifier of the column being
 * painted. In the first column checked, a pending Entry is drawn as a panel of labels and text
 * fields rebuilt on each call, and any other Entry as an empty panel. Later matched columns show
 * the status or the display label through the default label renderer, and everything else uses the
 * default rendering.
 */
package com.alvino.hpl.wizard.util;

import com.alvino.hpl.model.Entry;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for priority/weight cell
 */
public class PairCellRenderer extends DefaultTableCellRenderer {
    /**
     * Returned for non-pending entries in the first checked column, so the cell paints blank.
     */
    public final JPanel blankPanel = new JPanel();
    /**
     * Rebuilt on every call, because one renderer instance paints all rows.
     */
    public final JPanel pairPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Identifiers are compared with equals, and the checks run in order, so the first matching
		// branch wins.
		if (value instanceof Entry && table.getColumnModel().getColumn(column).getIdentifier().equals(decode(""))) {
			Entry item = (Entry) value;
			if (item.isPendingStatus()) {
				// Cleared first so the previous row's components are not appended again.
				pairPanel.removeAll();
				pairPanel.add(new JLabel(decode("")));
				JTextField firstField = new JTextField(4);
				// String.valueOf turns the weight into decimal text, for example 7 into "7".
				firstField.setText(String.valueOf(item.getWeight()));
				pairPanel.add(firstField);
				pairPanel.add(new JLabel(decode("")));
				JTextField secondField = new JTextField(4);
				secondField.setText(String.valueOf(item.getPriority()));
				pairPanel.add(secondField);
				return pairPanel;
			}
			else {
				return blankPanel;
			}
		}
		else if (value instanceof Entry && table.getColumnModel().getColumn(column).getIdentifier().equals(decode(""))) {
			Entry item = (Entry) value;
			// Passing the status string lets DefaultTableCellRenderer apply selection colours and
			// the focus border.
			return super.getTableCellRendererComponent(table, item.getStatus(), isSelected, hasFocus, row, column);
		}
		else if (value instanceof Entry && table.getColumnModel().getColumn(column).getIdentifier().equals(decode(""))) {
			Entry item = (Entry) value;
			return super.getTableCellRendererComponent(table, item.getDisplayLabel(), isSelected, hasFocus, row, column);
		}
		else {
			// Non-Entry values and unmatched columns are rendered from the value as given.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

  // Reverses the XOR masking of string constants
  private static String decode(String s)
  {
    // Same XOR scheme with its own keys; for example index 9 gives 9 % 5 = 4, which selects the
    // default key 'F'.
    if (s.length() == 0) return s;
    char ac[] = s.toCharArray();
    int j = ac.length;
    int i = 0;
    boolean checkEnd = j > 1;
    do
    {
      if (checkEnd)
      {
        if (i >= j)
          return new String(ac);
        checkEnd = false;
        continue;
      }
      char c = ac[i];
      int k = i % 5;
      char c2 = 'F';
      switch (k)
      {
      case 0:
        c2 = 'o';
        break;

      case 1:
        c2 = 'K';
        break;

      case 2:
        c2 = 'Y';
        break;

      case 3:
        c2 = 'I';
        break;

      default:
        c2 = 'F';
        break;
      }
      ac[i] = (char)(c ^ c2);
      i++;
      checkEnd = true;
    } while (true);
  }
}
