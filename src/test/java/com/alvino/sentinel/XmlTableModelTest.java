/*
 * Builds XmlTableModel from a Vector of row Vectors plus parallel Vectors of column names and type
 * names, then reads cells back. The tests check the row and column counts and the column names.
 * They check that null is shown as an empty string while its raw value stays null, and that a
 * 1,500,000-character cell survives after a short one. They also check that construction fails
 * when names and types differ in count.
 */
package com.alvino.sentinel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class XmlTableModelTest {

	/**
	 * Each row is a fresh two-cell Vector, and null cells are kept as null.
	 */
	private static Vector row(Object a, Object b) {
		return new Vector(Arrays.asList(new Object[] { a, b }));
	}

	@Test
	public void rowsAreHeldAsCellsWithNullShownEmpty() throws Exception {
		Vector rows = new Vector();
		rows.add(row("1", "a"));
		rows.add(row("2", null));
		// Row 3 repeats the value "a" from row 1, so the same text must read back correctly in
		// both places.
		rows.add(row("3", "a"));
		XmlTableModel model = new XmlTableModel(rows, new Vector(Arrays.asList(new String[] { "id", "name" })),
				new Vector(Arrays.asList(new String[] { "INTEGER", "CHAR" })), 0, false);
		assertEquals(3, model.getRowCount());
		assertEquals(2, model.getColumnCount());
		assertEquals("name", model.getColumnName(1));
		assertEquals("a", model.getValueAt(0, 1));
		// getValueAt shows a null cell as "", while getRawValue returns the null itself.
		assertEquals("", model.getValueAt(1, 1));
		assertNull(model.getRawValue(1, 1));
		assertEquals("3", model.getValueAt(2, 0));
		assertEquals("a", model.getValueAt(2, 1));
	}

	/** a cell of more than a page after a short one: the store grows past its first, partial page */
	@Test
	public void aCellLongerThanAPageFollowsAShortOne() throws Exception {
		char[] text = new char[1500000];
		Arrays.fill(text, 'x');
		Vector rows = new Vector();
		rows.add(row("1", "a"));
		rows.add(row("2", new String(text)));
		XmlTableModel model = new XmlTableModel(rows, new Vector(Arrays.asList(new String[] { "id", "name" })),
				new Vector(Arrays.asList(new String[] { "INTEGER", "CHAR" })), 0, false);
		// The long cell must come back character for character, all 1,500,000 of them.
		assertEquals(new String(text), model.getValueAt(1, 1));
	}

	@Test(expected = Exception.class)
	public void namesAndTypesMustAgree() throws Exception {
		// One column name against zero type names must make the constructor throw; any Exception
		// satisfies the test.
		new XmlTableModel(new Vector(), new Vector(Arrays.asList(new String[] { "id" })), new Vector(), 0, false);
	}
}
