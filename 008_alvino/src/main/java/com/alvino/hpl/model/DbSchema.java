/*
 * Sets up a database schema by reading one row of server properties, turning them into a numeric
 * state, and running the list of SQL statements chosen for that state. detectState holds the rules
 * for the state. readState and runSchemaScript each run the same property query and then call
 * detectState. runSchemaScript reports progress to an optional ProgressController and checks it
 * for cancellation. The SQL and message text comes from decodeString, either when the class
 * initialises or when a method runs. lookupColumnType reads three static integer arrays, and
 * tableDefinitions holds groups of named pairs.
 */
package com.alvino.hpl.model;

import com.alvino.ifxstudio.api.workspace.ProgressController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The class is final and has only static members, so callers use it through its static methods and
 * tables.
 */
public final class DbSchema {

    /**
     * detectState returns 0 to 3 and runSchemaScript branches on those values, which equal STATE_0
     * to STATE_3, but the code here compares against the number literals rather than these names.
     */
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;

    /**
     * lookupColumnType reads this array when the table id is exactly 1.
     */
    private static final int[] lengthTableOne = {};

    /**
     * lookupColumnType reads this array when the table id is exactly 2.
     */
    private static final int[] lengthTableTwo = {};

    /**
     * lookupColumnType reads this array for every table id of 3 or more, so ids 3, 4 and above
     * share it.
     */
    private static final int[] lengthTableThree = {};

    /**
     * Each group pairs a decoded name with an array of entries. IndexedPairA entries carry a
     * decoded name and an int, NamePairA entries carry only a decoded name, and the one
     * NameValuePair carries two decoded strings. The field is package-private and not final, so
     * code in the same package can replace the array.
     */
    static NamedPairGroup[] tableDefinitions = {
            new NamedPairGroup( decodeString( "" ), new NameValuePair[] {
                    new IndexedPairA( decodeString( "" ), 18 ),
                    new IndexedPairA( decodeString( "" ), 18 ),
                    new IndexedPairA( decodeString( "" ), 32 ),
                    new IndexedPairA( decodeString( "" ), 18 ) } ),
            new NamedPairGroup( decodeString( "" ), new NameValuePair[] {
                    new IndexedPairA( decodeString( "" ), 2 ),
                    new IndexedPairA( decodeString( "" ), 4 ),
                    new IndexedPairA( decodeString( "" ), 15 ),
                    new IndexedPairA( decodeString( "" ), 10 ) } ),
            new NamedPairGroup( decodeString( "" ), new NameValuePair[] {
                    new IndexedPairA( decodeString( "" ), 128 ),
                    new NamePairA( decodeString( "" ) ),
                    new IndexedPairA( decodeString( "" ), 5 ),
                    new IndexedPairA( decodeString( "" ), 384 ),
                    new NamePairA( decodeString( "" ) ),
                    new NamePairA( decodeString( "" ) ),
                    new IndexedPairA( decodeString( "" ), 128 ),
                    new IndexedPairA( decodeString( "" ), 1 ),
                    new NameValuePair( decodeString( "" ), decodeString( "" ) ) } ),
            new NamedPairGroup( decodeString( "" ), new NameValuePair[] {
                    new IndexedPairA( decodeString( "" ), 18 ),
                    new IndexedPairA( decodeString( "" ), 1 ) } ),
            new NamedPairGroup( decodeString( "" ), new NameValuePair[] {
                    new NamePairA( decodeString( "" ) ),
                    new NamePairA( decodeString( "" ) ),
                    new IndexedPairA( decodeString( "" ), 128 ),
                    new IndexedPairA( decodeString( "" ), 7 ),
                    new IndexedPairA( decodeString( "" ), 60 ) } ) };

    /**
     * Returns a stored int for a table id and a column position. The id picks one of three arrays,
     * and the value read there is returned as is, except that 27 is remapped.
     */
    public static int lookupColumnType( final int pTableId, final int pColumnSeq ) {
        final int lSqlType;
        final int[] lColumnTypes;
        // Ids of 0 or below fall through to the final else and return 0 without reading any array.
        // For example, id 2 reads lengthTableTwo and id 7 reads lengthTableThree.
        if (pTableId == 1) {
            lColumnTypes = DbSchema.lengthTableOne;
        } else if (pTableId == 2) {
            lColumnTypes = lengthTableTwo;
        } else if (pTableId >= 3) {
            lColumnTypes = lengthTableThree;
        } else {
            return 0;
        }
        // pColumnSeq must be a valid index into the chosen array, or Java throws
        // ArrayIndexOutOfBoundsException.
        lSqlType = lColumnTypes[pColumnSeq];
        // A stored 27 is reported as 18. Every other stored value, including 18 itself, passes
        // through unchanged.
        if (lSqlType == 27) {
            return 18;
        }
        return lSqlType;
    }

