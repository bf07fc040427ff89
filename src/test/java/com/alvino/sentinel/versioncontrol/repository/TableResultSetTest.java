/*
 * Reads a two-row XmlTableModel through TableResultSet as JDBC: next advances the rows, columns
 * are found by 1-based index or by name, and a null cell sets wasNull.
 */
package com.alvino.sentinel.versioncontrol.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvino.sentinel.XmlTableModel;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class TableResultSetTest {

	@Test
	public void rowsAreReadByIndexAndByColumnName() throws Exception {
		Vector rows = new Vector();
		rows.add(new Vector(Arrays.asList(new Object[] { "1", "a" })));
		rows.add(new Vector(Arrays.asList(new Object[] { "2", null })));
		XmlTableModel model = new XmlTableModel(rows, new Vector(Arrays.asList(new String[] { "id", "name" })),
				new Vector(Arrays.asList(new String[] { "INTEGER", "CHAR" })), 0, false);
		TableResultSet resultSet = new TableResultSet(model, "c");
		assertTrue(resultSet.next());
		// The model's column is "name", so the lookup by name ignores case.
		assertEquals("a", resultSet.getString("NAME"));
		assertTrue(resultSet.next());
		assertEquals("2", resultSet.getString(1));
		assertNull(resultSet.getString(2));
		assertTrue(resultSet.wasNull());
		// Only two rows exist, so the third call to next returns false.
		assertFalse(resultSet.next());
		try {
			// An unknown column name raises SQLException instead of returning null.
			resultSet.getString("missing");
			fail();
		} catch (SQLException expected) {
		}
	}
}
