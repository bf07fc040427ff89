/*
 * Collects space usage for one table, identified through its DatabaseObject, as a list of
 * SpaceEntry objects plus node-level byte, storage, page and time values set by callers. Entries
 * come from a space distribution table model in the table-editor metadata or, lacking one, from a
 * single placeholder entry; addEntry merges entries that share a name. Per-entry totals are summed
 * from the list, while getTotalBytes sums the node-level fields, so the two can differ.
 * createDatabaseObject rebuilds the database object through a new accessor for the node's
 * database.
 */
package com.alvino.servermanager.treemaps;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaDataConstants;
import com.alvino.ifxstudio.util.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

public class TableSpaceNode {

    /**
     * Filled once by the static block; index 0 is passed as the type and size texts of placeholder
     * entries, and index 1 is the placeholder name when no fragment exists.
     */
    private static String messages[];

    // strings are stored XOR-encoded
    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        messages = decoded;
    }

    private DatabaseObject databaseObject;
    private List entries;
    // data
    private long dataBytes;
    private long indexBytes;
    private long extentBytes;
    private long freeBytes;
    // storage
    private boolean locked;
    private boolean fragmented;
    private boolean system;
    private long initialExtent;
    private long nextExtent;
    private long maxExtents;
    private long lockMode;
    // object
    private long pageSize;
    private long pageCount;
    private long usedPages;
    private long freePages;
    private long chunkCount;
    private long timeSeconds;
    private String timeText;

    /**
     * Uses the same scheme as in DbSpaceOpener with its own five keys: each character is XOR-ed
     * with the key for its position modulo 5, and the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    public TableSpaceNode() {
        entries = new ArrayList();
    }

    /**
     * The entry list is always replaced by a new list here, whether or not the metadata carries a
     * space distribution model.
     */
    public TableSpaceNode(TETableMetaData metaData) {
        entries = new ArrayList();
        databaseObject = metaData.getTable();

        TableModel model = (TableModel) metaData.getProperty(IfxTableMetaDataConstants.META_DATA_PROPERTY_SPACE_DISTRIBUTION_TABLE_MODEL);
        ArrayList tableEntries = new ArrayList();

        if (model != null) {
            int i = 0;
            int rowCount = model.getRowCount();
            while (i < rowCount) {

                // Columns 0, 2 and 5 give the name, used bytes and allocated bytes as comparable
                // values, and columns 2 and 5 again give display strings. The model must be a
                // SortableTableModel holding non-null Longs there, or this throws.
                String name = (String) ((SortableTableModel) model).getComparableValueAt(i, 0);
                Long used = (Long) ((SortableTableModel) model).getComparableValueAt(i, 2);
                Long allocated = (Long) ((SortableTableModel) model).getComparableValueAt(i, 5);

                tableEntries.add(new SpaceEntry(name, used.longValue(), (String) model.getValueAt(i, 2),
                        allocated.longValue(), (String) model.getValueAt(i, 5)));

                i++;
            }
            entries = tableEntries;
        } else {
            // no space distribution available
            if (metaData.getStorageOptions().getStorageOptionFragments().length > 0) {
                // Exactly one zero-size entry results: it is named after the first storage
                // fragment's location here, or after a fixed text when there are no fragments.
                tableEntries.add(new SpaceEntry(metaData.getStorageOptions().getStorageOptionFragments()[0].getLocation(), 0L,
                        messages[0], 0L, messages[0]));
            } else {
                tableEntries.add(new SpaceEntry(messages[1], 0L, messages[0], 0L, messages[0]));
            }
            entries = tableEntries;
        }
    }

    public TableSpaceNode(DatabaseObject object) {
        entries = new ArrayList();
        this.databaseObject = object;
    }

    /**
     * Entries match by name, so an entry whose name is already listed folds its data and extent
     * sizes into the existing one; adding data 40 to a listed data 100 leaves one entry of 140.
     */
    public void addEntry(SpaceEntry entry) {
        int index = entries.indexOf(entry);
        if (index > -1) {
            ((SpaceEntry) entries.get(index)).merge(entry);
        } else {
            entries.add(entry);
        }
    }

    /**
     * Name, database and owner are read from the database object, so they throw if it was never
     * set, as after the no-argument constructor.
     */
    public String getName() {
        return databaseObject.getName();
    }

    public String getDatabase() {
        return databaseObject.getDatabase();
    }

    public String getOwner() {
        return databaseObject.getOwner();
    }

    /**
     * Returns a new array on each call, but the SpaceEntry objects inside it are the ones held in
     * the list.
     */
    public SpaceEntry[] getEntries() {
        return (SpaceEntry[]) entries.toArray(new SpaceEntry[entries.size()]);
    }

    public long getDataBytes() {
        return dataBytes;
    }

    public void setDataBytes(long dataBytes) {
        this.dataBytes = dataBytes;
    }

    public void setIndexBytes(long indexBytes) {
        this.indexBytes = indexBytes;
    }

    public void setExtentBytes(long extentBytes) {
        this.extentBytes = extentBytes;
    }

    public void setFreeBytes(long freeBytes) {
        this.freeBytes = freeBytes;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setFragmented(boolean fragmented) {
        this.fragmented = fragmented;
    }

    public void setInitialExtent(long initialExtent) {
        this.initialExtent = initialExtent;
    }

    public void setNextExtent(long nextExtent) {
        this.nextExtent = nextExtent;
    }

    public void setMaxExtents(long maxExtents) {
        this.maxExtents = maxExtents;
    }

    public void setLockMode(long lockMode) {
        this.lockMode = lockMode;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageCount(long pageCount) {
        this.pageCount = pageCount;
    }

    public void setUsedPages(long usedPages) {
        this.usedPages = usedPages;
    }

    public void setFreePages(long freePages) {
        this.freePages = freePages;
    }

    public void setChunkCount(long chunkCount) {
        this.chunkCount = chunkCount;
    }

    /**
     * Stores the text and derives timeSeconds from it. Hours are two characters starting two
     * before the position found by indexOf, minutes and seconds are two-character fields each
     * three further on, and days are the prefix ending three characters before that position.
     */
    public void setTimeText(String timeText) {
        this.timeText = timeText;

        int tArrayIndex;

        try {
            tArrayIndex = timeText.indexOf("") - 2;
            // For example, fields 01, 02 and 03 give 1*3600 + 2*60 + 3 = 3723 seconds, and a day
            // count of 2 adds 2*86400 = 172800.
            timeSeconds = Integer.parseInt(timeText.substring(tArrayIndex, tArrayIndex + 2));
            timeSeconds *= 60 * 60; // hours

            tArrayIndex += 3;
            timeSeconds += Integer.parseInt(timeText.substring(tArrayIndex, tArrayIndex + 2)) * 60; // minutes

            tArrayIndex += 3;
            timeSeconds += Integer.parseInt(timeText.substring(tArrayIndex, tArrayIndex + 2)); // seconds

            timeSeconds += Long.parseLong(timeText.substring(0, timeText.indexOf("") - 3)) * 24L * 60L * 60L; // days                
        } catch (Exception ex) {
            // Parse and index errors are only printed, so timeSeconds keeps the sum reached so
            // far, or its previous value if the hour field failed.
            ex.printStackTrace();
        }
    }

    public long getIndexBytes() {
        return indexBytes;
    }

    public long getExtentBytes() {
        return extentBytes;
    }

    public long getFreeBytes() {
        return freeBytes;
    }

    /**
     * Sums the four node-level byte fields rather than the entries; data 100, index 20, free 30
     * and extent 50 give 200.
     */
    public long getTotalBytes() {
        return getDataBytes() + getIndexBytes() + getFreeBytes() + getExtentBytes();
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isFragmented() {
        return fragmented;
    }

    public long getInitialExtent() {
        return initialExtent;
    }

    public long getNextExtent() {
        return nextExtent;
    }

    public long getMaxExtents() {
        return maxExtents;
    }

    public long getLockMode() {
        return lockMode;
    }

    public long getPageSize() {
        return pageSize;
    }

    public long getPageCount() {
        return pageCount;
    }

    public long getUsedPages() {
        return usedPages;
    }

    public long getFreePages() {
        return freePages;
    }

    public long getChunkCount() {
        return chunkCount;
    }

    public String getTimeText() {
        return timeText;
    }

    public long getTimeSeconds() {
        return timeSeconds;
    }

    /**
     * Extent sizes are zero unless set with SpaceEntry.setExtentSize or merged in by addEntry; an
     * empty list gives 0.
     */
    public long getTotalExtentBytes() {

        SpaceEntry entries[] = getEntries();
        if (entries == null) {
            return 0L;
        }

        long bytes = 0L;
        for (int i = 0; i < entries.length; i++) {
            bytes += entries[i].getExtentSize();
        }
        return bytes;
    }

    /**
     * Sums each entry's data size; an empty list gives 0.
     */
    public long getTotalDataBytes() {

        SpaceEntry entries[] = getEntries();
        if (entries == null) {
            return 0L;
        }

        long bytes = 0L;
        for (int i = 0; i < entries.length; i++) {
            bytes += entries[i].getDataSize();
        }
        return bytes;
    }

    /**
     * Opens a new accessor on the node's database through the given accessor's session, then asks
     * the factory for type code 1 with the node's owner and name and no extra arguments.
     */
    public DatabaseObject createDatabaseObject(DatabaseAccessor accessor) throws Exception {
        return InformixObjectFactory.createObject(1, accessor.getSession().createAccessor(getDatabase()), getOwner(), getName(),
                0, null);
    }

    public void copyFrom(TableSpaceNode node) {
    }

    /**
     * @param databaseObject the databaseObject to set
     */
    public void setDatabaseObject(DatabaseObject databaseObject) {
        this.databaseObject = databaseObject;
    }

    /**
     * @param system the system to set
     */
    public void setSystemFlag(boolean system) {
        this.system = system;
    }

    /**
     * @param entries the entries to set
     */
    public void setEntries(List entries) {
        // Keeps the given list itself, so later addEntry calls change the caller's list; its
        // elements must be SpaceEntry, or getEntries fails when it copies them into an array.
        this.entries = entries;
    }
}
