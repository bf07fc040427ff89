/*
 * Exercises the login profiles node of the launched application's explorer. Its first custom
 * action is performed on the event thread, the test polls until the connection manager dialog is
 * showing, and then save fills in the form and saves it twice. The save with a group name must
 * create the group in ProfileManager and show the profiles node's first child at a visible row.
 * The save with an empty group must leave the group with no profiles. save relies on collect
 * listing the form's components in container order. The After method disposes every displayable
 * window and removes the frame from the application's workspaces.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/**
 * The new group item of the explorer's login profiles opens the connection
 * manager; a profile saved there with a group name makes the group, shown
 * under the profiles opened empty before, and is moved out of it when saved
 * without one.
 */
public class ProfileGroupTest {

    private StudioFrame frame;

    /**
     * The timeout is the only limit on the polling loop if the dialog never appears.
     */
    @Test(timeout = 60000)
    public void profileSavedWithAGroupMakesTheGroup() throws Exception {
        StudioLauncher.main(new String[0]);
        frame = (StudioFrame) StudioApplication.getCurrentFrame();
        // The explorer root's first child is taken as the login profiles node.
        final DefaultMutableTreeNode profiles = (DefaultMutableTreeNode) frame.explorer.getRootNode().getChildAt(0);
        // invokeLater is used so this thread does not wait for the action and can poll for the
        // dialog while it is open.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.explorer.expand(profiles);
                StudioNode node = (StudioNode) profiles.getUserObject();
                // The node is expanded first, so its children are loaded before its first custom
                // action opens the connection manager.
                node.performCustomAction(new CustomActionEvent(frame.explorer, profiles, node.getCustomActions()[0]));
            }
        });
        ActionController2 dialog;
        // Polls every 100 ms until showing finds the dialog.
        while ((dialog = showing()) == null) {
            Thread.sleep(100);
        }
        save(dialog, "grouptest", "testgroup");
        assertTrue(ProfileManager.hasServerGroup("testgroup"));
        // The saved profile is the group's first profile.
        assertEquals("grouptest", ProfileManager.getProfilesForGroup("testgroup")[0].getProfileName());
        final int[] rows = new int[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.explorer.expand(profiles);
                // getRowForPath returns -1 for a path that is not visible, so a positive row shows
                // the group's node is displayed under the expanded profiles node.
                rows[0] = frame.explorer.getTree().getRowForPath(new TreePath(((DefaultMutableTreeNode) profiles.getChildAt(0)).getPath()));
            }
        });
        assertTrue(rows[0] > 0);

        // Saving the same profile with an empty group must move it out, leaving the group with no
        // profiles.
        save(dialog, "grouptest", "");
        assertEquals(0, ProfileManager.getProfilesForGroup("testgroup").length);
    }

    /** Types the name and the group into the form and presses its save button (new, save, delete). */
    private static void save(final ActionController2 dialog, final String name, final String group) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // all receives every component of the form, in depth-first container order.
                Vector all = new Vector();
                collect(dialog.getContentPane(), all);
                Vector profileButtons = new Vector();
                boolean named = false;
                for (int i = 0; i < all.size(); i++) {
                    Object c = all.get(i);
                    // Only the first text field gets the name, and any later text fields keep
                    // their text.
                    if (c instanceof JTextField && !named) {
                        ((JTextField) c).setText(name);
                        named = true;
                    } else if (c instanceof JComboBox && ((JComboBox) c).isEditable()) {
                        ((JComboBox) c).setSelectedItem(group);
                    } else if (c instanceof AbstractButton
                            && ((AbstractButton) c).getActionListeners().length > 0
                            && ((AbstractButton) c).getActionListeners()[0] instanceof ProfileButtonListener) {
                        // Buttons are kept in form order, so the index used below picks the same
                        // button on each call.
                        profileButtons.add(c);
                    }
                }
                ((AbstractButton) profileButtons.get(1)).doClick();
            }
        });
    }

    /**
     * Flattens the component tree depth first. Combo boxes are added but not entered, so an
     * editable combo's editor field is never taken for the name field.
     */
    private static void collect(Container container, Vector all) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component child = container.getComponent(i);
            all.add(child);
            if (child instanceof Container && !(child instanceof JComboBox)) {
                collect((Container) child, all);
            }
        }
    }

    /**
     * Window.getWindows also lists hidden and disposed windows, so only a showing dialog counts.
     * The method returns null while there is none.
     */
    private static ActionController2 showing() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof ActionController2 && windows[i].isShowing()) {
                return (ActionController2) windows[i];
            }
        }
        return null;
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i].isDisplayable()) {
                        windows[i].dispose();
                    }
                }
            }
        });
        if (frame != null) {
            StudioApplication.getApplication().removeWorkspace(frame);
        }
    }
}
