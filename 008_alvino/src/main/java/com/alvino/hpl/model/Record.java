/*
 * Record is a model object with many text fields, an active flag, a Vector of Preferences items
 * and an optional Task attachment, and it reads and writes these through JDBC. save inserts when
 * the inherited id is -1 and otherwise updates. After an insert it reads the generated key back
 * into id before it runs a further statement, saves each item and saves the attachment, because
 * all three use that id. load selects one row by id and hands it to populate, which reads the
 * columns by position. loadItems, resizeItems and updateOffsets manage the item list and the
 * items' positions.
 */
package com.alvino.hpl.model;

import com.alvino.hpl.util.PlaceholderCodec;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Vector;

/**
 * Database-backed model object holding a list of items, persisted via JDBC.
 */
public class Record extends Entity implements Comparable, Labeled {

    public static final String KIND_ZERO_UNUSED_DEFAULT = "";
    public static final String CODE_A = "";
    public static final String CODE_B = "";
    public static final String CODE_C = "";
    public static final String CODE_D = "";
    public static final String CODE_E = "";
    public static final String CODE_F = "";
    public static final String CODE_G = "";
    static final String CODE_H = "";
    public static final String CODE_I = "";

    /**
     * recordId is separate from the inherited id: getId and setId use recordId, while save, load,
     * delete and getBranchId key on id.
     */
    int recordId;
    String label;
    String primaryName = decode("");
    String secondaryName = decode("");
    String region = decode("");
    String type = decode("");
    int seq;
    String notes;
    String memo = decode("");
    /**
     * Starts at -1 and changes only through setVersion; neither save nor populate touches it.
     */
    private int version = -1;
    String tag = decode("");
    String alias = decode("");
    String description = "";
    String reference = decode("");
    String location;
    String contact = decode("");
    String remark;
    String extra = decode("");
    boolean active;
    /**
     * Holds Preferences objects; getItem casts every element, so any other type stored here causes
     * a ClassCastException on access.
     */
    Vector items = new Vector();

    private Task attachment;

    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;

    /**
     * An id of -1 marks a record that is not yet persisted; for it the two names are reset through
     * clearNames.
     */
    public Record(int id) {
        super(id);
        items = new Vector();
        if (id == -1) {
            clearNames();
        }
    }

    /** Factory method: creates a new, empty Record that has not yet been persisted. */
    public static Record create() {
        return new Record(-1);
    }

    /** Factory method: creates a Record with the given id. */
    public static Record of(int id) {
        return new Record(id);
    }

    public void clearNames() {
        primaryName = decode("");
        secondaryName = decode("");
    }

    public int itemCount() {
        // Returns 0 instead of failing when items is null.
        return items != null ? items.size() : 0;
    }

    public void sortItems() {
        // The ordering comes from RecordComparator, which is given this record.
        Collections.sort(items, new RecordComparator(this));
    }

    public Preferences getItem(int index) {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to itemCount() -
        // 1.
        return (Preferences) items.get(index);
    }

    public int getId() {
        return recordId;
    }

    public int getBranchId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getPrimaryName() {
        return primaryName;
    }


    public String getSecondaryName() {
        return secondaryName;
    }

    public String getRegion() {
        return region;
    }


    public String getType() {
        return type;
    }

    public int computeTotal() {
        // Sums the items' widths only when the secondary name equals one of two decoded constants;
        // otherwise the total stays 0. For example, widths 3 and 5 give 8. save binds this value
        // as the seventh parameter.
        int total = 0;
        // Only computed for particular kinds of secondary name
        if (decode("").equals(getSecondaryName())
                || decode("").equals(getSecondaryName())) {
            for (int i = 0; i < itemCount(); i++) {
                total += getItem(i).getWidthValue();
            }
        }

        return total;
    }


    public String getDescription() {
        return description;
    }


    public String getNotes() {
        return notes;
    }


    public int getVersion() {
        return version;
    }

    public String getMemo() {
        return memo;
    }

    public String getTag() {
        return tag;
    }

    public String getAlias() {
        return alias;
    }

    public String getReference() {
        return reference;
    }

    public String getLocation() {
        return location;
    }

    public String getContact() {
        return contact;
    }

