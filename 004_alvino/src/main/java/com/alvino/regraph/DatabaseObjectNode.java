/*
 * Wraps a DatabaseObject as a tree node with a caption and icon fixed in the constructor. Both
 * caption getters return the same string, both icon getters return the same icon, and the node
 * always allows children.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;

import javax.swing.Icon;

class DatabaseObjectNode extends AbstractStudioNode {
    private final DatabaseTree owner;
    String caption;
    DatabaseObject databaseObject;
    Icon icon;

    public DatabaseObjectNode(DatabaseTree database, DatabaseObject obj, Icon icon, String caption) {
        this.owner = database;
        this.icon = icon;
        this.caption = caption;
        this.databaseObject = obj;
    }

    public DatabaseObject getDatabaseObject() {
        return this.databaseObject;
    }

    public String getSpecification() {
        return this.caption;
    }

    public String getCaption() {
        return this.caption;
    }

    public Icon getIcon() {
        return this.icon;
    }

    /**
     * The int argument does not change the result; the single stored icon is returned.
     */
    public Icon getIcon(int n) {
        return this.icon;
    }

    public boolean allowsChildren() {
        return true;
    }
}
