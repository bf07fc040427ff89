package com.alvino.projectfolders.gui;

import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The document that lists the items of a project node.
 */
public class ProjectDocument extends PanelDocument {

    private final DefaultListModel items = new DefaultListModel();

    private final JList list = new JList(items);

    public ProjectDocument() {
        setLayout(new BorderLayout());
        add(new JScrollPane(list), BorderLayout.CENTER);
        addComponentListener(new ResizeListener(this));
    }

    @Override
    public void loadObject(StudioNode node, int nodeIndex) {
        try {
            super.loadObject(node, nodeIndex);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ProjectStore.getInstance().add(this);
        refresh();
    }

    @Override
    public void documentClosed() {
        ProjectStore.getInstance().remove(this);
    }

    /**
     * Lists the items of the node again.
     */
    void refresh() {
        items.clear();
        if (getNode() == null) return;
        StudioNode[] children = getNode().getChildren(true);
        for (int i = 0; children != null && i < children.length; i++) {
            items.addElement(children[i].getCaption());
        }
    }

    /**
     * Shows the project node selected in the explorer.
     */
    void handleNodeEvent(StudioExplorer explorer, DefaultMutableTreeNode treeNode) {
        if (treeNode == null || !(treeNode.getUserObject() instanceof StudioNode)) return;
        ProjectStore.getInstance().remove(this);
        loadObject((StudioNode) treeNode.getUserObject(), 0);
    }

    void adjustLayout() {
        revalidate();
    }
}
