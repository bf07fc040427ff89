/*
 * Handles the add button of the connect dialog. It resolves the profile chosen in the combo box to
 * a server entry through the owner's store and session, records that entry once in the owner's
 * selected list, and adds a matching hosts child node; the dialog is hidden in every case.
 */
package com.alvino.monitor.trusted;

import com.alvino.ifxstudio.util.LoginProfileComboBox;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddProfileListener implements ActionListener
{

	private final LoginProfileComboBox profileBox;
	private final SSJEDialog dialog;
	private final TrustedProfilesNode owner;

	AddProfileListener(TrustedProfilesNode owner, LoginProfileComboBox profileBox, SSJEDialog dialog)
	{
		this.owner = owner;
		this.profileBox = profileBox;
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		TrustedServer server = TrustedProfilesNode.getProfileStore(owner).getServer(TrustedProfilesNode.getSession(owner), profileBox.getSelectedProfile());
		// The membership test keeps a profile that is picked twice from producing two child nodes
		// for the same entry.
		if (!TrustedProfilesNode.getSelectedProfiles(owner).contains(server))
		{
			TrustedProfilesNode.getSelectedProfiles(owner).add(server);
			TrustedProfilesNode.getChildNodes(owner).add(new TrustedHostsNode(server, TrustedProfilesNode.getProfileStore(owner)));			
		}
		dialog.setVisible(false);
	}
}
