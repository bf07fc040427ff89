package com.alvino.ifxstudio.api.reference;

import com.alvino.ifxstudio.api.db.DatabaseObject;

/**
 * A ReferenceAnalyzerListener is notified from a ReferenceAnalyzer
 * when the analyze creates ReferenceObjects of the given DatabaseObjects.
 */
public interface ReferenceAnalyzerListener {
    /**
     * notifies the progress of the analysis.
     * 
     * @param an the analyzer object calling this listener
     * @param g the graph that is beeing built, do not
     * change it's status, proved for building event graphs!
     * @param progress the reached analysis progress [0..maxProgess]
     */
    public void referenceSearchProgress(ReferenceAnalyzer an, ReferenceGraph g, int progress, int maxProgress);

    /**
     * notifies the progress as a text entry.
     * This can be used to display actions like
     * "Analyzing Procedure ..." for big operations.
     * 
     * @param an the analyzer object calling this listener
     * @param g the graph that is beeing built, do not change it's status, just use for building event graphs!
     */
    public void referenceSearchProgressText(ReferenceAnalyzer an, ReferenceGraph g, String text);

    /**
     * notifies the listeners about an error that occured
     * during the analysis.
     */
    public boolean referenceSearchError(ReferenceAnalyzer an, DatabaseObject no, ReferenceAnalyzerException g);

}
