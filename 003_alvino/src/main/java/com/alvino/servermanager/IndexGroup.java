/*
 * A workspace document that lays out a scrolling table of a node's children above a bottom strip,
 * and runs studio actions on the selected rows. loadObject must run before performObjectAction. It
 * builds the ObjectTableModel and wraps the table in the TableSorter that maps view rows back to
 * indices into the model's nodes. The workspace given to setWorkspace is the one
 * performObjectAction sends actions through.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.PersistentTable;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A document that lists the children of a node, on which the studio's
 * object actions can be run.
 */
public class IndexGroup extends PanelDocument {
    protected PersistentTable objectTable = new PersistentTable();
    protected ObjectTableModel objectModel;
    protected TableSorter objectSorter;
    protected JScrollPane objectScroll = new JScrollPane(objectTable);
    protected JPanel bottomPanel = new JPanel();
    protected JTable popupTable;
    protected StudioExplorer nodeContext;
    protected StudioWorkspace workspace;

    public IndexGroup() {
        setLayout(new GridBagLayout());
        // The table takes all spare space. The bottom panel sits in row 1 with weighty 0, so it
        // only stretches across.
        add(objectScroll, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(bottomPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    public void setWorkspace(StudioWorkspace workspace) {
        super.setWorkspace(workspace);
        this.workspace = workspace;
    }

    public void loadObject(StudioNode node, int param) {
        try {
            // Any exception from the base load is swallowed, so the table below is still built.
            super.loadObject(node, param);
        } catch (Exception e) {
        }
        if (workspace != null) {
            // The explorer that is active at load time is kept as the node context.
            nodeContext = workspace.getActiveExplorer();
        }
        objectModel = new ObjectTableModel(this, objectTable);
        objectModel.setNodes(node == null ? null : node.getChildren(false));
        objectTable.setModel(objectModel);
        // The sorter is wrapped only after the model is set; every load makes a fresh model and a
        // fresh sorter.
        objectSorter = TableSorter.wrapTable(objectTable);
    }

    /** Runs an action of the studio on each selected object. */
    void performObjectAction(StudioAction action) {
        int[] rows = objectTable.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            // Selected rows are view indices, so they go through the sorter before indexing nodes.
            // Nodes that are not database objects are skipped.
            StudioNode node = objectModel.nodes[objectSorter.modelIndex(rows[i])];
            if (node instanceof DatabaseObject) {
                workspace.performObjectAction((DatabaseObject) node, action);
            }
        }
    }
}
