/*
 * Starts the studio, registers one more login profile and checks that the projects explorer's
 * profile list builds one child per profile known to ProfileManager. The list is the first child
 * of the ProjectsExplorerNode found among the explorer root's rows. The newly added profile is
 * expected as the last child.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ProjectsExplorerNode;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class ProfileListNodeTest {

    @Test
    public void listsOneNodeForEachLoginProfile() throws Exception {
        // Launching the studio creates the workspace and active explorer that the rest of the test
        // walks.
        StudioLauncher.main(new String[0]);
        InformixDriver driver = new InformixDriver();
        ConnectionManager.registerDriver(driver);
        LoginProfile profile = new LoginProfile("server", driver.getShortDriverName());
        ProfileManager.addProfile(profile);
        DefaultMutableTreeNode top = StudioApplication.getCurrentWorkspace().getActiveExplorer().getRootNode();
        ProfileListNode list = null;
        for (int i = 0; i < top.getChildCount(); i++) {
            Object node = ((DefaultMutableTreeNode) top.getChildAt(i)).getUserObject();
            // The list stays null if no root row holds a ProjectsExplorerNode; getChildren(false)
            // is used here only to reach the list node.
            if (node instanceof ProjectsExplorerNode) list = (ProfileListNode) ((ProjectsExplorerNode) node).getChildren(false)[0];
        }

        // getChildren(true) builds the children after the new profile was added, so the count must
        // match ProfileManager's.
        StudioNode[] nodes = list.getChildren(true);

        assertEquals(ProfileManager.getAllProfiles().length, nodes.length);
        // The new profile was added last, so its node is expected at the end of the list, with the
        // same caption and LoginProfile.
        assertEquals(profile.getStudioNode().getCaption(), nodes[nodes.length - 1].getCaption());
        assertEquals(profile, ((ProfileNode) nodes[nodes.length - 1]).getLoginProfile());
    }
}
