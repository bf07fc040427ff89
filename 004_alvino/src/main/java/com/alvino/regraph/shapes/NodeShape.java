package com.alvino.regraph.shapes;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import org.jgraph.graph.DefaultGraphCell;

/**
 * The cell that draws one object of a reference graph.
 */
public class NodeShape extends DefaultGraphCell {

    private final DatabaseObject object;

    public NodeShape(DatabaseObject object) {
        super(object.getName());
        this.object = object;
        addPort();
    }

    public DatabaseObject getObject() {
        return object;
    }
}
