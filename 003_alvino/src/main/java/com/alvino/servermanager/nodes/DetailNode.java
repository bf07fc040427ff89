/*
 * A database object that stands for another object, or for a whole database when built from an
 * accessor alone, and caches that object's children. getChildren reads from the parent and stamps
 * the time of the read. The other getters report only what the last read cached.
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Date;

/**
 * The objects of a node of the server manager, shown on the detail tab of
 * its document; read anew from the node on a refresh.
 */
public class DetailNode extends BasicDatabaseObject {

    public static final String[] propertyNames = {};

    private final DatabaseObject parent;
    private StudioNode[] children;
    private Date lastRefresh;

    public DetailNode(DatabaseObject parent) {
        super(parent.getAccessor(), null, parent.getName());
        this.parent = parent;
    }

    public DetailNode(DatabaseAccessor accessor) {
        super(accessor, null, accessor.getDatabase());
        this.parent = null;
    }

    public String getTypeDescription() {
        return parent == null ? getName() : parent.getTypeDescription();
    }

    public DatabaseObject getParent() {
        return parent;
    }

    public StudioNode[] getChildren(boolean refresh) {
        // Without a parent nothing is read and the result is null; otherwise the parent is asked
        // only on first use or when refresh is true.
        if (parent != null && (children == null || refresh)) {
            children = parent.getChildren(refresh);
            lastRefresh = new Date();
        }
        return children;
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }

    /**
     * Counts only the cached array, so this is 0 until getChildren has read something.
     */
    public int getItemCount() {
        return children == null ? 0 : children.length;
    }
}
