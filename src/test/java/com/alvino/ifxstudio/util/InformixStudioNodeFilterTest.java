/*
 * Checks how a folder filter turns its criteria into a SQL condition: text values are quoted and
 * compared with LIKE, numbers are compared bare, conditions are joined with AND, and disabling the
 * filter makes it count as unset.
 */
package com.alvino.ifxstudio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.explorer.StudioNodeFilterProperty;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;

import org.junit.Test;

/**
 * An explorer folder's filter turns its criteria into the condition of the
 * query that lists the folder.
 */
public class InformixStudioNodeFilterTest
{
	@Test
	public void criteriaBecomeAQuotedCondition()
	{
		StudioNodeFilterProperty name = new StudioNodeFilterProperty(InformixStudioNodeFilter.TYPE_TEXT, "tabname", "Name", "");
		StudioNodeFilterProperty id = new StudioNodeFilterProperty(InformixStudioNodeFilter.TYPE_NUMBER, "tabid", "Id", "");
		// The filter is built on a table object without an accessor; only the properties matter
		// here.
		InformixStudioNodeFilter filter = new InformixStudioNodeFilter(new InformixTable(null, "", "t", 0, 0),
				new StudioNodeFilterProperty[] { name, id });
		assertFalse(filter.isFilterSet());
		// The quote in o'brien% is doubled inside the quoted LIKE value, giving 'o''brien%'.
		filter.addCriteria(name, "o'brien%");
		// tabid is a number property, so 100 is written without quotes, after the tabname
		// condition with AND between them.
		filter.addCriteria(id, "100");
		assertTrue(filter.isFilterSet());
		assertEquals("tabname LIKE 'o''brien%' AND tabid = 100", filter.toSqlString());
		filter.setDisabled(true);
		// Once disabled, the filter counts as unset even though its criteria remain.
		assertFalse(filter.isFilterSet());
	}
}
