package com.alvino.refanalyzer;

import static org.junit.Assert.assertEquals;

import com.alvino.sqlparse.SqlNode2;

import java.util.HashMap;

import org.junit.Test;

/**
 * The references library's query call: the first statement's names, each qualified by
 * its owner and database, the session's defaults standing in where none is written.
 */
public class ReferenceLibraryTest
{
	@Test
	public void queryParametersQualifyTheStatementNames() throws Exception
	{
		HashMap refs = (HashMap) new ReferenceLibrary().invokeMethod(11,
				new Object[] { null, "select c1 from stores:informix.customer; select c2 from orders" }, null);

		SqlNode2 customer = (SqlNode2) refs.get("customer");
		assertEquals("stores", customer.getCatalog());
		assertEquals("informix", customer.getSchema());
		assertEquals("", ((SqlNode2) refs.get("c1")).getSchema());
		assertEquals(null, refs.get("orders"));
	}
}
