package com.alvino.ifxstudio.api.text;

/**
 * Change interface for text editors
 */
public interface TextEditorChangeListener {

	/**
	 * This method is called whenever the editor is changed.
	 */
	public void editorChanged(TextEditorEvent event);

}
