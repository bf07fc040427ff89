package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionA implements ActionListener {

    private final ReferenceAnalyzerDocument document;

    EditorActionA(ReferenceAnalyzerDocument document) {
        this.document = document;
    }

    public void actionPerformed(ActionEvent e) {
        document.onPrimaryClicked(e);
    }
}
