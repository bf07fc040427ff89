package com.alvino.hpl.model;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * Provides supplementary functions for JDBC.  All methods are stateless.
 */
public final class JdbcUtil {
    
    /**
     * Returns the result of getString() after trimming it.
     */
    public static String getTrimmedString(ResultSet rset, int index) throws SQLException {
        String s = rset.getString(index);
        if (s != null) s = s.trim();
        return s;
    }
    
    /**
     * Returns the first character in the result of calling getString() or blank ('\0') if the 
     * result is null or zero-length.
     */
    public static char getChar(ResultSet rset, int index) throws SQLException {
        String s = rset.getString(index);
        return (s == null || s.length() == 0 ? '\0' : s.charAt(0));
    }

    
    /**
     * Sets the given value or if it is null, null.
     */
    public static void setStringOrNull(PreparedStatement stmt, int index, String s) throws SQLException {
        if (s == null) stmt.setNull(index, Types.CHAR);
        else stmt.setString(index, s);
    }
    
    /**
     * If the string is null, set the appropriate null value as a VARCHAR using setNull(), otherwise
     * use setAsciiStream() to update the field.
     */
    public static void setAsciiStringOrNull(PreparedStatement stmt, int index, String s) throws SQLException {
        if (s == null) stmt.setNull(index, Types.VARCHAR);
        else stmt.setAsciiStream(index, new ByteArrayInputStream(s.getBytes()), s.length());
    }    

    
    /**
     * Sets the char as a string, or null if the value is '\0'.
     */
    public static void setCharOrNull(PreparedStatement stmt, int index, char p) throws SQLException {
        if (p == '\0') stmt.setNull(index, Types.CHAR);
        else stmt.setString(index, String.valueOf(p));
    }
    
    /**
     * Sets one of the two chars, chosen by the flag, using <code>setCharOrNull()</code>. 
     */
    public static void setConditionalChar(PreparedStatement stmt, int index, boolean bool, char t, char f) throws SQLException {
        setCharOrNull(stmt, index, bool ? t : f);
    }
    
    
    public static void setIntValue(PreparedStatement stmt, int index, int n) throws SQLException {
        stmt.setInt(index, n);
    }
    
    public static void setDoubleValue(PreparedStatement stmt, int index, double n) throws SQLException {
        stmt.setDouble(index, n);
    }
    
    public static void setFloatValue(PreparedStatement stmt, int index, float n) throws SQLException {
        stmt.setFloat(index, n);
    }

    

    
    /**
     * Always returns false.
     */
    public static boolean isAccessible(DatabaseAccessor acc, String symbolName) throws SQLException {
        return false;
    }
    
    
    
    
    /**
     * Returns an identifier for use in SQL statements, treating null as empty.
     * 
     * <p>An identifier that is empty or contains a blank is enclosed by the delimiter strings.</p>
     * 
     * @param id the identifier
     */
    public static String quoteIfNeeded(String id) {
        if (id == null) id = "";
        if (id.length() == 0 || id.indexOf(' ') >= 0) {
            id = "" + id + "";
        }
        return id;
    }

    
    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r' || ch == '\f' || ch == '\u0000';
    }
    
    private static boolean isDigit(char ch) {
        return (ch >= '0' && ch <= '9');
    }
    
    private static short digitValue(char ch) {
        return (short) (ch - (int)'0');
    }    

    
    
    /**
     * Parses numeric information out of a string.
     */
    public static int parseInt(String n) {
        return parseIntAt(n, 0);
    }

    /** 
     * Parses integer information out of a string starting at the given position, where position is inclusive 
     * of white space (or whatever isWhitespace() returns).
     */
    public static int parseIntAt(String n, int pos) {
        final int length = n.length();
        int num = 0;

        while (pos < length && isWhitespace(n.charAt(pos))) { pos++; }
        while (pos < length && isDigit(n.charAt(pos))) {
           num = (num*10) + digitValue(n.charAt(pos)); 
           pos++;
        }
        return num;
    }
    
    
    /**
     * Returns true if the column type is supported.
     *  
     * @param ct the column type
     * @return true if supported, false if not.
     */
    public static boolean isSupportedColumnType(DataType ct) throws SQLException {
        if (ct.getMajorClassification() != 1) return false;
        switch (ct.getGenericTypeCode()) {
            case 11:
            case 12: {
                return false;
            }
            default: return true;
        }
    }

    
    /**
     * Returns true if all columns of the object are supported; otherwise appends the problems,
     * one per line, to the buffer (if given) and returns false.
     */
    public static boolean checkColumnsSupported(DatabaseObject obj, StringBuffer sbuf) throws SQLException {
        final Vector result = new Vector();
        final IfxTableMetaData mdata = new IfxTableMetaData(obj);

        TEColumn[] cols = mdata.getColumnList();
        
        for (int c = 0; c < cols.length; c++) {
            TEColumn col = cols[c];
            DataType ctype = col.getColumnType();
            
            if (!isSupportedColumnType(ctype)) {
                result.add(decodeString("") + ctype.getDeclaredName());
            }
        }
        
        if (mdata.getStorageOptions() != null) {
            ResultSet rset = null;
            boolean failure = false;
            try {
                int id = obj.getID();
                rset = obj.getAccessor().executeResults(decodeString("") + id + decodeString(""));
                boolean rc = (rset != null && rset.next());
                rset.close();
                failure = rc;
            } catch (SQLException ex) {
                // If the query fails, nothing is reported and we proceed normally.
            }
            
            if (failure) {
                result.add(decodeString(""));
            }
        }
        
        if (result.size() > 0 && sbuf != null) {
            final int ct = result.size();
            for (int i = 0; i < ct; i++) {
                sbuf.append(result.get(i)).append("\n");
            }
        } 
        
        return (result.size() == 0);
    }
    
    
    private static String decodeString(String input) {
        if (input.length() == 0) return input;
        char[] tempStringArray = input.toCharArray();
        for (int i = 0, length = tempStringArray.length; length > 1 ? i < length : i == 0; i++) {
            tempStringArray[i] = (char) (tempStringArray[i] ^ (i % 5 == 0 ? 0x29
                    : i % 5 == 1 ? 0x4B : i % 5 == 2 ? 0x6 : i % 5 == 3 ? 0x57 : 0x65));
            if (!(length > 1)) {
                break;
            }
        }
        return new String(tempStringArray);
    }
    
}
