/*
 * Shows a modal dialog in which the user picks one explorer node of a wanted kind. A combo box
 * lists the non-null options, and choosing one rebuilds the tree from that option's parent node.
 * Branches are filled lazily from StudioNode.getChildren as the user expands them, with an empty
 * placeholder child standing in for content not yet loaded. A node can be picked when it is an
 * instance of the class of the option's sample node, and only such a node enables OK or closes the
 * dialog on a double click. invokeSelector blocks until close stores the pick, or null on cancel.
 */
package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Lets the user pick one database object: each option names a branch of the
 * explorer and the kind of object that may be picked in it.
 */
public class DatabaseObjectSelectorDialog extends JDialog {

    private JComboBox optionCombo;
    /**
     * Starts with an empty root; the constructor's final showOption call replaces this model.
     */
    private JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
    private JButton okButton = new JButton("");
    private JButton cancelButton = new JButton("");
    /**
     * The result read by invokeSelector; it stays null unless OK or a double click on a selectable
     * node stores one.
     */
    private StudioNode selectedNode;

    DatabaseObjectSelectorDialog(ObjectSelectorOption[] options) {
        // Modal, so setVisible(true) in invokeSelector does not return until the dialog is hidden.
        super(StudioApplication.getCurrentFrame(), true);
        // Null entries are dropped; if every entry is null the combo box is empty and the tree
        // stays blank.
        java.util.Vector validOptions = new java.util.Vector();
        for (int i = 0; i < options.length; i++)
            if (options[i] != null)
                validOptions.add(options[i]);
        optionCombo = new JComboBox(validOptions);
        optionCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each new choice discards the loaded tree and starts again from the chosen
                // option's parent.
                showOption((ObjectSelectorOption) optionCombo.getSelectedItem());
            }
        });
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // Tree nodes carry StudioNode user objects; the renderer shows their caption and small
        // icon (size 0) instead of the tree node's own text.
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel,
                    boolean expanded, boolean leaf, int row, boolean focus) {
                Object node = ((DefaultMutableTreeNode) value).getUserObject();
                super.getTreeCellRendererComponent(t, node instanceof StudioNode
                        ? ((StudioNode) node).getCaption() : value, sel, expanded, leaf, row, focus);
                if (node instanceof StudioNode)
                    setIcon(((StudioNode) node).getIcon(0));
                return this;
            }
        });
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent e) {
                // Loading runs just before the node opens, so the placeholder child is replaced by
                // the real children in time for the expansion.
                loadChildren((DefaultMutableTreeNode) e.getPath().getLastPathComponent());
            }
            public void treeWillCollapse(TreeExpansionEvent e) {
            }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // OK is enabled only while the selection is a node of the option's kind, not a
                // placeholder or a branch above it.
                okButton.setEnabled(getSelectableNode() != null);
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && getSelectableNode() != null)
                    close(getSelectableNode());
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(getSelectableNode());
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(null);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(optionCombo, BorderLayout.NORTH);
        content.add(new JScrollPane(tree), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        setSize(400, 450);
        // Needed because the combo box selected its first option in its own constructor, before
        // the listener above was added, so no event built the first tree.
        showOption((ObjectSelectorOption) optionCombo.getSelectedItem());
    }

    /**
     * Shows the dialog with the given options and returns the object the
     * user picked, or <code>null</code> if the dialog was cancelled.
     */
    public static StudioNode invokeSelector(ObjectSelectorOption[] options) {
        DatabaseObjectSelectorDialog dialog = new DatabaseObjectSelectorDialog(options);
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        // selectedNode is a plain field, so it can still be read after dispose.
        dialog.dispose();
        return dialog.selectedNode;
    }

    /** Shows the branch of the option, its first level loaded. */
    void showOption(ObjectSelectorOption option) {
        // The root holds the option's parent and is hidden, so its children appear as the top
        // level; a null option leaves an empty tree.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(option == null ? null : option.getParent());
        tree.setModel(new DefaultTreeModel(root));
        if (option != null)
            loadChildren(root);
        // The new model has no selection, so OK must be disabled again.
        okButton.setEnabled(false);
    }

    /** Fills a tree node with the children of its studio node, once. */
    void loadChildren(DefaultMutableTreeNode treeNode) {
        // A node counts as loaded when its first child carries a user object. Example: a branch
        // holding only the placeholder has a child count of 1 and a null user object, so it loads;
        // afterwards its first child holds a StudioNode and later expansions return here.
        if (treeNode.getChildCount() > 0 && ((DefaultMutableTreeNode) treeNode.getFirstChild()).getUserObject() != null)
            return;
        treeNode.removeAllChildren();
        StudioNode node = (StudioNode) treeNode.getUserObject();
        // The true argument asks the node to reload its children.
        StudioNode[] children = node.getChildren(true);
        for (int i = 0; children != null && i < children.length; i++) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(children[i]);
            // Only expandable nodes that cannot themselves be picked get a placeholder, so
            // selectable nodes appear as leaves and the user cannot descend into them.
            if (children[i].allowsChildren() && !isSelectable(children[i]))
                child.add(new DefaultMutableTreeNode());
            treeNode.add(child);
        }
        ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(treeNode);
    }

    /** Whether the node is of the kind the current option lets the user pick. */
    boolean isSelectable(StudioNode node) {
        ObjectSelectorOption option = (ObjectSelectorOption) optionCombo.getSelectedItem();
        // Compares against the runtime class of the option's sample node; isInstance also accepts
        // subclasses of that class.
        return option != null && option.getSelectableObject().getClass().isInstance(node);
    }

    StudioNode getSelectableNode() {
        TreePath path = tree.getSelectionPath();
        if (path == null)
            return null;
        Object node = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        // Placeholders hold null and fail the instanceof test.
        return node instanceof StudioNode && isSelectable((StudioNode) node) ? (StudioNode) node : null;
    }

    void close(StudioNode node) {
        // The result is stored before hiding, because hiding ends the modal wait in
        // invokeSelector, which then reads it.
        selectedNode = node;
        setVisible(false);
    }
}
