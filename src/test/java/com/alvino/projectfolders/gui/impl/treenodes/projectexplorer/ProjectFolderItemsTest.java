/*
 * Exercises the popup items of the projects explorer's rows through the running studio. Each item
 * is looked up by action code on the row's StudioNode and run on the event thread, as the menu
 * would run it. The test thread then flushes the event queue and finds the tree rows again.
 * Prompts and error messages are answered from the test thread by polling for a showing
 * JOptionPane. All tests share one launched studio and the ProjectFolderManager singleton, so each
 * works on its own freshly named login profile.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.projectfolders.api.ActionCodes;
import com.alvino.projectfolders.api.DatabaseProject;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ProjectsExplorerNode;
import com.alvino.projectfolders.impl.FileProjectItem;
import com.alvino.projectfolders.impl.ProjectFolderManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The items of the projects explorer's rows, as its popup menus carry them out: a login profile's
 * row makes the profile's project folder, and a folder row adds, refreshes, saves and deletes links.
 */
public class ProjectFolderItemsTest {

    /**
     * Set once in start() and used by every test and helper; the tree and its rows live on the
     * event thread.
     */
    private static StudioExplorer explorer;

    private static InformixDriver driver;

    @BeforeClass
    public static void start() throws Exception {
        StudioLauncher.main(new String[0]);
        driver = new InformixDriver();
        ConnectionManager.registerDriver(driver);
        explorer = StudioApplication.getCurrentWorkspace().getActiveExplorer();
    }

    /**
     * The two calls to ActionCodes.ADD_NEW on the same profile row must yield one folder: the
     * second call adds nothing, and getProfileFolder returns the folder the first call made.
     */
    @Test
    public void addOnAProfileRowMakesItsFolderWhichTheProjectsRootShowsAtOnce() throws Exception {
        LoginProfile profile = profile("made");
        DefaultMutableTreeNode profileRow = profileRow(profile);
        assertNull(folderRow(profile));

        perform(profileRow, ActionCodes.ADD_NEW);
        DatabaseProject folder = ProjectFolderManager.getInstance().findFolder(profile);
        assertNotNull(folder);
        // The folder's row must appear under the projects root with no refresh; folderRow only
        // flushes the event queue.
        assertNotNull(folderRow(profile));

        int folders = ProjectFolderManager.getInstance().getFolders().length;
        perform(profileRow(profile), ActionCodes.ADD_NEW);
        assertEquals(folders, ProjectFolderManager.getInstance().getFolders().length);
        assertSame(folder, ProjectFolderManager.getInstance().getProfileFolder(profile));
    }

    @Test
    public void addOnAFolderRowAsksForALinkAndRefusesAUsedName() throws Exception {
        LoginProfile profile = profile("linked");
        DatabaseProject folder = ProjectFolderManager.getInstance().getProfileFolder(profile);
        DefaultMutableTreeNode folderRow = folderRow(profile);
        explorer.expand(folderRow);

        // The item opens modal prompts on the event thread, so it is only queued here;
        // invokeAndWait would block until the prompts closed, and no one would answer them.
        performLater(folderRow, ActionCodes.ADD_NEW);
        // Two prompts in turn: the link's name, then its value.
        answer("manual");
        answer("http://localhost/manual");
        flush();
        assertEquals(1, folder.getItems().size());
        FileProjectItem link = (FileProjectItem) folder.getItems().get(0);
        assertEquals("manual", link.getName());
        assertEquals("http://localhost/manual", link.getValue());
        // The row is fetched again because the tree under the projects root is built anew after
        // the change, and the old row object may be stale.
        folderRow = folderRow(profile);
        explorer.expand(folderRow);
        assertEquals(1, folderRow.getChildCount());
        assertSame(link, ((DatabaseNode) ((DefaultMutableTreeNode) folderRow.getChildAt(0)).getUserObject()).getProject());

        // A second link with a name already in use: after the name prompt an error message shows
        // instead of the value prompt, and the folder keeps one item.
        performLater(folderRow, ActionCodes.ADD_NEW);
        answer("manual");
        JOptionPane refusal = waitForPane();
        assertEquals(JOptionPane.ERROR_MESSAGE, refusal.getMessageType());
        close(refusal, JOptionPane.OK_OPTION);
        flush();
        assertEquals(1, folder.getItems().size());
    }

