/*
 * Adds two profiles and a server group, then runs the manager's multi-object delete on a profile
 * node, the group node and a second profile node, on a thread of its own. The test waits for the
 * dialog, reads the labels shown for its first two rows, unticks the group and confirms. It then
 * checks that the action reports 2, that both profiles are gone and that the group remains.
 */
package com.alvino.ifxstudio.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.explorer.group.ProfileGroupNode;
import com.alvino.ifxstudio.informix.InformixDriver;

import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Deleting login profiles from the explorer asks for them in a dialog that
 * shows each node by its name (a server's) or caption (a group's); only the
 * ticked ones are removed.
 */
public class ProfileDeleteTest
{
	@Test(timeout = 60000)
	public void onlyTheTickedProfilesAreDeleted() throws Exception
	{
		// The folders are set up and the driver registered before any profile is created, which
		// the profile nodes need.
		Folders.clientBoot(new String[0]);
		ConnectionManager.registerDriver(new InformixDriver());
		String driver = new InformixDriver().getShortDriverName();
		LoginProfile first = new LoginProfile("deltest1", driver);
		LoginProfile second = new LoginProfile("deltest2", driver);
		first.setParameterValue(LoginParameters.SERVER_NAME, "srv1");
		second.setParameterValue(LoginParameters.SERVER_NAME, "srv2");
		ProfileManager.addProfile(first);
		ProfileManager.addProfile(second);
		ProfileManager.addServerGroup("deltestgroup");
		// The order puts the group in the middle, so the first two rows shown are the first
		// profile and the group.
		final StudioNode[] nodes = { first.getStudioNode(), new ProfileGroupNode("deltestgroup"), second.getStudioNode() };
		MultiObjectActionProcessor found = null;
		// The manager is found among the registered multi-object processors rather than created,
		// so the registered instance is the one that handles the action.
		MultiObjectActionProcessor[] processors = ActionPool.getMultiObjectActionProcessors();
		for (int i = 0; i < processors.length; i++)
			if (processors[i] instanceof ProfileManager)
				found = processors[i];
		final MultiObjectActionProcessor manager = found;
		// The action shows a modal dialog and returns only when the dialog is closed, so it runs
		// in a future on another thread while this thread works the dialog.
		FutureTask<Integer> deletion = new FutureTask<Integer>(new Callable<Integer>()
		{
			public Integer call()
			{
				return new Integer(manager.performMultiObjectAction(ProfileManager.DELETE_PROFILE_OR_GROUP_ACTION, nodes));
			}
		});
		new Thread(deletion).start();

		final NodeSelectionDialog dialog = waitForDialog();
		final String[] shown = new String[2];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Each row's renderer for column 1 gives the text shown: the server name for a
				// profile and the caption for the group.
				for (int row = 0; row < 2; row++)
					shown[row] = ((JLabel) dialog.table.prepareRenderer(dialog.table.getCellRenderer(row, 1), row, 1)).getText();
				// Unticking row 1 spares the group; the two profile rows stay ticked.
				dialog.nodeModel.setValueAt(Boolean.FALSE, 1, 0);
				// Confirming from the event thread lets the action's thread go on and delete the
				// ticked nodes.
				dialog.onPrimaryAction(null);
			}
		});

		// The action returns 2, the number of ticked nodes. The test waits for it for at most 30
		// seconds.
		assertEquals(2, deletion.get(30, TimeUnit.SECONDS).intValue());
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// The dialog may already be closed by the confirmation, so it is disposed only if
				// it is still displayable.
				if (dialog.isDisplayable())
					dialog.dispose();
			}
		});
		assertEquals("srv1", shown[0]);
		assertEquals("deltestgroup", shown[1]);
		assertNull(ProfileManager.getProfile("deltest1"));
		assertNull(ProfileManager.getProfile("deltest2"));
		assertTrue(ProfileManager.hasServerGroup("deltestgroup"));
	}

	/**
	 * Polls every 100 ms with no limit of its own; the test's 60-second timeout ends the wait.
	 */
	private static NodeSelectionDialog waitForDialog() throws Exception
	{
		while (true)
		{
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof NodeSelectionDialog && windows[i].isShowing())
					return (NodeSelectionDialog) windows[i];
			Thread.sleep(100);
		}
	}
}
