/*
 * Supplies values from an existing table's columns one row at a time, stored in values keyed by
 * the entries of columns. advance runs a select of the listed columns on first use and moves
 * forward when asked for a new row id. When the result set ends, it reruns the query to start over
 * from the first row. A freshly run query with no rows marks the reader exhausted for good.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

class TableRowReader {
    DatabaseObject  table;
    int             rowIndex  = -1;
    HashMap         values    = new HashMap();
    ResultSet       resultSet;
    Vector          columns   = new Vector(3);
    boolean         exhausted = false;

    void runQuery() throws SQLException {
        String query = "";
        String name = table.getName();
        DatabaseAccessor accessor = table.getAccessor();
        for (int i = 0; i < columns.size(); i++) {
            query = query + decode("") + columns.elementAt(i);
        }
        // The first character of the joined column list is dropped below; with no columns the
        // method returns before querying and leaves resultSet unset.
        if (query.length() == 0) return;
        query = query.substring(1);
        query = decode("") + query + decode("") + name;
        resultSet = accessor.executeResults(query);
    }

    void advance(int rowId) throws SQLException {
        if (exhausted) return;
        boolean first = false;
        if (resultSet == null) {
            runQuery();
            first = true;
        }
        // rowIndex starts at -1, so advance(0) fetches the first row; asking again for the current
        // row, as a second advance(0) does, keeps the stored values.
        if (rowId == rowIndex) return;
        values.clear();
        boolean goAhead = resultSet.next();
        if (!goAhead) {
            if (!first) {
                resultSet.close();
                runQuery();
                goAhead = resultSet.next();
                // If the rerun is empty too, values stay cleared but exhausted remains false.
                if (!goAhead) return;
            } else {
                // a freshly run query without rows has nothing to offer
                exhausted = true;
                return;
            }
        }
        for (int i = 0; i < columns.size(); i++) {
            Object value = resultSet.getObject(i + 1);
            values.put(columns.elementAt(i), value);
        }
        // rowIndex keeps growing across restarts, so it counts fetched rows rather than positions
        // in the table.
        rowIndex++;
    }

    /**
     * Decodes an encoded string constant by XOR-ing each char with a rotating key.
     */
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:  key = 32;  break;
                case 1:  key = 73;  break;
                case 2:  key = 64;  break;
                case 3:  key = 23;  break;
                default: key = 113; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
