/*
 * Keeps the search panel's hint label in step with its database list. On every selection change it
 * counts the selected indices and writes that count between two fixed text pieces, so selecting
 * three entries places 3 between them.
 */
package com.alvino.refanalyzer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionCountListener implements ListSelectionListener {
	private final ReferenceSearchPanel owner;

	SelectionCountListener(ReferenceSearchPanel panel) {
		this.owner = panel;
	}

	@SuppressWarnings("boxing")
    @Override
	public void valueChanged(ListSelectionEvent e) {
		// A null result counts as zero selections.
		int[] s = owner.databaseList.getSelectedIndices();
		String msg = toDisplayText("").toString() + (s != null ? s.length : 0) + toDisplayText("").toString();
		owner.hintLabel.setText(msg);
	}

	// XOR-decodes an obfuscated string literal
	private static String toDisplayText(String text) {
		char[] chars = text.toCharArray();

		final char[] keys = { 0x63, 0x49, 0x46, 0x19, 0x5A };
		final int keysLen = keys.length;
		// Each character is XORed with a five-entry key chosen by index modulo 5, so character 5
		// wraps back to entry 0.
		for (int i = 0, l = chars.length, keyIx; i < l; i++) {
			chars[i] = (char) (chars[i] ^ keys[keyIx = i % keysLen]);
		}

		return new String(chars);
	}
}
