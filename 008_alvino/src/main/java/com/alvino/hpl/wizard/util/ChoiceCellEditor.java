/*
 * Edits an Entry's status in a JTable through a combo box of three choices.
 * getTableCellEditorComponent remembers the Entry in the cell, and stopCellEditing writes the
 * combo's selected string into that Entry with setStatus. getCellEditorValue then hands back the
 * same Entry, so the table model receives the changed object rather than the chosen string.
 */
package com.alvino.hpl.wizard.util;

import com.alvino.hpl.model.Entry;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Combo box cell editor for the entry status
 */
public class ChoiceCellEditor extends DefaultCellEditor {
	/**
	 * Entry under edit; reset at each edit start and left null when the cell value is not an
	 * Entry.
	 */
	Entry item = null;

    public ChoiceCellEditor() {
        super(new JComboBox(new Object [] {decode(""), decode(""), decode("")}));
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue() {
		// Returns the Entry, already updated by stopCellEditing, not the combo selection.
		return item;
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Cleared first so a non-Entry cell cannot keep the previous row's Entry.
		item = null;
		if (value instanceof Entry) {
			item = (Entry) value;
		}
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    public boolean stopCellEditing() {
		if (item != null) {
			// The cast relies on the combo items being the Strings supplied in the constructor.
			item.setStatus((String) super.getCellEditorValue());
			return super.stopCellEditing();
		}
		// With no Entry, editing reports success without calling super, so no editing-stopped
		// event is fired.
		return true;
	}

  // Reverses the XOR masking of string constants
  private static String decode(String s)
  {
    // Each character is XORed with a key chosen by its index mod 5; for example index 7 gives 7 %
    // 5 = 2 and selects 'u'.
    if (s.length() == 0) return s;
    char ac[] = s.toCharArray();
    int j = ac.length;
    int i = 0;
    // The flag alternates, so the bound is tested before every character after the first; a
    // one-character string is XORed once and then returned.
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
      char c2 = '[';
      switch (k)
      {
      case 0:
        c2 = 'E';
        break;

      case 1:
        c2 = 'v';
        break;

      case 2:
        c2 = 'u';
        break;

      case 3:
        c2 = '\f';
        break;

      default:
        c2 = '[';
        break;
      }
      ac[i] = (char)(c ^ c2);
      i++;
      checkEnd = true;
    } while (true);
  }
}
