/*
 * Starts the whole studio once and then tests the licence dialog BuildFlags from the test thread.
 * Each test opens the dialog by clicking the Tools menu item whose action has a given class name.
 * open polls until that item exists, clicks it on the event thread, then polls again until a
 * BuildFlags window is showing. Changes to Swing components are made through invokeAndWait, so
 * their listeners have run before the assertions read the state. Each test has a 60-second
 * timeout, which also limits these open-ended polling loops.
 */
package ags.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.config.features.ServerNode;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ProgressDialog;
import com.alvino.ifxstudio.util.SpinEditField;
import com.alvino.monitor.ListEntry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.CellRendererPane;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The licence dialog, opened from the items the start puts in the Tools menu: its
 * licence page keeps a typed or imported key refused, its server page lists the Sentinel servers.
 */
public class BuildFlagsTest {

    @BeforeClass
    public static void start() throws Exception {
        // main runs with no arguments; open relies on it having built the current workspace with
        // its Tools menu.
        StudioLauncher.main(new String[0]);
        // Catching ExceptionInInitializerError lets the class setup go on when the constructor
        // fails in that way.
        try {
            // the engine's empty feature set stops at Feature's blank default date; the
            // manager stands registered from then on, without a feature set
            new LicenseManager();
        } catch (ExceptionInInitializerError blankDate) {
        }
    }

    @Test(timeout = 60000)
    public void theMenuItemOpensTheFeaturesAndATypedKeyIsRefused() throws Exception {
        // ModeAction must open a modal dialog on the features page.
        BuildFlags dialog = open("ags.config.ModeAction");
        assertTrue(dialog.isModal());
        assertEquals(BuildFlags.PAGE_FEATURES, dialog.pages.getSelectedIndex());

        dialog.keyField.setText("AAAA-BBBB-CCCC");
        // refreshKey stores the typed key in the current record, even though the manager then
        // reports the key as invalid and inactive.
        dialog.refreshKey();
        assertEquals("AAAA-BBBB-CCCC", LicenseManager.getCurrentRecord().getKey());
        assertFalse(dialog.manager.isValidKey());
        assertFalse(dialog.manager.isActive());
    }

    @Test(timeout = 60000)
    public void theServerPageListsTheSentinelServers() throws Exception {
        // A server is registered before the dialog opens, so the server page has one entry to
        // list.
        SentinelManager.register(new ListEntry("id", "sentinel", "localhost", 1, "", false));
        BuildFlags dialog = open("app.strings.ConfigLevel4Action");
        assertEquals(BuildFlags.PAGE_SERVERS, dialog.pages.getSelectedIndex());
        DefaultMutableTreeNode root = dialog.primaryView.getRootNode();
        // The tree can fill after the dialog appears, so the test polls until the root has a
        // child; the timeout ends the test if it never gets one.
        while (root == null || root.getChildCount() == 0) {
            Thread.sleep(100);
            root = dialog.primaryView.getRootNode();
        }
        // The user object of the first child must be a ServerNode with the registered server's
        // name.
        ServerNode node = (ServerNode) ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject();
        assertEquals("sentinel", node.getServer().getName());
    }

    @Test(timeout = 60000)
    public void theServerPageEntersNoLicenceWithoutAConnectedServer() throws Exception {
        final BuildFlags dialog = open("app.strings.ConfigLevel4Action");
        // onEdit runs on the event thread with a null event and must leave settingsChanged false.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog.onEdit(null);
            }
        });
        assertFalse(dialog.settingsChanged);
    }

    @Test(timeout = 60000)
    public void anImportedLicenceThatTheCheckRefusesIsNotTaken() throws Exception {
        BuildFlags dialog = open("app.strings.ConfigLevel3Action");
        // ConfigLevel3Action must select the page at index 3.
        assertEquals(3, dialog.pages.getSelectedIndex());
        File file = File.createTempFile("licence", ".txt");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write("AAAA-BBBB-CCCC");
        writer.close();
        // The record count taken before the import is the baseline that a refused import must not
        // change.
        int records = LicenseManager.getRecords().length;

        // The result is reported in a message dialog; the loop waits for any showing JDialog whose
        // first content component is a JOptionPane, then disposes of it.
        BuildFlags.processFiles(dialog, new File[] { file }, new ProgressDialog(dialog, "", false));
        JDialog message = null;
        while (message == null) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof JDialog && windows[i].isShowing()
                        && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
                    message = (JDialog) windows[i];
                }
            }
        }
        message.dispose();
        assertEquals(records, LicenseManager.getRecords().length);
        assertFalse(dialog.recordChanged);
    }

    @Test(timeout = 60000)
    public void theReminderCheckBoxTurnsTheLeadDaysOnAndOff() throws Exception {
        BuildFlags dialog = open("app.strings.ConfigLevel3Action");
        // The cast only works if ConfigLevel3Action selects a ReminderSettingsPanel.
        final ReminderSettingsPanel page = (ReminderSettingsPanel) dialog.pages.getSelectedComponent();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The first click must disable the interval field and the second must enable it
                // again.
                page.reminderCheckBox.doClick();
            }
        });
        assertFalse(page.intervalField.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                page.reminderCheckBox.doClick();
            }
        });
        assertTrue(page.intervalField.isEnabled());
    }

    @Test(timeout = 60000)
    public void theServerPageCheckBoxTurnsTheLeadDaysOnAndOff() throws Exception {
        BuildFlags dialog = open("app.strings.ConfigLevel4Action");
        // The check box and the spin field are the first of each type found in secondaryView.
        final JCheckBox box = (JCheckBox) find(dialog.secondaryView, JCheckBox.class);
        Component days = find(dialog.secondaryView, SpinEditField.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                box.doClick();
            }
        });
        assertFalse(days.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                box.doClick();
            }
        });
        assertTrue(days.isEnabled());
    }

    /** The first component of the given type under the container, table cells left out. */
    private static Component find(Container container, Class type) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component child = container.getComponent(i);
            // Search is depth-first in component order: a child's subtree is searched before its
            // later siblings, a matching child is returned without looking inside it, and null
            // means there is no match anywhere.
            Component found = type.isInstance(child) ? child
                    : child instanceof Container && !(child instanceof CellRendererPane) ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the Tools menu item of the given action and waits for the dialog. */
    private static BuildFlags open(String actionClass) throws Exception {
        // A one-slot array lets the anonymous Runnable read the item that the loop finds.
        final JMenuItem[] item = new JMenuItem[1];
        // Polls every 100 ms until the Tools menu holds an item with a matching action class; if
        // several match in one pass, the last one wins.
        while (item[0] == null) {
            Thread.sleep(100);
            JMenu tools = StudioApplication.getCurrentWorkspace().getTopMenuItem("");
            for (int i = 0; tools != null && i < tools.getItemCount(); i++) {
                JMenuItem candidate = tools.getItem(i);
                if (candidate != null && candidate.getAction() != null
                        && candidate.getAction().getClass().getName().equals(actionClass)) {
                    item[0] = candidate;
                }
            }
        }
        // invokeLater is used instead of invokeAndWait because showing a modal dialog would block
        // that call until the dialog closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                item[0].doClick();
            }
        });
        // The only way out is the return; the test timeout stops the loop if no dialog appears.
        while (true) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof BuildFlags && windows[i].isShowing()) {
                    return (BuildFlags) windows[i];
                }
            }
        }
    }

    @After
    public void closeWindows() {
        // Disposing of every BuildFlags window after each test stops open from returning a dialog
        // left over from an earlier test.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof BuildFlags) {
                windows[i].dispose();
            }
        }
    }
}
