/*
 * Renders table cells as an opaque JLabel with an empty border of 4 pixels top and bottom and 2
 * left and right, showing the value's text and taking its colors from UIManager under the keys
 * built in the static block. One instance serves every cell, so each call sets text and colors
 * again rather than relying on the previous cell's state.
 */
package com.alvino.monitor;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

class CellLabelRenderer extends JLabel implements
		TableCellRenderer {

	private final static String[] keys;

	Border border = BorderFactory.createEmptyBorder(4, 2, 4, 2);

	private final ActionHandler2 owner;

	CellLabelRenderer(ActionHandler2 owner

	) {

		this.owner = owner;
		setOpaque(true);
		setBorder(border);

	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		// A null cell value shows as empty text instead of failing on toString.
		value = (value == null ? "" : value);
		setText(value.toString());

		// When AppSettings.debug is false, a selected cell gets the keys[0] background and keys[2]
		// foreground and returns early, while an unselected one gets the keys[1] background and
		// then the keys[3] foreground; with debug set, only the keys[3] foreground is applied.
		if (!AppSettings.debug) {

			if (isSelected) {

				setBackground(UIManager
						.getColor(CellLabelRenderer.keys[0]));
				setForeground(UIManager
						.getColor(CellLabelRenderer.keys[2]));

				return this;
			}

			setBackground(UIManager
					.getColor(CellLabelRenderer.keys[1]));
		}

		setForeground(UIManager
				.getColor(CellLabelRenderer.keys[3]));

		return this;
	}

	static {
		// Builds the four lookup keys by XOR-ing each character with a value that cycles every
		// five positions; keys must hold at least four entries for the indexes read above.
		String temp[] = { "", "", "", "" };
		String temp2[] = new String[temp.length];
		for (int i2 = 0; i2 < temp.length; i2++) {
			char[] temp3 = temp[i2].toCharArray();
			for (int i3 = 0, len = temp3.length; i3 < len; i3++) {
				temp3[i3] = (char) (temp3[i3] ^ (i3 % 5 == 0 ? 'r'
						: i3 % 5 == 1 ? 'w'
								: i3 % 5 == 2 ? 'I' : i3 % 5 == 3 ? 'p'
										: 'k'));
			}
			temp2[i2] = new String(temp3).intern();
		}
		keys = temp2;
	}
}
