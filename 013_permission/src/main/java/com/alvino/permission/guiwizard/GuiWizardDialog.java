/*
 * Fills a DatabaseObjectTableModel and a combo box with the same users and/or roles, leaves out
 * the object held in settings, and passes the checked ones to the PermissionWizardLauncher when
 * the page completes. start records which kinds to list and then calls execute. Both execute and
 * forward end in reload, which puts back the checks that the model committed before the lists
 * changed. accessor and settings are read while loading, so they must be set before start is
 * called; performAction needs launcher.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.ModuleIconLoader;
import com.alvino.permission.Settings;
import com.alvino.permission.nodes.DatabaseNode;
import com.alvino.permission.nodes.PermissionsNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Page of the PermissionWizardLauncher choosing the users and roles that are to
 * get the permissions of the source one: each with a checkbox, and a combo box
 * to add one to the list.
 */
public class GuiWizardDialog extends JPanel implements WizardPage {

	static Class firstColumnClass;
	static Class secondColumnClass;

	ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon("");
	DatabaseAccessor accessor;
	PermissionWizardLauncher launcher;
	Settings settings;
	boolean withUsers;
	boolean withRoles;

	private DatabaseObjectTableModel tableModel = new DatabaseObjectTableModel(this);
	private JComboBox comboBox = new JComboBox();
	private JTable table = new JTable(tableModel);

	public GuiWizardDialog() {
		setLayout(new GridBagLayout());
		comboBox.setRenderer(new DatabaseObjectListRenderer(this));
		JButton addButton = new JButton("");
		addButton.addActionListener(new ForwardActionListener(this));
		JButton refreshButton = new JButton("");
		refreshButton.addActionListener(new ExecuteActionListener(this));
		add(new JScrollPane(table), new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		add(comboBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), 0, 0));
		add(addButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		add(refreshButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
	}

	public void setLauncher(PermissionWizardLauncher launcher) {
		this.launcher = launcher;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	/** Lists the users and/or the roles of the database. */
	public void start(boolean users, boolean roles) {
		withUsers = users;
		withRoles = roles;
		try {
			// A load failure is only printed, and on that path reload is skipped.
			execute(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Loads the objects again, keeping the checked ones. */
	static void execute(GuiWizardDialog page) throws Exception {
		// The current checks are committed before anything is reloaded, and reload restores them
		// afterwards.
		page.tableModel.commitSelection();
		page.comboBox.removeAllItems();
		if (page.withUsers) {
			page.addObjects(PermissionsNode.loadNodes(page.accessor));
		}
		if (page.withRoles) {
			page.addObjects(DatabaseNode.loadChildren(page.accessor));
		}
		reload(page);
	}

	private void addObjects(DatabaseObject[] objects) {
		// A null array adds nothing.
		for (int i = 0; objects != null && i < objects.length; i++) {
			// The object held in settings is skipped, so it never shows up in either list and
			// cannot be picked as its own target.
			if (!objects[i].equals(settings.getDatabaseObject())) {
				tableModel.addItem(objects[i]);
				comboBox.addItem(objects[i]);
			}
		}
	}

	/** Shows the rows of the table model again with their checks. */
	static void reload(GuiWizardDialog page) {
		// The checks are restored before the change event, so the table repaints with them in
		// place.
		page.tableModel.restoreSelection();
		page.tableModel.fireTableDataChanged();
	}

	/** Adds the object chosen in the combo box to the list. */
	void forward(ActionEvent e) {
		// AddSelectedListener does the work with this page; reload then repaints the table with
		// its checks restored.
		new AddSelectedListener(this).actionPerformed(e);
		reload(this);
	}

	public Object[] getSelectedObjects() {
		return tableModel.getSelectedItems();
	}

	static JComboBox getComboBox(GuiWizardDialog page) {
		// These static accessors give other classes of this package access to the private combo
		// box and table model.
		return page.comboBox;
	}

	static DatabaseObjectTableModel getTableModel(GuiWizardDialog page) {
		return page.tableModel;
	}

	static Class classForName(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public Component getComponent() {
		return this;
	}

	public String getHintText() {
		return "";
	}

	public void validateData() throws Exception {
		// validateData throws when nothing is checked; the page only reports to the launcher in
		// performAction.
		if (getSelectedObjects().length == 0) {
			throw new Exception("");
		}
	}

	public void performAction() throws Exception {
		launcher.onPageCompleted(this);
	}

	public void notifyBeforeDisplay() {
	}

	public Object getPageProperty(String key) {
		return getSelectedObjects();
	}

	public void setRelativePages(WizardPage[] pages) {
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public String[] getButtonNames() {
		return null;
	}

	public boolean shouldBeVisible(JButton button) {
		return true;
	}

	public void allowToGoBack() throws Exception {
	}
}
