/*
 * Adapts a TextEditorChangeListener to an EditorChangeHandler: each editorChanged event is passed
 * unchanged, on the calling thread, to the handler given at construction.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;

class TextEditorChangeForwarder implements TextEditorChangeListener
{
	private final EditorChangeHandler handler;

	TextEditorChangeForwarder(EditorChangeHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void editorChanged(TextEditorEvent e)
	{
		handler.handleChange(e);
	}
}
