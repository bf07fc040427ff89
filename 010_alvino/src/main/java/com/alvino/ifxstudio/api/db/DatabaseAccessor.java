package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
  * The DatabaseAccessor interface provides functionality for retrieving
  * metadata from the database and executing statements.
  */
public interface DatabaseAccessor {
  //
  // Constant definitions for classifyException method.
  //

  /**
    * Connection is possibly lost.
    */
  public static final int CONNECTION_MAYBE_LOST = 1;

  /**
    * Connection has been lost.
    */
  public static final int CONNECTION_LOST = 2;

  /**
    * Compiles an arbitrary SQL statement, returning a "ParsedStatement" object.
    *
    * @param  statement The SQL statement to be prepared. You can have "?" marks
    *                   which mean variables will be filled are being executed.
    *
    * @return A prepared SQL statement, ready to execute.
    * @exception SQLException The SQL statement could not be prepared.
    */
  public ParsedStatement prepare(String statement) throws SQLException;

  /**
    * Splits SQL statement batch into statements and returns the list of the
    * statements.
    *
    * @param script String containing statement to be executed.
    *
    * @return An array of statements (e.g. CREATE TABLE ftest (col1 INTEGER)) contained in the script.
    */
  ParsedStatement[] splitBatch(String script);

  /**
    * Executes a statement immediately.
    *
    * @param statement The SQL statement to be executed.
    */
  public void executeImmediate(String statement) throws SQLException;

  /**
    * Executes a statement immediately.
    *
    * @param statement The Statement to be executed.
    */
  public void executeImmediate(ParsedStatement statement) throws SQLException;

  /**
    * Executes a statement where the complete result set is needed.
    *
    * @param statement The SQL statement to execute.
    * 
    * @return ResultSet object representing the results.
    */
  public ResultSet executeResults(String statement) throws SQLException;

  /**
    * Executes a statement where the complete result set is needed.
    *
    * @param statement The statement to execute. Note that this can be any
    *                  arbitrary SQL statement, but it must return a result
    *                  set.
    *
    * @return ResultSet object representing the results.
    */
  public ResultSet executeResults(ParsedStatement statement) throws SQLException;

  /**
    * Commits the current transaction in the current session.
    */
  public void commit() throws SQLException;

  /**
    * Rolls back the current transaction in the current session.
    */
  public void rollback() throws SQLException;

  /**
    * Returns a list of all databases, as an array of strings. If driver does not
    * support multiple databases but only a single database per session, returns
    * an array with exactly one element, the name of the current database.
    *
    * @return	Array of strings representing registered databases.
    */
  String[] getDatabases() throws SQLException;

  /**
    * Creates a database object, either an object that resides in the current database,
    * or in a specific database. You must specify the object type, owner (if the object
    * has an owner), object name and database name.
    *
    * @param objectType		One of the DatabaseObject.OBJECT constants of the DatabaseObject class representing the object type.
    * @param owner			Object owner, or null if the object does not have an owner and/or the owner is not significant.
    * @param name			Object name.
    * @param databaseName	Database name, or null if the current database should be used.
    */
  public DatabaseObject synthesizeObject(int objectType, String owner, String name, String databaseName) throws IllegalArgumentException;

  /**
    * Returns a table object representing a table with the specified name.
    *
    * @param owner			The owner of the table to retrieve.
    * @param name		The name of the table to retrieve.
	* @param database   Name of the database to access.
   	*
    * @return	DatabaseObject representing the table.
    */
  DatabaseObject findTable(String owner, String name, String database) throws IllegalArgumentException;

  /**
    * Returns all the metadata for a single table.
    *
    * @param object		The table to retrieve metadata for.
    *
    * @return	TETableMetaData object representing all the metadata.
    */
  TETableMetaData getTableMetaData(DatabaseObject object)
		throws SQLException, FunctionNotSupportedException;

  /**
    * Returns metadata for multiple tables.
    *
    * @param objects		The tables to retrieve metadata for.
    *
    * @return	Array of TETableMetaData objects representing all the metadata.
    */
  TETableMetaData[] getTablesMetaData(DatabaseObject[] objects)
		throws SQLException, FunctionNotSupportedException;

  /**
    * Returns a list of all tables (excluding synonyms) in the current database. This
    * is a convenience method.
    *
    * @return	Array of DatabaseObjects representing all tables within the database.
    */
  DatabaseObject[] getTables() throws SQLException;

