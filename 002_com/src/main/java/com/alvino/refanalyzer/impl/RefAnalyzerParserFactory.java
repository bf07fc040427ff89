/*
 * Supplies SqlBatchParser instances through the SqlParserRegistry: register files the shared
 * factory under a fixed name, and each createParser call returns a fresh parser.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.sql.SqlParser;
import com.alvino.sql.SqlParserFactory;
import com.alvino.sql.SqlParserRegistry;

public class RefAnalyzerParserFactory
    implements SqlParserFactory
{

    public RefAnalyzerParserFactory()
    {
    }

    /**
     * The linkage argument plays no part in the result.
     */
    public SqlParser createParser(long linkage)
    {
        return new SqlBatchParser();
    }

    /**
     * Creates the shared instance on the first call and returns it on later calls; register hands
     * this same instance to the registry.
     */
    public static RefAnalyzerParserFactory getInstance()
    {
        if (instance == null)
            instance = new RefAnalyzerParserFactory();
        return instance;
    }

    public static void register()
    {
        SqlParserRegistry.registerParser(decodeString(""), getInstance());
    }

    private static String decodeString(String encoded)
    {
        char letters[] = encoded.toCharArray();
        int pass = 0;
        // XOR every character with a key that cycles over five values
        while (pass < letters.length) {
            int mask;
            switch (pass % 5) {
            case 0:
                mask = 52;
                break;
            case 1:
                mask = 78;
                break;
            case 2:
                mask = 126;
                break;
            case 3:
                mask = 56;
                break;
            default:
                mask = 48;
                break;
            }
            letters[pass] = (char) (letters[pass] ^ mask);
            pass++;
        }
        return new String(letters);
    }

    /**
     * Null until getInstance first runs.
     */
    static RefAnalyzerParserFactory instance;
}
