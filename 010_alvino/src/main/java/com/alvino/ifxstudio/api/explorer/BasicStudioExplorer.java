/*
 * Shows a tree of StudioNode objects inside DefaultMutableTreeNodes, with a tool bar above and a
 * status label below. Children are read lazily: populate wraps each child of a node's StudioNode
 * and gives any child that allows children an empty placeholder, and the populated list records
 * which tree nodes were read, so nodeWillExpand reads only unread nodes while refreshTree forces a
 * fresh read. Node events reach the StudioNode through sendNodeEvent. Explorer listeners are
 * called last-registered first. Popup menus combine node, node extension and multi-object
 * processor actions, and each chosen item is routed back to the owner that enabled it.
 */
package com.alvino.ifxstudio.api.explorer;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StatusUpdator;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.tree.StudioTreeCellRenderer;
import com.alvino.ifxstudio.ui.status.AnimatedStatusLabel;
import com.alvino.ifxstudio.ui.status.IconAnimation;
import com.alvino.ifxstudio.util.FilterDialog;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The explorer of a workspace: a tree of StudioNodes whose children are read
 * when a node is first expanded, a tool bar and a status line. Node events
 * (expanding, selection, double click, popup) go to the node and to the
 * explorer listeners; explorer extensions may replace nodes and children.
 */
public class BasicStudioExplorer extends JPanel implements StudioExplorer, StatusUpdator {

