/*
 * Drives the explorer tree of a fully started studio the way a user does. The test selects login
 * profile rows, right-clicks the first one and inspects the popup menu that appears. The first
 * test checks that the node's own actions come first, that the load test, database and
 * reference-analysis extensions contribute their items, and that clicking the load test item opens
 * its dialog. The second test checks that deleting two selected profiles goes through the node
 * selection dialog and removes both. The studio, driver and explorer are shared statics set once
 * for the class. Every Swing change happens on the event thread, while the test thread polls for
 * windows.
 */
package com.alvino.ifxstudio.api.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.LoginProfileStudioNode;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioMenuItem;
import com.alvino.ifxstudio.host.NodeSelectionDialog;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.loadtest.LoadTestNodeExtension;
import com.alvino.loadtest.ScenarioOpenDialog;
import com.alvino.shellop.DatabaseNodeExtension;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The explorer's popup of a login profile's row, as the studio joins it: the row's own items,
 * then those of the node extensions that the modules register; with several rows selected,
 * the multi-object actions of the processors that support them all.
 */
public class ExplorerPopupTest {

    /**
     * The current workspace's explorer, which every helper below reads its tree and rows from.
     */
    private static StudioExplorer explorer;

    /**
     * The one registered driver, whose short name gives each test profile its driver.
     */
    private static InformixDriver driver;

    /**
     * Runs once for the class, so both tests share one studio and one registered driver.
     */
    @BeforeClass
    public static void start() throws Exception {
        StudioLauncher.main(new String[0]);
        driver = new InformixDriver();
        ConnectionManager.registerDriver(driver);
        explorer = StudioApplication.getCurrentWorkspace().getActiveExplorer();
    }

    @Test
    public void aProfileRowOffersTheItemsOfItsNodeExtensionsAndAClickReachesThem() throws Exception {
        LoginProfile profile = profile("popup");
        // Passing the profile alone gives a one-element array whose entry is this profile's row.
        DefaultMutableTreeNode[] row = rows(new LoginProfile[] { profile });
        StudioNode node = (StudioNode) row[0].getUserObject();
        JPopupMenu menu = popup(row);
        Vector shown = new Vector();
        // Only studio menu items carry an action; separators and other components are skipped, and
        // the actions keep the menu's order.
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (menu.getComponent(i) instanceof StudioMenuItem) {
                shown.add(((StudioMenuItem) menu.getComponent(i)).getStudioAction());
            }
        }
        // The node's own actions must fill the first places of the menu in their own order, ahead
        // of any extension item.
        for (int i = 0; i < node.getCustomActions().length; i++) {
            assertSame(node.getCustomActions()[i], shown.get(i));
        }
        NodeExtension[] extensions = ExtensionManager.getNodeExtensions();
        StudioAction loadTest = null;
        int found = 0;
        // Two extensions are picked by type. The reference-analysis one is picked by its class
        // name, so this file needs no compile dependency on that module.
        for (int i = 0; i < extensions.length; i++) {
            if (extensions[i] instanceof LoadTestNodeExtension || extensions[i] instanceof DatabaseNodeExtension
                    || extensions[i].getClass().getName().equals("com.alvino.refanalyzer.Module$ReferenceNodeExtender")) {
                found++;
                StudioAction[] actions = extensions[i].getCustomActions(node);
                for (int k = 0; k < actions.length; k++) {
                    // Separator actions may not appear as studio items, so only non-separator
                    // actions must be found in the menu.
                    assertTrue(actions[k].isSeparator() || shown.contains(actions[k]));
                }
                if (extensions[i] instanceof LoadTestNodeExtension) {
                    // The load test extension's first action is the one clicked below, so it must
                    // not be a separator.
                    loadTest = actions[0];
                }
            }
        }
        // All three extensions must be registered, or the checks above would pass without seeing
        // any of them.
        assertEquals(3, found);

