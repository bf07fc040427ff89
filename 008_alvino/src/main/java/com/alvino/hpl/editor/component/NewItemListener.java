/*
 * Handles choices in a history combo. A normal entry is recorded as the combo's selected value.
 * The special new-entry label instead prompts for text, then records and selects it if it has 1 to
 * 15 characters. If the prompt is cancelled, the combo goes back to the value recorded before.
 */
package com.alvino.hpl.editor.component;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class NewItemListener implements ActionListener {
	private final HistoryComboBox combo;

	@Override // java.awt.event.ActionListener
	public void actionPerformed(ActionEvent evt) {
		Object selection = this.combo.getSelectedItem();
		// The new-entry label is compared with equals, so only that exact item starts the prompt.
		if (HistoryComboBox.getNewEntryLabel().equals(selection)) {
			String newItem = JOptionPane.showInputDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent(), decode(""));
			if (newItem != null) {
				// A length of 0 or above 15 is rejected with an error message (JOptionPane type
				// 0); for example, a 16-character name stops here and nothing is recorded.
				if (newItem.length() > 15 || newItem.length() <= 0) {
					JOptionPane.showMessageDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent(), decode(""), decode(""), 0);
					return;
				}
				// The value is recorded before it is selected, so when this listener fires again
				// for the new selection it takes the normal path and records the same value.
				HistoryComboBox.setSelectedValue(this.combo, newItem);
				this.combo.setSelectedItem(newItem);
				return;
			}
			// A null result means the prompt was dismissed, so the combo is set back to the last
			// recorded value.
			this.combo.setSelectedItem(HistoryComboBox.getSelectedValue(this.combo));
			return;
		}
		HistoryComboBox.setSelectedValue(this.combo, selection);
	}

	NewItemListener(HistoryComboBox combo) {
		this.combo = combo;
	}

	// Reverses the XOR masking applied to string literals.
	private static String decode(String s) {
		// A plain while loop is used here, so an empty string needs no guard and is returned
		// unchanged.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			// The five keys cycle by index modulo 5, and because XOR undoes itself the same
			// routine both masks and unmasks.
			switch (i % 5) {
				case 0:
					key = 10;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 80;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
