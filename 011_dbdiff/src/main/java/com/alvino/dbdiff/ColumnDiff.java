package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.informix.InformixValue;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The statement that brings one row of a table in line with the other side:
 * an insert (1), an update of the changed columns (2) or a delete (3). The
 * column values are parameters, bound when the statement is executed.
 */
public class ColumnDiff {

    final int type;
    final int row;
    final DatabaseObject table;
    final String where;
    final Vector columns = new Vector();
    final Vector values = new Vector();

    /**
     * @param pairs column names, each followed by its new value
     */
    public ColumnDiff(int type, int row, DatabaseObject table, String where, Object[] pairs) {
        this.type = type;
        this.row = row;
        this.table = table;
        this.where = where;
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            columns.add(pairs[i]);
            values.add(pairs[i + 1]);
        }
    }

    public String getSql() {
        StringBuffer sql = new StringBuffer();
        String name = table.getOwner() == null ? table.getName() : table.getOwner() + "." + table.getName();
        if (type == 1) {
            sql.append("INSERT INTO ").append(name).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(columns.elementAt(i));
            }
            sql.append(") VALUES (");
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i > 0 ? ", ?" : "?");
            }
            return sql.append(')').toString();
        }
        if (type == 2) {
            sql.append("UPDATE ").append(name).append(" SET ");
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(columns.elementAt(i)).append(" = ?");
            }
        } else {
            sql.append("DELETE FROM ").append(name);
        }
        return sql.append(" WHERE ").append(where).toString();
    }

    /** The statement as it stands in a script. */
    public String getStatement() {
        return getSql();
    }

    /**
     * Runs the statement on the accessor's connection with the values bound.
     */
    public void execute(DatabaseAccessor accessor) throws SQLException {
        PreparedStatement statement = accessor.getConnection().prepareStatement(getSql());
        try {
            for (int i = 0; type != 3 && i < values.size(); i++) {
                InformixValue value = (InformixValue) values.elementAt(i);
                statement.setString(i + 1, value == null ? null : value.getStringValue());
            }
            statement.executeUpdate();
        } finally {
            statement.close();
        }
    }
}
