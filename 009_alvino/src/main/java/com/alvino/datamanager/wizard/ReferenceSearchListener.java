/*
 * Records the outcome of a reference search in a shared boolean holder. Each progress callback
 * sets the flag to true, and an error prints its stack trace and sets the flag to false. Progress
 * text is ignored. A null holder is allowed; the callbacks then do nothing except print errors.
 */
package com.alvino.datamanager.wizard;

import com.alvino.datamanager.BooleanHolder;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerException;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerListener;
import com.alvino.ifxstudio.api.reference.ReferenceGraph;

class ReferenceSearchListener implements ReferenceAnalyzerListener {

	private final BooleanHolder panel;

	ReferenceSearchListener(BooleanHolder panel) {
		this.panel = panel;
	}

	public void referenceSearchProgressText(ReferenceAnalyzer analyzer, ReferenceGraph graph, String text) {
	}

	public void referenceSearchProgress(ReferenceAnalyzer analyzer, ReferenceGraph graph, int nodesScanned, int totalNodes) {
		if (panel != null) {
			panel.setFlag(true);
		}
	}

	public boolean referenceSearchError(ReferenceAnalyzer analyzer, DatabaseObject object, ReferenceAnalyzerException e) {
		e.printStackTrace();
		if (panel != null) {
			panel.setFlag(false);
		}
		// Returns false for every error, whether or not a holder is present.
		return false;
	}
}
