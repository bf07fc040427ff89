/*
 * Abstract base for a panel that edits one FilterItem. Each instance owns an apply button that is
 * wired at construction to a PanelActionListener, which calls apply and then notifyListeners.
 * Subclasses place the button in their own layout and implement apply to copy their widgets' state
 * into the filter.
 */
package com.alvino.updatestats.wizard.ui;

import com.alvino.updatestats.wizard.FilterItem;
import com.alvino.updatestats.wizard.filters.FilterListener;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class FilterPanel extends JPanel {

	private FilterItem filter;
	/**
	 * A LinkedList allows duplicates, so a listener added twice is notified twice, and remove
	 * drops only one occurrence.
	 */
	protected Collection<FilterListener> listeners = new LinkedList<FilterListener>();
	/**
	 * The static block has already set buttonText at class initialisation, before any instance
	 * field is built.
	 */
	protected JButton button = new JButton( buttonText );
	/**
	 * Built with this while the fields are still initialising, before the constructor body runs.
	 */
	protected ActionListener buttonListener = new PanelActionListener( this );

	private static String buttonText;

	static {
		char[] obfstring = "".toCharArray();
		for ( int i = 0; i < obfstring.length; i++ ) {
			switch ( i % 5 ) {
				case 0:
					obfstring[i] = (char) ( obfstring[i] ^ 40 );
					break;
				case 1:
					obfstring[i] = (char) ( obfstring[i] ^ 66 );
					break;
				case 2:
					obfstring[i] = (char) ( obfstring[i] ^ 107 );
					break;
				case 3:
					obfstring[i] = (char) ( obfstring[i] ^ 59 );
					break;
				default:
					obfstring[i] = (char) ( obfstring[i] ^ 77 );
					break;
			}
		}
		buttonText = new String( obfstring ).intern();
	}

	protected FilterPanel( FilterItem filter ) {
		this.filter = filter;
		button.addActionListener( buttonListener );

	}

	public void addListener( FilterListener listener ) {
		listeners.add( listener );
	}

	public void removeListener( FilterListener listener ) {
		listeners.remove( listener );
	}

	/**
	 * Called in insertion order; a listener that adds or removes listeners during the loop makes
	 * the LinkedList iterator throw ConcurrentModificationException.
	 */
	public void notifyListeners( FilterItem filter ) {
		for ( FilterListener listener : listeners ) {
			listener.notifyFilterChanged( filter );
		}

	}

	/**
	 * Must copy the panel's widget state into the filter; it runs before listeners are notified.
	 */
	public abstract void apply();

	public FilterItem getFilter() {
		return filter;
	}

}
