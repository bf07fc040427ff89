/*
 * Holds one storage location's name and byte sizes. Entries are identified by name alone, so
 * TableSpaceNode.addEntry can find an existing entry with List.indexOf and merge into it.
 */
package com.alvino.servermanager.treemaps;

public class SpaceEntry {

    private String name;
    private long dataSize;
    private long allocSize;
    private long indexSize;
    private long extentSize;

    /**
     * Only the name, data size and allocation size are kept; index and extent sizes stay zero
     * until their setters run.
     */
    public SpaceEntry(String name, long dataSize, String datatype, long allocSize,
            String allocSizeStr) {
        this.name = name;
        this.dataSize = dataSize;
        this.allocSize = allocSize;
    }

    public String getName() {
        return name;
    }

    public long getDataSize() {
        return dataSize;
    }

    public long getAllocSize() {
        return allocSize;
    }

    public void setAllocSize(long allocSize) {
        this.allocSize = allocSize;
    }

    /**
     * @param indexSize the indexSize to set
     */
    public void setIndexSize(long indexSize) {
        this.indexSize = indexSize;
    }

    /**
     * @param extentSize the extentSize to set
     */
    public void setExtentSize(long extentSize) {
        this.extentSize = extentSize;
    }

    /**
     * @return the indexSize
     */
    public long getIndexSize() {
        return indexSize;
    }

    /**
     * @return the extentSize
     */
    public long getExtentSize() {
        return extentSize;
    }

    /**
     * Hashes the name alone to match equals: 31 plus the name's hash, or just 31 for a null name.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        result = prime * result + (name == null ? 0 : name.hashCode());

        return result;
    }

    /**
     * Entries with the same name, or both with null names, are equal whatever their sizes; the
     * classes must match exactly.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (null == obj) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        SpaceEntry other = (SpaceEntry) obj;

        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }

        return true;
    }

    /**
     * Adds the other entry's data and extent sizes into this one and leaves allocation and index
     * sizes unchanged; data 100 merged with data 40 gives 140.
     */
    public void merge(SpaceEntry entry) {
        dataSize += entry.getDataSize();
        extentSize += entry.getExtentSize();
    }
}
