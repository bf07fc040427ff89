package com.alvino.ifxstudio.api.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A constraint of the edited table, and also a Swing tree node. getColumnList may return null for
 * constraint types without a column list, and getIndex is normally null for NOT NULL and CHECK.
 * getRefConstraint is meaningful only for foreign keys, where it points at the constraint in the
 * primary key table.
 */
public interface TEConstraint extends TEObject, MutableTreeNode, TreeNode {
	/**
	 * Gets the column list for this constraint. Returns NULL if no column list
	 * is available for this constraint type
	 * 
	 * @return TEColumn[] which are part of this constraint
	 */
	public TEColumn[] getColumnList();

	/**
	 * Returns the index for this constraint type. Normally null for
	 * NOT_NULL/CHECK constraints
	 * 
	 * @return TEIndex associated with this constraint
	 */
	public TEIndex getIndex();

	/**
	 * Sets the index for this constraint type.
	 * 
	 * @param index
	 *            associated with this constraint
	 */
	public void setIndex(TEIndex index);

	/**
	 * Gets the expression for this constraint, if any.
	 * 
	 * @return A string describing the expression. Can be NULL
	 */
	public String getExpression();

	/**
	 * Sets a string describing the expression for this constraint, if any.
	 */
	public void setExpression(String expression);

	/**
	 * Sets the column list for this constraint.
	 * 
	 * @param columns
	 *            TEColumns which are part of this constraint
	 */
	public void setColumnList(TEColumn[] columns);

	/**
	 * Gets the parent table of this constraint
	 */
	public DatabaseObject getTable();

	/**
	 * Returns a clone of this object
	 */
	public TEConstraint getClone();

	/**
	 * Unique ID for this constraint
	 */
	public int getId();

	/**
	 * For foreign keys, returns the referenced constraint in the primary key
	 * table
	 */
	public TEConstraint getRefConstraint();

	/**
	 * Set a constraint for foreign key constraints
	 * 
	 * @param constraint
	 *            the constraint against which this new constraint has been
	 *            created
	 */
	public void setRefConstraint(TEConstraint constraint);

	/**
	 * Returns a human readable description of this constraint's type
	 */
	public String getConstraintTypeDescription();

	/**
	 * Returns true if cascading deletes are set
	 * 
	 * @return true if cascading deletes requested
	 */
	public boolean getDeleteCascade();

	/**
	 * Set the delete rule
	 * 
	 * @param rule
	 *            New rule
	 */
	public void setDeleteRule(String rule);

	/**
	 * Returns whether this constraint is enabled
	 */
	public boolean isEnabled();

	/**
	 * Sets whether this constraint is enabled
	 * 
	 * @param value
	 */
	public void setEnabled(boolean value);

}
