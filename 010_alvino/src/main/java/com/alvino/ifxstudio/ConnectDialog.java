package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Connects with a login profile: asks for the password where the profile
 * keeps none, and opens the connection manager where no profile is named.
 */
public class ConnectDialog
{
	/**
	 * Returns the new session, or null when the user cancelled or the
	 * connection failed (the error is shown unless in silent mode).
	 *
	 * @param database the database to connect to, or null for the profile's
	 */
	public static DatabaseSession invokeConectDialog(SSJEDialog owner, String profileName, String database, int flags)
	{
		LoginProfile profile = profileName != null ? ProfileManager.getProfile(profileName) : null;
		if (profile == null)
		{
			if ((flags & ConnectionManager.AVOID_DIALOG) != 0)
			{
				return null;
			}
			return ConnectionManager.invokeConnectionManagerDialog(profileName, "", flags);
		}
		LoginProfile params = (LoginProfile) profile.duplicate();
		Component parent = owner != null ? (Component) owner : StudioApplication.getCurrentFrame();
		if (!profile.isPasswordStored() && (flags & ConnectionManager.SILENT_MODE) == 0)
		{
			JPasswordField passwordField = new JPasswordField(20);
			if (JOptionPane.showConfirmDialog(parent, passwordField, profile.getProfileName(),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
			{
				return null;
			}
			params.setPassword(new String(passwordField.getPassword()));
		}
		if (database != null && database.length() > 0)
		{
			params.setParameterValue(InformixDriver.DATABASE, database);
		}
		try
		{
			DatabaseDriver driver = ConnectionManager.getDriver(profile.getDriverName());
			if (driver == null)
			{
				throw new SQLException("No driver " + profile.getDriverName());
			}
			return ConnectionManager.createSession(driver.getClass(), params);
		}
		catch (SQLException e)
		{
			if ((flags & ConnectionManager.SILENT_MODE) == 0)
			{
				NarrowOptionPane.showErrorDialog(parent, e.getMessage());
			}
			return null;
		}
	}
}
