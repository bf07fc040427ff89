package com.alvino.projectfolders.gui;

import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;
import com.alvino.projectfolders.gui.impl.treenodes.ProjectFolderNode;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The document that lists the items of a project node. Its tool bar lists them again,
 * shows the properties of the selected one's project (of the node's own with none
 * selected), and toggles the list between a column and rows that wrap. It follows the project node selected in
 * the explorer of the node it opened on.
 */
public class ProjectDocument extends PanelDocument {

    private final DefaultListModel items = new DefaultListModel();

    final JList list = new JList(items);

    private StudioNode[] shown = new StudioNode[0];

    private final ExplorerEventHandler explorerListener = new ExplorerEventHandler(this);

    private StudioExplorer explorer;

    public ProjectDocument() {
        setLayout(new BorderLayout());
        JToolBar tools = new JToolBar();
        tools.setFloatable(false);
        addButton(tools).addActionListener(new RefreshActionListener(this));
        addButton(tools).addActionListener(new DetailsActionListener(this));
        addButton(tools).addActionListener(new ToggleActionListener(this));
        add(tools, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        addComponentListener(new ResizeListener(this));
    }

    private static JButton addButton(JToolBar tools) {
        JButton button = new JButton("");
        tools.add(button);
        return button;
    }

    @Override
    public void loadObject(StudioNode node, int nodeIndex) {
        try {
            super.loadObject(node, nodeIndex);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ProjectStore.getInstance().add(this);
        if (explorer == null && node instanceof ProjectFolderNode) {
            explorer = ((ProjectFolderNode) node).getExplorer();
            if (explorer != null) explorer.addExplorerListener(explorerListener);
        }
        refresh();
    }

    @Override
    public void documentClosed() {
        ProjectStore.getInstance().remove(this);
        if (explorer != null) explorer.removeExplorerListener(explorerListener);
    }

    /**
     * Lists the items of the node again.
     */
    void refresh() {
        items.clear();
        if (getNode() == null) return;
        StudioNode[] children = getNode().getChildren(true);
        shown = children != null ? children : new StudioNode[0];
        for (int i = 0; i < shown.length; i++) {
            items.addElement(shown[i].getCaption());
        }
    }

    /**
     * Shows the properties of the selected item's project, or of the project that
     * holds it when it is no project itself.
     */
    void showDetails() {
        int index = list.getSelectedIndex();
        StudioNode node = index < 0 ? getNode() : shown[index];
        if (!(node instanceof ProjectItem)) return;
        ProjectElement project = ((ProjectItem) node).getProject();
        ProjectContainer container = project instanceof ProjectContainer ? (ProjectContainer) project : ProjectLocator.findContainer(node);
        if (container != null) ProjectDialog.showProperties(container, false);
    }

    /**
     * Shows the items in one column, or in rows that wrap at the document's width.
     */
    void toggle() {
        boolean wrap = list.getLayoutOrientation() == JList.VERTICAL;
        list.setLayoutOrientation(wrap ? JList.HORIZONTAL_WRAP : JList.VERTICAL);
        list.setVisibleRowCount(wrap ? -1 : 8);
        adjustLayout();
    }

    /**
     * Shows the project node selected in the explorer.
     */
    void handleNodeEvent(StudioExplorer explorer, DefaultMutableTreeNode treeNode) {
        if (treeNode == null || !(treeNode.getUserObject() instanceof ProjectItem)) return;
        ProjectStore.getInstance().remove(this);
        loadObject((StudioNode) treeNode.getUserObject(), 0);
    }

    void adjustLayout() {
        revalidate();
    }
}
