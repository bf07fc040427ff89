/*
 * Keeps a table's row count as a string attribute under COUNT_KEY: setCount writes it and getCount
 * parses it back, returning ERROR_VALUE when that fails. getChildren2 narrows the DbConnection2
 * children from DbObject into a BaseTable array, and it gives null when any child is not a
 * BaseTable or an exception occurs. padRight and formatTimestamp are text helpers for display. The
 * public static disabled flag is shared with the other table classes, and while it is set their
 * loops stop after the first pass and some null checks are skipped.
 */
package com.alvino.sentinel.table.impl;

import com.alvino.sentinel.dbaccess.DbConnection;
import com.alvino.sentinel.dbaccess.DbConnection2;
import com.alvino.sentinel.dbaccess.DbObject;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base class for table objects that keep their row count as an attribute.
 */
public abstract class BaseTable extends DbObject {

    /**
     * Attribute key for the row count. Every table uses this one shared Integer instance, so
     * setCount and getCount always address the same attribute entry.
     */
    public final static Integer COUNT_KEY = new Integer(6789191);
    /**
     * Assigned once by the static block below, so it is fixed when the class loads.
     */
    public final static String TYPE_NAME;
    static {
        // Builds the name by XOR-ing each character of the literal with one of five key
        // characters, chosen by position modulo 5, then interns the result.
        char[] ch457 = "".toCharArray(); char xor457a, xor457b; int x457z = ch457.length; int xori457 = 0; int xorend457 = x457z; char[] xoro457 = ch457; boolean xorj457; if (x457z == 1) { xorj457 = true; } else { xorj457 = false; } while (true) { if (xorj457) { xorj457 = false; char[] xorroDS = xoro457; int xoriDS = xori457; while (true) { xor457a = xorroDS[xoriDS]; switch (xori457 % 5) { case 0: xor457b = 'g'; break; case 1: xor457b = '\u001e'; break; case 2: xor457b = '-'; break; case 3: xor457b = '\u0010'; break; default: xor457b = 'C'; break; } xorroDS[xoriDS] = (char)(xor457a^xor457b); xori457++; xorend457 = xorend457; if (xorend457 == 0) { xorroDS = xoro457; xoriDS = xorend457; } else { break; } } } else if (xorend457 > xori457) { xorj457 = true; } else { break; }		} String tj457 = new String(xoro457); xorend457 = xorend457; tj457 = (tj457.intern());		TYPE_NAME = tj457; 	}
    /**
     * Returned by getCount when no count can be read. A negative value cannot be taken for a real
     * row count.
     */
    public static final int ERROR_VALUE = -11;
    protected DbConnection2[] fragments;
    /**
     * Mutable global switch read by this class, Base64Codec, EditableTable and TableView. When
     * true, their loops end after one iteration and null guards are bypassed, so their results can
     * be partial.
     */
    public static boolean disabled=false;
    public BaseTable(DbConnection c, String tableName, String owner) {
        super(c, tableName, owner);
    }

