/*
 * Lists, as an explorer folder whose reported type is FOLDER_DATATYPE, every row of systriggers,
 * each made into an InformixView node whose type is TRIGGER. It reuses InformixTableGroup.query,
 * which needs the selected columns to be owner, name and id in that order, and caches the array
 * until a reload or setChildren.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Vector;

/**
 * The folder of the triggers of a database (type 105).
 */
public class InformixTrigger extends BasicDatabaseObject {

    private StudioNode[] children;

    public InformixTrigger(DatabaseAccessor accessor) {
        super(accessor, null, null);
    }

    public int getType() {
        return FOLDER_DATATYPE;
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
            // The SQL has no placeholders, so an empty parameter array is passed. A null here
            // would fail in query's binding loop, which reads parameters.length.
            Vector rows = InformixTableGroup.query(accessor, "select owner, trigname, trigid from systriggers order by trigname", new Object[] {  });
            children = new StudioNode[rows.size()];
            for (int i = 0; i < children.length; i++) {
                Object[] row = (Object[]) rows.elementAt(i);
                // Every trigger node gets flags 0.
                children[i] = new InformixView(accessor, (String) row[1], (String) row[0], ((Integer) row[2]).intValue(), 0);
            }
        }
        return children;
    }

    public void setChildren(StudioNode[] children) {
        this.children = children;
    }
}
