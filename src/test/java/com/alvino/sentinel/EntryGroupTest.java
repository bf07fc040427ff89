/*
 * Drives an EntryGroup with a local Entry implementation and an anonymous AbstractCollector whose
 * interval is set to 10. One test follows the boolean results of adding and removing entries as
 * flagged ones arrive and leave. The other steps the cooldown, which is set up from the first
 * entry's elapsed value of 25 and the interval, until the group is ready.
 */
package com.alvino.sentinel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A group of entries under one key tells when the first flagged entry comes or the last one goes,
 * and is ready once its cooldown has run down.
 */
public class EntryGroupTest {

    /**
     * getKey ignores its flag argument, and the identity string also serves as the label.
     */
    static class Item implements Entry {
        final String key, identity;
        final int elapsed;
        final boolean flagged;

        Item(String key, String identity, int elapsed, boolean flagged) {
            this.key = key;
            this.identity = identity;
            this.elapsed = elapsed;
            this.flagged = flagged;
        }

        public String getKey(boolean flag) { return key; }
        public Object getIdentity() { return identity; }
        public Object getLabel() { return identity; }
        public int getElapsed() { return elapsed; }
        public boolean isFlagged() { return flagged; }
    }

    /**
     * JUnit makes a new test instance for each test method, so each test sets interval on its own
     * collector.
     */
    private final AbstractCollector collector = new AbstractCollector(null) {};

    @Test
    public void flaggedEntriesComingAndGoingAreReported() {
        collector.interval = 10;
        EntryGroup group = new EntryGroup(collector, new Item("cpu", "a", 25, false));
        // A group keyed "cpu" must accept "CPU", so keys are matched regardless of case.
        assertTrue(group.matchesKey(new Item("CPU", "x", 0, false)));
        // Adding b is the first flagged entry, so it gives true; adding c, a second flagged entry,
        // gives false; adding the unflagged d is expected to give true.
        assertTrue(group.addEntry(new Item("cpu", "b", 30, true)));
        assertFalse(group.addEntry(new Item("cpu", "c", 40, true)));
        assertTrue(group.addEntry(new Item("cpu", "d", 5, false)));
        // The removed Items are new, unflagged objects that match stored entries only by identity.
        // Removing b leaves c flagged and gives false; removing c takes away the last flagged
        // entry and gives true.
        assertFalse(group.removeEntry(new Item("cpu", "b", 0, false)));
        assertTrue(group.removeEntry(new Item("cpu", "c", 0, false)));
    }

    @Test
    public void readyOnceTheCooldownRunsDown() {
        collector.interval = 10;
        EntryGroup group = new EntryGroup(collector, new Item("cpu", "a", 25, false));
        // With elapsed 25 and interval 10, the group is not ready at first, is ready after two
        // decrements, and stays ready after a third.
        assertFalse(group.isReady());
        group.decrementCooldown();
        group.decrementCooldown();
        assertTrue(group.isReady());
        group.decrementCooldown();
        assertTrue(group.isReady());
    }
}
