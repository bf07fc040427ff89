/*
 * Reacts to explorer tree events for a StudioFrame: when the workspace's properties node is
 * populated it loads that node's object into the properties document, and when a node is selected
 * it updates the frame's state for that node. If the properties tab is showing, selecting a
 * different node also opens, queues and shows its properties. Only nodePopulating and nodeChanged
 * do anything; the other listener callbacks are empty.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.ExplorerListener;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

class ExplorerEventHandler implements ExplorerListener {

    /**
     * Creates a new <code>ExplorerEventHandler</code> instance.
     *
     * @param ignore a <code>StudioFrame</code> value
     */
    ExplorerEventHandler(StudioFrame ignore) {
        studio = ignore;
    }

    /**
     * Only the node equal to the properties document's own node is loaded. Any load failure is
     * printed and swallowed, so populating the tree carries on.
     */
    public void nodePopulating(StudioExplorer explorer, DefaultMutableTreeNode node) {
        StudioDocument doc = explorer.getWorkspace().getPropertiesDocument();
        StudioNode propsNode = doc.getNode();

        Object userObj = node.getUserObject();
        if (userObj instanceof StudioNode) {
            StudioNode sn = (StudioNode)userObj;
            if (sn.equals(propsNode))
                try {
                    doc.loadObject(sn, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public void nodeExpanding(StudioExplorer studioExplorer, DefaultMutableTreeNode s) { }
    public void popupMenuItemSelected(StudioExplorer s, DefaultMutableTreeNode c, StudioAction studioAction) { }
    public void toolbarItemSelected(StudioExplorer s, DefaultMutableTreeNode c, StudioAction studioAction) { }
    public void nodeMenuBuilt(StudioExplorer s, DefaultMutableTreeNode n, JPopupMenu m) { }

    /**
     * This method will be invoked when a tree node has been
     * selected within the explorer.  If there is no node
     * selected at this moment the operation will be a no-op.
     *
     * @param explorer studio explorer that triggered this event.
     * @param s node that has been selected.
     */
    public void nodeChanged(StudioExplorer explorer, DefaultMutableTreeNode s) {
        // With the properties tab in front, picking a node other than the one already selected
        // opens its properties, queues it and refreshes the view. Picking the same node again only
        // updates its state and details.
        if (studio.tabs.getSelectedComponent() instanceof PropertiesManager) {
            // The parameter is already typed as StudioExplorer, so this returns only when explorer
            // is null.
            if (!(explorer instanceof StudioExplorer))
                return;

            // A null node, or one whose user object is not a StudioNode, leaves everything
            // unchanged.
            Object userObj = (s != null ? s.getUserObject() : null);
            if (userObj instanceof StudioNode) {
                StudioNode sn = (StudioNode)userObj;

                if (!sn.equals(StudioFrame.getSelectedNode(studio))) {
                    studio.invokeObjectProperties(sn);
                    studio.propertyQueue.putOnQueueNonUnique(sn);
                    studio.refreshView();
                }

                StudioFrame.updateNodeState(studio, sn);
                StudioFrame.updateNodeDetails(studio, sn);
            }
            return;
        }

        // On any other tab, selecting a node only updates its state.
        Object userObj = (s != null ? s.getUserObject() : null);
        if (userObj instanceof StudioNode) {
            StudioNode sn = (StudioNode)userObj;
            StudioFrame.updateNodeState(studio, sn);
        }
    }

    private final StudioFrame studio;
}
