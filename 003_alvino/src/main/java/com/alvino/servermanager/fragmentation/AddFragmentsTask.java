/*
 * Event-thread step of a fragment load: FragmentLoadTask posts it with SwingUtilities.invokeLater,
 * and it adds the loaded fragments and their views to the panel's content area.
 */
package com.alvino.servermanager.fragmentation;


import com.alvino.servermanager.fragmentation.view.FragmentView;
import com.alvino.servermanager.treemaps.Fragment;

class AddFragmentsTask implements Runnable {
	private final FragmentLoadTask loadTask;
	private final Fragment[] fragments;
	private final FragmentView[] views;

	AddFragmentsTask(FragmentLoadTask loadTask, Fragment[] fragments,
			FragmentView[] views) {
		this.loadTask = loadTask;
		this.fragments = fragments;
		this.views = views;
	}

	public void run() {
		// The added component class shares its simple name with the enclosing panel, hence the
		// full name.
		FragmentationPanel.getContentPanel(FragmentLoadTask.getPanel(loadTask))
				.add(new com.alvino.servermanager.fragmentation.components.FragmentationPanel(fragments, views));
	}
}
