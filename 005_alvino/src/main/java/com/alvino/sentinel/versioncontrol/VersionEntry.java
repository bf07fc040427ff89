/*
 * Pairs a name with a revision, built either from two strings or by copying a VersionSource's name
 * and revision. Equality and hashing both use these two fields and allow nulls, and the ordering
 * is built on top of those two methods.
 */
package com.alvino.sentinel.versioncontrol;

public class VersionEntry implements Comparable {
    String name;
    String revision;

    public VersionEntry(String name, String revision) {
        super();
        setName(name);
        setRevision(revision);
    }

    public VersionEntry(VersionSource source) {
        super();
        setName(source.getName());
        setRevision(source.getRevision());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    /**
     * Folds revision first, then name, into the 31-based hash; a null field adds 0, which matches
     * equals treating two nulls as equal.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((revision == null) ? 0 : revision.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a plain VersionEntry.
        if (this.getClass() != obj.getClass())
            return false;
        VersionEntry other = (VersionEntry) obj;
        if (revision == null) {
            if (other.revision != null)
                return false;
        } else if (!revision.equals(other.revision))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    /**
     * Returns 0 for equal entries; otherwise the hash-code difference decides the order, e.g.
     * hashes 40 and 25 give 15, placing this entry after the other.
     */
    public int compareTo(Object another) {
        if (equals(another))
            return 0;
        return hashCode() - another.hashCode();
    }

}
