package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The original values of the row a result set stands on, looked up by column.
 */
public class RowValues {

    private final ResultSet resultSet;
    private HashMap copied;

    private RowValues(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * Values read from the result set's current row; with copy the row is
     * read at once and kept, else each value is read when asked for.
     */
    public static RowValues createRowValues(ResultSet resultSet, boolean copy) throws SQLException {
        RowValues values = new RowValues(resultSet);
        if (copy) {
            values.copied = new HashMap();
            ResultSetMetaData md = resultSet.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++)
                values.copied.put(md.getColumnName(i).toLowerCase(), resultSet.getObject(i));
        }
        return values;
    }

    public Object getValue(TEColumn column) throws SQLException {
        if (copied != null)
            return copied.get(column.getName().toLowerCase());
        return resultSet == null ? null : resultSet.getObject(column.getName());
    }
}
