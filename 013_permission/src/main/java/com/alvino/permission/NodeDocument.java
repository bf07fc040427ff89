/*
 * Displays a database object's name in stacked labels, adding type and description for permission
 * nodes, above a refresh button and an optional edit button. loadObject stores the node and fills
 * the labels through reload. The refresh button runs the refresh action and refills the labels
 * only when that call returns 0. The edit button builds a new dialog each time it is pressed, and
 * the radio buttons in that dialog show or hide the combo panel through handleChangeEvent. The
 * buttons and panel that handleChangeEvent reads are kept in fields for that reason.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.permission.nodes.DatabaseNode;
import com.alvino.permission.nodes.PermissionNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;

/**
 * Document showing one permission node: its name, type and description, with a
 * refresh button and, where editable, a dialog that changes its type and description
 * (its combo box lists the database's roles by name; Cancel closes it unchanged).
 */
public class NodeDocument extends PanelDocument {

	/**
	 * Null until a DatabaseObject is loaded; reload and the edit dialog both read it, so reload
	 * must not run before loadObject has accepted a node.
	 */
	DatabaseObject currentObject;
	JLabel nameLabel = new JLabel();
	JLabel typeLabel = new JLabel();
	JLabel descriptionLabel = new JLabel();

	private JRadioButton srvTypeButton;
	private JRadioButton packageTypeButton;
	private JPanel cardPanel;

	public NodeDocument(boolean editable) {
		setLayout(new GridBagLayout());
		JButton refreshButton = new JButton("");
		refreshButton.addActionListener(new ActionTriggerListener(this));
		JButton editButton = new JButton("");
		editButton.addActionListener(new EventForwardListener(this));
		editButton.setVisible(editable);
		JLabel[] labels = { nameLabel, typeLabel, descriptionLabel };
		for (int i = 0; i < labels.length; i++) {
			add(labels[i], new GridBagConstraints(0, i, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		}
		// Both buttons have weighty 1.0, so row 3 takes the extra height and the labels stay
		// packed at the top.
		add(refreshButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
		add(editButton, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
	}

	public void loadObject(StudioNode node, int index) {
		// Nodes that are not database objects are ignored, and the previous object and label text
		// stay shown.
		if (node instanceof DatabaseObject) {
			currentObject = (DatabaseObject) node;
			reload();
		}
	}

	public StudioNode getNode() {
		return currentObject;
	}

	/** Shows the node's name, type and description again. */
	public void reload() {
		nameLabel.setText(currentObject.getName());
		// For other database objects only the name changes; the type and description labels keep
		// whatever text they already had.
		if (currentObject instanceof PermissionNode) {
			typeLabel.setText(((PermissionNode) currentObject).getTypeName());
			descriptionLabel.setText(((PermissionNode) currentObject).getDescription());
		}
	}

	/** The refresh button: the node is loaded again through the document's refresh action. */
	static void triggerAction(NodeDocument document) {
		// Any result other than 0 leaves the labels as they were.
		if (document.performAction(ActionPool.OBJECT_REFRESH) == 0) {
			document.reload();
		}
	}

	/** The edit button: a dialog choosing the node's type and description. */
	void handleActionEvent(ActionEvent e) {
		if (!(currentObject instanceof PermissionNode)) {
			return;
		}
		PermissionNode node = (PermissionNode) currentObject;
		SSJEDialog dialog = new SSJEDialog(StudioApplication.getCurrentFrame(), "", true);
		JPanel panel = new JPanel(new GridBagLayout());
		srvTypeButton = new JRadioButton("");
		packageTypeButton = new JRadioButton("");
		// The third button starts selected, and the shared group allows only one of the three to
		// be on at a time.
		JRadioButton otherTypeButton = new JRadioButton("", true);
		ButtonGroup group = new ButtonGroup();
		JRadioButton[] buttons = { srvTypeButton, packageTypeButton, otherTypeButton };
		for (int i = 0; i < buttons.length; i++) {
			group.add(buttons[i]);
			buttons[i].addChangeListener(new ChangeForwardListener(this));
			panel.add(buttons[i], new GridBagConstraints(0, i, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		}
		// The children are read through the current object's accessor again each time the dialog
		// opens.
		JComboBox descCombo = new JComboBox(DatabaseNode.loadChildren(currentObject.getAccessor()));
		descCombo.setRenderer(new IconListCellRenderer(this, ModuleIconLoader.loadIcon("")));
		// The node's current description is placed ahead of the loaded children and selected, so
		// the dialog opens on the existing value.
		descCombo.insertItemAt(node.getDescription(), 0);
		descCombo.setSelectedIndex(0);
		cardPanel = new JPanel(new GridBagLayout());
		cardPanel.add(descCombo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(cardPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		JButton okButton = new JButton("");
		okButton.addActionListener(new PermissionApplyListener(this, srvTypeButton, packageTypeButton, node, dialog,
				cardPanel, descCombo));
		panel.add(okButton, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
		JButton cancelButton = new JButton("");
		cancelButton.addActionListener(new DialogCloseListener(this, dialog));
		panel.add(cancelButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
		// Applies the visibility rule once before pack, so the dialog is sized for the initial
		// selection without waiting for a change event.
		handleChangeEvent(null);
		dialog.getContentPane().add(panel);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	/** The type buttons: the description is chosen for the types other than the first. */
	void handleChangeEvent(ChangeEvent e) {
		// Valid only after handleActionEvent has created the buttons and the panel; until then
		// these fields are null.
		cardPanel.setVisible(!srvTypeButton.isSelected());
	}
}
