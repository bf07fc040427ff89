/*
 * Holds a page and a node filter and, when run, has the page load its nodes through that filter;
 * nothing is loaded until run is called.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.util.InformixStudioNodeFilter;

class ApplyFilterTask implements Runnable {
	private final ObjectSelectPage wizard;

	private final InformixStudioNodeFilter filter;

	ApplyFilterTask(ObjectSelectPage page, InformixStudioNodeFilter filter) {
		wizard = page;
		this.filter = filter;
	}

	public void run() {
		wizard.loadNodes(filter);
	}
}
