package com.alvino.testdatagen.wizard;

import com.alvino.datamanager.DataItemEditor;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.datamanager.wizard.ObjectTablePanel;
import com.alvino.ifxstudio.api.db.DatabaseObject;

/**
 * Subclass that turns off the inclusion of dependents.
 */
public class DataWizardPanel extends ObjectTablePanel {
	public DataWizardPanel(ObjectTableModel model, DataItemEditor edit) {
		super(model, edit);
		setIncludeDependents(false);
	}

	static public void acceptObjects(DatabaseObject[] t) {
		// Intentionally does nothing.
	}

}
