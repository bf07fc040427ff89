/*
 * Provides the table folder of the explorer and the catalog query helper that the other folder
 * classes in this package share. getChildren asks query for the systables rows of tabtype T, turns
 * each into an InformixTable, and caches the array until a reload or setChildren. query prepares
 * the SQL, binds the parameters and returns each row as owner, name and id. Every caller's SQL
 * must therefore select those three columns in that order.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The folder of the tables of a database (type 101), with or without the system tables.
 */
public class InformixTableGroup extends BasicDatabaseObject {

    /**
     * Set at construction, this flag decides the lowest tabid that is listed.
     */
    private final boolean systemTables;
    private StudioNode[] children;

    public InformixTableGroup(DatabaseAccessor accessor, boolean systemTables) {
        super(accessor, null, null);
        this.systemTables = systemTables;
    }

    public int getType() {
        return FOLDER_TABLE;
    }

    public String getTypeDescription() {
        return "";
    }

    public String getCaption() {
        return getTypeDescription();
    }

    public boolean allowsChildren() {
        return true;
    }

    public StudioNode[] getChildren(boolean reload) {
        if (children == null || reload) {
            Vector rows = query(accessor, "select owner, tabname, tabid from systables where tabtype = ? and tabid >= ? order by tabname",
                    new Object[] { "T", new Integer(systemTables ? 0 : 100) });
            children = new StudioNode[rows.size()];
            for (int i = 0; i < children.length; i++) {
                Object[] row = (Object[]) rows.elementAt(i);
                children[i] = new InformixTable(accessor, (String) row[1], (String) row[0], ((Integer) row[2]).intValue(), 0);
            }
        }
        return children;
    }

    public void setChildren(StudioNode[] children) {
        this.children = children;
    }

    /**
     * Runs a catalog query whose columns are owner, name and id; returns its rows, trimmed.
     */
    static Vector query(DatabaseAccessor accessor, String sql, Object[] parameters) {
        Vector rows = new Vector();
        try {
            PreparedStatement statement = accessor.getConnection().prepareStatement(sql);
            try {
                // JDBC parameter indexes start at 1, so parameters[0] binds placeholder 1. An
                // empty array binds nothing, as the trigger folder's query needs.
                for (int i = 0; i < parameters.length; i++) {
                    statement.setObject(i + 1, parameters[i]);
                }
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    // Owner and name are trimmed so that blank-padded character values show and
                    // compare by their text. The id is boxed so callers can cast row[2] to
                    // Integer.
                    rows.add(new Object[] { rs.getString(1).trim(), rs.getString(2).trim(), new Integer(rs.getInt(3)) });
                }
                rs.close();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rows;
    }
}
