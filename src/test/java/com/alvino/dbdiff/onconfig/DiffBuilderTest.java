/*
 * Compares two parameter maps with DiffBuilder.compare and checks the ConfigTableModel built from
 * the result. The model has one row for each key of either map, in the TreeMaps' sorted key order
 * (BUFFERS, LOCKS, NEW_PARAM, OLD_PARAM), with a marker value read from column -11 and counts of
 * changed, added and removed rows.
 */
package com.alvino.dbdiff.onconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.TreeMap;

import org.junit.Test;

public class DiffBuilderTest {

    @Test
    public void classifiesParametersOfBothServers() {
        TreeMap left = new TreeMap();
        left.put("BUFFERS", "2000");
        left.put("LOCKS", "20000");
        left.put("OLD_PARAM", "1");
        TreeMap right = new TreeMap();
        // Only LOCKS counts as changed, so "2000" and "2000.0" are taken as the same value.
        right.put("BUFFERS", "2000.0");
        right.put("LOCKS", "40000");
        right.put("NEW_PARAM", "x");

        ConfigTableModel model = new ConfigTableModel(DiffBuilder.compare(left, right), 0);

        assertEquals(4, model.getRowCount());
        assertEquals(new Integer(32), model.getValueAt(0, -11));
        assertEquals(new Integer(126), model.getValueAt(1, -11));
        assertEquals(new Integer(43), model.getValueAt(2, -11));
        assertEquals(new Integer(45), model.getValueAt(3, -11));
        assertEquals(1, model.getChangedCount());
        assertEquals(1, model.getAddedCount());
        assertEquals(1, model.getRemovedCount());
        assertFalse(model.isIdentical());
    }
}
