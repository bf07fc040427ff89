/*
 * Shows one row per column of the selected table in a scrollable JTable, where a check box turns
 * that column's value generator on or off. setModel takes the generator array from the data item's
 * secondary node, derives each generator's column and installs a new ColumnSelectionTableModel
 * over both. performAction then copies each check box's state into its generator's active flag.
 * Most of the other wizard page callbacks do nothing.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.testdatagen.ValueGenerator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * First page of the test data wizard: the columns of the selected table, each with the
 * check box that turns its value generator on or off.
 */
public class DataEntryPage extends WizardPagePanel {

	static Class textColumnClass;

	static Class booleanColumnClass;

	boolean updatingFromTable = false;

	DataWizardDocument wizardDialog;

	JTable columnTable = new JTable();

	/**
	 * Null until setModel finds generators; while it is null, handleAction changes nothing.
	 */
	ValueGenerator[] generators;

	public DataEntryPage(TestDataWizardContext context) {
		setContext(context);
		setLayout(new BorderLayout());
		add(new JScrollPane(columnTable), BorderLayout.CENTER);
		// Until setModel runs, the table has a model built from null columns and null generators.
		columnTable.setModel(new ColumnSelectionTableModel(this, null, null));
	}

	static Class loadClass(String className) {
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try {
			// Class.forName loads the class with this class's loader and initializes it.
			return Class.forName(className);
		} catch (ClassNotFoundException exc) {
			// Wrapping the checked exception in NoClassDefFoundError, an Error, means callers need
			// no catch.
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}

	public void setWizardDialog(DataWizardDocument wizardDialog) {
		this.wizardDialog = wizardDialog;
	}

	public void setModel(DataItem model) {
		super.setModel(model);
		// The node's value must be a ValueGenerator array or null, and any other type raises
		// ClassCastException.
		generators = (ValueGenerator[]) model.getSecondaryNode().getValue("");
		TEColumn[] columns = null;
		// With no generators, columns stays null and the model is built from two nulls, as in the
		// constructor.
		if (generators != null) {
			columns = new TEColumn[generators.length];
			for (int i = 0; i < generators.length; i++) {
				columns[i] = generators[i].getColumn();
			}
		}
		// Each call builds a fresh model instead of updating the one already installed.
		columnTable.setModel(new ColumnSelectionTableModel(this, columns, generators));
	}

	/** Turns each column's generator on or off as its check box in the column table stands. */
	void handleAction(ActionEvent e) {
		ColumnSelectionTableModel columns = (ColumnSelectionTableModel) columnTable.getModel();
		// The null check sits in the loop condition, so a page without generators returns at once.
		for (int i = 0; generators != null && i < generators.length; i++) {
			// Each generator is matched to its row through its column object, not through its
			// position in the table.
			generators[i].setActive(columns.isColumnSelected(generators[i].getColumn()));
		}
	}

	public Component getComponent() {
		return this;
	}

	public String getHintText() {
		return "";
	}

	public void validateData() throws Exception {
	}

	public void performAction() throws Exception {
		// Passes no event, because handleAction reads only the table model and never the event.
		handleAction(null);
	}

	public void notifyBeforeDisplay() {
	}

	public Object getPageProperty(String propName) {
		return null;
	}

	public void setRelativePages(WizardPage[] pages) {
	}

	public ImageIcon getIcon() {
		return null;
	}

	public String[] getButtonNames() {
		return new String[] { null, null, null };
	}

	public boolean shouldBeVisible(JButton button) {
		return true;
	}

	public void allowToGoBack() throws Exception {
	}
}
