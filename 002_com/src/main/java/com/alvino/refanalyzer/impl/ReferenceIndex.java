/*
 * Collects parsed reference nodes tagged with database objects and looks them up by object. add
 * appends entries and marks the array unsorted, and find sorts it on its first use after any add.
 * It then binary-searches with an ObjectKey, so a node is found when its name-dot-mapped-type key
 * equals the object's name-dot-type key, ignoring case.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.sqlparse.SqlNode2;

import java.util.Arrays;
import java.util.Vector;

class ReferenceIndex
{

    /**
     * Grows the array by copying into a new one sized for the old entries plus the new nodes, for
     * example 3 + 2 = 5; null or empty input changes nothing.
     */
    void add(SqlNode2 references[], DatabaseObject object)
    {
        if (references == null)
            return;
        if (references.length == 0)
            return;
        int base = entries == null ? 0 : entries.length;
        Object newList[] = new Object[base + references.length];
        if (base > 0)
            System.arraycopy(entries, 0, newList, 0, base);
        for (int i = 0; i < references.length; i++)
        {
            newList[base + i] = new ReferenceKey(references[i], object);
        }
        entries = newList;
        sorted = false;
    }

    DbReference[] find(DatabaseObject object)
    {
        if (entries == null)
            return null;
        Vector found = null;
        // Sorting waits until here, so several adds in a row cost a single sort.
        if (!sorted)
        {
            Arrays.sort(entries);
            sorted = true;
        }
        ObjectKey key = new ObjectKey(object);
        int index = Arrays.binarySearch(entries, key);
        // Entries before the hit are added first, nearest first, then the hit and those after it;
        // with no hit the method returns null, not an empty array.
        if (index >= 0)
        {
            found = new Vector();
            // equal keys lie next to each other around the hit
            for (int i = index - 1; i >= 0 && key.compareTo(entries[i]) == 0; i--)
            {
                ReferenceKey ref = (ReferenceKey)entries[i];
                found.add(new DbReference(ref.reference, ref.object));
            }
            for (int i = index; i < entries.length && key.compareTo(entries[i]) == 0; i++)
            {
                ReferenceKey ref = (ReferenceKey)entries[i];
                found.add(new DbReference(ref.reference, ref.object));
            }
        }
        if (found == null)
            return null;
        return (DbReference[])found.toArray(new DbReference[found.size()]);
    }

    private Object entries[];
    private boolean sorted;
}
