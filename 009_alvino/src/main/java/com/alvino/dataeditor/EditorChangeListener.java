/*
 * Receives text editor change notifications for a settings document and does nothing with them,
 * since editorChanged has an empty body.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;

class EditorChangeListener implements TextEditorChangeListener
{
    private final DataEditorSettings owner;
    
    EditorChangeListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void editorChanged(final TextEditorEvent textEditorEvent)
    {
    }
}
