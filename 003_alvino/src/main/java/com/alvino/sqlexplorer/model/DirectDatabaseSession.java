/*
 * Answers the explorer's questions through the JDBC DatabaseMetaData of the accessor's connection.
 * The metadata is fetched fresh for each call, and most lookups are narrowed to the current
 * database name, which starts as the accessor's and can be changed by setDatabaseName. Listing
 * calls go through column, which reads one column of a result set into a list and closes it; the
 * array getters turn those lists into String arrays. Editing, source text and plans throw
 * SQLFeatureNotSupportedException, and supportsFeature offers no feature.
 */
package com.alvino.sqlexplorer.model;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.sqlexplorer.ui.ObjectFilter;
import com.alvino.sqlexplorer.ui.explain.model.PlanOperation;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A session that asks the database server itself, through the JDBC
 * connection of its accessor.
 */
public class DirectDatabaseSession extends DatabaseSession2 {

    private final DatabaseAccessor accessor;
    /**
     * Used as the catalog of later lookups; changing it does not change the accessor's own
     * database.
     */
    private String databaseName;

    public DirectDatabaseSession(DatabaseAccessor accessor) {
        this.accessor = accessor;
        this.databaseName = accessor.getDatabase();
    }

    public DatabaseAccessor getAccessor() {
        return accessor;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String db) {
        this.databaseName = db;
    }

    public IfxTableMetaData[] getTableMetaData(DbObjectInfo objectInfo) {
        // Always yields one element, built from a table object made from the info's owner and name
        // in the current database.
        DatabaseObject table = accessor.synthesizeObject(DatabaseObject.TABLE, objectInfo.getOwner(), objectInfo.getName(), databaseName);
        return new IfxTableMetaData[] {new IfxTableMetaData(table)};
    }

    private DatabaseMetaData metaData() throws SQLException {
        return accessor.getConnection().getMetaData();
    }

    /** The values of one column of the rows (by its JDBC index), closing the result set. */
    private static List column(ResultSet rs, int index) throws SQLException {
        // The result set is closed in the finally block even when a read fails part way, so
        // callers never close it themselves.
        List values = new ArrayList();
        try {
            while (rs.next()) {
                values.add(rs.getString(index));
            }
        } finally {
            rs.close();
        }
        return values;
    }

    private static String[] array(Collection values) {
        return (String[]) values.toArray(new String[values.size()]);
    }

    public Collection listCatalogs() throws SQLException {
        return column(metaData().getCatalogs(), 1);
    }

    public Collection listSchemas() throws SQLException {
        return column(metaData().getSchemas(), 1);
    }

    public Collection listTables(ObjectFilter filter) throws SQLException {
        // Lists TABLE-type objects of any schema in the current database; a null filter gives
        // every table name.
        return listObjects(new ObjectCriteria(databaseName, null, new String[] {"TABLE"}), filter);
    }

    public Collection listColumns(String catalog, String schema) throws SQLException {
        // Column 4 of getColumns is COLUMN_NAME, so this gives the column names of every table in
        // the catalog and schema.
        return column(metaData().getColumns(catalog, schema, null, null), 4);
    }

    public Collection listObjects(ObjectCriteria criteria, ObjectFilter filter) throws SQLException {
        // A null filter gives a null name pattern, so all names match; column 3 of getTables is
        // TABLE_NAME.
        String pattern = filter == null ? null : filter.getPattern();
        return column(metaData().getTables(criteria.getCatalog(), criteria.getSchema(), pattern, criteria.getTypes()), 3);
    }

    public DbObjectInfo getObjectInfo(String name) throws SQLException {
        // The name is passed as a getTables pattern, and only the first matching row is read; no
        // match gives null.
        ResultSet rs = metaData().getTables(databaseName, null, name, null);
        try {
            if (!rs.next()) {
                return null;
            }
            String schema = rs.getString(2);
            String remarks = rs.getString(5);
            // Columns 1, 4 and 5 are TABLE_CAT, TABLE_TYPE and REMARKS; the schema and the remarks
            // are each passed twice.
            return new DbObjectInfo(name, rs.getString(1), schema, null, remarks, rs.getString(4),
                    null, null, null, null, null, null, name, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, remarks, schema, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null);
        } finally {
            rs.close();
        }
    }

