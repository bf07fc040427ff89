package com.alvino.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProvider;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProviderManager;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.explorer.group.ExplorerRootNode;
import com.alvino.sentinel.SentinelException;

import java.util.Arrays;

import org.junit.Test;

/**
 * The monitor's module registers the monitor as the provider of Sentinel servers: a server
 * it adds, as an imported list of servers adds them, is listed under the Sentinel root, and
 * a second server under a known id is refused.
 */
public class SentinelProviderTest {

	@Test
	public void addedServerListedUnderRootAndKnownIdRefused() throws Exception {
		Folders.clientBoot(new String[0]);
		MonitorModule module = new MonitorModule();
		module.loaded();
		StudioNode[] top = module.overrideChildren(new ExplorerRootNode(), new StudioNode[0]);
		SentinelRootNode root = (SentinelRootNode) top[top.length - 1];
		int before = root.getChildren(false).length;

		SentinelConnectionProvider provider = SentinelConnectionProviderManager.getSentinelConnectionProvider("");
		SentinelServer server = provider.addSentinelServer("name", "id", "localhost", 1, false, false, null);

		StudioNode[] children = root.getChildren(false);
		assertEquals(before + 1, children.length);
		assertTrue(Arrays.asList(children).contains(server.toStudioNode()));
		try {
			provider.addSentinelServer("other", "id", "localhost", 2, false, false, null);
			fail();
		} catch (SentinelException e) {
		}
		assertEquals(before + 1, root.getChildren(false).length);
	}
}
