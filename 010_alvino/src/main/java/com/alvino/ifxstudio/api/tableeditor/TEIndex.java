package com.alvino.ifxstudio.api.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * TEObject representing an index.
 */
public interface TEIndex extends TEObject, MutableTreeNode, TreeNode {
	/**
	 * Returns the ID of this index
	 */
	public int getID();

	/**
	 * Sets whether this index is unique
	 * 
	 * @param unique
	 *            true if the index should be marked unique, false otherwise
	 */
	public void setUnique(boolean unique);

	/**
	 * Sets whether this index is clustered
	 * 
	 * @param clustered
	 *            true if the index should be clustered, false otherwise
	 */
	public void setClustered(boolean clustered);

	/**
	 * Soft disable of index
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled);

	/**
	 * Get uniqueness for this index
	 * 
	 * @return true if the index is marked unique, false otherwise
	 */
	public boolean isUnique();

	/**
	 * Get clustered state for this index
	 * 
	 * @return true if the index is clustered, false otherwise
	 */
	public boolean isClustered();

	/**
	 * Whether this index is enabled
	 */
	public boolean isEnabled();

	/**
	 * Get the columns in this index
	 * 
	 * @return array of TEColumn objects that appear in the index order
	 */
	public TEColumn[] getColumnList();

	/**
	 * Set the columns in this index
	 * 
	 * @param columns
	 *            array of TEColumn objects to include in this index (in order)
	 */
	public void setColumnList(TEColumn[] columns);

	/**
	 * Gets the number used as fill factor
	 */
	public int getFillFactor();

	/**
	 * Sets a value for the index fill factor
	 * 
	 * @param fillFactor
	 */
	public void setFillFactor(int fillFactor);

	/**
	 * Sets the current storage options for this index
	 * 
	 * @param so
	 */
	public void setStorageOptions(StorageOptions so);

	/**
	 * Returns the current storage options for this index
	 */
	public StorageOptions getStorageOptions();

	/**
	 * Gets the parent table of this index
	 */
	public DatabaseObject getTable();

	/**
	 * Returns a clone of this object
	 */
	public TEIndex getClone();

	/**
	 * Set a property.
	 * 
	 * @param key
	 *            Name of property
	 * @param value
	 *            Value of property
	 */
	public void setProperty(Object key, Object value);

	/**
	 * Get a property.
	 * 
	 * @param key
	 *            Name of property
	 * @return Value of property
	 */
	public Object getProperty(Object key);
}
