package com.alvino.hpl.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 *  This list cell renderer adds an icon symbol for the combo
 *  box rendering.
 */

class IconListRenderer extends DefaultListCellRenderer
{
    /**
     *  Let's keep track of the component that's making this renderer.
     */

    private final DatabaseComboBox owner;

    /**
     *  Create a renderer for the owning combo box.
     */

    private IconListRenderer(DatabaseComboBox owner)
    {
        this.owner = owner;
    }

    /**
     *  Package-level entry to the private constructor.
     */

    IconListRenderer(DatabaseComboBox owner, ColumnHolder tag)
    {
        this(owner);
    }

	/**
	 *  Fetch the list renderer for customized repaints.
	 *
	 *  @param list 	the list component
	 *  @param value 	the current selection
	 *  @param index 	the current index
	 *  @param cell 	is the cell selected?
	 *  @param focus 	has the keyboard focus?
	 *  @return 		the corresponding rendered component
	 */

	public Component getListCellRendererComponent(JList list, Object value, int index,
		boolean cell, boolean focus)
	{

		// Render the default component and add the icon
        // for any non-null value.

		Component render = super.getListCellRendererComponent(list, value, index, cell,
			focus);

		if (value != null)
        {
            ((JLabel)render).setIcon(DatabaseComboBox.getIcon());
        }

		return render;
	}
}
