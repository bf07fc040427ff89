/*
 * Modal dialog that shows a column's data type as read-only text beside four action buttons, with
 * two more buttons underneath. The constructor builds the layout, fills the pane with the type's
 * declared name or definition, and gives this dialog to one listener object per button. Those
 * listeners reach the dialog's private state only through the package-level static helpers, which
 * read the column, owner, text pane and both types and can replace the working type. Callers
 * construct the dialog and then call show.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ColumnEditDialog extends SSJEDialog {

	private JPanel contentPanel;

	private JEditorPane textPane;

	private JScrollPane scrollPane;

	private JPanel buttonPanel, previewPanel, footerPanel;

	private JButton firstButton, secondButton, thirdButton, fourthButton, okButton3, cancelButton;

	private GridLayout buttonLayout;

	private StringBuffer buffer;

	private String label;

	private TEColumn column;

	/**
	 * columnType is the working type that listeners may replace through setColumnType;
	 * originalType is set once in the constructor and has no setter here, so it keeps the type the
	 * dialog opened with.
	 */
	private DataType columnType, originalType;

	public Dimension size = new Dimension(400, 180);

	private ColumnEditorDialog owner;

	public ColumnEditDialog() {
		this(null, null);
	}

	public ColumnEditDialog(TEColumn column, ColumnEditorDialog owner) {

		super(StudioApplication.getCurrentFrame(), true);
		this.setModal(true);
		this.column = column;
		this.owner = owner;
		// Both casts require the column's type to be an InformixType, otherwise a
		// ClassCastException is thrown, and column must not be null.
		columnType = ((InformixType) column.getColumnType());
		originalType = ((InformixType) column.getColumnType());
		contentPanel = new JPanel();
		buttonPanel = new JPanel();
		previewPanel = new JPanel();
		footerPanel = new JPanel();

		// The first three buttons take their text straight from the strings table, while the other
		// three use those entries as keys into the bundle.
		firstButton = new JButton(strings[8]);
		secondButton = new JButton(strings[7]);
		thirdButton = new JButton(strings[4]);
		fourthButton = new JButton(ColumnEditDialog.bundle.getString(strings[6]));
		okButton3 = new JButton(ColumnEditDialog.bundle.getString(strings[5]));
		cancelButton = new JButton(ColumnEditDialog.bundle.getString(strings[2]));
		textPane = new JEditorPane();
		scrollPane = new JScrollPane(textPane);
		buffer = new StringBuffer();
		buttonLayout = new GridLayout(4, 1, 2, 2);
		contentPanel.setLayout(null);
		textPane.setEditable(false);

		buttonPanel.setBounds(2, 2, 100, 100);
		previewPanel.setBounds(104, 2, 284, 100);

		// With BorderLayout in place, the position constraints from the strings table, not the
		// bounds set above, decide where the three panels go.
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(buttonPanel, strings[3]);
		contentPanel.add(previewPanel, strings[1]);
		contentPanel.add(footerPanel, strings[9]);

		previewPanel.setLayout(new BorderLayout());
		previewPanel.add(scrollPane, strings[1]);

		footerPanel.add(okButton3);
		footerPanel.add(cancelButton);

		buttonPanel.setLayout(buttonLayout);
		buttonPanel.add(firstButton);
		buttonPanel.add(secondButton);
		buttonPanel.add(thirdButton);
		buttonPanel.add(fourthButton);

		this.setHtmlText(this.getTypeName(columnType));

		getContentPane().add(contentPanel);

		addWindowListener(new DisposeWindowAdapter(this));
		firstButton.addActionListener(new SqlPrefixListener(this));
		secondButton.addActionListener(new SqlSuffixListener(this));

		thirdButton.addActionListener(new SqlWrapListener(this));
		fourthButton.addActionListener(new DrillDownListener(this));

		okButton3.addActionListener(new ApplyColumnTypeListener(this));
		cancelButton.addActionListener(new UpdateLabelListener(this));

	}

	public void setHtmlText(String text) {

		textPane.setText(text);

	}

	/**
	 * Title and size are applied on each call, so a changed size field takes effect the next time
	 * the dialog is shown; null centres it on the screen, and since the dialog is modal,
	 * super.show blocks until it is hidden.
	 */
	public void show() {
		this.setTitle(ColumnEditDialog.bundle.getString(ColumnEditDialog.strings[0]));
		this.setSize(size);
		this.setLocationRelativeTo(null);
		super.show();
	}

	private void hideSelf() {
		hide();
	}

	/**
	 * The declared name wins and the type definition is used only when the declared name is null.
	 */
	private String getTypeName(DataType type) {
		String result = null;
		if (type.getDeclaredName() == null) {
			result = type.getTypeDefinition();
		} else {

			result = type.getDeclaredName();
		}
		return result;
	}

	/**
	 * These static helpers take the dialog as an argument so that listener classes in this package
	 * can hide it and read or change its private fields.
	 */
	static void hideDialog(ColumnEditDialog dialog) {
		dialog.hideSelf();
	}

	static DataType getColumnType(ColumnEditDialog dialog) {
		return dialog.columnType;
	}

	static String getTypeName(ColumnEditDialog dialog, DataType column) {
		return dialog.getTypeName(column);
	}

	static DataType setColumnType(ColumnEditDialog dialog, DataType type) {
		dialog.columnType = type;
		return dialog.columnType;
	}

	static TEColumn getColumn(ColumnEditDialog dialog) {
		return dialog.column;
	}

	static DataType getOriginalType(ColumnEditDialog dialog) {
		return dialog.originalType;
	}

	static ColumnEditorDialog getOwner(ColumnEditDialog dialog) {
		return dialog.owner;
	}

	static JEditorPane getTextPane(ColumnEditDialog dialog) {
		return dialog.textPane;
	}

	static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(decodeChars("")));
	/**
	 * Entry 0 is the title key, entries 2, 5 and 6 are bundle keys, entries 1, 3 and 9 are
	 * BorderLayout positions, and entries 4, 7 and 8 are button text used as is.
	 */
	private static String[] strings = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
	};

	// Single-character strings carry an extra XOR on their only character.
	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		// An empty array comes back unchanged, and arrays of two or more characters skip the extra
		// XOR below.
		if (chars.length == 0) {
			return chars;
		}
		if (chars.length < 2) {
			chars[0] ^= 0xc;
		}
		return chars;
	}

	// Restores an XOR-encoded string using a repeating five-value key.
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the position modulo 5: index 7 gives 7 % 5 = 2 and uses 40.
			switch (i % 5) {
				case 0:
					key = 86;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 12;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
