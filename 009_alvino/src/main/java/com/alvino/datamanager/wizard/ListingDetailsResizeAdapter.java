/*
 * Forwards every resize event of the watched component to the ListingDetailsPage given at
 * construction, through its onResized method.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ListingDetailsResizeAdapter extends ComponentAdapter
{
	private final ListingDetailsPage target ;
	
	ListingDetailsResizeAdapter(ListingDetailsPage target)
	{
		this.target=target;
	}
	
	public void componentResized(ComponentEvent e)
	{
		target.onResized(e);
	}
}
