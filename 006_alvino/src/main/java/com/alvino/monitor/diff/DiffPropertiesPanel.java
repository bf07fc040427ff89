/*
 * A properties page with a header row on top and a NodeDetailPanel below it, filled from one
 * StudioNode. loadObject is the entry point: it stores the node, passes it to the detail panel as
 * an AuditReportNode, then has the header show it. The node stays in a field and getNode returns
 * it.
 */
package com.alvino.monitor.diff;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.monitor.nodes.AuditReportNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class DiffPropertiesPanel
        extends PanelDocument {
    /**
     * Created once in the constructor and kept for the panel's lifetime; loadObject refills it, it
     * is never replaced.
     */
    private NodeDetailPanel detailPanel;
    private PropertiesHeader header = null;

    protected StudioNode node;

    public DiffPropertiesPanel() {
        // The panel has two GridBag rows: row 0 holds the header panel, row 1 holds the body
        // panel. Only the body has weights, so it takes all spare space while the header keeps its
        // preferred height.
        setLayout(new GridBagLayout());
        JPanel bodyPanel = new JPanel();
        GridBagConstraints bodyPanelConstraints = new GridBagConstraints();
        bodyPanelConstraints.weighty = 1.0D;
        bodyPanelConstraints.weightx = 1.0D;
        // The top inset of 15 leaves a gap between the header row and the body.
        bodyPanelConstraints.insets = new Insets(15, 5, 5, 5);
        bodyPanelConstraints.fill = GridBagConstraints.BOTH;
        bodyPanelConstraints.gridx = 0;
        bodyPanelConstraints.gridy = 1;
        add(bodyPanel, bodyPanelConstraints);
        bodyPanel.setLayout(new GridBagLayout());
        // Nested in its own GridBag panel with full weights and BOTH fill, so it grows with the
        // body panel in both directions.
        detailPanel = new NodeDetailPanel();
        GridBagConstraints detailPanelConstraints = new GridBagConstraints();
        detailPanelConstraints.weighty = 1.0D;
        detailPanelConstraints.weightx = 1.0D;
        detailPanelConstraints.insets = new Insets(15, 5, 5, 5);
        detailPanelConstraints.fill = GridBagConstraints.BOTH;
        detailPanelConstraints.gridx = 0;
        detailPanelConstraints.gridy = 1;
        bodyPanel.add(detailPanel, detailPanelConstraints);
        JPanel headerPanel = new JPanel();
        GridBagConstraints headerPanelConstraints = new GridBagConstraints();
        headerPanelConstraints.fill = GridBagConstraints.BOTH;
        headerPanelConstraints.gridx = 0;
        headerPanelConstraints.gridy = 0;
        add(headerPanel, headerPanelConstraints);
        headerPanel.setLayout(new GridBagLayout());
        // Weight 1 with HORIZONTAL fill stretches the header across the width, and the NORTHWEST
        // anchor keeps it at the top left.
        header = new PropertiesHeader();
        GridBagConstraints headerConstraints = new GridBagConstraints();
        headerConstraints.weightx = 1.0D;
        headerConstraints.fill = GridBagConstraints.HORIZONTAL;
        headerConstraints.anchor = GridBagConstraints.NORTHWEST;
        headerConstraints.gridx = 0;
        headerConstraints.gridy = 0;
        headerPanel.add(header, headerConstraints);
    }

    private PropertiesHeader createHeader() {
        return new PropertiesHeader();
    }

    private NodeDetailPanel createDetailPanel() {
        return new NodeDetailPanel();
    }

    public NodeDetailPanel getDetailPanel() {
        return detailPanel;
    }

    /**
     * The node must be an AuditReportNode, or the cast throws a ClassCastException. setNode runs
     * before the cast, so getNode already returns the node even when the cast fails. The flags
     * argument is not read here.
     */
    public void loadObject(StudioNode node, int flags) {
        setNode(node);
        getDetailPanel().setRecord((AuditReportNode) node);
        header.setFromNode(node);
    }

    public StudioNode getNode() {
        return node;
    }

    public void setNode(StudioNode node) {
        this.node = node;
    }

}
