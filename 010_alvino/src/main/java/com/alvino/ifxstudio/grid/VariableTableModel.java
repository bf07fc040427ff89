/*
 * Table model that shows script parameters as rows of name, null flag and value, and keeps every
 * SQL text using each parameter name substituted with the current values. loadRows replaces the
 * rows, carrying over values that earlier calls to getRowMap, addVariable or setVariables left in
 * rowsByName, and groups the SQL texts by parameter name. Each edit through setValueAt updates a
 * parameter and reruns substitution over all groups before notifying listeners. commitRows then
 * refreshes each parameter and turns the first SQLException into a ModelSaveException.
 */
package com.alvino.ifxstudio.grid;

import com.alvino.global.scriptvariables.ScriptContext;
import com.alvino.global.scriptvariables.ScriptVariable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * Table model listing script variables with their null flags and values.
 * 
 */
public class VariableTableModel extends AbstractTableModel {
	
	/**
	 * Header texts, built once at class load by passing each literal through toXorChars and then
	 * fromXorChars; getColumnCount follows this array's length.
	 */
	private static final String[] COLUMN_NAMES = {
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))};

	/**
	 * Displayed parameters in table order; an index in this list is the table row index.
	 */
	List rows = new LinkedList();
	/**
	 * Parameters kept by name across loadRows calls as the source of carried-over null flags and
	 * values; loadRows never clears it.
	 */
	Map rowsByName = new HashMap();
	/**
	 * Last map accepted by setVariables, compared with the next call's map to skip reloading when
	 * nothing changed.
	 */
	Map variables;
	/**
	 * Maps each parameter name to a ColumnSet holding one ContextKey per SQL text that uses that
	 * name; loadRows rebuilds it.
	 */
	Map groups = new HashMap();

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	/**
	 * Column classes resolved lazily from decodedNames and cached for all instances: typeClassA
	 * serves column 1 and typeClassB every other column.
	 */
	static Class typeClassA;
	static Class typeClassB;
	private static String[] decodedNames;
	static {
		decodedNames = new String[] {
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")) };
	}
	public Class getColumnClass(int i)
	{
		if (i == 1) {
			if (typeClassA == null)
				typeClassA = loadClass(decodedNames[0]);
			return typeClassA;
		}
		else {
			if (typeClassB == null)
				typeClassB = loadClass(decodedNames[1]);
			return typeClassB;
		}		
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// A negative index means no row, as when nothing is selected.
		if (rowIndex < 0) {
			return null;
		}
		
		ScriptParameter sp = (ScriptParameter)rows.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return sp.getDisplayName();
		case 1:
			return  sp.isValueNull() ? Boolean.TRUE : Boolean.FALSE;
		case 2:
			return sp.getValue();
		default:
			return null;
		}		
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the null flag and the value can be edited; column 0, the name, stays read-only, and
		// CellHighlightRenderer colors cells by this answer.
		return (columnIndex == 1 || columnIndex == 2) ? true : false;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		setCellValue(aValue, rowIndex, columnIndex);
		// Listeners get a whole-table change after every call, including calls whose row
		// setCellValue ignored.
		fireTableDataChanged();
	}
	
	protected void setCellValue(Object aValue, int rowIndex, int columnIndex) {

		// Negative and out-of-range rows are ignored without error.
		if (rowIndex < 0) //none selected
			return;


		if (rowIndex < rows.size()) {
			ScriptParameter sp = (ScriptParameter)rows.get(rowIndex);

			boolean isNull;
			// Any column other than 1 is treated as the value column, so the argument must be a
			// String or null, or the cast fails.
			if (columnIndex != 1) {
				sp.setValue((String)aValue);
				// Every value change reruns substitution over all groups, not only the group of
				// the edited name.
				updateAllScripts();
				return;
			} else {
				// Only Boolean.TRUE sets the null flag; null or any other object clears it, e.g.
				// setValueAt(Boolean.FALSE, 0, 1) calls clearValue(false) on row 0.
				isNull = Boolean.TRUE.equals(aValue);
			}

			if (isNull) {
				sp.clearValue(true);
			} else {
				sp.clearValue(false);
			}
			updateAllScripts();
		}
	}
	
	public void loadRows(List rows) {

		// The rows and the groups restart empty, but rowsByName survives so that earlier values
		// can carry over.
		this.rows.clear();
		groups.clear();

		for (int i = 0; i < rows.size(); i++) {
			ScriptParameter sp = (ScriptParameter)rows.get(i);
			//look up the previously stored parameter of the same name
			ScriptParameter previous = (ScriptParameter)rowsByName.get(sp.getName());
			
			//add the row if its not yet listed
			if (this.rows.indexOf(sp) < 0) {
				// A parameter already in the list (by equals) is not added again, yet its SQL
				// still joins the group below; a new parameter with a stored namesake takes that
				// namesake's null flag and value.
				if (previous != null) {
					//copy current values into the new parameter
					sp.clearValue(previous.isValueNull());
					sp.setValue(previous.getValue());
				}
				this.rows.add(sp);
			}

			//add column to group
			ColumnSet columns = (ColumnSet)groups.get(sp.getName());

			// Each name gets one group and every occurrence adds an entry, e.g. two parameters
			// named id from SQL texts a and b give the group id two entries.
			if (columns == null) {
				columns = newGroup(sp.getName());
				columns.addItem(newScriptEntry(sp.getOriginalSql()));
				groups.put(sp.getName(), columns);
			} else {
				columns.addItem(newScriptEntry(sp.getOriginalSql()));
			}
		}
		// Substitution runs once, after all rows are in, so each SQL text sees every loaded
		// parameter.
		updateAllScripts();
		fireTableDataChanged();
	}
	
	public void fireTableDataChanged()
	{
		super.fireTableDataChanged();
	}

	private void updateAllScripts() {
		Iterator it = groups.values().iterator();
		
			while (it.hasNext()) {
				ColumnSet info = (ColumnSet)it.next();
				
				//replace the variables in each script
				for (int i = 0; i < info.getItems().size(); i++) {
					buildScriptContext((ContextKey)info.getItems().get(i));
				}
			}
	}

	/**
	 * Rebuilds one entry's substituted text from scratch: the description is reset to the original
	 * SQL kept in the name, then each row's variable is replaced in turn, each step reading the
	 * text the previous step left, so row order sets the substitution order. The preview-mode
	 * context is stored on the entry and also returned.
	 */
	private ScriptContext buildScriptContext(ContextKey ci) {
		
		if (ci == null)
			return null;
		
		ci.setDescription(ci.getName());
		ScriptContext sc = ScriptContext.createScriptContext(ci.getDescription());
		sc.setPreview(true);

				for (int j = 0; j < this.rows.size(); j++) {
					ScriptParameter sp = (ScriptParameter)this.rows.get(j);

					sc.setStatement(ci.getDescription());
					ci.setDescription(sp.getScriptVariable().replaceScriptVariable(sc));
				}
				ci.setContext(sc);
		

		return sc;
	}
	
	/**
	 * Name and description both start as the SQL; the name keeps the unsubstituted text, while
	 * each rebuild overwrites the description.
	 */
	private ContextKey newScriptEntry(String sql)
	{
		ContextKey result = new ContextKey();
		result.setName(sql);
		result.setDescription(sql);
		return result;
	}
	
	private ColumnSet newGroup(String key) {
		return new ColumnSet(this, key);
	}

	/**
	 * Returns the live map, so a caller's changes affect which values loadRows carries over.
	 */
	public Map getRowsByName() {
		return rowsByName;
	}
	
	/**
	 * Builds a fresh name-to-parameter map of the current rows and also stores each row in
	 * rowsByName, so a later loadRows keeps their values; when two rows share a name, the later
	 * row wins in both maps.
	 */
	public Map getRowMap() {
		
		Map result = new HashMap();
		for (int i = 0; i < rows.size(); i++) {
			ScriptParameter sp = (ScriptParameter)rows.get(i);
			result.put(sp.getName(), sp);
			rowsByName.put(sp.getName(), sp);
		}
		return result;
	}

	/**
	 * Stores a parameter only in rowsByName, not in the rows; it becomes the value source when
	 * loadRows next receives a parameter of that name.
	 */
	public void addVariable(String varName, String varValue) {
		ScriptParameter sc = ScriptParameter.of(ScriptVariable.createScriptVariable(varName));
		sc.setValue(varValue);
		rowsByName.put(sc.getName(), sc);
	}
	/**
	 * Reloads rowsByName only when the new map differs: when there is no previous map, the size
	 * differs, or any key's stored value is absent or unequal. For example, {a=1} followed by
	 * {a=1} does nothing, while {a=2} replaces a. Names from earlier maps stay in rowsByName, and
	 * the map object is kept, not copied.
	 */
	public void setVariables(Map variableMap) {
		boolean differs = false;
		if ((variables == null) || (variables.size() != variableMap.size())) {
			differs = true;
		} else {
			Iterator it = variableMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				String oldVal = (String)variables.get(entry.getKey());
				if ((oldVal == null) || (!oldVal.equals((String)entry.getValue()))) {
					differs = true;
					break;
				}
			}
		}

		if (differs) {
			//load new ones
			variables = variableMap;
			Iterator it = variableMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				ScriptParameter sc = ScriptParameter.of(ScriptVariable.createScriptVariable((String)entry.getKey()));
				sc.setValue((String)entry.getValue());
				rowsByName.put(sc.getName(), sc);
			}
		}
	}

	/**
	 * Refreshes rows in table order; the first SQLException stops the loop and is rethrown as a
	 * ModelSaveException with its message, so earlier rows stay refreshed.
	 */
	public void commitRows() throws ModelSaveException {
		for (int i = 0; i < rows.size(); i++) {
			ScriptParameter sp = (ScriptParameter)rows.get(i);
			try {
				sp.refresh();
			} catch (SQLException e) {
				ModelSaveException msf = newCommitException(e.getMessage());
				throw msf;
			}
		}
	}

	private ModelSaveException newCommitException(String message) {
		return new ModelSaveException(this, message);
	}

	/**
	 * Returns the group's ContextKey list for the row at index, or null when the index is outside
	 * the rows; every row that loadRows adds has a group.
	 */
	public List getGroupRows(int index) {
		ScriptParameter result = getRow(index);
		if (result == null)
			return null;
		
		ColumnSet info = (ColumnSet)groups.get(result.getName());
		return info.getItems();
	}
	
	private ScriptParameter getRow(int index)
	{
		if (index < 0)
			return null;
		
		if (index < rows.size()) {
			return (ScriptParameter)rows.get(index);
		} else {
			return null;
		}
	}
	
	/**
	 * Resolves a class by name; an unknown name becomes a NoClassDefFoundError carrying the lookup
	 * message.
	 */
	static Class loadClass(String className) {
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try	{
		return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Returns the array built from input, altered only for a one-character input, whose character
	 * is XOR-ed with 111; longer and empty inputs pass through unchanged.
	 */
	private static char[] toXorChars(String input) {
		
		char[] stringCharsA = input.toCharArray();
		char[] stringCharsB = stringCharsA;
		
		while (true) {
		
		if (!(stringCharsA.length < 2))
			break; //returns stringCharsB
		
		if (stringCharsA.length == 0)
			break;
		
		stringCharsB[0] = (char)(stringCharsB[0] ^ 111);
		break;
		}
			
		return stringCharsB;
	}
	
	/**
	 * The same in-place XOR pass as in CellHighlightRenderer, but with its own five values chosen
	 * by position modulo 5; the result is interned.
	 */
	private static String fromXorChars(char[] chars) {
		
		boolean number = true;
		for (int i = 0; number ? i < chars.length : i < chars.length; i++)
		{
			int xor = 0;
			switch (i % 5) {
			case 0:
				xor = 39;
				break;
			case 1:
				xor = 49;
				break;
			case 2:
				xor = 46;
				break;
			case 3:
				xor = 82;
				break;
			default:
				xor = 111;
			}
			chars[i] = (char)(chars[i] ^ xor);
		}
		
		return new String(chars).intern();
	}
}
