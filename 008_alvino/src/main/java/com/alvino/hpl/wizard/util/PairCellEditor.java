/*
 * Edits an Entry's weight and priority as two small text fields in one panel, offered only for
 * entries with pending status. When editing starts, the fields are filled from the Entry and the
 * panel is returned instead of the JTextField given to super. When editing stops, both fields are
 * parsed and written back only if both are non-negative integers. The Entry itself is returned as
 * the editor value.
 */
package com.alvino.hpl.wizard.util;

import com.alvino.hpl.model.Entry;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Cell editor for weight/priority fields
 */
public class PairCellEditor extends DefaultCellEditor {
	JTable table = null;
	/**
	 * Panel shared by every edit: labels alternate with the two fields, left-aligned with 5 px
	 * horizontal and 1 px vertical gaps.
	 */
	JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
	/**
	 * Each field is four columns wide; its text stays between edits until it is refilled at the
	 * next start.
	 */
	JTextField firstField = new JTextField(4);
	JTextField secondField = new JTextField(4);
	/**
	 * Entry under edit; assigned only when the cell holds a pending Entry.
	 */
	Entry item;

    public PairCellEditor() {
        super(new JTextField());
		panel.add(new JLabel(decode("")));
		panel.add(firstField);
		panel.add(new JLabel(decode("")));
		panel.add(secondField);
		panel.setBackground(SystemColor.white);
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue() {
		return item;
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Cleared first so a non-pending cell cannot leave the previous row's Entry to be written
		// by stopCellEditing.
		item = null;
		if (value instanceof Entry) {
			// This local shadows the field; the field is assigned only in the pending branch
			// below.
			Entry item = (Entry) value;
			this.table = table;
			if (item.isPendingStatus()) {
				this.item = item;
				firstField.setText("" + item.getWeight());
				secondField.setText("" + item.getPriority());
				return panel;
			}
		}
		return null;
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#cancelCellEditing()
     */
    public void cancelCellEditing() {
		super.cancelCellEditing();
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    public boolean stopCellEditing() {
		// -1 marks a field that failed to parse, since Integer.parseInt throws on blank or
		// non-numeric text and the exception is swallowed. For example, weight "12" with priority
		// "x" leaves priority at -1, so neither value is stored.
		int weight = -1;
		int priority = -1;
		try {
			weight = Integer.parseInt(firstField.getText());
		}
		catch (Exception e) {
		}
		try {
			priority = Integer.parseInt(secondField.getText());
		}
		catch (Exception ex) {
		}
		// Both values must be zero or more; negative input such as "-3" is rejected the same way
		// as unparsable text.
		if (weight >= 0 && priority >= 0 && (item != null)) {
			item.setWeight(weight);
			item.setPriority(priority);
		}
		// super.stopCellEditing is called either way, so editing ends even when the input was
		// rejected.
		return super.stopCellEditing();
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
     */
    public boolean isCellEditable(EventObject anEvent) {
		// Any event, including a single click, starts editing.
		return true;
	}
	
    /* (non-Javadoc)
     * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
     */
    public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

  // Reverses the XOR masking of string constants
  private static String decode(String s)
  {
    // Same index-mod-5 XOR as the other editors but with its own keys; for example index 3 selects
    // 'g'.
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
      char c2 = '\005';
      switch (k)
      {
      case 0:
        c2 = '[';
        break;

      case 1:
        c2 = 'm';
        break;

      case 2:
        c2 = '8';
        break;

      case 3:
        c2 = 'g';
        break;

      default:
        c2 = '\005';
        break;
      }
      ac[i] = (char)(c ^ c2);
      i++;
      checkEnd = true;
    } while (true);
  }
}
