/*
 * Shows one row per item of a record taken from a table definition, with the column set chosen by
 * that record's secondary name. loadData either refills the current model, when the secondary name
 * equals the one last built and the table is editable, or builds a new DefaultTableModel, fills
 * it, installs per-column editors and sets character widths. Column headers and kind names come
 * from passing the placeholder constants through decode, and fillRows, configureEditors and the
 * renderers find columns by those same decoded names, so headers and lookups must stay in step.
 * The read-only flag and mode decide which editors configureEditors installs.
 */
package com.alvino.hpl.editor.component;

import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Table to display field information
 * 
 */
public class EditorTable extends JTable {
	// keys passed through decode() to get column names and kind names
	public static final String placeholderA="";
	public static final String placeholderB="";
	public static final String placeholderC="";
	public static final String placeholderD="";
	public static final String placeholderE="";
	public static final String placeholderF="";
	public static final String placeholderG="";
	public static final String placeholderH="";
	public static final String placeholderI="";
	private com.alvino.hpl.model.TableDefinition dataSource;
	private com.alvino.hpl.model.Record tableDef;
	private TableCellRenderer valueRenderer= new ValueCellRenderer(this);
	private String currentKind;
	private com.alvino.hpl.editor.model.ConnectionTarget[] columnSpecs;
	private int mode;
	private TableModelListener changeListener= new TableChangeListener(this);
	private boolean readOnly= false;
	private ReadOnlyCellEditor cellEditor;

