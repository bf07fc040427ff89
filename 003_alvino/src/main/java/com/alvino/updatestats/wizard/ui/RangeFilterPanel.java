/*
 * Panel for a number filter: a field for the lower bound, one for the upper bound and the
 * inherited button, laid out left to right in one grid row. apply hands both texts to the filter
 * as typed.
 */
package com.alvino.updatestats.wizard.ui;

import com.alvino.updatestats.wizard.FilterItem;
import com.alvino.updatestats.wizard.filters.NumberFilter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTextField;

public class RangeFilterPanel extends FilterPanel {

	private JTextField fromField;
	private JTextField toField;

	protected RangeFilterPanel( FilterItem filter ) {
		super( filter );
		buildLayout();
	}

	/**
	 * Blank fields give empty strings, not null, because JTextField returns empty text. The filter
	 * must be a NumberFilter or the cast throws.
	 */
	public void apply() {
		( (NumberFilter) getFilter() ).setRange( fromField.getText(), toField.getText() );
	}

	private void buildLayout() {
		setLayout( new GridBagLayout() );
		fromField = new JTextField();
		toField = new JTextField();
		// Fixed preferred size, because with GridBagConstraints.NONE each field keeps its
		// preferred size, and an empty field with no columns would be barely wide enough to click.
		fromField.setPreferredSize( new Dimension( 80, 21 ) );
		toField.setPreferredSize( new Dimension( 80, 21 ) );
		add( fromField, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 5, 0, 5 ), 0, 0 ) );
		add( toField, new GridBagConstraints( 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 5, 0, 5 ), 0, 0 ) );
		add( button, new GridBagConstraints( 2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 5, 0, 5 ), 0, 0 ) );
		// Enter in the upper-bound field fires the inherited button listener. The lower-bound
		// field has no such listener.
		toField.addActionListener( buttonListener );
	}
}
