package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.text.TextEditorEvent;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.editor.TextEditorArea;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

/**
 * The document that views a stored version state: a text editor on the state's repository,
 * modified once its text is changed.
 */
public class EditorChangeHandler extends PanelDocument {

	final DatabaseAccessor accessor;

	final TextEditorArea editor = new TextEditorArea();

	private boolean modified;

	public EditorChangeHandler(DatabaseAccessor accessor) {
		this.accessor = accessor;
		setLayout(new BorderLayout());
		add(new JScrollPane(editor), BorderLayout.CENTER);
		editor.addChangeListener(new TextEditorChangeForwarder(this));
	}

	void handleChange(TextEditorEvent e) {
		modified = true;
		fireDocumentChange();
	}

	public boolean isModified() {
		return modified;
	}
}
