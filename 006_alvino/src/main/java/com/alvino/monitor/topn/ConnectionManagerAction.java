/*
 * Opens the connection manager dialog when fired, for the profile selected in the panel's profile
 * combo when there is one.
 */
package com.alvino.monitor.topn;

import com.alvino.ifxstudio.api.db.ConnectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectionManagerAction implements ActionListener 
{
	private final ConnectionPanel panel;
	
	ConnectionManagerAction(ConnectionPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) 
	{
		String selected = ConnectionPanel.getProfileCombo(this.panel).getSelectedName();
		// A missing or empty name opens the dialog without a profile; otherwise the same name is
		// selected in the combo again after the call.
		if(selected == null || "".equals(selected))
		{
			ConnectionManager.invokeConnectionManagerDialog(
					null, null, 8);
			return;
		}
		ConnectionManager.invokeConnectionManagerDialog(
				ConnectionPanel.getProfileCombo(this.panel).getSelectedName(), null, 32);
		ConnectionPanel.getProfileCombo(this.panel).setSelectedItem(selected);
	}	
}
