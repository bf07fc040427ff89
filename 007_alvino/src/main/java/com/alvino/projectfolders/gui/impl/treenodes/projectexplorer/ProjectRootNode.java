/*
 * Root node of a project in the project explorer. It keeps a reference to the ObjectExplorerNode
 * it was built from and answers the short header property itself. getProperty builds that header
 * on every call through ObjectExplorerNode.buildHeaderText, combining this class's heading,
 * ObjectExplorerNode's joining text and the container's current name; other keys go to the
 * superclass. While ExplorerSettings.guard is set, getProperty answers every key with the
 * HEADER_TEXT_SMALL key itself. Static texts and icon paths are built once through this class's
 * toCharBuffer and decode.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.projectfolders.api.ActionCodes;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.gui.impl.treenodes.ProjectFolderNode;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ObjectExplorerNode;
import com.alvino.toolbar.IconFactory;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Object Explorer root node.
 */
public class ProjectRootNode extends ExplorerSettings {
    /**
     * Index 0 is the short heading; indexes 1 to 3 feed primaryAction.
     */
    private static String[] texts = {decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer(""))};

    private static final Icon closedIcon = IconFactory.createIcon(decode(toCharBuffer("")));
    private static final Icon openIcon = IconFactory.createIcon(decode(toCharBuffer("")));
    /**
     * Same EXPLORER_ACTION code and refresh icon as ObjectExplorerNode's default action, but it
     * takes texts 3, 2 and 1 of this class.
     */
    protected static final StudioAction primaryAction = new StudioAction(ActionCodes.EXPLORER_ACTION, texts[3], texts[2], texts[1], refreshIcon, (KeyStroke) null);
    /**
     * Ten entries, with a separator before properties and close; getCustomActions hands this
     * single array to every caller.
     */
    protected static final StudioAction[] customActions = new StudioAction[]{refreshAction, openAction, addAction, editAction, deleteAction, saveAction, primaryAction, ActionPool.separator, propertiesAction, closeAction};

    /**
     * Package-visible and replaceable through setDocumentNode; the constructor also passes the
     * same node to the superclass.
     */
    ObjectExplorerNode documentNode;

    /**
     * Getter.
     *
     * @return Value of property documentNode.
     */
    public ObjectExplorerNode getDocumentNode() {
        return documentNode;
    }

    /**
     * Setter for property documentNode.
     *
     * @param documentNode New value of property documentNode.
     */
    public void setDocumentNode(ObjectExplorerNode documentNode) {
        this.documentNode = documentNode;
    }

    /**
     * Constructs node.
     */
    public ProjectRootNode(ObjectExplorerNode documentNode, ProjectFolderNode folder) {
        super(documentNode, folder);
        this.documentNode = documentNode;
    }

    /**
     * Gets open image
     *
     * @return open image
     */
    public Icon getOpenIcon() {
        return openIcon;
    }

    /**
     * Gets closed image
     *
     * @return closed image
     */
    public Icon getClosedIcon() {
        return closedIcon;
    }

    /**
     * Gets property value
     *
     * @param key property key
     * @return property value
     */
    public Object getProperty(Object key) {
        final boolean guarded = ExplorerSettings.guard;

        // The guard is tested before the key, so while it is set even HEADER_TEXT_SMALL lookups
        // get the key back instead of a header.
        if (guarded) {
            return PropertiesManager.HEADER_TEXT_SMALL;
        }

        if (PropertiesManager.HEADER_TEXT_SMALL.equals(key)) {
            // Rebuilt on every call from the container's current name; getProject must return a
            // ProjectContainer, or ClassCastException is thrown.
            return ObjectExplorerNode.buildHeaderText((ProjectContainer) getProject(), getSmallHeaderText());
        } else {
            return super.getProperty(key);
        }
    }

    /**
     * Builds header text, for tree roots
     *
     * @return specified string
     */
    protected String getSmallHeaderText() {
        // Supplies the heading that getProperty passes to buildHeaderText.
        return ProjectRootNode.texts[0];
    }

    /**
     * Gets custom actions for this studio node
     *
     * @return array containing all custom actions
     */
    public StudioAction[] getCustomActions() {
        return ProjectRootNode.customActions;
    }

    /**
     * A one-character input is XORed with 12 before decode; every other length, including zero,
     * returns unchanged.
     */
    private static char[] toCharBuffer(final String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // a single character gets an extra mask
        chars[0] ^= 12;
        return chars;
    }

    private static String decode(final char[] buf) {
        final char[] target = buf;
        int i = 0;
        while (i < target.length) {
            char c = target[i];
            int d;
            // Keys 70, 39, 95, 92 and 12 repeat every five characters.
            switch (i % 5) {
                case 0:
                    d = 70;
                    break;
                case 1:
                    d = 39;
                    break;
                case 2:
                    d = 95;
                    break;
                case 3:
                    d = 92;
                    break;
                default:
                    d = 12;
            }
            target[i] = (char) (c ^ d);
            i++;
        }
        // Decoded in place and interned so equal texts share one instance.
        return new String(buf).intern();
    }
}
