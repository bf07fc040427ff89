package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.options.PropertiesGridOptions;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class extends the JTable class to provide persistent settings for table instances including
 * column order and width, sortingstatus, and column visibility.
 * 
 * The table data is managed by an instance of PersistentTableModel, so this class can act as a
 * wrapper around a given table model.
 */
public class PersistentTable extends JTable
{

	public PersistentTable()
	{
		try
		{
			registerListeners();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public TableModel getBaseTableModel()
	{
		return m_persistentModel.m_baseTableModel;
	}

	/**
	 * allow a render to be specified for a column.
	 */
	public void setCellRenderer(int column, TableCellRenderer m_renderer)
	{
		if(m_persistentModel == null)
			return;
		if(m_persistentModel.m_columnInfo != null
				&& m_persistentModel.m_columnInfo.length > column)
			m_persistentModel.m_columnInfo[column].m_renderer = m_renderer;
	}

	/*
	 * Here we are going to look at whether we are using a Tablesorter instance or not and behave
	 * according to the actual concrete implementation. Essentially if the model is a tablesorter
	 * that wraps a persistenttablemodel, then use that persistenttablemodel. If there is no wrapped
	 * persistenttablemodel, then create a persistenttablemodel instance and wrap the model within
	 * it. Otherwise if the model is a model of some other variety, wrap it with a
	 * persistenttablemodel instance.
	 */
	public void setModel(TableModel model)
	{
		m_initFinished = false;
		m_sorter = null;

		if(model instanceof TableSorter)
		{
			if(((TableSorter) model).getTableModel() instanceof PersistentTableModel)
			{
				m_persistentModel = (PersistentTableModel) ((TableSorter) model).getTableModel();
				super.setModel(model);
				m_sorter = (TableSorter) model;
				m_sorter.setHeaderMenu(m_menu);
				return;
			}
			else
			{
				m_persistentModel = new PersistentTableModel(model);
			}
		}
		else
		// standalone jtable
		{
			m_persistentModel = new PersistentTableModel(model);
		}

		buildColumnMenu();
		super.setModel(m_persistentModel);

	}

	public void restorePersistentSettings()
	{
		/*
		 * during model init we will have set up the column info from the model in the list of
		 * columns. Now check whether there is stuff in the persistence layer. if there is then lets
		 * apply this and set the column settings for the vviewport to the saved settings.
		 */
		String prefsKey = buildPersistentKey(m_persistentModel.m_baseTableModel);
		if(prefsKey != null && ConfigurationManager.getConfigFile(0) != null)
		{
			ParameterGroup pg = ConfigurationManager.getParameterGroup(prefsKey);
			if(pg != null && pg instanceof PropertiesGridOptions)
			{
				m_persistentSettings = (PropertiesGridOptions) pg;
			}
			else
			{
				m_persistentSettings = new PropertiesGridOptions(prefsKey);
				ConfigurationManager.addParameterGroup(m_persistentSettings);
			}

			/* refresh the instance from the store */
			ConfigurationManager.rereadGroup(m_persistentSettings);
			applyPersistentSettings();
			resort();
			m_initFinished = true;
		}
	}

	public void resort()
	{
		if(m_sorter == null)
			return;
		int colcount = m_persistentModel.getColumnCount();
		for(int i = 0; i < colcount; i++)
		{
			ColumnInfo ci = m_persistentModel.getDisplayColumnInfoAt(i);
			if(ci != null && ci.m_sortingStatus != 0
					&& ci.m_currentDisplayIndex > INVISIBLE_COLUMN_POSITION)
			{
				m_sorter.resort(ci.m_currentDisplayIndex, ci.m_sortingStatus);
				break;
			}
		}
	}

	/**
	 * apply the settings read from the repository
	 * 
	 */
	private void applyPersistentSettings()
	{
		if(m_persistentSettings == null)
			return;
		String[] cols = m_persistentSettings.getColumnList();
		if(cols == null || cols.length <= 0)
			return;
		Vector colsList = new Vector();
		colsList.addAll(Arrays.asList(cols));

		/* now load the other info */
		int[] colwidths = m_persistentSettings.getWidthInPixels();
		int[] sortstatus = m_persistentSettings.getSortStatusList();

		ColumnInfo[] colInfo = m_persistentModel.m_columnInfo;
		for(int i = 0; i < colInfo.length; i++)
		{
			int foundIdx = colsList.indexOf(colInfo[i].m_columnName);
			if(foundIdx > -1)
			{
				colInfo[i].m_currentDisplayIndex = foundIdx;
				colInfo[i].m_currentWidthInPixels = colwidths[foundIdx];
				colInfo[i].m_sortingStatus = sortstatus[foundIdx];
				setColumnVisible(colInfo[i].m_columnName, true);
			}
			else
			{
				colInfo[i].m_currentDisplayIndex = INVISIBLE_COLUMN_POSITION;
				setColumnVisible(colInfo[i].m_columnName, false);
			}
		}

		m_persistentModel.refreshColumnList();

		/*
		 * actually make the TableJTable control change the columns now. this automatically calls the
		 * applyColumnStyles method
		 */
		refreshColumnStructure();
	}

	/**
	 * create a standard string to uniquely identify this instance within the config store.
	 * 
	 */
	private String buildPersistentKey(TableModel model)
	{
		if(model instanceof ID)
			return ((ID) model).getPeristentID();
		if(model.getColumnCount() == 0)
			return null;

		StringBuffer key = new StringBuffer(model.getClass().getName());

		/* append column names */
		int clen = model.getColumnCount();
		for(int i = 0; i < clen; i++)
		{
			key.append(model.getColumnName(i)).append("");
			if(key.length() > 100)
				break;
		}
		return key.toString();
	}

	/**
	 * save the current column visibility and order settings to the store.
	 * 
	 */
	private void saveColumnSettings()
	{
		int ccount = m_persistentModel.getColumnCount();
		String[] cols = new String[ccount];
		String[] colwidths = new String[ccount];
		String[] sortstatus = new String[ccount];
		boolean gotAllInfo = true;
		for(int i = 0; i < ccount; i++)
		{
			ColumnInfo ci = m_persistentModel.getDisplayColumnInfoAt(i);
			if(ci != null)
			{
				cols[ci.m_currentDisplayIndex] = ci.m_columnName;
				colwidths[ci.m_currentDisplayIndex] = String.valueOf(ci.m_currentWidthInPixels);
				sortstatus[ci.m_currentDisplayIndex] = String.valueOf(ci.m_sortingStatus);
			}
			else
			{
				gotAllInfo = false;
			}
		}
		if(m_persistentSettings != null && gotAllInfo)
		{
			m_persistentSettings.setColumnList(cols);
			m_persistentSettings.setSortStatus(sortstatus);
			m_persistentSettings.setWidthInPixels(colwidths);
			ConfigurationManager.saveParameterGroup(m_persistentSettings);
		}
	}



	public void tableChanged(TableModelEvent e)
	{
		/*
		 * keep the default jtable handling by default super implementation.
		 */
		super.tableChanged(e);
		if(!m_initFinished)
			return;

		/*
		 * simple - save all the details on table change.
		 */
		if(m_sorter != null)
		{
			int cc = m_persistentModel.getColumnCount();
			for(int i = 0; i < cc; i++)
			{
				ColumnInfo ci = m_persistentModel.getDisplayColumnInfoAt(i);
				if(ci == null)
					continue;
				ci.m_sortingStatus = m_sorter.getSortingStatus(i);
			}
			saveColumnSettings();
		}
	}

	/**
	 * when a persistent model is in use, build the columns as PersistentColumn instances;
	 * otherwise fall back to the default JTable behaviour.
	 */
	public void createDefaultColumnsFromModel()
	{
		if(m_persistentModel != null)
		{
			TableModel m = getModel();
			if(m != null)
			{

				// Remove any current columns
				TableColumnModel cm = getColumnModel();
				while(cm.getColumnCount() > 0)
				{
					cm.removeColumn(cm.getColumn(0));
				}

				// Create new columns from the data model info
				for(int i = 0; i < m.getColumnCount(); i++)
				{
					TableColumn newColumn = new PersistentColumn(i, m_persistentModel);
					addColumn(newColumn);
				}
			}
		}
		else
			super.createDefaultColumnsFromModel();
	}



	/**
	 * this will bulid the pop up menu to display to the user when the column selection option is
	 * selected. The last item opens the column chooser dialog.
	 * 
	 */
	private synchronized void buildColumnMenu()
	{
		Action action = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				showColumnChooser();
			}
		};

		Action toggleOnOff = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleMenuItemAction(e);
			}
		};

		JPopupMenu popup = new JPopupMenu();

		/*
		 * iterate over columns in the persistent model and add ones that are in there.
		 */
		Vector cols = new Vector();
		int cc = m_persistentModel.getColumnCount();
		for(int i = 0; i < cc; i++)
		{
			cols.add(m_persistentModel.getColumnName(i));
			JCheckBoxMenuItem mi = new JCheckBoxMenuItem(toggleOnOff);
			mi.setText(m_persistentModel.getColumnName(i));
			mi.setSelected(true);
			popup.add(mi);
		}

		/*
		 * columns of the basetablemodel that are not in the persistent model are added to the
		 * menu unchecked.
		 */
		TableModel bm = getBaseTableModel();
		cc = bm.getColumnCount();
		for(int i = 0; i < cc; i++)
		{
			if(!cols.contains(bm.getColumnName(i)))
			{
				JCheckBoxMenuItem mi = new JCheckBoxMenuItem(toggleOnOff);
				mi.setText(bm.getColumnName(i));
				popup.add(mi);
			}
		}
		popup.addSeparator();
		popup.add(action).setText(decodedStrings[2]);
		if(getBaseTableModel() instanceof TableSorter)
		{
			TableSorter sorter = (TableSorter) getBaseTableModel();
			sorter.setHeaderMenu(popup);
		}
		m_menu = popup;
	}

	/**
	 * change the visibility state.
	 * 
	 * @param e
	 *            the action event of the menu item
	 */
	private void handleMenuItemAction(ActionEvent e)
	{
		Object o = e.getSource();
		if(o instanceof JCheckBoxMenuItem)
		{
			JCheckBoxMenuItem mi = (JCheckBoxMenuItem) o;
			ColumnInfo ci = m_persistentModel.getColumnInfo(mi.getText());
			if(ci != null)
			{
				if(mi.isSelected())
				{
					ci.m_currentDisplayIndex = m_persistentModel.getColumnCount();
				}
				else
				{
					ci.m_currentDisplayIndex = INVISIBLE_COLUMN_POSITION;

				}
			}
		}
		m_persistentModel.refreshColumnList();
		refreshColumnStructure();
	}

	/**
	 * if a match is made then change the visibility state of the item.
	 * 
	 */
	private void setColumnVisible(String columnName, boolean visible)
	{
		MenuElement[] items = m_menu.getSubElements();
		for(int i = 0; i < items.length; i++)
		{
			if(!(items[i] instanceof JCheckBoxMenuItem))
				continue;
			JCheckBoxMenuItem mi = (JCheckBoxMenuItem) items[i];
			if(columnName.equals(mi.getText()))
			{
				mi.setSelected(visible);
				return;
			}
		}
	}

	/**
	 * This actually sets the column properties on the target table to reflect the desired states.
	 * 
	 */
	private void applyColumnStyles()
	{
		int cc = m_persistentModel.getColumnCount();
		TableColumnModel m = getColumnModel();
		for(int i = 0; i < cc; i++)
		{
			ColumnInfo ci = m_persistentModel.getDisplayColumnInfoAt(i);
			if(ci.m_renderer != null)
				m.getColumn(i).setCellRenderer(ci.m_renderer);
			if(ci.m_currentWidthInPixels > WIDTH_THRESHOLD
					|| (ci.m_columnName.trim().equals("") && ci.m_currentWidthInPixels > 16))
			{
				m.getColumn(i).setPreferredWidth(ci.m_currentWidthInPixels);
				m.getColumn(i).setWidth(ci.m_currentWidthInPixels);
			}
		}
	}

	/*
	 * Act on column movements. This feeds up to the model to be saved.
	 */
	public void columnMoved(TableColumnModelEvent e)
	{
		super.columnMoved(e);
		int toIndex = e.getToIndex();
		int fromIndex = e.getFromIndex();
		if(toIndex == fromIndex)
			return;
		System.out.println(decodedStrings[0] + fromIndex + decodedStrings[1] + toIndex);
		ColumnInfo cifrom = m_persistentModel.getDisplayColumnInfoAt(fromIndex);
		ColumnInfo citOs = m_persistentModel.getDisplayColumnInfoAt(toIndex);
		if(cifrom != null)
			cifrom.m_currentDisplayIndex = toIndex;
		if(citOs != null)
			citOs.m_currentDisplayIndex = fromIndex;
		saveColumnSettings();
	}

	/*
	 * resizing the columns save the state of each column to the config.
	 */
	public void columnMarginChanged(ChangeEvent e)
	{
		super.columnMarginChanged(e);
		if(!m_initFinished)
			return;
		saveColumnSettings();
	}


	private synchronized void refreshColumnStructure()
	{
		synchronized(m_persistentModel.m_lock)
		{
			m_persistentModel.fireTableStructureChanged();
			applyColumnStyles();
			saveColumnSettings();
		}
	}


	final void showColumnChooser()
	{
		ActionHandler sd = new ActionHandler(this);

		sd.setVisible(true);
		if(!sd.isCancelled())
		{
			ColumnInfo[] colInfo = m_persistentModel.m_columnInfo;
			for(int i = 0; i < colInfo.length; i++)
			{
				colInfo[i].m_currentDisplayIndex = sd.getColumnDisplayIndex(colInfo[i].m_columnName);
				if(colInfo[i].m_currentDisplayIndex > -1)
				{
					setColumnVisible(colInfo[i].m_columnName, true);
				}
				else
				{
					setColumnVisible(colInfo[i].m_columnName, false);
				}
			}
			m_persistentModel.refreshColumnList();
			refreshColumnStructure();
		}
	}



	private void registerListeners() throws Exception
	{
		this.addAncestorListener(new PersistentTable_this_ancestorAdapter(this));
		this.addComponentListener(new PersistentTable_this_componentAdapter(this));
	}

	void this_componentShown(ComponentEvent e)
	{}

	void this_ancestorAdded(AncestorEvent e)
	{}





	PersistentTableModel m_persistentModel;
	TableSorter m_sorter;
	boolean m_initFinished = false;

	JPopupMenu m_menu;


	PropertiesGridOptions m_persistentSettings;
	public static final int INVISIBLE_COLUMN_POSITION = -99;
	private static final int WIDTH_THRESHOLD = 35;

	public static interface ID
	{
		public String getPeristentID();
	}
	private static String[] decodedStrings;

	/**
	 * xor each character with a key that cycles over five values.
	 */
	private static String decodeString(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int len = chars.length;
		int i = 0;
		while(i < len)
		{
			chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? '/'
					: ((i % 5) == 1 ? 'B' : ((i % 5) == 2 ? ';'
							: ((i % 5) == 3 ? ')' : 'O')))));
			i++;
		}
		return new String(chars).intern();
	}

	static
	{
		decodedStrings = new String[]
		{ decodeString(""),

		decodeString(""),

		decodeString("")
		};

	}
}
