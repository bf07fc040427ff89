package com.alvino.ifxstudio.login.editor;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import javax.swing.JComponent;

/**
 * Editor component that is populated from database objects.
 */

public interface ObjectEditor {
	public abstract JComponent getComponent();
	public abstract void populate(DatabaseObject[] objects, int type) throws Exception;
}
