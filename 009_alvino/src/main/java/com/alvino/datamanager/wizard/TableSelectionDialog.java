/*
 * Shows a modal dialog in which the user picks a subset of data items by ticking database objects
 * in a sortable table. Setup turns each DataItem into a row keyed by its primary node's object, or
 * by its secondary node's object when there is no primary, and records the item in entryByNode.
 * Ticks reach selectedTables through SelectionTableModel, and getSelectedEntries maps them back to
 * items. Cancel clears confirmed before disposing, while Close keeps it, so callers read
 * isConfirmed after the modal dialog returns. Changing the database combo replaces the rows with
 * that database's tables.
 */
package com.alvino.datamanager.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.SourceRef;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

public class TableSelectionDialog extends SSJEDialog {
	public static final int MODE_SINGLE = 1;

	public static final int MODE_MULTIPLE = 2;

	public static final int MODE_RANGE = 3;

	public static final int MODE_ALL = 4;

	GridBagLayout layout = new GridBagLayout();

	JScrollPane tableScroll = new JScrollPane();

	JTable table = new JTable();

	JButton cancelButton = new JButton();

	JLabel databaseLabel = new JLabel();

	JComboBox databaseCombo = new JComboBox();

	/**
	 * Starts true and is cleared by cancel alone, so Close reports the selection as confirmed.
	 */
	boolean confirmed = true;

	/**
	 * Row source for SelectionTableModel; row i of the table is element i of this vector.
	 */
	Vector tables = new Vector();

	/**
	 * Holds the ticked objects, which are elements shared with tables; membership is tested with
	 * contains, so equals decides whether a row shows as ticked.
	 */
	Vector selectedTables = new Vector();

	/**
	 * Used by loadDatabases and loadTables; each reload replaces it with an accessor for the
	 * database chosen in the combo.
	 */
	DatabaseAccessor accessor;

	// true while the dialog is being set up; database changes are ignored then
	boolean ready = true;

	JButton closeButton = new JButton();

	/**
	 * Maps each row's DatabaseObject to the DataItem it came from; populateTables adds an entry
	 * for every row it creates, and getFilePath and getSelectedEntries read it.
	 */
	HashMap entryByNode = new HashMap();

	boolean modified;

	JLabel messageLabel = new JLabel();

	JButton addAllButton = new JButton();

	JButton clearButton = new JButton();

	int selectedIndex = -1;

	/**
	 * The application's current frame becomes the owner and the true argument makes the dialog
	 * modal; all building happens in populateTables.
	 */
	public TableSelectionDialog(Vector v) {
		super(StudioApplication.getCurrentFrame(), true);
		populateTables(v);
	}

