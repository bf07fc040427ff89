/*
 * Tests the monitor document over the Sentinel root taken from the monitor module. Loading the
 * root must give one table row for each of the root's children. An anonymous processor that
 * supports only action code 42 is then registered in the shared action pool. Performing action 42
 * on two selected rows must hand that processor the two row nodes, in row order.
 */
package com.alvino.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.explorer.group.ExplorerRootNode;

import org.junit.Test;

/**
 * The monitor document lists the children of the Sentinel root one a row, and
 * hands an action on the selected rows to the processor that supports it.
 */
public class MonitorDocumentTest {

	/**
	 * Written by the anonymous processor when it performs the action, so the test can check
	 * afterwards which nodes it received.
	 */
	StudioNode[] received;

	@Test
	public void listsRootChildrenAndActsOnSelectedRows() throws Exception {
		Folders.clientBoot(new String[0]);
		MonitorModule module = new MonitorModule();
		module.loaded();
		StudioNode[] top = module.overrideChildren(new ExplorerRootNode(), new StudioNode[0]);
		// The module adds the Sentinel root as the last of the top-level children it returns.
		SentinelRootNode root = (SentinelRootNode) top[top.length - 1];
		new ListEntry("d1", "first", "localhost", 1, null, false);
		new ListEntry("d2", "second", "localhost", 2, null, false);
		// the root puts its own properties under blank keys
		root.putProperty(PropertiesManager.HEADER_TEXT_SMALL, "");

		MonitorDocument document = new MonitorDocument();
		document.loadObject(root, 0);
		StudioNode[] children = root.getChildren(false);
		// The count is compared with whatever the root lists, not a fixed number, because other
		// registered servers may also be present.
		assertEquals(children.length, document.getTable().getRowCount());

		// The processor supports only code 42, so it is chosen only for the action built with that
		// code below.
		ActionPool.addMultiObjectActionProcessor(new MultiObjectActionProcessor() {
			public StudioAction[] getMultiObjectActions() {
				return null;
			}
			public boolean isMultiObjectActionSupported(int code, StudioNode[] nodes) {
				return code == 42;
			}
			public boolean isMultiObjectActionEnabled(int code, StudioNode[] nodes) {
				return true;
			}
			public int performMultiObjectAction(int code, StudioNode[] nodes) {
				received = nodes;
				return 0;
			}
		});
		document.getTable().setRowSelectionInterval(0, 1);
		// Performs the action on the rows selected in the table, here rows 0 and 1.
		MonitorDocument.performMultiActionFor(document, new StudioAction(42));
		assertEquals(2, received.length);
		// `assertSame` requires the very node objects shown in the table, in row order, not
		// copies.
		assertSame(document.getTable().getValueAt(0, 0), received[0]);
		assertSame(document.getTable().getValueAt(1, 0), received[1]);
	}
}
