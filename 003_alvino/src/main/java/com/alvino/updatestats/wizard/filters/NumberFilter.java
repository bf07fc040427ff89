/*
 * Filter item holding a from and a to bound as raw strings, unparsed and unchecked; both stay null
 * until setRange.
 */
package com.alvino.updatestats.wizard.filters;

import com.alvino.updatestats.wizard.FilterItem;

public class NumberFilter extends FilterItem {

	private String from;
	private String to;

	public NumberFilter( String displayName ) {
		super( displayName, false );
	}

	public void setRange( String from, String to ) {
		this.from = from;
		this.to = to;
	}
}
