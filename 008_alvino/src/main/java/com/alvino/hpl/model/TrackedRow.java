/*
 * Holds one child row with an id, quantity, title, code and extra text, and inserts it under a
 * parent id through JDBC. Two predicates compare the code against decoded constants. The SQL text
 * also comes from a decoded constant.
 */
package com.alvino.hpl.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TrackedRow {
    public static final String PLACEHOLDER_A = "";
    public static final String PLACEHOLDER_B = "";
    /**
     * Not set by the constructor, so it stays 0 until setId is called. insert writes whatever
     * value it holds.
     */
    int id;
    int quantity;
    String title;
    String code;
    String extra;
    public static final String PLACEHOLDER_H = "";
    public static final String PLACEHOLDER_I = "";
    
    public TrackedRow(int newQuantity, String newTitle, String newCode, String newExtra) {
        quantity = newQuantity;
        title = newTitle;
        code = newCode;
        extra = newExtra;
    }
    
    public int getQuantity() {
        return quantity;
    }

    public String getExtra() {
        return extra;
    }

    public String getCode() {
        return code;
    }

    public boolean isDefaultCode() {
        // The decoded constant is the receiver of equals, so a null code returns false instead of
        // throwing.
        return decode(PLACEHOLDER_I).equals(code);
    }
    public boolean isDefaultCodeCheck() {
        return decode(PLACEHOLDER_H).equals(code);
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String string) {
        code = string;
    }

    public void setExtra(String string) {
        extra = string;
    }

    public void setTitle(String string) {
        title = string;
    }

    public int getId() {
        return id;
    }
    
    public void setId(int i) {
        id = i;
    }
    
    /**
     * Binds id, parent id, title, code and extra as parameters 1 to 5. quantity is not written.
     */
    public void insert(Connection con, int parentId) throws SQLException {
        PreparedStatement ps = con.prepareStatement(decode(PLACEHOLDER_A));
        JdbcUtil.setIntValue(ps, 1, getId());
        JdbcUtil.setIntValue(ps, 2, parentId);
        JdbcUtil.setStringOrNull(ps, 3, title);
        JdbcUtil.setStringOrNull(ps, 4, getCode());
        JdbcUtil.setStringOrNull(ps, 5, getExtra());
        ps.execute();
    }

    /**
     * XORs each character with a mask chosen by index mod 5. Applying it twice restores the input.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        // XOR each character with a rotating five-value mask; the first
        // character is always processed
        while (i < length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 13;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars);
    }
}
