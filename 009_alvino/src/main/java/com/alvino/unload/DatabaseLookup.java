package com.alvino.unload;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Looks up type codes, mapping known codes directly and querying the
 * database for the others.
 */
public class DatabaseLookup {
    /**
     * Resolves the value for a code, querying the database when the code is
     * not one of the directly mapped ones.
     *
     * @param accessor the database accessor used for the query
     * @param code the code to resolve
     *
     * @throws SQLException if the query fails
     *
     * @return the resolved value, or -1 if the code is 0 or not found
     */
    public static int queryValue(final DatabaseAccessor accessor, int code) throws SQLException {
        if (Column.flag != 0) {
            return code;
        }
        if (code == 0) {
            return -1;
        }
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            while (true) {
                final int value = mapCode(code);
                if (value != -1) {
                    return value;
                }

                if (preparedStatement == null) {
                    accessor.switchDatabase(accessor.getDatabase());
                    preparedStatement = accessor.getConnection().prepareStatement(decode(""));
                }

                preparedStatement.setInt(1, code);
                resultSet = preparedStatement.executeQuery();
                if (!resultSet.next()) {
                    return -1;
                }

                final int result = resultSet.getInt(1);
                code = resultSet.getInt(2);
                final int firstChar = firstChar(resultSet.getString(3));
                // rows marked 'D' with a non-zero code are looked up again with that code
                if (firstChar != 68 || code == 0) {
                    return result;
                }
            }
        }
        finally {
            if (resultSet != null) {
                resultSet.close();
            }

            if (preparedStatement != null) {
                preparedStatement.close();
            }
        }
    }

    /**
     * Maps a known code directly to its value.
     *
     * @param code the code to map
     *
     * @return the mapped value, or -1 if the code is not known
     */
    public static final int mapCode(final int code) {
        switch (code) {
            case 1: {
                return 43;
            }
            case 5: {
                return 45;
            }
            case 10: {
                return 102;
            }
            case 11: {
                return 101;
            }
            default: {
                return -1;
            }
        }
    }

    /**
     * Creates a JDBC exception object with the given vendor code
     *
     * @param errorCode vendor error code
     * @param reason Clear text message
     *
     * @return JDBC exception object
     */
    public static final SQLException createException(final int errorCode, final String reason) {
        return new SQLException(reason, "", errorCode);
    }

    /**
     * Returns the first character of the string, or '\0' if it is null or empty.
     */
    public static final char firstChar(final String s) {
        if (s != null && s.length() >= 1) {
            return s.charAt(0);
        }

        return '\u0000';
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
                            n4 = 36;
                            break;
                        }
                        case 1: {
                            n4 = 36;
                            break;
                        }
                        case 2: {
                            n4 = 53;
                            break;
                        }
                        case 3: {
                            n4 = 93;
                            break;
                        }
                        default: {
                            n4 = 95;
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
