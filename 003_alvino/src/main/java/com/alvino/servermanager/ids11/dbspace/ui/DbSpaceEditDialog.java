/*
 * Modal dialog that collects a space's name, first-chunk path, offset and size, and an optional
 * mirror path and offset into one DbSpaceInfo. On OK it asks the accessor's DbSpaceChecker to
 * create the space when no node was given, or to add a chunk to the node's space otherwise. The
 * info object is created once and shared: readFields and clearResults write it, and getDbSpaceInfo
 * hands it out so callers can preset values such as the type before showing the dialog.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.servermanager.ids11.dbspace.DbSpaceChecker;
import com.alvino.servermanager.ids11.dbspace.DbSpaceInfo;
import com.alvino.servermanager.nodes.DbSpaceNode;
import com.alvino.servermanager.nodes.DbSpaceNode2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor of a dbspace: creates a new space (no node given) or adds a chunk to
 * the space of the given node. The chunk lies at a path and offset, and may
 * have a mirror path and offset; "test" looks the name up on the server.
 */
public class DbSpaceEditDialog extends JDialog {

	private final DbSpaceNode2 owner;
	private final DbSpaceNode node;
	private final DbSpaceInfo info;

	private final JTextField nameField = new JTextField(20);
	private final JCheckBox useDefaultCheckBox = new JCheckBox("", true);
	private final JTextField hostField = new JTextField(20);
	/**
	 * The offset fields start at 0, so they parse even if the user never touches them.
	 */
	private final JTextField portField = new JTextField("0", 10);
	private final JTextField sizeField = new JTextField(10);
	private final JCheckBox logCheckBox = new JCheckBox("");
	private final JTextField logPathField = new JTextField(20);
	private final JTextField logFileField = new JTextField("0", 10);
	private final JLabel messageLabel = new JLabel(" ");
	private final JButton testButton = new JButton("");
	private final JButton okButton = new JButton("");
	private final JButton cancelButton = new JButton("");
	private Color messageColor = Color.blue;

	public DbSpaceEditDialog(DbSpaceNode2 owner) {
		this(owner, null);
	}

	public DbSpaceEditDialog(DbSpaceNode2 owner, DbSpaceNode node) {
		super(StudioApplication.getCurrentFrame(), "", true);
		this.owner = owner;
		this.node = node;
		// When adding a chunk, the name comes from the node and the field is made read-only. A new
		// space starts with an empty, editable name.
		this.info = new DbSpaceInfo(node == null ? "" : node.getSpaceName());
		nameField.setText(info.getName());
		nameField.setEditable(node == null);

		// The grid has two columns and is filled row by row, so each label or check box lands left
		// of the component added right after it, and the order of the add calls matters.
		JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
		fields.add(new JLabel(""));
		fields.add(nameField);
		fields.add(useDefaultCheckBox);
		fields.add(new JLabel(""));
		fields.add(new JLabel(""));
		fields.add(hostField);
		fields.add(new JLabel(""));
		fields.add(portField);
		fields.add(new JLabel(""));
		fields.add(sizeField);
		fields.add(logCheckBox);
		fields.add(new JLabel(""));
		fields.add(new JLabel(""));
		fields.add(logPathField);
		fields.add(new JLabel(""));
		fields.add(logFileField);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(testButton);
		buttons.add(okButton);
		buttons.add(cancelButton);

		EnableStateListener enabler = new EnableStateListener(this);
		useDefaultCheckBox.addActionListener(enabler);
		logCheckBox.addActionListener(enabler);
		testButton.addActionListener(new ConnectionTestListener(this));
		cancelButton.addActionListener(new CancelListener(this));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
			}
		});
		// Calling the enabler once with a null event applies its rules to the initial check-box
		// states before the dialog is first shown.
		enabler.actionPerformed(null);

		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(messageLabel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Creates the space or adds the chunk; closes on success, else shows the error. */
	void apply() {
		try {
			// Parsing happens inside the try, so a non-numeric size or offset throws
			// NumberFormatException. The catch shows that error in red and leaves the dialog open.
			readFields();
			DbSpaceChecker checker = DbSpaceChecker.getInstance(owner.getAccessor());
			if (node == null) {
				checker.create(info);
			} else {
				checker.addChunk(info);
			}
			setVisible(false);
		} catch (Exception ex) {
			showMessage(this, ex.getMessage(), Color.red);
		}
	}

	private void readFields() {
		info.setName(nameField.getText().trim());
		// When the path field is disabled, the path is sent empty and the offset as 0, whatever
		// text the fields still hold.
		info.setPath(hostField.isEnabled() ? hostField.getText().trim() : "");
		info.setOffset(hostField.isEnabled() ? Long.parseLong(portField.getText().trim()) : 0);
		info.setSize(Long.parseLong(sizeField.getText().trim()));
		// An unchecked mirror box gives an empty mirror path, which makes create and addChunk send
		// 5 admin arguments instead of 7. For example, path p, size 1000, offset 0 and no mirror
		// are sent as the command, the name, p, 1000 and 0.
		info.setMirrorPath(logCheckBox.isSelected() ? logPathField.getText().trim() : "");
		info.setMirrorOffset(logCheckBox.isSelected() ? Long.parseLong(logFileField.getText().trim()) : 0);
	}

	static JButton getTestButton(DbSpaceEditDialog dialog) {
		return dialog.testButton;
	}

	static void beginTest(DbSpaceEditDialog dialog) {
		// Sets a wait cursor that stays until endTest restores the default, so the two calls must
		// be paired.
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	static void endTest(DbSpaceEditDialog dialog) {
		dialog.setCursor(Cursor.getDefaultCursor());
	}

	/** Forgets the last test's answer and takes the name to test from the field. */
	static void clearResults(DbSpaceEditDialog dialog) {
		// Only the name is copied, so a test sees the current name even before OK has read the
		// other fields.
		dialog.info.setName(dialog.nameField.getText().trim());
		showMessage(dialog, " ", dialog.messageColor);
	}

	static DbSpaceNode2 getConnection(DbSpaceEditDialog dialog) {
		return dialog.owner;
	}

	public static DbSpaceInfo getDbSpaceInfo(DbSpaceEditDialog dialog) {
		return dialog.info;
	}

	static void showMessage(DbSpaceEditDialog dialog, String message, Color color) {
		dialog.messageLabel.setForeground(color);
		dialog.messageLabel.setText(message);
	}

	/**
	 * This stays blue because nothing here reassigns it, and clearResults uses it to reset the
	 * label after a red error.
	 */
	static Color getMessageColor(DbSpaceEditDialog dialog) {
		return dialog.messageColor;
	}

	static JTextField getHostField(DbSpaceEditDialog dialog) {
		return dialog.hostField;
	}

	static JTextField getPortField(DbSpaceEditDialog dialog) {
		return dialog.portField;
	}

	static JCheckBox getUseDefaultCheckBox(DbSpaceEditDialog dialog) {
		return dialog.useDefaultCheckBox;
	}

	static JCheckBox getLogCheckBox(DbSpaceEditDialog dialog) {
		return dialog.logCheckBox;
	}

	static JTextField getLogFileField(DbSpaceEditDialog dialog) {
		return dialog.logFileField;
	}

	static JTextField getLogPathField(DbSpaceEditDialog dialog) {
		return dialog.logPathField;
	}
}
