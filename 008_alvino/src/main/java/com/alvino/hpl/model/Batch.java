/*
 * Represents a batch whose int id also serves as its lifecycle state: STATE_NEW (-1) before
 * insertion, STATE_SAVED (0), or the id read back after save inserts the row. loadEntries runs a
 * query keyed on that id. It builds one StoredItem per row, linked back to this batch, and
 * replaces entries with a label-sorted list. delete runs a fixed series of statements keyed on the
 * same id. The extras, entries and notes Vectors are returned directly by their getters, so
 * callers and the batch share them.
 */
package com.alvino.hpl.model;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Vector;

/**
 * A labelled group of stored items together with its extras and notes.
 */
public class Batch implements Labeled {

    /**
     * Sentinel id for a batch that has not been inserted. save inserts only while the id still
     * equals this value.
     */
    public static final int STATE_NEW = -1;
    public static final int STATE_SAVED = 0;

    /**
     * Holds one of the two state sentinels or the id read back by save. getState returns it
     * unchanged, and loadEntries and delete bind it as their key parameter.
     */
    int batchId;
    String name;
    Date created;
    Vector extras;
    Vector entries;
    Vector notes;

    Batch(int id) {
        this.batchId = id;
        extras = new Vector();
        entries = new Vector();
        notes = new Vector();
    }

    /**
     * Creates a batch that is not saved yet.
     */
    public static Batch createNew() {
        return new Batch(STATE_NEW);
    }

    /**
     * Creates a batch in the saved state.
     */
    public static Batch createSaved() {
        return new Batch(STATE_SAVED);
    }

    /**
     * True only when the id is exactly 0. A batch holding any other id reports false here, while
     * exists reports true unless the id is -1.
     */
    public boolean isSaved() {
        return batchId == STATE_SAVED;
    }

    public boolean exists() {
        return batchId != STATE_NEW;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Vector getNotes() {
        return notes;
    }

    public Vector getExtras() {
        return extras;
    }

    public Vector getEntries() {
        return entries;
    }

    /**
     * Only a saved batch with no name falls back to a fixed decoded label. Every other batch
     * returns name as is, which may be null.
     */
    public String getLabel() {
        return (isSaved() && name == null) ? decodeString("") : name;
    }

    public Date getCreated() {
        return created;
    }

    public int getState() {
        return batchId;
    }

    /**
     * Loads the entries of this batch, sorted by label, replacing the current
     * ones.
     */
    public void loadEntries(Connection conn) throws SQLException {
        Vector result = new Vector();
        ResultSet rs = null;
        PreparedStatement ps = null;
        String query = decodeString("");
        // Only the STATE_SAVED sentinel extends the base query. Either form of the query takes the
        // batch id as its first parameter.
        if (getState() == STATE_SAVED) {
            query = query + decodeString("");
        }
        ps = conn.prepareStatement(query);
        try {
            ps.setInt(1, this.batchId);
            rs = ps.executeQuery();
            if (rs != null) {
                int metaCount = rs.getMetaData().getColumnCount();
                while (rs != null && rs.next()) {
                    // the item id is in the last column
                    int id = rs.getInt(metaCount);
                    // Each row becomes a StoredItem that reads its remaining columns from the
                    // current row and is then linked back to this batch as its group.
                    StoredItem newLine = new StoredItem(id);
                    newLine.readFrom(rs);
                    newLine.setGroup(this);
                    result.add(newLine);
                }
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        }

        // The comparator orders by label ignoring case, treating a null label as empty. The sorted
        // list then replaces entries wholesale, so any item added earlier through addLine is
        // dropped.
        Collections.sort(result, new LabelComparator(this));
        this.entries = result;
    }

    public void addLine(StoredItem e) {
        entries.add(e);
    }

    public void addNote(Record r) {
        notes.add(r);
    }

    /**
     * Inserts a new batch and reads back its generated id; does nothing for a
     * batch that already exists.
     */
    public void save(Connection conn) throws SQLException {
        if (batchId == STATE_NEW) {
            PreparedStatement ps = null;
            ResultSet rs = null;
            ps =
                    conn.prepareStatement(decodeString(""));
            int u = 1;
            ps.setString(u++, this.name);
            ps.setDate(u++, new Date(System.currentTimeMillis()));
            ps.execute();
            Statement st = conn.createStatement();
            try {
                rs = st.executeQuery(decodeString(""));
                // If the follow-up query returns no row, batchId stays STATE_NEW, so a later save
                // would insert again.
                if (rs != null && rs.next()) {
                    batchId = rs.getInt(1);
                }
                created = new Date(System.currentTimeMillis());
                rs.close();
            } finally {
                st.close();
            }
        }
    }

    public void delete(Connection conn) throws SQLException {
        int id = this.batchId;
        PreparedStatement q = null;
        try {
            // The statements run in array order, each taking the batch id as parameter 1. If one
            // throws, the loop stops, and the statements before it have already executed.
            String[] qry =
                {decodeString(""), decodeString(""),
                        decodeString(""), decodeString(""),
                        decodeString(""), decodeString(""),
                        decodeString(""), decodeString(""),
                        decodeString(""), decodeString(""),
                        decodeString("")};
            for (int i = 0; i < qry.length; i++) {
                q = conn.prepareStatement(qry[i]);
                q.setInt(1, id);
                q.executeUpdate();
                q.close();
                // Clearing q after each close means the finally block closes only a statement
                // whose update threw.
                q = null;
            }
        } finally {
            if (q != null) {
                q.close();
            }
        }
    }

    /**
     * Restores an encoded string by XOR-ing each character with a repeating
     * five-value key.
     */
    private static String decodeString(String t) {
        // XOR is its own inverse, so running this twice over a string returns it unchanged. The
        // key repeats every five characters: the character at index 7 uses the key for 7 % 5 = 2.
        char[] c = t.toCharArray();
        int i = 0;
        while (i < c.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 83;
                    break;
            }
            c[i] ^= key;
            i++;
        }
        return new String(c);
    }
}
