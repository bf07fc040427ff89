package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;

class EditorChangeListener implements TextEditorChangeListener {

    private final RefAnalyzerSettings settings;

    EditorChangeListener(RefAnalyzerSettings settings) {
        this.settings = settings;
    }

    public void editorChanged(TextEditorEvent e) {
        RefAnalyzerSettings.handleEditorChange(settings, e);
    }
}
