/*
 * Explorer node for documents within a project. It stores a short header text as a property,
 * offers only the open action, and resolves a document class whose name is held in its static text
 * table. That class is loaded by name on first use and cached in a static field shared by all
 * instances. While ExplorerSettings.guard is set, the cached value is returned as it stands,
 * possibly null, without loading. Texts and icon paths go through this class's own toCharBuffer
 * and decode pair.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.projectfolders.gui.impl.treenodes.ProjectFolderNode;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.DocumentExplorerNode;
import com.alvino.toolbar.IconFactory;

import javax.swing.Icon;

/**
 * Document object explorer node.
 */
public class ProjectDocumentNode extends ExplorerSettings {
    /**
     * Index 0 is the short header text; index 1 is the class name that getDocumentClass loads.
     */
    private static String[] texts = {decode(toCharBuffer("")), decode(toCharBuffer(""))};

    private static final Icon closedIcon =
            IconFactory.createIcon(decode(toCharBuffer("")));

    private static final Icon openIcon =
            IconFactory.createIcon(decode(toCharBuffer("")));

    /**
     * Not final, so reassigning it changes what getCustomActions returns for every instance.
     */
    protected static StudioAction[] defaultActions =
            new StudioAction[]{
                    openAction
            };

    /**
     * Null until getDocumentClass loads it; shared by every instance.
     */
    static Class documentClass;

    /**
     * Gets open image
     *
     * @return open image
     */
    public Icon getOpenIcon() {
        return ProjectDocumentNode.openIcon;
    }

    /**
     * Gets closed image
     *
     * @return closed image
     */
    public Icon getClosedIcon() {
        return ProjectDocumentNode.closedIcon;
    }

    /**
     * Constructs node.
     */
    public ProjectDocumentNode(DocumentExplorerNode parent, ProjectFolderNode node) {
        super(parent, node);
        // The short header is stored as a property once, at construction.
        putProperty(PropertiesManager.HEADER_TEXT_SMALL, ProjectDocumentNode.texts[0]);
    }

    public StudioAction[] getCustomActions() {
        return ProjectDocumentNode.defaultActions;
    }

    /**
     * Returns the document class, loaded on first use
     *
     * @return document class
     */
    public Class getDocumentClass(int empty) {

        // While the guard is set nothing is loaded, so the result is null unless an earlier
        // unguarded call already loaded the class.
        if (ExplorerSettings.guard) {
            return ProjectDocumentNode.documentClass;
        }

        // Loads only on the first unguarded call; later calls reuse the cached class.
        if (ProjectDocumentNode.documentClass == null) {
            ProjectDocumentNode.documentClass = ProjectDocumentNode.loadClass(ProjectDocumentNode.texts[1]);
        }

        return ProjectDocumentNode.documentClass;
    }

    static Class loadClass(final String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            // Class.forName loads and initialises the named class through the caller's class
            // loader.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as an unchecked NoClassDefFoundError that carries the
            // original exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


    /**
     * Returns the characters of s unchanged unless there is exactly one, which is XORed with 14
     * before decode applies its own key.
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
        chars[0] ^= 14;
        return chars;
    }

    private static String decode(final char[] buf) {
        final char[] target = buf;
        int i = 0;
        while (i < target.length) {
            char c = target[i];
            int d;
            // Keys 18, 83, 38, 102 and 14 repeat every five characters, so index 5 reuses key 18.
            switch (i % 5) {
                case 0:
                    d = 18;
                    break;
                case 1:
                    d = 83;
                    break;
                case 2:
                    d = 38;
                    break;
                case 3:
                    d = 102;
                    break;
                default:
                    d = 14;
            }
            target[i] = (char) (c ^ d);
            i++;
        }
        // The buffer was rewritten in place; intern shares one instance among equal texts.
        return new String(buf).intern();
    }
}
