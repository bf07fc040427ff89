package com.alvino.servermanager.treemaps;

/**
 * A piece of storage: a block of a tree map at its position, or a fragment of
 * a table with the space it holds and uses. Fragments are ordered by position.
 */
public class Fragment implements Comparable {

    private final int value;
    private final int position;
    private String name;
    private int allocatedKb;
    private int usedKb;

    public Fragment(int value, int position) {
        this.value = value;
        this.position = position;
    }

    public Fragment(String name, int allocatedKb, int usedKb) {
        this(allocatedKb, 0);
        this.name = name;
        this.allocatedKb = allocatedKb;
        this.usedKb = usedKb;
    }

    public int getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public int getAllocatedKb() {
        return allocatedKb;
    }

    public int getUsedKb() {
        return usedKb;
    }

    /** The space the fragment holds, in kilobytes. */
    public long getTotalSize() {
        return allocatedKb;
    }

    public int compareTo(Object other) {
        Fragment fragment = (Fragment) other;
        return position < fragment.position ? -1 : position > fragment.position ? 1 : 0;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
