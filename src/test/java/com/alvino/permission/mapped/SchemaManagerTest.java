package com.alvino.permission.mapped;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The level of a mapped user is read from its flag column: the first flag that is set
 * decides, and an entry without any flag is a guest.
 */
public class SchemaManagerTest {

    @Test
    public void theFirstSetFlagGivesTheLevel() {
        assertSame(PermissionLevel.MANAGER, SchemaManager.parseKind("x---"));
        assertSame(PermissionLevel.MANAGER, SchemaManager.parseKind("xxxx"));
        assertSame(PermissionLevel.USER, SchemaManager.parseKind("-x--"));
        assertSame(PermissionLevel.ADMIN, SchemaManager.parseKind("--xx"));
        assertSame(PermissionLevel.SUPERUSER, SchemaManager.parseKind(" ---x "));
        assertSame(PermissionLevel.GUEST, SchemaManager.parseKind("----"));
    }

    @Test
    public void aMissingOrShortFlagColumnGivesNoLevel() {
        assertNull(SchemaManager.parseKind(null));
        assertNull(SchemaManager.parseKind(" --- "));
    }
}
