/*
 * Filter item offering an array of options, kept as passed, and remembering the chosen one, which
 * stays null until setSelected.
 */
package com.alvino.updatestats.wizard.filters;

import com.alvino.updatestats.wizard.FilterItem;

public class ListFilter extends FilterItem {

	private Object[] options;
	private Object selected;

	public ListFilter( String displayName, Object[] options ) {
		super( displayName, false );
		this.options = options;
	}

	public Object[] getOptions() {
		return options;
	}

	public void setSelected( Object selected ) {
		this.selected = selected;
	}
}
