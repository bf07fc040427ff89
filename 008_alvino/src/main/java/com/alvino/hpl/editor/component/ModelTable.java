package com.alvino.hpl.editor.component;

import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.Task;
import com.alvino.hpl.model.TrackedRow;
import com.alvino.ifxstudio.util.TableSorter;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/***
 * A table listing the tracked rows of a task. Each row is shown in three
 * columns which share one cell renderer and use dedicated cell editors.
 */
public class ModelTable extends JTable {
	public static final String COLUMN_KEY = "";
	
	public static final String COLUMN_VALUE = "";
	
	public static final String COLUMN_EXTRA = "";
	
	/**
	 * The data model the table was loaded with
	 */
	private Record dataModel;
	/**
	 * The task whose rows are listed
	 */
	private Task parameters;

	/**
	 * Table model holding the rows
	 */
	private DefaultTableModel tableModel;

	/**
	 * Create a table and load it with the rows of the specified task.
	 * 
	 * @param dm
	 *            the data model used by the editor of the first column
	 * @param params
	 *            the task whose rows are listed
	 */
	public ModelTable(Record dm, Task params) {
		this.tableModel = new DefaultTableModel(new Object[] {
			decode(""), decode(""), decode("") }, 0);
		setModel(tableModel);
		load(dm, params);
	}

	/**
	 * Remove all rows and reset renderers and editors used for table cells
	 */
	public void refresh() {
		DefaultTableModel dtm = null;
		if (getModel() instanceof TableSorter) {
			dtm = (DefaultTableModel) ((TableSorter) getModel()).getTableModel();
		}
		else if (getModel() instanceof DefaultTableModel) {
			dtm = (DefaultTableModel) getModel();
		}
		if (dtm != null) {
			int rowCount = dtm.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				dtm.removeRow(0);
			}
		}
		cellRenderer = new ParamCellRenderer(this, dtm);
		getColumn(decode("")).setCellRenderer(cellRenderer);
		getColumn(decode("")).setCellRenderer(cellRenderer);
		getColumn(decode("")).setCellRenderer(cellRenderer);
		getColumn(decode("")).setCellEditor(new FlagCellEditor(this, new JComboBox(new Object[] {
			decode(""),
			decode("") })));
		getColumn(decode("")).setCellEditor(new ValueCellEditor(this, new JTextField()));
	}

	private TableCellRenderer cellRenderer;

	/**
	 * Clear the table and load it with the rows of the specified task. Nothing
	 * is loaded if either argument is null.
	 * 
	 * @param dm
	 *            the data model used by the editor of the first column
	 * @param task
	 *            the task whose rows are listed
	 */
	public void load(Record dm, Task task) {
		refresh();
		if (task == null || dm == null) { return; }
		dataModel = dm;
		parameters = task;
		int rowCount = task.getDetailCount();
		for (int i = 0; i < rowCount; i++) {
			TrackedRow row = task.getDetail(i);
			tableModel.addRow(new Object[] {
				row, row, row });
		}
		getColumn(decode("")).setCellEditor(new ChoiceCellEditor(dm));
	}

	/**
	 * Decode an obfuscated string literal.
	 */
	private static String decode(String s){
		if (s.length() == 0) return s;
		char[] chs = s.toCharArray();
		int len = chs.length, i = 0, n = len <= 1 ? 0 : 1;
		while(true){
			if(n != 0){
				if(i >= len) break;
				n = 0;
				continue;
			}
			for(;;){
				char k;
				switch(i % 5){
					case 0: k='|'; break;
					case 1: k='X'; break;
					case 2: k='f'; break;
					case 3: k='G'; break;
					default: k='\u0012';
				}
				chs[i] = (char)(chs[i] ^ k);
				i++;
				if(len != 0){
					n = 1;
					break;
				}
			}
		}
		return new String(chs);
	}
}
