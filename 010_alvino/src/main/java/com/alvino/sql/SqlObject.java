package com.alvino.sql;

/**
 * The SqlObject interface defines an SQL object that is represented by an identifier either within the SQL statement
 * and/or any of its surrounding statements.
 */
public interface SqlObject
{
	/**
	 * Object type codes returned by getObjectType(). Callers compare them as plain ints, so each
	 * value must stay unique and unchanged once used.
	 */
	int TABLE = 1;
	int PROCEDURE = 2;
	int VARIABLE = 3;
	int COLUMN = 4;
	int INDEX = 5;
	int CAST = 6;
	int DATABASE = 7;
	int USER = 8;
	int ROLE = 9;
	int DATATYPE = 10;
	int SYNONYM = 11;
	int OPCLASS = 12;
	int TRIGGER = 13;
	int VIEW = 14;
	int TEMP_TABLE = 15;
	/**
	 * The codes are not contiguous: no constant here uses 16. Code should not assume a dense range
	 * or index arrays directly by these values.
	 */
	int ALIAS = 17;
	int QUOTED = 18;
	int LITERAL = 19;
	/**
	 * 0xFF is 255, above every other code defined here.
	 */
	int OBJECT_TYPE = 0xFF;

	/**
	 * This method returns the object type of this sql object.
	 * It must be one of the SqlObject.XX values.
	 * @see com.alvino.sql.SqlObject
	 */
	int getObjectType();

	/**
	 * This method must return the name of this object, possibly delimited.
	 * If the name contains delimiters, they must be retained in this return value.
	 * If the owner is not to be taken into account as part of this object's
	 * definition, than this method shall return only the name portion of this
	 * identifier.
	 * Otherwise the name shall also contain the owner.
	 */
	String getName();

	/**
	 * For table and view objects,
	 * this method must return the column reference, if applicable,
	 * for this object, possibly delimited (including its owner)
	 * as it appeared in the source.
	 * For other objects, this method should return null.
	 */
	String getColumn();

	/**
	 * This methods must return a valid relative reference
	 * to a server from the current server.
	 * Returns null if the objects defaults to the current server.
	 * @see com.alvino.sql.SqlObject#getCatalog()
	 * @see com.alvino.sql.SqlObject#getOwner()
	 * @see com.alvino.sql.SqlObject#getServer()
	 */
	String getServer();

	/**
	 * This methods must return a valid relative reference
	 * to a database from the current server and database.
	 * Returns null if the objects defaults to the current database.
	 * @see com.alvino.sql.SqlObject#getServer()
	 * @see com.alvino.sql.SqlObject#getOwner()
	 * @see com.alvino.sql.SqlObject#getCatalog()
	 */
	String getCatalog();

	/**
	 * This methods must return a valid relative reference
	 * to an owner from the current server and database.
	 * Returns null if the objects defaults to the current user.
	 * @see com.alvino.sql.SqlObject#getServer()
	 * @see com.alvino.sql.SqlObject#getOwner()
	 * @see com.alvino.sql.SqlObject#getCatalog()
	 */
	String getOwner();

	/**
	 * If the object's name was of the form: table:: or table:: column,
	 * than the corresponding alias must be returned (without
	 * the :: delimiters). If no alias is used or applicable
	 * the method returns null.
	 */
	String getAlias();

	/**
	 * This method must return the object's relative server.catalog.owner.name string
	 * relative to the given server, database and owner.
	 */
	String getRawRelativeSpec(String server, String database, String owner);
}
