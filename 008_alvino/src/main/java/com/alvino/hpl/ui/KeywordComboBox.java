/*
 * Editable combo box preloaded with a fixed, public list of keywords. The constructor fills the
 * box's own DefaultComboBoxModel from items and only then installs it. It then makes the box
 * editable so a value outside the list can also be typed. configureEditor adds inner margins when
 * the editor is a JTextField.
 */
package com.alvino.hpl.ui;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class KeywordComboBox extends JComboBox {

	/**
	 * The model is owned by the box, and loadItems appends to it directly.
	 */
	protected DefaultComboBoxModel model = new DefaultComboBoxModel();

	//NOI18N
	public static String[] items = new String[]{
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
	decrypt(""), decrypt(""), decrypt("")};

	public KeywordComboBox() {
		super();
		// The model is filled before it is attached; DefaultComboBoxModel selects the first
		// element added, so the box opens showing the first keyword.
		loadItems();
		setModel(model);
		setEditable(true);
	}

	/**
	 * Appends without clearing, so a second call repeats every keyword.
	 */
	public void loadItems() {
		for (int i = 0, n = items.length; i < n; i++) {
			model.addElement(items[i]);
		}
	}

	public void configureEditor(ComboBoxEditor anEditor,
			Object anItem) {
		// The superclass puts the item into the editor first; only the text-field margin is
		// adjusted afterwards (2 px top and bottom, 4 px left and right).
		super.configureEditor(anEditor, anItem);
		Component c = anEditor.getEditorComponent();
		if (c instanceof JTextField) {
			((JTextField) c).setMargin(new Insets(2, 4, 2, 4));
		}
	}

	/**
	 * Index-mod-5 XOR routine with this class's key values.
	 */
	private static String decrypt(String s) {
		if (s.length() == 0) return s;
		char[] ret = s.toCharArray();
		int i = 0;
		for (ret[i] ^= (char) (i % 5 == 2 ? 4 : i % 5 == 3 ? 2 : i % 5 == 4 ? 84 : i % 5 == 1 ? 18 : 104); i++ < ret.length - 1;
				ret[i] ^= (char) (i % 5 == 2 ? 4 : i % 5 == 3 ? 2 : i % 5 == 4 ? 84 : i % 5 == 1 ? 18 : 104)) {
			;
		}
		return new String(ret);
	}
}
