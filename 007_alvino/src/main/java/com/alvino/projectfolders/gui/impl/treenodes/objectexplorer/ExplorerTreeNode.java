/*
 * Base for explorer nodes that wrap a database object, the accessor. The caption and specification
 * are both the title, the custom actions are the allActions array, and every custom action is
 * forwarded to the accessor. Subclasses fill the title, the action arrays, the accessor, id, level
 * and tooltip through the protected fields and setters.
 */
package com.alvino.projectfolders.gui.impl.treenodes.objectexplorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.projectfolders.gui.impl.treenodes.ProjectFolderNode;

import java.util.HashMap;

/**
 * An explorer node that explores a database object: it shows the object under its
 * title, with the object's actions and its own, and hands the actions to the object.
 */
public abstract class ExplorerTreeNode extends AbstractStudioNode {

    /**
     * These are the same action objects ProjectFolderNode uses, so action codes compare equal
     * across both node families.
     */
    protected static final StudioAction refreshAction = ProjectFolderNode.refreshAction;

    protected static final StudioAction saveAction = ProjectFolderNode.saveAction;

    protected StudioAction[] extraActions;

    protected StudioAction[] allActions;

    protected String title;

    private DatabaseObject accessor;

    private int id;

    private int level;

    private String tooltip;

    /**
     * Hands out the properties map inherited from AbstractStudioNode itself, so changes by a
     * caller reach this node.
     */
    public HashMap getProperties() {
        return properties;
    }

    public DatabaseObject getAccessor() {
        return accessor;
    }

    protected void setAccessor(DatabaseObject accessor) {
        this.accessor = accessor;
    }

    public int getID() {
        return id;
    }

    protected void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    protected void setLevel(int level) {
        this.level = level;
    }

    public String getTooltip() {
        return tooltip;
    }

    protected void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getCaption() {
        return title;
    }

    public String getSpecification() {
        return title;
    }

    /**
     * Returns allActions as it stands, which is null until a subclass assigns it.
     */
    public StudioAction[] getCustomActions() {
        return allActions;
    }

    /**
     * Needs setAccessor to have been called first; with no accessor the call throws
     * NullPointerException.
     */
    public int performCustomAction(CustomActionEvent e) {
        return accessor.performCustomAction(e);
    }
}
