/*
 * Forwards every action event unchanged to the onCancelClicked handler of the
 * ReferenceAnalyzerDocument it was given.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentCancelListener implements ActionListener {

    private final ReferenceAnalyzerDocument document;

    DocumentCancelListener(ReferenceAnalyzerDocument document) {
        this.document = document;
    }

    public void actionPerformed(ActionEvent e) {
        document.onCancelClicked(e);
    }
}