    /**
     * Starts with a root that has no user object, so nothing is read until setRoot gives it a
     * StudioNode.
     */
    private final DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode());
    private final JTree tree = new JTree(model);
    private final JToolBar toolBar = new JToolBar();
    private final AnimatedStatusLabel statusLabel = new AnimatedStatusLabel();
    private final EventListenerList listeners = new EventListenerList();
    /**
     * ExplorerExtensions in registration order, with no duplicates because addExtension checks
     * contains; populate applies every matching one in this order.
     */
    private final Vector extensions = new Vector();
    /**
     * Holds only non-null values, since Hashtable rejects null values; putProperty turns a null
     * into a removal.
     */
    private final Hashtable properties = new Hashtable();
    /**
     * Tree nodes whose children have been read. Lookup is by identity, because
     * DefaultMutableTreeNode keeps Object.equals. setRoot clears it, refreshTree removes one
     * entry, and populate adds one.
     */
    private final Vector populated = new Vector();
    /**
     * Status texts that were shown before each pushText, restored in reverse order by popStatus.
     */
    private final Stack statusTexts = new Stack();
    private StudioWorkspace workspace;
    private boolean blockFocusChange;

    public BasicStudioExplorer() {
        this(null);
    }

    /**
     * The workspace may be null, as with the no-argument constructor, until setWorkspace is
     * called.
     */
    public BasicStudioExplorer(StudioWorkspace workspace) {
        super(new BorderLayout());
        this.workspace = workspace;
        toolBar.setFloatable(false);
        tree.setRootVisible(false);
        // The root is hidden, so handles on the top-level rows are the only way to expand them.
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new StudioTreeCellRenderer(this));
        // Fires before the tree expands, so the children are read and inserted before the
        // expansion is drawn.
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent e) {
                nodeWillExpand((DefaultMutableTreeNode) e.getPath().getLastPathComponent());
            }

            public void treeWillCollapse(TreeExpansionEvent e) {
            }
        });
        // The node event is sent only for a StudioNode, but the listeners are told even when the
        // selection was cleared, and then they receive a null tree node.
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                StudioNode node = getSelectedNode();
                if (node != null) {
                    sendNodeEvent(node, NodeEvent.NODE_SELECTED, getSelectedTreeNode());
                }
                Object[] l = listeners.getListenerList();
                // EventListenerList stores class/listener pairs, so l[j + 1] is the listener;
                // stepping down by two calls the last-registered listener first.
                for (int j = l.length - 2; j >= 0; j -= 2) {
                    ((ExplorerListener) l[j + 1]).nodeChanged(BasicStudioExplorer.this, getSelectedTreeNode());
                }
            }
        });
        tree.addKeyListener(new BasicStudioExplorer$5(this));
        tree.addMouseMotionListener(new BasicStudioExplorer$6(this));
        tree.addMouseListener(new BasicStudioExplorer$7(this));
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(tree), BorderLayout.CENTER);
        statusLabel.setText(" ");
        add(statusLabel, BorderLayout.SOUTH);
        // Runs last, once the tree, tool bar and status label are in place.
        ExtensionManager.explorerCreated(this);
    }

    public void setRoot(DefaultMutableTreeNode rootNode) {
        // Entries for the old tree are dropped; without this, reused tree nodes would count as
        // already read.
        populated.clear();
        model.setRoot(rootNode);
        if (rootNode.getUserObject() instanceof StudioNode) {
            sendNodeEvent((StudioNode) rootNode.getUserObject(), NodeEvent.NODE_CREATED, rootNode);
        }
        // Passing false lets the node return its children without forcing a reload.
        populate(rootNode, false);
        // populate changes children directly, without model events, so the whole model has to be
        // reloaded for the tree to show them.
        model.reload();
    }

    public void reset() {
        // Reuses the current root. Its old children get NODE_DESTROYED and are replaced, so every
        // deeper level is read again on expansion.
        setRoot(getRootNode());
    }

    public StatusUpdator getStatusUpdator() {
        return this;
    }

    public void pushText(String text) {
        // The current text is saved first, so a matching popStatus brings it back; nested pushes
        // unwind in order.
        statusTexts.push(statusLabel.getText());
        statusLabel.setText(text);
    }

    public void pushStatus(Class owner, final IconAnimation animation) {
        pushText(animation.text);
        // Only an animation with at least one frame becomes the label content; otherwise only its
        // text is shown.
        if (animation.frames != null && animation.frames.length > 0) {
            statusLabel.setContent(animation);
        }
    }

    public void popStatus() {
        // Content and icon are always cleared. The text is restored only when a push is pending,
        // so an extra pop keeps the current text.
        statusLabel.setContent(null);
        statusLabel.setIcon(null);
        if (!statusTexts.isEmpty()) {
            statusLabel.setText((String) statusTexts.pop());
        }
    }

    public String getTabTitle() {
        return getName();
    }

    public JTree getTree() {
        return tree;
    }

    public void addExplorerListener(ExplorerListener l) {
        listeners.add(ExplorerListener.class, l);
    }

    public void removeExplorerListener(ExplorerListener l) {
        listeners.remove(ExplorerListener.class, l);
    }

    public DatabaseObject getNodeObject(DefaultMutableTreeNode node) {
        // Returns null for a null tree node and for any user object that is not a DatabaseObject,
        // such as a placeholder.
        Object o = node == null ? null : node.getUserObject();
        return o instanceof DatabaseObject ? (DatabaseObject) o : null;
    }

    public StudioWorkspace getWorkspace() {
        return workspace;
    }

    public void setWorkspace(StudioWorkspace workspace) {
        this.workspace = workspace;
    }

    public StudioNode getSelectedNode() {
        DefaultMutableTreeNode node = getSelectedTreeNode();
        Object o = node == null ? null : node.getUserObject();
        return o instanceof StudioNode ? (StudioNode) o : null;
    }

    private DefaultMutableTreeNode getSelectedTreeNode() {
        TreePath path = tree.getSelectionPath();
        return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    public void objectSelected(StudioNode node) {
        // The search covers only levels that have been read. A node under an unread parent sits
        // beyond a placeholder, is not found, and the selection stays unchanged.
        DefaultMutableTreeNode treeNode = findTreeNode(getRootNode(), node);
        if (treeNode != null) {
            TreePath path = new TreePath(treeNode.getPath());
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
    }

    private DefaultMutableTreeNode findTreeNode(DefaultMutableTreeNode parent, StudioNode node) {
        // Compares by identity, not equals, and checks the parent before its children, depth
        // first.
        if (parent.getUserObject() == node) {
            return parent;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode found = findTreeNode((DefaultMutableTreeNode) parent.getChildAt(i), node);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void setStatusMessage(String s, Icon i) {
        // Replaces the text without pushing it. A later popStatus therefore restores the text from
        // before the last push, not the text shown before this call.
        statusLabel.setText(s);
        statusLabel.setIcon(i);
    }

    public void addExtension(ExplorerExtension pe) {
        if (!extensions.contains(pe)) {
            extensions.add(pe);
        }
    }

    public void removeExtension(ExplorerExtension pe) {
        extensions.remove(pe);
    }

    public void rebuildTree(DefaultMutableTreeNode node, StudioNode sn) {
        // The new StudioNode takes over the tree node in place, and its children replace the old
        // ones.
        node.setUserObject(sn);
        refreshTree(node, 0);
    }

    public void refreshTree(DefaultMutableTreeNode node, int mode) {
        refreshTree(node, mode, 0);
    }

    public void refreshTree(DefaultMutableTreeNode node, int mode, int defaultNodeForExpandFlag) {
        if (node == null) {
            node = getRootNode();
        }
        // The expansion state and child count are taken before the re-read, because populate and
        // nodeStructureChanged change both.
        boolean expanded = tree.isExpanded(new TreePath(node.getPath()));
        boolean wasEmpty = node.getChildCount() == 0;
        // Removing the entry lets nodeWillExpand treat the node as unread if populate fails.
        populated.remove(node);
        // Passing true forces the StudioNode to re-read its children. Without the
        // nodeStructureChanged that follows, the tree would keep showing the old rows.
        populate(node, true);
        model.nodeStructureChanged(node);
        if (expanded) {
            if (wasEmpty) {
                // a node read empty stays marked expanded; it shows new children only when expanded anew
                collapse(node);
            }
            // This expansion does not read the node a second time, since populate has already put
            // it back into the populated list. Example: an expanded node that had 0 children and
            // now has 3 is collapsed and then expanded, so the 3 rows appear.
            expand(node);
        }
    }

    public void refreshNode(DefaultMutableTreeNode node, int mode) {
        // The mode is not used. Only the row is redrawn and the children are not re-read.
        model.nodeChanged(node);
    }

    /** Tells the tree that the node has changed. */
    protected void fireNodeChanged(DefaultMutableTreeNode node) {
        model.nodeChanged(node);
    }

    public void expand(DefaultMutableTreeNode node) {
        tree.expandPath(new TreePath(node.getPath()));
    }

    public void collapse(DefaultMutableTreeNode node) {
        tree.collapsePath(new TreePath(node.getPath()));
    }

    public DefaultMutableTreeNode getRootNode() {
        return (DefaultMutableTreeNode) model.getRoot();
    }

    public JComponent getComponent() {
        return this;
    }

    public void newObjectCreated(DatabaseObject obj, Object source) {
        multipleObjectsChanged(new DatabaseObject[] { obj }, source, OBJECTS_CREATED);
    }

    public void existingObjectDropped(DatabaseObject object, Object source) {
        multipleObjectsChanged(new DatabaseObject[] { object }, source, OBJECTS_DROPPED);
    }

    /**
     * Reloads the selected node, or its parent when objects were dropped.
     */
    public void multipleObjectsChanged(DatabaseObject[] obj, Object source, int mode) {
        DefaultMutableTreeNode node = getSelectedTreeNode();
        // When a selected object was dropped, its row disappears, so the parent is reloaded
        // instead. Example: dropping a selected table refreshes the folder above it. With nothing
        // selected, nothing is refreshed.
        if (node != null && mode == OBJECTS_DROPPED && node.getParent() != null) {
            node = (DefaultMutableTreeNode) node.getParent();
        }
        if (node != null) {
            refreshTree(node, mode);
        }
    }

    public void putProperty(Object key, Object value) {
        // A null value removes the key, because Hashtable cannot store null.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public void setToolBarVisible(boolean visible) {
        toolBar.setVisible(visible);
    }

    public void setBlockFocusChange(boolean block) {
        blockFocusChange = block;
        // While blocked, the tree also cannot take keyboard focus.
        tree.setFocusable(!block);
    }

    void explorerTree_keyTyped(KeyEvent e) {
        DefaultMutableTreeNode node = getSelectedTreeNode();
        // Enter on a selected StudioNode row is handled the same way as a double click.
        if (e.getKeyChar() == '\n' && node != null && node.getUserObject() instanceof StudioNode) {
            sendNodeEvent((StudioNode) node.getUserObject(), NodeEvent.DOUBLE_CLICK, node);
        }
    }

    void mouseMoved(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // Placeholder rows and empty space have no StudioNode, so the tooltip is cleared there.
        Object o = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        tree.setToolTipText(o instanceof StudioNode ? ((StudioNode) o).getTooltip() : null);
    }

    void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            // Acts on the selected row, not on the row under the pointer.
            DefaultMutableTreeNode node = getSelectedTreeNode();
            if (node != null && node.getUserObject() instanceof StudioNode) {
                sendNodeEvent((StudioNode) node.getUserObject(), NodeEvent.DOUBLE_CLICK, node);
            }
        }
    }

    void mousePressed(MouseEvent e) {
        // Both press and release are checked, because Swing reports the popup trigger on press on
        // some platforms and on release on others.
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    /**
     * Carries out an action that the node left to the explorer: setting the filter
     * of a folder opens the filter dialog, and the folder is read again when it is confirmed.
     */
    void performDefaultAction(StudioNode node, DefaultMutableTreeNode treeNode, int code) {
        // Only the set-filter code for a node whose filter is an InformixStudioNodeFilter is
        // handled here; any other code does nothing.
        if (code == ActionPool.OBJECT_SET_FILTER && node.getFilter() instanceof InformixStudioNodeFilter) {
            FilterDialog dialog = new FilterDialog(SwingUtilities.getWindowAncestor(this),
                    (InformixStudioNodeFilter) node.getFilter());
            dialog.setVisible(true);
            // The folder is re-read with the new filter only if the dialog was confirmed; a
            // cancelled dialog leaves the tree unchanged.
            if (dialog.isConfirmed()) {
                refreshTree(treeNode, 0);
            }
        }
    }

    /**
     * Shows the custom actions of the node under the mouse as a popup menu, then those
     * of the node extensions that match it; a row within the selection keeps the selection,
     * so that an action may take all selected rows. With several rows selected, a
     * multi-object action that a processor supports for all of them takes the place of
     * the node's action with the same code.
     */
    private void showPopup(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // A click outside any row shows no menu.
        if (path == null) {
            return;
        }
        // A right click outside the selection makes that row the only selected one; a click inside
        // the selection leaves it unchanged.
        if (!tree.isPathSelected(path)) {
            tree.setSelectionPath(path);
        }
        final DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        // Placeholder rows carry no StudioNode and get no menu.
        if (!(treeNode.getUserObject() instanceof StudioNode)) {
            return;
        }
        final StudioNode node = (StudioNode) treeNode.getUserObject();
        sendNodeEvent(node, NodeEvent.NODE_POPUP, treeNode);
        final NodeExtension[] nodeExtensions = ExtensionManager.matchNodeExtensions(this, node);
        // Read after the possible selection change above, so the clicked row is always part of it.
        final StudioNode[] selection = getSelectedNodes();
        // each action with what enables and performs it: null for the node, an extension or a processor
        Vector actions = new Vector();
        Vector owners = new Vector();
        addActions(actions, owners, node.getCustomActions(), null);
        for (int i = 0; nodeExtensions != null && i < nodeExtensions.length; i++) {
            addActions(actions, owners, nodeExtensions[i].getCustomActions(node), nodeExtensions[i]);
        }
        // With a single node selected, only the node's own actions and its extensions' actions are
        // offered.
        if (selection.length > 1) {
            MultiObjectActionProcessor[] processors = ActionPool.getMultiObjectActionProcessors();
            StudioAction[] multiActions = ActionPool.getMultiObjectActions();
            for (int i = 0; i < multiActions.length; i++) {
                for (int k = 0; k < processors.length; k++) {
                    // The first processor that supports a code for the whole selection takes it,
                    // and the break stops the search for that code.
                    if (processors[k].isMultiObjectActionSupported(multiActions[i].getCode(), selection)) {
                        int index = ServerStudioUtils.indexOfActionCode(actions, multiActions[i].getCode());
                        if (index == -1) {
                            addActions(actions, owners, new StudioAction[] { multiActions[i] }, processors[k]);
                        } else {
                            // Replaces the action in place, so its menu position is kept. Example:
                            // if the node offers code C at index 2, index 2 now holds the
                            // multi-object action owned by the processor.
                            actions.set(index, multiActions[i]);
                            owners.set(index, processors[k]);
                        }
                        break;
                    }
                }
            }
        }
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < actions.size(); i++) {
            final StudioAction action = (StudioAction) actions.get(i);
            final Object owner = owners.get(i);
            if (action.isSeparator()) {
                menu.addSeparator();
                continue;
            }
            JMenuItem item = action.toMenuItem();
            // Each item is enabled by its owner: the extension for the node, the processor for the
            // selection, or the node itself when the owner is null.
            if (owner instanceof NodeExtension) {
                item.setEnabled(((NodeExtension) owner).isActionEnabled(node, action.getCode()));
            } else if (owner instanceof MultiObjectActionProcessor) {
                item.setEnabled(((MultiObjectActionProcessor) owner).isMultiObjectActionEnabled(action.getCode(), selection));
            } else {
                item.setEnabled(node.isActionEnabled(action.getCode()));
            }
            // The listener captures the node, the extensions and the selection as they were when
            // the menu was built.
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    performMenuAction(node, treeNode, action, owner, nodeExtensions, selection);
                }
            });
            menu.add(item);
        }
        Object[] l = listeners.getListenerList();
        // Listeners may add items to the menu or change it before it is shown.
        for (int j = l.length - 2; j >= 0; j -= 2) {
            ((ExplorerListener) l[j + 1]).nodeMenuBuilt(this, treeNode, menu);
        }
        // An empty menu is not shown.
        if (menu.getComponentCount() > 0) {
            menu.show(tree, e.getX(), e.getY());
        }
    }

    private static void addActions(Vector actions, Vector owners, StudioAction[] added, Object owner) {
        // Null arrays are skipped. Each action and its owner are added at the same index, which
        // keeps the two vectors parallel for the replacement in showPopup.
        for (int i = 0; added != null && i < added.length; i++) {
            actions.add(added[i]);
            owners.add(owner);
        }
    }

    /** The nodes of the selected rows. */
    private StudioNode[] getSelectedNodes() {
        TreePath[] paths = tree.getSelectionPaths();
        Vector nodes = new Vector();
        // Returns an empty array when nothing is selected, and skips rows without a StudioNode.
        for (int i = 0; paths != null && i < paths.length; i++) {
            Object o = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
            if (o instanceof StudioNode) {
                nodes.add(o);
            }
        }
        return (StudioNode[]) nodes.toArray(new StudioNode[nodes.size()]);
    }

    /**
     * Carries out a chosen popup item: a multi-object action goes to its processor with
     * the selected nodes; any other goes to the matching node extensions until one performs
     * it, then to the node, then to the explorer's default.
     */
    void performMenuAction(StudioNode node, DefaultMutableTreeNode treeNode, StudioAction action, Object owner,
            NodeExtension[] nodeExtensions, StudioNode[] selection) {
        // A processor receives the selection captured when the menu was built, not the current
        // one.
        if (owner instanceof MultiObjectActionProcessor) {
            ((MultiObjectActionProcessor) owner).performMultiObjectAction(action.getCode(), selection);
        } else {
            CustomActionEvent event = new CustomActionEvent(this, treeNode, action);
            int result = 0;
            // A result of 0 means not handled. The first extension that returns a non-zero result
            // stops the search, and the node and the default are then skipped.
            for (int i = 0; result == 0 && nodeExtensions != null && i < nodeExtensions.length; i++) {
                result = nodeExtensions[i].performCustomAction(node, event);
            }
            if (result == 0 && node.performCustomAction(event) == 0) {
                performDefaultAction(node, treeNode, action.getCode());
            }
        }
        // Listeners are told after the action has run, whichever path handled it.
        Object[] l = listeners.getListenerList();
        for (int j = l.length - 2; j >= 0; j -= 2) {
            ((ExplorerListener) l[j + 1]).popupMenuItemSelected(this, treeNode, action);
        }
    }

    private void nodeWillExpand(DefaultMutableTreeNode treeNode) {
        Object[] l = listeners.getListenerList();
        // Listeners are told before the node gets NODE_EXPANDING and before any children are read.
        for (int j = l.length - 2; j >= 0; j -= 2) {
            ((ExplorerListener) l[j + 1]).nodeExpanding(this, treeNode);
        }
        if (treeNode.getUserObject() instanceof StudioNode) {
            sendNodeEvent((StudioNode) treeNode.getUserObject(), NodeEvent.NODE_EXPANDING, treeNode);
        }
        // An unread node still holds only its placeholder. Reading the node replaces the
        // placeholder, and nodeStructureChanged shows the new children.
        if (!populated.contains(treeNode)) {
            populate(treeNode, false);
            model.nodeStructureChanged(treeNode);
        }
    }

    private void sendNodeEvent(StudioNode node, int type, DefaultMutableTreeNode treeNode) {
        NodeEvent e = new NodeEvent(this, type);
        e.treeNode = treeNode;
        // An exception thrown by a node is printed and swallowed, so the caller's loop or listener
        // continues with the next node.
        try {
            node.processEvent(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts the children of the node's StudioNode below the tree node; a node that
     * may have children and is not read yet gets an empty child so that it can be expanded.
     */
    private void populate(DefaultMutableTreeNode treeNode, boolean reload) {
        // Old children get NODE_DESTROYED before they are removed, while their tree nodes are
        // still attached.
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            DefaultMutableTreeNode old = (DefaultMutableTreeNode) treeNode.getChildAt(i);
            if (old.getUserObject() instanceof StudioNode) {
                sendNodeEvent((StudioNode) old.getUserObject(), NodeEvent.NODE_DESTROYED, old);
            }
        }
        treeNode.removeAllChildren();
        // The node is marked as read before its children are read. A node without a StudioNode, or
        // one whose read fails, is not read again on expansion until refreshTree.
        populated.add(treeNode);
        Object o = treeNode.getUserObject();
        if (!(o instanceof StudioNode)) {
            return;
        }
        Object[] l = listeners.getListenerList();
        for (int j = l.length - 2; j >= 0; j -= 2) {
            ((ExplorerListener) l[j + 1]).nodePopulating(this, treeNode);
        }
        StudioNode node = (StudioNode) o;
        StudioNode[] children;
        try {
            children = node.getChildren(reload);
            // A matching extension receives the children that earlier extensions returned, so
            // several overrides chain in registration order.
            for (int i = 0; i < extensions.size(); i++) {
                ExplorerExtension ext = (ExplorerExtension) extensions.elementAt(i);
                if (ext.matchNode(node)) {
                    children = ext.overrideChildren(node, children);
                }
            }
        } catch (Throwable t) {
            // On failure the node is left with no children, because the old ones were already
            // removed.
            t.printStackTrace();
            return;
        }
        for (int i = 0; children != null && i < children.length; i++) {
            StudioNode child = children[i];
            for (int k = 0; k < extensions.size(); k++) {
                ExplorerExtension ext = (ExplorerExtension) extensions.elementAt(k);
                // A later extension is matched against a child already replaced by an earlier
                // extension.
                if (ext.matchNode(child)) {
                    child = ext.overrideNode(child);
                }
            }
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child, child.allowsChildren());
            if (child.allowsChildren()) {
                // A placeholder with a null user object gives the row an expand handle and keeps
                // it marked as not yet read.
                childNode.add(new DefaultMutableTreeNode(null, false));
            }
            treeNode.add(childNode);
            // NODE_CREATED is sent after the child is attached, so its tree path reaches the root.
            sendNodeEvent(child, NodeEvent.NODE_CREATED, childNode);
        }
    }
}
