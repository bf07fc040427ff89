/*
 * Tests the Sentinel root that the monitor module places under the explorer root. Servers without
 * a group appear as direct children, and servers sharing a group appear under one group node. The
 * second test builds an explorer on the event thread and expands the Sentinel node. Announcing a
 * new server must then raise that node's child count at once, without waiting for the event
 * thread. Both tests unregister the servers they add.
 */
package com.alvino.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.explorer.BasicStudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelServerAction;
import com.alvino.ifxstudio.explorer.group.ExplorerRootNode;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The monitor's module puts the Sentinel root under the explorer's root; the root
 * lists the registered Sentinel servers, those of a group under one group node,
 * and reads them again when a server is added, in the explorer that lists it too.
 */
public class SentinelRootNodeTest {

	@Test
	public void rootUnderExplorerRootListsServersByGroup() {
		Folders.clientBoot(new String[0]);
		MonitorModule module = new MonitorModule();
		module.loaded();
		ExplorerRootNode explorerRoot = new ExplorerRootNode();
		// The module must claim the explorer root before its `overrideChildren` is used to add the
		// Sentinel root.
		assertTrue(module.matchNode(explorerRoot));
		StudioNode[] top = module.overrideChildren(explorerRoot, new StudioNode[0]);
		SentinelRootNode root = (SentinelRootNode) top[top.length - 1];
		// The counts below are taken relative to this count, so servers registered earlier do not
		// change the result.
		int before = root.getChildren(false).length;

		ListEntry single = new ListEntry("s1", "single", "localhost", 1, null, false);
		ListEntry first = new ListEntry("s2", "first", "localhost", 2, "group", false);
		ListEntry second = new ListEntry("s3", "second", "localhost", 3, "group", false);
		// An event is fired only for the last server, yet the root must list all three afterwards.
		SentinelManager.fireEvent(new SentinelServerAction(SentinelServerAction.NEW_SERVER_ADDED, second));

		StudioNode[] children = root.getChildren(false);
		// Two more children: "single" as its own row, and one group node holding "first" and
		// "second".
		assertEquals(before + 2, children.length);
		// The group is found as the child that is a `StateIconAction`; if none were found, the
		// next line would throw a NullPointerException.
		StateIconAction group = null;
		for (int i = 0; i < children.length; i++)
			if (children[i] instanceof StateIconAction)
				group = (StateIconAction) children[i];
		StudioNode[] members = group.getChildren(false);
		assertEquals(2, members.length);
		// The members are the servers' own node objects, in the order they were created.
		assertSame(first.toStudioNode(), members[0]);
		assertSame(second.toStudioNode(), members[1]);
		// Unregistering leaves the registry as it was, so counts in later tests are not raised by
		// these servers.
		SentinelManager.unregister(single);
		SentinelManager.unregister(first);
		SentinelManager.unregister(second);
	}

	@Test
	public void explorerShowsAddedServerAtOnce() throws Exception {
		Folders.clientBoot(new String[0]);
		new MonitorModule().loaded();
		final DefaultMutableTreeNode[] sentinel = new DefaultMutableTreeNode[1];
		// The explorer and its tree are built and expanded on the event thread, and
		// `invokeAndWait` makes the test wait until that is done.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BasicStudioExplorer explorer = new BasicStudioExplorer();
				DefaultMutableTreeNode top = new DefaultMutableTreeNode(new ExplorerRootNode());
				explorer.setRoot(top);
				// The Sentinel node is the last child of the explorer's root node.
				sentinel[0] = (DefaultMutableTreeNode) top.getLastChild();
				// Expanding loads the node's children, which gives the count that the new server
				// must raise.
				explorer.expand(sentinel[0]);
			}
		});
		int before = sentinel[0].getChildCount();

		ListEntry added = new ListEntry("s4", "added", "localhost", 4, null, false);
		// The event is fired from the test thread.
		SentinelManager.fireEvent(new SentinelServerAction(SentinelServerAction.NEW_SERVER_ADDED, added));

		// The count is checked straight after the event, with no wait on the event thread.
		assertEquals(before + 1, sentinel[0].getChildCount());
		SentinelManager.unregister(added);
	}
}
