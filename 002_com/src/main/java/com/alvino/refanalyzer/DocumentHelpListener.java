/*
 * Forwards every action event unchanged to the onHelpClicked handler of the
 * ReferenceAnalyzerDocument it was given.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentHelpListener implements ActionListener {

    private final ReferenceAnalyzerDocument document;

    DocumentHelpListener(ReferenceAnalyzerDocument document) {
        this.document = document;
    }

    public void actionPerformed(ActionEvent e) {
        document.onHelpClicked(e);
    }
}
