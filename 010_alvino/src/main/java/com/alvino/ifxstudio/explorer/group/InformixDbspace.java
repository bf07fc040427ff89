/*
 * Lists, as an explorer folder, the systables rows whose tabtype is Q, each turned into an
 * InformixSynonym node whose own type is SEQUENCE. getChildren runs the shared
 * InformixTableGroup.query helper and caches the array until a reload is asked for or setChildren
 * replaces it.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Vector;

/**
 * The folder of the sequences of a database (type 124).
 */
public class InformixDbspace extends BasicDatabaseObject {

    private StudioNode[] children;

    public InformixDbspace(DatabaseAccessor accessor) {
        super(accessor, null, null);
    }

    public int getType() {
        return FOLDER_SEQUENCE;
    }

    public String getTypeDescription() {
        return "";
    }

    public String getCaption() {
        return getTypeDescription();
    }

    public boolean allowsChildren() {
        return true;
    }

    public StudioNode[] getChildren(boolean reload) {
        // A reload runs the query again and builds a new array, so nodes from an earlier listing
        // are not reused.
        if (children == null || reload) {
            Vector rows = InformixTableGroup.query(accessor, "select owner, tabname, tabid from systables where tabtype = ? order by tabname", new Object[] { "Q" });
            children = new StudioNode[rows.size()];
            for (int i = 0; i < children.length; i++) {
                Object[] row = (Object[]) rows.elementAt(i);
                // Rows from query hold the owner at 0, the name at 1 and the id as an Integer at
                // 2. The constructor takes the name before the owner.
                children[i] = new InformixSynonym(accessor, (String) row[1], (String) row[0], ((Integer) row[2]).intValue());
            }
        }
        return children;
    }

    public void setChildren(StudioNode[] children) {
        this.children = children;
    }
}
