package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionD implements ActionListener {

    private final ReferenceAnalyzerDocument document;

    EditorActionD(ReferenceAnalyzerDocument document) {
        this.document = document;
    }

    public void actionPerformed(ActionEvent e) {
        document.onHelpClicked(e);
    }
}
