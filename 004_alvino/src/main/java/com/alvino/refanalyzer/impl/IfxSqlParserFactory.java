/*
 * Supplies SqlParserImpl instances to SqlParserRegistry under a name decoded at class load.
 * getInstance lazily creates one shared factory when Flags.mode is zero, and register hands that
 * factory to the registry under parserName.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.sql.SqlParser;
import com.alvino.sql.SqlParserFactory;
import com.alvino.sql.SqlParserRegistry;

public class IfxSqlParserFactory implements SqlParserFactory {
    static IfxSqlParserFactory instance;
    private static String parserName;

    // XORs each character with a key that cycles every five positions.
    static {
        char[] cs = "".toCharArray();
        int length = cs.length;
        int index = 0;
        while (index < length) {
            char c = cs[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 112;
                    break;
            }
            cs[index] = (char) (c ^ key);
            index++;
        }
        // The interned result becomes the key under which register files this factory.
        parserName = new String(cs).intern();
    }

    /**
     * Every call returns a new SqlParserImpl, whatever the argument.
     */
    public SqlParser createParser(long l2) {
        return new SqlParserImpl();
    }

    /**
     * In mode zero, creates the factory on first use and returns that same object on later calls.
     * In any other mode, returns whatever instance already holds, which may be null.
     */
    public static IfxSqlParserFactory getInstance() {
        IfxSqlParserFactory result = instance;
        if (Flags.mode == 0) {
            if (result == null) {
                IfxSqlParserFactory.instance = new IfxSqlParserFactory();
            }
            result = instance;
        }
        return result;
    }

    public static void register() {
        // Static initialisation has already set parserName by the time this runs, so the registry
        // key is ready.
        SqlParserRegistry.registerParser(parserName, IfxSqlParserFactory.getInstance());
    }

}
