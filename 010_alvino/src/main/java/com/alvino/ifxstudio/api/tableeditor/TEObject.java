package com.alvino.ifxstudio.api.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.SQLException;

/**
 * Base Interface for table editor objects. This interface applies to columns,
 * indexes and constraints.
 */
public interface TEObject {

	/**
	 * The status codes are distinct values, not bit flags; an object holds exactly one status at a
	 * time.
	 */
	public static final int STATUS_NEW = 0;
	public static final int STATUS_NOTMODIFIED = 1;
	public static final int STATUS_MODIFIED = 2;
	public static final int STATUS_NEW_DROP = 3;
	public static final int STATUS_DROP = 4;

	/**
	 * The OPTION flags are powers of two, so they combine by OR into the descriptionFlags mask.
	 * For example, OPTION_OMIT_OWNER | OPTION_OMIT_INDEX = 1 + 8 = 9. Test a single flag with
	 * (flags & OPTION_x) != 0. Flags in the same mask must never share a bit.
	 */
	public static final int OPTION_OMIT_IDX_NAMES = 1024;
	public static final int OPTION_OMIT_CSTR_NAMES = 512;
	public static final int OPTION_OMIT_OWNER = 1;
	public static final int OPTION_OMIT_CONSTRAINT = 4;
	public static final int OPTION_OMIT_INDEX = 8;
	public static final int OPTION_OMIT_TABLE_OPTIONS = 16;
	public static final int OPTION_OMIT_TABLE_FRAG = 32;
	public static final int OPTION_OMIT_IDX_FRAG = 64;
	public static final int OPTION_OMIT_TABLE_LOCK = 128;
	public static final int OPTION_OMIT_TABLE_EXTENTS = 256;
	public static final int OPTION_NO_BROKEN_SYNTAX = 65536;

	/**
	 * Get Object's name
	 */
	public String getName();

	/**
	 * Get Object's type - this is a catalog type definition such as "PRIMARY
	 * KEY", "UNIQUE" for constraints, etc.
	 */
	public String getType();

	/**
	 * Get Object's owner
	 */
	public String getOwner();

	/**
	 * Generates an SQL description for this object's DDL, for use in CREATE and
	 * ALTER statements.
	 * 
	 * @param descriptionFlags
	 *            A logically-Or-ed integer mask of OPTION_xxxx flags
	 * @return an SQL-string representation of this object
	 */
	public String getSQLDescription(int descriptionFlags);

	/**
	 * Set Object's name
	 */
	public void setName(String name);

	/**
	 * Set Object's type - this is a catalog type definition such as "PRIMARY
	 * KEY", "UNIQUE" for constraints, etc.
	 * 
	 * @param type
	 */
	public void setType(String type);

	/**
	 * Set Object's owner.
	 */
	public void setOwner(String owner);

	/**
	 * Get adjustment status of Object
	 * 
	 * @return object status code
	 */
	public int getStatus();

	/**
	 * Set adjustment status of Object.
	 * 
	 * @param status
	 *            object status code
	 */
	public void setStatus(int status);

	/**
	 * Creates an underlying implementation object for this object.
	 * 
	 * @param outerContext
	 *            The object to link the created object to.
	 * @return The API dependent object
	 * @throws UnsupportedOperationException
	 *             if this can not be done
	 * @throws SQLException
	 *             if an SQL error occurs
	 */
	public DatabaseObject toDatabaseObject(DatabaseObject outerContext) throws UnsupportedOperationException,
			java.sql.SQLException;

}
