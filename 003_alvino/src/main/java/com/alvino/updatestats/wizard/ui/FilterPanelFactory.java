/*
 * Chooses the editor panel for a filter item by checking its runtime type.
 */
package com.alvino.updatestats.wizard.ui;

import com.alvino.updatestats.wizard.FilterItem;
import com.alvino.updatestats.wizard.filters.ChoiceFilter;
import com.alvino.updatestats.wizard.filters.ListFilter;
import com.alvino.updatestats.wizard.filters.NumberFilter;
import com.alvino.updatestats.wizard.filters.TextFilter;
import com.alvino.updatestats.wizard.filters.ValueFilter;

public class FilterPanelFactory {

	/**
	 * Checks run in a fixed order and the first match wins, so an item that is both a ValueFilter
	 * and a NumberFilter gets a ValueFilterPanel. A null item matches no check and also yields
	 * null.
	 */
	public static FilterPanel create( FilterItem filterItem ) {

		if ( filterItem instanceof ValueFilter ) {
			return new ValueFilterPanel( filterItem );
		} else if ( filterItem instanceof NumberFilter ) {
			return new RangeFilterPanel( filterItem );
		} else if ( filterItem instanceof TextFilter ) {
			return new TextFilterPanel( filterItem );
		} else if ( filterItem instanceof ListFilter ) {
			return new OptionFilterPanel( filterItem );
		} else if ( filterItem instanceof ChoiceFilter ) {
			return new ChoiceFilterPanel( filterItem );
		}

		//danger! this does not error out!
		return null;

	}

}