    @Test
    public void refreshShowsWhatTheFolderHoldsAndSaveWritesIt() throws Exception {
        LoginProfile profile = profile("saved");
        DatabaseProject folder = ProjectFolderManager.getInstance().getProfileFolder(profile);
        DefaultMutableTreeNode folderRow = folderRow(profile);
        explorer.expand(folderRow);
        ((FileProjectItem) folder).addElement(ProjectFolderManager.getInstance().createLink("script", folder, "file:/tmp/script.sql"));
        assertEquals(0, folderRow.getChildCount());

        // 4 is the code that ProjectsExplorerRefreshTest checks on the refresh item.
        perform(folderRow, 4);
        assertEquals(1, folderRow(profile).getChildCount());

        // The save file must exist and be deleted first, so that reading it afterwards proves
        // ActionCodes.SAVE wrote it again.
        assertTrue(ProjectFolderManager.getInstance().getFile().delete());
        perform(folderRow(profile), ActionCodes.SAVE);
        String saved = new String(Files.readAllBytes(ProjectFolderManager.getInstance().getFile().toPath()), "UTF-8");
        assertTrue(saved.contains("script"));
        assertTrue(saved.contains("file:/tmp/script.sql"));
    }

    @Test
    public void deleteTakesTheLinkOrAllSelectedLinksOutOfTheFolder() throws Exception {
        LoginProfile profile = profile("deleted");
        DatabaseProject folder = ProjectFolderManager.getInstance().getProfileFolder(profile);
        for (int i = 0; i < 3; i++)
            ((FileProjectItem) folder).addElement(ProjectFolderManager.getInstance().createLink("link" + i, folder, ""));
        DefaultMutableTreeNode folderRow = folderRow(profile);
        explorer.expand(folderRow);
        assertEquals(3, folderRow.getChildCount());
        // Remembers which link the first row stands for, so the check after the delete can prove
        // that this link is the one gone.
        Object deleted = ((DatabaseNode) ((DefaultMutableTreeNode) folderRow.getChildAt(0)).getUserObject()).getProject();

        perform((DefaultMutableTreeNode) folderRow.getChildAt(0), ActionCodes.DELETE);
        assertEquals(2, folder.getItems().size());
        assertFalse(folder.getItems().contains(deleted));
        assertEquals(2, folderRow(profile).getChildCount());

        // Refetch the row after the single delete, then select both remaining links so one delete
        // can act on several rows.
        folderRow = folderRow(profile);
        explorer.getTree().setSelectionPaths(new TreePath[] {
            new TreePath(((DefaultMutableTreeNode) folderRow.getChildAt(0)).getPath()),
            new TreePath(((DefaultMutableTreeNode) folderRow.getChildAt(1)).getPath()) });
        final JTree tree = explorer.getTree();
        // Pressing button 3 inside the first selected row with the popup-trigger flag set makes
        // the tree show its popup menu. The assert below checks that the press kept both rows
        // selected.
        final Rectangle row = tree.getPathBounds(tree.getSelectionPaths()[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, row.x + 2, row.y + 2, 1, true, MouseEvent.BUTTON3));
            }
        });
        final JPopupMenu menu = (JPopupMenu) find(SwingUtilities.getWindowAncestor(tree), JPopupMenu.class);
        assertEquals(2, tree.getSelectionCount());
        // Clicks the menu's sixth component on the event thread; afterwards both selected links
        // must be gone from the folder and the tree.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JMenuItem) menu.getComponent(5)).doClick();
            }
        });
        flush();
        assertEquals(0, folder.getItems().size());
        assertEquals(0, folderRow(profile).getChildCount());
    }

    /**
     * Registers a new profile under the Informix driver's short name; each test passes its own
     * name so its folder stays apart from the others.
     */
    private static LoginProfile profile(String name) {
        LoginProfile profile = new LoginProfile(name, driver.getShortDriverName());
        ProfileManager.addProfile(profile);
        return profile;
    }

    /**
     * Returns the explorer root's row that holds the ProjectsExplorerNode, or null if there is
     * none.
     */
    private static DefaultMutableTreeNode projectsExplorer() {
        DefaultMutableTreeNode top = explorer.getRootNode();
        for (int i = 0; i < top.getChildCount(); i++)
            if (((DefaultMutableTreeNode) top.getChildAt(i)).getUserObject() instanceof ProjectsExplorerNode)
                return (DefaultMutableTreeNode) top.getChildAt(i);
        return null;
    }

    /** The profile's row in the projects explorer's list of login profiles. */
    private static DefaultMutableTreeNode profileRow(LoginProfile profile) {
        DefaultMutableTreeNode projects = projectsExplorer();
        explorer.expand(projects);
        DefaultMutableTreeNode list = (DefaultMutableTreeNode) projects.getChildAt(0);
        // Rebuilds the profile list, so that a profile added since it was last expanded has a row.
        // Rows are matched by identity with the LoginProfile.
        explorer.refreshTree(list, 0);
        explorer.expand(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            DefaultMutableTreeNode row = (DefaultMutableTreeNode) list.getChildAt(i);
            if (((ProfileNode) row.getUserObject()).getLoginProfile() == profile) return row;
        }
        return null;
    }

    /** The row of the profile's folder under the projects root, or null. */
    private static DefaultMutableTreeNode folderRow(LoginProfile profile) throws Exception {
        // Flushes first so that tree changes queued by earlier items are in place. Child 1 of the
        // projects explorer is the projects root, and rows are matched by identity with the folder
        // that findFolder returns.
        flush();
        DatabaseProject folder = ProjectFolderManager.getInstance().findFolder(profile);
        DefaultMutableTreeNode projects = projectsExplorer();
        explorer.expand(projects);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) projects.getChildAt(1);
        explorer.expand(root);
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode row = (DefaultMutableTreeNode) root.getChildAt(i);
            if (((DatabaseNode) row.getUserObject()).getProject() == folder) return row;
        }
        return null;
    }

    /** Carries out the node's item with the code, as its popup menu does, and waits for the tree. */
    private static void perform(DefaultMutableTreeNode row, int code) throws Exception {
        performLater(row, code);
        flush();
    }

    /**
     * Selects the row first, since items such as delete act on the explorer's selection.
     */
    private static void performLater(DefaultMutableTreeNode row, int code) {
        explorer.getTree().setSelectionPath(new TreePath(row.getPath()));
        performSelected(row, code);
    }

    /** Carries out the item of the row, which stands in the explorer's selection. */
    private static void performSelected(final DefaultMutableTreeNode row, final int code) {
        final StudioNode node = (StudioNode) row.getUserObject();
        // The action is looked up by code rather than by position. It must be enabled, and it is
        // queued on the event thread, so a modal prompt it opens does not block the test thread.
        // If no action has the code, an AssertionError names it.
        for (int i = 0; i < node.getCustomActions().length; i++) {
            final int index = i;
            if (node.getCustomActions()[i].getCode() == code) {
                assertTrue(node.isActionEnabled(code));
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        node.performCustomAction(new CustomActionEvent(explorer, row, node.getCustomActions()[index]));
                    }
                });
                return;
            }
        }
        throw new AssertionError("no item " + code);
    }

    /**
     * Four empty round trips through invokeAndWait let tasks that queue further tasks run as well,
     * up to four levels deep, before the test reads the tree.
     */
    private static void flush() throws Exception {
        for (int i = 0; i < 4; i++)
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }

    /** Types the text into the prompt that shows and confirms it. */
    private static void answer(String text) throws Exception {
        JOptionPane prompt = waitForPane();
        // Fails if the showing pane is a plain message rather than an input prompt, for example
        // the error for a used name.
        assertTrue(prompt.getWantsInput());
        prompt.setInputValue(text);
        close(prompt, JOptionPane.OK_OPTION);
    }

    /**
     * Setting the pane's value on the event thread closes the dialog that shows it. The loop waits
     * up to 100 × 50 ms = 5 s for it to disappear, so the next waitForPane cannot pick up the same
     * pane.
     */
    private static void close(final JOptionPane pane, final int option) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                pane.setValue(new Integer(option));
            }
        });
        for (int n = 0; n < 100 && pane.isShowing(); n++) Thread.sleep(50);
    }

    /**
     * Polls all showing windows for up to 200 × 50 ms = 10 s and returns the first JOptionPane
     * found in any of them.
     */
    private static JOptionPane waitForPane() throws Exception {
        for (int n = 0; n < 200; n++) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                Component pane = windows[i].isShowing() ? find(windows[i], JOptionPane.class) : null;
                if (pane != null) return (JOptionPane) pane;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no prompt");
    }

    /**
     * Depth-first search in component order; it returns the first component of the type, or null
     * if the container holds none.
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
