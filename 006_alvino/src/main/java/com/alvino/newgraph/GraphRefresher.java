/*
 * Runnable that calls update on each node of the panel's graph, then queues a RepaintTask on the
 * Swing event thread and notifies the panel's listeners; when GraphPanel.flowState is nonzero,
 * only the first node is updated.
 */
package com.alvino.newgraph;

import java.util.List;

import javax.swing.SwingUtilities;

import com.alvino.newgraph.core.GraphItem;

class GraphRefresher implements Runnable {

	private final GraphPanel panel;
	private static String message = "".intern();

	GraphRefresher(GraphPanel panel) {
		this.panel = panel;
	}

	public void run() {
		int guard = GraphPanel.flowState;
		List nodes = panel.getGraph().getNodes();
		for (int i = 0; i < nodes.size(); i++) {
			GraphItem node = (GraphItem) nodes.get(i);
			node.update();
			System.out.println(message);
			if (guard != 0) {
				break;
			}
		}
		SwingUtilities.invokeLater(new RepaintTask(this));
		panel.notifyListeners();
	}

	static GraphPanel getPanel(GraphRefresher refresher) {
		return refresher.panel;
	}
}
