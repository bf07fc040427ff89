package com.alvino.semantic.informix;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

/**
 * A column named in a statement, with the FROM item it is read from.
 */
public class ColumnRef extends Features {
	private Features expression;
	private TEColumn column;

	public ColumnRef() {
	}

	public ColumnRef(Features parent, String name, Features expression) {
		super(parent, name);
		this.expression = expression;
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	/** The FROM item the column is read from. */
	public Features getExpression() {
		return expression;
	}

	public void setExpression(Features expression) {
		this.expression = expression;
	}

	public Features getSource() {
		return expression;
	}

	public Features getTable() {
		return expression;
	}

	public TEColumn getColumn() {
		return column;
	}

	public void setColumn(TEColumn column) {
		this.column = column;
	}

	protected void copyValues(Features copy) {
		((ColumnRef) copy).expression = expression;
		((ColumnRef) copy).column = column;
	}
}
