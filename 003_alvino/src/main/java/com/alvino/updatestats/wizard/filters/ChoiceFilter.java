/*
 * Filter item holding a numeric choice, which is 1 until setChoice replaces it, with no check on
 * the value.
 */
package com.alvino.updatestats.wizard.filters;

import com.alvino.updatestats.wizard.FilterItem;

public class ChoiceFilter extends FilterItem {

	private int choice = 1;

	public ChoiceFilter( String displayName ) {
		super( displayName, false );
	}

	public void setChoice( int choice ) {
		this.choice = choice;
	}
}
