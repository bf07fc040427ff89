/*
 * Filter item holding a single value as a string, which is null until setValue stores it without
 * checks.
 */
package com.alvino.updatestats.wizard.filters;

import com.alvino.updatestats.wizard.FilterItem;

public class ValueFilter extends FilterItem {

	private String value;

	public ValueFilter( String displayName ) {
		super( displayName, false );
	}

	public void setValue( String value ) {
		this.value = value;
	}
}
