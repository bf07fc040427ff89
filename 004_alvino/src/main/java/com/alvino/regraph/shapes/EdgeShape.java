package com.alvino.regraph.shapes;

import com.alvino.ifxstudio.api.reference.ReferenceLink;

import org.jgraph.graph.DefaultEdge;

/**
 * The edge that draws one link of a reference graph.
 */
public class EdgeShape extends DefaultEdge {

    private final ReferenceLink link;

    public EdgeShape(ReferenceLink link) {
        this.link = link;
    }

    public ReferenceLink getObject() {
        return link;
    }
}