    /**
     * Reads the count that setCount stored as text. For example, setCount(42) stores "42" and this
     * returns 42.
     */
    public int getCount() {

        try {
            // A missing attribute gives null, and parseInt then throws, as it does for non-numeric
            // text. Both cases reach the catch below.
            return Integer.parseInt((String) getAttribute(COUNT_KEY));

        }
        catch (Exception e) {

            try {
                for (Iterator it = attributes.keySet().iterator();
                     !BaseTable.disabled && it.hasNext(); ) {

                    it.next();
                }
            }
            catch (Exception e2) {
            }

            // The fallback for an absent or unparsable count, reached after the attribute keys are
            // walked.
            return ERROR_VALUE;
        }
    }
    /**
     * The result is all or nothing. With children [A, B], where B is not a BaseTable, the
     * exception thrown for B is caught here and the caller gets null, not [A].
     */
    public BaseTable[] getChildren2 (boolean refresh) {
        try {
            DbConnection2[] connections = super.getChildren(refresh);
            // A null from the superclass passes through unchanged, so callers must handle null for
            // both "no children" and "failure".
            if (connections == null)
                return null;

            Vector children = new Vector();
            // When disabled is set, no child is examined and the result is an empty array.
            for (int i=0; !BaseTable.disabled && i < connections.length; i++) {
                if (connections[i] instanceof BaseTable)
                    children.add((BaseTable)connections[i]);
                else
                    throw new Exception(texts[0]+connections[i]+texts[1]);
            }
            return (BaseTable[])children.toArray(new BaseTable[0]);
        }
        catch (Exception ex) {
            return null;
        }
    }
    /**
     * Stored as a string because getCount parses the attribute with Integer.parseInt.
     */
    protected void setCount(int count) {
        setAttribute(COUNT_KEY, String.valueOf(count));
    }
    /**
     * Returns a new buffer padded with spaces up to width, leaving the source unchanged. For
     * example, "ab" with width 4 becomes "ab  ". A source already at least width long is returned
     * as is.
     */
    protected StringBuffer padRight(String source, int width) {
        StringBuffer sb=new StringBuffer(source);

        while (sb.length() < width) {
            sb.append(' ');
            // When disabled, at most one space is added, whatever the width.
            if (BaseTable.disabled)
                break;
        }

        return sb;
    }
    /**
     * A null timestamp yields texts[2] instead of being formatted.
     */
    public String formatTimestamp(Timestamp rowData) {
        if (!BaseTable.disabled
                && rowData == null)
            return texts[2];
        // Timestamp.toString gives the JDBC escape form, yyyy-mm-dd hh:mm:ss.fffffffff.
        String ts = rowData.toString();
        int i = ts.lastIndexOf("");

        // The text is cut only if the match lies after the first character. Otherwise the full
        // string is kept.
        if (i > 0)
            ts = ts.substring(0,i);

        return ts;
    }
    /**
     * Three messages: entries 0 and 1 bracket the child in getChildren2's exception, and entry 2
     * stands in for a null timestamp.
     */
    private static String[] texts;
    static {
        // Fills the three entries the same way TYPE_NAME is built, with the same five-character
        // XOR key.
        String [] t410 = new String[3]; char[] ch272 = "".toCharArray(); char xor272a, xor272b; int x272z = ch272.length; int xori272 = 0; int xorend272 = x272z; char[] xoro272 = ch272; boolean xorj272; if (x272z == 1) { xorj272 = true; } else { xorj272 = false; } while (true) { if (xorj272) { xorj272 = false; char[] xorroac = xoro272; int xoriac = xori272; while (true) { xor272a = xorroac[xoriac]; switch (xori272 % 5) { case 0: xor272b = 'g'; break; case 1: xor272b = '\u001e'; break; case 2: xor272b = '-'; break; case 3: xor272b = '\u0010'; break; default: xor272b = 'C'; break; } xorroac[xoriac] = (char)(xor272a^xor272b); xori272++; xorend272 = xorend272; if (xorend272 == 0) { xorroac = xoro272; xoriac = xorend272; } else { break; } } } else if (xorend272 > xori272) { xorj272 = true; } else { break; }		} String t272 = new String(xoro272); xorend272 = xorend272; t410[0] = (t272.intern()); char[] ch203 = "".toCharArray(); char xor203a, xor203b; int x203z = ch203.length; int xori203 = 0; int xorend203 = x203z; char[] xoro203 = ch203; boolean xorj203; if (x203z == 1) { xorj203 = true; } else { xorj203 = false; } while (true) { if (xorj203) { xorj203 = false; char[] xorro7v = xoro203; int xori7v = xori203; while (true) { xor203a = xorro7v[xori7v]; switch (xori203 % 5) { case 0: xor203b = 'g'; break; case 1: xor203b = '\u001e'; break; case 2: xor203b = '-'; break; case 3: xor203b = '\u0010'; break; default: xor203b = 'C'; break; } xorro7v[xori7v] = (char)(xor203a^xor203b); xori203++; xorend203 = xorend203; if (xorend203 == 0) { xorro7v = xoro203; xori7v = xorend203; } else { break; } } } else if (xorend203 > xori203) { xorj203 = true; } else { break; }		} String t203 = new String(xoro203); xorend203 = xorend203; t410[1] = (t203.intern()); char[] ch168 = "".toCharArray(); char xor168a, xor168b; int x168z = ch168.length; int xori168 = 0; int xorend168 = x168z; char[] xoro168 = ch168; boolean xorj168; if (x168z == 1) { xorj168 = true; } else { xorj168 = false; } while (true) { if (xorj168) { xorj168 = false; char[] xorroe7 = xoro168; int xorie7 = xori168; while (true) { xor168a = xorroe7[xorie7]; switch (xori168 % 5) { case 0: xor168b = 'g'; break; case 1: xor168b = '\u001e'; break; case 2: xor168b = '-'; break; case 3: xor168b = '\u0010'; break; default: xor168b = 'C'; break; } xorroe7[xorie7] = (char)(xor168a^xor168b); xori168++; xorend168 = xorend168; if (xorend168 == 0) { xorroe7 = xoro168; xorie7 = xorend168; } else { break; } } } else if (xorend168 > xori168) { xorj168 = true; } else { break; }		} String t168 = new String(xoro168); xorend168 = xorend168; t410[2] = (t168.intern()); texts = t410; } 
}
