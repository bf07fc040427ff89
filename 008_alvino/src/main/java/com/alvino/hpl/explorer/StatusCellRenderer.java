/*
 * Table cell renderer that puts a status icon beside a cell's text. A StoredItem value shows its
 * label with one of two module icons, chosen by isKindOne. Any other value is rendered as is, with
 * the optional fallback icon or no icon. The JLabel comes from a single DefaultTableCellRenderer,
 * and its colors are then reset from UIManager keys for the selected and unselected states.
 */
package com.alvino.hpl.explorer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import com.alvino.hpl.model.StoredItem;

public class StatusCellRenderer implements TableCellRenderer {
	DefaultTableCellRenderer delegate;
	Icon activeIcon;
	Icon inactiveIcon;
	/**
	 * Null unless given to the second constructor, and then used for every value that is not a
	 * StoredItem.
	 */
	private Icon fallbackIcon;

	public StatusCellRenderer() {
		delegate = new DefaultTableCellRenderer();
		activeIcon = ModuleIconLoader.getIcon(unscramble(""));
		inactiveIcon = ModuleIconLoader.getIcon(unscramble(""));
	}

	public StatusCellRenderer(Icon fallbackIcon) {
		// Runs the default constructor first so the delegate and both status icons exist.
		this();
		this.fallbackIcon = fallbackIcon;
	}

	public java.awt.Component getTableCellRendererComponent(
			javax.swing.JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		Icon icon = fallbackIcon;

		if (value instanceof StoredItem) {
			StoredItem item = (StoredItem) value;
			icon = item.isKindOne() ? activeIcon : inactiveIcon;
			value = item.getLabel();
		}

		Component cmp = null;
		// The delegate hands back the same component on every call, so the icon and colors are set
		// each time or they would carry over from the previous cell.
		cmp = delegate.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		((JLabel) cmp).setIcon(icon);

		if (isSelected) {

			cmp.setBackground(UIManager.getColor(unscramble("")));

			cmp.setForeground(UIManager.getColor(unscramble("")));

		} else {

			cmp.setBackground(UIManager.getColor(unscramble("")));

			cmp.setForeground(UIManager.getColor(unscramble("")));

		}

		return cmp;
	}

	/**
	 * XORs each character with one of five constants chosen by its index modulo 5, so applying it
	 * twice returns the input.
	 */
	private static String unscramble(String enc) {
		char[] chars = enc.toCharArray();
		int sz = chars.length;
		for (int i = 0; i < sz; i += 1) {
			chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 0x71
					: ((i % 5 == 1) ? 0x65
							: ((i % 5 == 2) ? 0x34
									: ((i % 5 == 3) ? 0x6f : 0x14)))));
		}
		return new String(chars);
	}

}
