package com.alvino.ifxstudio.api.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A column as edited in the table editor. It is also a Swing tree node, so it can be shown
 * directly in a tree. Its physical position is independent of its order inside any index.
 * isNameChanged together with getOriginalColumnName tells a caller whether a rename from the old
 * name is needed.
 */
public interface TEColumn extends TEObject, MutableTreeNode, TreeNode {
	/**
	 * Get this column's data type
	 * 
	 * @return DataType of this column
	 */
	public DataType getColumnType();

	/**
	 * Sets a new data type
	 * 
	 * @param dt
	 *            new data type for this column
	 */
	public void setColumnType(DataType dt);

	/**
	 * Is this column sorted ascended?
	 */
	public boolean isAscending();

	/**
	 * Sets the sort sequence for this column
	 * 
	 * @param ascending
	 */
	public void setAscending(boolean ascending);

	/**
	 * This is the physical position of this column, irrespective of ordering
	 * in a specific index.
	 * 
	 * @return An integer representation for the physical order index of this
	 *         column.
	 */
	public int getPhysicalPosition();

	/**
	 * See discussion of getPhysicalPosition
	 * 
	 * @param physicalPosition
	 */
	public void setPhysicalPosition(int physicalPosition);

	/**
	 * Does this column allow for the storage of null values?
	 * 
	 * @return true if null values are allowed
	 */
	public boolean isAllowNull();

	/**
	 * Sets whether a column allows storing null values
	 */
	public void setAllowNull(boolean ascending);

	/**
	 * Is this column referenced by constraints or indexes?
	 * 
	 * @return true when this column can only be dropped when dependant
	 *         constraints are removed
	 */
	public boolean isReferenced();

	/**
	 * Is this column part of the current primary key?
	 * 
	 * @return true when this is a primary key column
	 */
	public boolean isPrimaryKey();

	/**
	 * Sets whether this column is part of the primary key
	 */
	public void setPrimaryKey(boolean primaryKey);

	/**
	 * Is this column part of a foreign key?
	 * 
	 * @return true if the column is part of a foreign key
	 */
	public boolean isForeignKey();

	/**
	 * Sets whether this column is part of a foreign key
	 */
	public void setForeignKey(boolean primaryKey);

	/**
	 * Sets whether this column is an index column
	 */
	public void setIndexColumn(boolean indexColumn);

	/**
	 * Is this column an index column?
	 */
	public boolean isIndexColumn();

	/**
	 * DEFAULT value of this column
	 */
	public String getDefaultValue();

	/**
	 * Set a default value for this column
	 */
	public void setDefaultValue(String defaultValue);

	/**
	 * Is this a function default ?
	 */
	public boolean isDefaultValueFunction();

	/**
	 * Set a default value's interpretation
	 */
	public void setDefaultValueFunction(boolean defaultValueFunction);

	/**
	 * Sets the current storage options for this column
	 * 
	 * @param so
	 */
	public void setStorageOptions(StorageOptions so);

	/**
	 * Returns the current storage options for this column
	 */
	public StorageOptions getStorageOptions();

	/**
	 * Gets the parent table of this column
	 */
	public DatabaseObject getTable();

	/**
	 * Return a clone of this object
	 */
	public TEColumn getClone();

	/**
	 * True if the name has been modified
	 */
	public boolean isNameChanged();

	/**
	 * Original column name, for use in rename operations.
	 */
	public String getOriginalColumnName();

	/**
	 * Tests whether the definition of the column was modified.
	 */
	public boolean isDefinitionChanged();

}
