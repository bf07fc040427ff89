package com.alvino.ifxstudio.api.reference;

import com.alvino.ifxstudio.api.db.DatabaseObject;

/**
 * The ReferenceObject stores a reference to another
 * database object in the search criteria. A ReferenceGraph
 * results in a number of references objects determined
 * by the parameters used with the analyze call.
 */
public interface ReferenceObject {
    /** the description of the resolved object */
    public DatabaseObject getObject();

    /** compares to an other ReferenceObject */
    public boolean isSameObject(ReferenceObject other);

    /**
     * Each graph object may store properties
     * in it's graph objects
     */
    public void setProperty(Object key, Object value);

    /**
     * Gets a property value previously stored
     * in this graph object
     */
    public Object getProperty(Object key);

    /**
     * Returns true if this entity has been provided
     * as an initial parameter to the ReferenceGraph.
     * The level of these objects is zero.
     */
    public boolean isOriginal();

    /**
     * Returns this object to be on a particular level
     * in the dependency analyze tree.
     * <p>Original Objects have level 0. these are the
     * entities where the search started at. if you analyze
     * a table returning two views touching this table,
     * this level of the views is 1.</p>
     *
     * @return the level where this objects occurs in the dependency tree.
     */
    public int getLevel();

    /**
     * Returns the syntax of this object as cached by the graph.
     * This may differ from the syntax of the underlying DatabaseObject.
     * 
     * @return the cached syntax of this object in the graph.
     */
    public String getCachedSyntax();
}
