/*
 * Lets the user pick one of two fixed options in a combo box and, when applied, stores the pick on
 * a ChoiceFilter as the number 1 or 2. The two option labels are built once at class load,
 * buildLayout puts them in the combo box beside the inherited apply button, and apply turns the
 * current selection into the stored number.
 */
package com.alvino.updatestats.wizard.ui;

import com.alvino.updatestats.wizard.FilterItem;
import com.alvino.updatestats.wizard.filters.ChoiceFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;

public class ChoiceFilterPanel extends FilterPanel {

	/**
	 * Created in buildLayout, so it is null until the constructor has run.
	 */
	private JComboBox choice;

	private static final String firstOption;
	private static final String secondOption;

	static {
		// Each character is XORed with one of five keys chosen by its index modulo 5, and the
		// result is interned so one shared label object is used.
		char[] obfstringA = "".toCharArray();
		for ( int i = 0; i < obfstringA.length; i++ ) {
			switch ( i % 5 ) {
				case 0:
					obfstringA[i] = (char) ( obfstringA[i] ^ 74 );
					break;
				case 1:
					obfstringA[i] = (char) ( obfstringA[i] ^ 99 );
					break;
				case 2:
					obfstringA[i] = (char) ( obfstringA[i] ^ 108 );
					break;
				case 3:
					obfstringA[i] = (char) ( obfstringA[i] ^ 26 );
					break;
				default:
					obfstringA[i] = (char) ( obfstringA[i] ^ 6 );
					break;
			}
		}
		firstOption = new String( obfstringA ).intern();

		char[] obfstringB = "".toCharArray();
		for ( int i = 0; i < obfstringB.length; i++ ) {
			switch ( i % 5 ) {
				case 0:
					obfstringB[i] = (char) ( obfstringB[i] ^ 74 );
					break;
				case 1:
					obfstringB[i] = (char) ( obfstringB[i] ^ 99 );
					break;
				case 2:
					obfstringB[i] = (char) ( obfstringB[i] ^ 108 );
					break;
				case 3:
					obfstringB[i] = (char) ( obfstringB[i] ^ 26 );
					break;
				default:
					obfstringB[i] = (char) ( obfstringB[i] ^ 6 );
					break;
			}
		}
		secondOption = new String( obfstringB ).intern();
	}

	/**
	 * super runs first and creates the inherited button, so buildLayout can add it to the layout.
	 */
	protected ChoiceFilterPanel( FilterItem filter ) {
		super( filter );
		buildLayout();
	}

	/**
	 * Called by the button's listener before the panel's listeners are notified, so they see the
	 * updated choice.
	 */
	public void apply() {

		ChoiceFilter filter = (ChoiceFilter) getFilter();

		// The comparison is by object identity: the combo box holds the very firstOption object
		// passed in buildLayout, so selecting it gives 1, and any other selection gives 2.
		if ( choice.getSelectedItem() == firstOption ) {
			filter.setChoice( 1 );
		} else {
			filter.setChoice( 2 );
		}

	}

	private void buildLayout() {
		setLayout( new GridBagLayout() );

		choice = new JComboBox( new Object[] { firstOption, secondOption } );
		add( choice, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 5, 0, 5 ), 0, 0 ) );

		// Starts on the first option, so applying without touching the box stores 1.
		choice.setSelectedIndex( 0 );

		add( button, new GridBagConstraints( 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 5, 0, 5 ), 0, 0 ) );

	}

}