    /**
     * runSchemaScript runs these statements when detectState gives 1. It executes them one by one
     * in index order, so reordering entries changes the order they reach the database.
     */
    private static final String[] statementsForState1 = {
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ), decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" )
    };

    /**
     * runSchemaScript runs these statements, in index order, when detectState gives 2.
     */
    private static final String[] statementsForState2 = {
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ), decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" )
    };

    /**
     * runSchemaScript runs these statements for state 3, which is also the fallback for any
     * non-zero state other than 1 and 2.
     */
    private static final String[] statementsForState3 = {
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ), decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" ),
            decodeString( "" )
    };

    /**
     * Classifies the properties read from the server into 0, meaning not usable, or states 1 to 3.
     * Later checks only run if the earlier ones did not return.
     */
    public static int detectState( final int pPropertyValue, final String pPropertyName, final String pTargetFormatCode ) {
        // Values 0 to 6 and exactly 8 are rejected before the name or format code is looked at.
        if (pPropertyValue < 7 || pPropertyValue == 8) {
            return 0;
        }
        // For value 7, a name that sorts before the decoded string under String.compareTo gives 0,
        // and any other name gives 1. A null name here would throw NullPointerException.
        if (pPropertyValue == 7 && (pPropertyName.compareTo( decodeString( "" ) ) < 0)) {
            return 0;
        }
        if (pPropertyValue == 7) {
            return 1;
        }
        if (pPropertyValue == 9) {
            if (pPropertyName.compareTo( "" ) < 0) {
                return 2;
            }
            // For value 9, the result is 3 only when the format code has at least two characters,
            // its first letter (in any case) is C to Z, and its second character is a digit 3 to
            // 9. For example, "D5" gives 3, while "B5", "d2" and "X" each give 2.
            if (pTargetFormatCode.length() >= 2) {
                final char lUpperChar = Character.toUpperCase( pTargetFormatCode.charAt( 0 ) );
                if (lUpperChar >= 'C' && lUpperChar <= 'Z') {
                    final char lDigit = pTargetFormatCode.charAt( 1 );
                    if (lDigit >= '3' && lDigit <= '9') {
                        return 3;
                    }
                }
            }
            return 2;
        }
        // Values of 10 and above skip the name and format checks and give 3.
        return 3;
    }

    /**
     * Runs the property query on a new Statement and returns the state detectState gives. If the
     * state is 0, it throws SQLException with the trimmed version label added to the message.
     */
    public static int readState( final Connection pConn ) throws SQLException {
        Statement lStmt = pConn.createStatement();
        ResultSet lResultSet = lStmt.executeQuery( decodeString( "" ) );
        // The result of next() is not checked, so the code expects the query to return at least
        // one row. Columns 1, 2, 4 and 5 are read and column 3 is skipped. A NULL string column
        // makes trim() throw NullPointerException.
        lResultSet.next();
        final int lPropertyValue = lResultSet.getInt( 1 );
        final String lPropertyName = lResultSet.getString( 2 ).trim();
        final String lTargetFormatCode = lResultSet.getString( 4 ).trim();
        final String lVersionLabel = lResultSet.getString( 5 ).trim();
        lResultSet.close();
        // The locals are cleared after closing so nothing further uses the closed JDBC objects.
        lResultSet = null;
        lStmt.close();
        lStmt = null;
        final int lSchemaState = detectState( lPropertyValue, lPropertyName, lTargetFormatCode );
        if (lSchemaState == 0) {
            throw new SQLException( decodeString( "" )
                    + lVersionLabel );
        }
        return lSchemaState;
    }

    /**
     * Prepares one decoded statement and closes it without executing it. Its only effect for the
     * caller is that any SQLException raised while preparing reaches them. pTargetDatabaseName is
     * not read.
     */
    public static void probeConnection( final Connection pConn, final String pTargetDatabaseName ) throws SQLException {
        // The statement is closed only when prepareStatement returns. If it throws, the exception
        // goes straight to the caller.
        PreparedStatement lPreparedStmt = pConn.prepareStatement( decodeString( "" ) );
        lPreparedStmt.close();
    }

    /**
     * Runs the whole schema script on pTargetConnection: it reads the server properties, picks the
     * statement list for the detected state, optionally runs a connect statement, then executes
     * each statement. When pProgressController is null, nothing is reported and the run cannot be
     * cancelled.
     */
    public static void runSchemaScript( final Connection pTargetConnection, final String pTargetDatabaseName, final String pNotFoundKey, final ProgressController pProgressController, final boolean pIsMariaDb ) throws SQLException {
        // These start as null so the finally block can tell which ones were opened and close only
        // those.
        Statement lStmt = null;
        Statement lScriptStmt = null;
        ResultSet lResultSet = null;
        String[] lSchemaStatements;
        try {
            if (pProgressController != null) {
                pProgressController.setProgress( 0 );
                pProgressController.setProgressStatus( decodeString( "" ) );
            }
            {
                lStmt = pTargetConnection.createStatement();
                lResultSet = lStmt.executeQuery( decodeString( "" ) );
                lResultSet.next();
                final int lPropertyValue = lResultSet.getInt( 1 );
                final String lPropertyName = lResultSet.getString( 2 ).trim();
                final String lTargetFormatCode = lResultSet.getString( 4 ).trim();
                final String lVersionLabel = lResultSet.getString( 5 ).trim();
                lResultSet.close();
                lResultSet = null;
                lStmt.close();
                // Each handle is closed and set to null here, so the finally block does not close
                // it a second time.
                lStmt = null;
                // The classification is the same as in readState: state 0 aborts with SQLException
                // before any script statement runs.
                final int lSchemaState = detectState( lPropertyValue, lPropertyName, lTargetFormatCode );
                if (lSchemaState == 0) {
                    throw new SQLException( decodeString( "" )
                            + lVersionLabel );
                }
                if (lSchemaState == 1) {
                    lSchemaStatements = statementsForState1;
                } else if (lSchemaState == 2) {
                    lSchemaStatements = statementsForState2;
                } else {
                    lSchemaStatements = statementsForState3;
                }
            }
            if (pProgressController != null) {
                pProgressController.setProgress( 1 );
                pProgressController.setProgressStatus( decodeString( "" ) );
            }
            {
                // This single Statement is used for the connect statement and for every script
                // statement, and the finally block closes it.
                lScriptStmt = pTargetConnection.createStatement();
                final String lConnectSql;
                // The database name, and pNotFoundKey when it is not null, are joined between
                // decoded pieces to form the connect SQL text.
                if (pNotFoundKey != null) {
                    lConnectSql = decodeString( "" )
                            + pTargetDatabaseName
                            + decodeString( "" )
                            + pNotFoundKey
                            + decodeString( "" );
                } else {
                    lConnectSql = decodeString( "" )
                            + pTargetDatabaseName
                            + decodeString( "" );
                }
                // The connect SQL is built in every case but is executed only when pIsMariaDb is
                // true.
                if (pIsMariaDb) {
                    lScriptStmt.executeUpdate( lConnectSql );
                }
            }
            if (pProgressController != null) {
                pProgressController.setProgress( 10 );
                pProgressController.setProgressStatus( decodeString( "" ) );
            }
            // Statements run one at a time. An SQLException from any of them stops the loop, and
            // the statements already executed stay applied.
            for (int lStatementIdx = 0; lStatementIdx < lSchemaStatements.length; lStatementIdx++) {
                lScriptStmt.executeUpdate( lSchemaStatements[lStatementIdx] );
                if (pProgressController != null) {
                    // Cancellation is checked only after a statement has finished. On return, the
                    // finally block still closes the handles, and the final progress update to 100
                    // is skipped.
                    if (pProgressController.cancelRequested()) {
                        return;
                    }
                    // Progress moves from 10 to 100 in proportion to the statements done. The
                    // multiplication comes before the division so integer division does not
                    // truncate the fraction to 0. For example, with 4 statements the first reports
                    // 10 + 90 * 1 / 4 = 32 and the last reports 100.
                    pProgressController.setProgress( 10 + 90 * (lStatementIdx + 1) / lSchemaStatements.length );
                    pProgressController.setProgressStatus( decodeString( "" ) );
                }
            }
            if (pProgressController != null) {
                pProgressController.setProgress( 100 );
                pProgressController.setProgressStatus( decodeString( "" ) );
            }
        } finally {
            // The handles are closed whether the method returns, returns early on cancel, or
            // throws. An exception thrown by one close here stops the closes after it.
            if (lResultSet != null) {
                lResultSet.close();
                lResultSet = null;
            }
            if (lStmt != null) {
                lStmt.close();
                lStmt = null;
            }
            if (lScriptStmt != null) {
                lScriptStmt.close();
                lScriptStmt = null;
            }
        }
    }

    // XORs every character with a repeating five-value key.
    private static String decodeString( final String pEncoded ) {
        // The input is copied into a new char array and transformed, and a new String is returned.
        final char[] lChars = pEncoded.toCharArray();
        final int lCount = lChars.length;
        for (int lIdx = 0; lIdx < lCount; lIdx++) {
            int key;
            // The character's index modulo 5 picks which of the five values it is combined with.
            // For example, index 7 gives 7 % 5 = 2 and uses 0x5C.
            switch (lIdx % 5) {
                case 0: key = 0x2C; break;
                case 1: key = 0x12; break;
                case 2: key = 0x5C; break;
                case 3: key = 0x19; break;
                default: key = 0x78; break;
            }
            // XOR with the same value reverses itself, so applying this method twice gives back
            // the original text.
            lChars[lIdx] = (char) (lChars[lIdx] ^ key);
        }
        return new String( lChars );
    }
}
