/*
 * Shows a small dialog with a column definition's data type above a product code and two buttons
 * below, and reports whether the user confirmed. showDialog creates the dialog, shows it, disposes
 * it and then reads the confirmed flag. The button and window listeners each get this dialog and
 * can set that flag through setConfirmed.
 */
package com.alvino.hpl.editor.component;

import com.alvino.hpl.model.ColumnDefinition;
import com.alvino.hpl.model.Product;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Shows the type detail of a column for confirmation.
 */
public class ItemEditDialog extends SSJEDialog {

	/**
	 * Starts false by field default, so showDialog returns false unless something sets it before
	 * the dialog is hidden.
	 */
	private boolean confirmed;

	ItemEditDialog(Product detail, ColumnDefinition def, String columnName, String tableName) {
		super(StudioApplication.getCurrentFrame(), true);
		setTitle(columnName);
		JPanel content = new JPanel(new GridBagLayout());
		setContentPane(content);
		// A null definition gives an empty label instead of an error.
		content.add(new JLabel(def == null ? "" : def.getDataType()),
			new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 5, 5), 0, 0));
		// detail has no null check here, so a null detail throws when getCode is called.
		content.add(new JLabel(detail.getCode()),
			new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 5, 5), 0, 0));
		JButton okButton = new JButton();
		okButton.addActionListener(new ConfirmListener(this));
		// OK gets weightx 1.0 and a SOUTHEAST anchor, so it takes the spare width and sits right
		// against Cancel, whose weightx is 0.
		content.add(okButton,
			new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
			new Insets(5, 5, 5, 5), 0, 0));
		JButton cancelButton = new JButton();
		cancelButton.addActionListener(new CancelListener(this));
		content.add(cancelButton,
			new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
			new Insets(5, 5, 5, 5), 0, 0));
		// Closing the window only hides it, and showDialog disposes it after setVisible returns.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		addWindowListener(new CloseWindowListener(this));
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Shows the dialog for the detail and tells whether the user confirmed it.
	 */
	public static boolean showDialog(Product detail, ColumnDefinition def, String columnName, String tableName) {
		ItemEditDialog dialog = new ItemEditDialog(detail, def, columnName, tableName);
		dialog.setVisible(true);
		dialog.dispose();
		return dialog.confirmed;
	}

	/**
	 * A static setter that takes the dialog explicitly, so any holder of the dialog can set the
	 * flag that showDialog returns.
	 */
	static void setConfirmed(ItemEditDialog dialog, boolean confirmed) {
		dialog.confirmed = confirmed;
	}
}
