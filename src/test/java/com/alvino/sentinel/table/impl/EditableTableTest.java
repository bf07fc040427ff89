/*
 * Checks that a new EditableTable reports BaseTable.ERROR_VALUE as its count until one is set, and
 * that the copy constructor carries over the source's count and attributes.
 */
package com.alvino.sentinel.table.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EditableTableTest {

	@Test
	public void wrappingTableTakesTheCountAndAttributesOfItsSource() {
		EditableTable source = new EditableTable(null, "orders", "", 0);
		assertEquals(BaseTable.ERROR_VALUE, source.getCount());
		source.setCount(12);
		source.setAttribute("k", "v");
		EditableTable copy = new EditableTable(source);
		assertEquals(12, copy.getCount());
		assertEquals("v", copy.getAttribute("k"));
	}
}
