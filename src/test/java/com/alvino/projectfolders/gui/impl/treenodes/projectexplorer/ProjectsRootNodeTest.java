/*
 * Starts the studio, adds a login profile and checks the projects root under the projects
 * explorer. Once getProfileFolder creates the profile's folder, the root lists exactly one more
 * node, and that node carries the profile. Running the folder node's ActionCodes.BROWSE item opens
 * a ProjectDocument for it. Its tools switch the list layout and open a ProjectDialog that shows
 * the folder's id. Selecting the projects root in the tree then makes the document show that root.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.projectfolders.api.ActionCodes;
import com.alvino.projectfolders.api.DatabaseProject;
import com.alvino.projectfolders.gui.ProjectDialog;
import com.alvino.projectfolders.gui.ProjectDocument;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ProjectsExplorerNode;
import com.alvino.projectfolders.impl.ProjectFolderManager;

import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * From the start the explorer's root holds the projects explorer, whose projects root
 * lists a node for the project folder of each login profile that has one; the folder node's open
 * action opens the project document, which then follows the project node selected in the explorer.
 */
public class ProjectsRootNodeTest {

    @Test
    public void projectsRootListsTheFolderOfAProfileWhichOpensInADocument() throws Exception {
        StudioLauncher.main(new String[0]);
        InformixDriver driver = new InformixDriver();
        ConnectionManager.registerDriver(driver);
        LoginProfile profile = new LoginProfile("projects", driver.getShortDriverName());
        ProfileManager.addProfile(profile);
        StudioExplorer explorer = StudioApplication.getCurrentWorkspace().getActiveExplorer();
        DefaultMutableTreeNode top = explorer.getRootNode();
        DefaultMutableTreeNode projects = null;
        for (int i = 0; i < top.getChildCount(); i++)
            if (((DefaultMutableTreeNode) top.getChildAt(i)).getUserObject() instanceof ProjectsExplorerNode)
                projects = (DefaultMutableTreeNode) top.getChildAt(i);
        explorer.expand(projects);
        // Child 1 of the projects explorer row is the projects root; the count taken here is the
        // baseline for the folder that is created next.
        DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) projects.getChildAt(1);
        ProjectsRootNode root = (ProjectsRootNode) rootTreeNode.getUserObject();
        int before = root.getChildren(true).length;

        // The profile has no folder yet, so this call creates one; the root's child count must
        // grow by exactly one.
        DatabaseProject folder = ProjectFolderManager.getInstance().getProfileFolder(profile);

        StudioNode[] folders = root.getChildren(true);
        assertEquals(before + 1, folders.length);
        DatabaseNode node = null;
        for (int i = 0; i < folders.length; i++)
            if (((DatabaseNode) folders[i]).getProject() == folder)
                node = (DatabaseNode) folders[i];
        assertSame(profile, node.getLoginProfile());
        // The caption is the folder's name followed directly by the profile's name, with nothing
        // between them.
        assertEquals(folder.getName() + profile.getProfileName(), node.getCaption());

        StudioAction[] actions = node.getCustomActions();
        for (int i = 0; i < actions.length; i++)
            if (actions[i].getCode() == ActionCodes.BROWSE)
                node.performCustomAction(new CustomActionEvent(explorer, actions[i]));
        StudioDocument[] documents = StudioApplication.getCurrentWorkspace().getDocuments();
        ProjectDocument document = (ProjectDocument) documents[documents.length - 1];
        assertSame(node, document.getNode());
        // Component 0 of the document is its toolbar. Its third button must switch the list in
        // component 1 to horizontal wrap, and its second button opens the ProjectDialog checked
        // below.
        Container tools = (Container) document.getComponent(0);
        ((AbstractButton) tools.getComponent(2)).doClick();
        JList list = (JList) ((Container) ((Container) document.getComponent(1)).getComponent(0)).getComponent(0);
        assertEquals(JList.HORIZONTAL_WRAP, list.getLayoutOrientation());
        ((AbstractButton) tools.getComponent(1)).doClick();
        // Any visible ProjectDialog whose first content component has a label equal to the
        // folder's id counts.
        boolean shown = false;
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            if (windows[i] instanceof ProjectDialog && windows[i].isVisible())
                shown |= labels((Container) ((ProjectDialog) windows[i]).getContentPane().getComponent(0)).contains("|" + folder.getId() + "|");
        assertTrue(shown);

        // Selecting another row in the explorer changes the document's node to that row's node.
        explorer.getTree().setSelectionPath(new TreePath(rootTreeNode.getPath()));
        assertSame(root, document.getNode());
    }

    /**
     * Joins the texts of all labels with '|' on both sides. For example, labels "a" and "12" give
     * "|a|12|", so a search for "|1|" matches only a label that is exactly "1", not "12". Each
     * component of the container must be a JLabel, or the cast fails.
     */
    private static String labels(Container fields) {
        StringBuffer text = new StringBuffer("|");
        for (int i = 0; i < fields.getComponentCount(); i++)
            text.append(((JLabel) fields.getComponent(i)).getText()).append('|');
        return text.toString();
    }
}
