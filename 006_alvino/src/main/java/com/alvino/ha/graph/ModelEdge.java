package com.alvino.ha.graph;

import com.alvino.ha.model.Link;
import com.alvino.newgraph.core.Edge;
import com.alvino.newgraph.core.GraphItem;

/**
 * Graph edge class used to represent the connection between two model nodes
 */
public class ModelEdge extends Edge {
	/**
	 * The separator placed between the two parts of the edge label
	 */
	private static final String separator=decode("");

	/**
	 * The model associated with this line 
	 */
	private Link model;

	/**
	 * Create a new graph model representing a connection between two nodes
	 * @param model The model representing the metric in the graph
	 */
	public ModelEdge( Link model ) { this.model=model; }


	/**
	 * Retrieve the label 
	 * @return The edge label 
	 */
	public String getLabel() { return(model.getFromName()+separator+model.getToName()); }


	/**
	 * Create a new default edge renderer
	 * @return The newly constructed renderer associated with this line 
	 */
	public com.alvino.newgraph.core.EdgeView createRenderer() { return(new EdgeIconPainter()); }


	public void setSource( GraphItem source ) {
		if (ModelNode.mode==0) {
			if (source instanceof ModelNode)
				((ModelNode)source).addEdge(this);
		} else
			((ModelNode)source).addEdge(this);
		super.setSource(source);
	}

	public void setTarget( GraphItem target ) {
		if (ModelNode.mode==0) {
			if (target instanceof ModelNode)
				((ModelNode)target).addEdge(this);
		} else
			((ModelNode)target).addEdge(this);
		super.setTarget(target);
	}


	/**
	 * Create a new default edge router
	 * @return The newly constructed router associated with this line 
	 */
	public com.alvino.newgraph.core.Router createRouter() { return(new EdgeRouter()); }


	/**
	 * Retrieve the model class 
	 * @return The model associated with this line
	 */
	public Link getModel() { return(model); }

	/**
	 * Decode a string constant
	 * @param text The encoded text
	 * @return The decoded text
	 */
	private static String decode( String text ) {
		char[] chars=text.toCharArray();
		for (int index=0; index<chars.length; index++) {
			int key;
			switch (index%5) {
				case 0: key=43; break;
				case 1: key=59; break;
				case 2: key=76; break;
				case 3: key=11; break;
				default: key=44; break;
			}
			chars[index]=(char)(chars[index]^key);
		}
		return new String(chars).intern();
	}
}
