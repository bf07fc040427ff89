/*
 * Renders DbSpaceComboBox cells, giving every non-null value the box's shared icon. A null value,
 * as when nothing is selected, shows the owner's dbSpace text when that is set. The foreground
 * comes from one of two UIManager color keys, picked by selection state. setForeground is
 * overridden to do nothing, so colors set by the superclass are dropped and only setRenderColor
 * changes them.
 */
package com.alvino.hpl.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

class DbSpaceCellRenderer extends DefaultListCellRenderer {

	private final DbSpaceComboBox owner;

	DbSpaceCellRenderer(DbSpaceComboBox owner) {
		this.owner = owner;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component rc = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value != null) {
			((JLabel) rc).setIcon(DbSpaceComboBox.getIcon());
		} else if (DbSpaceComboBox.getDbSpaceOf(owner) != null) {
			((JLabel) rc).setText(DbSpaceComboBox.getDbSpaceOf(owner));
		}

		// DefaultListCellRenderer returns itself, so this check guards the cast and always holds
		// unless the superclass changes.
		if (rc == this) {
			if (!isSelected) {
				((DbSpaceCellRenderer) rc).setRenderColor(
						UIManager.getColor(
								//NOI18N
								decrypt("")));
			} else {
				((DbSpaceCellRenderer) rc).setRenderColor(
						UIManager.getColor(
								//NOI18N
								decrypt("")));
			}
		}

		return rc;
	}

	/**
	 * Calls the superclass setter directly, bypassing the no-op override below.
	 */
	public void setRenderColor(Color c) {
		super.setForeground(c);
	}

	// the foreground is only changed through setRenderColor
	public void setForeground(Color c) {
		;
	}

	/**
	 * Same index-mod-5 XOR routine as in the other boxes, with its own five key values.
	 */
	private static String decrypt(String s) {
		if (s.length() == 0) return s;
		char[] ret = s.toCharArray();
		int i = 0;
		for (ret[i] ^= (char) (i % 5 == 2 ? 86 : i % 5 == 3 ? 41 : i % 5 == 4 ? 65 : i % 5 == 1 ? 45 : 9); i++ < ret.length - 1;
				ret[i] ^= (char) (i % 5 == 2 ? 86 : i % 5 == 3 ? 41 : i % 5 == 4 ? 65 : i % 5 == 1 ? 45 : 9)) {
			;
		}
		return new String(ret);
	}
}
