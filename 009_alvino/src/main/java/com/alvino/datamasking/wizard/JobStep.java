package com.alvino.datamasking.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.ifxstudio.api.workspace.JobProcessor;

/**
 * Step run against a table model and a data item using the given job processor.
 */
public interface JobStep {
	public void execute(final ObjectTableModel model, final DataItem databaseItem, 
			JobProcessor processor);
}
