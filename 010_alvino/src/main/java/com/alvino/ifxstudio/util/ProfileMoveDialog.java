/*
 * Lets the user pick one group in a combo box and, on OK, moves every given profile into it
 * through ProfileManager. The dialog is modal, so show blocks until OK or Cancel disposes it.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Moves login profiles into another server group, or to the top level (the
 * empty group).
 */
public class ProfileMoveDialog extends JDialog
{
	private LoginProfile[] profiles;

	/**
	 * The first item is the empty string, which stands for the top level.
	 */
	private JComboBox groupCombo = new JComboBox();

	private JButton okButton = new JButton("OK");

	private JButton cancelButton = new JButton("Cancel");

	ProfileMoveDialog(LoginProfile[] profiles)
	{
		// Modal on the current frame, so setVisible in show returns only once the dialog is
		// disposed.
		super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
		this.profiles = profiles;
		groupCombo.addItem("");
		// A null group list is accepted and leaves only the top-level choice.
		String[] groups = ProfileManager.getServerGroups();
		for (int i = 0; groups != null && i < groups.length; i++)
		{
			groupCombo.addItem(groups[i]);
		}
		// Both buttons get the same kind of forwarding listener; handleAction tells them apart by
		// the event source.
		okButton.addActionListener(new ForwardingActionListener(this));
		cancelButton.addActionListener(new ForwardingActionListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(groupCombo, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Moves the profiles into the chosen group on OK; closes the dialog.
	 */
	void handleAction(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			// The empty string chosen here moves the profiles to the top level.
			String group = (String) groupCombo.getSelectedItem();
			for (int i = 0; i < profiles.length; i++)
			{
				ProfileManager.moveProfileToGroup(profiles[i], group);
			}
		}
		// Reached on Cancel as well, which closes the dialog without moving anything.
		dispose();
	}

	public static void show(LoginProfile[] profiles)
	{
		// No dialog is shown when there is nothing to move.
		if (profiles == null || profiles.length == 0)
		{
			return;
		}
		new ProfileMoveDialog(profiles).setVisible(true);
	}

	public static void moveProfile(LoginProfile profile)
	{
		show(new LoginProfile[] { profile });
	}
}
