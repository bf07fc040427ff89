/*
 * Turns the rows of a Settings table into statements for each chosen target, runs them on a
 * background SqlScriptRunner and shows the outcome in a sortable table with a detail area.
 * setResults builds the statements and clears started. notifyBeforeDisplay queues a
 * ProcessRunnable on the event thread. processResults starts the runner only when statements exist
 * and no run has begun for them. The static accessors expose the private table, label and detail
 * area, and the statement and text fields, to other classes of the package.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.ModuleIconLoader;
import com.alvino.permission.PermissionItem;
import com.alvino.permission.Settings;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Last page of the PermissionWizardLauncher: runs the statements that give each
 * chosen user or role the permissions of the source one, listing the result of
 * each statement with its details and keeping a log that can be saved.
 */
public class ResultsPanel extends JPanel implements WizardPage {

	static Class firstColumnClass;
	static Class secondColumnClass;

	ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon("");
	MessageTableModel tableModel = new MessageTableModel(this);
	/**
	 * 100 is only the starting capacity; the buffer grows as needed.
	 */
	StringBuffer log = new StringBuffer(100);
	Component dialogParent = this;
	Settings settings;
	boolean running = false;
	boolean hasChanges = false;
	String[] statements;
	/**
	 * Guards processResults so that one set of statements starts at most one runner; setResults
	 * sets it back to false.
	 */
	boolean started = false;

	private JTable resultsTable = new JTable(tableModel);
	private JLabel statusLabel = new JLabel("");
	private JTextArea detailArea = new JTextArea();
	private String statement;
	private String currentText;

	public ResultsPanel() {
		setLayout(new GridBagLayout());
		// Boolean columns are drawn by IconCellRenderer instead of the default check box.
		resultsTable.setDefaultRenderer(Boolean.class, new IconCellRenderer(this));
		TableSorter.wrapTable(resultsTable);
		resultsTable.getSelectionModel().addListSelectionListener(new SelectionDetailListener(this));
		detailArea.setEditable(false);
		JButton saveButton = new JButton("");
		saveButton.addActionListener(new SaveLogAction(this));
		add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
		add(new JScrollPane(resultsTable), new GridBagConstraints(0, 1, 1, 1, 1.0, 2.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
		add(new JScrollPane(detailArea), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
		add(saveButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	/** Builds, for each chosen user or role, the statements giving it the source one's permissions. */
	public void setResults(Object[] selections) {
		Vector all = new Vector();
		for (int i = 0; i < selections.length; i++) {
			// A new array is made for each target, sized to the current row count; with 3 rows and
			// 2 targets, the loop builds 2 arrays of 3 items each.
			PermissionItem[] items = new PermissionItem[settings.getRowCount()];
			for (int j = 0; j < items.length; j++) {
				items[j] = settings.entryAt(j).copy();
				// Each item takes the target's name as its value, and describeEntries then turns
				// the items into that target's statements.
				items[j].value = ((DatabaseObject) selections[i]).getName();
			}
			String[] s = settings.describeEntries(items);
			// All of one target's statements are added before the next target's, so the order
			// follows the selections and then the rows.
			for (int j = 0; j < s.length; j++) {
				all.add(s[j]);
			}
		}
		// An empty selection gives an empty array, not null, so processResults will still start a
		// runner.
		statements = (String[]) all.toArray(new String[0]);
		started = false;
	}

	static void processResults(ResultsPanel panel) {
		// Returns at once when a run has already started for these statements or setResults has
		// never been called.
		if (panel.started || panel.statements == null) {
			return;
		}
		// started is set before the thread starts, so a second call made during the run stops at
		// the check above.
		panel.started = true;
		// The statements run on a new thread, not on the event thread.
		new Thread(new SqlScriptRunner(panel, panel.statements)).start();
	}

	static void setStatement(ResultsPanel panel, String statement) {
		panel.statement = statement;
	}

	static String getStatement(ResultsPanel panel) {
		return panel.statement;
	}

	static void setCurrentText(ResultsPanel panel, String text) {
		panel.currentText = text;
	}

	static String getCurrentText(ResultsPanel panel) {
		return panel.currentText;
	}

	static void appendLog(ResultsPanel panel, String text) {
		// This adds to currentText, not to the log buffer.
		panel.currentText = panel.currentText + text;
	}

	static JLabel getStatusLabel(ResultsPanel panel) {
		return panel.statusLabel;
	}

	static MessageTableModel getResultsModel(ResultsPanel panel) {
		return panel.tableModel;
	}

	static JTable getResultsTable(ResultsPanel panel) {
		return panel.resultsTable;
	}

	static JTextArea getDetailArea(ResultsPanel panel) {
		return panel.detailArea;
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
	}

	public void performAction() throws Exception {
	}

	public void notifyBeforeDisplay() {
		// The work is put on the event queue instead of being run inside this call.
		SwingUtilities.invokeLater(new ProcessRunnable(this));
	}

	public Object getPageProperty(String key) {
		return null;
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
		// Throws while running is true, so the back step fails during a run.
		if (running) {
			throw new Exception();
		}
	}
}
