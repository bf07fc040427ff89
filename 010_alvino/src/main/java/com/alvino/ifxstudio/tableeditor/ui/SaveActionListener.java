/*
 * Copies the column editor dialog's fields into its working column, then applies that column to
 * the table metadata. Name, null flag, default value and type are each written only when they
 * differ from the column's current value. The default is then validated, and an error is shown
 * while the dialog stays open. An unchanged column just closes the dialog; otherwise modifyColumn
 * is tried without force, and if it is refused the user may retry with force before the dialog
 * closes.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SaveActionListener implements ActionListener {

	private final ColumnEditorDialog dialog;

	SaveActionListener(ColumnEditorDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {

		String newDefaultValue = "", originalDefaultValue = "";

		boolean b = false, isFunction = false;

		b = ColumnEditorDialog.getColumn(dialog).getName().equals(ColumnEditorDialog.getNameField(dialog).getText());
		if (!(b)) {
			ColumnEditorDialog.getColumn(dialog).setName(ColumnEditorDialog.getNameField(dialog).getText());
		}
		b = ColumnEditorDialog.getColumn(dialog).isAllowNull();
		if (!((b == dialog.allowNullCheck.isSelected()))) {
			ColumnEditorDialog.getColumn(dialog).setAllowNull(dialog.allowNullCheck.isSelected());
		}
		b = false;
		// The combo decides the default: the item matching bundle key strings[1] takes the text
		// field's value, the item matching strings[2] means no default, and any other selected
		// item is itself stored as a function default.
		b = ColumnEditorDialog.getDefaultCombo(dialog).getSelectedItem().equals(ColumnEditorDialog.bundle.getString(SaveActionListener.strings[1]));
		if (b) {
			newDefaultValue = ColumnEditorDialog.getDefaultField(dialog).getText();
		} else {
			b = ColumnEditorDialog.getDefaultCombo(dialog).getSelectedItem().equals(ColumnEditorDialog.bundle.getString(SaveActionListener.strings[2]));
			if (!(b)) {
				newDefaultValue = (String) ColumnEditorDialog.getDefaultCombo(dialog).getSelectedItem();
				isFunction = true;
			} else {
				b = ColumnEditorDialog.getDefaultCombo(dialog).getSelectedItem().equals(ColumnEditorDialog.bundle.getString(SaveActionListener.strings[2]));
				if (b) {
					newDefaultValue = null;
				}
			}
		}

		// Clearing happens only when a default exists, and it also resets the function flag so the
		// column is not left marked as having a function default.
		if (newDefaultValue == null) {
			originalDefaultValue = ColumnEditorDialog.getColumn(dialog).getDefaultValue();
			if (originalDefaultValue != null) {
				ColumnEditorDialog.getColumn(dialog).setDefaultValue(null);
				ColumnEditorDialog.getColumn(dialog).setDefaultValueFunction(false);
			}
		} else {
			b = newDefaultValue.equals(ColumnEditorDialog.getColumn(dialog).getDefaultValue());
			if (!(b)) {
				ColumnEditorDialog.getColumn(dialog).setDefaultValue(newDefaultValue);
				ColumnEditorDialog.getColumn(dialog).setDefaultValueFunction(isFunction);
			} else {
				// The same value of a different kind, such as the same text now chosen from the
				// combo instead of typed, still counts as a change.
				b = ColumnEditorDialog.getColumn(dialog).isDefaultValueFunction();
				if (!((b == isFunction))) {
					ColumnEditorDialog.getColumn(dialog).setDefaultValue(newDefaultValue);
					ColumnEditorDialog.getColumn(dialog).setDefaultValueFunction(isFunction);
				}
			}
		}
		// Type names are compared, not type objects; when they differ, the new type comes from the
		// editor panel's column rather than from either compared column.
		String originalTypeText = ColumnEditorDialog.typeNameOf(dialog, ColumnEditorDialog.getColumn(dialog).getColumnType());
		String cloneTypeText = ColumnEditorDialog.typeNameOf(dialog, ColumnEditorDialog.getOriginalColumn(dialog).getColumnType());
		if (!originalTypeText.equals(cloneTypeText)) {
			ColumnEditorDialog.getColumn(dialog).setColumnType(dialog.editorPanel.getColumn().getColumnType());
		}
		// A validation failure returns before any metadata change, but the name, null flag,
		// default and type written above stay on the column.
		try {
			ColumnEditorDialog.validateDefaultValueOf(dialog);
		} catch (TEMetaDataException ex) {
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), ex.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {

			if (IfxTableMetaData.compareObjects(ColumnEditorDialog.getOriginalColumn(dialog), ColumnEditorDialog.getColumn(dialog))) {

				ColumnEditorDialog.closeDialogOf(dialog);
				return;
			}

			ColumnEditorDialog.getTableMetaData(dialog).modifyColumn(ColumnEditorDialog.getOriginalColumn(dialog), ColumnEditorDialog.getColumn(dialog), false);

		} catch (TEMetaDataException metaDataException) {

			// The first attempt passed false as the last modifyColumn argument; the exception
			// message is shown with a bundle question, and only a yes reply retries with true.
			int userResponse = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),
					metaDataException.getMessage() + "\n" + ColumnEditorDialog.bundle.getString(SaveActionListener.strings[0]),
					StudioApplication.getTitle(),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);

			if (userResponse == JOptionPane.YES_OPTION) {

				try {

					ColumnEditorDialog.getTableMetaData(dialog).modifyColumn(ColumnEditorDialog.getOriginalColumn(dialog), ColumnEditorDialog.getColumn(dialog), true);

				} catch (TEMetaDataException ex) {
					// a failed forced change is ignored
				}

			}

		}

		// Reached after a successful change and after a declined or failed retry, so each of these
		// paths closes the dialog.
		ColumnEditorDialog.closeDialogOf(dialog);

	}

	private static String[] strings = {
			decodeString("".toCharArray()),
			decodeString("".toCharArray()),
			decodeString("".toCharArray())
	};

	// Restores an XOR-encoded string using a repeating five-value key.
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
