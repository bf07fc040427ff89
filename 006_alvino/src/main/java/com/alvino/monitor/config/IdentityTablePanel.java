/*
 * Shows an identity's permissions in a JTable inside a scroll pane; setIdentities builds a new
 * model from a record and installs it, and refresh reloads that model.
 */
package com.alvino.monitor.config;

import com.alvino.ifxstudio.GUIDefaults;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class IdentityTablePanel extends JPanel {
    private JTable identityTable;
    private IdentityPermissionTableModel tableModel;

    public IdentityTablePanel() {
        setLayout(new BorderLayout());

        JScrollPane scrollPane = new JScrollPane();
        add(scrollPane);
        identityTable = new JTable();
        scrollPane.setViewportView(identityTable);
    }

    public void setIdentities(com.alvino.sentinel.identities.IdentityRecord record) {
        tableModel = new IdentityPermissionTableModel(this, record);
        identityTable.setModel(tableModel);
        identityTable.setRowHeight(GUIDefaults.getTableRowHeight(20));
    }

    /**
     * Works only after setIdentities has created a model; calling it before throws
     * NullPointerException.
     */
    public void refresh() {
        tableModel.reload();
    }
}
