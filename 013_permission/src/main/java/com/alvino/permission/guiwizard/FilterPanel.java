/*
 * Loads the database objects of the current type into a FilterableTableModel, narrows them by the
 * text in filterField and returns the checked ones as its page property. Loading is lazy:
 * notifyBeforeDisplay calls refreshFilter only while loaded is false, and setObjectType clears
 * that flag when the type changes. refreshFilter reads the accessor field, so it has to be set
 * before the page is first shown. validateData, performAction and allowToGoBack each pass this
 * page to the controller, so setController must be called before the wizard uses them.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.ModuleIconLoader;
import com.alvino.permission.nodes.PermissionNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Wizard page listing the database objects of one type, filtered by a name mask,
 * each with a checkbox for selection.
 */
public class FilterPanel extends JPanel implements WizardPage {

	static Class firstColumnClass;
	static Class secondColumnClass;

	ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon("");
	DatabaseAccessor accessor;
	PermissionNode[] userNames;
	PermissionWizard controller;
	/**
	 * The JTable shares this model, so the fireTableDataChanged call in applyFilter is what
	 * repaints the table.
	 */
	FilterableTableModel model = new FilterableTableModel(this);
	JTable table = new JTable(model);
	JTextField filterField = new JTextField();
	int objectType = DatabaseObject.TABLE;
	/**
	 * Becomes true only after a load finishes without error, so after a failed load the next
	 * display tries again.
	 */
	boolean loaded = false;

	public FilterPanel() {
		setLayout(new GridBagLayout());
		JButton apply = new JButton("");
		JButton reset = new JButton("");
		JButton refresh = new JButton("");
		JButton addItems = new JButton("");
		apply.addActionListener(new ApplyFilterAction(this));
		// Pressing Enter in the text field applies the filter in the same way as the apply button.
		filterField.addActionListener(new ApplyFilterAction(this));
		reset.addActionListener(new ResetFilterAction(this));
		refresh.addActionListener(new RefreshFilterAction(this));
		addItems.addActionListener(new AddItemsAction(this));
		add(filterField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));
		add(apply, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(reset, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
		add(new JScrollPane(table), new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		add(refresh, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
		add(addItems, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
	}

	public void setController(PermissionWizard controller) {
		this.controller = controller;
	}

	/** Sets the type of the listed objects; they are loaded again when shown. */
	public void setObjectType(int type) {
		// Setting the same type again keeps the loaded list and its checks; only a real change
		// forces a reload.
		if (type != objectType) {
			objectType = type;
			loaded = false;
		}
	}

	public Object[] getSelectedObjects() {
		return model.getSelectedItems();
	}

	/** Loads the objects of the current type from the database. */
	void refreshFilter() {
		// Items and checks are both cleared first, so no check carries over from the objects of a
		// previous type.
		model.clearItems();
		model.clearSelection();
		try {
			DatabaseObject[] objects = null;
			// Users and roles come from NodeListLoader instead of from accessor lists; objects
			// stays null on this path, so the array loop below adds nothing.
			if (objectType == DatabaseObject.USER || objectType == DatabaseObject.ROLE) {
				for (Iterator i = new NodeListLoader(accessor).loadNodes().iterator(); i.hasNext();) {
					model.addItem((DatabaseObject) i.next());
				}
			} else if (objectType == DatabaseObject.PROCEDURE) {
				objects = accessor.getProcedures();
			} else if (objectType == DatabaseObject.VIEW) {
				objects = accessor.getViews();
			} else {
				// Any type other than user, role, procedure or view, TABLE included, lists tables.
				objects = accessor.getTables();
			}
			for (int i = 0; objects != null && i < objects.length; i++) {
				model.addItem(objects[i]);
			}
			loaded = true;
		} catch (Exception e) {
			// On failure, items added before the error stay in the model and loaded stays false;
			// the filter below still runs, so the table shows whatever was loaded.
			e.printStackTrace();
		}
		applyFilter();
	}

	void applyFilter() {
		// Blanks at either end of the field are ignored when filtering.
		model.filterItems(filterField.getText().trim());
		model.fireTableDataChanged();
	}

	void resetFilter() {
		filterField.setText("");
		applyFilter();
	}

	/** Turns a name mask with the wildcards * and ? into a regular expression. */
	static String toRegex(FilterPanel panel, String mask) {
		// Each character other than * and ? is quoted on its own, so regex metacharacters in a
		// name match literally; for example the mask a*_? becomes \Qa\E.*\Q_\E., which matches
		// abc_1.
		StringBuffer regex = new StringBuffer();
		for (int i = 0; i < mask.length(); i++) {
			char c = mask.charAt(i);
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
			}
		}
		return regex.toString();
	}

	static Class classForName(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			// An unknown name is rethrown as the unchecked NoClassDefFoundError, so callers need
			// no try block.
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
		controller.onPageLeave(this);
	}

	public void performAction() throws Exception {
		controller.onPageEnter(this);
	}

	public void notifyBeforeDisplay() {
		if (!loaded) {
			refreshFilter();
		}
	}

	public Object getPageProperty(String name) {
		// The key is ignored; every property request returns the checked objects.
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
		controller.onPageFinish(this);
	}
}
