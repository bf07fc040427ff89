/*
 * Parses two statements and searches the tree for references to a table by name, both from the
 * root and from a single statement.
 */
package com.alvino.sqlparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SqlParser2Test {

	@Test
	public void searchFindsQualifiedReferencesPerStatement() throws Exception {
		String sql = "create view v1 as select c1 from stores:informix.customer c;"
				+ " select * from Customer";
		ParseNode root = SqlParser2.parse(sql);
		// The semicolon splits the script into two statement children.
		assertEquals(2, root.childCount());

		ParseContext search = new ParseContext(5, "customer", null, null);
		SqlNode2[] found = root.search(search);
		// Both 'stores:informix.customer' and 'Customer' match, so the name is compared without
		// regard to case.
		assertEquals(2, found.length);
		assertEquals("stores", found[0].getCatalog());
		assertEquals("informix", found[0].getSchema());
		assertEquals(sql.indexOf("stores:"), found[0].offset());
		// The match covers the whole qualified name: 24 characters from the start of 'stores:'.
		assertEquals("stores:informix.customer".length(), found[0].length());

		found = root.getChild(0).search(search);
		assertEquals(1, found.length);
		// No match gives null, not an empty array.
		assertNull(root.search(new ParseContext(5, "orders", null, null)));
	}
}
