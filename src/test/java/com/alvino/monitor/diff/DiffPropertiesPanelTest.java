/*
 * Tests the details panel of a difference audit record. A record with a known side (value 0) and a
 * missing side (value -1) is wrapped in a node and loaded into the panel. The known side must read
 * as source, then space, then schema dot name, and the missing side as its source directly
 * followed by its name.
 */
package com.alvino.monitor.diff;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import javax.swing.JLabel;

import org.junit.Test;

import com.alvino.common.Folders;
import com.alvino.monitor.diff.repositorydao.ReportRecord;
import com.alvino.monitor.nodes.AuditReportNode;

public class DiffPropertiesPanelTest {

	@Test
	public void theDetailsOfAnAuditRecordShowItsSidesAMissingOneByItsSourceAndName() throws Exception {
		Folders.clientBoot(new String[0]);
		ReportRecord record = new ReportRecord();
		record.setId("17");
		record.setDate(new Date(0L));
		// `true` sets the first side and `false` the second; -1 marks the second side as missing.
		record.setSide(true, "prod", "stores", "customer", 0);
		record.setSide(false, "test", "stores", "orders", -1);
		AuditReportNode node = new AuditReportNode(record);
		DiffPropertiesPanel panel = new DiffPropertiesPanel();
		panel.loadObject(node, 0);

		assertEquals(node, panel.getNode());
		assertEquals("17", node.getId());
		// The known side: "prod", a space, then "stores.customer".
		assertEquals("prod stores.customer", text(panel.getDetailPanel(), 0));
		// The missing side: its source "test" joined straight to its name "orders", with no
		// schema.
		assertEquals("testorders", text(panel.getDetailPanel(), 1));
	}

	private static String text(NodeDetailPanel detail, int row) {
		// Each detail row takes two components with the value label second, so row r is at index
		// 2r+1; for example, row 1 is component 3.
		return ((JLabel) detail.getComponent(2 * row + 1)).getText();
	}
}
