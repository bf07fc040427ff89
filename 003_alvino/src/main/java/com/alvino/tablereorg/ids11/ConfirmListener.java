/*
 * Handles the dialog's confirm button. When ChoiceTable.MODE is zero and the model's selection is
 * empty, it shows an error dialog with the text held in label and leaves the dialog open. In every
 * other case it hides the dialog.
 */
package com.alvino.tablereorg.ids11;

import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.tablereorg.ChoiceTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
	// XOR-decodes the message text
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
					// five characters.
					int k = pos % 5;
					chars[index] = (char) (ch ^ (k == 0 ? '$' : (k == 1 ? ';' : (k == 2 ? 11 : (k == 3 ? 'H' : 'K')))));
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
	 * The field has no initializer, so the value set by the static block above it is kept.
	 */
	private static String label;
	private final ConflictDialog owner;

	ConfirmListener(ConflictDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		int flag = ChoiceTable.MODE;
		if (flag == 0) {
			if (ConflictDialog.getModel(owner).selected.size() == 0) {
				NarrowOptionPane.showErrorDialog(owner, label);
				if (flag == 0)
					return;
			}
		}
		owner.setVisible(false);
	}
}
