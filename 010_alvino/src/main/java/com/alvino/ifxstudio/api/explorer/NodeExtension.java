package com.alvino.ifxstudio.api.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;

import javax.swing.Icon;

public interface NodeExtension {
    /**
     * Method is called to check, if the extension is provided for some node
     * @param node which is either asked
     * @return <code>true</code> if this node needs some extantion,
     * otherwise <code>false</code>
     */
    public boolean matchNode(StudioNode node);
    public StudioAction[] getCustomActions(StudioNode node);
    public boolean isActionSupported(StudioNode node, int actionCode);
    public boolean isActionEnabled(StudioNode node, int actionCode);
    public Icon getIcon(StudioNode node, Icon icon, int type);
    /**
     * NodeExtension performs its "custom" action and may set its status.
     * Method return result action code:
     * - {@link StudioAction#ACTION_OK} done
     * - {@link StudioAction#ACTION_FAILED} failed or display message to the user
     * - {@link StudioAction#ACTION_REFRESH} refresh the tree
     * @return action result code
     */
    public int performCustomAction(StudioNode node, CustomActionEvent e);
    public Class getDocumentClass(int type);

}
