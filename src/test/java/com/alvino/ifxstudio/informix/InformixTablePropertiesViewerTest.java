package com.alvino.ifxstudio.informix;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.tableeditor.IfxColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxIndex;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import org.junit.Test;

/**
 * The table properties viewer lists the table's columns, and for the index
 * distribution the columns of the chosen index.
 */
public class InformixTablePropertiesViewerTest
{
	@Test
	public void indexDistributionShowsTheIndexColumns() throws Exception
	{
		InformixTable table = new InformixTable(null, "informix", "orders", 0, 0);
		IfxTableMetaData metaData = new IfxTableMetaData(table);
		IfxColumn id = new IfxColumn("id", new InformixType(2, 4), 0, table, false, null, null, false);
		IfxColumn note = new IfxColumn("note", new InformixType(null, "VARCHAR(20)"), 1, table, true, null, null, false);
		metaData.insertColumn(id, -1);
		metaData.insertColumn(note, -1);
		metaData.addIndex(new IfxIndex("ix_note", "informix", new TEColumn[] { note }, table));

		InformixTablePropertiesViewer viewer = new InformixTablePropertiesViewer(metaData);
		assertEquals(2, viewer.jTableColumns.getRowCount());
		assertEquals(2, viewer.jTableDevDistr.getRowCount());

		viewer.jRadioButtonIdxDistr.doClick();
		assertEquals(1, viewer.jTableDevDistr.getRowCount());
		assertEquals("note", viewer.jTableDevDistr.getValueAt(0, 0));
	}
}
