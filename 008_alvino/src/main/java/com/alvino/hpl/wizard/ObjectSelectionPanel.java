/*
 * Shows rows of an ItemTableModel in a sortable JTable and acts as that table's TableModel, so
 * each cell value is built on demand from the ConfigRow rows. Checked state lives apart from the
 * rows, in checkedItems, and per-row text lives in labelsByItem. Toolbar buttons reach the onX
 * handlers through small listener objects that hold this panel. Row changes go through
 * fireTableChanged, which notifies listeners and restores the selection. The suppressEvents flag
 * keeps programmatic selection changes from reaching selection listeners. A combo names or picks
 * the Batch that every row shares, and getOrCreateModel saves a newly named Batch through the
 * first row's connection.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.ifxstudio.dbtools.ItemTableModel;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.explorer.ModuleIconLoader;
import com.alvino.hpl.explorer.TableExplorerNode;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.DbSchema;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.util.ObjectReportUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ObjectSelectionPanel extends JPanel implements TableModel
{
	private static final String emptyTitle                 = "";
	private static final String emptyHeader                = "";
	private static final String emptyPrompt            = "";
	private static final String emptyStatus              = "";
	private static final String emptyHint = "";
	private static final String emptyNote   = "";
	public static final String emptyCaption                  = "";
	/**
	 * Defines the column order used by getColumnCount, getColumnName and indexOfColumn.
	 * updateColumnWidths may append one more entry if that name is absent.
	 */
	Vector columnNames = new Vector();
	/**
	 * Maps a ConfigRow to the PendingEdit that setLabelText stored for it. getValueAt reads its
	 * text, and reset empties the whole map.
	 */
	HashMap labelsByItem = new HashMap();
	/**
	 * The icons are loaded once, when the class loads, and are handed out by the static getters
	 * near the end of the class.
	 */
	private static Icon extraIcon  = IconLoader.getIcon(decodeString(""));
	private static Icon synonymIcon  = ModuleIconLoader.getIcon(decodeString(""));
	private static Icon tableIcon  = IconLoader.getIcon(decodeString(""));
	private static Icon viewIcon  = IconLoader.getIcon(decodeString(""));
	private static Icon synonymTableIcon = ModuleIconLoader.getIcon(decodeString(""));
	private static Icon obsoleteTableIcon = IconLoader.getIcon(decodeString(""));
	private static Icon newItemIcon  = IconLoader.getIcon(decodeString(""));
	/**
	 * The Batch the rows belong to. It is set from the first row by loadModelCombo, by
	 * getOrCreateModel when a name is entered or reused, or by setModel.
	 */
	Batch currentModel = null;
	GridBagLayout layout = new GridBagLayout();
	JScrollPane scrollPane = new JScrollPane();
	JTable table = new JTable();
	JButton addButton = new JButton();
	JButton removeButton = new JButton();
	JButton checkButton = new JButton();
	JButton uncheckButton = new JButton();
	/**
	 * Replaced on every configureTable call. It converts the table's selected row index through
	 * viewIndex before rows are looked up.
	 */
	TableSorter sorter;
	/**
	 * Read by wrapObject. A value of 2 builds mode-1 rows that hold a first reference; any other
	 * value builds mode-2 rows that hold a second reference.
	 */
	int kind;
	/**
	 * Holds both table-model and selection listeners in one list. Dispatch filters by instanceof,
	 * so an object that implements both interfaces receives both kinds of event.
	 */
	Vector listeners = new Vector();
	/**
	 * While true, onSelectionChanged drops events. Code that moves the selection itself sets it,
	 * so listeners do not see the intermediate selections.
	 */
	boolean suppressEvents;
	PanelDocument document;
	/**
	 * Starts out holding every row passed to the constructor, so all initial rows begin checked.
	 * Membership is tested with contains.
	 */
	Vector checkedItems = new Vector();
	JButton selectAllButton = new JButton();
	JButton refreshButton = new JButton();
	JButton upButton = new JButton();
	JButton downButton = new JButton();
	JButton nextButton = new JButton();
	JButton backButton = new JButton();
	JLabel hintLabel = new JLabel();
	JPanel hintPanel = new JPanel();
	boolean jobsRunning;
	boolean dirty;
	/**
	 * Reused by buildKey for every call. The key is copied out with toString before the buffer is
	 * cleared again.
	 */
	StringBuffer keyBuffer = new StringBuffer();
	/**
	 * Cached after first use. onConnect takes it from the first row's context or opens a new
	 * connection, importTables opens one only while it is null, and later calls reuse it.
	 */
	DatabaseSession session = null;
	ItemTableModel dataModel;
	public static final Object propertyKey = decodeString("");
	boolean unusedFlag;
	JLabel label = new JLabel();
	JComboBox combo = new JComboBox();
	/**
	 * Set once loadModelCombo has filled the combo. After that, later calls return at once, so
	 * rows added later do not refill it.
	 */
	boolean initialized = false;

	/**
	 * Filled lazily by getColumnClass with a class that classForName resolves by name. It stays
	 * cached for all instances.
	 */
	static Class columnClassZero;

	static Class columnClassOther;

	public void setDocument(PanelDocument doc)
	{
		this.document = doc;
	}

	/**
	 * An editable combo is read from its editor, because typed text that has not been committed is
	 * not yet the selected item. A null value becomes "", and surrounding blanks are trimmed, so "
	 * sales " gives "sales".
	 */
	private String getComboText()
	{
		Object comboValue = null;
		if (combo.isEditable())
			comboValue = combo.getEditor().getItem();
		else
			comboValue = combo.getSelectedItem();
		comboValue = comboValue == null ? "" : comboValue;
		return comboValue.toString().trim();
	}

	/**
	 * Fails when there are no rows, because the size limit comes from the first row's repository
	 * via DbSchema.lookupColumnType. A locked combo always passes. An editable one fails on empty
	 * text or text longer than the limit; for a limit of 18 and a 20-character name, the message
	 * includes the name and 18.
	 */
	private boolean validateComboText()
	{
		ModelRepository model = this.getFirstModel();
		if (model == null)
			return false;
		String comboText = getComboText();
		int maxSize = DbSchema.lookupColumnType(model.getCount(), 0);
		if (combo.isEditable())
		{
			if (comboText.length() == 0 || comboText.length() > maxSize)
			{
				String message = decodeString("");
				if (comboText.length() > maxSize)
					message = new StringBuffer().append(decodeString("")).append(comboText).append(decodeString("")).append(maxSize).toString();
				JOptionPane.showMessageDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument()
						.getJComponent(), message,
						StudioApplication.getTitle(), JOptionPane.OK_OPTION);
				return false;
			}
		}
		return true;
	}

	/**
	 * Searches the first row's repository states in order and returns the first whose label
	 * matches, ignoring case. It returns null when there are no rows or no match.
	 */
	private Batch findModelByName(String name)
	{
		ModelRepository model = getFirstModel();
		if (model == null)
			return null;
		Vector states = model.getStates();
		for (int i = 0; i < states.size(); i++)
		{
			Batch st = (Batch) states.elementAt(i);
			if (st.getLabel().equalsIgnoreCase(name))
				return st;
		}
		return null;
	}

	/**
	 * Only row 0 is consulted. It returns null when the table is empty.
	 */
	private ModelRepository getFirstModel()
	{
		if (dataModel.getRowCount() > 0)
		{
			ConfigRow cr = dataModel.getRow(0);
			return cr.getModel();
		} else
		{
			return null;
		}
	}

	/**
	 * Returns null when there are no rows. If the combo text equals the fixed entry that
	 * loadModelCombo adds, it returns a fresh Batch from createSaved without saving it. A locked
	 * combo returns currentModel as it is. An editable combo validates the name, builds a new
	 * Batch and saves it; if a Batch with that name exists, it asks first and reuses the existing
	 * one.
	 */
	public Batch getOrCreateModel()
	{
		ConfigRow cr = null;
		Batch stat = null;
		if (dataModel.getRowCount() > 0)
		{
			cr = dataModel.getRow(0);
			String comboText = getComboText();
			if (comboText.equals(decodeString("")))
			{
				currentModel = Batch.createSaved();
				currentModel.setName(decodeString(""));
				return currentModel;
			} else
			{
				if (combo.isEditable())
				{
					if (!validateComboText())
						return null;
					//New model
					currentModel = Batch.createNew();
					currentModel.setName(comboText);
					//Check to see if model already exists
					stat = findModelByName(comboText);
					if (stat != null)
					{
						// Declining leaves nothing saved and returns null. Accepting swaps in the
						// existing Batch, which is then saved again below.
						if (!confirmOverwrite(comboText))
							return null;
						else
							currentModel = stat;
					}
					try
					{
						currentModel.save(cr.getDatabaseContext().getConnection());
						// Locking the combo after a successful save means later calls skip this
						// branch and return the same currentModel.
						combo.setEditable(false);
					} catch (Exception ex)
					{
						JOptionPane.showMessageDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument()
												.getJComponent(), new StringBuffer().append(decodeString("")).append(ex.getMessage()).toString(),
								StudioApplication.getTitle(),
								JOptionPane.OK_OPTION);
						return null;
					}
				}
				return currentModel;
			}
		}
		return null;
	}

	private boolean confirmOverwrite(String label)
	{
		//Yes means that it is OK to overwrite
		int ret = JOptionPane
				.showConfirmDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument()
						.getJComponent(), new StringBuffer().append(decodeString(""))
						.append(label).append(decodeString("")).toString(),
						StudioApplication.getTitle(),
						JOptionPane.OK_OPTION,
						JOptionPane.QUESTION_MESSAGE);
		// Any answer other than NO_OPTION counts as consent, including closing the dialog.
		return ret != JOptionPane.NO_OPTION;
	}

	/**
	 * Pushes the Batch into every row, so all rows refer to the same Batch object.
	 */
	public void setModel(Batch newModel)
	{
		currentModel = newModel;

		for (int i = 0; i < dataModel.getRowCount(); i++)
		{
			dataModel.getRow(i).setBatch(currentModel);
		}
	}

	/**
	 * Order matters: checkedItems is seeded before any render, and columnNames is filled before
	 * buildLayout calls configureTable. Errors from layout or combo loading are only printed, so
	 * the table is still configured and sized below.
	 */
	public ObjectSelectionPanel(ItemTableModel dataModel, int kind)
	{
		super();
		this.dataModel = dataModel;
		this.kind = kind;
		// Arrays.asList copies the row references into checkedItems, so all starting rows show as
		// checked.
		checkedItems.addAll(java.util.Arrays.asList(dataModel.getRows()));

		columnNames.add(decodeString(""));
		columnNames.add(decodeString(""));
		columnNames.add(decodeString(""));
		columnNames.add(decodeString(""));
		columnNames.add(decodeString(""));
		try
		{
			buildLayout();
			loadModelCombo();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		configureTable();
		updateColumnWidths();
	}

	/**
	 * The new row starts checked. Calling loadModelCombo here only has an effect while the combo
	 * has not yet been filled.
	 */
	public void addItem(ConfigRow newObj)
	{
		dataModel.addRow(newObj);
		loadModelCombo();
		checkedItems.add(newObj);
		fireTableChanged();
	}

	/**
	 * Fills the combo from the first row's repository states only once there are rows and no
	 * currentModel. If that row has no repository, it returns without setting initialized, so a
	 * later call tries again. With a Batch already on the row, the combo shows it and is locked.
	 * Without one, an extra entry is added and the combo is left editable so a name can be typed.
	 */
	public void loadModelCombo()
	{
		ConfigRow cr = null;
		String label = null;
		Batch st = null;
		if (initialized)
			return;
		if (dataModel.getRowCount() > 0 && currentModel == null)
		{
			cr = dataModel.getRow(0);
			if (cr.getModel() == null)
				return;
			currentModel = cr.getBatch();
			Vector stats = cr.getModel().getStates();
			for (int i = 0; i < stats.size(); i++)
			{
				st = (Batch) stats.elementAt(i);
				combo.addItem(st.getLabel());
			}
			if (currentModel == null)
				combo.addItem(decodeString(""));
			initialized = true;
			if (currentModel != null)
			{
				combo.setSelectedItem(currentModel.getLabel());
				combo.setEditable(false);
				combo.setEnabled(false);
			} else
			{
				combo.setEditable(true);
				combo.setEnabled(true);
				combo.setSelectedItem(decodeString(""));
			}
		} else
		{
			// With no rows, or with currentModel already set, the combo is only unlocked when
			// there is still no Batch.
			if (currentModel == null)
			{
				combo.setEditable(true);
				combo.setEnabled(true);
			}
		}
	}

	/**
	 * Joins a login parameter value, server, database, owner and name with dots, for example
	 * "usr.srv1.salesdb.owner1.orders". The shared keyBuffer means calls must not overlap.
	 */
	private String buildKey(DatabaseObject dbObject)
	{
		keyBuffer.setLength(0);
		keyBuffer.append(dbObject.getAccessor()
				.getSession().getLoginParameters()
				.getParameterValue(decodeString(""))).append('.');
		keyBuffer.append(dbObject.getAccessor().getSession().getServerName())
				.append('.');
		keyBuffer.append(dbObject.getAccessor().getDatabase()).append('.');
		keyBuffer.append(dbObject.getOwner()).append('.');
		keyBuffer.append(dbObject.getName());
		return keyBuffer.toString();
	}

	/**
	 * The model index is captured before removal. Events are suppressed while the table refreshes,
	 * then the row above is selected, or the first row if the removed row was at the top. For
	 * example, removing row 3 selects row 2. A single onSelectionChanged call at the end lets
	 * listeners see only the final selection.
	 */
	public void removeItem(ConfigRow obj)
	{
		int wasRow = 0;
		suppressEvents = true;
		wasRow = dataModel.indexOfRow(obj);
		try
		{
			dataModel.removeRow(obj);
			fireTableChanged();
		} finally
		{
			suppressEvents = false;
		}
		//Select the item that was previously
		//above that one in the list
		wasRow--;
		if (wasRow > -1)
		{
			table.setRowSelectionInterval(wasRow, wasRow);
		} else
		{
			if (table.getRowCount() > 0)
				table.setRowSelectionInterval(0, 0);
		}
		this.onSelectionChanged(null);
	}

	/**
	 * The test uses contains on the vector, so it relies on ConfigRow equality.
	 */
	public boolean isChecked(ConfigRow ci)
	{
		return checkedItems.contains(ci);
	}

	/**
	 * Only the row's position changes, through moveRow; checkedItems is not touched. The index is
	 * read again after the move because the move shifts it. The row is then scrolled into view and
	 * selected while events are suppressed.
	 */
	public void setItemChecked(ConfigRow obj, boolean selected)
	{
		int index = 0;
		suppressEvents = true;
		try
		{
			dataModel.moveRow(obj, selected);
			index = dataModel.indexOfRow(obj);
			fireTableChanged();
			table.scrollRectToVisible(table.getCellRect(index, 0, true));
			table.setRowSelectionInterval(index, index);
		} finally
		{
			suppressEvents = false;
		}
	}

	/**
	 * Negative indices, such as -1 from an empty selection, give null. Other indices go straight
	 * to dataModel.
	 */
	public ConfigRow getItem(int viewIndex)
	{
		if (viewIndex < 0)
			return null;
		return dataModel.getRow(viewIndex);
	}

	public int getColumnCount()
	{
		return columnNames.size();
	}

	public int getRowCount()
	{
		return dataModel.getRowCount();
	}

	/**
	 * Only the checkbox column can be edited, and setValueAt handles only that column.
	 */
	public boolean isCellEditable(int row, int col)
	{
		return col == 0;
	}

	/**
	 * Column 0 and all other columns each resolve their class once through classForName and then
	 * reuse the cached value.
	 */
	public Class getColumnClass(int col)
	{
		return col == 0 ? columnClassZero == null ? (columnClassZero = classForName(decodeString("")))
				: columnClassZero
				: columnClassOther == null ? (columnClassOther = classForName(decodeString("")))
						: columnClassOther;
	}

	/**
	 * Converts the table's selected row through sorter.viewIndex. It returns -1 when nothing is
	 * selected.
	 */
	public int getSelectedViewIndex()
	{
		int rowIndex = table.getSelectedRow();
		if (rowIndex < 0)
			return -1;
		rowIndex = sorter.viewIndex(rowIndex);
		return rowIndex;
	}

	/**
	 * Uses the same sorter mapping as getSelectedViewIndex. It adds a bounds check that returns
	 * null when the mapped index is past the last row, which can happen while a selection outlives
	 * removed rows.
	 */
	public ConfigRow getSelectedItem()
	{
		int rowIndex = table.getSelectedRow();
		if (rowIndex < 0)
			return null;
		rowIndex = sorter.viewIndex(rowIndex);
		if (rowIndex >= dataModel.getRowCount())
		{
			return null;
		}
		return dataModel.getRow(rowIndex);
	}

	public int indexOfColumn(String name)
	{
		return columnNames.indexOf(name);
	}

	/**
	 * Picks the value by column name rather than by position, so the first branch whose name
	 * matches wins. Unmatched names give "". The branches return checked state, the two
	 * references, the stored label text, the object property and a writable flag.
	 */
	public Object getValueAt(int row, int col)
	{
		ConfigRow cm = this.getItem(row);
		String columnName = (String) columnNames.elementAt(col);
		if (decodeString("").equals(columnName))
		{
			if (checkedItems.contains(cm))
				return Boolean.TRUE;
			else
				return Boolean.FALSE;
		}
		if (decodeString("").equals(columnName))
		{
			return cm.getSecondRef();
		}
		if (decodeString("").equals(columnName))
		{
			return cm.getFirstRef();
		}
		// Rows without a setLabelText entry show an empty string.
		if (decodeString("").equals(columnName))
		{
			PendingEdit text = (PendingEdit) this.labelsByItem.get(cm);
			if (text == null)
			{
				return "";
			} else
			{
				return text.text;
			}
		}
		if (decodeString("").equals(columnName))
		{
			// Mode-1 rows read the database object from the first reference, and all other rows
			// read it from the second. A missing reference or object yields "".
			DatabaseObject dbObject = null;
			if (cm.getMode() == 1)
			{
				if (cm.getFirstRef() == null)
				{
					return "";
				} else
				{
					dbObject = cm.getFirstRef().getDatabaseObject();
				}
			} else
			{
				if (cm.getSecondRef() == null)
				{
					return "";
				} else
				{
					dbObject = cm.getSecondRef().getDatabaseObject();
				}
			}
			if (dbObject == null)
				return "";
			return dbObject.getProperty(ObjectSelectionPanel.propertyKey);
		}
		// Read-only rows give FALSE and all others give TRUE.
		if (decodeString("").equals(columnName))
		{
			if (cm.isReadOnly())
				return Boolean.FALSE;
			return Boolean.TRUE;
		}
		return "";
	}

	/**
	 * A null value is ignored. Checking adds the row only if it is absent, so no duplicates are
	 * made. The row index is passed to dataModel as it is.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		if (col == 0)
		{
			Boolean selected = (Boolean) value;
			if (selected == null)
				return;
			ConfigRow ci = dataModel.getRow(row);
			if (selected.booleanValue())
			{
				if (!checkedItems.contains(ci))
					checkedItems.add(ci);
			} else
			{
				checkedItems.remove(ci);
			}
			fireTableChanged();
		}
	}

	public String getColumnName(int index)
	{
		return (String) columnNames.elementAt(index);
	}

	/**
	 * Selection listeners share the listeners vector with table-model listeners.
	 */
	public void addSelectionListener(ListSelectionListener l)
	{
		listeners.add(l);
	}

	public void removeSelectionListener(ListSelectionListener l)
	{
		listeners.remove(l);
	}

	public void setComboEnabled(boolean enabled)
	{
		combo.setEnabled(enabled);
	}

	/**
	 * Grid row 0 holds the label and combo. Row 1 holds the scroll pane, spanning seven columns
	 * with full weight so it takes spare space. Row 2 holds the buttons, with remove carrying
	 * weightx 1.0 to absorb extra width. Sizes scale with the font factor, so a factor of 1.5
	 * gives a minimum height of 199.
	 */
	private void buildLayout() throws Exception
	{
		this.setLayout(layout);
		addButton.setText(decodeString(""));
		addButton
				.addActionListener(new ForwardingListenerA(this));
		removeButton.setText(decodeString(""));
		removeButton
				.addActionListener(new ForwardingListenerB(this));
		checkButton.setText(decodeString(""));
		checkButton
				.addActionListener(new ForwardingListenerC(this));
		uncheckButton.setText(decodeString(""));
		uncheckButton
				.addActionListener(new ForwardingListenerD(this));
		this.setMinimumSize(new Dimension(495, (int) (133 * GUIDefaults
				.getFontScaleFactor())));
		this.setPreferredSize(new Dimension(100, (int) (153 * GUIDefaults
				.getFontScaleFactor())));
		selectAllButton.setText(decodeString(""));
		selectAllButton.addActionListener(new ForwardingListenerH(this));
		refreshButton.setText(decodeString(""));
		refreshButton.addActionListener(new RefreshButtonListener(this));
		label.setText(decodeString(""));
		combo
				.addFocusListener(new FocusForwardingListener(
						this));
		this.add(scrollPane, new GridBagConstraints(0, 1, 7, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,
						0, 0, 0), 0, 0));
		this.add(addButton, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 0), 0, 0));
		this.add(removeButton, new GridBagConstraints(6, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 5), 0, 0));
		this.add(checkButton, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 0), 0, 0));
		this.add(uncheckButton, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 5, 0, 5), 0, 0));
		this.add(selectAllButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 5, 0, 0), 0, 0));
		this.add(refreshButton, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 5, 0, 0), 0, 0));
		this.add(label, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 5, 0, 5), 0, 0));
		this.add(combo, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
		scrollPane.getViewport().add(table, null);
		table.setRowHeight(GUIDefaults.getTableRowHeight(22));
		configureTable();
		// Added once, here; configureTable does not add it again.
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionForwarder(this));
	}

	/**
	 * Does the same as the checkbox edit in setValueAt but fires no event, so callers must call
	 * refresh to update the view.
	 */
	public void setCheckState(ConfigRow obj, boolean selected)
	{
		if (selected)
		{
			if (!checkedItems.contains(obj))
			{
				checkedItems.add(obj);
			}
		} else
		{
			checkedItems.remove(obj);
		}
	}

	/**
	 * JTable.setModel rebuilds the columns when auto-creation is on, which is the default. That is
	 * why every renderer and width is set again on each call. Auto-resize is off so these widths
	 * hold; at a font factor of 1.25 the name column becomes 300 pixels.
	 */
	void configureTable()
	{
		table.setModel(this);
		sorter = TableSorter.decorateTable(table);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(GUIDefaults.getTableRowHeight(22));
		table.getColumnModel().getColumn(0).setCellRenderer(
				new CheckBoxTableCellRenderer(this));
		table.getColumnModel().getColumn(1).setCellRenderer(
				new ItemTableCellRenderer(this));
		table.getColumnModel().getColumn(2).setCellRenderer(
				new ItemTableCellRenderer(this));
		table.getColumnModel().getColumn(indexOfColumn(decodeString(""))).setCellRenderer(
				new ItemTableCellRenderer(
						this));
		table.getColumnModel().getColumn(indexOfColumn(decodeString(""))).setPreferredWidth(
				(int) (50 * GUIDefaults.getFontScaleFactor()));
		table.getColumnModel().getColumn(indexOfColumn(decodeString(""))).setWidth(
				(int) (50 * GUIDefaults.getFontScaleFactor()));
		table.getColumnModel().getColumn(indexOfColumn(decodeString(""))).setCellRenderer(
				new StatusTableCellRenderer(
						this));
		table.getColumnModel().getColumn(0).setPreferredWidth(
				(int) (40 * GUIDefaults.getFontScaleFactor()));
		table.getColumnModel().getColumn(0).setWidth(
				(int) (40 * GUIDefaults.getFontScaleFactor()));
		table.getColumnModel().getColumn(1).setPreferredWidth(
				(int) (240 * GUIDefaults.getFontScaleFactor()));
		table.getColumnModel().getColumn(1).setWidth(
				(int) (240 * GUIDefaults.getFontScaleFactor()));
		table.getColumnModel().getColumn(2).setPreferredWidth(
				(int) (200 * GUIDefaults.getFontScaleFactor()));
		table.getColumnModel().getColumn(2).setWidth(
				(int) (200 * GUIDefaults.getFontScaleFactor()));
	}

	/**
	 * Reuses the first row's session when there is one, otherwise asks ConnectionManager, and
	 * gives up when no session results. A lone placeholder row, one whose mode's reference is
	 * empty, is removed before the chosen objects are added. Each object is wrapped and added as
	 * checked, and a failure on one is shown while the rest are still added. dropObjects then
	 * loads statistics, and the first row is selected.
	 */
	void onConnect(ActionEvent e)
	{
		ConfigRow cr = null;
		if (dataModel.getRowCount() > 0)
		{
			cr = dataModel.getRow(0);
			if (cr.getDatabaseContext() != null)
				session = cr.getDatabaseContext().getSession();
		}
		if (session == null)
			session = ConnectionManager.connect(null, null);
		if (session == null)
			return;
		DatabaseAccessor accessor = session.createAccessor();
		TableChooserDialog dialog = new TableChooserDialog(accessor);
		dialog.setVisible(true);
		if (dialog.isConfirmed())
			return;
		Vector selectedObjects = dialog.getSelectedTables();
		if (getRowCount() == 1)
		{
			ConfigRow cm1 = this.getItem(0);
			if (cm1.getMode() == 1
					&& cm1.getFirstRef() == null)
			{
				//Empty ConfigRow:remove it
				removeItem(cm1);
			} else if (cm1.getMode() == 2
					&& cm1.getSecondRef() == null)
			{
				//Empty ConfigRow::remove it
				removeItem(cm1);
			}
		}
		for (int i = 0; i < selectedObjects.size(); i++)
		{
			ConfigRow cr1 = wrapObject((DatabaseObject) selectedObjects
					.elementAt(i));
			try
			{
				dataModel.addRow(cr1);
				checkedItems.add(cr1);
			} catch (Exception ex)
			{
				NarrowOptionPane
						.showErrorDialog(
								this,
								new StringBuffer().append(decodeString("")).append(ex.getMessage())
										.toString());
			}
		}
		this.dropObjects();
		if (getRowCount() > 0)
			this.selectItem(getItem(0));
		fireTableChanged();
	}

	/**
	 * Gathers the database object of every row, taken from the first reference for mode 1 and the
	 * second otherwise, and skips rows without one. It loads statistics for all of them in one
	 * call, then refreshes so the property column can show the results.
	 */
	public void dropObjects()
	{
		ConfigRow configRow = null;
		DatabaseObject dbObject = null;
		Vector allObjects = new Vector();
		for (int i = 0; i < dataModel.getRowCount(); i++)
		{
			configRow = dataModel.getRow(i);
			if (configRow.getMode() == 1)
			{
				if (configRow.getFirstRef() == null)
				{
					continue;
				}
				dbObject = configRow.getFirstRef().getDatabaseObject();
			} else
			{
				if (configRow.getSecondRef() == null)
				{
					continue;
				}
				dbObject = configRow.getSecondRef().getDatabaseObject();
			}
			if (dbObject != null)
			{
				allObjects.add(dbObject);
			}
		}
		ObjectReportUtil.loadObjectStats((DatabaseObject[]) allObjects
				.toArray(new DatabaseObject[0]));
		fireTableChanged();
	}

	/**
	 * Only rows that are not read-only ask for confirmation; read-only rows are removed straight
	 * away. saveMeta runs before removal. An ArrayIndexOutOfBoundsException is ignored, and other
	 * errors are shown while the row is still removed.
	 */
	void onRemove(ActionEvent e)
	{
		ConfigRow cr = getSelectedItem();
		if (!cr.isReadOnly())
		{
			int ret = 0;
			ret = JOptionPane.showConfirmDialog(StudioApplication
					.getCurrentWorkspace().getPropertiesDocument()
					.getJComponent(), new StringBuffer().append(decodeString("")).append(
					cr.getItem().getLabel()).append(decodeString(""))
					.toString(),
					StudioApplication.getTitle(), JOptionPane.OK_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (ret == JOptionPane.NO_OPTION)
				return;
		}
		try
		{
			cr.saveMeta();
		} catch (ArrayIndexOutOfBoundsException ex)
		{
			//Do nothing
		} catch (Exception ex)
		{
			JOptionPane.showMessageDialog(StudioApplication
					.getCurrentWorkspace().getPropertiesDocument()
					.getJComponent(), new StringBuffer().append(decodeString(""))
					.append(ex.getMessage()).toString(),
					StudioApplication.getTitle(), JOptionPane.OK_OPTION);
		}
		this.removeItem(cr);
	}

	void onCheck(ActionEvent e)
	{
		setItemChecked(this.getSelectedItem(), true);
	}

	void onUncheck(ActionEvent e)
	{
		setItemChecked(this.getSelectedItem(), false);
	}

	public ConfigRow[] getItems()
	{
		return dataModel.getRows();
	}

	/**
	 * Disables remove when exactly one row is left, and enables it otherwise. The selected row is
	 * read before listeners run, because a JTable refresh can clear the selection. It is then
	 * selected again with events suppressed, and the previous flag is restored so callers such as
	 * removeItem keep their own suppression.
	 */
	protected void fireTableChanged()
	{
		TableModelEvent ev = new TableModelEvent(this);
		Object listener = null;
		boolean oldSuppress;
		ConfigRow cr = getSelectedItem();
		if (this.getRowCount() == 1)
			removeButton.setEnabled(false);
		else
			removeButton.setEnabled(true);
		for (int i = 0; i < listeners.size(); i++)
		{
			listener = listeners.elementAt(i);
			if (listener instanceof TableModelListener)
			{
				((TableModelListener) listener).tableChanged(ev);
			}
		}
		oldSuppress = suppressEvents;
		suppressEvents = true;
		selectItem(cr);
		suppressEvents = oldSuppress;
	}

	/**
	 * The event is null when called from removeItem.
	 */
	void onSelectionChanged(ListSelectionEvent e)
	{
		if (suppressEvents)
			return;
		Object listener = null;
		for (int i = 0; i < listeners.size(); i++)
		{
			listener = listeners.elementAt(i);
			if (listener instanceof ListSelectionListener)
			{
				((ListSelectionListener) listener).valueChanged(e);
			}
		}
	}

	public void addTableModelListener(TableModelListener l)
	{
		listeners.add(l);
	}

	/**
	 * Sets the width left over for the last named column. It takes the properties document's width
	 * and subtracts each column before the first matching name, then subtracts 23. For example,
	 * 800 - (40 + 240 + 200) - 23 = 297. configureTable rebuilds the columns before the width is
	 * applied. Selection events stay suppressed throughout, and the previously selected row is
	 * selected again.
	 */
	public void updateColumnWidths()
	{
		int sizeSum = 0;
		suppressEvents = true;
		sizeSum = StudioApplication.getCurrentWorkspace()
				.getPropertiesDocument().getJComponent().getWidth();

		for (int i = 0; i < this.table.getColumnCount(); i++)
		{
			if (!this.table.getColumnName(i).equalsIgnoreCase(decodeString("")))
			{
				sizeSum -= table.getColumnModel().getColumn(i).getWidth();
			} else
			{
				break;
			}
		}
		sizeSum -= 23;
		ConfigRow cm = getSelectedItem();
		if (!columnNames.contains(decodeString("")))
			columnNames.add(decodeString(""));
		configureTable();
		table.getColumn(decodeString("")).setCellRenderer(
				new StatusTableCellRenderer(
						this));
		table.getColumn(decodeString("")).setPreferredWidth(
				sizeSum);
		table.getColumn(decodeString("")).setWidth(sizeSum);
		if (cm != null)
			selectItem(cm);
		suppressEvents = false;
	}

	/**
	 * Rows not found in the model are ignored. The model index goes through sorter.viewIndex
	 * before selecting. Exceptions from selecting or scrolling are discarded, so a stale index
	 * leaves the selection unchanged.
	 */
	public void selectItem(ConfigRow obj)
	{
		int index = 0;
		int offset = dataModel.indexOfRow(obj);
		if (offset < 0)
			return;
		index = sorter.viewIndex(offset);
		try
		{
			table.setRowSelectionInterval(index, index);
			table.scrollRectToVisible(table.getCellRect(index, 0, true));
		} catch (Exception ex)
		{
		}
	}

	public void removeTableModelListener(TableModelListener l)
	{
		listeners.remove(l);
	}

	void onSelectAll(ActionEvent e)
	{
		this.onNoOp();
	}

	/**
	 * A later call for the same row replaces the earlier text. reset clears all stored text.
	 */
	public void setLabelText(ConfigRow dbObject, String text)
	{
		PendingEdit text1 = new PendingEdit(this);
		text1.model = dbObject;
		text1.text = text;
		labelsByItem.put(dbObject, text1);
	}

	public void onNoOp()
	{
	}

	void onImport(ActionEvent e)
	{
		importTables();
	}

	/**
	 * Warns first if any row is read-only. It connects with flag 128 when no session is cached,
	 * then asks the user to pick one of the repository's Batch states; cancelling returns. Each
	 * stored entry is refreshed and turned into a row. Checked entries use createWizardContext and
	 * others use createWizardContextForEdit. The current rows are then replaced by the new ones.
	 * Load errors are only printed, so a partial list can still replace the rows.
	 */
	void importTables()
	{
		boolean hasClosedTables = false;
		//First check for closed tables
		for (int i = 0; i < this.dataModel.getRowCount(); i++)
		{
			if (dataModel.getRow(i).isReadOnly())
			{
				hasClosedTables = true;
				break;
			}
		}
		if (hasClosedTables)
		{
			if (JOptionPane.showConfirmDialog(StudioApplication
					.getCurrentWorkspace().getPropertiesDocument()
					.getJComponent(),
					decodeString(""),
					StudioApplication.getTitle(), JOptionPane.OK_OPTION,
					JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION)
			{
				onNoOp();
			}
		}
		if (this.session == null)
		{
			DatabaseSession session = ConnectionManager.connect(null, null,
					128);
			if (session == null)
				return;
			this.session = session;
		}
		try
		{
			DatabaseContext context = DatabaseContext
					.getOrCreateContext(session);
			ModelRepository repository = context.loadModel();
			Vector models = repository.getStates();
			JComboBox combo = new JComboBox(models.toArray());
			Object name = JOptionPane.showInputDialog(StudioApplication
					.getCurrentWorkspace().getPropertiesDocument()
					.getJComponent(), models.toArray(),
					StudioApplication.getTitle(),
					JOptionPane.QUESTION_MESSAGE);
			if (name == null)
				return;
			ConfigRow configRow;
			Batch model = (Batch) name;
			StoredItem stored;
			Vector configRows = new Vector();
			try
			{
				Vector models2;
				Connection conn = session.createAccessor().getConnection();
				model.loadEntries(session.createAccessor()
						.getConnection());
				models2 = model.getEntries();
				for (int i = 0, j = models2.size(); i < j; i++)
				{
					stored = (StoredItem) models2.get(i);
					context.getModel().refreshPage(conn, stored);
					if (stored.isChecked())
					{
						configRow = TableExplorerNode.createWizardContext(
								context, stored, false, false, false);
					} else
					{
						configRow = TableExplorerNode.createWizardContextForEdit(
								context, stored, false, false, false);
					}
					configRows.add(configRow);
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			// Remove from the end so that removals do not shift the rows still to visit
			for (int i = this.dataModel.getRowCount() - 1; i >= 0; i--)
			{
				dataModel.removeRow(dataModel.getRow(i));
			}
			fireTableChanged();
			// Imported rows are not added to checkedItems, so they appear unchecked until checked.
			for (int i = 0; i < configRows.size(); i++)
				this.dataModel.addRow((ConfigRow) configRows.elementAt(i));
		} catch (Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(StudioApplication
					.getCurrentWorkspace().getPropertiesDocument()
					.getJComponent(), new StringBuffer().append(decodeString("")).append(
					ex.getMessage()).toString(), StudioApplication.getTitle(),
					JOptionPane.OK_OPTION);
		}
		fireTableChanged();
	}

	protected void setButtonsEnabled(boolean yesno)
	{
		addButton.setEnabled(yesno);
		removeButton.setEnabled(yesno);
		uncheckButton.setEnabled(yesno);
		checkButton.setEnabled(yesno);
	}

	/**
	 * Returns null on any failure and appends one newline-separated line to inaccessibleObjects.
	 * There are three cases: the profile does not exist, the connection fails, or the lookup or
	 * any later step throws. Otherwise the found object is wrapped into a row and its model is
	 * prepared.
	 */
	ConfigRow addObject(String profile, String table2, String owner,
			String synonym, StringBuffer inaccessibleObjects)
	{
		ConfigRow rval = null;
		DatabaseSession newSession = null;
		DatabaseAccessor accessor = null;
		try
		{
			if (ProfileManager.getProfile(profile) == null)
			{
				if (inaccessibleObjects.length() > 0)
					inaccessibleObjects.append('\n');
				inaccessibleObjects.append(new StringBuffer().append(
						decodeString(""))
						.append(table2).append("")
						.append(owner).append(decodeString(""))
						.append(profile).append(decodeString(""))
						.toString());
				return null;
			}
			newSession = ConnectionManager.connect(profile, null,
					1);
			if (newSession == null)
			{
				if (inaccessibleObjects.length() > 0)
					inaccessibleObjects.append('\n');
				inaccessibleObjects.append(new StringBuffer().append(
						decodeString(""))
						.append(table2).append("")
						.append(owner).append(decodeString(""))
						.append(profile)
						.toString());
				return null;
			}
			accessor = newSession.createAccessor(table2);
			DatabaseObject dbObject = accessor.findTable(owner, synonym,
					table2);
			dbObject.putProperty(ObjectSelectionPanel.propertyKey, new Integer(
					-1));
			if (dbObject == null || dbObject.getName().equals(decodeString("")))
			{
				throw new Exception(decodeString(""));
			}
			rval = wrapObject(dbObject);
			rval.prepareModel();
			return rval;
		} catch (Exception ex)
		{
			if (inaccessibleObjects.length() > 0)
				inaccessibleObjects.append('\n');
			inaccessibleObjects.append(new StringBuffer().append(decodeString(""))
					.append(table2).append("")
					.append(owner).toString());
			return null;
		}
	}

	/**
	 * kind 2 builds a mode-1 row holding the object as its first reference; any other kind builds
	 * a mode-2 row holding it as the second. The row is enabled before it is returned.
	 */
	private ConfigRow wrapObject(DatabaseObject dbObject)
	{
		ConfigRow SelectedItem = new ConfigRow(kind == 2 ? 1 : 2);
		com.alvino.ifxstudio.dbtools.SelectedItem ci = new com.alvino.ifxstudio.dbtools.SelectedItem(
				dbObject);
		if (kind == 2)
			SelectedItem.setFirstRef(ci);
		else
			SelectedItem.setSecondRef(ci);
		SelectedItem.prepareModel();
		SelectedItem.setEnabled(true);
		return SelectedItem;
	}

	void onClearChecked(ActionEvent e)
	{
		checkedItems.clear();
		fireTableChanged();
	}

	/**
	 * Clearing first means that calling this twice does not add duplicate entries.
	 */
	void onCheckAll(ActionEvent e)
	{
		checkedItems.clear();
		checkedItems.addAll(java.util.Arrays.asList(dataModel.getRows()));
		fireTableChanged();
	}

	public void refresh()
	{
		fireTableChanged();
	}

	public void reset()
	{
		labelsByItem.clear();
		fireTableChanged();
	}

	/**
	 * Ends any checkbox edit in progress so its value reaches setValueAt before checked state is
	 * read.
	 */
	public void commit()
	{
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/**
	 * Leaves the check and uncheck buttons as they are; setButtonsEnabled covers those.
	 */
	public void setEditable(boolean editable)
	{
		table.setEnabled(editable);
		addButton.setEnabled(editable);
		removeButton.setEnabled(editable);
		combo.setEnabled(editable);
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	static Icon getTableIcon()
	{
		return tableIcon;
	}

	static Icon getExtraIcon()
	{
		return extraIcon;
	}

	static Icon getViewIcon()
	{
		return viewIcon;
	}

	static Icon getObsoleteTableIcon()
	{
		return obsoleteTableIcon;
	}

	static Icon getNewItemIcon()
	{
		return newItemIcon;
	}

	static Icon getSynonymTableIcon()
	{
		return synonymTableIcon;
	}

	static Icon getSynonymIcon()
	{
		return synonymIcon;
	}

	void onFocusLost(FocusEvent e)
	{

	}

	/**
	 * Selecting the whole editor text means that typing replaces the name instead of adding to it.
	 */
	void onFocusGained(FocusEvent e)
	{
		if (combo.isEditable())
		{
			combo.getEditor().selectAll();
		}
	}

	static Class classForName(String className)
	{
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			// Rethrows as an unchecked error so getColumnClass does not need to declare a checked
			// exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    // XOR-decodes an obfuscated string literal with a five-character repeating key
    private static String decodeString(String param)
    {
        class StringDecoder {
            private String decodeString(String param)
            {
                // toCharArray returns a new array, so rewriting it in place leaves the argument
                // string unchanged; the output has the same length as the input.
                char[] result = param.toCharArray();
                char[] intchar = result;
                int chrlnt = intchar.length;

                for (int j = 0; j < chrlnt; j++) {
                    int chrint = (int) intchar[j];

                    // The constant used cycles with the position modulo 5, so positions 0, 5 and
                    // 10 all use the first one and position 7 uses the third.
                    switch ((int) (j % 5)) {
                    case 0: {
                        chrint = chrint ^ 0x5a;
                        break;
                    }

                    case 1: {
                        chrint = chrint ^ 0x2d;
                        break;
                    }

                    case 2: {
                        chrint = chrint ^ 0x78;
                        break;
                    }

                    case 3: {
                        chrint = chrint ^ 0xb;
                        break;
                    }

                    default:
                        chrint = chrint ^ 0x47;
                    }

                    intchar[j] = (char) chrint;
                }

                return new String(result);
            }
        };

        return new StringDecoder().decodeString(param);
    }
}
