package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Lets the user choose the login profiles that are to take over a set of
 * login settings.
 */
public class ApplyCredentialDialog {

	/** The settings to apply are those of a remote login. */
	public static final int SET_REMOTE_LOGIN_PARMS = 1;

	/**
	 * Shows the other profiles for choice.
	 *
	 * @return the chosen profiles, or null when the choice was cancelled
	 */
	public static Set invoke(LoginParameters source, int settings) {
		Vector profiles = new Vector(Arrays.asList(ProfileManager.getAllProfiles()));
		profiles.remove(source);
		JList list = new JList(profiles);
		int answer = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), new JScrollPane(list),
				StudioApplication.getTitle(), JOptionPane.OK_CANCEL_OPTION);
		if (answer != JOptionPane.OK_OPTION) {
			return null;
		}
		return new HashSet(Arrays.asList(list.getSelectedValues()));
	}
}
