package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.projectfolders.api.ActionCodes;
import com.alvino.projectfolders.gui.impl.treenodes.ProjectFolderNode;
import com.alvino.projectfolders.impl.ProjectFolderManager;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * A login profile in the project explorer: it shows the profile's own explorer node, which its refresh action reloads;
 * its add action makes the profile's project folder, which the projects root then lists.
 */
public class ProfileNode extends ExplorerSettings {

    protected static final StudioAction[] customActions = {refreshAction, addAction};

    private final StudioNode profileNode;

    public ProfileNode(ProjectFolderNode parent, StudioNode profileNode, LoginProfile profile) {
        super(parent, null);
        this.profileNode = profileNode;
        setLoginProfile(profile);
    }

    public String getCaption() {
        return profileNode.getCaption();
    }

    public Icon getIcon(int type) {
        return profileNode.getIcon(type);
    }

    public StudioAction[] getCustomActions() {
        return customActions;
    }

    public boolean allowsChildren() {
        return profileNode.allowsChildren();
    }

    public StudioNode[] getChildren(boolean reload) {
        return profileNode.getChildren(reload);
    }

    public int performCustomAction(CustomActionEvent event) {
        if (event.getActionCode() == ActionCodes.ADD_NEW) {
            ProjectFolderManager.getInstance().getProfileFolder(getLoginProfile());
            return 1;
        }
        if (event.getActionCode() != refreshAction.getCode()) return super.performCustomAction(event);
        SwingUtilities.invokeLater(new ProfileNodeRefreshTask(this));
        return 1;
    }

    /**
     * Reloads the profile's children, then the tree under this node.
     */
    void refreshNode() {
        profileNode.getChildren(true);
        if (getExplorer() == null) return;
        SwingUtilities.invokeLater(new ProfileTreeRefreshTask(this));
    }
}
