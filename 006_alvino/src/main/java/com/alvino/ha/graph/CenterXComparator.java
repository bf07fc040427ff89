package com.alvino.ha.graph;

import java.util.Comparator;

/**
 * Special comparator class to order nodes by their x-position
 */
class CenterXComparator implements Comparator {
	/// The node that owns this comparator
	private final ModelNode node;


    /**
     * Create a new CenterXComparator object
     * @param node The node whose lists are sorted
     */
	CenterXComparator( ModelNode node ) { this.node=node; }

	/**
	 * Compare two objects for order
	 * @param o1 The first object to be compared
	 * @param o2 The second object to be compared
	 * @return The comparison between the objects
	 */
	public int compare( Object o1, Object o2 ) {
		ModelNode n1=(ModelNode)o1, n2=(ModelNode)o2;
		return (int)(n1.getBounds().getCenterX()-n2.getBounds().getCenterX());
	}
}
