package com.alvino.datamanager.wizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {

	private final JobRunWizardPage owner;

	ResizeListener(JobRunWizardPage wizard) {
		owner = wizard;
	}

	public void componentResized(ComponentEvent e) {
		owner.handleResize(e);
	}
}
