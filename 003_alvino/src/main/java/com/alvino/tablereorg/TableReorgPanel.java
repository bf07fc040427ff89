/*
 * Shows a list of database tables, each held as a ChoiceTable row, in a sortable JTable, and lets
 * the user add tables through an object browser, remove them, reorder them, check or uncheck them,
 * and export or import the list as a file. The panel is its own TableModel: getValueAt and
 * getTooltipAt read each row's metadata, and fireUpdate pushes every change to the registered
 * listeners and then restores the selection. Adding tables runs processAccessor, then a background
 * SyncStatusRunnable, then applyAndRefresh, createItems and addItem. The fields rows,
 * checkedItems, listeners, sorter and the updating flag are shared by all these paths.
 * configureTable must run whenever columnNames changes, because column renderers and widths are
 * set by column index.
 */
package com.alvino.tablereorg;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaDataConstants;
import com.alvino.ifxstudio.informix.tableeditor.TETableMetaDataExtBulk;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.XMLParser;
import com.alvino.servermanager.IconLoader2;
import com.alvino.tablereorg.ids11.ConflictDialog;
import com.alvino.tablereorg.ids11.PollingThread;
import com.alvino.tablereorg.ids11.RowUpdater;
import com.alvino.tablereorg.ids11.v2.ConstraintEntry;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * One vector, listeners, holds both the table's TableModelListeners and the external
 * ListSelectionListeners. fireUpdate and onSelectionChanged each pick out only their own kind by
 * type.
 */
public class TableReorgPanel extends JPanel implements TableModel
{
	/**
	 * Column order decides every column index. indexOfColumn looks keys up here, the constructor
	 * adds two keys only in advanced mode, and addPercentColumn appends the usage key last, and
	 * only once.
	 */
	protected Vector columnNames = new Vector();
	/**
	 * These keys are both the header text, since getColumnName returns them, and the lookup keys
	 * that getValueAt and getTooltipAt compare column indexes against.
	 */
	protected static final String selectedColumnKey = fromXorChars(toXorChars(""));
	protected static final String objectColumnKey = fromXorChars(toXorChars(""));
	protected static final String statusColumnKey = fromXorChars(toXorChars(""));
	protected static final String typeColumnKey = fromXorChars(toXorChars(""));
	protected static final String extentsColumnKey = fromXorChars(toXorChars(""));
	protected static final String sizeColumnKey = fromXorChars(toXorChars(""));
	protected static final String lockColumnKey = fromXorChars(toXorChars(""));
	protected static final String quotedColumnKey = fromXorChars(toXorChars(""));
	protected static final String caseColumnKey = fromXorChars(toXorChars(""));
	protected static final String usageColumnKey = fromXorChars(toXorChars(""));
	/**
	 * Looked up purely by position across the class, so inserting or reordering an entry shifts
	 * the meaning of every later index used below.
	 */
	private static String[] strings = new String[] {
		fromXorChars(toXorChars("")), // 0
		fromXorChars(toXorChars("")), // 1
		fromXorChars(toXorChars("")), // 2
		fromXorChars(toXorChars("")), // 3
		fromXorChars(toXorChars("")), // 4
		fromXorChars(toXorChars("")), // 5
		fromXorChars(toXorChars("")), // 6
		fromXorChars(toXorChars("")), // 7
		fromXorChars(toXorChars("")), // 8
		fromXorChars(toXorChars("")), // 9
		fromXorChars(toXorChars("")), // 10
		fromXorChars(toXorChars("")), // 11
		fromXorChars(toXorChars("")), // 12
		fromXorChars(toXorChars("")), // 13
		fromXorChars(toXorChars("")), // 14
		fromXorChars(toXorChars("")), // 15
		fromXorChars(toXorChars("")), // 16
		fromXorChars(toXorChars("")), // 17
		fromXorChars(toXorChars("")), // 18
		fromXorChars(toXorChars("")), // 19
		fromXorChars(toXorChars("")), // 20
		fromXorChars(toXorChars("")), // 21
		fromXorChars(toXorChars("")), // 22
		fromXorChars(toXorChars("")), // 23
		fromXorChars(toXorChars("")), // 24
		fromXorChars(toXorChars("")), // 25
		fromXorChars(toXorChars("")), // 26
		fromXorChars(toXorChars("")), // 27
		fromXorChars(toXorChars("")), // 28
		fromXorChars(toXorChars("")), // 29
		fromXorChars(toXorChars("")), // 30
		fromXorChars(toXorChars("")), // 31
		fromXorChars(toXorChars("")), // 32
		fromXorChars(toXorChars("")), // 33
		fromXorChars(toXorChars("")), // 34
		fromXorChars(toXorChars("")), // 35
		fromXorChars(toXorChars("")), // 36
		fromXorChars(toXorChars("")), // 37
		fromXorChars(toXorChars("")), // 38
		fromXorChars(toXorChars("")), // 39
		fromXorChars(toXorChars("")), // 40
		fromXorChars(toXorChars("")), // 41
		fromXorChars(toXorChars("")), // 42
		fromXorChars(toXorChars("")), // 43
		fromXorChars(toXorChars("")), // 44
		fromXorChars(toXorChars("")), // 45
		fromXorChars(toXorChars("")), // 46
		fromXorChars(toXorChars("")), // 47
		fromXorChars(toXorChars("")), // 48
		fromXorChars(toXorChars("")), // 49
		fromXorChars(toXorChars("")), // 50
		fromXorChars(toXorChars("")), // 51
		fromXorChars(toXorChars("")), // 52
		fromXorChars(toXorChars("")), // 53
		fromXorChars(toXorChars("")), // 54
		fromXorChars(toXorChars("")), // 55
		fromXorChars(toXorChars("")), // 56
		fromXorChars(toXorChars("")), // 57
		fromXorChars(toXorChars("")), // 58
		fromXorChars(toXorChars("")), // 59
		fromXorChars(toXorChars("")), // 60
		fromXorChars(toXorChars("")), // 61
		fromXorChars(toXorChars("")), // 62
		fromXorChars(toXorChars("")), // 63
		fromXorChars(toXorChars("")), // 64
		fromXorChars(toXorChars("")), // 65
		fromXorChars(toXorChars("")), // 66
		fromXorChars(toXorChars("")), // 67
		fromXorChars(toXorChars("")), // 68
		fromXorChars(toXorChars("")), // 69
		fromXorChars(toXorChars("")), // 70
		fromXorChars(toXorChars("")), // 71
		fromXorChars(toXorChars("")), // 72
		fromXorChars(toXorChars("")), // 73
		fromXorChars(toXorChars("")), // 74
		fromXorChars(toXorChars("")), // 75
		fromXorChars(toXorChars("")), // 76
		fromXorChars(toXorChars("")), // 77
		fromXorChars(toXorChars("")), // 78
		fromXorChars(toXorChars("")), // 79
		fromXorChars(toXorChars("")), // 80
		fromXorChars(toXorChars("")), // 81
		fromXorChars(toXorChars("")), // 82
		fromXorChars(toXorChars("")), // 83
		fromXorChars(toXorChars("")), // 84
		fromXorChars(toXorChars("")), // 85
		fromXorChars(toXorChars("")), // 86
		fromXorChars(toXorChars("")), // 87
		fromXorChars(toXorChars("")), // 88
		fromXorChars(toXorChars("")), // 89
		fromXorChars(toXorChars("")), // 90
		fromXorChars(toXorChars("")), // 91
		fromXorChars(toXorChars("")), // 92
		fromXorChars(toXorChars("")), // 93
		fromXorChars(toXorChars("")), // 94
		fromXorChars(toXorChars("")), // 95
		fromXorChars(toXorChars("")), // 96
		fromXorChars(toXorChars("")), // 97
		fromXorChars(toXorChars("")), // 98
		fromXorChars(toXorChars("")), // 99
		fromXorChars(toXorChars("")), // 100
		fromXorChars(toXorChars("")), // 101
		fromXorChars(toXorChars("")), // 102
	};
	/**
	 * Loaded once for the class and handed to the renderers through the static getters near the
	 * end.
	 */
	private static Icon tableIcon = IconLoader2.load(fromXorChars(toXorChars("")));
	private static Icon checkedIcon = IconLoader.getIcon(fromXorChars(toXorChars("")));
	private static Icon uncheckedIcon = IconLoader.getIcon(fromXorChars(toXorChars("")));
	private static Icon pendingIcon = IconLoader.getIcon(fromXorChars(toXorChars("")));
	/**
	 * Rows in model order. The table may show them in another order, so view and model indexes
	 * must always be converted through sorter.
	 */
	public Vector rows = new Vector();
	public GridBagLayout layout = new GridBagLayout();
	public JScrollPane scrollPane = new JScrollPane();
	public JTable table = new TableWindow(this);
	public JButton addButton = new JButton();
	public JButton removeButton = new JButton();
	public JButton moveUpButton = new JButton();
	public JButton moveDownButton = new JButton();
	/**
	 * Replaced on every configureTable call. viewIndex and modelIndex convert between the row the
	 * user sees and the index into rows.
	 */
	public TableSorter sorter;
	public int rowLimit;
	public Vector listeners = new Vector();
	/**
	 * While true, onSelectionChanged does not forward events. This keeps selection changes the
	 * panel makes itself (after updates, moves and removals) from reaching outside listeners.
	 */
	public boolean updating;
	public JButton exportButton = new JButton();
	public JButton importButton = new JButton();
	public PanelDocument document;
	/**
	 * The checked subset of rows. addItem checks each new item by default, onCheckAll fills it
	 * with every row and onClearChecked empties it.
	 */
	public Vector checkedItems = new Vector();
	public JButton selectAllButton = new JButton();
	public JButton clearSelectionButton = new JButton();
	/**
	 * Reused by buildKey, which clears it before each key. Only the toString copy leaves the
	 * method.
	 */
	public StringBuffer textBuffer = new StringBuffer();
	/**
	 * Overwritten by addItem with the session of the last item added, by reconnect with a
	 * duplicated session, and by setSession.
	 */
	public DatabaseSession session = null;
	public String profileName = null;
	/**
	 * Turns on two extra columns and their renderers, conflict resolution after browsing, and the
	 * PollingThread started after items are added.
	 */
	private boolean advancedMode;

