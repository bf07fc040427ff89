/*
 * Launches the application, expands the explorer's first row, which must hold a profile group
 * node, and counts the tree's visible rows. It then opens the connection manager through the File
 * menu item found by FrameMenuTest.item. In one event-thread task it fills the form's first and
 * fifth text fields, clicks the second profile button, hides the dialog and counts the rows again.
 * One more row, with the fifth field's text at row 1, shows that the new profile stands first in
 * the expanded group.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.explorer.group.ProfileGroupNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

/**
 * A profile saved in File › Connection Manager stands at once under the profile group that
 * the explorer shows expanded, also when the group was empty.
 */
public class ProfileSaveTest {

    private StudioFrame frame;

    @Test(timeout = 60000)
    public void savedProfileShowsInTheExpandedGroup() throws Exception {
        StudioLauncher.main(new String[0]);
        frame = (StudioFrame) StudioApplication.getCurrentFrame();
        final JTree tree = frame.explorer.getTree();
        final int[] rows = new int[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Expanding row 0 turns the group's children into rows, and the count taken here
                // is the baseline.
                tree.expandRow(0);
                rows[0] = tree.getRowCount();
            }
        });
        // Row 0 must be the profile group itself, so the row added later belongs to it.
        assertTrue(((DefaultMutableTreeNode) tree.getPathForRow(0).getLastPathComponent()).getUserObject() instanceof ProfileGroupNode);
        // invokeLater is used so this thread is free to poll for the dialog that the menu item
        // opens.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                FrameMenuTest.item(frame, ConnectionDialogAction.class).doClick();
            }
        });
        final ActionController2 dialog = waitForDialog();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Vector fields = new Vector();
                Vector buttons = new Vector();
                // The indexes used below depend on the form's layout order, so reordering the
                // form's fields or buttons changes which field is filled and which button is
                // clicked.
                collect(dialog.getContentPane(), fields, buttons);
                ((JTextField) fields.elementAt(0)).setText("savetest");
                ((JTextField) fields.elementAt(4)).setText("ol_save");
                ((JButton) buttons.elementAt(1)).doClick();
                dialog.setVisible(false);
                // The count is read in the same event-thread task as the click, so the new row
                // must already be in the tree when the save returns.
                rows[1] = tree.getRowCount();
            }
        });
        // Exactly one new row appears, even when the group had no children before the save.
        assertEquals(rows[0] + 1, rows[1]);
        // Row 1 is the group's first child, so the new profile must be listed first.
        assertEquals("ol_save", tree.getPathForRow(1).getLastPathComponent().toString());
    }

    /** The text fields of the form and the buttons bound to the dialog's profile actions, in their order. */
    private static void collect(Container container, Vector fields, Vector buttons) {
        // A text field or a matched button is not searched further, and any other container is
        // entered. This finds fields inside nested panels in depth-first order.
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component child = container.getComponent(i);
            if (child instanceof JTextField) {
                fields.add(child);
            } else if (child instanceof JButton && ((JButton) child).getActionListeners().length > 0
                    && ((JButton) child).getActionListeners()[0] instanceof ProfileButtonListener) {
                buttons.add(child);
            } else if (child instanceof Container) {
                collect((Container) child, fields, buttons);
            }
        }
    }

    /**
     * Polls every 100 ms with no limit of its own, and the test's 60 second timeout stops it.
     */
    private static ActionController2 waitForDialog() throws Exception {
        while (true) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof ActionController2 && windows[i].isShowing()) {
                    return (ActionController2) windows[i];
                }
            }
            Thread.sleep(100);
        }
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
