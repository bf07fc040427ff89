package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.Comparator;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sorter for TableModels. The sorter has a model (conforming to TableModel)
 * and itself implements TableModel. TableSorter does not store or copy the data
 * in the TableModel, instead it maintains a map from the row indexes of the
 * view to the row indexes of the model.
 * 
 * <p>
 * As well as translating row indexes to the model the TableSorter sorts the
 * rows on clicking a column header.
 * </p>
 * 
 */

public class TableSorter extends AbstractTableModel {

	private static final int UNSET_ALIGNMENT = 999;

	protected TableModel m_underModel;

	protected Comparator defaultComparator;

	// ~ Constants

	/** Sort descending */
	public static final int DESCENDING = -1;

	/** Not sorted */
	public static final int NOT_SORTED = 0;

	/** Sort ascending */
	public static final int ASCENDING = 1;

	private Color headerBackground;

	private Color hoverColor = new Color(0xFEFEFE);

	private Object lock = new Object();

	private Vector outOfMemoryListeners;

	private boolean multiLineHeader;

	private ColumnOpt[] columnOpts;

	private boolean autoAlign = true;

	private boolean alignmentApplied;

	private boolean sortingDisabled;

	private boolean checkBoxSelection;

	private HashMap checkBoxStates = new HashMap();

	private JPopupMenu headerMenu;

	// Column on which the header menu was last opened
	private int clickedColumn;

	public static final Comparator COMPARABLE_COMPARATOR = new Comparator() {

		public int compare(Object o1, Object o2) {

			// Some sort algorithms are sensitive to null compares so we handle
			// them.

			if ((o1 == null) && (o2 == null)) {

				// Identical nulls.
				return 0;

			} else if (o1 == null) {

				// 1st is null, 2nd is not.
				return -1;

			} else if (o2 == null) {

				// 2nd is null, 1st is not.
				return 1;

			} else {

				// Neither o1 nor o2 are null.

				try {
					// Try as comparables first
					return ((Comparable) o1).compareTo(o2);
				} catch (Throwable t1) {
					// o1 doesn't support comparable interface
					try {
						// String compares.
						return o1.toString().compareTo(o2.toString());
					} catch (Throwable t2) {

					}
					// as last resort use hash
					return o1.hashCode() - o2.hashCode();
				}
			}
		}
	};

	public static final Comparator LEXICAL_COMPARATOR = new Comparator() {

		public int compare(Object o1, Object o2) {

			// Some sort algorithms are sensitive to null compares so we handle
			// them.

			if (o1 == null) {
				o1 = "";
			}
			if (o2 == null) {
				o2 = "";
			}
			return o1.toString().compareTo(o2.toString());
		}
	};

	public static final Comparator INTEGER_COMPARATOR = new Comparator() {

		public int compare(Object o1, Object o2) {

			// Some sort algorithms are sensitive to null compares so we handle
			// them.

			int v1 = 0;
			int v2 = 0;

			try {
				if (o1 != null) {
					v1 = Integer.parseInt(o1.toString());
				}
				if (o2 != null) {
					v2 = Integer.parseInt(o2.toString());
				}
			} catch (Throwable t1) {
				// Not integers, fall back to string comparison
				if (o1 == null) {
					o1 = "";
				}
				if (o2 == null) {
					o2 = "";
				}
				return o1.toString().compareTo(o2.toString());
			}

			return v1 - v2;
		}
	};

	/**
	 * Compares the numeric value of the String representation of the object.
	 * Ignores Comparable interface
	 */
	public static final Comparator NUMERIC_COMPARATOR = new Comparator() {

		public int compare(Object o1, Object o2) {

			// Some sort algorithms are sensitive to null compares so we handle
			// them.

			try {
				double v1 = 0;
				double v2 = 0;

				if (o1 != null) {
					v1 = Double.parseDouble(o1.toString());
				}
				if (o2 != null) {
					v2 = Double.parseDouble(o2.toString());
				}

				return (v1 < v2 ? -1 : (v1 > v2 ? 1 : 0));
			} catch (Throwable t) {
				// Not numbers, fall back to string comparison
				if (o1 == null) {
					o1 = "";
				}
				if (o2 == null) {
					o2 = "";
				}
				return o1.toString().compareTo(o2.toString());
			}
		}
	};

	// ~ Member Variables
	// ....................................................................

	private int[] sortedRows;

	private int[] viewIndexes;

	private JTableHeader tableHeader;

	private MouseListener mouseHandler;

	private MouseMotionListener mouseMotionHandler;

	private TableModelListener tableModelHandler;

	private Map columnComparators = new HashMap();

	private boolean preferNumeric;

	// The current sorting state. 0 means "no sort" and the absolute value
	// indicates the column to sort by counting from 1 (otherwise -1 would
	// suggest not sorting by column zero). If the value is positive then rows
	// are sorted ascending and if the value is negative then rows are sorted
	// descending
	private int sortingCode;

	private int headerHeight = 23;

	private int hoverColumn = -1;

	private int borderPadding = 4;

	private Border hoverBorder = new HoverBorder(this);

	private Border normalBorder = new NormalBorder(this);

	private Border headerEmptyBorder;

	private boolean autoAligning;

	// ~ Constructors
	// ...................................................................

	/**
	 * Constructs an empty TableSorter.
	 */
	public TableSorter() {

		mouseHandler = new MouseHandler(this);
		mouseMotionHandler = new MouseMotionHandler(this);
		tableModelHandler = new TableModelHandler();

		headerBackground = getHeaderBackgroundColor();

		headerEmptyBorder = BorderFactory.createEmptyBorder(0, borderPadding, 0, 0);

		if (GUIDefaults.isWindowsLargeFont()) {
			headerHeight = GUIDefaults.getSystemFontSize() + 13;
		}
	}

	// ~ Methods
	// .......................................................................

	public static Color getHeaderBackgroundColor() {
		Color c = null;
		try {
			c = adjustColor(UIManager.getColor(encodedStrings[2]), 20);
		} catch (Throwable t) {
			c = new Color(249, 253, 253);
		}
		return c;
	}

	/**
	 * If true, a column whose sampled entries all parse as numbers is
	 * considered to be numeric for the purpose of auto sorting.
	 * 
	 * @param pn
	 *            boolean
	 */
	public void setPreferNumeric(boolean pn) {
		preferNumeric = pn;
	}

	public int getSortingCode() {
		return sortingCode;
	}

	private void clearCaches() {
		sortedRows = null;
		viewIndexes = null;
	}

	/**
	 * Returns the table model
	 * 
	 * @return the table model
	 */
	public TableModel getTableModel() {
		return m_underModel;
	}

