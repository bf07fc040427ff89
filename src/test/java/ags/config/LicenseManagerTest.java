package ags.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The licence check stays in force: without a key, and with a typed key that
 * the key engine does not accept, the licence is neither valid nor active.
 */
public class LicenseManagerTest {

    @Test
    public void noKeyAndARefusedKeyLeaveTheLicenceInactive() {
        LicenseManager manager = new LicenseManager();
        LicenseManager.clearRecords();
        LicenseManager.initRecord();
        assertFalse(manager.isActive());
        assertFalse(manager.isValidKey());

        manager.updateRecord("AAAA-BBBB-CCCC", "user");
        assertEquals("AAAA-BBBB-CCCC", manager.getCurrentKey());
        assertFalse(manager.isValidKey());
        assertFalse(manager.isActive());
        assertNull(manager.getStartDate());
    }
}
