/*
 * Modal dialog listing the tables of the database chosen in a combo box. The constructor builds
 * the layout, installs an ObjectTableModel and fills the combo from accessor.getDatabases(). It
 * then calls loadTables, which swaps in an accessor for the chosen database and reloads
 * availableTables while emptying selectedTables. The add and remove handlers copy all tables into
 * selectedTables or clear it, and each change ends with a whole-table tableChanged so the view
 * rereads the model. Callers read isConfirmed and getSelectedTables once the dialog has been
 * disposed.
 */
package com.alvino.datamanager.wizard;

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

/**
 * Display a list of all tables from
 * the current database.  The user may
 * select one or more tables, which can
 * then be processed by the code that
 * opened the dialog.
 */
public class TableSelectionDialog2 extends SSJEDialog
{
	/**
	 * Stays true until the end of the constructor; onRefresh does nothing while it is set.
	 */
	boolean initializing = true;
	
	/**
	 * The constructor replaces this with a three-entry array after the databases are loaded.
	 */
	String[] labels = { " ", 
			decodeString(""),
			decodeString(""), 
			decodeString(""),
			decodeString("")
	};
	
	GridBagLayout layout = new GridBagLayout();
	JScrollPane scrollPane = new JScrollPane();
	JTable table = new JTable();
	JButton okButton = new JButton();
	JLabel databaseLabel = new JLabel();
	JComboBox databaseCombo = new JComboBox();
	boolean confirmed = true;
	Vector availableTables = new Vector();
	Vector selectedTables = new Vector();
	/**
	 * Replaced on every loadTables with an accessor for the selected database, so later calls use
	 * that database.
	 */
	DatabaseAccessor accessor;
	JButton refreshButton = new JButton();
	/**
	 * Used only when filtering is true: getSelectedTables then treats the entries of
	 * selectedTables as keys into this map.
	 */
	HashMap tableByName = new HashMap();
	boolean filtering = false;
	JLabel statusLabel = new JLabel();
	JButton addButton = new JButton();
	JButton removeButton = new JButton();
	int selectedIndex = -1;

public TableSelectionDialog2(DatabaseAccessor accessor)
{
	// Parent is the current application frame; the second argument makes the dialog modal.
	super(StudioApplication.getCurrentFrame(), true);

	this.accessor = accessor;
	
	try
	{
		buildLayout();
		setTitle( decodeString("") );
		setModal(true);
		setSize(450, 400);
		setLocationRelativeTo(null);

		// Installed before loading, because loadTables fires events built from table.getModel().
		table.setModel(new ObjectTableModel(this));

		loadDatabases();
		
		labels = new String[] { " ", 
				decodeString(""), 
				decodeString("")};
		
		// load the tables of the selected database
		loadTables();
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}

	// Scale column widths for large fonts
	float scale = 1.0f;
	if (GUIDefaults.isWindowsLargeFont())
		scale = GUIDefaults.getFontScaleFactor();
	
	TableSorter.decorateTable(table);

	// With auto-resize off, the widths set below are kept rather than stretched to the viewport,
	// and a horizontal scrollbar appears when the columns are too wide.
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	table.getColumnModel().getColumn(0).setPreferredWidth((int)(10.0f * scale));
	table.getColumnModel().getColumn(0).setWidth((int)(10.0f * scale));

	table.getColumnModel().getColumn(1).setPreferredWidth((int)(120.0f * scale));
	table.getColumnModel().getColumn(1).setWidth((int)(120.0f * scale));

	table.getColumnModel().getColumn(2).setPreferredWidth((int)(70.0f * scale));
	table.getColumnModel().getColumn(2).setWidth((int)(70.0f * scale));

	if(table.getColumnCount() > 2)
	{
		table.getColumnModel().getColumn(2).setPreferredWidth((int)(70.0f * scale));
		table.getColumnModel().getColumn(2).setWidth((int)(70.0f * scale));
	}
	
	if(table.getColumnCount() > 3)
	{
		table.getColumnModel().getColumn(4).setPreferredWidth((int)(140.0f * scale));
		table.getColumnModel().getColumn(4).setWidth((int)(140.0f * scale));
	}
	
	initializing = false;
}

private void loadDatabases()
{
	try
	{
		// If getDatabases throws, the error is printed and the combo stays empty or partly filled.
		String[] names = accessor.getDatabases();
		for(int i = 0; i < names.length; i++)
		{
			this.databaseCombo.addItem(names[i]);
		}
		// A non-editable JComboBox ignores setSelectedItem for a value that is not in its list.
		this.databaseCombo.setSelectedItem(accessor.getDatabase());
	}
	catch(SQLException ex)
	{
		ex.printStackTrace();
	}
}

public void setControlsVisible(boolean visible)
{
	// Only the database label and combo are affected; the table and buttons stay visible.
	this.databaseLabel.setVisible(visible);
	this.databaseCombo.setVisible(visible);
}

public boolean isConfirmed()
{
	return confirmed;
}

public Vector getSelectedTables()
{
	// Each key is mapped through tableByName, and a key missing from the map gives a null element.
	if ( filtering )
	{
		Vector newSelections = new Vector();
		for(int i = 0; i < selectedTables.size(); ++i)
		{
			newSelections.add( tableByName.get( selectedTables.elementAt(i)));
		}
		
		return newSelections;
	}
	else
		return selectedTables;
}

private void buildLayout()
throws Exception
{
	// Grid rows: status line (0), database label and combo (1), table scroll pane (2), add,
	// remove, OK and refresh buttons (3). Only the scroll pane has weighty, so it takes extra
	// height. okButton's weightx 1.0 takes the spare width in the button row.
	this.getContentPane().setLayout(layout);
	okButton.setText(decodeString(""));
	okButton.addActionListener(new SelectionActionListenerA(this));
	databaseLabel.setDebugGraphicsOptions(0);
	databaseLabel.setText(decodeString(""));
	databaseCombo.addActionListener(new SelectionActionListenerB(this));
	refreshButton.setText(decodeString(""));
	refreshButton.addActionListener(new SelectionActionListenerC(this));

	// Scale fields if required for large font
	if ( GUIDefaults.isWindowsLargeFont())
	{
		// With large fonts the combo uses the font-based field height instead of the fixed 21
		// pixels below.
		databaseCombo.setMinimumSize(new Dimension(150, GUIDefaults.getFieldHeight()));
		databaseCombo.setPreferredSize(new Dimension(150, GUIDefaults.getFieldHeight()));
	}
	else
	{
		databaseCombo.setMinimumSize(new Dimension(150, 21));
		databaseCombo.setPreferredSize(new Dimension(150, 21));
	}
	
	statusLabel.setRequestFocusEnabled(true);
	statusLabel.setText(decodeString(""));
	addButton.setText(decodeString(""));
	addButton.addActionListener(new SelectionActionListenerD(this));
	removeButton.setText(decodeString(""));
	removeButton.addActionListener(new SelectionActionListenerE(this));
	this.getContentPane().add(scrollPane, new GridBagConstraints(0, 2, 4, 1, 1.0, 1.0, 
		GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	this.getContentPane().add(databaseLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
	this.getContentPane().add(statusLabel, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, 
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
	this.getContentPane().add(refreshButton, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, 
		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
	this.getContentPane().add(okButton, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, 
		GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
	this.getContentPane().add(databaseCombo, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, 
		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
	this.getContentPane().add(addButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
	this.getContentPane().add(removeButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 
		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

	scrollPane.getViewport().add(table,
	 null);
}

void onOk(ActionEvent e)
{
	confirmed = false;
	dispose();
}

void onRefresh(ActionEvent e)
{
	// Combo events fired while loadDatabases adds and selects items arrive before construction
	// ends, and this guard stops them from reloading.
	if(initializing) return;
	
	loadTables();
}

public void setStatus(String message)
{
	statusLabel.setText(message);
}

private void loadTables()
{
	try
	{
		// The new accessor comes from the same session, opened on the database now chosen in the
		// combo.
		accessor = accessor.getSession().createAccessor(
			(String)databaseCombo.getSelectedItem());
		DatabaseObject[] objects = accessor.getTables(false);
		availableTables.clear();
		// The old selection is dropped because it belonged to the previous database's list.
		selectedTables.clear();
		availableTables.addAll(Arrays.asList(objects));
		// An event built only from the model marks all rows as changed, so the view rereads
		// everything.
		table.tableChanged(new TableModelEvent(table.getModel()));
	}
	catch(Exception ex)
	{
		// If the accessor or table lookup throws, the error is shown and both Vectors keep their
		// previous contents.
		JOptionPane.showMessageDialog(this, decodeString("")
			+ ex.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
	}
}

void onCancel(ActionEvent e)
{
	this.dispose();
}

void onAddTables(ActionEvent e)
{
	// Every available table is appended. Vector allows duplicates, so pressing add again repeats
	// each entry.
	selectedTables.addAll(availableTables);
	
	table.tableChanged(new TableModelEvent(table.getModel()));
}

void onRemoveTables(ActionEvent e)
{
	selectedTables.clear();
	
	table.tableChanged(new TableModelEvent(table.getModel()));
}

static Class cachedClass1;
static Class cachedClass2;

static Class classForName(String className)
{
	// a blank name names no particular class
	if (className.length() == 0) return Object.class;
	// An empty name maps to Object.class, and an unknown class becomes an unchecked
	// NoClassDefFoundError.
	try { return Class.forName(className); }
	catch(ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
}

    // XORs each character with a repeating five-value key
    private static String decodeString(String s) {
        // The key cycles with the index: index 3 gives 3 % 5 = 3, so key 88.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }

        return new String(chars);
    }
}
