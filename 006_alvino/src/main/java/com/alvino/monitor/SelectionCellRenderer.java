/*
 * Renders each list entry as a check box labelled with the entry's text, ticked only when the
 * entry is among the RuntimeFlags' selected values and AppSettings.alternateMode is off. One
 * component instance is reused for every cell, so each call resets text, check state, colors and
 * font before returning itself.
 */
package com.alvino.monitor;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class SelectionCellRenderer extends JCheckBox implements ListCellRenderer
{

	SelectionCellRenderer(RuntimeFlags runtimeflags)
	{
		super();
		flags = runtimeflags;
		// Opaque so the background colors set for each cell are actually painted.
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList jlist, Object value, int i, boolean isSelected, boolean cellHasFocus)
	{
		// The mode is read once per call so every branch below sees the same value.
		boolean alternate = AppSettings.alternateMode;
		// A null entry becomes an empty label instead of failing on toString.
		if(value == null)
			value = "";
		setText(value.toString());
		SelectionCellRenderer selectioncellrenderer = this;
		// The box is checked when the value is one of the selected values
		if(!alternate)
		{
			if(selectioncellrenderer.flags.selectedValues.containsValue(value))
			{
				setSelected(true);
				if(alternate)
				{
					selectioncellrenderer = this;
					selectioncellrenderer.setSelected(false);
				}
			} else
			{
				selectioncellrenderer = this;
				selectioncellrenderer.setSelected(false);
			}
		} else
		{
			// In alternate mode no box is ever ticked.
			selectioncellrenderer.setSelected(false);
		}
		// Selection highlight colors apply only when the row is selected and alternate mode is
		// off; otherwise the list's normal colors are used.
		if(isSelected)
		{
			setBackground(jlist.getSelectionBackground());
			setForeground(jlist.getSelectionForeground());
			if(alternate)
			{
				setBackground(jlist.getBackground());
				setForeground(jlist.getForeground());
			}
		} else
		{
			setBackground(jlist.getBackground());
			setForeground(jlist.getForeground());
		}
		setFont(jlist.getFont());
		return this;
	}

	private final RuntimeFlags flags;
}
