package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Orders database objects: tables after the tables they reference, and databases by name.
 */
public class DatabaseUtil {

    private static final HashMap levels = new HashMap();

    /**
     * Compares two database names, ignoring case; a missing name comes first.
     */
    public static int compareDatabases(String first, String second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return first.compareToIgnoreCase(second);
    }

    /**
     * Returns the place of the table in the dependency matrix of the last sort.
     */
    public static int getLevel(DatabaseObject table) {
        Integer level = (Integer) levels.get(table);
        return level == null ? 0 : level.intValue();
    }

    /**
     * Sorts the tables of one database so that each table comes after the
     * tables its foreign keys reference, as the catalog tells.
     */
    public static void sortTables(DatabaseObject[] tables, long sortBy) throws SQLException {
        if (tables.length < 2) {
            return;
        }
        HashMap index = new HashMap();
        levels.clear();
        for (int i = 0; i < tables.length; i++) {
            index.put(new Integer(tables[i].getID()), new Integer(i));
            levels.put(tables[i], new Integer(i));
        }
        int[][] matrix = new int[tables.length][tables.length];
        Statement statement = tables[0].getAccessor().getConnection().createStatement();
        try {
            ResultSet rs = statement.executeQuery("select c.tabid, p.tabid from sysreferences r, sysconstraints c, "
                    + "sysconstraints p where r.constrid = c.constrid and r.primary = p.constrid");
            while (rs.next()) {
                Integer child = (Integer) index.get(new Integer(rs.getInt(1)));
                Integer parent = (Integer) index.get(new Integer(rs.getInt(2)));
                if (child != null && parent != null && !child.equals(parent)) {
                    matrix[child.intValue()][parent.intValue()] = 1;
                }
            }
            rs.close();
        } finally {
            statement.close();
        }
        Arrays.sort(tables, new DependencyComparator(matrix));
    }
}
