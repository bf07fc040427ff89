/*
 * Adapts a ReferenceAnalyzerDocument to the progress-controller interface: status goes to
 * syncStatus, completion calls cancelEdit, and the document's pending flag answers cancellation
 * queries, while numeric progress is ignored.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.workspace.ProgressController;

class EditorProgressController implements ProgressController {

    private final ReferenceAnalyzerDocument document;

    EditorProgressController(ReferenceAnalyzerDocument document) {
        this.document = document;
    }

    public void setProgressLimit(int i) {
    }

    public void setProgress(int i) {
    }

    public void setProgressStatus(Object status) {
        // The status must be a String; any other type throws ClassCastException here.
        document.syncStatus((String) status);
    }

    public void processComplete() {
        document.cancelEdit();
    }

    public boolean cancelRequested() {
        return document.pending;
    }
}
