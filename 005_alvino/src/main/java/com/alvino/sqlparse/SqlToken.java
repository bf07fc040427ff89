package com.alvino.sqlparse;

import antlr.CommonToken;

import java.util.Vector;

/**
 * SqlToken is an extended ANTLR token, which includes attributes for SQL specific
 * concerns such as the mark for example.
 */
public class SqlToken
		extends CommonToken {

	public static int mode;

	/**
	 * Character offset of the token in the text.
	 */
	protected int offset;

	/**
	 * Column number that the token starts on.
	 */
	protected int columnNo;

	/**
	 * Line on which this token starts.
	 */
	protected int lineNo;

	/**
	 * Indicates if the tree node is marked or not.
	 */
	protected boolean marked;

	/**
	 * Parse tree children for this token.
	 */
	protected SqlToken children[];

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getColumn() {
		return columnNo;
	}

	// Kept apart from CommonToken.getLine(), which is not overridden
	public int getLineNo() {
		return lineNo;
	}

	public void setColumn(int c) {
		columnNo = c;
	}

	// Kept apart from CommonToken.setLine(int), which is not overridden
	public void setLineNo(int l) {
		lineNo = l;
	}

	/**
	 * Indicates if the token is marked or not.
	 */
	public boolean isMarked() {
		return (marked);
	}
	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public void setChildren(Vector children) {
		if (children == null) {
			this.children = null;
			return;
		}
		// An empty vector is stored as null, so getChildren never returns an empty array and
		// callers must check for null.
		if (children.size() > 0) {
			SqlToken a[] = new SqlToken[children.size()];
			// Throws ArrayStoreException if any element is not a SqlToken.
			children.toArray(a);
			this.children = a;
		} else
			this.children = null;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller affect this token.
	 */
	public SqlToken[] getChildren() {
		return children;
	}
	public boolean hasChildren() {
		if (children == null)
			return false;
		if (children.length > 0)
			return true;
		return false;
	}
}