    public IndexKey getIndexKey(String tableName, String indexName) throws SQLException {
        IndexKey key = new IndexKey();
        // Returns every index of the table; column 6 is INDEX_NAME, 4 NON_UNIQUE and 9
        // COLUMN_NAME, and JDBC orders the rows by ordinal position within an index, so the
        // columns are added in key order.
        ResultSet rs = metaData().getIndexInfo(databaseName, null, tableName, false, false);
        try {
            while (rs.next()) {
                // indexName must not be null. Rows without a column name, such as table
                // statistics, are skipped. An unknown index gives a key with no columns that is
                // not unique.
                if (indexName.equals(rs.getString(6)) && rs.getString(9) != null) {
                    // Set again on each matching row; every row of one index carries the same
                    // value.
                    key.setUnique(!rs.getBoolean(4));
                    key.addColumn(rs.getString(9));
                }
            }
        } finally {
            rs.close();
        }
        return key;
    }

    public void updateObject(String name, String oldValue, DbObjectInfo objectInfo) throws SQLException {
        throw new SQLFeatureNotSupportedException("");
    }

    public String getServerVersion() throws SQLException {
        return metaData().getDatabaseProductVersion();
    }

    public String getSourceText(int level, String type, String db, String objectType) throws SQLException {
        throw new SQLFeatureNotSupportedException("");
    }

    public PlanOperation explain(String sql) throws SQLException {
        throw new SQLFeatureNotSupportedException("");
    }

    public ConnectionProperties getConnectionInfo() throws SQLException {
        DatabaseMetaData md = metaData();
        String url = md.getURL();
        // jdbc:informix-sqli://host:port/database:...
        String address = url == null || url.indexOf("//") < 0 ? "" : url.substring(url.indexOf("//") + 2);
        if (address.indexOf('/') >= 0) {
            address = address.substring(0, address.indexOf('/'));
        }
        int colon = address.lastIndexOf(':');
        String host = colon < 0 ? address : address.substring(0, colon);
        String port = colon < 0 ? null : address.substring(colon + 1);
        return new ConnectionProperties(host, port, databaseName, md.getUserName(), null, md.getDriverName(), url, null);
    }

    /**
     * values must be at least as long as names; each pair is set in turn, and the first failure
     * stops the rest.
     */
    public void setOptions(String[] names, String[] values) throws SQLException {
        Connection connection = accessor.getConnection();
        for (int i = 0; i < names.length; i++) {
            connection.setClientInfo(names[i], values[i]);
        }
    }

    public String[] getTableNames() throws SQLException {
        return array(listTables(null));
    }

    public String[] getSchemaNames() throws SQLException {
        return array(listSchemas());
    }

    public String[] getTypeNames() throws SQLException {
        return array(column(metaData().getTypeInfo(), 1));
    }

    public String[] getCatalogNames() throws SQLException {
        return array(listCatalogs());
    }

    public boolean isConnected() {
        try {
            Connection connection = accessor.getConnection();
            // A missing or closed connection counts as not connected, as does any SQLException
            // thrown while checking.
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    public List listForeignKeys(String catalog, String schema) throws Exception {
        List keys = new ArrayList();
        DatabaseMetaData md = metaData();
        // Takes one getImportedKeys query per table; column 12 is FK_NAME, so a key spanning
        // several columns appears once per column.
        String[] tables = array(column(md.getTables(catalog, schema, null, new String[] {"TABLE"}), 3));
        for (int i = 0; i < tables.length; i++) {
            keys.addAll(column(md.getImportedKeys(catalog, schema, tables[i]), 12));
        }
        return keys;
    }

    /** The server itself keeps no reports: those are the Sentinel's. */
    public boolean supportsFeature(int feature) {
        return false;
    }
}
