/*
 * Shows a node as a properties header on grid row 0 above a content panel on row 2 that holds
 * folder properties and takes all spare space. loadObject fills the header, puts one node property
 * into a hint text area, loads the folder properties from the node and then hands them this
 * panel's workspace. Constructing it can flip NodeDetailPanel.compatMode, which changes how every
 * NodeDetailPanel handles actions.
 */
package com.alvino.monitor.nodes.panels;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.informix.FolderProperties;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.monitor.MonitorState;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class NodeInfoPanel extends PanelDocument
{

    PropertiesHeader header =  new PropertiesHeader();
    HintTextArea hintArea = new HintTextArea();
    FolderProperties folderProperties  =  new FolderProperties();

    /**
     * Decoded once at class initialization and used as the property name read in loadObject.
     */
    private static String propertyKey = decode("");

    // XOR-decodes an obfuscated string literal
    private static String decode(String s)
    {
        // Same position-mod-5 XOR scheme as NodeDetailPanel, with its own key values.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public NodeInfoPanel()
    {
        super();
        boolean oldVal = NodeDetailPanel.compatMode;

        JPanel contentPanel = new JPanel();
        setLayout(new GridBagLayout());
        GridBagConstraints gbc_headerPanel = new GridBagConstraints();
        gbc_headerPanel.insets = new Insets(0, 0, 5, 0);
        gbc_headerPanel.anchor = GridBagConstraints.NORTHWEST;
        gbc_headerPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_headerPanel.gridx = 0;
        gbc_headerPanel.gridy = 0;
        add(header, gbc_headerPanel);
        GridBagConstraints gbc_contentPanel = new GridBagConstraints();
        gbc_contentPanel.insets = new Insets(0, 0, 0, 5);
        gbc_contentPanel.weighty = 1.0;
        gbc_contentPanel.weightx = 1.0;
        gbc_contentPanel.fill = GridBagConstraints.BOTH;
        gbc_contentPanel.gridx = 0;
        gbc_contentPanel.gridy = 2;
        add(contentPanel, gbc_contentPanel);
        contentPanel.setLayout(new BorderLayout(0, 0));
        contentPanel.add(folderProperties);
        header.setPinButtonVisible(true);
        folderProperties.setHeaderVisible(false);
        // Once any NodeDetailPanel has counted itself, each new instance sets the flag to the
        // opposite of what it read at the start, so two constructions in a row restore it.
        if (MonitorState.instanceCount != 0)
        {
            NodeDetailPanel.compatMode = !oldVal;
        }
    }

    public void loadObject(StudioNode node, int property)
    {
        header.setFromNode(node);
        // The property value is cast to String, so a non-String value throws ClassCastException;
        // null passes the cast.
        hintArea.setText((String)node.getProperty(propertyKey));
        folderProperties.loadObject(node, property);
        // The workspace is set again on every load, after the folder properties have been loaded.
        folderProperties.setWorkspace(getWorkspace());
    }
}
