/*
 * Builds a column, a unique index and a primary key on the orders table, then compares the DDL
 * fragments each writes, with and without the owner and constraint names.
 */
package com.alvino.ifxstudio.informix.tableeditor;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEObject;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;

import org.junit.Test;

/**
 * The table editor writes the DDL of the columns, keys and indexes of a
 * table.
 */
public class TableEditorSqlTest
{
	private final InformixTable table = new InformixTable(null, "informix", "orders", 101, 0);

	@Test
	public void columnKeyAndIndexClauses()
	{
		IfxColumn id = new IfxColumn("id", new InformixType(2, 4), 1, table, false, null, null, false);
		// The type given as the text VARCHAR(20) is written back as VARCHAR(20,0). The column is
		// nullable, so no NOT NULL is written, but its default is written in quotes.
		IfxColumn note = new IfxColumn("note", new InformixType(null, "VARCHAR(20)"), 2, table, true, null, "n/a", false);
		assertEquals("id INTEGER NOT NULL", id.getSQLDescription(0));
		assertEquals("note VARCHAR(20,0) DEFAULT 'n/a'", note.getSQLDescription(0));

		IfxIndex index = new IfxIndex("ix_orders", "informix", new TEColumn[] { id }, table);
		index.setUnique(true);
		// OPTION_OMIT_OWNER leaves the owner informix off the index and table names.
		assertEquals("UNIQUE INDEX ix_orders ON orders (id)", index.getSQLDescription(TEObject.OPTION_OMIT_OWNER));

		IfxConstraint key = new IfxConstraint("pk_orders", "informix", "P", table, 1);
		// The key takes its column list (id) from the index set here.
		key.setIndex(index);
		assertEquals("PRIMARY KEY (id) CONSTRAINT pk_orders", key.getSQLDescription(0));
		// OPTION_OMIT_CSTR_NAMES drops the trailing CONSTRAINT clause.
		assertEquals("PRIMARY KEY (id)", key.getSQLDescription(TEObject.OPTION_OMIT_CSTR_NAMES));
	}
}
