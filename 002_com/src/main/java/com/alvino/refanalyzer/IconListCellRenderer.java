/*
 * Renders list cells by letting the default list renderer lay out each cell and then giving every
 * row the same icon. The icon is loaded once, when the class initializes.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

class IconListCellRenderer extends DefaultListCellRenderer {
	static Icon icon;

	static {
		// Because this runs in the static initializer, every renderer instance shares one icon and
		// the lookup happens once per class load.
		icon = IconLoader.getIcon(toDisplayText("").toString());
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setIcon(icon);
		return comp;
	}

	// XOR-decodes an obfuscated string literal
	private static String toDisplayText(String text) {
		char[] chars = text.toCharArray();

		final char[] keys = { 0x70, 0x5B, 0x61, 0xD, 0x25 };
		final int keysLen = keys.length;
		// Each character is XORed with a five-entry key chosen by index modulo 5, so character 7
		// uses entry 2. Running the method twice on a string returns the input.
		for (int i = 0, l = chars.length, keyIx; i < l; i++) {
			chars[i] = (char) (chars[i] ^ keys[keyIx = i % keysLen]);
		}

		return new String(chars);
	}
}
