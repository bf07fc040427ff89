package com.alvino.ha.graph;

import com.alvino.newgraph.GraphPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeEditListener implements ActionListener {
	/*-------------------------- Class Members --------------------------*/
	/// The owner of this listener
	private final GraphController owner;

	/// The model node associated with this item
	private final ModelNode node;

	/// The graph view control
	private final GraphPanel graphView;


	/**
	 * Create a new NodeEditListener control
	 * @param owner The owner of this listener
	 * @param node The node being edited
	 * @param graphView The graph view control that contains the node
	 */
	NodeEditListener( GraphController owner, ModelNode node, GraphPanel graphView ) {
		this.owner=owner;
		this.node=node;
		this.graphView=graphView;
	}

	/*-------------------------- Class Methods --------------------------*/
	/**
	 * Pass the node's model to the owner
	 * @param event The action event
	 */
	public void actionPerformed( ActionEvent event ) {
	    GraphController.editModel( owner, node.getModel().getContext(), node.getModel(), graphView );
	}
}
