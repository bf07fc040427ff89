/*
 * Runs on a worker thread started by FragmentationPanel.startLoading: it loads fragments through
 * TreeMapManager, builds a view for each with FragmentViewFactory, and posts them to the Swing
 * event thread. It then queues the completion step and marks the panel loaded. The static counters
 * in FragmentationPanel and SqlExplorerUi decide which loader runs, and the SqlExplorerUi one is
 * updated here.
 */
package com.alvino.servermanager.fragmentation;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.servermanager.fragmentation.util.FragmentViewFactory;
import com.alvino.servermanager.fragmentation.view.FragmentView;
import com.alvino.servermanager.nodes.FieldNode;
import com.alvino.servermanager.treemaps.Fragment;
import com.alvino.servermanager.treemaps.TreeMapManager;
import com.alvino.sqlexplorer.ui.SqlExplorerUi;

import javax.swing.SwingUtilities;

/**
 * Loads data in a background thread and posts
 * the results back to the ui.
 * 
 */
class FragmentLoadTask implements Runnable {
	private final FragmentationPanel panel;
	private final DatabaseObject object;
	private final DatabaseAccessor accessor;
	private final StringBuffer buffer;

	FragmentLoadTask(FragmentationPanel panel, DatabaseObject object,
			DatabaseAccessor accessor, StringBuffer buffer) {
		this.panel = panel;
		this.object = object;
		this.accessor = accessor;
		this.buffer = buffer;
	}

	/**
	 * Loads the fragments and hands the views to the event thread.
	 */
	public void run() {
		int count = FragmentationPanel.counter;
		Fragment[] fragments;
		// A FieldNode gets object-specific fragments only while the panel counter is still 0;
		// every other case loads the general fragments.
		if(count==0)
			if (object instanceof FieldNode) {
				fragments = TreeMapManager.loadObjectFragments(accessor, buffer, panel, object,
						false);
			} else
				fragments = TreeMapManager.loadFragments(accessor, buffer, panel);
		else
			fragments = TreeMapManager.loadFragments(accessor, buffer,
				panel);
		FragmentView[] views = FragmentViewFactory.createViews(fragments);
		SwingUtilities.invokeLater(new AddFragmentsTask(this, fragments, views));
		// Both posts come from this thread, so the event thread adds the content before
		// ProcessCompleteTask hides the progress panel.
		panel.processComplete();
		panel.setLoaded(true);
		if(count!=0)
			SqlExplorerUi.counter+=1;
	}

	static FragmentationPanel getPanel(FragmentLoadTask task) {
		return task.panel;
	}
}
