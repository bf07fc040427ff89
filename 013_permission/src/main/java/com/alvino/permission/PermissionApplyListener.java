/*
 * Applies the edits made in a permission-node dialog to the database when the dialog's confirm
 * control fires. It first compares the type picked with the radio buttons against the node's
 * current type and, if they differ, runs a statement through the current object's accessor, then
 * updates the node and the document's type label. While the card panel is visible it also handles
 * the description: it clears the old one and, if a DatabaseObjectNode is chosen in the combo, sets
 * it from that object. A failing statement shows an error dialog but does not stop the later
 * steps; at the end the dialog is hidden and the document reloaded.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.alvino.permission.nodes.DatabaseObjectNode;
import com.alvino.permission.nodes.PermissionNode;

class PermissionApplyListener implements ActionListener
{
	private final NodeDocument document;
	private final JRadioButton srvTypeButton;
	private final JRadioButton packageTypeButton;
	private final PermissionNode node;
	private final SSJEDialog dialog;
	private final JPanel cardPanel;
	private final JComboBox descCombo;

	PermissionApplyListener( final NodeDocument d, final JRadioButton srvTypeButton, final JRadioButton packageTypeButton, final PermissionNode node, final SSJEDialog dialog, final JPanel cardPanel,
			final JComboBox descCombo )
	{
		this.document = d;
		this.srvTypeButton = srvTypeButton;
		this.packageTypeButton = packageTypeButton;
		this.node = node;
		this.dialog = dialog;
		this.cardPanel = cardPanel;
		this.descCombo = descCombo;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String newType = srvTypeButton.isSelected() ? _ts("") : packageTypeButton.isSelected() ? _ts("") : _ts("");
		// The comparison ignores case, so a choice that differs from the node's type name only in
		// letter case runs no statement.
		final boolean select = !newType.equalsIgnoreCase(node.getTypeName());
		
		if (select) // type has been changed
		{
			try
			{
				// Only the first character of the new type name goes into the statement, followed
				// by the node's name; the node and the label change only after the statement
				// succeeds.
				document.currentObject.getAccessor().executeImmediate( _ts("") + newType.charAt(0) + "" + _ts("") + node.getName() + "");
				node.setLabel(newType);
				document.typeLabel.setText(newType);
			}
			catch( SQLException ex )
			{
				NarrowOptionPane.showErrorDialog( dialog, ex.getMessage() );
			}
		}

		// Description changes are applied only while the card panel is shown; otherwise the combo
		// selection is ignored.
		if ( cardPanel.isVisible() )
		{
			
			if( !node.getDescription().equals( _ts("") ))
			{
				try
				{
					String sql = _ts("") + node.getName();
					document.currentObject.getAccessor().executeImmediate( sql );
					node.setDescription( _ts(""));
					document.descriptionLabel.setText( _ts(""));
				}
				catch( SQLException ex)
				{
					NarrowOptionPane.showErrorDialog(dialog, ex.getMessage());
				}
			}
			// A combo item that is not a DatabaseObjectNode leaves the description as it stands
			// after the step above.
			if( descCombo.getSelectedItem() instanceof DatabaseObjectNode )
			{
				DatabaseObjectNode selected = (DatabaseObjectNode)descCombo.getSelectedItem();
				try
				{
					String use = ServerStudioUtils.quotedNames(selected);
					if( ServerStudioUtils.containsUpperCase(use) && !use.startsWith( "" )  )
						use = "" + use + "";
					use = _ts("") + use + _ts("") + node.getName() ;
					
					System.out.println( use );
					
					document.currentObject.getAccessor().executeImmediate( use );
					node.setDescription(selected.getName());
					document.descriptionLabel.setText(selected.getName());
				}
				catch( SQLException ex)
				{
					NarrowOptionPane.showErrorDialog(dialog, ex.getMessage());
				}
			}
		}
		
		// These run even when a statement above failed, because each SQLException is caught and
		// reported rather than rethrown.
		dialog.setVisible(false);
		document.reload();
	}
	
	// XOR-decodes an obfuscated literal
	private static String _ts( String s )
	{
		final char[] chars = s.toCharArray();
		final int len = chars.length;

		int i = 0;
		while (i < len)
		{
			// Each character is XORed with one of five fixed values picked by its index modulo 5;
			// the length is unchanged, and applying the method twice gives back the input.
			chars[i] ^= (i % 5) == 0 ? 84
					: (i % 5) == 1 ? 95
					: (i % 5) == 2 ? 63
					: (i % 5) == 3 ? 33
					: 56;
			i++;
		}

		return new String(chars);
	}

}