	/**
	 * Same as the two-argument constructor with advanced mode off.
	 */
	public TableReorgPanel(PanelDocument document) {
		this(document, false);
	}
	
	/**
	 * Columns are listed before configureTable and addPercentColumn run, because both set
	 * renderers by column index. The usage column is added afterwards by addPercentColumn, so it
	 * always comes last.
	 */
	public TableReorgPanel(PanelDocument document, boolean advancedMode) {
		this.document = document;
		this.advancedMode = advancedMode;
		columnNames.add(selectedColumnKey);
		columnNames.add(objectColumnKey);
		columnNames.add(statusColumnKey);
		columnNames.add(typeColumnKey);
		columnNames.add(extentsColumnKey);
		columnNames.add(sizeColumnKey);
		if (ChoiceTable.MODE == 0) {
			if (advancedMode) {
				columnNames.add(quotedColumnKey);
				columnNames.add(caseColumnKey);
			}
			// A failure while building the buttons and layout is only printed. Construction then
			// goes on, so the table model is still set up.
			try {
				initComponents();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Runs even when initComponents is skipped, so the table always has this model and a
		// sorter.
		configureTable();
		addPercentColumn();
	}

	// An item whose key matches one already listed is ignored.
	public void addItem(ChoiceTable item) {
		// Linear scan. Two items count as the same table when buildKey gives equal strings, so
		// adding the same table twice from the browser or from an import leaves a single row.
		for (int i = 0; i < rows.size(); i++) {
			ChoiceTable choiceTable = (ChoiceTable) rows.elementAt(i);
			if (ChoiceTable.MODE == 0)
				if (buildKey(choiceTable.getObject()).equals(buildKey(item
						.getObject())))
					return;
		}
		rows.add(item);
		// The panel's session follows the most recently added item. reconnect later duplicates
		// this session.
		session = item.getObject().getAccessor().getSession();
		// New rows start out checked.
		checkedItems.add(item);
		fireUpdate();
	}
	
	/**
	 * Joins a login parameter, server name, database, owner and table name with dots; for example
	 * the parts a, srv, db, own and t give "a.srv.db.own.t".
	 */
	private String buildKey(DatabaseObject obj) {
		textBuffer.setLength(0);
		textBuffer.append(obj.getAccessor().getSession().getLoginParameters().getParameterValue(strings[33])).append('.');
		textBuffer.append(obj.getAccessor().getSession().getServerName()).append('.');
		textBuffer.append(obj.getAccessor().getDatabase()).append('.');
		textBuffer.append(obj.getOwner()).append('.');
		textBuffer.append(obj.getName());
		return textBuffer.toString();
	}

	/**
	 * After removal the selection moves to the row above in model order, converted to a view row.
	 * For example, removing model row 3 selects model row 2. Removing row 0, or an item not in
	 * rows (indexOf gives -1), leaves the selection as fireUpdate set it.
	 */
	public void removeItem(ChoiceTable selected) {
		int i = rows.indexOf(selected);
		rows.removeElement(selected);
		// Set so that the selection reset during fireUpdate is not passed on to outside selection
		// listeners. It is cleared in finally even if a listener throws.
		updating = true;
		try {
			fireUpdate();
		} finally {
			updating = false;
		}
		if (--i > -1)
			table.setRowSelectionInterval(sorter.viewIndex(i), sorter.viewIndex(i));
	}

	public boolean isChecked(ChoiceTable selected) {
		return checkedItems.contains(selected);
	}

	public int getItemCount() {
		return rows.size();
	}

	/**
	 * Moves an item one place by removing it and reinserting it at index minus one (up) or plus
	 * one (down). For example, moving index 2 up reinserts it at 1. The guards ignore unknown
	 * items, moving the first row up and moving the last row down.
	 */
	public void moveItem(ChoiceTable selected, boolean up) {
		int index = rows.indexOf(selected);
		if (ChoiceTable.MODE == 0) {
			if (index < 0)
				return;
			if (up) {
				if (index == 0)
					return;
			} else if (index + 1 == rows.size())
				return;
		}
		updating = true;
		try {
			rows.removeElement(selected);
			if (up)
				index--;
			else
				index++;
			rows.insertElementAt(selected, index);
			fireUpdate();
			// The new model index is converted to a view index so the moved row stays selected and
			// scrolled into view even when the table is sorted.
			index = sorter.viewIndex(index);
			table.setRowSelectionInterval(index, index);
			table.scrollRectToVisible(table.getCellRect(index, 0, true));
		} finally {
			updating = false;
		}
	}

	public ChoiceTable getItem(int index) {
		return (ChoiceTable) rows.elementAt(index);
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * In the ChoiceTable.MODE == 0 path only column 0, the check box, can be edited. Otherwise
	 * columns with an odd index are editable.
	 */
	public boolean isCellEditable(int row, int column) {
		if (ChoiceTable.MODE == 0)
			return column == 0;
		return (column & 0x1) != 0;
	}

	/**
	 * Cached for every panel because they are static. Both are loaded lazily from class names in
	 * strings, and configureTable may fill otherColumnClass first.
	 */
	static Class firstColumnClass, otherColumnClass;

	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			if (ChoiceTable.MODE == 0)
				if (firstColumnClass == null)
					firstColumnClass = loadClass(strings[1]);
			return firstColumnClass;
		} else {
			if (ChoiceTable.MODE == 0)
				if (otherColumnClass == null)
					otherColumnClass = loadClass(strings[0]);
			return otherColumnClass;
		}
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers such as
	 * getColumnClass need no try block.
	 */
	static Class loadClass(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Converts the selected view row to a model index, giving -1 when nothing is selected.
	 */
	public int getSelectedIndex() {
		int row = table.getSelectedRow();
		if (ChoiceTable.MODE == 0)
			if (row < 0)
				return -1;
		row = sorter.modelIndex(row);
		return row;
	}

	/**
	 * Returns null when nothing is selected or when the converted index is past the end of rows,
	 * which can happen while the view still shows a row that was just removed.
	 */
	public ChoiceTable getSelectedItem() {
		int row = table.getSelectedRow();
		if (ChoiceTable.MODE == 0)
			if (row < 0)
				return null;
		row = sorter.modelIndex(row);
		if (row >= rows.size())
			return null;
		return (ChoiceTable) rows.elementAt(row);
	}

	/**
	 * Each column key is tested in turn with indexOfColumn and the first match decides the value.
	 * A column matching no key gives an empty string.
	 */
	public Object getValueAt(int row, int column) {
		ChoiceTable item = getItem(row);
		int index;
		if (ChoiceTable.MODE == 0) {
			if (column == indexOfColumn(selectedColumnKey)) {
				if (checkedItems.contains(item))
					return Boolean.TRUE;
				return Boolean.FALSE;
			}
			index = indexOfColumn(objectColumnKey);
			if (column == index)
				return item.getObject();
			index = indexOfColumn(statusColumnKey);
			// Rows without a description show fixed text from strings instead of a null cell.
			if (column == index) {
				if (!item.hasDescription())
					return strings[13];
				return item.getDescription();
			}
			index = indexOfColumn(typeColumnKey);
			// This column reads the extents count from the physical properties for types other
			// than 2 and 3, and from the data properties for types 2 and 3.
			if (column == index) {
				if (item.getType() != 2 && item.getType() != 3)
					return item.getPhysicalProperties().getProperty(
							IfxTableMetaDataConstants.META_DATA_PROPERTY_NUMBER_OF_EXTENTS);
				return item.getDataProperties().getProperty(
						IfxTableMetaDataConstants.META_DATA_PROPERTY_NUMBER_OF_EXTENTS);
			}
			index = indexOfColumn(extentsColumnKey);
			// Reads the object property that setRowSize writes as a decimal string.
			if (column == index)
				return item.getObject().getProperty(strings[14]);
			index = indexOfColumn(sizeColumnKey);
			if (column == index)
				return item.getLabel();
			index = indexOfColumn(lockColumnKey);
			if (column == index) {
				Object locked = item.getAttribute(strings[12]);
				if (locked != null)
					return new Boolean(ReorgSupport.toBoolean(locked));
				return null;
			}
			index = indexOfColumn(quotedColumnKey);
			if (column == index) {
				Object quoted = item.getAttribute(strings[9]);
				if (quoted != null)
					return new Boolean(ReorgSupport.toBoolean(quoted));
				return null;
			}
			index = indexOfColumn(caseColumnKey);
			if (column == index) {
				Object sensitive = item.getAttribute(strings[15]);
				Object usage = item.getAttribute(strings[10]);
				if (sensitive != null) {
					// Both attributes must be Longs for these casts. For example, used 250 and max
					// 1000 give 25.0 used and 75.0 free. A max of 0 gives Infinity or NaN from
					// float division rather than an exception.
					Long used = (Long) item.getAttribute(strings[7]);
					Long max = (Long) item.getAttribute(strings[2]);
					float percentUsed = used.floatValue()
							/ max.floatValue() * 100.0F;
					float percentFree = (max.floatValue() - used.floatValue())
							/ max.floatValue() * 100.0F;
					// The raw float percentages, the usage and the sensitivity values are joined
					// into one string, which the column's renderer receives as its value.
					return new StringBuffer().append(percentUsed).append("")
							.append(percentFree).append("").append(usage)
							.append("").append(sensitive).toString();
				}
				if (item.getAttribute(strings[3]) == null)
					return strings[8];
				return item.getAttribute(strings[3]);
			}
			index = indexOfColumn(usageColumnKey);
			if (column != index)
				return "";
			if (!item.hasDescription())
				return "";
			// Text depends on the item type. Type 2 also includes the item's count, and unknown
			// types give an empty string.
			switch (item.getType()) {
				case 0:
					return strings[11];
				case 1:
					return strings[6];
				case 2:
					return new StringBuffer().append(strings[4]).append(item.getCount()).append("").toString();
				case 3:
					return strings[5];
				default:
					return "";
			}
		}
		return "";
	}

	/**
	 * Follows getValueAt column by column, but adds label prefixes from strings and more detail. A
	 * negative row, as when the mouse is over no row, gives an empty tooltip.
	 */
	private String getTooltipAt(int rowIndex, int columnIndex) {
		int index;
		if (rowIndex < 0) {
			return "";
		}
		else {
			ChoiceTable row = getItem(rowIndex);
			if (ChoiceTable.MODE == 0) {
				if (columnIndex == indexOfColumn(selectedColumnKey)) {
					return "";
				} else {
					index = indexOfColumn(objectColumnKey);
					if (columnIndex == index) {
						StringBuffer buffer = new StringBuffer();
						buffer.append(strings[81]);
						buffer.append(row.getObject().getName());
						buffer.append(strings[95]);
						buffer.append(strings[73]);
						buffer.append(row.getObject().getDatabase());
						buffer.append(strings[95]);
						buffer.append(strings[98]);
						buffer.append(row.getObject().getOwner());
						buffer.append(strings[95]);
						return buffer.toString();
					} else {
						index = indexOfColumn(statusColumnKey);
						if (columnIndex == index) {
							if (!row.hasDescription())
								return strings[77];
							return row.getDescription();
						} else {
							index = indexOfColumn(typeColumnKey);
							if (columnIndex == index) {
								if ((row.getType() != 2)
										&& (row.getType() != 3)) 
								{
									return (strings[78]+ row
											.getPhysicalProperties()
											.getProperty(
													IfxTableMetaDataConstants.META_DATA_PROPERTY_NUMBER_OF_EXTENTS)
											.toString());
								}
								return (strings[78] + row
										.getDataProperties()
										.getProperty(IfxTableMetaDataConstants.META_DATA_PROPERTY_NUMBER_OF_EXTENTS)
										.toString());
							}
							else {
								index = indexOfColumn(extentsColumnKey);
								if (columnIndex == index) {
									return (strings[90] + row
											.getObject()
											.getProperty(strings[14])
											.toString());
								}
								else {
									index = indexOfColumn(sizeColumnKey);
									if (columnIndex == index) {
										// When a max attribute is present, the plain label is
										// expanded to show the label, the max and the used
										// attributes.
										String result = row.getLabel();
										if (row.getAttribute(strings[2]) != null)
											result = strings[84] + result + strings[95]
													+ strings[97]
													+ row.getAttribute(strings[2]) + strings[95]
													+ strings[83]
													+ row.getAttribute(strings[7]);
										return result;
									}
									else {
										index = indexOfColumn(lockColumnKey);
										if (columnIndex == index) {
											Object locked = row.getAttribute(strings[12]);
											if (locked == null)
												return strings[96];
											if (ReorgSupport.toBoolean(row.getAttribute(strings[12])))
												return strings[99];
											return strings[92];
										}
										else {
											index = indexOfColumn(quotedColumnKey);
											if (columnIndex == index) {
												Object quoted = row.getAttribute(strings[9]);
												if (quoted == null)
													return strings[96];
												if (ReorgSupport.toBoolean(row.getAttribute(strings[9])))
													return strings[94];
												return strings[100];
											}
											else {
												index = indexOfColumn(caseColumnKey);
												if (columnIndex == index) {
													Object sensitive = row.getAttribute(strings[15]);
													if (sensitive != null) {
														Long used = (Long) row
																.getAttribute(strings[7]);
														Long max = (Long) row
																.getAttribute(strings[2]);
														float percentUsed = used.floatValue()
																/ max.floatValue() * 100.0F;
														float percentFree = (max.floatValue() - used
																		.floatValue())
																/ max.floatValue() * 100.0F;

														// The pattern comes from strings[85], so here the
														// percentages are formatted, unlike the raw floats
														// in getValueAt.
														NumberFormat format = new DecimalFormat(strings[85]);
														StringBuffer buffer = new StringBuffer();
														buffer.append(strings[101]);
														buffer.append(row.getAttribute(strings[15]));
														buffer.append(strings[91]);
														buffer.append(strings[79]);
														buffer.append(row.getAttribute(strings[10]));
														buffer.append(strings[91]);
														buffer.append(strings[88]);
														buffer.append(format.format(percentUsed));
														buffer.append(strings[91]);
														buffer.append(strings[93]);
														buffer.append(format.format(percentFree));
														buffer.append(strings[91]);
														return buffer.toString();
													}
													if (row.getAttribute(strings[3]) != null)
														return (String) row.getAttribute(strings[3]);
													return strings[86];
												}
												else {
													index = indexOfColumn(usageColumnKey);
													if (columnIndex == index) {
														// Rows of kind 4 list their constraints instead. The
														// attribute must be a Collection of ConstraintEntry,
														// and a null or empty collection gives fixed text.
														// Each entry adds its name, owner and text between
														// fixed separators.
														if (row.getKind() == 4) {
															StringBuffer buffer = new StringBuffer();
															Collection constraints = (Collection) row
																	.getAttribute(strings[102]);
															if (constraints == null)
																return strings[76];
															if (constraints.size() <= 0) {
																return strings[76];
															}
															buffer.append(strings[75]);
															if (constraints != null) {
																for (Iterator i = constraints
																		.iterator(); i
																		.hasNext();) {
																	ConstraintEntry entry = (ConstraintEntry) i
																			.next();
																	buffer.append(strings[82]);
																	buffer.append(strings[74]);
																	buffer.append(entry
																			.getName());
																	buffer.append(strings[80]);
																	buffer.append(strings[74]);
																	buffer.append(entry
																			.getOwner());
																	buffer.append(strings[80]);
																	buffer.append(strings[74]);
																	buffer.append(entry
																			.getText());
																	buffer.append(strings[80]);
																	buffer.append(strings[87]);
																}
															}
															buffer.append(strings[89]);
															return buffer.toString();
														}
														// Other kinds fall back to the same type-based text
														// as the usage column in getValueAt.
														if (!row.hasDescription())
															return "";
														switch (row.getType()) {
															case 0:
																return strings[11];
															case 1:
																return strings[6];
															case 2:
																return new StringBuffer().append(strings[4])
																		.append(row.getCount()).append("").toString();
															case 3:
																return strings[5];
															default:
																return "";
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return "";
		}
	}
	
	/**
	 * Stores the size as a string under the property that the extents column reads, then fires an
	 * update so the cell repaints.
	 */
	public void setRowSize(ChoiceTable row, long size) {
		row.getObject().putProperty(strings[14], String.valueOf(size));
		fireUpdate();
	}

	/**
	 * Only the check box column is handled. A null value is ignored, checking adds the item once,
	 * and unchecking removes it. fireUpdate still runs outside the ChoiceTable.MODE == 0 path.
	 */
	public void setValueAt(Object aValue, int row, int columnIndex) {
		if (columnIndex == 0) {
			Boolean check = (Boolean) aValue;
			if (ChoiceTable.MODE == 0) {
				if (check == null) {
					return;
				}
				ChoiceTable item = (ChoiceTable) rows.elementAt(row);
				if (check.booleanValue()) {
					if (!checkedItems.contains(item))
						checkedItems.add(item);
				} else {
					checkedItems.remove(item);
				}
			}
			fireUpdate();
		}
	}

	public String getColumnName(int columnIndex) {
		return (String) columnNames.elementAt(columnIndex);
	}

	/**
	 * Shares the listeners vector with the table model listeners. Only onSelectionChanged calls
	 * these.
	 */
	public void addSelectionListener(ListSelectionListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionListener(ListSelectionListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The scroll pane takes grid row 0, spans 100 columns and gets all extra space (fill BOTH,
	 * anchor CENTER). The buttons sit in row 1, anchored NORTHWEST, at gridx 0 to 7 in the order
	 * select all, clear, up, down, export, import, add and remove. addButtons continues from gridx
	 * 8.
	 */
	private void initComponents() throws Exception {
		setLayout(layout);
		addButton.setText(strings[61]);
		addButton.addActionListener(new AddButtonListener(this));

		removeButton.setText(strings[65]);
		removeButton.addActionListener(new RemoveButtonListener(this));
		
		moveUpButton.setText(strings[64]);
		moveUpButton.addActionListener(new ReportActionListenerFour(this));

		moveDownButton.setText(strings[63]);
		moveDownButton.addActionListener(new ReportActionListenerThree(this));
		
		exportButton.setText(strings[58]);
		exportButton.addActionListener(new ExportButtonListener(this));

		importButton.setText(strings[60]);
		if (ChoiceTable.MODE == 0) {
			importButton.addActionListener(new ImportButtonListener(this));

			// With large Windows fonts the minimum height is scaled. For example, a factor of 1.25
			// gives 150 pixels instead of 120, while the width stays 495.
			if (GUIDefaults.isWindowsLargeFont())
				setMinimumSize(new Dimension(495, (int) (GUIDefaults.getFontScaleFactor() * 120.0F)));
			else
				setMinimumSize(new Dimension(495, 120));
		}

		selectAllButton.setText(strings[59]);
		selectAllButton.addActionListener(new ReportActionListenerTwo(this));
		
		clearSelectionButton.setText(strings[62]);
		clearSelectionButton.addActionListener(new ReportActionListenerOne(this));

		add(scrollPane, new GridBagConstraints(0, 0, 100, 1, 1.0D, 1.0D, 10,
				1, new Insets(0, 0, 0, 0), 0, 0));
		add(addButton, new GridBagConstraints(6, 1, 1, 1, 0.0D, 0.0D, 18, 0,
				new Insets(5, 5, 5, 0), 0, 0));
		add(removeButton, new GridBagConstraints(7, 1, 1, 1, 0.0D, 0.0D, 18, 0,
				new Insets(5, 5, 5, 5), 0, 0));
		add(moveUpButton, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 18, 0,
				new Insets(5, 5, 5, 0), 0, 0));
		add(moveDownButton, new GridBagConstraints(3, 1, 1, 1, 0.0D, 0.0D, 18,
				0, new Insets(5, 5, 0, 5), 0, 0));
		add(exportButton, new GridBagConstraints(4, 1, 1, 1, 0.0D, 0.0D, 18, 0,
				new Insets(5, 5, 5, 0), 0, 0));
		add(importButton, new GridBagConstraints(5, 1, 1, 1, 0.0D, 0.0D, 18, 0,
				new Insets(5, 5, 5, 0), 0, 0));
		add(selectAllButton, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 18,
				0, new Insets(5, 5, 0, 0), 0, 0));
		add(clearSelectionButton, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 18,
				0, new Insets(5, 5, 0, 0), 0, 0));
		scrollPane.getViewport().add(table, null);
		configureTable();
		table.getSelectionModel().addListSelectionListener(
				new TableSelectionListener(this));
	}

	/**
	 * Extra buttons go in row 1 after the built-in ones. For example, two buttons land at gridx 8
	 * and 9. A null list adds nothing.
	 */
	public void addButtons(List buttons) {
		if (buttons != null)
			for (int i=0; i<buttons.size(); i++) {
				add((JButton) buttons.get(i), new GridBagConstraints(
						8 + i, 1, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5,
								5, 0, 0), 0, 0));
			}
	}
	
	/**
	 * Changes the checked set without firing an update, so the caller must call fireUpdate for the
	 * check boxes to repaint.
	 */
	public void setChecked(ChoiceTable item, boolean checked) {
		if (ChoiceTable.MODE == 0)
			if (checked) {
				if (checkedItems.contains(item))
					return;
				checkedItems.add(item);
			} else {
				checkedItems.remove(item);
			}
	}

	/**
	 * Setting the model rebuilds the table's columns from columnNames, so this must rerun after a
	 * column is added. Each call also wraps the table in a new sorter.
	 */
	protected void configureTable() {
		table.setModel(this);
		sorter = TableSorter.decorateTable(table);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(0);
		table.getColumnModel().getColumn(0).setCellRenderer(new CheckColumnRenderer(this));
		// Fills the shared otherColumnClass cache if getColumnClass has not done so yet, so the
		// default renderer is registered for the class the model reports.
		table.setDefaultRenderer(otherColumnClass == null ? otherColumnClass = loadClass(strings[0]) : otherColumnClass, new DefaultColumnRenderer(this));
		table.getColumnModel().getColumn(0).setPreferredWidth(30);
		if (ChoiceTable.MODE == 0)
			if (advancedMode) {
				table.getColumnModel().getColumn(indexOfColumn(quotedColumnKey)).setCellRenderer(new QuotedCellRenderer(null));
				table.getColumnModel().getColumn(indexOfColumn(caseColumnKey)).setCellRenderer(new SelectionCellRenderer(null));
			}

		ServerStudioUtils.setColumnPixelWidths(table, new int[] {});
	}
	
	/**
	 * Lets the caller set the session and profile that reconnect uses instead of the last added
	 * item's session.
	 */
	public void setSession(DatabaseSession session, String profileName) {
		this.profileName = profileName;
		this.session = session;
	}

	/**
	 * Queues the refresh on the Swing event thread instead of running it in the caller.
	 */
	public void refreshLater() {
		StudioApplication.getCurrentFrame().getCursor();
		SwingUtilities.invokeLater(new RefreshRunnable(this));
	}

	void onRefresh(ActionEvent e) {
		reconnect();
	}

	/**
	 * Opens a session if there is none, then swaps it for a duplicate made with empty properties
	 * and recycles the old one. The accessor comes from profileName when set, falling back to the
	 * default accessor if that throws SQLException.
	 */
	private void reconnect() {
		if (session == null)
			session = ConnectionManager.connect(null, null);
		if (session == null)
			return;
		Properties properties = new Properties();
		try {
			DatabaseSession s = ConnectionManager.duplicateSession(session,
					properties);
			// A null duplicate is turned into an SQLException so the same catch block shows the
			// error dialog and stops.
			if (s == null)
				throw new SQLException(strings[72]);
			ConnectionManager.recycleSession(session);
			session = s;
		} catch (SQLException ex) {
			NarrowOptionPane.showErrorDialog(this, ex.getMessage());
			ex.printStackTrace();
			return;
		}
		DatabaseAccessor accessor;
		if (profileName != null) {
			try {
				accessor = session.createAccessor(profileName);
			} catch (SQLException ex) {
				accessor = session.createAccessor();
			}
		} else
			accessor = session.createAccessor();
		processAccessor(accessor);
	}

	/**
	 * Returns early if validation fails. Otherwise it registers a reference on the session and
	 * sets showEmptyMessage to whether the list was empty before this add. That flag later decides
	 * whether the first row gets selected.
	 */
	protected void processAccessor(DatabaseAccessor accessor) {
		boolean showEmptyMessage = ReorgSupport.validate(document, accessor, true);
		if (ChoiceTable.MODE == 0)
			if (!showEmptyMessage)
				return;
			else {
				accessor.getSession().addReference(strings[23]);
				showEmptyMessage = getRowCount() == 0;
			}
		ObjectBrowserDialog browser = new ObjectBrowserDialog(accessor, new Vector(), false, 1);
		browser.setVisible(true);
		if (ChoiceTable.MODE == 0)
			if (browser.isCancelled())
				return;
		// The result is read after setVisible returns. A cancelled browser or an empty selection
		// stops the add.
		Vector objects = browser.getSelected();
		if (ChoiceTable.MODE == 0)
			if (objects.size() == 0)
				return;

		if (ChoiceTable.MODE == 0)
			if (advancedMode) {
				// In advanced mode RowUpdater fills properties on the chosen objects. Objects
				// whose strings[22] property is set count as conflicts, and an SQLException here
				// is only printed.
				RowUpdater updater = RowUpdater.forAccessor(accessor);
				try {
					updater.update(objects, null, accessor.getDatabase());
					updater.update(objects, false);
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
				List conflicts = new ArrayList();
				List nonconflicts = new ArrayList();
				for (int i=0; i<objects.size(); i++) {
					DatabaseObject obj = (DatabaseObject) objects.get(i);
					if (obj.getProperty(strings[22]) != null)
						conflicts.add(obj);
					else
						nonconflicts.add(obj);
				}
				if (conflicts.size() > 0) {
					ConflictDialog dialog = new ConflictDialog(updater, conflicts);
					dialog.setLocationRelativeTo(StudioApplication
							.getCurrentFrame());
					dialog.setModal(true);
					dialog.setVisible(true);
					// A null result from the dialog cancels the whole add. Otherwise the list is
					// rebuilt with non-conflicting objects first, then the resolved ones, which
					// can change their order.
					Collection resolved = dialog.getResult();
					if (resolved == null)
						return;
					objects.clear();
					objects.addAll(nonconflicts);
					objects.addAll(resolved);
				}
			}
		boolean delimidentSet = ServerStudioUtils.isDilimedentSetForSession(accessor);
		boolean hasUpperCase = false;
		// Once one upper-case name is found, the later names are not checked.
		for (int i=0; i<objects.size(); i++) {
			if (!hasUpperCase)
				hasUpperCase = ServerStudioUtils.containsUpperCase(((DatabaseObject) objects.get(i)).getName());
		}
		// Upper-case names need instructions only when DELIMIDENT is not set.
		if (!delimidentSet && hasUpperCase) {
			ServerStudioUtils.showDilimedentInstructions(this);
		}
		if (document != null) {
			document.syncStatus(strings[21]);
		}
		// Metadata loading runs on a new thread so the browser's event thread is not blocked. The
		// runnable receives the empty-list flag and the chosen objects.
		new Thread(new SyncStatusRunnable(this, showEmptyMessage, objects)).start();
	}

	/**
	 * Polling in advanced mode uses the first row's accessor, so it only starts once at least one
	 * row exists. The first row is selected only when the list was empty before this add.
	 */
	protected void applyAndRefresh(boolean syncStatus, Vector objects) {
		createItems(objects);
		// the rows' index and constraint states are read from the server
		if (advancedMode && getRowCount() > 0)
			new PollingThread(this, getItem(0).getAccessor(), true).start();
		if (ChoiceTable.MODE == 0)
			if (syncStatus)
				if (getRowCount() > 0)
					selectItem(getItem(0));
	}

	/**
	 * Builds metadata for all objects in one call. A null result adds nothing. Any exception,
	 * including one from addItem, is printed and shown with a prefix from strings.
	 */
	protected void createItems(Vector objects) {
		try {
			System.currentTimeMillis();
			boolean isVersion7 = ServerStudioUtils.isVersion7FeaturesEnabled();
			TETableMetaData[] metaDatas = ReorgSupport
					.buildMetaData(
							(DatabaseObject[]) objects
									.toArray(new DatabaseObject[0]), true,
							isVersion7);
			if (ChoiceTable.MODE == 0)
				if (metaDatas == null)
					return;
			TableObjectCollector collector = null;
			// A shared TableObjectCollector is only built for 30 or more tables when version 7
			// features are on. If building it fails, a message is printed and the rows are created
			// with a null collector.
			if (metaDatas.length >= 30 && ServerStudioUtils.isVersion7FeaturesEnabled())
				try {
					collector = new TableObjectCollector(metaDatas[0].getTable().getAccessor());
				} catch (Exception ex) {
					System.out.println(strings[20]);
					ex.printStackTrace();
				}
			// Without version 7 features the physical layout is loaded in bulk for all metadata
			// before the rows are created.
			if (ChoiceTable.MODE == 0)
				if (!isVersion7)
					TETableMetaDataExtBulk.getTETableMetaDataExtBulk().initPhysicalDataLayout(metaDatas);
			// Each metadata becomes a ChoiceTable passed to addItem, so tables already listed are
			// skipped and every new row starts checked.
			for (int i = 0; i < metaDatas.length; i++) {
				addItem(new ChoiceTable(metaDatas[i], collector));
				if (ChoiceTable.MODE != 0)
					break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			NarrowOptionPane.showErrorDialog(this, new StringBuffer().append(
					strings[19]).append(ex.getMessage()).toString());
		}
	}

	/**
	 * With nothing selected this passes null, which removeItem finds at no index and leaves the
	 * list unchanged.
	 */
	void onRemove(ActionEvent e) {
		removeItem(getSelectedItem());
	}

	/**
	 * Moves the selected item one row up.
	 */
	void onCheck(ActionEvent e) {
		moveItem(getSelectedItem(), true);
	}

	/**
	 * Moves the selected item one row down.
	 */
	void onUncheck(ActionEvent e) {
		moveItem(getSelectedItem(), false);
	}

	/**
	 * Returns the DatabaseObject of every row in model order. checkedItems is not consulted.
	 */
	public Vector getCheckedItems() {
		Vector v = new Vector();
		for (int i=0; i<rows.size(); i++) {
			ChoiceTable row = (ChoiceTable) rows.elementAt(i);
			if (ChoiceTable.MODE == 0)
				v.add(row.getObject());
			if (ChoiceTable.MODE != 0)
				break;
		}
		return v;
	}

	/**
	 * The selection is saved before the table is told that all rows changed, since a full-table
	 * event clears the JTable selection. It is then restored with updating set, so outside
	 * listeners hear nothing. The old flag value is put back so a caller that set it keeps it.
	 */
	public void fireUpdate() {
		TableModelEvent tableEvent = new TableModelEvent(this);
		ChoiceTable selected = getSelectedItem();
		Object listener;
		for (int i=0; i<listeners.size(); i++) {
			listener = listeners.elementAt(i);
			if (listener instanceof TableModelListener)
				((TableModelListener) listener).tableChanged(tableEvent);
		}
		boolean u = updating;
		updating = true;
		selectItem(selected);
		updating = u;
	}

	/**
	 * Forwards the event only to ListSelectionListener entries, and only when the change did not
	 * come from the panel's own updates.
	 */
	void onSelectionChanged(ListSelectionEvent e) {
		if (updating)
			return;
		Object listener;
		for (int i=0; i<listeners.size(); i++) {
			listener = listeners.elementAt(i);
			if (ChoiceTable.MODE == 0)
				if (listener instanceof ListSelectionListener)
					((ListSelectionListener) listener).valueChanged(e);
			if (ChoiceTable.MODE != 0)
				break;
		}
	}

	/**
	 * The JTable registers itself here when configureTable sets the model, so fireUpdate reaches
	 * the table through this vector.
	 */
	public void addTableModelListener(TableModelListener listener) {
		listeners.add(listener);
	}

	/**
	 * The usage column gets the properties view's width minus the widths of the columns before the
	 * one named strings[24], minus 23. For example, a width of 800 with earlier columns of 30, 200
	 * and 100 gives 447. The column key is appended once, the table is reconfigured, and the
	 * earlier selection is restored.
	 */
	public void addPercentColumn() {
		updating = true;
		
		int width = StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent().getWidth();
		for (int i=0; i<table.getColumnCount(); i++) {
			if (ChoiceTable.MODE == 0) {
				boolean isQuoting = table.getColumnName(i).equalsIgnoreCase(strings[24]);
				if (isQuoting)
					break;
				width -= table.getColumnModel().getColumn(i).getWidth();
			}
		}
		
		width -= 23;
		ChoiceTable selected = getSelectedItem();
		if (ChoiceTable.MODE == 0) {
			if (!columnNames.contains(usageColumnKey))
				columnNames.add(usageColumnKey);
			configureTable();
			table.getColumnModel().getColumn(indexOfColumn(usageColumnKey)).setCellRenderer(new PercentColumnRenderer(this));
			table.getColumnModel().getColumn(indexOfColumn(usageColumnKey)).setPreferredWidth(width);
		}
		table.getColumnModel().getColumn(indexOfColumn(usageColumnKey)).setWidth(width);
		if (ChoiceTable.MODE == 0) {
			if (selected != null)
				selectItem(selected);
			updating = false;
		}
	}

	/**
	 * Gives -1 for a key not in columnNames.
	 */
	private int indexOfColumn(String key) {
		return columnNames.indexOf(key);
	}

	/**
	 * An item not in rows leaves the selection unchanged. Otherwise its model index is converted
	 * through sorter before selecting.
	 */
	public void selectItem(ChoiceTable item) {
		int index = rows.indexOf(item);
		if (ChoiceTable.MODE == 0)
			if (index < 0)
				return;
		index = sorter.viewIndex(index);
		table.setRowSelectionInterval(index, index);
	}

	public void removeTableModelListener(TableModelListener l) {
		listeners.remove(l);
	}

	void onSave(ActionEvent e) {
		saveScript();
	}

	/**
	 * Result 0 is JFileChooser.APPROVE_OPTION. When the chosen name fails the check below, an
	 * extension cut from the filter's description is appended to the name in the current
	 * directory.
	 */
	public void saveScript() {
		JFileChooser fileChooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_TASKS));
		fileChooser.setDialogTitle(strings[37]);
		ExtensionFileFilter fileFilter = new ExtensionFileFilter(strings[35], strings[34]);
		fileChooser.addChoosableFileFilter(fileFilter);
		fileChooser.setFileFilter(fileFilter);
		int result = fileChooser.showSaveDialog(StudioApplication.getCurrentFrame());
		if (result == 0) {
			File selectedFile = fileChooser.getSelectedFile();
			if (selectedFile.getName().indexOf("") < 0) {
				String description = fileChooser.getFileFilter().getDescription();
				String directory = fileChooser.getCurrentDirectory().getPath();
				String name = selectedFile.getName();
				description = description.substring(description.indexOf("") + 1, description.indexOf(""));
				description = description.substring(description.indexOf("") + 1).trim();
				selectedFile = new File(directory + File.separator + name + "" + description);
			}
			// An existing file is overwritten only after confirmation, and answering No stops the
			// save.
			if (ChoiceTable.MODE == 0)
				if (selectedFile.exists()) {
					MessageFormat dialogMessage = new MessageFormat(strings[54]);
					Object[] dialogMessageArguments = {selectedFile.getName() };
					if (JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), dialogMessage.format(dialogMessageArguments), StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
						return;
				}
			selectedFile.getPath();
			StringBuffer contents = new StringBuffer();
			contents.append(strings[53]);
			// The header holds the number of rows. Each row then adds a block with its profile,
			// database, name, owner and type description.
			contents.append(strings[49]).append(table.getRowCount()).append(strings[43]);
			try {
				for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
					// table.getValueAt uses view rows, so the file follows the on-screen sort
					// order. Column 1 must hold the DatabaseObject, as the object column does in
					// the constructor's order.
					DatabaseObject obj = (DatabaseObject) table.getValueAt(rowIndex, 1);
					contents.append(strings[40]);
					contents.append(strings[50]);
					contents.append(strings[56]).append(obj.getAccessor().getSession().getProfile().getProfileName()).append(strings[52]);
					contents.append(strings[46]).append(
							obj.getAccessor().getDatabase()).append(strings[47]);
					contents.append(strings[57]).append(obj.getName()).append(strings[41]);
					contents.append(strings[48]).append(obj.getOwner()).append(strings[51]);
					contents.append(strings[39]).append(obj.getTypeDescription()).append(strings[55]);
					contents.append(strings[38]);
					contents.append(strings[42]);
					if (ChoiceTable.MODE != 0) {
						break;
					}
				}
				contents.append(strings[45]);
				FileOutputStream outStream = new FileOutputStream(selectedFile);
				// getBytes uses the platform default charset. Any failure while writing is shown
				// in an error dialog with a prefix from strings.
				outStream.write(contents.toString().getBytes());
				outStream.flush();
				outStream.close();
				return;
			} catch (Exception ex) {
				NarrowOptionPane.showErrorDialog(this, strings[44] + ex.getMessage());
				return;
			}
		}
	}

	void onOpen(ActionEvent e) {
		openFile();
	}

	void openFile() {
		JFileChooser fileChooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_TASKS));
		fileChooser.setDialogTitle(strings[36]);
		ExtensionFileFilter fileFilter = new ExtensionFileFilter(strings[35], strings[34]);
		fileChooser.addChoosableFileFilter(fileFilter);
		fileChooser.setFileFilter(fileFilter);
		if (fileChooser.showOpenDialog(StudioApplication.getCurrentFrame()) == JFileChooser.APPROVE_OPTION)
			loadFile(fileChooser.getSelectedFile());
	}

	/**
	 * The file is read on the calling thread. A null result counts as an error and stops before
	 * anything changes. Parsing then runs on a new thread while the buttons are disabled, and
	 * loadFromXml enables them again.
	 */
	protected void loadFile(File file) {
		String fileContents = null;
		try {
			fileContents = ServerStudioUtils.readString(file);
			if (fileContents == null)
				throw new Exception(strings[17]);
		} catch (Exception ex) {
			NarrowOptionPane.showErrorDialog(this, new StringBuffer().append(
					strings[18]).append(ex.getMessage()).toString());
			return;
		}
		setButtonsEnabled(false);
		if (document != null)
			document.syncStatus(strings[16]);
		new Thread(new LoadFileRunnable(this, fileContents)).start();
	}

	/**
	 * Select all and clear selection are not included and stay enabled during a load.
	 */
	public void setButtonsEnabled(boolean enabled) {
		addButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
		moveDownButton.setEnabled(enabled);
		moveUpButton.setEnabled(enabled);
		importButton.setEnabled(enabled);
		exportButton.setEnabled(enabled);
	}

	// Reads entries until the parser runs out of them and throws.
	void loadFromXml(String value) {
		XMLParser parser = new XMLParser(value);
		new Vector();
		int index = 0;
		StringBuffer errors = new StringBuffer();
		Vector parsedObjects = new Vector();
		try {
			// Each entry's five values are read from paths built from strings[68], the entry index
			// and a suffix. They are passed to createObject by position, so the first value is
			// looked up as a profile name.
			while (true) {
				String owner = parser.getValue(strings[68] + index
						+ strings[70]);
				String ownerName = parser.getValue(strings[68] + index
						+ strings[71]);
				String name = parser.getValue(strings[68] + index + strings[69]);
				String type = parser.getValue(strings[68] + index + strings[67]);
				String server = parser.getValue(strings[68] + index + strings[66]);
				DatabaseObject obj = createObject(owner, ownerName, name, type,
						server, errors);
				// Entries that createObject cannot build are skipped, and their reason is added to
				// errors.
				if (obj != null)
					parsedObjects.add(obj);
				index++;
			}
		} catch (Exception ex) {
			createItems(parsedObjects);
			setButtonsEnabled(true);
			if (document != null) {
				document.syncStatus(null);
			}
			if (errors.length() > 0) {
				NarrowOptionPane.showErrorDialog(this, errors.toString());
			}
			return;
		} catch (Throwable part) {
			createItems(parsedObjects);
			setButtonsEnabled(true);
			if (document != null)
				document.syncStatus(null);
			throw part;
		}
	}

	/**
	 * Returns null when the profile is unknown, when no session can be opened, or when synthesis
	 * fails, and adds a line to errors each time. A newline is only added when errors already has
	 * text, so the message never starts with a blank line.
	 */
	DatabaseObject createObject(String profile, String type, String category,
			String name, String serverType, StringBuffer errors) {
		DatabaseSession session = null;
		DatabaseObject result = null;
		try {
			if (ProfileManager.getProfile(profile) == null) {
				if (ChoiceTable.MODE == 0)
					if (errors.length() > 0)
						errors.append('\n');
				if (ChoiceTable.MODE == 0)
					errors.append(strings[32] + type + "" + category + strings[26] + profile
							+ strings[25]);
				return null;
			}
			session = ConnectionManager.connect(profile, null, 1);
			if (session == null) {
				if (ChoiceTable.MODE == 0)
					if (errors.length() > 0)
						errors.append('\n');
				if (ChoiceTable.MODE == 0)
					errors.append(strings[32] + type + "" + category + strings[28] + profile);
				return null;
			}

			DatabaseAccessor accessor = session.createAccessor(type);
			int checkedType = 1;
			// The object type passed to synthesizeObject is 22 when serverType matches strings[29]
			// ignoring case, and 1 otherwise.
			if (strings[29].equalsIgnoreCase(serverType))
				checkedType = 22;
			result = accessor.synthesizeObject(checkedType, category, name, type);
			// A null result or one named strings[31] is treated as a failure and reported through
			// the catch block.
			if (ChoiceTable.MODE == 0)
				if (result == null)
					throw new Exception(strings[27]);
			if (ChoiceTable.MODE == 0)
				if (result.getName().equals(strings[31]))
					throw new Exception(strings[27]);
			return result;
		} catch (Exception ex) {
			if (ChoiceTable.MODE == 0)
				if (errors.length() > 0)
					errors.append('\n');
			if (ChoiceTable.MODE == 0)
				errors.append(strings[30] + type + "" + category);
		}
		return null;
	}

	/**
	 * Gives classes in the package access to the private column lookup.
	 */
	static int indexOfColumnName(TableReorgPanel panel, String key) {
		return panel.indexOfColumn(key);
	}

	static Icon getTableIcon() {
		return tableIcon;
	}

	static Icon getCheckedIcon() {
		return checkedIcon;
	}

	static Icon getUncheckedIcon() {
		return uncheckedIcon;
	}

	static Icon getPendingIcon() {
		return pendingIcon;
	}

	/**
	 * Gives classes in the package access to the private tooltip builder.
	 */
	static String tooltipFor(TableReorgPanel panel, int row, int column) {
		return panel.getTooltipAt(row, column);
	}

	/**
	 * Unchecks every row and repaints through fireUpdate.
	 */
	void onClearChecked(ActionEvent e) {
		checkedItems.clear();
		fireUpdate();
	}

	/**
	 * Clearing first means each row is checked exactly once, however many rows were already
	 * checked.
	 */
	void onCheckAll(ActionEvent e) {
		checkedItems.clear();
		checkedItems.addAll(rows);
		fireUpdate();
	}

	// First step of decoding the class's string constants.
	private static char[] toXorChars(String text) {
		char[] aChar = text.toCharArray();
		int length;
		do {
			length = aChar.length;
			// Only a one-character array is changed, by XORing its single character with 0x7e.
			// Empty and longer arrays come back unchanged.
			if (length >= 2 || length == 0)
				return aChar;
		} while (length == 0);
		aChar[0] ^= 0x7e;
		return aChar;
	}

	// Second step of decoding: every character is XORed with a rotating key.
	private static String fromXorChars(char[] aChar) {
		int xorIndex = 0;
		int len = aChar.length;
		while (xorIndex < len) {
			int k = aChar[xorIndex];
			// The key repeats every five positions, so positions 0, 5, 10 and so on all use the
			// same key.
			switch (xorIndex % 5) {
				case 0:
					k ^= 48;
					break;

				case 1:
					k ^= 59;
					break;

				case 2:
					k ^= 49;
					break;

				case 3:
					k ^= 76;
					break;

				default:
					k ^= 126;
					break;
			}
			aChar[xorIndex] = (char) k;
			xorIndex++;
		}

		// Interning makes equal results share one String instance. Lookups such as
		// columnNames.indexOf still compare with equals.
		return (new String(aChar)).intern();
	}
}
