/*
 * Defines what a database session provides to the explorer, all left to subclasses: listings of
 * catalogs, schemas, tables, columns and objects, metadata and source lookups, plan explanation,
 * option setting and feature checks. It adds one shared helper, splitArguments, which turns an
 * argument string into SqlArgument objects. A static block builds one class-wide DecimalFormat
 * from a decoded pattern. The public static tracing value is read by splitArguments and by
 * DbObjectInfo's constructor to choose their path.
 */
package com.alvino.sqlexplorer.model;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.sqlexplorer.ui.ObjectFilter;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Represents a connection to a database server.
 */
public abstract class DatabaseSession2 {

    /**
     * Shared by every session and created once in the static block below; package-private so
     * classes in this package can use it.
     */
    static DecimalFormat numberFormat;
    static final String EMPTY = "";
    private static String NUMBER_PATTERN;
    private static final int[] k = {
        87, 40, 126, 93, 23,};

    static {
        NUMBER_PATTERN = new String(decode("".toCharArray())).intern();
        numberFormat = new DecimalFormat(NUMBER_PATTERN);
    }

    public abstract DatabaseAccessor getAccessor();

    public abstract String getDatabaseName();

    public abstract void setDatabaseName(String db);

    public abstract com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData[] getTableMetaData(DbObjectInfo objectInfo);

    public abstract Collection listCatalogs() throws SQLException;

    public abstract Collection listSchemas() throws SQLException;

    public abstract Collection listTables(ObjectFilter filter) throws SQLException;

    public abstract Collection listColumns(String catalog, String schema) throws SQLException;

    public abstract Collection listObjects(ObjectCriteria criteria, ObjectFilter filter) throws SQLException;

    public abstract DbObjectInfo getObjectInfo(String name) throws SQLException;

    public abstract IndexKey getIndexKey(String tableName, String indexName) throws SQLException;

    public abstract void updateObject(String name, String oldValue, DbObjectInfo objectInfo) throws SQLException;

    public abstract String getServerVersion() throws SQLException;

    public abstract String getSourceText(int level, String type, String db, String objectType) throws SQLException;

    public abstract com.alvino.sqlexplorer.ui.explain.model.PlanOperation explain(String sql) throws SQLException;

    public abstract ConnectionProperties getConnectionInfo() throws SQLException;

    public abstract void setOptions(String[] names, String[] values) throws SQLException;

    public abstract String[] getTableNames() throws SQLException;

    public abstract String[] getSchemaNames() throws SQLException;

    public abstract String[] getTypeNames() throws SQLException;

    public abstract String[] getCatalogNames() throws SQLException;

    public abstract boolean isConnected();

    public abstract List listForeignKeys(String catalog, String schema) throws Exception;

    public abstract boolean supportsFeature(int feature);
    /**
     * Global switch read by splitArguments and DbObjectInfo; zero selects the normal path.
     */
    public static int tracing = 0;

    /**
     * Returns the results of splitting the supplied <code>String</code> into a
     * collection of non-comma separated strings togther with if applicable the
     * the arguments of the string if it represents a function.
     * @param str the argument string to split
     */
    protected Collection splitArguments(String str) {
        // Copied once so the whole call follows one branch even if tracing changes meanwhile; the
        // splitting below runs only while it is zero.
        int t = DatabaseSession2.tracing;
        List argSplit = new ArrayList();
        // remove any spaces in the string
        str = str.replaceAll(" ", EMPTY);

        boolean inBrackets = false;
        StringBuffer buf = new StringBuffer();
        for (int i = 0, n = str.length(); ; i++) {
            if (t == 0) {
                if (i >= n) {
                    break;
                }
                char c = str.charAt(i);

                // An opening bracket starts a function argument: text before it, such as a name f,
                // stays in buf, and commas are kept until the closing bracket.
                if ((t != 0) || (c == '(')) {
                    inBrackets = true;
                    buf.append(c);
                } else if (c == ')') {
                    inBrackets = false;
                    buf.append(c);
                    argSplit.add(buf.toString());
                    buf = new StringBuffer();
                } else if (c == ',' && !inBrackets) {
                    // Skipping an empty buffer means leading or doubled commas produce no empty
                    // argument.
                    if (buf.length() > 0) {
                        argSplit.add(buf.toString());
                    }
                    buf = new StringBuffer();
                } else {
                    buf.append(c);
                }
            } else {
                break;
            }
        }
        // Flushes the text after the last separator, such as b above; an empty input leaves buf
        // empty and so returns an empty collection.
        if (t == 0) {
            if (buf.length() > 0) {
                argSplit.add(buf.toString());
            }
        }

        String[] parts = (String[]) argSplit.toArray(new String[0]);

        Collection arguments = new ArrayList(parts.length);
        int i = 0;
        for (int n = parts.length;; i++) {
            if (t == 0) {
                if (i >= n) {
                    return arguments;
                }
                // Parts are wrapped and added in the order they appeared in the input.
                SqlArgument arg = new SqlArgument(parts[i].trim());
                SqlArgument.track(arg);
                arguments.add(arg);
            } else {
                return arguments;
            }
        }
    }

    /**
     * The same in-place XOR as in the other model classes: character i is combined with k[i %
     * k.length] and the same array is returned.
     */
    private static char[] decode(char[] s) {
        for (int i = 0, n = s.length; i < n; i++) {
            s[i] = (char) (s[i] ^ (long) k[i % k.length]);
        }
        return s;
    }
}
