package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceGraphEvent;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.alvino.ifxstudio.api.reference.ReferenceObject;

/** 
 * Implementation of ReferenceGraphEvent for an object or a link.
 */
class ReferenceGraphEventImpl implements ReferenceGraphEvent {
	int type;
    ReferenceGraph graph;
    ReferenceObject object;
	ReferenceLink link;

    /** use for add or remove object */
	ReferenceGraphEventImpl(ReferenceGraph graph, int type, ReferenceObject object) {
		this.graph = graph;
		this.type = type;
		this.object = object;
	}

    /** use for add or remove link */
    ReferenceGraphEventImpl(ReferenceGraph graph, int type, ReferenceLink link) {
        this.graph = graph;
        this.type = type;
		this.link = link;
    }
    
    /** return event type */
    public int getType() {
        return type;
    }

    /** return ReferenceGraph source of event */
    public ReferenceGraph getGraph() {
        return graph;
    }

    /** return the object of the event, or null if the event concerns a link */
    public ReferenceObject getObject() {
        return object;
    }

    /** return the link of the event, or null if the event concerns an object */
    public ReferenceLink getLink() {
        return link;
    }
}
