/*
 * Edits a TextFilter with a text field and the shared apply button. apply copies the field's text
 * into the filter. Pressing Enter in the field fires the same listener as the button, so both
 * paths apply and notify.
 */
package com.alvino.updatestats.wizard.ui;

import com.alvino.updatestats.wizard.FilterItem;
import com.alvino.updatestats.wizard.filters.TextFilter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTextField;

public class TextFilterPanel extends FilterPanel {

	private JTextField textField;

	protected TextFilterPanel( FilterItem filter ) {
		super( filter );
		buildLayout();
	}

	public void apply() {
		//use the filter to store the values
		( (TextFilter) getFilter() ).setText( getTextField().getText() );
	}

	private void buildLayout() {
		setLayout( new GridBagLayout() );

		textField = new JTextField();
		add( textField, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 5, 0, 5 ), 0, 0 ) );

		add( button, new GridBagConstraints( 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 5, 0, 5 ), 0, 0 ) );

		// With fill NONE, GridBagLayout uses the preferred size, so a fixed 80x21 keeps an empty
		// field from shrinking to a sliver.
		getTextField().setPreferredSize( new Dimension( 80, 21 ) );
		getTextField().setSize( new Dimension( 80, 21 ) );

		// Enter in the field acts like a button press.
		textField.addActionListener( buttonListener );

	}

	public JTextField getTextField() {
		return textField;
	}

}
