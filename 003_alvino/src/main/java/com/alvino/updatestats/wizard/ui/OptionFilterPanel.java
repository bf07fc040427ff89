/*
 * Panel for a list filter: a combo box of the filter's options and the inherited button sit in one
 * row. apply copies the combo box's current item into the filter.
 */
package com.alvino.updatestats.wizard.ui;

import com.alvino.updatestats.wizard.FilterItem;
import com.alvino.updatestats.wizard.filters.ListFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;

public class OptionFilterPanel extends FilterPanel {

	private JComboBox options;

	protected OptionFilterPanel( FilterItem filter ) {
		super( filter );
		buildLayout();
	}

	/**
	 * Before the user picks anything, this stores the first option, because a combo box built from
	 * a non-empty array starts on it. With no options, it stores null.
	 */
	public void apply() {
		( (ListFilter) getFilter() ).setSelected( options.getSelectedItem() );
	}

	private void buildLayout() {
		setLayout( new GridBagLayout() );
		// The filter must be a ListFilter, or this cast throws ClassCastException while the panel
		// is still being built.
		options = new JComboBox( ( (ListFilter) getFilter() ).getOptions() );
		add( options, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 5, 0, 5 ), 0, 0 ) );
		add( button, new GridBagConstraints( 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 5, 0, 5 ), 0, 0 ) );
	}
}
