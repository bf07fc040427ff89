package com.alvino.ifxstudio.api.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.SQLException;

/**
 * Table Metadata Object upon which the table editor is based.
 */
public interface TETableMetaData {
	/**
	 * These two option codes are plain distinct ints, not bit flags, so they are not meant to be
	 * ORed together.
	 */
	public static final int STRG_OPTION_IGNORE_INDEXES = 18101;
	public static final int STRG_OPTION_REBUILD_INDEXES = 18121;

	/**
	 * Register a change listener for the data tracked by this object.
	 * 
	 * @param listener
	 *            A TEMetaDataChangeListener instance
	 */
	public void addTEMetaDataChangeListener(TEMetaDataChangeListener listener);

	/**
	 * Remove a change listener for the data tracked by this object.
	 * 
	 * @param listener
	 *            A TEMetaDataChangeListener instance
	 */
	public void removeTEMetaDataChangeListener(TEMetaDataChangeListener listener);

	/**
	 * Get this table
	 * 
	 * @return The table object this TETableMetaData refers to
	 */
	public DatabaseObject getTable();

	/**
	 * Get this table's columns
	 * 
	 * @return An array of TEColumn objects
	 */
	public TEColumn[] getColumnList();

	/**
	 * Inserts a column into this table
	 * 
	 * @param column
	 *            the column to add
	 * @param targetPos
	 *            the position to insert at
	 */
	public void insertColumn(TEColumn column, int targetPos) throws TEMetaDataException;

	/**
	 * Deletes a column from this table
	 * 
	 * @param column
	 *            the column to remove
	 */
	public void deleteColumn(TEColumn column, boolean asynchronously) throws TEMetaDataException;

	/**
	 * Modifies a column in this table
	 * 
	 * @param oldColumn
	 *            the old version of the column to modify
	 * @param newColumn
	 *            the new version of the column to modify
	 */
	public void modifyColumn(TEColumn oldColumn, TEColumn newColumn, boolean asynchronously)
			throws TEMetaDataException;

	/**
	 * Gets the constraints on this table
	 * 
	 * @return An array of TEConstraint objects
	 */
	public TEConstraint[] getConstraintList();

	/**
	 * Adds a constraint
	 * 
	 * @param constraint
	 *            the constraint to add
	 */
	public void addConstraint(TEConstraint constraint) throws TEMetaDataException;

	/**
	 * Deletes a constraint
	 * 
	 * @param constraint
	 *            the constraint to delete
	 */
	public void deleteConstraint(TEConstraint constraint) throws TEMetaDataException;

	/**
	 * Modifies a constraint
	 * 
	 * @param oldConstraint
	 *            the old version of the constraint to modify
	 * @param newConstraint
	 *            the new version of the constraint to modify
	 */
	public void modifyConstraint(TEConstraint oldConstraint, TEConstraint newConstraint) throws TEMetaDataException;

	/**
	 * Gets the indexes for this table
	 * 
	 * @return An array of TEIndex objects
	 */
	public TEIndex[] getIndexList();

	/**
	 * Adds an index
	 * 
	 * @param index
	 *            the index to add
	 */
	public void addIndex(TEIndex index) throws TEMetaDataException;

	/**
	 * Deletes an index from this table
	 * 
	 * @param index
	 *            the index to remove
	 */
	public void deleteIndex(TEIndex index) throws TEMetaDataException;

	/**
	 * Modifies an index in this table
	 * 
	 * @param oldIndex
	 *            the old version of the index to modify
	 * @param newIndex
	 *            the new version of the index to modify
	 */
	public void modifyIndex(TEIndex oldIndex, TEIndex newIndex) throws TEMetaDataException;

	/**
	 * Gets storage options for this table
	 * 
	 * @return A StorageOptions object holding the storage options of this
	 *         table
	 */
	public StorageOptions getStorageOptions();

	/**
	 * Modifies an storage option of this table
	 * 
	 * @param storageOption
	 *            the option to change
	 * @param optionType
	 *            the type of the option
	 */
	public void modifyStorageOptions(StorageOptions storageOption, int optionType) throws TEMetaDataException;

	/**
	 * Modifies the table options of this table
	 * 
	 * @param storageOption
	 *            the new table options
	 */
	public void modifyTableOptions(TableOptions storageOption);

	/**
	 * Retrieves table options
	 * 
	 * @return a TableOptions object
	 */
	public TableOptions getTableOptions();

	/**
	 * Should this tableMetaData be editable at all?
	 * 
	 * @param value
	 *            whether the table meta data can be changed
	 */
	public void setEditable(final boolean value);

	/**
	 * Should this tableMetaData be editable at all?
	 * 
	 * @return whether this table's meta data can be changed at all
	 */
	public boolean isEditable();

	/**
	 * Returns an array of SQL Commands to create this table.
	 * 
	 * @param descriptionFlags
	 *            Build options (see TEObject.OPTION_xxxx) chained by OR
	 */
	public String[] getCreateSQL(int descriptionFlags);

	/**
	 * Returns an array of SQL Commands to ALTER this table
	 * 
	 * @param descriptionFlags
	 *            Build options (see TEObject.OPTION_xxxx) chained by OR
	 */
	public String[] getAlterSQL(int descriptionFlags);

	/**
	 * Save a table in the database
	 * 
	 * @param commentOutInvalidCommands
	 *            whether invalid commands are commented out
	 */
	public void saveInDatabase(boolean commentOutInvalidCommands) throws java.sql.SQLException;

	/**
	 * Updates the internal table states after a successful commit.
	 */
	public void updateTableState();

	/**
	 * Creates a unique name identifier for editors to use within this table.
	 * 
	 * @return name A name for supplied type which is unique to this table
	 */
	public String createUniqueName(String basename);

	/**
	 * Deletes a column from this tables primary key
	 * 
	 * @param column
	 *            the column to remove
	 */
	public void deleteColumnFromPrimaryKey(TEColumn column) throws TEMetaDataException;

	/**
	 * Adds a column to this table's primary key.
	 * 
	 * @param column
	 *            the physical column to add
	 */
	public void addColumnToPrimaryKey(TEColumn column) throws TEMetaDataException;

	/**
	 * Checks whether this table has been modified
	 */
	public boolean isModified();

	/**
	 * Set a property value
	 * 
	 * @param propertyName
	 *            Object
	 * @param propertyValue
	 *            Object
	 * @param fireNotification
	 *            boolean
	 */
	public void setProperty(Object propertyName, Object propertyValue, boolean fireNotification)
			throws TEMetaDataException;

	/**
	 * Get a property value
	 * 
	 * @param propertyName
	 *            Object
	 * @return Object
	 */
	public Object getProperty(Object propertyName);

	/**
	 * Clones itself
	 */
	public Object getClone() throws Exception;

}
