package com.alvino.qbuild.gui;

import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.GraphModel;

/**
 * Specialized {@code DefaultCellViewFactory} that lets {@code PortElement}
 * cells supply their own view.
 * 
 */
public class GraphCellViewFactory extends DefaultCellViewFactory {

	@Override
	public CellView createView(final GraphModel model, final Object cell) {
		int phase = Config.phase;
		Object com = cell;
		if (0 == phase) {
			if (com instanceof PortElement) {
				com = cell;
			} else {
				return (super.createView(model, cell));
			}
		}
		return (((PortElement) com).getView());
	}
}
