package com.alvino.versioncontrol.gui;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.sentinel.versioncontrol.VersionControlConfig;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * The version control of a Sentinel server: whether the server keeps the versions of its objects.
 * Beside a node's properties it shows the node under version control. A change is told to the
 * change listeners and kept in the server's version control settings when it is applied.
 */
public class VersionControlPanel extends PanelDocument implements ActionListener {

    private final PropertiesHeader header = new PropertiesHeader();

    private final JCheckBox versionedCheck = new JCheckBox("");

    private final VersionControlConfig config = new VersionControlConfig();

    private String serverName;

    private boolean changed;

    public VersionControlPanel() {
        setLayout(new BorderLayout());
        add(header, BorderLayout.NORTH);
        add(versionedCheck, BorderLayout.CENTER);
        versionedCheck.addActionListener(this);
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setHeaderVisible(boolean visible) {
        header.setVisible(visible);
    }

    public void loadObject(StudioNode node, int nodeIndex) {
        try {
            super.loadObject(node, nodeIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        header.setFromNode(node);
        versionedCheck.setSelected(node != null && config.getItems().contains(node.getSpecification()));
        changed = false;
    }

    public void actionPerformed(ActionEvent e) {
        changed = true;
        fireDocumentChange();
    }

    /**
     * Keeps the shown choice in the server's version control settings: the server, or the shown
     * node, is listed as versioned or taken off the list. Unchanged settings are kept as they are
     * unless the apply is forced.
     */
    public boolean apply(boolean force) {
        if (!changed && !force)
            return true;
        StudioNode node = getNode();
        String item = node != null ? node.getSpecification() : serverName;
        List items = new LinkedList(config.getItems());
        items.remove(item);
        if (versionedCheck.isSelected())
            items.add(item);
        config.setItems(items);
        changed = false;
        return true;
    }
}
