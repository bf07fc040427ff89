package com.alvino.semantic.informix;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

/**
 * One item of a FROM list: a table under its name or alias.
 */
public class ExpressionItem extends Features {
	private TETableMetaData table;

	public ExpressionItem() {
	}

	public ExpressionItem(Features parent, String name, TETableMetaData table) {
		super(parent, name);
		this.table = table;
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	public TETableMetaData getTable() {
		return table;
	}

	/** The column of the table with the given name, or null. */
	public TEColumn findColumn(String name) {
		if (table == null) {
			return null;
		}
		TEColumn[] columns = table.getColumnList();
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].getName().equalsIgnoreCase(name)) {
				return columns[i];
			}
		}
		return null;
	}

	protected void copyValues(Features copy) {
		((ExpressionItem) copy).table = table;
	}
}
