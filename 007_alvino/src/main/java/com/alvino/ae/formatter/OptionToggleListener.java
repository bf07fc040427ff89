/*
 * Reacts to a check box action by storing, in config.settings under a key fixed at class load,
 * whether the Config's check box is selected, then calls refresh on that Config.
 */
package com.alvino.ae.formatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionToggleListener implements ActionListener {
	private final Config config;
	private static String key;
	
	// Decodes the settings key.
	static {
		char[] charArray = "".toCharArray();
		int length = charArray.length;
		int position = 0;
		int limit = length;
		char[] buffer = charArray;
		int stage;
		if (length == 1) {
			stage = 0;
		} else {
			stage = 1;
		}
		// Alternates between transforming one character and checking whether position has reached
		// limit, so each character is XORed exactly once, in order, before the key is built.
		while (true) {
			if (stage == 0) {
				char[] target = buffer;
				int index = position;
				while (true) {
					char c = target[index];
					int mask;
					switch (position % 5) {
					case 0: mask = 115; break;
					case 1: mask = 14; break;
					case 2: mask = 51; break;
					case 3: mask = 77; break;
					default: mask = 51; break;
					}
					target[index] = (char)(c ^ mask);
					++position;
					if (limit != 0) {
						break;
					}
					target = buffer;
					index = limit;
				}
				stage = 1;
				continue;
			}
			if (limit <= position) {
				OptionToggleListener.key = new String(buffer).intern();
				break;
			}
			stage = 0;
		}
	}
	
	OptionToggleListener(final Config config) {
		this.config = config;
	}
	
	public void actionPerformed(final ActionEvent actionEvent) {
		// Stores the value before calling refresh, so refresh runs after the setting has changed.
		this.config.settings.set(OptionToggleListener.key, Config.getCheckBox(this.config).isSelected());
		this.config.refresh();
	}
}
