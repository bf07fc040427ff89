/*
 * Forwards every action event unchanged to the onRefreshClicked handler of the
 * ReferenceAnalyzerDocument it was given.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentApplyListener implements ActionListener {

    private final ReferenceAnalyzerDocument document;

    DocumentApplyListener(ReferenceAnalyzerDocument document) {
        this.document = document;
    }

    public void actionPerformed(ActionEvent e) {
        document.onRefreshClicked(e);
    }
}
