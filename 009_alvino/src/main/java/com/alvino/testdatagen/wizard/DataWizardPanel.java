package com.alvino.testdatagen.wizard;

import com.alvino.datamanager.DataItemEditor;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.datamanager.wizard.JobList;
import com.alvino.ifxstudio.api.db.DatabaseObject;

/**
 * Subclass that turns off the inclusion of dependents.
 */
public class DataWizardPanel extends JobList {
	public DataWizardPanel(ObjectTableModel model, DataItemEditor edit) {
		super(model, edit);
		setIncludeDependents(false);
	}

	static public void acceptObjects(DatabaseObject[] t) {
		// Intentionally does nothing.
	}

}
