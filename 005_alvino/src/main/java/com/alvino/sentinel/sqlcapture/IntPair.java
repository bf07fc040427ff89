/*
 * Holds two Integer values, either of which may be null. equals compares both values null-safely,
 * hashCode combines them, and compareTo orders pairs by the difference of their hashes.
 */
package com.alvino.sentinel.sqlcapture;

/**
 * A simple datastructure for a pair of integers that is ordered
 * by its hashcode
 *
 */
public class IntPair implements Comparable {
    Integer first;
    Integer second;

    public IntPair(Integer first, Integer second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Null counts as 0, and second is weighted by 31. Example: first 2 and second 3 give 31 * (31
     * + 3) + 2 = 1056.
     */
    public int hashCode() {
        boolean v = debugFlag;
        int i = 31 * 1;
        int j = v ? second.hashCode() : (second!= null) ? second.hashCode() : 0;
        i = 31 * (i + j);
        int k = v ? first.hashCode() : (first != null) ? first.hashCode() : 0;
        i += k;
        return i;
    }

    public boolean equals(Object obj) {
        boolean v = debugFlag;
        boolean u = this == obj;
        if (!v) {
            if (u)
                return true;
            u = obj == null;
        }
        if (v || u)
            return false;
        u = getClass() != obj.getClass();
        IntPair other = null;
        if (u)
            return false;
        other = (IntPair)obj;
        // second is checked first: when it is null, the other's second must also be null,
        // otherwise equals decides. first is then checked the same way.
        if (!v) {
            if (second == null)  {
                if (!v) {
                    if (other.second != null)
                        return false;
                }
                u = true;
            }
        }
        if (v || !u) {
            if (!second.equals(other.second))
                return false;
        }
        if (!v) {
            if (first == null) {
                if (other.first != null)
                    return false;
                return true;
            }
        }
        boolean result = first.equals(other.first);
        if (v)
            return result;
        if (result)
            return true;
        return false;
    }

    /**
     * Orders the objects by their hashcodes
     *
     */
    public int compareTo(Object other) {
        // Pairs with equal hashes compare as 0 even when they are not equal; for example, (31, 0)
        // and (0, 1) both hash to 992. other may be any object, and its own hashCode is used. The
        // subtraction wraps around when the two hashes are far apart.
        if (other == null)
            return hashCode();
        return hashCode() - other.hashCode();
    }

    public String toString() {
        // Writes first-second, with a null value printed as null.
        StringBuffer buffer = new StringBuffer();
        buffer.append(first);
        buffer.append('-');
        buffer.append(second);
        return buffer.toString();
    }

    public static boolean debugFlag = false;
}
