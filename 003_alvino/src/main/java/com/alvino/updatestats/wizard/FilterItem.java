package com.alvino.updatestats.wizard;

/**
 * A filter that can be chosen in the wizard; its panel stores the values the user enters.
 */
public abstract class FilterItem {

	private String displayName;
	private boolean immediate;

	protected FilterItem( String displayName, boolean immediate ) {
		this.displayName = displayName;
		this.immediate = immediate;
	}

	public String getDisplayName() {
		return displayName;
	}

	// applied as soon as it is selected
	public boolean isImmediate() {
		return immediate;
	}
}
