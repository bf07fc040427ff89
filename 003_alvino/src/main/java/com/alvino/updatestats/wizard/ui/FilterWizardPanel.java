/*
 * Combines a label, a combo box of FilterItems and the editor panel for the selected item into one
 * row. Choosing an item builds a fresh editor through FilterPanelFactory, which replaces the old
 * one in the third column. The wizard registers itself as the editor's listener and forwards each
 * filter change to its listener array. Filters marked immediate are forwarded as soon as they are
 * selected.
 */
package com.alvino.updatestats.wizard.ui;

import com.alvino.updatestats.wizard.FilterItem;
import com.alvino.updatestats.wizard.filters.FilterListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FilterWizardPanel extends JPanel implements FilterListener {

	/**
	 * Must hold at least one item, since buildLayout selects index 0, and two for selectSecond.
	 */
	private FilterItem[] items;
	/**
	 * Every entry is called on each change, so the array and its entries must be non-null.
	 */
	private FilterListener[] listeners;
	private JComboBox selector;
	private FilterPanel currentPanel;

	private static String labelText;

	static {
		char[] obfstring = "".toCharArray();
		for ( int i = 0; i < obfstring.length; i++ ) {
			switch ( i % 5 ) {
				case 0:
					obfstring[i] = (char) ( obfstring[i] ^ 19 );
					break;
				case 1:
					obfstring[i] = (char) ( obfstring[i] ^ 23 );
					break;
				case 2:
					obfstring[i] = (char) ( obfstring[i] ^ 123 );
					break;
				case 3:
					obfstring[i] = (char) ( obfstring[i] ^ 102 );
					break;
				default:
					obfstring[i] = (char) ( obfstring[i] ^ 42 );
					break;
			}
		}
		labelText = new String( obfstring ).intern();
	}

	public FilterWizardPanel( FilterItem[] items, FilterListener[] listeners ) {
		this.items = items;
		this.listeners = listeners;

		buildLayout();
		// Attached only after buildLayout has selected index 0, so that first selection does not
		// trigger a rebuild; the explicit updateFilterPanel call below builds the first editor.
		addListeners();
		updateFilterPanel();
	}

	//triggers the filterPanel to update by creating the correct panel type
	private void addListeners() {

		selector.setRenderer( new FilterCellRenderer( this ) );

		selector.addActionListener( new FilterSelectionListener( this ) );

	}

	/**
	 * The selected item must be one of the types FilterPanelFactory handles, because the result is
	 * added and used without a check.
	 */
	private void updateFilterPanel() {

		//e.g. value filter
		FilterItem filter = (FilterItem) selector.getSelectedItem();

		//create a filter panel for the filter
		FilterPanel newPanel = FilterPanelFactory.create( filter );

		//clear the current filter panel if there is one
		if ( currentPanel != null ) {
			// Without removal, each selection would stack another editor in column 2.
			remove( currentPanel );
		}

		currentPanel = newPanel;

		//add the filter panel
		add( currentPanel, new GridBagConstraints( 2, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 0, 0, 5 ), 0, 0 ) );

		//add this as a listener to the filter panel
		currentPanel.addListener( this );

		//if the filter is applied as soon as it is selected
		if ( filter.isImmediate() ) {
			// Forwards the filter in its current state; apply is not called first.
			notifyFilterChanged( filter );
		}

		//update changes
		validate();
		// The component tree changed after the panel may already be shown, so it must be validated
		// to lay out again and then repainted.
		repaint();
	}

	private void buildLayout() {
		setLayout( new GridBagLayout() );
		add( new JLabel( labelText ), new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 0, 0, 5 ), 0, 0 ) );

		selector = new JComboBox( items );
		selector.setSelectedIndex( 0 );
		add( selector, new GridBagConstraints( 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 0, 0, 5 ), 0, 0 ) );

	}

	/**
	 * Also reached from the current editor, so a press of its apply button is passed on to every
	 * external listener.
	 */
	public void notifyFilterChanged( FilterItem filter ) {
		for ( int i = 0; i < listeners.length; i++ ) {
			listeners[i].notifyFilterChanged( filter );
		}

	}

	/**
	 * A change of selection also goes through the selector's listener and rebuilds the editor;
	 * listeners then get this explicit notification as well.
	 */
	public void selectFirst() {
		selector.setSelectedIndex( 0 );
		notifyFilterChanged( (FilterItem) selector.getSelectedItem() );
	}

	public void selectSecond() {
		selector.setSelectedIndex( 1 );
		notifyFilterChanged( (FilterItem) selector.getSelectedItem() );
	}

	static void refresh( FilterWizardPanel panel ) {
		panel.updateFilterPanel();
	}

}
