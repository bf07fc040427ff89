/*
 * Starts the studio, adds a login profile and clicks the frame's Connection Manager menu item. It
 * then polls the open windows until an ActionController2 dialog shows. The first JList found in
 * that dialog must list every profile in ProfileManager with none selected. After each test, all
 * displayable windows are disposed and the frame's workspace is removed.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixDriver;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The window's File › Connection Manager opens the login profiles, none selected when the
 * explorer's selection is no database object.
 */
public class ConnectionMenuTest {

    private StudioFrame frame;

    @Test(timeout = 60000)
    public void connectionManagerOpensTheLoginProfiles() throws Exception {
        start();
        // Adding a profile means the list cannot be empty.
        ProfileManager.addProfile(new LoginProfile("menutest", new InformixDriver().getShortDriverName()));
        click(FrameMenuTest.item(frame, ConnectionDialogAction.class));
        final ActionController2 dialog = waitForDialog();
        final JList[] list = new JList[1];
        // The list is looked up on the event thread, and the dialog is hidden there once found.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                list[0] = (JList) find(dialog, JList.class);
                dialog.setVisible(false);
            }
        });
        // The list size must match the profile count, which includes the profile added above.
        assertEquals(ProfileManager.getAllProfiles().length, list[0].getModel().getSize());
        assertEquals(-1, list[0].getSelectedIndex());
    }

    private void start() throws Exception {
        StudioLauncher.main(new String[0]);
        frame = (StudioFrame) StudioApplication.getCurrentFrame();
    }

    private static void click(final JMenuItem item) {
        assertNotNull(item);
        // invokeLater returns at once, so the test thread is free to poll for the dialog while the
        // click runs.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
    }

    private static ActionController2 waitForDialog() throws Exception {
        Window dialog;
        // Polls every 100 ms with no limit of its own; the test's 60-second timeout bounds the
        // wait.
        while ((dialog = showing(ActionController2.class)) == null) {
            Thread.sleep(100);
        }
        return (ActionController2) dialog;
    }

    private static Window showing(Class type) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            // Only a showing window counts, so hidden or disposed windows of the same class are
            // skipped.
            if (type.isInstance(windows[i]) && windows[i].isShowing()) {
                return windows[i];
            }
        }
        return null;
    }

    /**
     * Searches depth-first and returns the first component of the type, checking each child before
     * searching inside it.
     */
    private static Component find(Container container, Class type) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component child = container.getComponent(i);
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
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
        // frame is null when start() failed before setting it.
        if (frame != null) {
            StudioApplication.getApplication().removeWorkspace(frame);
        }
    }
}
