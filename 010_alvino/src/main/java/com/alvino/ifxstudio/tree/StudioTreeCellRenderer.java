/*
 * Tree cell renderer for the studio explorer that picks icons, caption, tooltip and login colour
 * per node. Values that are not DefaultMutableTreeNode go straight to the default renderer. User
 * objects that are not StudioNode get the shared static icons and their toString text. StudioNode
 * objects get their own icons, which any matching NodeExtension may replace, with the static icons
 * as fallback. The static icons are loaded once for all instances, while each renderer reads the
 * extension list when it is built.
 */
package com.alvino.ifxstudio.tree;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.LoginProfileStudioNode;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.constraints.EditorPanel;
import com.alvino.ifxstudio.util.ColoredLabel;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class StudioTreeCellRenderer extends DefaultTreeCellRenderer {
    public static Icon openIcon;
    public static Icon folderIcon;
    public static Icon leafIcon;
    /**
     * A separate ColoredLabel receives the login colour, icon and text, while the component
     * returned is the renderer itself.
     */
    ColoredLabel label = new ColoredLabel();
    private StudioExplorer explorer;

    private NodeExtension[] extensions = ExtensionManager.getNodeExtensions();
    /**
     * Shared by all instances. loginColor sets it to true when a node has no profile and
     * EditorPanel.nodeRenderCount is nonzero, and from then on every render takes the branches
     * that test it.
     */
    public static boolean flagged = false;

    private static String[] stringTable = {
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    static {
        openIcon = IconLoader.getIcon(decodeString(decodeChars("")));
        folderIcon = IconLoader.getIcon(decodeString(decodeChars("")));
        leafIcon = UIManager.getIcon(decodeString(decodeChars("")));
    }

    public StudioTreeCellRenderer(StudioExplorer explorer) {
        this();
        this.explorer = explorer;
    }

    public StudioTreeCellRenderer() {

    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        boolean fl = flagged;
        // a null value fails here, before any renderer state is changed
        value.toString();
        if (!fl) {
                if (!(value instanceof DefaultMutableTreeNode)) {
                    return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                }
        }
        Object obj = ((DefaultMutableTreeNode)value).getUserObject();
        Object label;
        StudioNode sNode;
        // A null user object shows stringTable[0], and any other non-StudioNode object shows its
        // toString text.
        if (fl || !(obj instanceof StudioNode)) {
            if (!fl && obj == null) label = stringTable[0];
            else label = obj.toString();

            // Icons are reset on each call because one renderer serves every row, and an earlier
            // StudioNode row may have left its own icons.
            setLeafIcon(leafIcon);
            setClosedIcon(folderIcon);
            setOpenIcon(openIcon);

            setBackgroundNonSelectionColor(tree.getBackground());
            return super.getTreeCellRendererComponent(tree, label, selected, expanded, leaf, row, hasFocus);
        }
        Icon delete2;
        sNode = (StudioNode) obj;
        // Icon 1 serves for the open state, and icon 0 for the leaf and closed states.
        Icon delete  = sNode.getIcon(1);// Open

        delete2 = sNode.getIcon(0);
        Color color = loginColor(sNode);
        // Each extension whose matchNode accepts the node may replace both icons, receiving the
        // result of the extension before it. An extension that throws has its stack trace printed,
        // and the loop moves on.
        if (extensions != null) {
            for (int i = 0, length = extensions.length; i < length; i++) {
                if (!extensions[i].matchNode(sNode)) continue;
                try {
                    delete2 = extensions[i].getIcon(sNode, delete2, 0);
                    delete = extensions[i].getIcon(sNode, delete, 0);

                } catch (Throwable _ex) {
                    _ex.printStackTrace();
                }
            }
        }

        if (delete == null) delete = openIcon;
        // When neither the node nor any extension gave a closed icon, a node that allows children
        // gets folderIcon and any other node gets leafIcon.
        if (delete2 == null)
                delete2 = sNode.allowsChildren() ? folderIcon : leafIcon;
        setLeafIcon(delete2);
        setClosedIcon(delete2);
        setOpenIcon(delete);
        label = sNode.getCaption();
        String toolTip = sNode.getTooltip();
        // The tooltip is set only when non-null, so a node without one keeps whatever tooltip an
        // earlier row left.
        if (toolTip!=null) setToolTipText(toolTip);

        // A node with a filter set gets stringTable[1] appended to its caption.
        if(sNode.isFilterSet()) label = label +stringTable[1];
        this.label.setLoginColor(color);
        this.label.setIcon(delete);
        this.label.setText(label.toString());
        setBackgroundNonSelectionColor(tree.getBackground());
        return super.getTreeCellRendererComponent(tree, label, selected, expanded, leaf, row, hasFocus);
    }

    protected Color backgroundFor(JTree tree, StudioNode node) {
        return tree.getBackground();
    }

    /**
     * With flagged false, the profile comes from a DatabaseObject or a LoginProfileStudioNode and
     * ServerStudioUtils maps it to a colour. If there is no profile, the method returns null.
     */
    protected Color loginColor(StudioNode node) {
        boolean fl = flagged;
        LoginProfile profile = null;
        if(fl) {
            if(node instanceof DatabaseObject)
                profile = ((LoginProfileStudioNode)node).getLoginProfile();
        } else {
            if(node instanceof DatabaseObject)
                profile = ((DatabaseObject) node).getLoginProfile();
            else if(node instanceof LoginProfileStudioNode)
                profile = ((LoginProfileStudioNode)node).getLoginProfile();
        }

        if(!fl && profile == null){
            if(EditorPanel.nodeRenderCount!=0)
                flagged = !fl;
            return null;
        }
        return ServerStudioUtils.getLoginColorObject(profile);
    }

    // single-character strings get an extra XOR on their only character
    private static char[] decodeChars(String s)
    {
        char[] chars = s.toCharArray();
        char[] c = chars;
        if(c.length < 2)
          if(c.length != 0)
            c[0] = (char)(c[0] ^ 60);
        return c;
    }

    // XORs every character with a key repeating every five positions
    private static String decodeString(char[] chars)
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
