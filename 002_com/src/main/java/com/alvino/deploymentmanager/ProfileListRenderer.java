/*
 * Draws each profile name as a check box that is ticked when the owning dialog's selectedItems
 * contains that name. A single instance is reused for every cell.
 */
package com.alvino.deploymentmanager;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ProfileListRenderer extends JCheckBox implements ListCellRenderer
{
	private final ProfileSelectionDialog dialog;

	ProfileListRenderer(ProfileSelectionDialog dialog)
	{
		this.dialog = dialog;
		// Without opaque painting, the selection and list background colours set per cell would
		// not show.
		setOpaque(true);
    }

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean iss, boolean chf)
	{
		if(value == null)
		{
			// A null value is replaced so that the contains check and toString below still work.
			value = "";
		}

		// The tick state comes from the dialog's own selection set, not from the list's highlight.
		// The iss flag only chooses the colours.
		if(dialog.selectedItems.contains(value))
		{
			setSelected(true);
		}
		else
		{
			setSelected(false);
		}

		setText(value.toString());
		if(iss)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		setFont(list.getFont());

		return (this);
	}
}