    public String getRemark() {
        return remark;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isActive() {
        return active;
    }

    public void save(Connection con) throws SQLException {

        PreparedStatement ps = null;
        int index = 1;
       
        boolean createNew = false;  
        // With no id yet, the first statement is used and the row is inserted; otherwise the
        // second statement updates it.
        if (id == -1) {
            ps = con.prepareStatement(decode(""));
            createNew = true;
        } else {
            ps = con.prepareStatement(decode(""));
        }


        // Binds 18 values starting at index 1, in the same order that populate reads them, except
        // that position 7 receives computeTotal() while populate puts column 7 into seq. An update
        // then binds id at position 19.
        JdbcUtil.setIntValue(ps, index, recordId);
        index++;
        JdbcUtil.setStringOrNull(ps, index, label);
        index++;
        JdbcUtil.setStringOrNull(ps, index, primaryName);
        index++;
        JdbcUtil.setStringOrNull(ps, index, secondaryName);  
        index++;
        JdbcUtil.setStringOrNull(ps, index, region);
        index++;
        JdbcUtil.setStringOrNull(ps, index, type);
        index++;
        JdbcUtil.setIntValue(ps, index, computeTotal());
        index++;
        JdbcUtil.setStringOrNull(ps, index, notes);
        index++;
        JdbcUtil.setStringOrNull(ps, index, memo);
        index++;
        JdbcUtil.setStringOrNull(ps, index, tag);
        index++;
        JdbcUtil.setStringOrNull(ps, index, alias);
        index++;
        JdbcUtil.setStringOrNull(ps, index, description);
        index++;
        JdbcUtil.setStringOrNull(ps, index, reference);
        index++;
        JdbcUtil.setStringOrNull(ps, index, location);
        index++;
        JdbcUtil.setStringOrNull(ps, index, contact);
        index++;
        JdbcUtil.setStringOrNull(ps, index, remark);
        index++;
        JdbcUtil.setStringOrNull(ps, index, extra);
        index++;
        // Stored as 'Y' or 'N'; populate treats only 'Y' as true.
        JdbcUtil.setCharOrNull(ps, index, (active ? 'Y' : 'N'));
        index++;

        if (!createNew) { // an update identifies the row by its id
            ps.setInt(index, id);
            index++;
        }
        ps.executeUpdate();

        if (createNew) {
            // fetch the key assigned by the database
            Statement keyStmt = con.createStatement();
            try {
                ResultSet rs = keyStmt.executeQuery(decode(""));
                if (rs != null && rs.next()) {
                    // The new key replaces id, so getBranchId below, the items and the attachment
                    // all receive it; this step must come before them.
                    id = rs.getInt(1);
                }
            } finally {
                keyStmt.close();
            }
        }

        Statement stmt2 = con.createStatement();
        try { // failures here are only logged
            // The SQL is a decoded prefix followed by the branch id. A failure is printed and does
            // not stop the item and attachment saves.
            stmt2.execute(new StringBuffer(decode("")).append(
                    getBranchId()).toString());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // Each item is tagged with this record's id through setMode and saved with its 1-based
        // position in the list.
        for (int i = 0; i < itemCount(); i++) {
            Preferences element = getItem(i);
            element.setMode(getBranchId());
            element.save(con, i + 1);
        }
        Task task = getAttachment();
        // The attachment is saved only when it exists and has at least one detail. It is linked
        // back to this record and given the id as duration.
        if (task != null && task.getDetailCount() > 0) {
            task.project = this;
            task.duration = getBranchId();
            // When getLabel() returns null, title becomes a decoded prefix plus a random integer
            // from 0 to 99.
            if (task.getLabel() == null) {
                task.title = new StringBuffer().append(decode("")).append((int) (Math.random() * 100.0))
                        .toString();
            }
            task.save(con);
        }

    }

    /**
     * Fills this record from the first row matching id. When no row matches, it throws an
     * SQLException whose message contains the id. The result set and the statement are closed in
     * finally either way.
     */
    public void load(Connection con) throws SQLException {

        PreparedStatement ps = con.prepareStatement(
                decode(""));
        ResultSet rs = null;
        try {

            ps.setInt(1, id);
            rs = ps.executeQuery();
            if (rs != null && rs.next()) {
                populate(rs);
            } else {
                throw new SQLException(new StringBuffer(decode(
                        "")).append(id)
                        .append(decode(""))
                        .toString()); 
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
            ps.close();
        }
    }

    /**
     * Reads columns 1 to 18 in a fixed order, so the query behind it must return exactly that
     * layout. Text columns come through JdbcUtil.getTrimmedString.
     */
    void populate(ResultSet rs) throws SQLException {
        int idx = 1;
        recordId = rs.getInt(idx++);
        label = JdbcUtil.getTrimmedString(rs, idx++);
        primaryName = JdbcUtil.getTrimmedString(rs, idx++);
        secondaryName = JdbcUtil.getTrimmedString(rs, idx++);
        region = JdbcUtil.getTrimmedString(rs, idx++);
        type = JdbcUtil.getTrimmedString(rs, idx++);
        seq = rs.getInt(idx++);
        notes = JdbcUtil.getTrimmedString(rs, idx++);
        memo = JdbcUtil.getTrimmedString(rs, idx++);
        tag = JdbcUtil.getTrimmedString(rs, idx++);
        alias = JdbcUtil.getTrimmedString(rs, idx++);
        description = JdbcUtil.getTrimmedString(rs, idx++);
        reference = JdbcUtil.getTrimmedString(rs, idx++);
        location = JdbcUtil.getTrimmedString(rs, idx++);
        contact = JdbcUtil.getTrimmedString(rs, idx++);
        remark = JdbcUtil.getTrimmedString(rs, idx++);
        extra = JdbcUtil.getTrimmedString(rs, idx++);
        active = (JdbcUtil.getChar(rs, idx++) == 'Y');

    }

    public void setAttachment(Task attachment) {
        this.attachment = attachment;
    }

    public Task getAttachment() {
        return attachment;
    }

    public Preferences findItem(String label) {
        // A linear search that returns the first item with an equal label, or null. Each item's
        // label must be non-null, since equals is called on it.
        for (int i = 0, sz = itemCount(); i < sz; i++) {
            Preferences item = getItem(i);
            if (item.getLabel().equals(label)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Runs three decoded statements in sequence, each bound to id. The finally block resets id to
     * -1 even on failure, so a later save would insert.
     */
    public void delete(Connection con) throws SQLException {
        PreparedStatement ps = con.prepareStatement(
                decode(""));
	try {
		ps.setInt(1, id);
		ps.executeUpdate();
		ps.close();
		ps = con.prepareStatement(
                        decode(""));
		ps.setInt(1, id);
		ps.executeUpdate();
		ps.close();
		ps = con.prepareStatement(
                        decode(""));
		ps.setInt(1, id);
		ps.executeUpdate();
            } finally {
                id = -1;
                ps.close();
            }
    }

    /**
     * Appends every matching row to items without clearing the list first, so calling this twice
     * adds duplicates. Each new Preferences gets this id as its mode before populate.
     */
    public void loadItems(Connection conn) throws SQLException {

        PreparedStatement ps = conn.prepareStatement(
                decode(""));
        ResultSet rs = null;
        try {
            ps.setInt(1, id);
            rs = ps.executeQuery();
            while (rs != null && rs.next()) {
                Preferences pref = new Preferences();
                pref.setMode(id);
                pref.populate(rs);
                items.add(pref);
            }

        } finally {
            if (rs != null) {
                rs.close();
            }
            ps.close();
        }
    }

    public Vector getItems() {
        return items;
    }

    public void addItem(Preferences item) {
        items.add(item);
    }

    /** Sets both the primary and the secondary name. */
    public void setPrimaryName(String name) {
        // name must not be null because equals is called on it. When it matches a decoded
        // constant, tag and description are also set.
        primaryName = name;
        secondaryName = name;
        if (name.equals(decode(""))) {
            setTag(decode(""));
            setDescription(decode(""));
        }
    }

    /** Adds or removes items until exactly {@code size} remain. */
    public void resizeItems(int size) {
        // Adds or removes one item per call and recurses until the sizes match, so the recursion
        // depth equals the difference. Growing from 1 to 3 adds an item labelled prefix+"1" with
        // identifier 1, then one labelled prefix+"2" with identifier 2. Shrinking always removes
        // the last item.
        int numToAdd = size - itemCount();
        if (numToAdd > 0) {
            String label = new StringBuffer(decode("")).append(itemCount()).toString();
            Preferences pref = new Preferences();
            pref.setLabel(label);
            pref.setIdentifier(size - numToAdd);

            items.add(pref);
            resizeItems(size);
        } else if (numToAdd < 0) {
            items.remove(itemCount() - 1);
            resizeItems(size);
        }
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCodes(String code) {
        // A single code is copied into six fields at once.
        type = code;
        alias = code;
        memo = code;
        reference = code;
        extra = code;
        contact = code;
    }

    public void setLocation(String location) {
        // Unlike setLabel and setRegion, this setter and the other text setters below pass the
        // value through PlaceholderCodec.decodeEmpty before storing it.
        this.location = PlaceholderCodec.decodeEmpty(location);
    }

    public void setRemark(String remark) {
        this.remark = PlaceholderCodec.decodeEmpty(remark);
    }

    public void setDescription(String description) {
        this.description = PlaceholderCodec.decodeEmpty(description);
    }

    public void setNotes(String notes) {
        this.notes = PlaceholderCodec.decodeEmpty(notes);
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setTag(String tag) {
        this.tag = PlaceholderCodec.decodeEmpty(tag);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setId(int id) {
        // Sets recordId, not the inherited id that the database operations use.
        this.recordId = id;
    }

    public void updateOffsets() {
        // Gives each item a depth equal to the sum of the widths before it: widths 3, 5 and 2 give
        // depths 0, 3 and 8.
        int newStart = 0;
        for (int i = 0; i < itemCount(); i++) {
            Preferences item = getItem(i);
            item.setDepthValue(newStart);
            newStart += item.getWidthValue();
        }
    }

    /** Decodes an obfuscated string by XOR with a repeating five-value key. */
    private static String decode(String code) {

        // The i++ inside the key index moves the loop on, so character i is XORed with key element
        // i mod 5. Applying the same XOR twice gives back the input.
        char[] codes = code.toCharArray();
        char[] seq = { 0x10, 0x1e, 'w', ';', 'A' };
        for (int i = 0, sz = codes.length; i < sz;) {
            codes[i] = (char) (codes[i] ^ seq[i++ % seq.length]);
        }
        return new String(codes);        
    }

    public int compareTo(Object obj) {
        // Orders records by ascending inherited id, using subtraction. Any argument that is not a
        // Record throws ClassCastException.
        Record comp = (Record) obj;
        return id - comp.id;
    }

}
