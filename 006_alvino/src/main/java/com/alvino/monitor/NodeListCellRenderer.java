/*
 * List cell renderer that draws values naming a known color in one shared TextCell with UIManager
 * colors, and uses the default rendering for everything else.
 */
package com.alvino.monitor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

public class NodeListCellRenderer extends DefaultListCellRenderer {

	TextCell label = new TextCell();

	/**
	 * Null values, and values whose text ColorUtil.colorOf maps to no color, use the default
	 * renderer. Otherwise the single reused label gets the text, with keys 1 and 2 when selected
	 * and keys 3 and 0 when not.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int i, boolean isSelected, boolean cellHasFocus) {
		if (value == null) {
			return super.getListCellRendererComponent(list, value, i, isSelected, cellHasFocus);
		}
		if (com.alvino.monitor.util.ColorUtil.colorOf(value.toString()) == null) {
			return super.getListCellRendererComponent(list, value, i, isSelected, cellHasFocus);
		}
		label.setText(value.toString());
		Color background = !isSelected ? UIManager.getColor(colorKeys[3]) : UIManager.getColor(colorKeys[1]);
		label.setBackground(background);
		label.setForeground(isSelected ? UIManager.getColor(colorKeys[2]) : UIManager.getColor(colorKeys[0]));
		return label;
	}

    /**
     * UIManager color keys, decoded once at class load: [0] is the normal foreground, [1] the
     * selected background, [2] the selected foreground and [3] the normal background.
     */
    private static final String[] colorKeys = new String[]{decryptString("".toCharArray()),
            decryptString("".toCharArray()),
            decryptString("".toCharArray()),
            decryptString("".toCharArray())
    };


    // Decodes an obfuscated string with a five-value XOR key
    private static String decryptString(char[] toDecrypt) {
        for (int x = 0; x < toDecrypt.length; x++) {
            toDecrypt[x]^=(x%5==0?29:x%5==3?65:x%5==1?109:x%5==2?59:20);
        }
        return java.lang.String.valueOf(toDecrypt).intern();
    }


}
