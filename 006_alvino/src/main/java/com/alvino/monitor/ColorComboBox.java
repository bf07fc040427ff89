/*
 * A combo box of color keys whose entries come from one static list shared by every instance,
 * filled from ColorUtil.extendedColorKeys when the class loads. Selecting a value not yet in that
 * list inserts it and rebuilds this box's model, while one special entry opens a modal color
 * chooser instead of being selected. Boxes created later copy the grown shared list, but existing
 * boxes keep the model they already hold.
 */
package com.alvino.monitor;

import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;

import com.alvino.monitor.util.ColorUtil;

public class ColorComboBox extends JComboBox {

	public static final String EMPTY_VALUE = "";
	private static List items;
	private static String[] strings;

	// the texts are stored encoded and decoded once here
	static {
		String[] decoded = new String[2];
		{
			// For any non-empty text, each pass first stops the loop once index reaches length,
			// and otherwise XORs exactly one character with a key picked by index % 5, so a
			// three-character text is changed at index 0, 1 and 2.
			char[] chars = "".toCharArray();
			int length = chars.length;
			int index = 0;
			boolean decoding = length == 1;
			while (true) {
				if (decoding) {
					do {
						int key;
						switch (index % 5) {
							case 0:
								key = 62;
								break;
							case 1:
								key = 14;
								break;
							case 2:
								key = 90;
								break;
							case 3:
								key = 77;
								break;
							default:
								key = 5;
								break;
						}
						chars[index] = (char) (chars[index] ^ key);
						index++;
					} while (length == 0);
					decoding = false;
					continue;
				}
				if (length <= index) {
					break;
				}
				decoding = true;
			}
			decoded[0] = new String(chars).intern();
		}
		{
			char[] chars = "".toCharArray();
			int length = chars.length;
			int index = 0;
			boolean decoding = length == 1;
			while (true) {
				if (decoding) {
					do {
						int key;
						switch (index % 5) {
							case 0:
								key = 62;
								break;
							case 1:
								key = 14;
								break;
							case 2:
								key = 90;
								break;
							case 3:
								key = 77;
								break;
							default:
								key = 5;
								break;
						}
						chars[index] = (char) (chars[index] ^ key);
						index++;
					} while (length == 0);
					decoding = false;
					continue;
				}
				if (length <= index) {
					break;
				}
				decoding = true;
			}
			decoded[1] = new String(chars).intern();
		}
		// Slot 0 is compared against the selected object to open the chooser, and slot 1 becomes
		// the chooser dialog's title.
		strings = decoded;
		items = new LinkedList();
		for (int i = 0; i < ColorUtil.extendedColorKeys.length; i++)
			items.add(ColorUtil.extendedColorKeys[i]);
	}

	public ColorComboBox() {
		setModel(new DefaultComboBoxModel(items.toArray()));
		setRenderer(new NodeListCellRenderer());
	}

	public void setSelectedItem(Object anObject) {
		boolean branchFlag = AppSettings.branchFlag;
		if (anObject != null) {
			boolean equals = EMPTY_VALUE.equals(anObject);
			if (!branchFlag) {
				if (equals)return;
				equals = strings[0].equals(anObject);
				if (equals) {
					JColorChooser chooser = new JColorChooser();
					JDialog createDialog = JColorChooser.createDialog(
							getParent(), strings[1], true, chooser,
							new ColorChooserListener(this, chooser),
							new NoOpActionListener(this));
					// The dialog is modal, so this call blocks until it closes, and this method
					// then returns without selecting anything itself.
					createDialog.setVisible(true);
					return;
				}
				equals = items.contains(anObject);
			}
			if (equals) {
				super.setSelectedItem(anObject);
				return;
			}
			// Inserting at size() - 1 keeps the last shared entry last: items [a, b, c] with a new
			// x become [a, b, x, c], and later boxes see x too.
			items.add(items.size() - 1, anObject);
			setModel(new DefaultComboBoxModel(items.toArray()));
			super.setSelectedItem(anObject);
		}
	}

	public void setSelectedIndex(int anIndex) {
		super.setSelectedIndex(anIndex);
	}
}