	/**
	 * Sets the table model
	 * 
	 * @param newTableModel
	 *            the model
	 */
	public synchronized void setTableModel(final TableModel newTableModel) {
		if (newTableModel == m_underModel)
			return;

		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					setTableModel(newTableModel);
				}
			});
		}

		Class handlerClass = tableModelHandler.getClass();
		Class tableListenerClass = tableModelListenerClassCache == null ? (tableModelListenerClassCache = loadClass(encodedStrings[7])) : tableModelListenerClassCache;
		// a blank listener class name finds no listeners to remove
		boolean listenerClassNamed = EventListener.class.isAssignableFrom(tableListenerClass);

		if (m_underModel != null) {
			if (m_underModel instanceof AbstractTableModel && listenerClassNamed) {
				EventListener[] listeners = ((AbstractTableModel) m_underModel).getListeners(tableListenerClass);
				if ((listeners != null)) {
					for (int i = (listeners.length - 1); i >= 0; i--) {
						if (handlerClass.isAssignableFrom((listeners[i].getClass()))) {
							m_underModel.removeTableModelListener((TableModelListener) listeners[i]);
						}
					}
				}
			}
			m_underModel.removeTableModelListener(tableModelHandler);
		}

		m_underModel = newTableModel;

		if (m_underModel != null) {
			if (m_underModel instanceof AbstractTableModel && listenerClassNamed) {
				EventListener[] listeners = ((AbstractTableModel) m_underModel).getListeners(tableListenerClass);
				if ((listeners != null)) {
					for (int i = (listeners.length - 1); i >= 0; i--) {
						if (handlerClass.isAssignableFrom((listeners[i].getClass()))) {
							m_underModel.removeTableModelListener((TableModelListener) listeners[i]);
						}
					}
				}
			}

			m_underModel.addTableModelListener(tableModelHandler);
		}

		clearCaches();

		fireTableStructureChanged();
	}

	public void setHeaderHeight(int height) {
		this.headerHeight = height;
		if (tableHeader != null) {
			tableHeader.repaint();
		}
	}

	public void setHeaderMenu(JPopupMenu m) {
		headerMenu = m;
	}

	public JPopupMenu getHeaderMenu() {
		return headerMenu;
	}

	/**
	 * Returns the table header.
	 * 
	 * @return The table header.
	 */
	public JTableHeader getTableHeader() {
		return tableHeader;
	}

	private synchronized void installHeader(JTableHeader tableHeader) {

		// Remove listeners, if any.

		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(mouseHandler);
			this.tableHeader.removeMouseMotionListener(mouseMotionHandler);
			TableCellRenderer tcr = this.tableHeader.getDefaultRenderer();
			if (tcr instanceof TableSorter.SortableHeaderRenderer) {
				this.tableHeader.setDefaultRenderer(((SortableHeaderRenderer) tcr).baseRenderer);
			}
		}

		// Add listeners, if any.

		this.tableHeader = tableHeader;

		if (this.tableHeader != null) {

			// Remove any existing mouse listeners which were probably added
			// from previous uses of this sorter
			Class mouseListenerClass = mouseListenerClassCache == null ? (mouseListenerClassCache = loadClass(encodedStrings[6])) : mouseListenerClassCache;
			// a blank listener class name finds no listeners to remove
			EventListener[] listeners = EventListener.class.isAssignableFrom(mouseListenerClass) ? this.tableHeader.getListeners(mouseListenerClass) : null;
			if ((listeners != null)) {
				Class handlerClass = mouseHandler.getClass();
				for (int i = (listeners.length - 1); i >= 0; i--) {
					MouseListener ml = (MouseListener) listeners[i];
					if ((ml != null) && handlerClass.isAssignableFrom(ml.getClass())) {
						this.tableHeader.removeMouseListener(ml);
					}
				}
			}

			Class mouseMotionListenerClass = mouseMotionListenerClassCache == null ? (mouseMotionListenerClassCache = loadClass(encodedStrings[5])) : mouseMotionListenerClassCache;
			listeners = EventListener.class.isAssignableFrom(mouseMotionListenerClass) ? this.tableHeader.getListeners(mouseMotionListenerClass) : null;
			if ((listeners != null)) {
				Class handlerClass = mouseMotionHandler.getClass();
				for (int i = (listeners.length - 1); i >= 0; i--) {
					MouseMotionListener l = (MouseMotionListener) listeners[i];
					if (l != null && handlerClass.isAssignableFrom(l.getClass())) {
						this.tableHeader.removeMouseMotionListener(l);
					}
				}
			}

			this.tableHeader.addMouseListener(mouseHandler);
			this.tableHeader.addMouseMotionListener(mouseMotionHandler);

			TableCellRenderer r = this.tableHeader.getDefaultRenderer();
			if (r instanceof SortableHeaderRenderer) {
				r = ((SortableHeaderRenderer) r).getBaseRenderer();
			}

			this.tableHeader.setDefaultRenderer(new SortableHeaderRenderer(this, r));
		}
	}

	public boolean isSorting() {
		return sortingCode != 0;
	}

	/**
	 * Returns the sorting status of a column: DESCENDING, ASCENDING or
	 * NOT_SORTED.
	 * 
	 * @param column
	 *            the model column
	 * @return the sorting status
	 */

	public int getSortingStatus(int column) {
		column++;
		if (column == Math.abs(sortingCode)) {
			return sortingCode < 0 ? DESCENDING : ASCENDING;
		} else {
			return NOT_SORTED;
		}
	}

	private synchronized void refreshSort() {
		clearCaches();
		try {
			fireTableDataChanged();
		} finally {
			if (tableHeader != null) {
				checkBoxStates.clear();
				tableHeader.repaint();
			}
		}
	}

	/**
	 * Utility method to set sorting efficiently.
	 * 
	 * @param column
	 * @param direction
	 */
	public void resort(int column, int direction) {
		clearSorting();
		setSortingStatus(column, direction);
	}

	/**
	 * Utility method to sort again with existing table sorting.
	 * 
	 */
	public void resort() {
		refreshSort();

	}

	public void setSortingStatus(int column, int sortingCode) {
		this.sortingCode = (column + 1) * sortingCode;
		refreshSort();
	}

	public boolean isColumnNumeric(int column) {
		ColumnOpt opt = getColumnOpt(column);
		if (opt != null) {
			if (opt.m_numeric || opt.m_comparator == NUMERIC_COMPARATOR || opt.m_comparator == INTEGER_COMPARATOR) {
				return true;
			}
		}

		Class c = m_underModel.getColumnClass(column);

		// Numeric column classes take priority over preferNumeric
		if (c != null && numberClass.isAssignableFrom(c)) {
			return true;
		}

		int numericCount = 0; // count
		int nullCount = 0;
		int sampleSize = Math.min(5, m_underModel.getRowCount()); // Only check 5 elements for numericness...

		for (int i = 0; i < sampleSize; i++) {
			Object entry = m_underModel.getValueAt(i, column);
			if (entry == null || entry.equals("")) {
				nullCount++;
			} else if (entry instanceof Number) {
				numericCount++;
			} else {
				try {
					entry = entry.toString().trim();
					if (entry == null || ((String) entry).length() <= 0 || ((String) entry).equals(" ")) {
						continue;
					}

					Double.parseDouble(entry.toString().trim());
					numericCount++;
				} catch (Throwable t) {
					return false;
				}
			}
		}

		// If preferNumeric is set, the column is numeric unless a sampled
		// cell failed to parse as a number
		if (preferNumeric == true) {
			return true;
		}

		// Note if all the cells are null, then numericCount will be 0, so we
		// will not treat it as numeric

		if (sampleSize >= 5) {
			// If we checked at least 5 rows, we will treat the column as
			// numeric, if at minimum
			// 2 rows were numbers.
			return numericCount > 1;
		} else {
			// otherwise at least one checked cell must be a number
			return (numericCount > 0);
		}
	}

	/**
	 * Called to trigger a sort of the table
	 * 
	 * @param column
	 *            the column to sort by
	 */
	public void triggerColumn(int column) {

		int pending = -1;
		int pendingCol = -1;
		JTable t = tableHeader.getTable();
		try {
			if (t.isEditing()) {
				pending = modelIndex(t.getEditingRow());
				pendingCol = t.getEditingColumn();
				t.getCellEditor().cancelCellEditing();
			}
		} catch (Throwable t1) {
			t1.printStackTrace();
		}

		int lastSort = sortingCode;

		if (sortingCode == 0 || (column != Math.abs(sortingCode) - 1)) {
			sortingCode = column + 1;
		} else {
			sortingCode = -sortingCode;
		}

		if (sortingCode != lastSort) {
			if (Math.abs(column + 1) != Math.abs(lastSort)) {
				boolean isNumeric = isColumnNumeric(column);
				ColumnOpt colOpt = ensureColumnOpt(column);
				colOpt.m_numeric = isNumeric;
				if (isNumeric) {
					// Ensure numeric columns are sorted descending first
					sortingCode = -Math.abs(sortingCode);
				}

			}
			refreshSort();
		}

		// Try to retain editing focus if possible

		if (pending >= 0 && pendingCol >= 0 && t != null) {
			int viewRow = viewIndex(pending);
			if (viewRow >= 0) {
				Rectangle r = t.getCellRect(viewRow, pendingCol, true);
				t.scrollRectToVisible(r);
				t.setEditingRow(viewRow);
			}
		}
	}

	/**
	 * Call this method if you don't want column alignment to be automatically
	 * performed when table content rendered. Must be called when the table is
	 * fully initialized, after table model has been set and sorter initialized.
	 * 
	 * @param state
	 *            If true then auto-alignment is enabled.
	 */

	public void setAutoAlignment(boolean state) {
		boolean lastState = autoAlign;

		autoAlign = state;

		JTableHeader header = getTableHeader();
		if (header != null) {
			header.invalidate();
		}

		if (state != lastState) {
			if (state) {
				doAutoAlign();
			} else {
				resetAutoAlignment();
			}
		}
	}

	protected Icon getHeaderRendererIcon(int column, int size) {
		int sortOrder = getSortingStatus(column);

		if (sortOrder == NOT_SORTED) {
			return null;
		}

		if (size > 23) {
			return new Arrow(sortOrder == DESCENDING, 23);
		} else {
			return new Arrow(sortOrder == DESCENDING, size);
		}
	}

	protected void applyBackground(JLabel renderer, int column) {
		if (column == hoverColumn) {
			renderer.setBackground(hoverColor);
			renderer.setOpaque(true);
			renderer.setBorder(hoverBorder);
		} else {
			renderer.setBackground(headerBackground);
			renderer.setOpaque(true);
			renderer.setBorder(this.normalBorder);
		}
	}

	protected void applyBackground(JCheckBox checkBox, int column, int size) {
		if (column == hoverColumn) {
			checkBox.setBackground(hoverColor);
			checkBox.setOpaque(true);
			checkBox.setBorder(hoverBorder);
		} else {
			checkBox.setBackground(headerBackground);
			checkBox.setOpaque(true);
			checkBox.setBorder(this.normalBorder);
		}

		int sd = checkBox.getWidth();
		if (sd == 0) { // size not calculated yet
			if (GUIDefaults.isWindowsLargeFont()) {
				sd = 25;
			} else {
				sd = 20;
			}
		}

		Dimension d = new Dimension(sd, size);
		if (size > 23) {
			d = new Dimension(sd, 23);
		}

		checkBox.setMaximumSize(d);
		checkBox.setPreferredSize(d);
	}

	private void clearSorting() {
		sortingCode = NOT_SORTED;
		refreshSort();
	}

	/**
	 * Sets a comparator for a particular type of object. This can be called to
	 * override default sorting behaviour.
	 * 
	 * @param clazz
	 * @param c
	 */
	public void setColumnComparator(Class clazz, Comparator c) {
		if (c == null) {
			columnComparators.remove(clazz);
		} else {
			columnComparators.put(clazz, c);
		}

	}

	protected Comparator getInternalComparator(int column) {

		Class type = m_underModel.getColumnClass(column);

		Comparator c = null;

		if (columnComparators != null) {
			c = (Comparator) columnComparators.get(type);
		}

		if (c != null) {
			return c;
		}

		ColumnOpt opt = getColumnOpt(column);

		if (opt != null && opt.m_numeric) {
			return NUMERIC_COMPARATOR;
		}

		Class ct = comparableClassCache == null ? (comparableClassCache = loadClass(encodedStrings[4])) : comparableClassCache;

		if (ct.isAssignableFrom(type)) {
			return COMPARABLE_COMPARATOR;
		} else {
			return NUMERIC_COMPARATOR;
		}
	}

	private int[] computeSortedRows() {

		if (sortedRows == null) {
			synchronized (lock) {

				int rowCount = m_underModel.getRowCount();
				long start = System.currentTimeMillis();
				Cursor c = null;
				JFrame frame = StudioApplication.getCurrentFrame();

				try {
					int rows[] = new int[rowCount];
					for (int i = 0; i < rows.length; i++) {
						rows[i] = i;
					}

					if (isSorting()) {
						if (getRowCount() >= 500 && frame != null && SwingUtilities.isEventDispatchThread()) {
							c = frame.getCursor();
							Cursor newCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
							frame.setCursor(newCursor);
							frame.getGlassPane().setCursor(newCursor);
							frame.getGlassPane().setVisible(true);
						}

						sortIndexes(rows);
					}

					sortedRows = rows;

				} catch (OutOfMemoryError oome) {

					sortingCode = NOT_SORTED;
					NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), encodedStrings[3]);

				} catch (Throwable t) {

					sortingCode = NOT_SORTED;
					NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), encodedStrings[3]);

				} finally {
					if (c != null) {
						frame.setCursor(c);
						frame.getGlassPane().setVisible(false);
					}
				}
			}
		}

		return sortedRows;
	}

	public int modelIndex(int viewIndex) {
		if (sortingCode == NOT_SORTED) {
			return viewIndex;
		}

		int[] sr = computeSortedRows();
		if (sr == null) {
			return viewIndex;
		}

		if (viewIndex >= 0 && viewIndex < sr.length) {
			return sr[viewIndex];
		} else {
			return viewIndex;
		}
	}

	public int[] modelIndex(int[] viewIndexes) {
		if (sortingCode == NOT_SORTED) {
			return viewIndexes;
		}

		int[] sr = computeSortedRows();
		if (sr == null) {
			return viewIndexes;
		}

		int[] results = new int[viewIndexes.length];

		for (int i = 0, count = viewIndexes.length; i < count; i++) {
			int viewIndex = viewIndexes[i];
			if (viewIndex >= 0 && viewIndex < sr.length) {
				results[i] = sr[viewIndex];
			} else {
				results[i] = -1;
			}
		}
		return results;
	}

	public int viewIndex(int modelIndex) {
		int[] vin = computeViewIndexes();
		return vin[modelIndex];
	}

	private int[] computeViewIndexes() {

		if (viewIndexes == null) {
			int[] sr = computeSortedRows();

			// Recompute viewIndexes
			synchronized (lock) {
				// Compute reverse sorted rows.

				int[] vin = new int[sr.length];
				for (int i = 0; i < vin.length; i++) {
					int m = modelIndex(i);
					vin[m] = i;
				}
				viewIndexes = vin;
			}
		}

		return viewIndexes;
	}

	public int getRowCount() {
		return (m_underModel == null) ? 0 : m_underModel.getRowCount();
	}

	public int getColumnCount() {
		return (m_underModel == null) ? 0 : m_underModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return m_underModel.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return m_underModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return m_underModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		try {
			return m_underModel.getValueAt(modelIndex(row), column);
		} catch (OutOfMemoryError oome) {
			// Don't throw an exception to avoid GUI lockup, inform listeners
			// but return nothing.
			synchronized (this) {
				int count = outOfMemoryListeners == null ? 0 : outOfMemoryListeners.size();
				for (int i = 0; i < count; i++) {
					((OutOfMemoryListener) outOfMemoryListeners.get(i)).handleMemoryException(this);
				}
			}
			return "";
		}

	}

	public void setValueAt(Object aValue, int row, int column) {
		m_underModel.setValueAt(aValue, modelIndex(row), column);
	}

	public int rcmp(int i1, int i2) {

		if (sortingCode != 0) {
			int column = Math.abs(sortingCode) - 1;
			int direction = sortingCode < 0 ? DESCENDING : ASCENDING;

			Object o1, o2;

			// Get the row values if available.

			if (m_underModel instanceof SortableTableModel) {
				o1 = ((SortableTableModel) m_underModel).getComparableValueAt(i1, column);
				o2 = ((SortableTableModel) m_underModel).getComparableValueAt(i2, column);
			} else {
				o1 = m_underModel.getValueAt(i1, column);
				o2 = m_underModel.getValueAt(i2, column);
			}

			int comparison = 0;

			// Some sort algorithms are sensitive to null compares so we handle
			// them.

			if ((o1 == null) && (o2 == null)) {

				// Identical nulls.
				comparison = 0;

			} else if (o1 == null) {

				// 1st is null, 2nd is not.
				comparison = -1;

			} else if (o2 == null) {

				// 2nd is null, 1st is not.
				comparison = 1;

			} else if (o1 == o2) {

				// 1st and 2nd are the same.

				return 0;

			} else if ((o1 == SortableTableModel.ALWAYS_BOTTOM) || (o2 == SortableTableModel.ALWAYS_TOP)) {

				return Integer.MAX_VALUE - 1;
			} else if ((o1 == SortableTableModel.ALWAYS_TOP) || (o2 == SortableTableModel.ALWAYS_BOTTOM)) {

				return -(Integer.MAX_VALUE - 1);

			} else {

				// Neither o1 nor o2 are null.

				// Check if specialized comparator
				Comparator c = getComparator(column);
				if (c != null) {
					comparison = c.compare(o1, o2);
				} else if (defaultComparator != null) {
					comparison = defaultComparator.compare(o1, o2);
				} else if (o1 instanceof StudioNode && o2 instanceof StudioNode) {
					comparison = compareStudioNodes(o1, o2);
				} else {
					c = getInternalComparator(column);
					comparison = c.compare(o1, o2);
				}
			}
			if (comparison != 0) {
				return direction == DESCENDING ? -comparison : comparison;
			}
			return 0;
		} else {
			return i1 - i2;
		}
	}

	private int compareStudioNodes(Object o1, Object o2) {
		String _o1 = (String) ((StudioNode) o1).getProperty(encodedStrings[8]);

		// If blank, then revert to caption name
		if (_o1 == null)
			_o1 = ((StudioNode) o1).getCaption();

		// Still missing, compare as empty text
		if (_o1 == null)
			_o1 = "";

		String _o2 = (String) ((StudioNode) o2).getProperty(encodedStrings[8]);

		// If blank, then revert to caption name
		if (_o2 == null)
			_o2 = ((StudioNode) o2).getCaption();

		// Still missing, compare as empty text
		if (_o2 == null)
			_o2 = "";

		return (_o1.compareTo(_o2));
	}

	public int getClickedColumn() {
		return clickedColumn;
	}

	private static Color adjustColor(Color c, int delta) {
		int r = c.getRed();
		int g = c.getGreen();
		int b = c.getBlue();

		if (delta > 0) {
			r = Math.min(255, r + delta);
			g = Math.min(255, g + delta);
			b = Math.min(255, b + delta);
			return new Color(r, g, b);
		} else {
			return new Color(Math.max(0, r + delta), Math.max(0, g + delta), Math.max(0, b + delta));
		}
	}

	public void checkBoxClicked(JTableHeader header, int col) {

		Integer colNo = new Integer(col);

		Boolean bool = (Boolean) checkBoxStates.get(colNo);
		if (bool == null) {
			bool = Boolean.FALSE; // default
		}

		// Invert the value

		bool = !bool;

		// Store this inverted value

		checkBoxStates.put(colNo, bool);

		// Update all the editable table cells

		for (int row = 0; row < getRowCount(); row++) {
			if (isCellEditable(row, col)) {
				setValueAt(bool, row, col);
			}
		}

		header.repaint();

		fireTableDataChanged();
	}

	public boolean getCheckBoxState(int col) {

		Integer colNo = new Integer(col);
		Boolean bool = (Boolean) checkBoxStates.get(colNo);
		if (bool == null) {
			bool = Boolean.FALSE; // default

			// Checked if any row of the column is checked

			for (int row = 0; row < getRowCount(); row++) {
				if (Boolean.TRUE.equals(getValueAt(row, col))) {
					bool = Boolean.TRUE;
					break;
				}
			}

			checkBoxStates.put(colNo, bool);
		}

		if (getRowCount() == 0) {
			bool = Boolean.FALSE;
			checkBoxStates.remove(colNo);
		}

		return bool;
	}

	private ColumnOpt getColumnOpt(int col) {

		if (columnOpts != null && col >= 0 && col < columnOpts.length) {
			return columnOpts[col];
		}
		return null;
	}

	private synchronized ColumnOpt ensureColumnOpt(int col) {

		if (col < 0) {
			return null;
		}

		ColumnOpt opt = columnOpts != null && col < columnOpts.length ? columnOpts[col] : null;

		if (opt == null) {

			// Expand column opts
			if (columnOpts == null) {
				columnOpts = new ColumnOpt[col + 1];
			} else if (columnOpts != null && col >= columnOpts.length) {
				ColumnOpt[] newOpts = new ColumnOpt[col + 1];
				System.arraycopy(columnOpts, 0, newOpts, 0, columnOpts.length);
				columnOpts = newOpts;
			}

			opt = columnOpts[col];

			if (opt == null) {
				opt = new ColumnOpt();
				columnOpts[col] = opt;
			}
		}

		return opt;
	}

	public void setDefaultComparator(Comparator c) {

		Comparator o = defaultComparator;

		defaultComparator = c;

		if (o != defaultComparator) {
			refreshSort();
		}
	}

	public Comparator getDefaultComparator() {
		return defaultComparator;
	}

	public void setComparator(int column, Comparator c) {

		ColumnOpt opt = ensureColumnOpt(column);
		Comparator o = opt.m_comparator;
		opt.m_comparator = c;

		if (o != c) {
			if (sortingCode != NOT_SORTED && Math.abs(sortingCode) - 1 == column) {
				refreshSort();
			}
		}
	}

	public void setNumericComparator(int column) {
		setComparator(column, NUMERIC_COMPARATOR);
		setColumnAlignment(column, JLabel.RIGHT);
	}

	public void setIntegerComparator(int column) {
		setComparator(column, INTEGER_COMPARATOR);
		setColumnAlignment(column, JLabel.RIGHT);
	}

	public Comparator getComparator(int column) {
		ColumnOpt opt = getColumnOpt(column);
		return opt == null ? null : opt.m_comparator;
	}

	public void enableMultiLineHeader(boolean enable) {
		multiLineHeader = enable;
		if (tableHeader != null) {
			tableHeader.getTable().repaint();
		}
	}

	/** Takes a change of the sorted model as its own listener does. */
	public void tableChanged(TableModelEvent e) {
		tableModelHandler.tableChanged(e);
	}

	public static TableSorter wrapTable(JTable table) {
		return wrapTable(table, 0);
	}

	public static TableSorter wrapTable(JTable table, int initialSortingCode) {
		return wrapTable(table, initialSortingCode, false);
	}

	public static TableSorter decorateTable(JTable table) {
		TableSorter s = wrapTable(table, NOT_SORTED); // NOT_SORTED=default
		s.enableSorting(false);
		return s;
	}

	public static TableSorter wrapTable(JTable table, int initialSortingCode, boolean preferNumeric) {

		TableModel model = table.getModel();
		JTableHeader header = table.getTableHeader();

		TableSorter tableSorter = new TableSorter();

		tableSorter.setPreferNumeric(preferNumeric);

		tableSorter.setTableModel(model);

		// Loop the columns looking for the boolean entries
		// and make them unsortable

		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getColumnClass(i).equals(booleanClassCache == null ? (booleanClassCache = loadClass(encodedStrings[0])) : booleanClassCache)) {
				tableSorter.setColumnSortable(i, false);
			}
		}

		synchronized (tableSorter) {

			table.setModel(tableSorter);

			if (header == null) {
				header = new JTableHeader(table.getColumnModel());
			}

			tableSorter.installHeader(header);

			Toolkit toolkit = Toolkit.getDefaultToolkit();
			try {
				table.setRowHeight(GUIDefaults.getTableRowHeight(tableSorter.headerHeight - 4));

				Color col = UIManager.getColor(encodedStrings[1]);
				if (col != null) {
					table.setGridColor(col);
				}

			} catch (Exception e) {
			}

			tableSorter.sortingCode = initialSortingCode;

			if (initialSortingCode != 0) {
				// Perform any initial sorting
				tableSorter.sortingCode = initialSortingCode;
				tableSorter.refreshSort();
			}

			tableSorter.autoAlignIfNeeded();

		}

		return tableSorter;
	}

	public void changeUnderModel() {
		// Do nothing as we don't change the model we wrapped
	}

	/*
	 * Check if a column is sortable
	 */

	public boolean isColumnSortable(int column) {

		if (isCheckBoxColumn(column)) {
			return false;
		}

		ColumnOpt opt = getColumnOpt(column);

		if (opt == null) {
			return true;
		} else {
			return !opt.m_unsortable;
		}
	}

	/**
	 * Will columns be sortable (unless specifically set to unsortable)
	 * 
	 * If a column is set to unsortable then it will not be able to be sorted
	 * otherwise our special renderer will try to draw sorting arrows.
	 * 
	 * 
	 */

	public void setColumnSortable(int column, boolean sortable) {
		ensureColumnOpt(column).m_unsortable = !sortable;
	}

	public void setEnableCheckBoxSelection(boolean b) {
		checkBoxSelection = b;
	}

	/**
	 * Enables or disables sorting of the table.
	 * 
	 * @param sortable
	 *            If false then table is not sortable if true table is
	 *            sortable.
	 */
	public void enableSorting(boolean sortable) {
		sortingDisabled = !sortable;

		int col, columnCount = getColumnCount();
		for (col = 0; col < columnCount; col++) {
			ensureColumnOpt(col).m_unsortable = !sortable;
		}

		if (!sortable) {
			hoverColumn = -1;
		}
	}

	public JLabel getHeaderPrototype() {
		TableCellRenderer tcr = tableHeader.getDefaultRenderer();
		if (tcr instanceof JLabel) {
			return (JLabel) tcr;
		} else {
			return null;
		}
	}

	private TableColumn getTableColumn(int col) {
		JTableHeader th = getTableHeader();
		if (th == null) {
			return null;
		}
		TableColumnModel tm = th.getColumnModel();
		if (tm == null) {
			return null;
		}
		return col >= 0 && col < tm.getColumnCount() ? tm.getColumn(col) : null;
	}

	public int getColumnAlignment(int col) {
		ColumnOpt o = getColumnOpt(col);
		return o == null || o.m_alignment == UNSET_ALIGNMENT ? SwingConstants.LEFT : o.m_alignment;
	}

	/**
	 * Set column alignment, it must be called on a loaded table whose model and
	 * table has been installed successfully.
	 * 
	 * @param col
	 *            The column.
	 * @param alignment
	 *            The alignment, one of SwingConstants.LEFT, SwingConstants.RIGHT
	 *            and SwingConstants.CENTER.
	 * 
	 * @see javax.swing.SwingConstants
	 */

	public void setColumnAlignment(int col, int alignment) {

		ColumnOpt o = ensureColumnOpt(col);

		o.m_alignment = alignment;

		TableColumn tc = getTableColumn(col);
		if (tc != null) {
			TableCellRenderer tcr = tc.getCellRenderer();
			if (tcr instanceof AlignedCellRenderer) {
				((AlignedCellRenderer) tcr).setAlignment(alignment);
			} else {
				AlignedCellRenderer acr = new AlignedCellRenderer(tcr, col, alignment);
				tc.setCellRenderer(acr);
				o.m_renderer = tcr;
			}

			o.m_autoAligned = false;
		}
	}

	private void autoAlignIfNeeded() {
		if (autoAlign && !alignmentApplied) {
			doAutoAlign();
		}
	}

	public void doAutoAlign() {

		// Prevent re-entrant auto alignment
		if (autoAligning) {
			return;
		}
		try {
			autoAligning = true;

			if (getRowCount() > 0) {
				int cols = getColumnCount();
				int col;
				for (col = 0; col < cols; col++) {
					ColumnOpt op = ensureColumnOpt(col);
					int alignment = op.m_alignment;
					if (alignment == UNSET_ALIGNMENT) {
						if (isColumnNumeric(col)) {
							alignment = SwingConstants.RIGHT;
							op.m_alignment = alignment;
							op.m_autoAligned = true;
							op.m_numeric = true;
						}
					}
					setColumnAlignment(col, op.m_alignment);

				}
				alignmentApplied = true;
			}
		} finally {
			autoAligning = false;
		}
	}

	private void resetAutoAlignment() {
		int cols = getColumnCount();
		int col;
		for (col = 0; col < cols; col++) {
			ColumnOpt op = getColumnOpt(col);
			if (op != null && op.m_autoAligned) {
				setColumnAlignment(col, SwingConstants.LEFT);
				op.m_alignment = UNSET_ALIGNMENT;
				op.m_autoAligned = false;
			}
		}
	}

	/**
	 * Sets the alignment using the string model to define alignment of each
	 * column.
	 * 
	 * @param alignmentString
	 *            The string defining column alignments( L for left, C for
	 *            centre, R for right )
	 */
	public void setAlignmentModel(String alignmentString) {
		int col;
		if (alignmentString == null) {
			alignmentString = "";
		}

		int count = alignmentString.length();
		for (col = 0; col < count; col++) {
			switch (alignmentString.charAt(col)) {
			case 'C':
			case 'c':
				setColumnAlignment(col, SwingConstants.CENTER);
				break;
			case 'L':
			case 'l':
				setColumnAlignment(col, SwingConstants.LEFT);
				break;
			case 'R':
			case 'r':
				setColumnAlignment(col, SwingConstants.RIGHT);
				break;
			}
		}

		// Special case for alignment string that is incomplete yet other
		// columns need to be aligned.

		if (columnOpts != null) {
			for (col = alignmentString.length(), count = columnOpts.length; col < count; col++) {
				if (getColumnOpt(col) != null) {
					setColumnAlignment(col, SwingConstants.LEFT);
				}
			}
		}

		alignmentApplied = true;
	}

	public void setColumnNumeric(int column, boolean numeric) {
		ensureColumnOpt(column).m_numeric = numeric;
	}

	/**
	 * This sets a listener which gets informed if an out of memory error is
	 * detected when getValueAt is called.
	 * 
	 * Multiple listeners may be added.
	 * 
	 * @param listener
	 */
	public synchronized void addOutOfMemoryListener(OutOfMemoryListener listener) {
		if (outOfMemoryListeners == null) {
			outOfMemoryListeners = new Vector();
		}
		if (!outOfMemoryListeners.contains(listener)) {
			outOfMemoryListeners.add(listener);
		}
	}

	private boolean isCheckBoxColumn(int column) {
		return checkBoxSelection && isCellEditable(0, column) && getColumnClass(column).equals(booleanClassCache == null ? (booleanClassCache = loadClass(encodedStrings[0])) : booleanClassCache);
	}

	public synchronized void removeOutOfMemoryListener(OutOfMemoryListener listener) {
		if (outOfMemoryListeners != null)
			outOfMemoryListeners.remove(listener);
	}

	// ASCII digits only, no minus sign or decimal point
	private static boolean isDigit(char ch) {
		return ch >= '0' && ch <= '9';
	}

	private static short digitValue(char ch) {
		return (short) (ch - '0');
	}

	// whitespace or NUL
	private static boolean isBlankChar(char ch) {
		return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r' || ch == '\f' || ch == '\u0000';
	}

	public static long toLongRelaxed(String val) {
		return toLongRelaxed(val, 0);
	}

	public static long toLongRelaxed(String val, int intialCurrentIndex) {
		long result = 0;
		int currentIndex = intialCurrentIndex;
		int limit = val.length();

		while (currentIndex < limit && isBlankChar(val.charAt(currentIndex))) {
			currentIndex++;
		}

		while ((currentIndex < limit && isDigit(val.charAt(currentIndex)))) {
			result = (result * 10) + digitValue(val.charAt(currentIndex++));
		}

		return result;
	}

	private static void swap(int x[], int a, int b) {
		int t = x[a];
		x[a] = x[b];
		x[b] = t;
	}

	private int med3(int x[], int a, int b, int c) {
		return (rcmp(a, b) < 0 ? (rcmp(x[b], x[c]) < 0 ? b : rcmp(x[a], x[c]) < 0 ? c : a) : (rcmp(x[b], x[c]) > 0 ? b : rcmp(x[a], x[c]) > 0 ? c : a));
	}

	private static void vecswap(int x[], int a, int b, int n) {
		for (int i = 0; i < n; i++, a++, b++) {
			swap(x, a, b);
		}
	}

	/**
	 * Sort using merge sort.
	 * 
	 * @param x
	 *            int[]
	 */
	private void sortIndexes(int[] x) {
		int[] tmp = new int[x.length];
		System.arraycopy(x, 0, tmp, 0, x.length);
		mergeSort(tmp, x, 0, x.length, 0, 0);
	}

	private void mergeSort(int[] src, int[] dest, int low, int high, int off, int level) {
		int length = high - low;

		// Insertion sort on smallest arrays
		if (length < 7) {
			for (int i = low; i < high; i++)
				for (int j = i; j > low && rcmp(dest[j - 1], dest[j]) > 0; j--)
					swap(dest, j, j - 1);
			return;
		}

		// Recursively sort halves of dest into src
		int destLow = low;
		int destHigh = high;
		low += off;
		high += off;
		int mid = (low + high) >> 1;
		mergeSort(dest, src, low, mid, -off, level + 1);
		mergeSort(dest, src, mid, high, -off, level + 1);

		// If list is already sorted, just copy from src to dest. This is an
		// optimization that results in faster sorts for nearly ordered lists.
		if (rcmp(src[mid - 1], src[mid]) <= 0) {
			System.arraycopy(src, low, dest, destLow, length);
			return;
		}

		// Merge sorted halves (now in src) into dest
		for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
			if (q < high && (p >= mid || rcmp(src[p], src[q]) > 0))
				dest[i] = src[q++];
			else
				dest[i] = src[p++];
		}
	}

	// l0 is the lower limit, n is the length
	private void qsort(int a[], int l0, int n, int level) {
		// Insertion sort on smallest arrays
		if (n < 7) {
			for (int i = l0; i < l0 + n; i++) {
				for (int j = i; j > l0 && rcmp(a[j - 1], a[j]) > 0; j--) {
					swap(a, j, j - 1);
				}
			}
			return;
		}

		int m = l0 + (n >> 1);

		// Choose a better pivot for strings here
		if (n > 7) {
			int i = l0;
			int j = l0 + n - 1;

			if (n > 40) {
				int s = n / 8;
				i = med3(a, i, i + s, i + (2 * s));
				m = med3(a, m - s, m, m + s);
				j = med3(a, j - (2 * s), j - s, j);
			}

			m = med3(a, i, m, j);
		}

		// Partition
		int v = a[m];
		int a_first = l0;
		int b = a_first;
		int c = l0 + n - 1;
		int d_last = c;

		for (;;) {
			// Search for an element that is > than value
			int cv;
			for (; b <= c && (cv = rcmp(a[b], v)) <= 0; b++) {
				if (cv == 0) {
					swap(a, a_first++, b);
				}
			}

			// Search from the right for an element less than value
			for (; c >= b && (cv = rcmp(a[c], v)) >= 0; c--) {
				if (cv == 0) {
					swap(a, c, d_last--);
				}
			}

			if (b > c) {
				break;
			}

			swap(a, b++, c--);
		}

		int end = l0 + n;

		// Swap partition elements back to middle

		int s;
		s = Math.min(a_first - l0, b - a_first);
		vecswap(a, l0, b - s, s);
		s = Math.min(d_last - c, end - d_last - 1);
		vecswap(a, b, end - s, s);

		// Recursively sort non-partition-elements

		if ((s = b - a_first) > 1) {
			qsort(a, l0, s, level + 1);
		}
		if ((s = d_last - c) > 1) {
			qsort(a, end - s, s, level + 1);
		}
	}

	// String decoding and class loading helpers

	static Class loadClass(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Convert to an unchecked exception
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static char[] stringToChars(String val) {
		char[] k = val.toCharArray();
		char[] chars = k;
		int ls = chars.length;
		if (ls < 2) {
			if (ls != 0) {
				chars[0] ^= 0x4D;
			}
		}
		return k;
	}

	// XOR-decodes the characters with a repeating five-value key
	private static String charsToString(char[] array) {
		char[] chars = array;
		for (int i = 0, limit = array.length; i <= 1 ? i != limit : i < limit; i++) {
			int av = 0;
			switch (i % 5) {
			case 0:
				av = '?';
				break;
			case 1:
				av = '2';
				break;
			case 2:
				av = 0x05;
				break;
			case 3:
				av = '!';
				break;
			default:
				av = 'M';
				break;
			}
			chars[i] = (char) (chars[i] ^ av);
		}
		return new String(chars).intern();
	}

	private class TableModelHandler implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			if (!isSorting()) {
				clearCaches();
				// Regular behaviour
				fireTableChanged(e);
				return;
			}

			// Something has happened to the data that may have invalidated the
			// row order.
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				clearSorting();
				fireTableChanged(e);
				autoAlignIfNeeded();
				return;
			}
			int col = e.getColumn();

			// Special case where only data in an unsorted column has been
			// updated.
			// In this case we only need to notify the listeners that an update
			// to a single cell has occurred, we don't need to force an
			// expensive recalculation of row order.
			if (e.getFirstRow() == e.getLastRow() && col != TableModelEvent.ALL_COLUMNS && getSortingStatus(col) == NOT_SORTED && viewIndexes != null) {
				int row = computeViewIndexes()[e.getFirstRow()];
				fireTableChanged(new TableModelEvent(TableSorter.this, row, row, col, e.getType()));
				return;
			}

			// We can't rely on the cache being valid
			clearCaches();

			// The previous checks failed so we need to recompute everything

			fireTableDataChanged();
		}
	}

	private static class MouseMotionHandler extends MouseMotionAdapter {

		private final TableSorter sorter;

		private MouseMotionHandler(TableSorter sorter) {
			this.sorter = sorter;
		}

		public void mouseMoved(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = viewColumn != -1 ? columnModel.getColumn(viewColumn).getModelIndex() : -1;
			if (!sorter.isColumnSortable(column)) {
				column = -1;
			}
			if (column != sorter.hoverColumn) {
				sorter.hoverColumn = column;
				h.repaint();
			}
		}
	}

	private static class MouseHandler extends MouseAdapter {

		private final TableSorter sorter;

		private MouseHandler(TableSorter sorter) {
			this.sorter = sorter;
		}

		public void mouseClicked(MouseEvent e) {

			if (sorter.sortingDisabled)
				return;

			JTableHeader h = (JTableHeader) e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			if (viewColumn == -1) {
				return;
			}

			int column = columnModel.getColumn(viewColumn).getModelIndex();
			if (sorter.headerMenu != null && e.getButton() != MouseEvent.BUTTON1) {
				return;
			}

			if (sorter.isCheckBoxColumn(column)) {
				sorter.checkBoxClicked(h, column);
			} else {

				if (!sorter.isColumnSortable(column)) {
					column = -1;
				}
				if (column != -1) {
					sorter.triggerColumn(column);
				}
			}
		}

		public void mouseEntered(MouseEvent e) {

			if (sorter.sortingDisabled)
				return;

			JTableHeader h = (JTableHeader) e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = viewColumn != -1 ? columnModel.getColumn(viewColumn).getModelIndex() : -1;
			if (column != -1 && sorter.isColumnSortable(column)) {
				sorter.hoverColumn = column;
				h.repaint();
			}
		}

		public void mouseExited(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			sorter.hoverColumn = -1;
			h.repaint();
		}

		public void mousePressed(MouseEvent e) {
			if (sorter.headerMenu != null && e.isPopupTrigger()) {
				showHeaderMenu(e);
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (sorter.headerMenu != null && e.isPopupTrigger()) {
				showHeaderMenu(e);
			}
		}

		private void showHeaderMenu(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			if (viewColumn == -1) {
				return;
			}

			int column = columnModel.getColumn(viewColumn).getModelIndex();
			sorter.clickedColumn = column;
			sorter.headerMenu.show(sorter.getTableHeader(), e.getX(), e.getY());
		}
	}

	private static class HoverBorder extends AbstractBorder {
		private Insets borderInsets;

		private Color col;

		private Color col3;

		private Color col2;

		private final TableSorter sorter;

		private HoverBorder(TableSorter sorter) {
			this.sorter = sorter;
			borderInsets = new Insets(0, this.sorter.borderPadding, 0, this.sorter.borderPadding);
			col = new Color(0xF9A900);
			col3 = new Color(0xFCC247);
			col2 = new Color(0xE0DFE3);
		}

		public Insets getBorderInsets(Component c) {
			return (Insets) borderInsets.clone();
		}

		public Insets getBorderInsets(Component c, Insets insets) {
			insets.left = borderInsets.left;
			insets.top = borderInsets.top;
			insets.right = borderInsets.right;
			insets.bottom = borderInsets.bottom;

			return insets;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Color oldColor = g.getColor(); // remember the old color
			int h = height;
			int w = width;

			g.translate(x, y); // translate the coordinate system
			g.setColor(col2); // paint the outline
			g.drawRect(0, h - 3, 3, h - 1);
			g.setColor(col);
			g.drawLine(0, h - 3, w, h - 3);
			g.drawLine(0, h - 3, 2, h - 1);
			g.drawLine(0, h - 1, w, h - 1);
			g.drawLine(w - 2, h - 3, w, h - 3);
			g.setColor(col3); // paint the highlight
			g.drawLine(0, h - 2, w, h - 2);

			g.setColor(oldColor); // restore the old color
		}
	}

	private static class SortableHeaderRenderer extends JPanel implements TableCellRenderer {

		private TableCellRenderer baseRenderer;

		private JLabel textLabel;

		private JLabel iconLabel;

		private JCheckBox checkBox;

		private final TableSorter sorter;

		public SortableHeaderRenderer(TableSorter sorter, TableCellRenderer tcr) {
			this.sorter = sorter;
			textLabel = new JLabel();
			iconLabel = new JLabel();
			checkBox = new JCheckBox();
			baseRenderer = tcr;
			setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1.00;
			c.fill = GridBagConstraints.BOTH;

			checkBox.setOpaque(true);
			add(textLabel, c);
			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 0;
			c.weightx = 0.0;
			c.weighty = 1.0;

			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.WEST;

			add(checkBox, c);
			c = new GridBagConstraints();

			checkBox.setBorderPaintedFlat(true);
			checkBox.setBorderPainted(true);

			c.gridx = 2;
			c.gridy = 0;
			c.weightx = 0.0;
			c.anchor = GridBagConstraints.WEST;
			c.fill = GridBagConstraints.BOTH;

			add(iconLabel, c);

			textLabel.setVerticalAlignment(SwingConstants.CENTER);
			textLabel.setVerticalTextPosition(SwingConstants.CENTER);
			iconLabel.setVerticalAlignment(SwingConstants.BOTTOM);

		}

		public void updateUI()

		{
			setUI(UIManager.getUI(this));
		}

		public TableCellRenderer getBaseRenderer() {
			return baseRenderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

			setLabelText((value == null) ? "" : value.toString());

			Font f;
			if (sorter.tableHeader != null) {
				f = sorter.tableHeader.getFont();
			} else {
				f = table.getFont();
			}
			setFont(f);

			table.getCellRect(row, col, true);

			int modelCol;
			try {
				modelCol = table.convertColumnIndexToModel(col);
			} catch (ArrayIndexOutOfBoundsException aioobe) {
				modelCol = col; // possible fail of convertColumnIndexToModel
			}
			int w = 0;
			int h = sorter.headerHeight;

			// Handle a checkbox column differently

			if (sorter.isCheckBoxColumn(modelCol)) {
				checkBox.setVisible(true);
				checkBox.setSelected(sorter.getCheckBoxState(modelCol));
				sorter.applyBackground(checkBox, modelCol, sorter.headerHeight);
			} else {
				checkBox.setVisible(false);
			}

			// Apply icon just like sortable headers

			TableCellRenderer headerRenderer = baseRenderer;

			Component c = headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

			if (c instanceof JLabel) {

				JLabel headerLabel = textLabel;

				headerLabel.setHorizontalTextPosition(JLabel.LEFT);
				headerLabel.setPreferredSize(new Dimension(w, h));
				headerLabel.setHorizontalAlignment(sorter.getColumnAlignment(modelCol));

				headerLabel.setIconTextGap(2);

				Icon ri = sorter.getHeaderRendererIcon(modelCol, sorter.headerHeight);

				iconLabel.setIcon(ri);
				sorter.applyBackground(headerLabel, modelCol);
				sorter.applyBackground(iconLabel, modelCol);
			}

			return this;
		}

		private void setLabelText(String s) {
			textLabel.setText(s);
		}

		public void setFont(Font font) {
			super.setFont(font);
			if (textLabel != null && iconLabel != null) {
				textLabel.setFont(font);
				iconLabel.setFont(font);
			}
		}
	}

	private class AlignedCellRenderer implements TableCellRenderer {

		private TableCellRenderer delegate;

		private int alignment;

		public AlignedCellRenderer(TableCellRenderer delegate, int column, int defaultAlignment) {
			this.delegate = delegate;
			this.alignment = defaultAlignment;
			if (alignment == UNSET_ALIGNMENT) {
				alignment = SwingConstants.LEFT;
			}

		}

		public void setAlignment(int alignment) {
			this.alignment = alignment;
			if (this.alignment == UNSET_ALIGNMENT) {
				this.alignment = SwingConstants.LEFT;
			}
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (delegate == null) {

				if (tableHeader != null) {
					delegate = tableHeader.getTable().getDefaultRenderer(getColumnClass(column));
				}
				if (delegate == null || delegate instanceof AlignedCellRenderer) {
					delegate = new DefaultTableCellRenderer();
				}
			}
			Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (c instanceof JLabel)
				((JLabel) c).setHorizontalAlignment(alignment);
			else if (c instanceof JTextField)
				((JTextField) c).setHorizontalAlignment(alignment);

			if (c instanceof JComponent) {
				Border b = ((JComponent) c).getBorder();
				if (b == null || !PersistentDecoration.CLASS.isAssignableFrom(b.getClass())) {
					((JComponent) c).setBorder(cellBorder);
				}

			}
			return c;
		}

	}

	private static class NormalBorder extends AbstractBorder {
		private Insets borderInsets;

		private Color col;

		private Color col2;

		private Color col3;

		private final TableSorter sorter;

		public NormalBorder(TableSorter sorter) {
			this.sorter = sorter;
			borderInsets = new Insets(0, this.sorter.borderPadding, 0, this.sorter.borderPadding);
			col = new Color(230, 231, 239);
			col2 = new Color(209, 210, 222);
			col3 = new Color(189, 190, 206);

			try {

				col = adjustColor(UIManager.getColor(colorKey), -5);
			} catch (Exception e) {
				col = new Color(187, 187, 187);
			}

			col2 = adjustColor(col, -20);
			col3 = adjustColor(col2, -21);
		}

		public Insets getBorderInsets(Component c) {
			return (Insets) borderInsets.clone();
		}

		public Insets getBorderInsets(Component c, Insets insets) {
			insets.left = borderInsets.left;
			insets.top = borderInsets.top;
			insets.right = borderInsets.right;
			insets.bottom = borderInsets.bottom;

			return insets;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Color oldColor = g.getColor(); // remember the old color
			int h = height;
			int w = width;
			g.translate(x, y); // translate the coordinate system
			g.setColor(col); // paint the outline
			g.drawLine(0, h - 3, w, h - 3);
			g.setColor(col2);
			g.drawLine(0, h - 2, w, h - 2);
			g.setColor(col3); // paint the highlight
			g.drawLine(0, h - 1, w, h - 1);
			g.setColor(oldColor); // restore the old color
		}

		private static String colorKey;
		static {
			char[] k = "".toCharArray();
			char[] chars = k;

			for (int i = 0, limit = k.length; i <= 1 ? i != limit : i < limit; i++) {
				int av = 0;
				switch (i % 5) {
				case 0:
					av = 'c';
					break;
				case 1:
					av = '[';
					break;
				case 2:
					av = '?';
					break;
				case 3:
					av = 's';
					break;
				default:
					av = '\"';
					break;
				}
				chars[i] = (char) (chars[i] ^ av);
			}
			colorKey = new String(chars).intern();
		}
	}

	private static class Arrow implements Icon {

		private boolean desc;

		private int s;

		private Color col1;

		public Arrow(boolean desc, int s) {
			col1 = new Color(0xACA899);
			this.desc = desc;
			this.s = s;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color oldColor = g.getColor();
			Color col = col1;
			g.translate(x, -y);
			g.setColor(col);

			int of = s / 2;
			int y1 = 4;
			int ed = (of / 2 * 2) + 1;
			int x1 = y + (s / 2) - 2;

			if (desc) {
				while (ed > 0) {
					g.drawLine(y1, x1, y1 + ed, x1);
					ed -= 2;
					x1 += 1;
					y1 += 1;

				}
			} else {
				int med = x1 + (ed / 2);
				while (ed > 0) {
					g.drawLine(y1, med, y1 + ed, med);
					ed -= 2;
					med -= 1;
					y1 += 1;
				}
			}
			g.translate(-x, -y);
			g.setColor(oldColor);
		}

		public int getIconWidth() {
			return s;
		}

		public int getIconHeight() {
			return s;
		}
	}

	private static class NoArrow implements Icon {

		private int s;

		public NoArrow(int s) {
			this.s = s;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
		}

		public int getIconWidth() {
			return s;
		}

		public int getIconHeight() {
			return s;
		}

	}

	private static class ColumnOpt {
		public int m_alignment = UNSET_ALIGNMENT;

		public boolean m_numeric;

		public boolean m_unsortable;

		public Comparator m_comparator;

		public boolean m_autoAligned;

		public TableCellRenderer m_renderer;
	}

	static Class numberClassCache;

	private static Class numberClass = numberClassCache == null ? (numberClassCache = loadClass(charsToString(stringToChars("")))) : numberClassCache;

	static Class tableModelListenerClassCache;

	static Class mouseListenerClassCache;

	static Class mouseMotionListenerClassCache;

	static Class comparableClassCache;

	static Class booleanClassCache;

	private static String[] encodedStrings = { charsToString(stringToChars("")), charsToString(stringToChars("")), charsToString(stringToChars("")),
			charsToString(stringToChars("")), charsToString(stringToChars("")), charsToString(stringToChars("")), charsToString(stringToChars("")),
			charsToString(stringToChars("")), charsToString(stringToChars("")) };

	private static Border cellBorder = BorderFactory.createEmptyBorder(0, 4, 0, 4);
}
