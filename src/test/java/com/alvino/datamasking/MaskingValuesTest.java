/*
 * Checks masking values on their own, with no job or rows: a column value used as a sequence, a
 * random substitution value saved to and loaded from an XML node, and the XML document's binary
 * form and reader position.
 */
package com.alvino.datamasking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alvino.datamasking.model.MaskingColumnValue;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.AxmlReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.junit.Test;

/**
 * The masking values a masking job hands its rows: a key column's
 * sequence, and the options a saved masking keeps in its XML.
 */
public class MaskingValuesTest {

    @Test
    public void aSequenceStartsAtItsStartAndStepsByItsIncrement() throws Exception {
        MaskingValue sequence = new MaskingColumnValue(null, 0);
        sequence.setProperty(MaskingValue.START_VALUE, "5");
        sequence.setProperty(MaskingValue.INCREMENT_VALUE, "3");
        // With start 5 and increment 3, the three values asked for are 5, 8 and 11; the row passed
        // is null, so the numbers rest only on those two options.
        sequence.prepare(3);
        assertEquals(Long.valueOf(5), sequence.getValueForRow(null));
        assertEquals(Long.valueOf(8), sequence.getValueForRow(null));
        assertEquals(Long.valueOf(11), sequence.getValueForRow(null));
    }

    @Test
    public void theOptionsOfAValueSurviveItsXml() throws Exception {
        RandomSubstitutionValue value = new RandomSubstitutionValue(null, 4);
        value.setProperty(MaskingValue.START_VALUE, "1");
        value.setProperty(MaskingValue.END_VALUE, "9");
        value.setEnabled(false);
        AxmlNode root = new AxmlDocument().createRoot("masking");
        AxmlNode node = value.createXML(root);

        // A fresh value from the no-argument constructor is filled only from the node, so each
        // assertion shows an option the XML carried: column index 4, the disabled flag and both
        // bounds.
        RandomSubstitutionValue loaded = new RandomSubstitutionValue();
        loaded.loadXML(node);
        assertNull(loaded.getXmlLoadException());
        assertEquals(4, loaded.getColumnIndex());
        assertFalse(loaded.isEnabled());
        assertEquals("1", loaded.getProperty(MaskingValue.START_VALUE));
        assertEquals("9", loaded.getProperty(MaskingValue.END_VALUE));
    }

    @Test
    public void aBinaryExportOfNonAsciiTextReadsBackWhole() throws Exception {
        AxmlDocument saved = new AxmlDocument();
        AxmlNode root = saved.createRoot("masking");
        // The text holds a character outside ASCII; the child added after it must still come back
        // with its tag name from the binary stream.
        root.setText("Zürich");
        root.addNode("column");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saved.exportBinary(out);

        AxmlDocument loaded = new AxmlDocument();
        loaded.importBinary(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1, loaded.getRoot().getChildCount());
        assertEquals("column", loaded.getRoot().getChild(0).getTagName());
    }

    @Test
    public void theReaderCountsTheCharactersReadAndPeeked() throws Exception {
        AxmlReader reader = new AxmlReader(new StringReader("<a/>"));
        reader.read();
        reader.peek();
        // One read and one peek leave the position at 1, so a peek does not advance it.
        assertEquals(1, reader.getPosition());
    }
}
