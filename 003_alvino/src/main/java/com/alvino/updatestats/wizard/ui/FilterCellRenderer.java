/*
 * Renders entries in the filter selector by the display name of each FilterItem instead of its
 * toString. Any other value is passed to the default renderer unchanged.
 */
package com.alvino.updatestats.wizard.ui;

import com.alvino.updatestats.wizard.FilterItem;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class FilterCellRenderer extends DefaultListCellRenderer {

	private final FilterWizardPanel owner;

	FilterCellRenderer( FilterWizardPanel owner ) {
		this.owner = owner;
	}

	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus ) {

		// Non-FilterItem values, including null, fall through and are rendered as given.
		Object renderer = value;

		if ( value instanceof FilterItem ) {
			FilterItem filter = (FilterItem) value;
			renderer = filter.getDisplayName();
		}

		return super.getListCellRendererComponent( list, renderer, index, isSelected, cellHasFocus );

	}

}
