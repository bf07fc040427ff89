package com.alvino.unload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * How a load reads the fields of its data file: fields end at the
 * delimiter, the last field of a record takes the end of line too, a
 * backslash escapes the next character and an empty field is null.
 */
public class ColumnTest {

    @Test
    public void fieldsAreReadRecordByRecord() throws Exception {
        CharReader reader = MemoryBackedReader.create(
                new ByteArrayInputStream("a|b\\|c||\nx|y|z|\n".getBytes("UTF-8")), "UTF-8");
        Column first = new Column();
        Column second = new Column();
        Column third = new Column();
        third.last = true;
        first.reader = second.reader = third.reader = reader;

        assertEquals("a", first.readString());
        assertEquals("b\\|c", second.readString());
        assertNull(third.readString());

        assertEquals("x", first.readString());
        assertEquals("y", second.readString());
        assertEquals("z", third.readString());
    }

    @Test
    public void escapesAreRemovedFromTheValue() {
        assertEquals("b|c\\", new Column().convertValue("b\\|c\\\\"));
    }
}
