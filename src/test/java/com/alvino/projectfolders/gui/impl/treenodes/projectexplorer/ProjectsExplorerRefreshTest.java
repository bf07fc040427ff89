/*
 * Runs the first popup item of two rows of the projects explorer: the explorer's own row and a
 * login profile's row. The test then checks that the tree under each row was rebuilt. refresh()
 * asserts that this first item carries code 4, calls it directly and then flushes the event queue
 * twice.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ProjectsExplorerNode;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The refresh item of the projects explorer's popup menu, on the explorer's own row and on a
 * login profile's row, builds the tree under the row again.
 */
public class ProjectsExplorerRefreshTest {

    @BeforeClass
    public static void start() throws Exception {
        StudioLauncher.main(new String[0]);
    }

    @Test
    public void refreshOfTheProjectsExplorerBuildsItsRowsAgain() throws Exception {
        DefaultMutableTreeNode projects = projectsExplorer();
        StudioExplorer explorer = StudioApplication.getCurrentWorkspace().getActiveExplorer();
        explorer.expand(projects);
        // The old first child is kept, so the check after the refresh can show that it was
        // replaced by a new row, not reused.
        Object before = projects.getChildAt(0);

        refresh(explorer, projects);

        // After the rebuild the explorer row has its two children again: the profile list first,
        // then the projects root.
        assertEquals(2, projects.getChildCount());
        assertNotSame(before, projects.getChildAt(0));
        assertEquals(ProfileListNode.class, ((DefaultMutableTreeNode) projects.getChildAt(0)).getUserObject().getClass());
    }

    @Test
    public void refreshOfAProfileBuildsTheTreeUnderItAgain() throws Exception {
        DefaultMutableTreeNode projects = projectsExplorer();
        InformixDriver driver = new InformixDriver();
        ConnectionManager.registerDriver(driver);
        ProfileManager.addProfile(new LoginProfile("refreshed", driver.getShortDriverName()));
        StudioExplorer explorer = StudioApplication.getCurrentWorkspace().getActiveExplorer();
        explorer.expand(projects);
        DefaultMutableTreeNode list = (DefaultMutableTreeNode) projects.getChildAt(0);
        // Rebuilds the list so the profile added just above has a row; being added last, it is the
        // last child.
        explorer.refreshTree(list, 0);
        DefaultMutableTreeNode profile = (DefaultMutableTreeNode) list.getChildAt(list.getChildCount() - 1);
        // Before the refresh the profile row has one child; the refresh rebuilds it and leaves
        // none.
        assertEquals(1, profile.getChildCount());

        refresh(explorer, profile);

        assertEquals(0, profile.getChildCount());
    }

    private static DefaultMutableTreeNode projectsExplorer() {
        DefaultMutableTreeNode top = StudioApplication.getCurrentWorkspace().getActiveExplorer().getRootNode();
        for (int i = 0; i < top.getChildCount(); i++)
            if (((DefaultMutableTreeNode) top.getChildAt(i)).getUserObject() instanceof ProjectsExplorerNode)
                return (DefaultMutableTreeNode) top.getChildAt(i);
        return null;
    }

    private static void refresh(StudioExplorer explorer, DefaultMutableTreeNode treeNode) throws Exception {
        StudioNode node = (StudioNode) treeNode.getUserObject();
        StudioAction[] actions = node.getCustomActions();
        // The refresh item must be the first action, with code 4, on both kinds of row that the
        // tests use.
        assertEquals(4, actions[0].getCode());
        // The action is called on the test thread; the two empty invokeAndWait calls then let the
        // tree updates it queued run on the event thread.
        node.performCustomAction(new CustomActionEvent(explorer, treeNode, actions[0]));
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }
}
