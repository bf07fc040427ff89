/*
 * Contract for a live database connection: switching schema or database, running SQL,
 * transactions, and browsing metadata as DbConnection2 objects and table models. It also exposes
 * the underlying JDBC connection, the product name, its Dialect and ways to classify errors.
 * DbObject relies on getCurrentSchema to set an object's owner and on getJdbcConnection to name
 * its database.
 */
package com.alvino.sentinel.dbaccess;

import com.alvino.sentinel.api.table.TableModel2;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface DbConnection {

    /**
     * Two distinct int mode values, 1 and 2; getColumn takes an int mode as its first argument.
     */
    int MODE_READ = 1;

    int MODE_WRITE = 2;

    /**
     * change the search-path for finding tables etc.
     */

    void setSchema(String schema) throws SQLException;

    /**
     * execute a SQL statement and return the result
     */
    ResultSet executeQuery(String sql) throws SQLException;


    /**
     * begin a transaction
     */

    void begin() throws SQLException;

    /**
     * commit a transaction
     */
    void commit() throws SQLException;

    /**
     * Returns plain name strings, unlike getTables, which returns DbConnection2 objects.
     */
    String[] getTableNames() throws SQLException;

    /**
     * return a column with the specified name
     */
    DbConnection2 getColumn(int mode, String schema, String table, String column)
            throws IllegalArgumentException;

    DbConnection2 getTable(String objectOwner, String objectName, String string)  throws IllegalArgumentException;

    TableModel2 getTableModel(DbConnection2 object) throws SQLException;
    /**
     * Array form of getTableModel, taking several objects in one call.
     */
    TableModel2[] getTableModels(DbConnection2[] object) throws SQLException;


    DbConnection2[] getTables() throws SQLException;

    DbConnection2[] getObjects(boolean excludeSystem) throws SQLException;

    DbConnection2[] getViews() throws SQLException;

    DbConnection2[] getProcedures() throws SQLException;

    DbConnection2[] getChildObjects(DbConnection2 param) throws SQLException;

    DbConnection2[] getSchemas() throws SQLException;

    void useDatabase(String string) throws SQLException;

    String getProductName();

    int indexOf(DbConnection2 column);

    Connection getJdbcConnection();

    /**
     * Two ways to classify an SQLException: a yes-or-no fatal check and an int severity.
     */
    boolean isFatal(SQLException error);

    int errorSeverity(SQLException error);

    ConnectionInfo getInfo();

    /**
     * Opens this connection with the given connection info.
     */
    void open(ConnectionInfo info) throws SQLException;

    String getCurrentSchema();

    void reset(ConnectionInfo connection, String taskName) throws SQLException;

    DbConnection3 describeTable(String table) throws SQLException;

    Dialect getDialect();

    ResultSet query(DbConnection3 description) throws SQLException;

    DbConnection3[] listTables(String schema);
}