	protected void populateTables(Vector v) {
		// Errors during this block are printed and swallowed, so sorting, column widths and
		// clearing ready still run on a table that may be only partly filled.
		try {
			layoutComponents();
			setTitle(decryptString(""));
			setModal(true);
			setSize(450, 400);
			this.setLocationRelativeTo(null);
			String[] headers = getColumnHeaders();
			// The model is installed before rows are added; because it reads the tables vector
			// live, the rows added below appear without a change event.
			table.setModel(new SelectionTableModel(this, headers));
			DataItem entry = null;
			// Items whose primary and secondary nodes are both null get no row.
			for (int i = 0; i < v.size(); i++) {
				entry = (DataItem) v.elementAt(i);
				SourceRef ref = entry.getPrimaryNode();
				if (ref != null) {
					tables.add(entry.getPrimaryNode().getDatabaseObject());
					entryByNode.put(entry.getPrimaryNode().getDatabaseObject(), entry);
				} else {
					ref = entry.getSecondaryNode();
					if (ref != null) {
						tables.add(entry.getSecondaryNode().getDatabaseObject());
						entryByNode.put(entry.getSecondaryNode().getDatabaseObject(), entry);
					}
				}
			}
			// The database selector starts hidden, since these rows come from the given items and
			// not from a chosen database.
			setDatabaseSelectorVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TableSorter.decorateTable(table);
		// Widths are scaled only under Windows large fonts; with a factor of 1.5, column 0 gets
		// (int) 22.5 = 22 pixels and column 2 gets 105.
		float factor = 1;
		if (GUIDefaults.isWindowsLargeFont()) {
			factor = GUIDefaults.getFontScaleFactor();
		}
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getColumnModel().getColumn(0).setPreferredWidth((int) (15 * factor));
		table.getColumnModel().getColumn(0).setWidth((int) (15 * factor));
		table.getColumnModel().getColumn(1).setPreferredWidth((int) (120 * factor));
		table.getColumnModel().getColumn(1).setWidth(120);
		// Columns 2 and 3 are sized only when the headers create them, so an override of
		// getColumnHeaders with fewer entries does not index past the column model.
		if (table.getColumnCount() >= 3) {
			table.getColumnModel().getColumn(2).setPreferredWidth((int) (70 * factor));
			table.getColumnModel().getColumn(2).setWidth((int) (70 * factor));
		}
		if (table.getColumnCount() >= 4) {
			table.getColumnModel().getColumn(3).setPreferredWidth((int) (140 * factor));
			table.getColumnModel().getColumn(3).setWidth((int) (140 * factor));
		}
		// From here on, combo events reach loadTables.
		ready = false;
	}

	/**
	 * Returns four headers, so the table has four columns: a tick column titled with a single
	 * space, then name, owner and path; subclasses can override this to change the count.
	 */
	protected String[] getColumnHeaders() {
		return new String[] { " ", decryptString(""), decryptString(""), decryptString(""), };
	}

	/**
	 * Appends every database name from the accessor to the combo and selects the accessor's
	 * current database; on SQLException the stack trace is printed and the combo keeps any names
	 * already added.
	 */
	private void loadDatabases() {
		try {
			String databases[] = accessor.getDatabases();
			for (int i = 0; i < databases.length; i++) {
				databaseCombo.addItem(databases[i]);
			}
			databaseCombo.setSelectedItem(accessor.getDatabase());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setDatabaseSelectorVisible(boolean b) {
		this.databaseLabel.setVisible(b);
		this.databaseCombo.setVisible(b);
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Builds a new vector in selection order by mapping each ticked object back to its DataItem
	 * through entryByNode; an object with no entry contributes null.
	 */
	public Vector getSelectedEntries() {
		Vector v = new Vector();
		for (int i = 0; i < selectedTables.size(); i++) {
			v.add(entryByNode.get(selectedTables.elementAt(i)));
		}
		return v;
	}

	private void layoutComponents() throws Exception {
		// The combo is 21 pixels high unless Windows large fonts supply a field height.
		int height = 21;
		if (GUIDefaults.isWindowsLargeFont()) {
			height = GUIDefaults.getFieldHeight();
		}
		getContentPane().setLayout(layout);
		// Each button and the combo are wired to a small listener class that calls back into the
		// matching method of this dialog.
		cancelButton.setText(decryptString(""));
		cancelButton.addActionListener(new CancelListener(this));
		databaseLabel.setDebugGraphicsOptions(0);
		databaseLabel.setText(decryptString(""));
		databaseCombo.addActionListener(new DatabaseChangeListener(this));
		closeButton.setText(decryptString(""));
		closeButton.addActionListener(new CloseListener(this));
		databaseCombo.setMinimumSize(new Dimension(150, height));
		databaseCombo.setPreferredSize(new Dimension(150, height));
		messageLabel.setRequestFocusEnabled(true);
		messageLabel.setText(decryptString(""));
		addAllButton.setText(decryptString(""));
		addAllButton.addActionListener(new AddAllListener(this));
		clearButton.setText(decryptString(""));
		clearButton.addActionListener(new ClearListener(this));
		// Grid layout: row 0 holds the message, row 1 the database label and combo, row 2 the
		// table scroll pane, whose weights of 1.0 give it all extra space, and row 3 the buttons.
		getContentPane().add(tableScroll, new GridBagConstraints(0, 2, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(databaseLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(messageLabel, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		getContentPane().add(closeButton, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		// The horizontal weight of 1.0 and the NORTHEAST anchor push Cancel right, next to Close
		// in column 3.
		getContentPane().add(cancelButton, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		getContentPane().add(databaseCombo, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		getContentPane().add(addAllButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
		getContentPane().add(clearButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		tableScroll.setViewportView(table);
	}

	/**
	 * Selects every table, the choice a new selection starts from.
	 */
	public void selectDefault() {
		selectAll(null);
	}

	/**
	 * The message label is enabled or disabled together with the table.
	 */
	public void setTableEnabled(boolean enabled) {
		table.setEnabled(enabled);
		getMessageLabel().setEnabled(enabled);
	}

	void cancel(ActionEvent e) {
		confirmed = false;
		dispose();
	}

	void onDatabaseChanged(ActionEvent e) {
		if (ready) {
			return;
		}
		loadTables();
	}

	public void setMessage(String text) {
		messageLabel.setText(text);
	}

	/**
	 * Rows and ticks are cleared only after getTables returns, so if it throws the old rows stay;
	 * the accessor may already have been replaced by then. Any failure is shown in a modal error
	 * box with the exception message appended to a prefix.
	 */
	private void loadTables() {
		try {
			// The new accessor comes from the current accessor's session, for the database name
			// selected in the combo.
			accessor = accessor.getSession().createAccessor((String) databaseCombo.getSelectedItem());
			DatabaseObject[] tables = accessor.getTables(false);
			this.tables.clear();
			selectedTables.clear();
			this.tables.addAll(Arrays.asList(tables));
			// The model fires no events, so the JTable is told directly that all rows changed.
			table.tableChanged(new TableModelEvent(table.getModel()));
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, new StringBuffer().append(decryptString("")).append(ex.getMessage())
					.toString(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	void close(ActionEvent e) {
		dispose();
	}

	/**
	 * Appends every row object to the selection and ignores e, so selectDefault can pass null.
	 */
	void selectAll(ActionEvent e) {
		selectedTables.addAll(tables);
		table.tableChanged(new TableModelEvent(table.getModel()));
	}

	/**
	 * Empties the selection, then redraws every row.
	 */
	void deselectAll(ActionEvent e) {
		selectedTables.clear();
		table.tableChanged(new TableModelEvent(table.getModel()));
	}

	/**
	 * These protected accessors expose the buttons and the message label to subclasses.
	 */
	protected JButton getCancelButton() {
		return cancelButton;
	}

	protected JButton getCloseButton() {
		return closeButton;
	}

	protected JButton getAddAllButton() {
		return addAllButton;
	}

	protected JButton getClearButton() {
		return clearButton;
	}

	protected JLabel getMessageLabel() {
		return messageLabel;
	}

	/**
	 * A failed Class.forName is rethrown as NoClassDefFoundError, an unchecked Error, so
	 * getColumnClass needs no try block.
	 */
	static Class loadClass(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Filled lazily by SelectionTableModel.getColumnClass and shared by every model instance.
	 */
	static Class booleanClass;

	static Class stringClass;

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decryptString(String string) {
		char[] crypted = string.toCharArray();
		int length = crypted.length;
		int i = 0;
		while (i < length) {
			// Each character is XORed with the key character at index i % 5, so applying the
			// method twice returns the input.
			crypted[i] = ((char) (crypted[i] ^ "r\025\001\ff".charAt(i % 5)));
			i++;
		}
		return new String(crypted);
	}
}
