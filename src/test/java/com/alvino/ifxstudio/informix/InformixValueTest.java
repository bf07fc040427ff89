/*
 * Checks three things: how InformixValue quotes values for SQL, how it validates typed input, and
 * how a Row registers its cells in a CellStorage and drops them again on release.
 */
package com.alvino.ifxstudio.informix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvino.ifxstudio.constraints.Row;
import com.alvino.ifxstudio.util.CellStorage;

import java.sql.SQLException;

import org.junit.Test;

public class InformixValueTest {

    @Test
    public void quotedValueEscapesQuotesAndWritesNull() throws SQLException {
        InformixValue chars = new InformixValue(null, new InformixType(0, 10), "it's");
        // The inner single quote is doubled and the whole value is put in quotes: it's becomes
        // 'it''s'.
        assertEquals("'it''s'", chars.getQuotedStringValue());
        // With this type the value is written bare, without quotes.
        assertEquals("42", new InformixValue(null, new InformixType(2, 4), "42").getQuotedStringValue());
        InformixValue none = new InformixValue(null, new InformixType(2, 4), null);
        assertTrue(none.isNull());
        // A null value is written as the keyword NULL, without quotes.
        assertEquals("NULL", none.getQuotedStringValue());
    }

    @Test
    public void validationRejectsTextInNumericColumn() throws SQLException {
        InformixValue v = new InformixValue(null, new InformixType(2, 4), null);
        v.validateValue("17");
        try {
            // "17" passed above, but "x1" must throw SQLException; reaching fail means it was
            // accepted.
            v.validateValue("x1");
            fail();
        } catch (SQLException expected) {
        }
    }

    @Test
    public void rowReleaseDropsCellsFromStorageAndEditsMarkDirty() throws SQLException {
        CellStorage storage = new CellStorage();
        Row row = new Row(storage, null, new InformixType[] { new InformixType(0, 5), new InformixType(2, 4) }, 0);
        // A row built with two types puts exactly two cells into the storage.
        assertEquals(2, storage.size());
        InformixValue cell = row.getValue(1);
        assertFalse(cell.isDirty());
        cell.setValue("5");
        // setValue marks the cell dirty, and it stays dirty until makeClean.
        assertTrue(cell.isDirty());
        cell.makeClean();
        assertFalse(cell.isDirty());
        row.release();
        // release removes both of the row's cells from the storage.
        assertEquals(0, storage.size());
    }
}
