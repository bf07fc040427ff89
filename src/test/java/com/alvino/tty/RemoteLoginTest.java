/*
 * Tests the remote terminal login: writing an SSH key pair and loading it back, taking host, port
 * and user from login parameters, and two flows through the login panel built by
 * TtyLoginExtension. The panel tests click a button with invokeLater, because the click opens a
 * modal dialog that would block. They then poll the windows with waitFor until the dialog shows,
 * drive it with invokeAndWait and read results through arrays filled on the event thread.
 * closeWindows runs after each test, so a dialog left open cannot carry over into the next one.
 */
package com.alvino.tty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.shell.ssh.CryptoUtil;
import com.alvino.shellop.ShellOperations;
import com.alvino.shellop.TtyLoginExtension;
import com.jcraft.jsch.JSchException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteLoginTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void keySetupWritesAPairThatReadsBackOnlyWithItsPassPhrase() throws Exception {
		// The key goes into the rule's temporary folder, which JUnit deletes after the test.
		File key = new File(folder.getRoot(), "id_rsa");
		// As the checks below show, this writes the private key under pass phrase secret and a
		// non-empty public key beside it with the .pub suffix.
		KeyDialogs.writeKeyPair(key, "secret", "informix");
		CryptoUtil.verifyKeyFile(key.getPath());
		assertTrue(new File(key.getPath() + ".pub").length() > 0);
		// The right pass phrase loads the key; only the load is under test, so the key is disposed
		// at once.
		CryptoUtil.loadPrivateKey(key.getPath(), "secret").dispose();
		try {
			// A wrong pass phrase must throw JSchException; reaching fail means the key loaded
			// anyway.
			CryptoUtil.loadPrivateKey(key.getPath(), "wrong");
			fail();
		} catch (JSchException expected) {
		}
	}

	@Test
	public void shellLoginIsTakenFromHostAndUser() throws Exception {
		LoginParameters parms = new LoginParameters();
		// A port after a colon is split off: dbhost:2222 gives port 2222 and the login
		// informix@dbhost, without the port.
		parms.setParameterValue(LoginParameters.HOST_NAME, "dbhost:2222");
		parms.setParameterValue(LoginParameters.USER_NAME, "informix");
		ShellOperations.checkParameters(parms);
		assertEquals(2222, ShellOperations.getPort(parms));
		assertEquals("informix@dbhost", ShellOperations.getRemoteLogin(parms));
		// Without a colon the port falls back to 22, the usual SSH port.
		parms.setParameterValue(LoginParameters.HOST_NAME, "dbhost");
		assertEquals(22, ShellOperations.getPort(parms));
		// A user name made only of a blank must be refused by checkLogin; any exception passes.
		parms.setParameterValue(LoginParameters.USER_NAME, " ");
		try {
			ShellOperations.checkLogin(parms);
			fail();
		} catch (Exception expected) {
		}
	}

	@Test(timeout = 60000)
	public void keyButtonBesideKeyGenerationTakesTheChosenKeyAsTheLoginKey() throws Exception {
		final File key = new File(folder.getRoot(), "id_login");
		KeyDialogs.writeKeyPair(key, "", "informix");
		final RemoteLoginPanel panel = (RemoteLoginPanel) new TtyLoginExtension().getComponent();
		// invokeLater rather than invokeAndWait: the click opens a modal file chooser, and waiting
		// for the click would hang this thread until the chooser closed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.browseButton.doClick();
			}
		});
		// waitFor gives null after about ten seconds, which the assertion below turns into a plain
		// failure.
		final JFileChooser chooser = (JFileChooser) waitFor(JFileChooser.class);
		assertTrue(chooser != null);
		// Selecting and approving run on the event thread, as Swing requires, and approving closes
		// the chooser with its approve result.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(key);
				chooser.approveSelection();
			}
		});
		// Filled on the event thread; invokeAndWait returning makes those writes visible to this
		// thread.
		final String[] fields = new String[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fields[0] = panel.keyField.getText();
				fields[1] = panel.keyFileField.getText();
			}
		});
		// The chosen path lands in keyField, and keyFileField stays empty.
		assertEquals(key.getPath(), fields[0]);
		assertEquals("", fields[1]);
	}

	@Test(timeout = 60000)
	public void bottomButtonOffersTheOtherProfilesForTheSettings() throws Exception {
		// The client is booted before ProfileManager is used to add the extra profile.
		Folders.clientBoot(new String[0]);
		final LoginProfile other = new LoginProfile("ttyother", "");
		ProfileManager.addProfile(other);
		final RemoteLoginPanel panel = (RemoteLoginPanel) new TtyLoginExtension().getComponent();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// With the key check box ticked, the test button is expected to bring up a pane
				// listing the other profiles.
				panel.useKeyCheck.doClick();
				panel.testButton.doClick();
			}
		});
		final JOptionPane pane = (JOptionPane) waitFor(JOptionPane.class);
		assertTrue(pane != null);
		final boolean[] offered = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The first JList in the pane holds the profiles; the comparison is by identity,
				// so only the very object added above counts.
				ListModel profiles = ((JList) find(pane, JList.class)).getModel();
				for (int i = 0; i < profiles.getSize(); i++)
					offered[0] |= profiles.getElementAt(i) == other;
				// Setting the value closes the pane as if cancelled, so the button's handler goes
				// on and the test can end.
				pane.setValue(new Integer(JOptionPane.CANCEL_OPTION));
			}
		});
		assertTrue(offered[0]);
	}

	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Window.getWindows also lists windows already disposed, so only displayable ones
				// are disposed.
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					if (windows[i].isDisplayable())
						windows[i].dispose();
			}
		});
	}

	/** The component of the given type in a showing window, polled for ten seconds; null when none comes. */
	private static Component waitFor(Class type) throws Exception {
		// 100 rounds of 100 ms give the ten seconds; windows not showing are skipped, so a
		// component in a closed window is not taken.
		for (int n = 0; n < 100; n++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				Component found = windows[i].isShowing() ? find(windows[i], type) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Depth-first search: the component itself if it matches, else the first match among its
	 * descendants in child order, else null.
	 */
	private static Component find(Component component, Class type) {
		if (type.isInstance(component))
			return component;
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				Component found = find(children[i], type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
