package ags.studio.config.reminders;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The licence reminders: a reminder is due from its day on.
 */
public class ReminderLibraryTest {

    @Test
    public void aReminderIsDueFromItsDayOn() {
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        assertTrue(ReminderLibrary.isPastDay(now));
        assertTrue(ReminderLibrary.isPastDay(now - day));
        assertFalse(ReminderLibrary.isPastDay(now + day));
    }
}
