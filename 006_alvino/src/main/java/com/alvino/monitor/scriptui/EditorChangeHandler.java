/*
 * Adapts text editor change events to the owning ScriptWindow by calling its editorChanged method
 * and ignoring the event details.
 */
package com.alvino.monitor.scriptui;

import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;

class EditorChangeHandler implements TextEditorChangeListener {

    EditorChangeHandler(ScriptWindow owner) {
        this.owner = owner;
    }

    public void editorChanged(TextEditorEvent tev) {
        owner.editorChanged();
    }

    private final ScriptWindow owner;
}