	/** Constructor */
	public EditorTable() {
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * Creates the table for the given column definitions and table.
	 * 
	 * @param spec
	 * @param tdef
	 *            table to view/edit
	 */
	public EditorTable(com.alvino.hpl.editor.model.ConnectionTarget[] spec, com.alvino.hpl.model.TableDefinition tdef, int mode) {
		// With a null tdef nothing is loaded and tableDef stays null, so loadData must be called
		// with a definition before any row can be shown.
		super();
		columnSpecs= spec;
		this.mode= mode;
		if (tdef != null) {
			dataSource= tdef;
			tableDef= tdef.getSourceRef();
			// getColumnDefs returns the spec stored just above, so this load and the later editor
			// setup use the same column specs.
			loadData(getColumnDefs(), tdef);
		}
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	public void setMode(int mode) {
		// Only stored; configureEditors reads it, so a new mode takes effect only when loadData
		// next rebuilds the model.
		this.mode= mode;
	}

	/**
	 * Loads a preferences object, if the structure has changed will also change
	 * the tables columns.
	 * 
	 * @param spec
	 * @param tdef
	 */
	public void loadData(com.alvino.hpl.editor.model.ConnectionTarget[] spec, com.alvino.hpl.model.TableDefinition tdef) {
		// A definition without a source record empties the current rows and keeps the existing
		// columns and editors.
		if (tdef != null && tdef.getSourceRef() != null) {
			dataSource= tdef;
			tableDef= tdef.getSourceRef();
			columnSpecs= spec;
			// The same kind on an editable table keeps columns, editors and widths and only swaps
			// rows. The first load, where currentKind is still null, a kind change and any load
			// while read-only all take the rebuild path.
			if (tableDef.getSecondaryName().equals(currentKind) && !readOnly) {
				clearRows();
				fillRows((DefaultTableModel) getModel());
			} else {
				currentKind= tableDef.getSecondaryName();
				// cCount sizes the width array: 4 by default, or 8 for the kind matched by
				// placeholderD.
				int cCount= 4;
				DefaultTableModel tm= new DefaultTableModel();
				tm.addColumn(decode(placeholderA));
				// Columns are added in the order fillRows fills its row arrays, because rows are
				// added by position and not by name.
				if (tableDef.getSecondaryName().equals(decode(placeholderD))) {
					cCount+= 4;
					tm.addColumn(decode(placeholderF));
					tm.addColumn(decode(placeholderG));
					tm.addColumn(decode(placeholderH));
					tm.addColumn(decode(placeholderI));
				} else if (tableDef.getSecondaryName().equals(decode(placeholderB))) {
					tm.addColumn(decode(placeholderE));
				} else if (tableDef.getSecondaryName().equals(decode(placeholderC))) {
					tm.addColumn(decode(placeholderE));
				}
				tm.addColumn(decode(placeholderF));
				tm.addColumn(decode(placeholderG));
				if (!tableDef.getSecondaryName().equals(decode(placeholderC))) {
					tm.addColumn(decode(placeholderH));
				}
				// Entries left unassigned stay 0. The array goes to setColumnCharWidths only after
				// the new model and its rows are in place.
				int[] lengths= new int[cCount];
				if (lengths.length == 5) {
					lengths[0]= 8;
					lengths[1]= 10;
					lengths[2]= 8;
					lengths[3]= 12;
				} else if (lengths.length == 8) {
					lengths[0]= 8;
					lengths[1]= 10;
					lengths[2]= 5;
					lengths[3]= 5;
					lengths[4]= 5;
					lengths[5]= 8;
					lengths[6]= 12;
					lengths[7]= 20;
				}
				// setModel must come before fillRows and configureEditors, because both look
				// columns up on the table by name and so need the new model's columns.
				setModel(tm);
				fillRows(tm);
				configureEditors();
				ServerStudioUtils.setColumnCharWidths(this, lengths);
				setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			}

		} else {
			// Without a usable definition the old rows are removed, so stale data is not left on
			// screen.
			clearRows();
		}
	}

	/**
	 * Finds the DefaultTableModel either directly or beneath a TableSorter and calls removeRow(0)
	 * once per row counted at the start. For example, 3 rows give three removals from the top. A
	 * model of any other type is left untouched.
	 */
	protected void clearRows() {
		DefaultTableModel tmx= null;
		if (getModel() instanceof TableSorter) {
			tmx= (DefaultTableModel) ((TableSorter) getModel()).getTableModel();
		} else if (getModel() instanceof DefaultTableModel) {
			tmx= (DefaultTableModel) getModel();
		}
		if (tmx != null) {
			int rc= tmx.getRowCount();
			for (int tt= 0; tt < rc; tt++) {
				tmx.removeRow(0);
			}
		}
	}

	/**
	 * One ReadOnlyCellEditor instance is shared by every column that must not edit. tableDef must
	 * be set and the columns must already be in the table, because JTable.getColumn throws
	 * IllegalArgumentException when no column has the given identifier.
	 */
	protected void configureEditors() {
		cellEditor= new ReadOnlyCellEditor();
		if (!isReadOnly()) {
			getColumn(decode(placeholderA)).setCellEditor(new LabelCellEditor());

			if (tableDef.getSecondaryName().equals(decode(placeholderD))) {
				getColumn(decode(placeholderF)).setCellEditor(cellEditor);
				getColumn(decode(placeholderG)).setCellEditor(cellEditor);
				getColumn(decode(placeholderH)).setCellEditor(cellEditor);
				getColumn(decode(placeholderI)).setCellEditor(cellEditor);
			}

			if (tableDef.getSecondaryName().equals(decode(placeholderB))) {
				getColumn(decode(placeholderE)).setCellEditor(new OptionCellEditor(com.alvino.hpl.model.Preferences.ROW_TEMPLATE_MEDIUM, true));
			}
			if (tableDef.getSecondaryName().equals(decode(placeholderC))) {
				getColumn(decode(placeholderE)).setCellEditor(new ValidatedTextCellEditor());
			}
			if (!tableDef.getSecondaryName().equals(decode(placeholderC))) {
				// Mode 2 passes 1 to ComboReferenceCellEditor; every other mode passes 0.
				if (getMode() == 2) {
					getColumn(decode(placeholderF)).setCellEditor(new ComboReferenceCellEditor(dataSource, getColumnDefs(), 1));
				} else {
					getColumn(decode(placeholderF)).setCellEditor(new ComboReferenceCellEditor(dataSource, getColumnDefs(), 0));
				}
			} else {
				getColumn(decode(placeholderF)).setCellEditor(cellEditor);
			}
			getColumn(decode(placeholderG)).setCellEditor(cellEditor);
		} else {
			// read-only: every column uses the non-editing editor
			getColumn(decode(placeholderA)).setCellEditor(cellEditor);
			if (tableDef.getSecondaryName().equals(decode(placeholderD))) {
				getColumn(decode(placeholderF)).setCellEditor(cellEditor);
				getColumn(decode(placeholderG)).setCellEditor(cellEditor);
				getColumn(decode(placeholderH)).setCellEditor(cellEditor);
				getColumn(decode(placeholderI)).setCellEditor(cellEditor);
			}
			if (tableDef.getSecondaryName().equals(decode(placeholderB))) {
				getColumn(decode(placeholderE)).setCellEditor(cellEditor);
			}
			if (tableDef.getSecondaryName().equals(decode(placeholderC))) {
				getColumn(decode(placeholderE)).setCellEditor(cellEditor);
			}
			getColumn(decode(placeholderF)).setCellEditor(cellEditor);
			getColumn(decode(placeholderG)).setCellEditor(cellEditor);
		}
		// Runs for both the editable and the read-only case: DetailCellEditor receives the
		// read-only flag. The placeholderC kind is skipped because loadData gives it no
		// placeholderH column.
		if (!tableDef.getSecondaryName().equals(decode(placeholderC))) {
			getColumn(decode(placeholderH)).setCellEditor(new DetailCellEditor(isReadOnly()));
		}
	}

	/**
	 * Returns the row templates for the version of the given record, or all
	 * templates when the version is not one of the known ones.
	 * 
	 * @param rowKind
	 * @return
	 */
	private Object[] valuesFor(com.alvino.hpl.model.Record rowKind) {
		// A null record yields an empty array. Versions 2, 3 and 1 select the small, standard and
		// wide templates; any other version gets all three joined in that order.
		Object[] objs;
		if (rowKind == null) {
			objs= new Object[0];
		} else {
			int kind= rowKind.getVersion();
			if (kind == 2) {
				objs= com.alvino.hpl.model.Preferences.ROW_TEMPLATE_SMALL;
			} else if (kind == 3) {
				objs= com.alvino.hpl.model.Preferences.ROW_TEMPLATE_STANDARD;
			} else if (kind == 1) {
				objs= com.alvino.hpl.model.Preferences.ROW_TEMPLATE_WIDE;
			} else {
				ArrayList<Object> lst= new ArrayList<Object>(30);
				lst.addAll(Arrays.asList(com.alvino.hpl.model.Preferences.ROW_TEMPLATE_SMALL));
				lst.addAll(Arrays.asList(com.alvino.hpl.model.Preferences.ROW_TEMPLATE_STANDARD));
				lst.addAll(Arrays.asList(com.alvino.hpl.model.Preferences.ROW_TEMPLATE_WIDE));
				objs= lst.toArray();
			}
		}
		return objs;
	}

	protected com.alvino.hpl.editor.model.ConnectionTarget[] getColumnDefs() {
		return columnSpecs;
	}

	/**
	 * Fills the table with values
	 * 
	 * @param tm
	 *            model to fill
	 */
	protected void fillRows(DefaultTableModel tm) {
		// Each item is paired with the dataSource column whose name matches its label. When none
		// matches, the trailing cells are null so that the row still has the model's length: 8
		// cells for the placeholderD kind, 5 for the others.
		int max= tableDef.getItems().size();
		for (int tt= 0; tt < max; tt++) {
			com.alvino.hpl.model.Preferences pc= tableDef.getItem(tt);
			com.alvino.hpl.model.ColumnDefinition hd= dataSource.findColumn(pc.getLabel());

			// An item whose secondary name matches none of the three kinds adds no row.
			if (tableDef.getSecondaryName().equals(decode(placeholderD))) {
				if (hd != null) {
					tm.addRow(new Object[] { pc, pc, pc, pc, pc, hd, hd, hd });
				} else {
					tm.addRow(new Object[] { pc, pc, pc, pc, pc, null, null, null });
				}
			} else if (tableDef.getSecondaryName().equals(decode(placeholderB))) {
				if (hd != null) {
					// The last cell holds the column's type info rather than the column itself.
					tm.addRow(new Object[] { pc, pc, hd, hd, hd.getTypeInfo() });
				} else {
					tm.addRow(new Object[] { pc, pc, null, null, null });
				}
			} else if (tableDef.getSecondaryName().equals(decode(placeholderC))) {
				if (hd != null) {
					tm.addRow(new Object[] { pc, pc, hd, hd, hd });
				} else {
					tm.addRow(new Object[] { pc, pc, null, null, null });
				}
			}
		}
		// register common rendering for all columns
		for (int tt= 0; tt < getColumnCount(); tt++) {
			// Table columns are found by the fill model's column names, so tm must be the model
			// the table is currently showing.
			getColumn(tm.getColumnName(tt)).setCellRenderer(valueRenderer);
		}
	}

	/**
	 * Places the table into readonly mode
	 * 
	 * @param state
	 */
	public void setReadOnly(boolean state) {
		// Stores the flag and forces single-row selection. Editors follow the new flag only when
		// loadData next rebuilds the model, which it does for every load while read-only.
		readOnly= state;
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public String getColumnLabel(int ix) {
		String out= null;
		// Returns null when no specs are set or ix is out of range, and otherwise the host of that
		// spec.
		if (columnSpecs != null && ix >= 0 && ix < columnSpecs.length) {
			out= columnSpecs[ix].getHost();
		}
		return out;
	}

	public String getRowLabel(int row) {
		String out= null;
		// Returns the type name of the item at that row, or null when no record is loaded or the
		// row is out of range.
		if (tableDef != null && row >= 0 && row < tableDef.itemCount()) {
			out= tableDef.getItem(row).getTypeName();
		}
		return out;
	}

	public String findColumnValue(String columnName) {
		// Linear search by spec name that expects columnSpecs to be set. The first match returns
		// its host in lower case, or null when that host is null. When no name matches, it returns
		// null.
		for (int tt= 0; tt < columnSpecs.length; tt++) {
			if (columnSpecs[tt].getName().equals(columnName)) {
				String out= columnSpecs[tt].getHost();
				if (out != null) {
					out= out.toLowerCase();
				}
				return out;
			}
		}
		return null;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Accesses the table meta data that the table is currently displaying.
	 * 
	 * @param target
	 * @return
	 */
	static com.alvino.hpl.model.Record getDataModel(EditorTable target) {
		// Static accessor that gives classes in the same package the record the table is showing,
		// which may be null before any load.
		return target.tableDef;
	}

	/**
	 * XORs each char with one of five fixed values chosen by its index modulo 5: indices 0, 5 and
	 * 10 use the first value, indices 1, 6 and 11 the second, and so on. Because XOR undoes
	 * itself, applying decode twice gives back the input.
	 */
	private static String decode(String v) {
		char[] act= v.toCharArray();
		int max= act.length;
		int tt= 0;
		while (tt < max) {
			switch (tt % 5) {
			case (0):
				act[tt]^= 0x45;
				break;
			case (1):
				act[tt]^= 0x5F;
				break;
			case (2):
				act[tt]^= 0x78;
				break;
			case (3):
				act[tt]^= 0x1A;
				break;
			default:
				act[tt]^= 0x1B;
			}
			tt++;
		}
		return new String(act);
	}

}
