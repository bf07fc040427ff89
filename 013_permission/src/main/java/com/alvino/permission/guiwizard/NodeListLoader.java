/*
 * Loads permission nodes by running one query through the DatabaseAccessor and turning each
 * non-excluded first-column value into a PermissionNode held in a HashSet. Failures are absorbed:
 * a row error stops the scan, and a query error is logged, so the caller gets the nodes read so
 * far, possibly none. String constants come from decodeString at run time, and the logger class is
 * resolved once through classForName and cached in a static field.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.permission.nodes.PermissionNode;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class NodeListLoader {
    private DatabaseAccessor accessor;
    /**
     * Cached logger class; stays null until the first query failure resolves it.
     */
    static Class loggerClass;

    public NodeListLoader(DatabaseAccessor accessor) {
        this.accessor = accessor;
    }

    public Collection loadNodes() {
        String sql = decodeString("");
        Collection nodes = new HashSet();
        try {
            ResultSet rs = accessor.executeResults(sql);
            try {
                while (rs.next()) {
                    // Values are trimmed before the comparison, so padded text still matches; a
                    // null column makes trim throw, which the catch below treats as a failing row.
                    String desc = rs.getString(1).trim();
                    if (!decodeString("").equals(desc)) {
                        nodes.add(new PermissionNode(accessor, desc, decodeString("")));
                    }

                }

            } catch (Exception e) {
                // a failing row ends the scan; the nodes read so far are kept
            } finally {
                try {
                    // Closing runs whether the scan ended normally or early, and a failing close
                    // is ignored so it cannot discard the nodes already collected.
                    rs.close();
                } catch (Exception ex1) {
                }
            }

        } catch (SQLException ex) {
            Logger.getLogger(loggerClass != null ? loggerClass : (loggerClass = classForName(decodeString("")))).error(ex);
        }
        return nodes;

    }

    static Class classForName(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            // A missing class is rethrown as an Error, which the Exception handlers in this class
            // do not catch.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private static String decodeString(String s) {
        int i = 0;
        int off = 0;
        char[] ca = s.toCharArray();
        int length = ca.length;
        // a single char is decoded before the end is checked
        boolean checkEnd = length != 1;

        // Each char is XORed with one of five values picked by its position modulo 5, e.g. index 7
        // gives 7 % 5 = 2 and uses 114; XOR with the same value restores a char, so running the
        // result through again gives back the input.
        do {
            if (checkEnd && off >= length) {
                return new String(ca);
            }
            type:
            {
                switch (off % 5) {
                    case 0:
                        i = 75;
                        break type;
                    case 1:
                        i = 45;
                        break type;
                    case 2:
                        i = 114;
                        break type;

                    case 3:
                        i = 39;
                        break type;
                    default:
                        i = 96;
                        break type;
                }
            }
            ca[off++] ^= i;

            checkEnd = true;

        } while (true);
    }

}
