/*
 * Button handler that passes one fixed message string to SelectorDialogs.report each time its
 * action fires; the event itself is not read.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveWizardListener implements ActionListener {

	private final SelectorDialogs owner;

	SaveWizardListener(final SelectorDialogs owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) {
		SelectorDialogs.report(decode(""));
	}

	// Decodes an XOR-obfuscated string constant.
	private static String decode(final String string) {
		final char[] arr = string.toCharArray();
		final int len = arr.length;
		int i = 0;
		while (i < len) {
			final char c = arr[i];
			int key;
			// The key repeats every five positions: index 0 uses 21, 1 uses 82, 2 uses 124, 3 uses
			// 86, and index 4 falls to the default 125, so index 5 uses 21 again. XOR undoes
			// itself, so one loop serves both directions.
			switch(i % 5) {
			default : key = 125; break;
			case 3 : key = 86; break;
			case 0 : key = 21; break;
			case 1 : key = 82; break;
			case 2 : key = 124; break;
			}
			arr[i] = (char) (c ^ key);
			i++;
		}
		return new String(arr);
	}

}
