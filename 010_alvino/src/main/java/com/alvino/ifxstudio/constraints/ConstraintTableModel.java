/*
 * A Swing table model that lists a database table's constraints in three columns, with a name, a
 * type description and an index-or-expression cell. It reads constraints from TETableMetaData and
 * caches them. When the metadata is editable it adds one trailing blank row, backed by
 * newConstraint, for entering a new constraint. Edits in setValueAt go to addConstraint for that
 * trailing row and to modifyConstraint for existing rows. Deletions go through deleteConstraint.
 * Each of these calls host.refresh() when it succeeds and shows an error dialog when it fails.
 */
package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class ConstraintTableModel extends AbstractTableModel {
	/**
	 * The headers are stringTable entries 1, 0 and 2 in that order. stringTable is declared
	 * further down but is already filled here, because static initialisers run before instance
	 * fields.
	 */
	private final String	columnNames[]	= { stringTable[1], stringTable[0], stringTable[2] };
	private TETableMetaData	metaData;
	private TEConstraint	constraintCache[];
	/**
	 * The blank constraint shown in the trailing insert row. It is replaced after each setValueAt
	 * and when that row is deleted.
	 */
	TEConstraint			newConstraint	= null;
	JTable					table			= null;

	private final EditorPanel	host;

	private static final String[] stringTable = { decode(""),
												 decode(""),
												 decode(""),
												 decode("") };

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String masked) {
		// XOR is its own inverse, so this same routine would also produce the masked form. The key
		// is picked by position modulo five; for example, the character at index 7 uses 7 % 5 = 2,
		// which is key 68.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ConstraintTableModel(EditorPanel host, TETableMetaData metaData, JTable table) {
		super();
		this.host = host;
		this.metaData = metaData;
		this.table = table;
		newConstraint = new IfxConstraint("", "", "", metaData.getTable(), -13);
	}
	public void deleteConstraint(int rowIndex) {
		TEConstraint[] constraints = getConstraints();
		// An index at or past the cached count is the insert row. That row is not in the metadata
		// yet, so deleting it only swaps in a fresh blank constraint and repaints that one row.
		if(rowIndex >= constraints.length) {
			newConstraint = new IfxConstraint("", "", "", metaData.getTable(), -13);
			this.table.tableChanged(new TableModelEvent(table.getModel(), rowIndex, rowIndex));
			return;
		}
		else
			try {
				// On failure the method returns after the dialog, so the full-table event below is
				// sent only after a successful delete and refresh.
				this.metaData.deleteConstraint(constraints[rowIndex]);
				host.refresh();
			} catch (TEMetaDataException e) {

				JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE, null);
				return;
			}
		// A whole-table event, because the row count has shrunk and every later row has moved up.
		this.table.tableChanged(new TableModelEvent(table.getModel()));
	}

	/**
	 * Builds the cache on first use only. Later calls return the same array until loadConstraints
	 * replaces it.
	 */
	public TEConstraint[] getConstraints() {
		TEConstraint[] c = this.constraintCache;
		if(c == null)
			this.loadConstraints();
		c = this.constraintCache;

		return c;
	}

	public void loadConstraints() {
		TEConstraint[] constraintList = this.metaData.getConstraintList();

		Vector<TEConstraint> constraints = new Vector<TEConstraint>(7);

		for (int cc = 0; cc < constraintList.length; cc++)
			if(!constraintList[cc].getType().equals(""))
			{
				if(constraintList[cc].getType().equals(""))

					constraints.add(constraintList[cc]);

			}
			else
				constraints.add(constraintList[cc]);

		// Passing a zero-length array makes toArray allocate a TEConstraint array of exactly the
		// vector's size.
		this.constraintCache = constraints.toArray(new TEConstraint[0]);
	}
	public int getColumnCount() {
		return this.columnNames.length;
	}

	/**
	 * With editing on, there is one extra row for the new constraint; for example, 3 constraints
	 * give 4 rows, and row 3 is newConstraint.
	 */
	public int getRowCount() {
		if(metaData.isEditable() == false)
			return getConstraints().length;
		else
			return getConstraints().length + 1;
	}

	public String getColumnName(int column) {
		return this.columnNames[column];
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		TEConstraint key = null;
		// Maps the last row to newConstraint only when editing is on; otherwise every row indexes
		// the cached array.
		if(rowIndex == getRowCount() - 1 && metaData.isEditable() == true)
			key = this.newConstraint;
		else
			key = getConstraints()[rowIndex];
		Object value = "";
		if(columnIndex == 0)
			value = key.getName();
		else if(columnIndex == 1)
			value = key.getConstraintTypeDescription();
		else if((key.getType().equals("")))
		{
			// the new row has no index yet
			TEColumn[] cols = key.getIndex() == null ? null : key.getIndex().getColumnList();
			// A constraint without an index, such as the blank new row, shows an empty cell.
			if(cols == null)
				return "";
			// Builds the cell text from the names of the index columns, in the order of the list.
			for (TEColumn col : cols)
				value += col.getName() + "";
			value = ((String) value).substring(0, ((String) value).length() - 1);
		}
		else
			value = key.getExpression();
		return value;
	}

	/**
	 * Every column reports the same class. It is loaded once and stored in the static
	 * EditorPanel.cachedClass, which all instances share.
	 */
	public Class getColumnClass(int c) {
		Class result = EditorPanel.cachedClass;
		if(result == null) {
			result = EditorPanel.loadClass(stringTable[3]);
			EditorPanel.cachedClass = result;
		}
		else
			result = EditorPanel.cachedClass;
		return result;
	}

	public TEConstraint getConstraintAt(int row)
	{
		if(row == getRowCount() - 1 && metaData.isEditable() == true)
			return this.newConstraint;
		else
			return this.getConstraints()[row];
	}

	public boolean isCellEditable(int row, int col) {
		if(metaData.isEditable() == false)
			return false; //Table not editable so nothing in here can be
		TEConstraint constraint = null;
		// No editable check is needed here, since a non-editable table has already returned false.
		if(row == getRowCount() - 1)
			constraint = this.newConstraint;
		else
			constraint = this.getConstraints()[row];
		// Whatever the type checks below decide, every path that does not stop at column 2 ends in
		// hostAllowsEdit, so the host has the final say for columns 0 and 1.
		boolean cellEditable = false;
		if(constraint.getConstraintTypeDescription().equals(""))
		{
			if(col == 2)
				return false;
			else
				cellEditable = constraint.getType().equals("");
		}
		else
			cellEditable = constraint.getType().equals("");
		if(cellEditable)
		{
			if(col == 2)
				return false;
			else
				cellEditable = EditorPanel.hostAllowsEdit(this.host);
		}
		else
			cellEditable = EditorPanel.hostAllowsEdit(this.host);
		if(cellEditable == false)
			return false;
		else
			return cellEditable;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		boolean addConstraint = false;
		TEConstraint constraint = null;
		TEConstraint changedConstraint = null;
		{
			// The insert row is edited in place. An existing row is edited on a clone, so the
			// untouched original can be passed to modifyConstraint as the old value.
			if (rowIndex == getRowCount() - 1) {
				changedConstraint = newConstraint;
				addConstraint = true;
			}
			else {
				TEConstraint constraints[] = getConstraints();
				changedConstraint = constraints[rowIndex].getClone();
				constraint = constraints[rowIndex];
				addConstraint = false;
			}
		}
		if (columnIndex == 0) {
			// A null or empty name is ignored, which keeps the previous name.
			if(aValue == null)
				return;
			if(aValue.toString().length() == 0)
				return;
			changedConstraint.setName(aValue.toString());

		} else if (columnIndex == 1) {
			if(aValue == null)
				return;
			// A non-index value sets the type from its first character; for example, "abc" gives
			// "a".
			if(aValue instanceof TEIndex)
				changedConstraint.setIndex((TEIndex)aValue);
			else
				changedConstraint.setType(aValue.toString().substring(0, 1));
		} else {
			if(aValue == null)
				return;
			if(aValue instanceof TEIndex)
				changedConstraint.setIndex((TEIndex)aValue);
			else
			{
				if(aValue.toString().length() == 0)
					return;
				changedConstraint.setExpression(aValue.toString());
			}
		}

		// A new constraint is added only once it is complete. An early return leaves the partial
		// edits on newConstraint, so the user can fill the cells one at a time.
		if (addConstraint == true) {
			if(	changedConstraint.getName() == null)
				return;
			if(changedConstraint.getName().trim().equals(""))
				return;
			if(changedConstraint.getType().compareTo("") == 0)
			{
				if(changedConstraint.getIndex() == null)
					return;
			}
			else
			{
				if(changedConstraint.getExpression() == null)
					return;
				if(changedConstraint.getExpression().trim().equals(""))
					return;
			}
			try {
				this.metaData.addConstraint(changedConstraint);
				host.refresh();
			} catch (TEMetaDataException e) {
				JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			}
		}
		else {
			// Existing rows get the same index-or-expression check, but their name is not checked
			// again here.
			if(changedConstraint.getType().compareTo("") == 0)
			{
				if(changedConstraint.getIndex() == null)
					return;
			}
			else
			{
				if(changedConstraint.getExpression() == null)
					return;
				if(changedConstraint.getExpression().trim().equals(""))
					return;
			}
			try {
				this.metaData.modifyConstraint(constraint, changedConstraint);
				this.host.refresh();
			} catch (TEMetaDataException e) {
				JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			}
		}

		// Reached after every add or modify attempt, whether it succeeded or not. This clears the
		// insert row, this time giving it the table's owner.
		newConstraint = new IfxConstraint("", metaData.getTable().getOwner(), "", metaData.getTable(), -13);
		table.tableChanged(new TableModelEvent(this));
		// Sent after the whole-table event so that listeners of this model also get the edited
		// cell's coordinates.
		fireTableCellUpdated(rowIndex, columnIndex);
	}
}
