/*
 * Forwards every action event unchanged to the onPrimaryClicked handler of the
 * ReferenceAnalyzerDocument it was given.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentRunListener implements ActionListener {

    private final ReferenceAnalyzerDocument document;

    DocumentRunListener(ReferenceAnalyzerDocument document) {
        this.document = document;
    }

    public void actionPerformed(ActionEvent e) {
        document.onPrimaryClicked(e);
    }
}
