package com.alvino.ifxstudio.api.reference;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * The reference analyzer is passed a set of DatabaseObjects and
 * builds an ReferenceGraph which represents the contents
 * of the objects in respect to references contained in
 * them.
 */
public interface ReferenceAnalyzer {
    /** everything is included in the result set */
    public final static int GRAPH_TYPE_EVERYTHING = 0;
    
    /** only outgoing connections are included in the result set */
    public final static int GRAPH_TYPE_OUTGOING = 1;
    
    /** only incoming connections are included in the result set */
    public final static int GRAPH_TYPE_INCOMING = 2;

    
    /** analyze indexes also */
    public final static long OPT_INDEXES = 0x00000001;
    /**
     * tables containing datatypes with a certain
     * keyword will be added to the result set, e.g. relations
     * to "money" will add all tables holding a column of
     * datatype money.
     */
    public final static long OPT_DATATYPES = 0x00000002;
    
    /**
     * if this option is specified, objects are 
     * resolved using synonyms.
     */
    public final static long OPT_SYNONYMS = 0x00000002;
    
    /**
     * references should not include the syntax where they
     * are located. This reduces the memory needed.
     */
    public final static long OPT_NO_SYNTAX = 0x00010000;

    /**
     * references with unresolved destination are not
     * recorded. these usually are the result of a heuristic
     * analysis.
     */
    public final static long OPT_NO_DEAD_REFERENCES = 0x00020000;
    
    /**
     * references with an entry for each dependency.
     * this usually reduces the number of references but increases
     * the length of individual references.
     */
    public final static long OPT_SPLIT_MULTI_REFERENCES = 0x00040000;

    /**
     * if multiple search criterion are applied to the analyzer, then
     * this option will eliminate results of DatabaseObjects not part
     * of the starting set of DatabaseObjects.
     */
    public final static long OPT_NO_ORPHANS = 0x00080000;

    /**
     * When enabling this option, disabled objects will be
     * ignored by the analyzer.
     */
    public final static long OPT_NO_DISABLED_OBJECTS = 0x00200000;
    
    /** triggers are not to be analyzed */
    public final static long OPT_NO_TRIGGERS = 0x00000004;
    /** triggers are added to the graph detached from their tables */
    public final static long OPT_DETACH_TRIGGERS = 0x00100000;
    
    /**
     * prevents the analyzer from creating diff reference graphs.
     * Useful to save memory when you do not need deltas.
     */
    public final static long OPT_NO_DELTA = 0x00400000;
    
    /** views are not to be analyzed */
    public final static long OPT_NO_VIEWS = 0x00000008;
    
    /** procedures are not to be analyzed */
    public final static long OPT_NO_PROCEDURES = 0x00000010;
    
    /** tables are not to be analyzed */
    public final static long OPT_NO_TABLES = 0x00000020;
    
    /** 
     * if this option is set, all the above OPT_NO_ options are
     * ignored and we query all objects found in the objects array.
     */
    public final static long OPT_ALL_DB_OBJECTS = 0x01000000;
        
    /**
     * Analyzes a set of DatabaseObject instances and returns a
     * graph of their references to other entities.
     * 
     * @param source the DatabaseObjects to be analyzed
     * @param filterType the type of the analysis, may be one of the GRAPH_TYPE_XXX constants
     * @param maxDepth the number of levels to be analyzed
     * @param options a combination of the OPT_XXX constants
     */
    public ReferenceGraph buildGraph(DatabaseObject[] source, int filterType, int maxDepth, long options)
        throws ReferenceAnalyzerException;
    
    
    /**
     * Builds a delta update instance, reflecting
     * the graph differences between a previous analysis saved
     * in the first parameter and a new analysis of the given objects.
     * 
     * @param oldGraph the old graph to be compared to
     * @param source the DatabaseObjects to be analyzed
     * @return a ReferenceGraphDelta object containing the difference
     * between the graphs.
     */
    public ReferenceGraphDelta rebuildGraph(ReferenceGraph oldGraph, DatabaseObject[] source, int filterType, int maxDepth, long options)
            throws ReferenceAnalyzerException;
    
    /**
     * Returns if the analyzer is busy creating a reference tree.
     */
    public boolean isAnalyzing();   
    
    /**
     * Notifies a reference analyzer to end the current analysis.
     */
    public void requestStop(boolean stop);
    
    /**
     * Adds a ReferenceAnalyzerListener to be notified
     * about the analysis.
     */
    public void addListener(ReferenceAnalyzerListener listener);
    
    /**
     * Removes a previous added ReferenceAnalyzerListener.
     */
    public void removeListener(ReferenceAnalyzerListener listener);
    
    /**
     * Reads an previous written ReferenceGraph.
     * 
     * @param source the stream to read the graph from
     * @return the new ReferenceGraph object
     */
    public ReferenceGraph readGraph(InputStream source) throws IOException;
}
