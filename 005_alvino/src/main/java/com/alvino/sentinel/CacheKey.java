/*
 * Value key for CheckpointCache's map: newKey there builds one from the owning cache, a table name
 * and an id. equals and hashCode compare cache, first, second and count, so keys built separately
 * reach the same entry.
 */
package com.alvino.sentinel;

class CacheKey {
    String first;

    String second;

    int count;

    /**
     * count is left at 0, so keys from this constructor match on cache and the two strings alone.
     */
    public CacheKey(CheckpointCache cache, String first, String second){
        this.cache = cache;
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public int getCount() {
        return count;
    }

    /**
     * Changing first, second or count after the key is in a hash map changes its hash, so an equal
     * key would no longer find that entry.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null cache throws NullPointerException here and in equals, while null strings hash as
        // 0.
        result = prime * result + (getCache().hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        result = prime * result + count;
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CacheKey other = (CacheKey) obj;
        if (!getCache().equals(other.getCache()))
            return false;
        if (second == null) {
            if (other.second != null)
                return false;
        } else if (!second.equals(other.second))
            return false;
        if (count != other.count)
            return false;
        if (first == null) {
            if (other.first != null)
                return false;
        } else if (!first.equals(other.first))
            return false;
        return true;
    }

	private CheckpointCache getCache() {
		return cache;
	}

	private final CheckpointCache cache;
}
