/*
 * Relays every text editor change event to the static ReferenceAnalyzerPanel.updateCaretFor
 * together with the panel given at construction, so caret tracking follows edits.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;

class EditorChangeListener implements TextEditorChangeListener {

    private final ReferenceAnalyzerPanel settings;

    EditorChangeListener(ReferenceAnalyzerPanel settings) {
        this.settings = settings;
    }

    public void editorChanged(TextEditorEvent e) {
        ReferenceAnalyzerPanel.updateCaretFor(settings, e);
    }
}
