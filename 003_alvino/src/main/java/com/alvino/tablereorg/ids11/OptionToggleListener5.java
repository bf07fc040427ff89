/*
 * Writes the checked state of the panel's fifth toggle into the settings as a Boolean, stored
 * under the key held in label, then refreshes the panel.
 */
package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionToggleListener5 implements ActionListener {
	// XOR-decodes the label text
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		boolean decoding = length == 1;
		while (true) {
			if (decoding) {
				int index = pos;
				while (true) {
					char ch = chars[index];
					// The key character is chosen by position modulo 5, so the key repeats every
					// five characters; the result is interned.
					int k = pos % 5;
					chars[index] = (char) (ch ^ (k == 0 ? '<' : (k == 1 ? 'b' : (k == 2 ? 7 : (k == 3 ? 30 : ' ')))));
					pos++;
					if (length != 0)
						break;
					index = length;
				}
				decoding = false;
				continue;
			}
			if (length <= pos) {
				label = new String(chars).intern();
				break;
			}
			decoding = true;
		}
	}

	/**
	 * The field has no initializer, so the value set by the earlier static block is kept.
	 */
	private static String label;
	private final OptionsPanel owner;

	OptionToggleListener5(OptionsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		OptionsPanel.getSettings(owner).set(label, new Boolean(OptionsPanel.getToggle5(owner).isSelected()));
		OptionsPanel.refresh(owner);
	}
}
