/*
 * Stores one named, owned record in a database through JDBC and reads it back. An id of -1 marks a
 * record that is not yet stored. In that case save inserts a row and then reads the new id with a
 * follow-up query; otherwise it updates the row with that id. load fetches the row for the current
 * id and passes it to populate. delete removes rows by id and resets id to -1, so a later save
 * inserts again. SQL text and message pieces come from class constants that are passed through the
 * private decode routine.
 */
package com.alvino.hpl.model;

import com.alvino.hpl.explorer.DatabaseContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DbRecord extends Entity implements Comparable, Labeled {
    public static final String PLACEHOLDER_D = "";
    public static final String PLACEHOLDER_E = "";
    int ownerId;
    String name;
    String code;
    String description;
    /**
     * Written to the database as the character 'Y' or 'N' and read back as true only for 'Y'.
     */
    boolean active;
    String notes;

    public DbRecord() {
        super();
    }
    
    public DbRecord(int newOwnerId) {
        super(newOwnerId);
    }
    
    public DbRecord(String newName, String newNotes, String newCode) {
        super();
        name = newName;
        code = newCode;
        notes = newNotes;
    }
    /**
     * The argument goes into this record's own ownerId field. The inherited Entity constructor
     * receives -1 instead.
     */
    public static final DbRecord withOwnerId(int newOwnerId) {
        DbRecord createdRecord = new DbRecord(-1);
        createdRecord.ownerId = newOwnerId;
        return createdRecord;
    }
    public boolean hasName() {
        // True only for a non-null, non-empty name that differs from the decoded PLACEHOLDER_D
        // constant. save uses this to decide whether to look the name up from the code.
        return (name != null && name.length() > 0 && !name.equals(decode(PLACEHOLDER_D)));
    }

    public void save(Connection con) throws SQLException {
        if(!hasName()) {
            // If no name has been defined, look the name up from the code
            name = DatabaseContext.queryDbSetting(code, con);
        }
        boolean isInsert;
        PreparedStatement ps;
        // -1 is the marker for a record not yet stored. Records loaded or saved with a real id
        // take the update branch instead.
        if(id == -1) {
            isInsert = true;
            ps = con.prepareStatement(decode(PLACEHOLDER_E));
        }
        else {
            isInsert = false;
            ps = con.prepareStatement(decode(PLACEHOLDER_D));
        }
        // Parameters 1 to 6 are bound the same way for both statements, so the insert and update
        // SQL must list their columns in this order. Only the update also takes the id, as
        // parameter 7.
        JdbcUtil.setIntValue(ps, 1, ownerId);
        JdbcUtil.setStringOrNull(ps, 2, name);
        JdbcUtil.setStringOrNull(ps, 3, code);
        JdbcUtil.setStringOrNull(ps, 4, description);
        JdbcUtil.setCharOrNull(ps, 5, active ? 'Y' : 'N');
        // Notes go through the ASCII setter while the other text fields use the plain string
        // setter.
        JdbcUtil.setAsciiStringOrNull(ps, 6, notes);
        if(!isInsert) {
            ps.setInt(7, id);
        }
        ps.executeUpdate();
        // After an insert, a separate query supplies the generated id from column 1 of its first
        // row.
        if(isInsert) {
            Statement s = con.createStatement();
            try {
                ResultSet rs = s.executeQuery(decode(PLACEHOLDER_D));
                // With no row returned, id stays -1, so the next save inserts again rather than
                // updating.
                if (rs == null || !rs.next()) {
                    return;
                }
                id = rs.getInt(1);
            }
            finally {
                s.close();
            }
        }
    }
    
    public void load(Connection con) throws SQLException {
        // Requires id to hold the key of an existing row. The single parameter is the id.
        PreparedStatement ps = con.prepareStatement(decode(PLACEHOLDER_D));
        ResultSet rs = null;
        try {
            ps.setInt(1, id);
            rs = ps.executeQuery();
            if(rs == null || !rs.next()) {
                // A missing row is reported as an SQLException whose message includes the id that
                // was looked up.
                throw new SQLException(decode(PLACEHOLDER_D) + id + decode(PLACEHOLDER_D));
            }
            populate(rs);
        }
        finally {
            // Both the result set and the statement are closed even when the lookup or populate
            // throws.
            if(rs != null) {
                rs.close();
            }
            ps.close();
        }
    }
    
    /**
     * Expects the columns in the order id, owner id, name, code, description, active flag, notes.
     * This is one column ahead of save's parameter order because the id comes first here.
     */
    void populate(ResultSet rs) throws SQLException {
        id = rs.getInt(1);
        ownerId = rs.getInt(2);
        name = JdbcUtil.getTrimmedString(rs, 3);
        code = JdbcUtil.getTrimmedString(rs, 4);
        description = JdbcUtil.getTrimmedString(rs, 5);
        active = JdbcUtil.getChar(rs, 6) == 'Y';
        notes = JdbcUtil.getTrimmedString(rs, 7);
    }
    
    /**
     * Runs two statements in turn, each bound to the current id. A failure in the first one skips
     * the second.
     */
    public void delete(Connection con) throws SQLException {
        PreparedStatement ps = con.prepareStatement(decode(PLACEHOLDER_E));
        try {            
            ps.setInt(1, id);
            ps.executeUpdate();
            ps.close();
            
            ps = con.prepareStatement(decode(PLACEHOLDER_E));
            ps.setInt(1, id);
            ps.executeUpdate();
        }
        finally {
            // Reset in finally, so even a failed delete leaves the object marked as unsaved.
            id = -1;
            ps.close();
        }
    }
    
    public int getOwnerId() {
        return ownerId;
    }
    public String getLabel() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return active;
    }

    public String getNotes() {
        return notes;
    }
    
    public void setOwnerId(int newOwnerId) {
        ownerId = newOwnerId;
    }
    
    public void setName(String newName) {
        name = newName;
    }
    
    public void setCode(String newCode) {
        code = newCode;
    }
    
    public void setNotes(String newNotes) {
        notes = newNotes;
    }

    /**
     * Orders records by name, using the other record's getLabel, which returns its name. The
     * argument must be a DbRecord or the cast throws ClassCastException.
     */
    public int compareTo(Object o) {
        DbRecord item = (DbRecord)o;
        return name.compareTo(item.getLabel());
    }

    /**
     * XOR is its own inverse, so running a string through this twice gives back the input.
     * Example: the character at index 7 uses 7 % 5 = 2, mask 84.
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
                    mask = 77;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars);
    }
}
