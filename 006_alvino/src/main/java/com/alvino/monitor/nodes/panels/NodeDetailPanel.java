/*
 * Builds a document panel with a properties header on top and a vertical split pane below: the
 * upper half holds a label and a version control panel, the lower half a label and folder
 * properties. loadObject records the node and fills the header, then, only when AppContext is
 * available, loads the version panel with the node and the folder properties with the node's
 * second child. Action handling depends on the static compatMode flag, which NodeInfoPanel may
 * flip and which decides whether this constructor increments MonitorState.instanceCount.
 */
package com.alvino.monitor.nodes.panels;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.FolderProperties;
import com.alvino.monitor.AppContext;
import com.alvino.monitor.MonitorState;
import com.alvino.versioncontrol.gui.VersionControlPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class NodeDetailPanel extends PanelDocument
{
    protected PropertiesHeader header = null;
    protected VersionControlPanel versionPanel = null;
    protected FolderProperties folderProperties = null;
    /**
     * Shared by every instance; getSupportedActions hands out this same array, not a copy.
     */
    private static final StudioAction[] supportedActions = new StudioAction[]{ActionPool.objectRefresh};
    public StudioNode node = null;
    /**
     * When false, only action code 130 is supported, enabled and performed; when true, the low bit
     * of the code decides support, and performAction returns the code unchanged.
     */
    public static boolean compatMode;

    public StudioAction[] getSupportedActions()
    {
        return supportedActions;
    }

    /**
     * Built once at class initialization; index 1 labels the upper half and index 0 the lower
     * half.
     */
    private static String[] labelTexts = {decode(""), decode("")};

    // XOR-decodes an obfuscated string literal
    private static String decode(String s)
    {
        // Each character is XORed with a key picked by its position mod 5, so the key pattern
        // repeats every five characters and running the result through again restores the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    public NodeDetailPanel()
    {
        super();
        // The flag is read once here, and the increment at the end uses this value rather than
        // re-reading it.
        boolean oldVal = compatMode;
        setLayout(new GridBagLayout());

        JPanel panel = new JPanel();
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.weightx = 1.0F;
        gbc_panel.insets = new Insets(0, 0, 5, 0);
        gbc_panel.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 0;
        add(panel, gbc_panel);
        panel.setLayout(new BorderLayout(0, 0));

        JSplitPane splitPane = new JSplitPane();
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        GridBagConstraints gbc_splitPane = new GridBagConstraints();
        gbc_splitPane.weighty = 1.0F;
        gbc_splitPane.weightx = 1.0F;
        gbc_splitPane.fill = GridBagConstraints.BOTH;
        gbc_splitPane.gridx = 0;
        gbc_splitPane.gridy = 1;
        add(splitPane, gbc_splitPane);

        JPanel tablesPanel = new JPanel();
        splitPane.setLeftComponent(tablesPanel);
        JPanel panel_1 = new JPanel();
        splitPane.setRightComponent(panel_1);

        header = createHeader();
        tablesPanel.setLayout(new GridBagLayout());

        versionPanel = new VersionControlPanel();
        versionPanel.setHeaderVisible(false);
        GridBagConstraints gbc_panel1 = new GridBagConstraints();
        gbc_panel1.weighty = 1.0F;
        gbc_panel1.weightx = 1.0F;
        gbc_panel1.insets = new Insets(0, 5, 5, 5);
        gbc_panel1.fill = GridBagConstraints.BOTH;
        gbc_panel1.gridx = 0;
        // Rows 1 to 3 of this grid are empty and collapse, so only the order against the label's
        // row 0 matters; weighty 1 gives this panel the spare height.
        gbc_panel1.gridy = 4;
        tablesPanel.add(versionPanel, gbc_panel1);

        JLabel lblFolderPath = new JLabel(labelTexts[1]);
        GridBagConstraints gbc_lblFolderPath = new GridBagConstraints();
        gbc_lblFolderPath.insets = new Insets(5, 5, 5, 0);
        gbc_lblFolderPath.anchor = GridBagConstraints.WEST;
        gbc_lblFolderPath.gridx = 0;
        gbc_lblFolderPath.gridy = 0;
        tablesPanel.add(lblFolderPath, gbc_lblFolderPath);

        panel_1.setLayout(new GridBagLayout());

        folderProperties = new FolderProperties();
        folderProperties.setHeaderVisible(false);
        GridBagConstraints gbc_propertiesPanel = new GridBagConstraints();
        gbc_propertiesPanel.weighty = 1.0F;
        gbc_propertiesPanel.weightx = 1.0F;
        gbc_propertiesPanel.insets = new Insets(0, 5, 5, 5);
        gbc_propertiesPanel.fill = GridBagConstraints.BOTH;
        gbc_propertiesPanel.gridx = 0;
        gbc_propertiesPanel.gridy = 4;
        panel_1.add(folderProperties, gbc_propertiesPanel);

        JLabel lblObjectProperties = new JLabel(labelTexts[0]);
        GridBagConstraints gbc_lblObjectProperties = new GridBagConstraints();
        gbc_lblObjectProperties.insets = new Insets(5, 5, 5, 0);
        gbc_lblObjectProperties.anchor = GridBagConstraints.WEST;
        gbc_lblObjectProperties.gridx = 0;
        gbc_lblObjectProperties.gridy = 1;
        panel_1.add(lblObjectProperties, gbc_lblObjectProperties);

        panel.add(header, null);

        // Puts the divider 50 pixels above half the frame height, e.g. a 900-pixel frame gives
        // 400.
        splitPane.setDividerLocation(StudioApplication.getCurrentFrame().getHeight() / 2 - 50);
        splitPane.setBorder(null);
        header.setPinButtonVisible(true);
        header.addPinButtonActionListener( new PinButtonListener(this));
        // Must run before the two calls below, which pass this panel's workspace on to the child
        // panels.
        setWorkspace(StudioApplication.getCurrentWorkspace());
        versionPanel.setWorkspace(getWorkspace());
        folderProperties.setWorkspace(getWorkspace());
        if (oldVal)
        {
            MonitorState.instanceCount++;
        }
    }

    private PropertiesHeader createHeader()
    {
        return new PropertiesHeader();
    }

    public void loadObject(StudioNode fresh, int var)
    {
        setNode(fresh);
        header.setFromNode(fresh);
        // Without AppContext the node and header are updated but both sub-panels keep showing
        // their previous content.
        if(!AppContext.isAvailable())
            return;
        // The folder properties are loaded from child[1], so the node needs at least two children
        // or an ArrayIndexOutOfBoundsException is thrown.
        StudioNode child[] = fresh.getChildren(false);
        versionPanel.loadObject(fresh, var);
        folderProperties.loadObject(child[1], var);
    }

    public boolean isActionSupported(int var)
    {
        // Collapses the code to 1 for 130 and 0 otherwise, e.g. 182 gives false; in compatMode, 5
        // gives true and 4 false.
        if(!compatMode)
            var = var == 130? 1 : 0;
        return (var & 1) != 0;
    }

    public boolean isActionEnabled(int var)
    {
        if(!compatMode)
            var = var == 130? 1 : 0;
        return (var & 1) != 0;
    }

    public int performAction(int var)
    {
        if(!compatMode)
        {
            // Reloads the current node and reports 1; any other code reports 0 when compatMode is
            // false.
            if(var == 130)
            {
                loadObject(getNode(), 130);
                return 1;
            }
            var = 0;
        }
        return var;
    }

    public StudioNode getNode()
    {
        return node;
    }

    public void setNode(StudioNode node)
    {
        this.node = node;
    }
}
