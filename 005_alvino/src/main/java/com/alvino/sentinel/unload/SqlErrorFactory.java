package com.alvino.sentinel.unload;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Factory for SQL error messages.
 */
public final class SqlErrorFactory {

    // -- Error codes

    public static final int ERROR_91003 = -91003;
    public static final int ERROR_91004 = -91004;
    public static final int ERROR_91005 = -91005;
    public static final int ERROR_91006 = -91006;
    public static final int ERROR_91007 = -91007;
    public static final int ERROR_91008 = -91008;
    public static final int ERROR_91009 = -91009;
    public static final int ERROR_91010 = -91010;
    public static final int ERROR_91011 = -91011;
    public static final int ERROR_91012 = -91012;
    public static final int ERROR_91013 = -91013;
    public static final int ERROR_91014 = -91014;
    public static final int ERROR_91015 = -91015;

    // Fallback message for unknown codes
    private static String fallbackMessage = "";

    // Internal message-pattern store
    private static HashMap messages = new HashMap();

    static {
        register(ERROR_91003, "");
        register(ERROR_91004, "");
        register(ERROR_91005, "");
        register(ERROR_91006, "");
        register(ERROR_91007, "");
        register(ERROR_91008, "");
        register(ERROR_91009, "");
        register(ERROR_91010, "");
        register(ERROR_91011, "");
        register(ERROR_91013, "");
        register(ERROR_91014, "");
        register(ERROR_91012, "");
        register(ERROR_91015, "");
    }

    private SqlErrorFactory() {
    }

    /**
     * Creates an SQLException with a single parameterised message.
     *
     * @param errorCode the error code
     * @param param1    the first parameter to substitute
     * @return SQLException ready to be thrown
     */
    public static SQLException create(int errorCode, String param1) {
        return createWithArgs(errorCode, new Object[]{param1});
    }

    /**
     * Creates an SQLException with a two parameterised message.
     *
     * @param errorCode the error code
     * @param param1    the first parameter to substitute
     * @param param2    the second parameter to substitute
     * @return SQLException ready to be thrown
     */
    public static SQLException create(int errorCode, String param1, String param2) {
        return createWithArgs(errorCode, new Object[]{param1, param2});
    }

    /**
     * Creates an SQLException with a three parameterised message.
     *
     * @param errorCode the error code
     * @param param1    the first parameter to substitute
     * @param param2    the second parameter to substitute
     * @param param3    the third parameter to substitute
     * @return SQLException ready to be thrown
     */
    public static SQLException create(int errorCode, String param1, String param2,
                                      String param3) {
        return createWithArgs(errorCode, new Object[]{param1, param2, param3});
    }

    /**
     * Base creation method. Looks up the message pattern, formats it,
     * and returns an SQLException. Falls back to the fallback message if
     * the error code is unknown.
     *
     * @param errorCode  the error code
     * @param parameters the positional args for MessageFormat
     * @return SQLException ready to be thrown
     */
    public static SQLException createWithArgs(int errorCode, Object[] parameters) {
        String pattern = (String) messages.get(new Integer(errorCode));
        if (pattern == null) {
            return new SQLException(fallbackMessage, "", errorCode);
        }
        MessageFormat formatter = new MessageFormat(pattern);
        return new SQLException(formatter.format(parameters), "", errorCode);
    }

    // -- Internal registry

    private static void register(int errorCode, String pattern) {
        messages.put(new Integer(errorCode), pattern);
    }
}
