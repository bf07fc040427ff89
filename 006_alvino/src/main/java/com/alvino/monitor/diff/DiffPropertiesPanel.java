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
    private NodeDetailPanel detailPanel;
    private PropertiesHeader header = null;

    protected StudioNode node;

    public DiffPropertiesPanel() {
        setLayout(new GridBagLayout());
        JPanel jpanel = new JPanel();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.insets = new Insets(15, 5, 5, 5);
        gridbagconstraints.fill = 1;
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        add(jpanel, gridbagconstraints);
        jpanel.setLayout(new GridBagLayout());
        detailPanel = new NodeDetailPanel();
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.weighty = 1.0D;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.insets = new Insets(15, 5, 5, 5);
        gridbagconstraints1.fill = 1;
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 1;
        jpanel.add(detailPanel, gridbagconstraints1);
        JPanel jpanel1 = new JPanel();
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        gridbagconstraints2.fill = 1;
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.gridy = 0;
        add(jpanel1, gridbagconstraints2);
        jpanel1.setLayout(new GridBagLayout());
        header = new PropertiesHeader();
        GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
        gridbagconstraints3.weightx = 1.0D;
        gridbagconstraints3.fill = 2;
        gridbagconstraints3.anchor = 18;
        gridbagconstraints3.gridx = 0;
        gridbagconstraints3.gridy = 0;
        jpanel1.add(header, gridbagconstraints3);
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
