/*
 * Lists, as an explorer folder of type FOLDER_SYNONYM, the systables rows whose tabtype is S or P,
 * each made into an InformixFragment node of type SYNONYM. Rows come from InformixTableGroup.query
 * ordered by name and are cached until a reload or setChildren.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Vector;

/**
 * The folder of the synonyms of a database (type 108).
 */
public class InformixLibrary extends BasicDatabaseObject {

    private StudioNode[] children;

    public InformixLibrary(DatabaseAccessor accessor) {
        super(accessor, null, null);
    }

    public int getType() {
        return FOLDER_SYNONYM;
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
        if (children == null || reload) {
            // The two placeholders are bound in order: placeholder 1 gets S and placeholder 2 gets
            // P.
            Vector rows = InformixTableGroup.query(accessor, "select owner, tabname, tabid from systables where tabtype in (?, ?) order by tabname", new Object[] { "S", "P" });
            children = new StudioNode[rows.size()];
            for (int i = 0; i < children.length; i++) {
                Object[] row = (Object[]) rows.elementAt(i);
                // row[1] is the name and row[0] the owner, which matches the constructor's
                // name-then-owner order.
                children[i] = new InformixFragment(accessor, (String) row[1], (String) row[0], ((Integer) row[2]).intValue());
            }
        }
        return children;
    }

    public void setChildren(StudioNode[] children) {
        this.children = children;
    }
}
