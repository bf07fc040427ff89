package com.alvino.dbdiff.onconfig;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Compares the configuration parameters of two servers, read from their
 * sysmaster:sysconfig tables.
 */
class DiffBuilder {
    static final String CONFIG_QUERY = "SELECT cf_name, cf_effective FROM sysmaster:sysconfig";

    static ConfigRow[] compare(DatabaseObject left, DatabaseObject right, int type) throws SQLException {
        return compare(readConfig(left), readConfig(right));
    }

    static ConfigRow[] compare(TreeMap leftValues, TreeMap rightValues) {
        TreeSet names = new TreeSet(leftValues.keySet());
        names.addAll(rightValues.keySet());
        Vector rows = new Vector();
        for (Iterator it = names.iterator(); it.hasNext();) {
            String name = (String) it.next();
            ConfigValue l = leftValues.containsKey(name) ? new ConfigValue(leftValues.get(name)) : null;
            ConfigValue r = rightValues.containsKey(name) ? new ConfigValue(rightValues.get(name)) : null;
            int status = 32;
            if (l == null)
                status = 43;
            else if (r == null)
                status = 45;
            else if (!l.equals(r)) {
                status = 126;
                l.changed = true;
                r.changed = true;
            }
            rows.addElement(new ConfigRow(name, l, r, status));
        }
        ConfigRow[] result = new ConfigRow[rows.size()];
        rows.copyInto(result);
        return result;
    }

    private static TreeMap readConfig(DatabaseObject server) throws SQLException {
        TreeMap values = new TreeMap();
        ResultSet rs = server.getAccessor().executeResults(CONFIG_QUERY);
        try {
            while (rs.next()) {
                String value = rs.getString(2);
                values.put(rs.getString(1).trim(), value == null ? null : value.trim());
            }
        } finally {
            rs.close();
        }
        return values;
    }
}
