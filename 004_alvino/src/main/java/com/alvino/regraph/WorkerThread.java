package com.alvino.regraph;

import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;

/**
 * A background job of a graph document that works with the document's analyzer.
 */
class WorkerThread extends Thread {

    ReferenceAnalyzer analyzer;

    WorkerThread(DatabaseTree owner, String name) {
        super(name);
        setDaemon(true);
    }
}
