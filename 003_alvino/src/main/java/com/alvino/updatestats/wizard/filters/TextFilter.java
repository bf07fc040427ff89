/*
 * Filter item holding one piece of text, which is null until setText stores it without checks.
 */
package com.alvino.updatestats.wizard.filters;

import com.alvino.updatestats.wizard.FilterItem;

public class TextFilter extends FilterItem {

	private String text;

	public TextFilter( String displayName ) {
		super( displayName, false );
	}

	public void setText( String text ) {
		this.text = text;
	}
}
