/*
 * Root node of the object explorer for one project, whose header texts, icons and action list come
 * from static tables built once when the class loads. Each text passes through toCharBuffer and
 * then decode, which XOR every character with fixed keys. The constructor stores a short header
 * and a long header (caption, a joining text, then the project name) as properties.
 * buildHeaderText produces the same layout for any container, and ProjectRootNode.getProperty uses
 * it.
 */
package com.alvino.projectfolders.gui.impl.treenodes.objectexplorer;

import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.projectfolders.api.ActionCodes;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectItem;
import com.alvino.projectfolders.impl.DbProject;
import com.alvino.toolbar.IconFactory;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Object Explorer root node.
 */
public class ObjectExplorerNode extends ExplorerFlags {

    /**
     * Index 0 is the short header, index 1 the text placed between a caption or heading and a
     * project name, and indexes 2 to 4 feed defaultAction.
     */
    private static String[] texts = {decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer(""))};

    private static final Icon closedIcon =
            IconFactory.createIcon(decode(toCharBuffer("")));
    private static final Icon openIcon =
            IconFactory.createIcon(decode(toCharBuffer("")));

    /**
     * Built once from the EXPLORER_ACTION code, texts 3, 2 and 4 and the inherited refresh icon,
     * with no key stroke.
     */
    protected static final StudioAction defaultAction = new StudioAction(ActionCodes.EXPLORER_ACTION, texts[3], texts[2], texts[4], refreshIcon, (KeyStroke) null);
    /**
     * getCustomActions returns this same array to every caller, so changing an element changes the
     * actions of every node of this class.
     */
    protected static final StudioAction[] customActions = new StudioAction[]{refreshAction, openAction, addAction, editAction, deleteAction,
            saveAction, ObjectExplorerNode.defaultAction, ActionPool.separator, propertiesAction, closeAction};

    /**
     * Constructs node.
     */
    public ObjectExplorerNode(ProjectContainer container, ProjectItem item) {
        super(container, item);

        putProperty(PropertiesManager.HEADER_TEXT_SMALL, ObjectExplorerNode.texts[0]);
        // The final empty append adds nothing; the result is caption, texts[1], then the project
        // name.
        putProperty(PropertiesManager.HEADER_TEXT, new StringBuffer().append(getCaption()).append(ObjectExplorerNode.texts[1]).append(getProjectName()).append("").toString());
    }

    /**
     * Builds a header text that names the project, as the node's own header does.
     */
    public static String buildHeaderText(ProjectContainer container, String text) {
        // Uses the container's name, whereas the constructor reaches the project's name through
        // getProjectName.
        return new StringBuffer().append(text).append(ObjectExplorerNode.texts[1]).append(container.getName()).toString();
    }

    /**
     * Getter for property projectName.
     *
     * @return Value of property projectName.
     */
    private String getProjectName() {

        // Throws ClassCastException if the project is not a DbProject.
        return ((DbProject) getProject()).getName();
    }

    /**
     * Gets open image
     *
     * @return open image
     */
    public Icon getOpenIcon() {

        return ObjectExplorerNode.openIcon;
    }

    /**
     * Gets closed image
     *
     * @return closed image
     */
    public Icon getClosedIcon() {

        return ObjectExplorerNode.closedIcon;
    }

    /**
     * Builds header text, for tree roots
     *
     * @return specified string
     */
    protected String getSmallHeaderText() {

        // Returns the same text the constructor stores under HEADER_TEXT_SMALL.
        return ObjectExplorerNode.texts[0];
    }

    /**
     * Gets custom actions for this studio node
     *
     * @return array containing all custom actions
     */
    public StudioAction[] getCustomActions() {

        return ObjectExplorerNode.customActions;
    }

    /**
     * Returns the characters of s unchanged unless s has exactly one; that character is XORed with
     * 17, and decode then XORs it again with its index-0 key.
     */
    private static char[] toCharBuffer(final String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            // Every length other than 1 returns here, so the loop body runs once and never
            // repeats.
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // a single character gets an extra mask
        chars[0] ^= 17;
        return chars;
    }

    private static String decode(final char[] buf) {
        final char[] target = buf;
        int i = 0;
        while (i < target.length) {
            char c = target[i];
            int d;
            // The key cycles with the index modulo 5; for example, index 7 gives 7 % 5 = 2 and key
            // 22.
            switch (i % 5) {
                case 0:
                    d = 94;
                    break;
                case 1:
                    d = 28;
                    break;
                case 2:
                    d = 22;
                    break;
                case 3:
                    d = 85;
                    break;
                default:
                    d = 17;
            }
            // XOR with the same key restores the original, so running decode twice over one buffer
            // gives back its input.
            target[i] = (char) (c ^ d);
            i++;
        }
        // buf was rewritten in place; intern makes equal decoded texts share one String instance.
        return new String(buf).intern();
    }
}
