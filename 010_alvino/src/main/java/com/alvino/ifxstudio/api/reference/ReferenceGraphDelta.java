package com.alvino.ifxstudio.api.reference;

/**
 * A ReferenceGraphDelta describes the differences
 * between a new and an older fully analyzed ReferenceGraph.
 */
public interface ReferenceGraphDelta {
    /**
     * returns an array with all ReferenceObjects
     * that were not analyzed in the previous graph
     */
    public ReferenceObject[] getNewObjects();
    
    /**
     * returns an array with all ReferenceObjects
     * that were analyzed in the previous graph, but do not
     * occur in the new graph.
     */
    public ReferenceObject[] getDeletedObjects();
    
    /**
     * returns an array with all ReferenceObjects
     * that are partly new but partly already analyzed.
     */
    public ReferenceObject[] getUpdatedObjects();
    
    /**
     * returns all new Links.
     */
    public ReferenceLink[] getNewLinks();
    
    /**
     * returns all deleted Links.
     */
    public ReferenceLink[] getDeletedLinks();
    
    /**
     * returns all updated ReferenceLink instances.
     * These are object references that have changed between 
     * the two graphs, but still exist in the new one.
     */
    public ReferenceLink[] getUpdatedLinks();   
}
