/*
 * Holds one row from OptimizeInfoLoader as fifteen mutable fields, one per query column. The
 * constructor's parameter order follows the column order that loadInfo reads, columns 1 to 15. The
 * accessors store and return values without checks or conversion.
 */
package com.alvino.servermanager.ids11.optimize.model;

public class OptimizeInfo {
    
    private String tableName;
    private String owner;
    private String type;
    private long rowCount;
    private String description;
    /**
     * Read with ResultSet.getBoolean, so a SQL NULL in column 6 arrives as false.
     */
    private boolean enabled;
    private long dataSize;
    private long indexSize;
    private long freeSpace;
    private long usedSpace;
    private String partition;
    private long extents;
    private long pages;
    private long fragments;
    /**
     * Kept as the raw long from column 15.
     */
    private long lastUpdated;
    
    /**
     * Nine of these parameters are longs, so swapping two of them still compiles; keep this order
     * in step with the column order read in loadInfo.
     */
    public OptimizeInfo(String tableName, String owner, String type, long rowCount, String description, boolean enabled, long dataSize, long indexSize, long freeSpace, long usedSpace, String partition, long extents, long pages, long fragments, long lastUpdated) {
        this.tableName = tableName;
        this.owner = owner;
        this.type = type;
        this.rowCount = rowCount;
        this.description = description;
        this.enabled = enabled;
        this.dataSize = dataSize;
        this.indexSize = indexSize;
        this.freeSpace = freeSpace;
        this.usedSpace = usedSpace;
        this.partition = partition;
        this.extents = extents;
        this.pages = pages;
        this.fragments = fragments;
        this.lastUpdated = lastUpdated;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Setters accept any value, null included, and none of them validates.
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Numeric fields read with getLong hold 0 when the column was SQL NULL.
     */
    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public long getIndexSize() {
        return indexSize;
    }

    public void setIndexSize(long indexSize) {
        this.indexSize = indexSize;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(long usedSpace) {
        this.usedSpace = usedSpace;
    }

    public String getPartition() {
        return partition;
    }

    public void setPartition(String partition) {
        this.partition = partition;
    }

    public long getExtents() {
        return extents;
    }

    public void setExtents(long extents) {
        this.extents = extents;
    }

    public long getPages() {
        return pages;
    }

    public void setPages(long pages) {
        this.pages = pages;
    }

    public long getFragments() {
        return fragments;
    }

    public void setFragments(long fragments) {
        this.fragments = fragments;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
