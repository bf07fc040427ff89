package com.alvino.ha.model;

import com.alvino.ha.ifxmodel.ModelListener;

/**
 * An element of a server topology: it has a name and a kind, and tells its listeners of changes.
 */
public interface ModelElement {
    String getName();

    int getKind();

    void addModelListener(ModelListener listener);
}
