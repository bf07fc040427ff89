/*
 * Builds SQLException objects for the thirteen negative error codes declared below. The static
 * initializer fills a map from each code to a MessageFormat template before any caller can reach
 * createException. The overloads box their string arguments into an array, look up the template
 * and format it. Each exception carries the code as its vendor code and an empty SQL state.
 */
package com.alvino.unload;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;

public final class ErrorMessages {
    public static final int ERROR_CODE_91003 = -91003;
    public static final int ERROR_CODE_91004 = -91004;
    public static final int ERROR_CODE_91005 = -91005;
    public static final int ERROR_CODE_91006 = -91006;
    public static final int ERROR_CODE_91007 = -91007;
    public static final int ERROR_CODE_91008 = -91008;
    public static final int ERROR_CODE_91009 = -91009;
    public static final int ERROR_CODE_91010 = -91010;
    public static final int ERROR_CODE_91011 = -91011;
    public static final int ERROR_CODE_91012 = -91012;
    public static final int ERROR_CODE_91013 = -91013;
    public static final int ERROR_CODE_91014 = -91014;
    public static final int ERROR_CODE_91015 = -91015;
    /**
     * Raw map from Integer code to String template, written only during class initialization.
     */
    private static HashMap messageTemplates;
    private static final String EMPTY_PREFIX = "";
    private static final String EMPTY_SUFFIX = "";
    private static final String EMPTY_STATE = "";
    
    static {
        messageTemplates = new HashMap();
        registerMessage(-91003,
                    decodeString(""));
        registerMessage(-91004,
                    decodeString(""));
        registerMessage(-91005,
                    decodeString(""));
        registerMessage(-91006,
                    decodeString(""));
        registerMessage(-91007,
                    decodeString(""));
        registerMessage(-91008,
                    decodeString(""));
        registerMessage(-91009,
                    decodeString(""));
        registerMessage(-91010,
                    decodeString(""));
        registerMessage(-91011,
                    decodeString(""));
        registerMessage(-91013,
                    decodeString(""));
        registerMessage(-91014,
                    decodeString(""));
        // -91012 is registered after -91013 and -91014, which has no effect because entries are
        // keyed by code.
        registerMessage(-91012,
                    decodeString(""));
        registerMessage(-91015,
                    decodeString(""));
    }
    
    /**
     * Private, so the class is used only through its static methods.
     */
    private ErrorMessages() {
        
    }
    
    /**
     * The single argument fills placeholder {0} of the template.
     */
    public static SQLException createException(int code, String arg0) {
        return createException(code, new Object[]{ arg0 });
    }
    
    public static SQLException createException(int code, String arg0, String arg1) {
        return createException(code, new Object[]{ arg0, arg1 });
    }
    
    public static SQLException createException(int code, String arg0, String arg1, String arg2) {
        return createException(code, new Object[]{ arg0, arg1, arg2 });
    }
    
    public static SQLException createException(int code, Object[] args) {
        String template = (String)messageTemplates.get(new Integer(code));
        // An unregistered code still yields an exception carrying that code, but with the fallback
        // message instead of formatted arguments.
        if (template == null) {
            return new SQLException(decodeString(""),
                        EMPTY_STATE, code);
        }
        // The template is parsed on every call. {0}, {1} and so on take args in order, and surplus
        // args are ignored. A placeholder with no matching arg is printed as is, e.g. {1} when
        // only one argument is given.
        MessageFormat format = new MessageFormat(template);
        return new SQLException(format.format(args), EMPTY_STATE, code);
    }
    
    private static void registerMessage(int code, String message) {
        messageTemplates.put(new Integer(code), message);
    }
    
    /**
     * XORs each character with one of five fixed key values picked by its position modulo 5, e.g.
     * position 7 uses the case-2 key. The length is kept, and applying the method twice gives back
     * the input.
     */
    private static String decodeString(String s) {
            char [] chars = s.toCharArray();
            int len = chars.length;
            for (int i = 0; i < len; ) {
                char c;
                switch (i%5) {
                    case 0:
                            c = 0x6e; break;
                    case 1:
                            c = 0x68; break;
                    case 2:
                            c = 0x5c; break;
                    case 3:
                            c = 0x68; break;
                    default:
                            c = 0x2a; break;
                    }
                    chars[i] = (char)(chars[i] ^ c);
               i++;
            }
            return new String(chars);
    }
    
}
