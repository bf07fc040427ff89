package com.alvino.hpl.model;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A stored session record with a label, a sequence, a count, start and end
 * dates and a note.
 */
public class Session {
    String label;
    int sequence;
    int count;
    Date startDate;
    Date endDate;
    String note;

    public Session(Batch batch) {}

    public Session() {}

    /**
     * Reads a session from a result set positioned on a valid record.
     * @param input a JDBC result set positioned on the record to read.
     * @throws SQLException for any errors that occur during the read.
     */
    public void loadFromResultSet(final ResultSet input) throws SQLException {
        this.label = JdbcUtil.getTrimmedString(input , 1);
        this.sequence = input.getInt(2);
        this.count = input.getInt(3);
        this.startDate = input.getDate(4);
        this.endDate = input.getDate(5);
        this.note = JdbcUtil.getTrimmedString(input , 6);
    }

    public String getNote() {
        return this.note;
    }

    /**
     * Inserts the session; if the insert fails, updates the note of the
     * existing record instead.
     */
    public void save(final Connection conn) throws SQLException {
        try {
            PreparedStatement ps =
                    conn.prepareStatement(
                            decodeString(""));
            ps.setString(1, this.label);

            ps.setInt(2, this.sequence);
            ps.setInt(3, this.count);
            ps.setDate(4, this.startDate);
            ps.setDate(5, this.endDate);
            ps.setString(6, this.note);
            ps.execute();
        } catch (SQLException ouch) {
            PreparedStatement ps =
                    conn.prepareStatement(
                            decodeString(""));

            ps.setString(1, this.note);
            ps.setInt(2, this.sequence);
            ps.setString(3, this.label);
            ps.execute();
        }
    }

    /**
     * Restores an encoded string by XOR-ing each character with a repeating
     * five-value key.
     */
    private static String decodeString(String t) {
        char[] c = t.toCharArray();
        int i = 0;
        while (i < c.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 79;
                    break;
            }
            c[i] ^= key;
            i++;
        }
        return new String(c);
    }
}
