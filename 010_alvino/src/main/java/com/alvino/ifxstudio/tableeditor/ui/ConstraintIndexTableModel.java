/*
 * Table model that pairs each column of a source constraint with a column of an index, so the user
 * can pick which index column matches each constraint column. The constructor decides once whether
 * to reuse the target constraint's index or to build and attach a new one. After that the model
 * reads and writes that index's column array directly. Rows follow the source constraint's column
 * count; column 0 is read-only and column 1 is editable.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.IfxColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxIndex;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class ConstraintIndexTableModel extends AbstractTableModel implements TableModel {

	private final ButtonPanel owner;

	private static String[] strings = {
			decodeString("".toCharArray()),
			decodeString("".toCharArray()),
			decodeString("".toCharArray())
	};

	TEConstraint constraint;
	TEIndex index;
	TETableMetaData metaData;

	/**
	 * This constructor changes target: a new index is named by the owner's name generator, given
	 * the columns ButtonPanel.getIndexColumns returns for source, and stored on target with
	 * setIndex.
	 */
	ConstraintIndexTableModel(ButtonPanel owner, TEConstraint source, TEConstraint target, TETableMetaData metaData) {

		super();

		this.owner = owner;
		this.metaData = metaData;
		this.constraint = source;

		TEConstraint constraintSource = target;

		String indexName;

		if (constraintSource.getIndex() == null) {

			indexName = owner.nameGenerator.createUniqueName(strings[0]);
			index = new IfxIndex(indexName, metaData.getTable().getOwner(), ButtonPanel.getIndexColumns(owner, source), metaData.getTable());
			target.setIndex(index);

		} else { // the existing index is reused only when the referenced constraint is the source one

			constraintSource = target.getRefConstraint();

			if (constraintSource.getId() != source.getId()) {

				indexName = owner.nameGenerator.createUniqueName(strings[0]);
				index = new IfxIndex(indexName, metaData.getTable().getOwner(), ButtonPanel.getIndexColumns(owner, source), metaData.getTable());
				target.setIndex(index);

			} else {

				index = target.getIndex();

			}

		}

	}

	public TEIndex getIndex() {
		return index;
	}

	public int getRowCount() {
		return constraint.getColumnList().length;
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int columnIndex) {

		String result = "";

		switch (columnIndex) {
			case 0:
				result = constraint.getTable().getName();
				break;

			default:
				result = metaData.getTable().getName();
				break;
		}

		return result;
	}

	/**
	 * Both columns report the same class, looked up by name once and cached in the static
	 * ButtonPanel.cachedClass, which every model instance shares.
	 */
	public Class getColumnClass(int columnIndex) {

		if (ButtonPanel.cachedClass == null) {

			ButtonPanel.cachedClass = ButtonPanel.classForName(strings[1]);

		}

		return ButtonPanel.cachedClass;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {

		boolean result = true;

		switch (columnIndex) {

			case 0:
				result = false;
				break;

			default:
				break;
		}

		return result;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		Object result = null;

		switch (columnIndex) {

			case 0:

				result = constraint.getColumnList()[rowIndex];

				break;

			default:

				// A bundle message is shown instead when the index has no column list, has fewer
				// columns than this row, or holds null at this row.
				if (index.getColumnList() != null && rowIndex < index.getColumnList().length) {
					result = index.getColumnList()[rowIndex];
				}
				if (result == null) {

					result = ButtonPanel.bundle.getString(strings[2]);

				}

				break;

		}

		return result;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		switch (columnIndex) {

			case 0:
				break;

			default:

				// Only IfxColumn values are stored and anything else is ignored; the write goes
				// straight into the index's array, so that array must already be at least rowIndex
				// + 1 long.
				if (aValue instanceof IfxColumn) {

					IfxColumn column = (IfxColumn) aValue;

					index.getColumnList()[rowIndex] = column;

				}

				break;

		}

	}

	/**
	 * Listeners are not kept, so the fire methods inherited from AbstractTableModel reach no table
	 * through this model.
	 */
	public void addTableModelListener(TableModelListener l) {

	}

	public void removeTableModelListener(TableModelListener l) {

	}

	// Restores an XOR-encoded string using a repeating five-value key.
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Same scheme as in ColumnEditDialog with this class's own five keys; index 6 gives 6
			// % 5 = 1 and uses 67.
			switch (i % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
