/*
 * Single callback that receives a GraphPanel to act on.
 */
package com.alvino.newgraph;

public interface Visitor
{
	void visit(GraphPanel graphPanel);
}
