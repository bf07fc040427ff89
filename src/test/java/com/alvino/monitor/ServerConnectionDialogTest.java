/*
 * Tests the connection dialog of a Sentinel server through its real windows. The new-server action
 * and some dialog constructors block while a window is open, so they run on their own threads. The
 * test thread finds the dialog by polling `Window.getWindows()` and closes any option-pane
 * messages until the thread ends. The tests cover the host and port fields for a new server and
 * for a listed one, the entry made by OK, and the connect toggle of an unlisted server.
 */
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

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The connection dialog of a Sentinel server: the Sentinel root's new-server action opens it for a
 * new server, and for a server that the monitor lists it shows where the server stands. A server
 * entered in it is named by its agent and listed under the root, and the dialog closes.
 */
public class ServerConnectionDialogTest {

	@Test
	public void newServerActionOpensDialogForNewServer() throws Exception {
		final SentinelRootNode root = startRoot();
		// The root's first custom action opens the dialog and does not return while it is showing,
		// so it runs on its own thread.
		Thread action = new Thread() {
			public void run() {
				root.performCustomAction(new CustomActionEvent((StudioExplorer) null, root.getCustomActions()[0]));
			}
		};
		action.start();
		// Waits until the dialog is showing, up to about ten seconds.
		ServerConnectionDialog dialog = showingDialog();
		assertEquals("", dialog.hostField.getText());
		// A new server starts with an empty host and the port field filled with 10556.
		assertEquals("10556", dialog.portField.getText());
		dialog.dispose();
		// Disposing the dialog must let the action return, which the test allows five seconds to
		// do.
		action.join(5000);
		assertFalse(action.isAlive());
	}

	@Test
	public void listedServerShownInDialog() throws Exception {
		startRoot();
		SentinelConnectionProvider provider = SentinelConnectionProviderManager.getSentinelConnectionProvider("");
		// Lists a server under the id "sid" with host "dbhost" and port 4711, the values the
		// dialog must show.
		provider.addSentinelServer("name", "sid", "dbhost", 4711, false, true, null);

		final ServerConnectionDialog[] dialog = new ServerConnectionDialog[1];
		Thread open = new Thread() {
			public void run() {
				// The constructor can show message boxes, so it runs off the test thread, where
				// `closeMessagesUntilDone` can dismiss them.
				dialog[0] = new ServerConnectionDialog("sid");
			}
		};
		open.start();
		closeMessagesUntilDone(open);

		assertEquals("dbhost", dialog[0].hostField.getText());
		assertEquals("4711", dialog[0].portField.getText());
		dialog[0].dispose();
	}

	@Test
	public void serverEnteredInDialogListedUnderRoot() throws Exception {
		final SentinelRootNode root = startRoot();
		int before = root.getChildren(false).length;
		Thread action = new Thread() {
			public void run() {
				root.performCustomAction(new CustomActionEvent((StudioExplorer) null, root.getCustomActions()[0]));
			}
		};
		action.start();
		final ServerConnectionDialog shown = showingDialog();
		// The fields are filled and OK is clicked on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown.hostField.setText("localhost");
				shown.portField.setText("4712");
				shown.nameField.setText("entered");
				shown.okButton.doClick();
			}
		});
		closeMessagesUntilDone(action);
		// One more server is listed under the root.
		assertEquals(before + 1, root.getChildren(true).length);
		// The dialog sets `serverName` after OK, and that name looks up the entry with the entered
		// name, host and port.
		ListEntry entry = Messages.getInstance().getEntry(shown.serverName);
		assertEquals("entered", entry.getName());
		assertEquals("localhost", entry.getHost());
		assertEquals(4712, entry.getPort());
	}

	/**
	 * Polls every 100 ms, up to 100 times, for a showing connection dialog. It returns null on
	 * timeout, so the caller then fails on a NullPointerException.
	 */
	private static ServerConnectionDialog showingDialog() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j] instanceof ServerConnectionDialog && windows[j].isShowing())
					return (ServerConnectionDialog) windows[j];
		}
		return null;
	}

	/** Waits for thread to end, closing the messages it shows: the agent stand-in tells none of a server's settings. */
	private static void closeMessagesUntilDone(Thread thread) throws Exception {
		// Joins in 100 ms steps, up to 100 times. After each step it disposes any showing JDialog
		// whose content pane starts with a JOptionPane, then asserts that the thread has ended.
		for (int i = 0; i < 100 && thread.isAlive(); i++) {
			thread.join(100);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j] instanceof JDialog && windows[j].isShowing()
						&& ((JDialog) windows[j]).getContentPane().getComponent(0) instanceof JOptionPane)
					windows[j].dispose();
		}
		assertFalse(thread.isAlive());
	}

	@Test
	public void connectToggleOfAServerNotListedYetLeavesItDisconnected() throws Exception {
		startRoot();
		// This constructor is called on the test thread: an id that is not listed leads to no
		// blocking step here.
		final ServerConnectionDialog dialog = new ServerConnectionDialog("unlisted");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The toggle runs on the event thread, like a button click would.
				dialog.onToggleConnect(null);
			}
		});
		// The tab at index 1 stays disabled, so no connection was made.
		assertFalse(dialog.tabbedPane.isEnabledAt(1));
		dialog.dispose();
	}

	/**
	 * Boots the folders, loads a fresh module and returns the Sentinel root, which is the last
	 * child added under the explorer root.
	 */
	private static SentinelRootNode startRoot() {
		Folders.clientBoot(new String[0]);
		MonitorModule module = new MonitorModule();
		module.loaded();
		StudioNode[] top = module.overrideChildren(new ExplorerRootNode(), new StudioNode[0]);
		return (SentinelRootNode) top[top.length - 1];
	}
}
