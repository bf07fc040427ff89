package com.alvino.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProvider;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProviderManager;
import com.alvino.ifxstudio.explorer.group.ExplorerRootNode;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The connection dialog of a Sentinel server: the Sentinel root's new-server action opens it for a
 * new server, and for a server that the monitor lists it shows where the server stands.
 */
public class ServerConnectionDialogTest {

	@Test
	public void newServerActionOpensDialogForNewServer() throws Exception {
		final SentinelRootNode root = startRoot();
		Thread action = new Thread() {
			public void run() {
				root.performCustomAction(new CustomActionEvent((StudioExplorer) null, root.getCustomActions()[0]));
			}
		};
		action.start();
		ServerConnectionDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j] instanceof ServerConnectionDialog && windows[j].isShowing())
					dialog = (ServerConnectionDialog) windows[j];
		}
		assertEquals("", dialog.hostField.getText());
		assertEquals("10556", dialog.portField.getText());
		dialog.dispose();
		action.join(5000);
		assertFalse(action.isAlive());
	}

	@Test
	public void listedServerShownInDialog() throws Exception {
		startRoot();
		SentinelConnectionProvider provider = SentinelConnectionProviderManager.getSentinelConnectionProvider("");
		provider.addSentinelServer("name", "sid", "dbhost", 4711, false, true, null);

		ServerConnectionDialog dialog = new ServerConnectionDialog("sid");

		assertEquals("dbhost", dialog.hostField.getText());
		assertEquals("4711", dialog.portField.getText());
		dialog.dispose();
	}

	@Test
	public void connectToggleOfAServerNotListedYetLeavesItDisconnected() throws Exception {
		startRoot();
		final ServerConnectionDialog dialog = new ServerConnectionDialog("unlisted");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.onToggleConnect(null);
			}
		});
		assertFalse(dialog.tabbedPane.isEnabledAt(1));
		dialog.dispose();
	}

	private static SentinelRootNode startRoot() {
		Folders.clientBoot(new String[0]);
		MonitorModule module = new MonitorModule();
		module.loaded();
		StudioNode[] top = module.overrideChildren(new ExplorerRootNode(), new StudioNode[0]);
		return (SentinelRootNode) top[top.length - 1];
	}
}
