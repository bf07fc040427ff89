/*
 * Renders list entries as labels. Null entries show as blank text, and `RandomPattern` entries
 * show their name instead of their `toString`. Colours come from `UIManager` lookups chosen by
 * selection state.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.testdatagen.RandomPattern;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

class LabelListCellRenderer extends JLabel implements ListCellRenderer {
	public LabelListCellRenderer() {
		// Without opacity a `JLabel` paints no background, so the selection colour would not show.
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Object tempVal;
		if (value == null) {
			tempVal = "";
		} else {
			tempVal = value;
		}

		if (tempVal instanceof RandomPattern) {
			tempVal = ((RandomPattern) tempVal).getName();
		}

		setText(tempVal.toString());
		setBackground(isSelected ? UIManager.getColor(decodeString("")) : UIManager.getColor(decodeString("")));
		setForeground(isSelected ? UIManager.getColor(decodeString("")) : UIManager.getColor(decodeString("")));
		// The same label instance is reconfigured and returned for every cell, as Swing renderers
		// expect.
		return this;
	}

	/**
	 * XORs each character with one of five fixed keys picked by index modulo 5, so the output has
	 * the input's length.
	 */
	private static String decodeString(String enc) {
		char[] ca = enc.toCharArray();
		int len = ca.length;
		boolean br = false;
		int i = 0;
		br = i >= len;

		while (!br) {
			switch (i % 5) {
			case 0:
				ca[i] = (char) (ca[i] ^ 14);
				break;
			case 1:
				ca[i] = (char) (ca[i] ^ 40);
				break;
			case 2:
				ca[i] = (char) (ca[i] ^ 96);
				break;
			case 3:
				ca[i] = (char) (ca[i] ^ 86);
				break;
			case 4:
				ca[i] = (char) (ca[i] ^ 28);
				break;
			default:
			}
			i++;
			br = i >= len;
		}

		return new String(ca);
	}
}
