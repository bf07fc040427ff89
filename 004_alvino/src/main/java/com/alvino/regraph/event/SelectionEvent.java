package com.alvino.regraph.event;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceLink;

/**
 * Tells a SelectionListener which object or which link of the reference graph
 * was selected; the other one is null.
 */
public class SelectionEvent {

    private final DatabaseObject object;
    private final ReferenceLink link;

    public SelectionEvent(DatabaseObject object) {
        this.object = object;
        this.link = null;
    }

    public SelectionEvent(ReferenceLink link) {
        this.object = null;
        this.link = link;
    }

    public DatabaseObject getObject() {
        return object;
    }

    public ReferenceLink getLink() {
        return link;
    }
}
