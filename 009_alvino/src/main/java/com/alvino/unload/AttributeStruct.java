package com.alvino.unload;

import java.sql.SQLException;
import java.sql.Struct;
import java.util.Map;

/**
 * A <code>java.sql.Struct</code> holding a fixed array of attribute values.
 */
class AttributeStruct implements Struct {
    Object[] attributes;

    /**
     * Makes an AttributeStruct from the given attribute values
     *
     * @param attributes  the attribute values
     */
    AttributeStruct(final Object[] attributes) {
        this.attributes = attributes;
    }

    /**
     * Retrieves the SQL type name of this struct.
     *
     * @return the SQL type name
     */
    public String getSQLTypeName() throws SQLException {
        return decode("");
    }

    /**
     * Returns the attribute values; the map is ignored.
     *
     * @param map a mapping of SQL type names to Java classes (ignored)
     * @return the attribute values
     */
    public Object[] getAttributes(final Map map) throws SQLException {
        return attributes;
    }

    /**
     * Returns the attribute values.
     *
     * @return the attribute values
     */
    public Object[] getAttributes() throws SQLException {
        return attributes;
    }

    private static String decode(final String s) {
        final char[] array = s.toCharArray();
        final int length = array.length;
        if (length == 0) return new String(array);
        int i = (length > 1) ? 1 : 0;
        int n = 0;
        while (true) {
            if (i != 0) {
                if (n >= length) {
                    return new String(array);
                }
                i = 0;
            }
            else {
                char[] array2 = array;
                int n2 = n;
                while (true) {
                    final char c = array2[n2];
                    int n4 = 0;
                    switch (n % 5) {
                        case 0: {
                            n4 = 11;
                            break;
                        }
                        case 1: {
                            n4 = 12;
                            break;
                        }
                        case 2: {
                            n4 = 75;
                            break;
                        }
                        case 3: {
                            n4 = 8;
                            break;
                        }
                        default: {
                            n4 = 108;
                            break;
                        }
                    }
                    array2[n2] = (char)(c ^ n4);
                    ++n;
                    if (length != 0) {
                        i = 1;
                        break;
                    }
                    array2 = array;
                    n2 = length;
                }
            }
        }
    }
}
