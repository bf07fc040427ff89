/*
 * Opens the connection manager dialog from the connect dialog, for the selected profile when one
 * is chosen and without a profile otherwise.
 */
package com.alvino.monitor.trusted;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.util.LoginProfileComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManageProfilesListener implements ActionListener
{

	private final LoginProfileComboBox profileBox;
	private final TrustedProfilesNode owner;

	ManageProfilesListener(TrustedProfilesNode owner, LoginProfileComboBox profileBox)
	{
		this.owner = owner;
		this.profileBox = profileBox;
	}

	public void actionPerformed(ActionEvent event)
	{
		String selectedName = profileBox.getSelectedName();
		// Both null and the empty name count as no selection and take the second branch, which
		// passes code 8.
		if (selectedName != null && !"".equals(selectedName))
		{
			ConnectionManager.invokeConnectionManagerDialog(profileBox.getSelectedName(), null, 32);
			// Re-selects the remembered name after the dialog returns, so the combo box shows the
			// same profile it showed before.
			profileBox.setSelectedItem(selectedName);
		} else
		{
			ConnectionManager.invokeConnectionManagerDialog(null, null, 8);
		}
	}
}