        click(item(menu, loadTest));
        // The click is queued, so the test waits up to ten seconds for the dialog to show and then
        // closes it on the event thread.
        dispose((Window) waitFor(ScenarioOpenDialog.class));
    }

    @Test
    public void deleteOfTwoSelectedProfilesGoesToTheProfileManager() throws Exception {
        // Both rows are selected and the first is right-clicked, so the popup offers the actions
        // for a multi-row selection.
        JPopupMenu menu = popup(rows(new LoginProfile[] { profile("popup1"), profile("popup2") }));
        JMenuItem delete = null;
        for (int i = 0; i < menu.getComponentCount(); i++) {
            // The delete item is found by its action code rather than its position; if several
            // items match, the last one is kept.
            if (menu.getComponent(i) instanceof StudioMenuItem && ((StudioMenuItem) menu.getComponent(i))
                    .getStudioAction().getCode() == ProfileManager.DELETE_PROFILE_OR_GROUP_ACTION) {
                delete = (JMenuItem) menu.getComponent(i);
            }
        }
        // The item being enabled shows that delete is offered for the two-row selection.
        assertTrue(delete.isEnabled());

        click(delete);
        NodeSelectionDialog dialog = (NodeSelectionDialog) waitFor(NodeSelectionDialog.class);
        // The dialog's tree shows one row for each of the two selected profiles.
        assertEquals(2, dialog.getTree().getRowCount());
        // The button row sits in the south of the dialog's border layout, and its first button
        // confirms the deletion.
        Container buttons = (Container) ((BorderLayout) dialog.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        click((JButton) buttons.getComponent(0));
        // Waits up to five seconds for the dialog to close after the confirming click.
        for (int n = 0; n < 100 && dialog.isShowing(); n++) Thread.sleep(50);
        // Flushing runs the work the confirmation queued before the profiles are looked up.
        flush();
        assertNull(ProfileManager.getProfile("popup1"));
        assertNull(ProfileManager.getProfile("popup2"));
    }

    /**
     * Registers a new profile with the shared driver so that it shows up under the profile group.
     */
    private static LoginProfile profile(String name) {
        LoginProfile profile = new LoginProfile(name, driver.getShortDriverName());
        ProfileManager.addProfile(profile);
        return profile;
    }

    /** The rows of the profiles under the profile group, read anew. */
    private static DefaultMutableTreeNode[] rows(LoginProfile[] profiles) throws Exception {
        // The root's first child is taken to be the profile group. It is refreshed and expanded on
        // the event thread so that its child rows exist for the profiles just added.
        final DefaultMutableTreeNode group = (DefaultMutableTreeNode) explorer.getRootNode().getChildAt(0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                explorer.refreshTree(group, 0);
                explorer.expand(group);
            }
        });
        DefaultMutableTreeNode[] rows = new DefaultMutableTreeNode[profiles.length];
        // Rows are matched to profiles by identity, so an entry stays null if its profile has no
        // row.
        for (int i = 0; i < group.getChildCount(); i++) {
            DefaultMutableTreeNode row = (DefaultMutableTreeNode) group.getChildAt(i);
            for (int k = 0; k < profiles.length; k++)
                if (((LoginProfileStudioNode) row.getUserObject()).getLoginProfile() == profiles[k]) rows[k] = row;
        }
        return rows;
    }

    /** Selects the rows and right-clicks the first, as a user does; returns the popup shown. */
    private static JPopupMenu popup(DefaultMutableTreeNode[] rows) throws Exception {
        final JTree tree = explorer.getTree();
        final TreePath[] paths = new TreePath[rows.length];
        for (int i = 0; i < rows.length; i++) paths[i] = new TreePath(rows[i].getPath());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tree.setSelectionPaths(paths);
                // The press lands 2 pixels inside the first row's bounds, so the first row is the
                // one clicked.
                Rectangle bounds = tree.getPathBounds(paths[0]);
                // A right-button press with the popup-trigger flag set, the same as a user's
                // right-click.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, bounds.x + 2, bounds.y + 2, 1, true, MouseEvent.BUTTON3));
            }
        });
        // The right-click must not have reduced the selection, or the popup would be the one for
        // fewer rows.
        assertEquals(rows.length, tree.getSelectionCount());
        // Searches the tree's window depth-first for the first popup menu in it.
        return (JPopupMenu) find(SwingUtilities.getWindowAncestor(tree), JPopupMenu.class);
    }

    /**
     * Returns the studio item whose action is that very object; throws an assertion error if none
     * matches.
     */
    private static JMenuItem item(JPopupMenu menu, StudioAction action) {
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (menu.getComponent(i) instanceof StudioMenuItem
                    && ((StudioMenuItem) menu.getComponent(i)).getStudioAction() == action) {
                return (JMenuItem) menu.getComponent(i);
            }
        }
        throw new AssertionError("no item");
    }

    /** Clicks later, since the item may open a modal dialog. */
    private static void click(final javax.swing.AbstractButton button) {
        // invokeLater returns at once, so the test thread is free to poll for the dialog while the
        // click blocks the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Four rounds of empty tasks let work that queues more event-thread work finish before the
     * checks.
     */
    private static void flush() throws Exception {
        for (int i = 0; i < 4; i++)
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }

    private static void dispose(final Window window) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window.dispose();
            }
        });
    }

    /**
     * Polls every 50 ms for up to 200 rounds, which is ten seconds, and returns the first showing
     * window of the type.
     */
    private static Component waitFor(Class type) throws Exception {
        for (int n = 0; n < 200; n++) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
                if (type.isInstance(windows[i]) && windows[i].isShowing()) return windows[i];
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName());
    }

    /**
     * A depth-first search of the children that returns the first component of the type, or null
     * if there is none.
     */
    private static Component find(Container parent, Class type) {
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component child = parent.getComponent(i);
            if (type.isInstance(child)) return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