  /**
    * Returns a list of all tables (excluding synonyms) in the current
    * database.
    *
    * @param	includeSystemTables		If true, includes all system tables.
    *									System tables are defined by the driver.
    *
    * @return	Array of DatabaseObjects representing all tables within the database.
    */
  DatabaseObject[] getTables(boolean includeSystemTables) throws SQLException;

  /**
    * Returns a list of all stored procedures in the current
    * database.
    *
    * @return	Array of DatabaseObject objects representing all procedures within the database.
    *
    * @see com.alvino.ifxstudio.api.db.DatabaseObject
    */
  DatabaseObject[] getProcedures() throws SQLException;

  /**
    * Returns a list of triggers.
    *
    * @return	Array of DatabaseObject objects representing triggers on all tables within the database.
    *
    * @see com.alvino.ifxstudio.api.db.DatabaseObject
    */
  DatabaseObject[] getTriggers() throws SQLException;

  /**
    * Returns a list of trigger in the current database that are
    * associated with a given object (typically, a specific table).
    *
    * @param	object			DataObject object (probably a table)
    * that specifies the object the triggers that are to be returned
    * must be related to; if you want to return trigger on all tables within the
    * current database, use getTriggers which does not take any parameters.
    *
    * @return	Array of DatabaseObject objects representing triggers on the specified table.
    */
  DatabaseObject[] getTriggers(DatabaseObject object) throws SQLException;

  /**
    * Returns a list of all views in the current
    * database.
    *
    * @return	Array of DatabaseObjects representing all views within the database.
    *
    * @see com.alvino.ifxstudio.api.db.DatabaseObject
    */
  DatabaseObject[] getViews() throws SQLException;

  /**
    * Switches active database, within the current connection, if this operation is supported.
    *
    * @param	databaseName	Name of the registered database to switch to.
    */
  void switchDatabase(String databaseName) throws SQLException;

  /**
    * Returns the name of the user used to connect to the database.
    *
    * @return	Name of the user used to connect to the database.
    */
  String getUserName();

  /**
    * Returns the internal ID of the specified object.
    *
    * @param	objectDescriptor		The object to return the ID
    * of.
    *
    * @return	Internal ID of the specified object.
    */
  public int getObjectId(DatabaseObject objectDescriptor);

  /**
    * Returns the native JDBC connection object, whatever it is.
    *
    * @return	The native JDBC connection.
    */
  public Connection getConnection();

  /**
    * Checks if a SQL exception is to be ignored. Not all SQLExceptions should actually result in
    * the statement failing or returning bad results. One common example is a "table not found"
    * exception when doing a lookup against the metadata.
    *
    * @return true for exceptions that can be ignored, false for ones than can't.
    */
  public boolean canIgnoreException(SQLException exc);

  /**
    * Classifies a SQL exception by what it means for the session.
    *
    * @param exc			SQL exception to check.
    *
    * @return	One of these values:
    *				CONNECTION_MAYBE_LOST		Connection status unknown - need to probe the connection to establish if the connection is still alive.
    *				CONNECTION_LOST				Connection is lost - or corrupted somehow so it is not fit for further use, and should be reestablished.
    */
  public int classifyException(SQLException exc);

  /**
    * Returns the DatabaseSession object that created the accessor. The session may be closed,
    * in which case none of its methods can be used.
    *
    * @return	The DatabaseSession that created the accessor.
    */
  public DatabaseSession getSession();

  /**
    * Returns the DatabaseDriver object of the accessor.
    *
    * @return	The DatabaseDriver of the accessor.
    */
  public DatabaseDriver getDriver();

  /**
    * Returns the name of the current database.
    *
    * @return	The name of the current database.
    */
  public String getDatabase();

  /**
    * Switches the DatabaseSession that is associated with this accessor.
    */
  public void switchSession(DatabaseSession newSession, String databaseName) throws SQLException;

  /**
    * Adds a DatabaseListener which will receive events from the DatabaseAccessor object.
    *
    * @param	newListener	New listener, which will receive notifications.
    */
  public void addDatabaseListener(DatabaseListener newListener);

  /**
    * Removes a DatabaseListener from the DatabaseAccessor object.
    *
    * @param	oldListener	Listener which will no longer receive notifications.
    */
  public void removeDatabaseListener(DatabaseListener oldListener);
}
