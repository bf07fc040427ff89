/*
 * Responds to selection changes in a DiagramView. When exactly one cell is selected and the
 * diagram has shapes, it fires a SelectionEvent carrying the object behind the selected node or
 * edge shape. Other kinds of cells fire nothing. Afterwards it restacks the layout so that the
 * selected cells are drawn above all the others.
 */
package com.alvino.regraph;

import com.alvino.regraph.event.SelectionEvent;
import com.alvino.regraph.shapes.EdgeShape;
import com.alvino.regraph.shapes.NodeShape;

import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.GraphLayoutCache;

class SelectionChangeListener implements GraphSelectionListener
{
	private final DiagramView graph;
	
	SelectionChangeListener(DiagramView graph)
	{
		this.graph = graph;
	}
	
	public void valueChanged(GraphSelectionEvent e)
	{
		boolean flag = DatabaseTree.controlFlag;
		
		if (!flag) {
			if ((graph.getSelectionModel().getSelectionCount() == 1) && (DiagramView.getShapes(graph).size() != 0) && (graph.getSelectionModel().getSelectionCells().length != 0))
			{
				Object obj = graph.getSelectionModel().getSelectionCells()[0];
					
				boolean flag_instanceof = obj instanceof NodeShape;
				if (flag_instanceof)
				{	
					NodeShape node = (NodeShape)obj;					
					DiagramView.fireSelectionEvent(graph, new SelectionEvent(node.getObject()));
				}
				else
				{
					flag_instanceof = obj instanceof EdgeShape;
					if (flag_instanceof)
					{	
						EdgeShape edge = (EdgeShape)obj;										
						DiagramView.fireSelectionEvent(graph, new SelectionEvent(edge.getObject()));
					}
				}
			}
		}
		
		GraphLayoutCache view = graph.getGraphLayoutCache();
		// Every cell is sent to the back before the selection is brought to the front; in the
		// reverse order the selection would end up behind the rest.
		graph.getGraphLayoutCache().toBack(view.getCells(view.getCellViews()));
		graph.getGraphLayoutCache().toFront(graph.getSelectionCells());
	}
}
