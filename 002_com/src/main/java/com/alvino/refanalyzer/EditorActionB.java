package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionB implements ActionListener {

    private final ReferenceAnalyzerDocument document;

    EditorActionB(ReferenceAnalyzerDocument document) {
        this.document = document;
    }

    public void actionPerformed(ActionEvent e) {
        document.onCancelClicked(e);
    }
}
