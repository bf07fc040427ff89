/*
 * Lists the login profiles of a group and fills a form from the one selected. On OK it saves the
 * form as a profile and, outside edit mode, opens a session with it. showDialog resets the
 * per-showing state, fills the list and blocks while the modal dialog is shown. Selecting a list
 * entry refills the form through showProfile. handleEvent sets result, selectedProfile and session
 * before hiding the dialog, so getSelectedProfile and getSession are meant to be read after
 * showDialog returns. handleEvent and onOwnerAction tell buttons apart by event source.
 * ProfileManager holds the profiles and ConfigurationManager stores a saved one.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.DisconnectVetoException;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.login.panel.ProfilePanel;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The connection manager: the login profiles, the connection parameters of
 * the one selected, and the buttons that make, save and delete a profile,
 * test it and connect with it. In the edit modes
 * ({@link ConnectionManager#EDIT_MODE}) it picks or edits a profile without
 * connecting.
 */
public class ActionController2 extends JDialog
{
	/** The icon of the servers of the server lists. */
	Icon serverIcon;

	/**
	 * The ConnectionManager bits given to showDialog; handleEvent reads EDIT_MODE from them to
	 * decide whether OK connects.
	 */
	private int flags;

	/**
	 * 1 until OK completes without error, then 0; showDialog resets it to 1 and returns it.
	 */
	private int result;

	/**
	 * The profile OK saved. It is set before the connection attempt, so it stays set when
	 * connecting then fails.
	 */
	private LoginProfile selectedProfile;

	/**
	 * The session OK opened; it stays null in edit mode, on cancel and when connecting fails.
	 */
	private DatabaseSession session;

	private DefaultListModel profileModel = new DefaultListModel();

	/**
	 * Holds LoginProfile objects only, since the selection listener and onOwnerAction cast the
	 * selection back to LoginProfile.
	 */
	private JList profileList = new JList(profileModel);

	private JLabel subtitleLabel = new JLabel();

	/**
	 * Holds the drivers' short names as strings. saveProfile and onToolAction cast the selection
	 * to String, and openSession looks the driver up by that name.
	 */
	private JComboBox driverCombo = new JComboBox();

	/**
	 * Editable, so saveProfile reads the editor's text, and a group typed here that does not exist
	 * yet is created on save.
	 */
	private JComboBox groupCombo = new JComboBox();

	/** The server group the dialog was opened for. */
	private String serverGroup;

	private JTextField nameField = new JTextField(20);

	/**
	 * Port and database are kept under InformixDriver keys, and host, server and user under
	 * LoginParameters keys, in both showProfile and fillParameters.
	 */
	private JTextField hostField = new JTextField();

	private JTextField portField = new JTextField();

	private JTextField serverField = new JTextField();

	private JTextField databaseField = new JTextField();

	private JTextField userField = new JTextField();

	private JPasswordField passwordField = new JPasswordField();

	/**
	 * Its state becomes the profile's password-stored flag on save; showProfile clears it for a
	 * blank form.
	 */
	private JCheckBox savePasswordBox = new JCheckBox("Save password");

	/**
	 * Saved with no profile; isCustomLabelEnabled reports it, and handleStateChanged repaints the
	 * list.
	 */
	private JCheckBox customLabelBox = new JCheckBox("Show display names");

	private ProfilePanel extensionPanel = new ProfilePanel();

	/**
	 * The buttons are made with empty text; of them only okButton gets text here, in showDialog.
	 */
	private JButton newButton = new JButton("");

	private JButton saveButton = new JButton("");

	private JButton deleteButton = new JButton("");

	private JButton refreshButton = new JButton("");

	private JButton testButton = new JButton("");

	private JButton exportButton = new JButton("");

	private JButton okButton = new JButton("");

	private JButton cancelButton = new JButton("");

	public ActionController2(JFrame parent)
	{
		// Modal, so setVisible(true) in showDialog does not return until the dialog is hidden.
		super(parent, StudioApplication.getTitle(), true);
		profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		profileList.setCellRenderer(new ProfileCellRenderer(this));
		profileList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Skips events of a selection still in progress, so the form is refilled once per
				// settled selection; a cleared selection passes null and blanks the form.
				if (!e.getValueIsAdjusting())
				{
					showProfile((LoginProfile) profileList.getSelectedValue());
				}
			}
		});
		// New, Save and Delete each get their own listener of one type; onOwnerAction tells them
		// apart by event source.
		newButton.addActionListener(new ProfileButtonListener(this));
		saveButton.addActionListener(new ProfileButtonListener(this));
		deleteButton.addActionListener(new ProfileButtonListener(this));
		refreshButton.addActionListener(new OwnerRefreshListener(this));
		testButton.addActionListener(new ToolActionListener(this));
		exportButton.addActionListener(new StaticToolActionListener(this));
		// OK and Cancel likewise meet in handleEvent, which checks for okButton and hides the
		// dialog for any other source.
		okButton.addActionListener(new ForwardingActionListener(this));
		cancelButton.addActionListener(new ForwardingActionListener(this));
		customLabelBox.addChangeListener(new OwnerChangeListener(this));

		// Zero rows with two columns lays the form out as label and field per row, so components
		// must be added in pairs; the two check boxes share one row.
		JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
		addField(form, "Profile", nameField);
		addField(form, "Driver", driverCombo);
		groupCombo.setEditable(true);
		addField(form, "Group", groupCombo);
		addField(form, "Host", hostField);
		addField(form, "Port", portField);
		addField(form, "Server", serverField);
		addField(form, "Database", databaseField);
		addField(form, "User", userField);
		addField(form, "Password", passwordField);
		form.add(savePasswordBox);
		form.add(customLabelBox);
		JPanel editor = new JPanel(new BorderLayout(0, 6));
		editor.add(subtitleLabel, BorderLayout.NORTH);
		editor.add(form, BorderLayout.CENTER);
		editor.add(extensionPanel, BorderLayout.SOUTH);

		JPanel profileButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		profileButtons.add(newButton);
		profileButtons.add(saveButton);
		profileButtons.add(deleteButton);
		profileButtons.add(refreshButton);
		profileButtons.add(testButton);
		profileButtons.add(exportButton);
		JPanel dialogButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		dialogButtons.add(okButton);
		dialogButtons.add(cancelButton);
		JPanel buttons = new JPanel(new BorderLayout());
		buttons.add(profileButtons, BorderLayout.WEST);
		buttons.add(dialogButtons, BorderLayout.EAST);

		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JScrollPane listScroll = new JScrollPane(profileList);
		listScroll.setPreferredSize(new java.awt.Dimension(180, 250));
		content.add(listScroll, BorderLayout.WEST);
		content.add(editor, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Fills the driver list before any profile is shown, so showProfile can select a profile's
		// driver by name.
		refreshDriverList();
	}

	private static void addField(JPanel form, String label, java.awt.Component field)
	{
		form.add(new JLabel(label));
		form.add(field);
	}

	/**
	 * Shows the dialog and returns 0 when a profile was picked or a
	 * connection made, else 1.
	 *
	 * @param profileName the profile selected first, or null
	 * @param group the group whose profiles are listed; all when empty
	 * @param command the editor command (unused by the dialog itself)
	 * @param serverGroup the group of a new profile
	 */
	public int showDialog(JFrame parent, int flags, String profileName, String group, int command, String serverGroup)
	{
		// Resets the state of an earlier showing, so a reused dialog does not return a previous
		// profile, session or result.
		this.flags = flags;
		this.result = 1;
		this.session = null;
		this.selectedProfile = null;
		// The group listed also becomes the default group of a blank form; null counts as no
		// group.
		this.serverGroup = group != null ? group : "";
		// Edit mode only picks or saves a profile, so OK is labelled for that rather than for
		// connecting.
		okButton.setText((flags & ConnectionManager.EDIT_MODE) != 0 ? "OK" : "Connect");
		// Uses == rather than != 0, so every bit of LOCK_PROFILE must be set for the list, New and
		// Delete to be disabled; Save, Test and OK stay usable.
		boolean locked = (flags & ConnectionManager.LOCK_PROFILE) == ConnectionManager.LOCK_PROFILE;
		profileList.setEnabled(!locked);
		newButton.setEnabled(!locked);
		deleteButton.setEnabled(!locked);
		loadProfiles(group);
		// BLANK_FIELDS takes precedence over a given profile name.
		if ((flags & ConnectionManager.BLANK_FIELDS) != 0 || profileName == null)
		{
			profileList.clearSelection();
			showProfile(null);
		}
		else
		{
			// The form is filled by the selection listener, not here; a profile that is not in the
			// loaded list changes no selection.
			profileList.setSelectedValue(ProfileManager.getProfile(profileName), true);
		}
		// pack sizes the dialog to the form; setVisible then blocks until handleEvent hides the
		// dialog.
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
		return result;
	}

	private void loadProfiles(String group)
	{
		profileModel.clear();
		// A null or empty group lists every profile.
		LoginProfile[] profiles = group == null || group.length() == 0 ? ProfileManager.getAllProfiles()
				: ProfileManager.getProfilesForGroup(group);
		for (int i = 0; i < profiles.length; i++)
		{
			profileModel.addElement(profiles[i]);
		}
	}

	private void showProfile(LoginProfile profile)
	{
		// A null profile is read through a fresh LoginParameters, so each field gets its empty
		// default; a LoginProfile is itself a LoginParameters.
		LoginParameters params = profile != null ? profile : new LoginParameters();
		nameField.setText(profile != null ? profile.getProfileName() : "");
		hostField.setText(params.getParameterValue(LoginParameters.HOST_NAME, ""));
		portField.setText(params.getParameterValue(InformixDriver.PORT, ""));
		serverField.setText(params.getParameterValue(LoginParameters.SERVER_NAME, ""));
		databaseField.setText(params.getParameterValue(InformixDriver.DATABASE, ""));
		userField.setText(params.getParameterValue(LoginParameters.USER_NAME, ""));
		passwordField.setText(params.getPassword() != null ? params.getPassword() : "");
		savePasswordBox.setSelected(profile != null && profile.isPasswordStored());
		// With no profile, or a profile without a driver name, the driver choice of the previous
		// form stays.
		if (profile != null && profile.getDriverName() != null)
		{
			driverCombo.setSelectedItem(profile.getDriverName());
		}
		// Rebuilt on each call so groups added by saveProfile appear; the leading empty entry
		// stands for no group.
		groupCombo.removeAllItems();
		groupCombo.addItem("");
		String[] groups = ProfileManager.getServerGroups();
		for (int i = 0; groups != null && i < groups.length; i++)
		{
			groupCombo.addItem(groups[i]);
		}
		// A stored profile shows its own group; a blank form shows the group the dialog was opened
		// for.
		groupCombo.setSelectedItem(profile != null ? params.getParameterValue(DatabaseSession.PROFILE_GROUP_NAME, "")
				: serverGroup);
		extensionPanel.rebuildPanels(profile);
	}

	/**
	 * Writes the form into the parameters.
	 */
	private void fillParameters(LoginParameters params)
	{
		// Trims every text but the password, which is kept as typed; name, driver and group are
		// left to the callers.
		params.setParameterValue(LoginParameters.HOST_NAME, hostField.getText().trim());
		params.setParameterValue(InformixDriver.PORT, portField.getText().trim());
		params.setParameterValue(LoginParameters.SERVER_NAME, serverField.getText().trim());
		params.setParameterValue(InformixDriver.DATABASE, databaseField.getText().trim());
		params.setParameterValue(LoginParameters.USER_NAME, userField.getText().trim());
		params.setPassword(new String(passwordField.getPassword()));
	}

	/**
	 * Saves the form as the profile of its name, made when there is none,
	 * in the group of the form, made when it is new; returns null when the
	 * form names no profile.
	 */
	private LoginProfile saveProfile()
	{
		// Names are trimmed, so " a " and "a" name the same profile.
		String name = nameField.getText().trim();
		if (name.length() == 0)
		{
			NarrowOptionPane.showErrorDialog(this, "The profile needs a name.");
			return null;
		}
		// Looks the profile up by the typed name, not by the list selection, so renaming a
		// selected profile and saving makes a new profile and leaves the old one.
		LoginProfile profile = ProfileManager.getProfile(name);
		boolean isNew = profile == null;
		if (isNew)
		{
			// Only a new profile takes the driver from the combo; an existing one keeps its
			// driver.
			profile = new LoginProfile(name, (String) driverCombo.getSelectedItem());
		}
		fillParameters(profile);
		profile.setPasswordStored(savePasswordBox.isSelected());
		// Reads the editor rather than the selected item, so text typed but not yet committed is
		// used.
		Object item = groupCombo.getEditor().getItem();
		String group = item != null ? item.toString().trim() : "";
		if (group.length() > 0 && !ProfileManager.hasServerGroup(group))
		{
			ProfileManager.addServerGroup(group);
		}
		// A new profile gets its group before it is added; an existing one is moved through
		// ProfileManager only when its group differs.
		if (isNew)
		{
			profile.setParameterValue(DatabaseSession.PROFILE_GROUP_NAME, group);
			ProfileManager.addProfile(profile);
			profileModel.addElement(profile);
		}
		else if (!group.equals(profile.getParameterValue(DatabaseSession.PROFILE_GROUP_NAME, "")))
		{
			ProfileManager.moveProfileToGroup(profile, group);
		}
		ConfigurationManager.saveParameterGroup(profile);
		// Selecting the profile makes the listener refill the form from it, so the form shows what
		// was stored.
		profileList.setSelectedValue(profile, true);
		return profile;
	}

	private DatabaseSession openSession(LoginProfile profile) throws SQLException
	{
		// A missing driver is raised as SQLException, so callers handle it on the same path as a
		// failed connection.
		DatabaseDriver driver = ConnectionManager.getDriver(profile.getDriverName());
		if (driver == null)
		{
			throw new SQLException("No driver " + profile.getDriverName());
		}
		return ConnectionManager.createSession(driver.getClass(), profile);
	}

	/**
	 * OK connects with the profile, or picks it in the edit modes; Cancel
	 * closes the dialog.
	 */
	void handleEvent(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			// OK saves first; with no name, saveProfile shows an error and returns null, and the
			// dialog stays open.
			LoginProfile profile = saveProfile();
			if (profile == null)
			{
				return;
			}
			selectedProfile = profile;
			// In edit mode no session is opened and session stays null.
			if ((flags & ConnectionManager.EDIT_MODE) == 0)
			{
				try
				{
					session = openSession(profile);
				}
				catch (SQLException ex)
				{
					// A failed connection is shown and the dialog stays open, with result still 1.
					NarrowOptionPane.showErrorDialog(this, ex.getMessage());
					return;
				}
			}
			result = 0;
		}
		// Reached after a successful OK and for any other source such as Cancel; hiding ends the
		// blocking setVisible in showDialog.
		setVisible(false);
	}

	/**
	 * New clears the form, Save keeps it, Delete removes the selected
	 * profile.
	 */
	void onOwnerAction(ActionEvent e)
	{
		// New only clears the selection and blanks the form; nothing is saved until Save or OK.
		if (e.getSource() == newButton)
		{
			profileList.clearSelection();
			showProfile(null);
		}
		else if (e.getSource() == saveButton)
		{
			// The returned profile is not needed here, because saveProfile already selects it.
			saveProfile();
		}
		else if (e.getSource() == deleteButton)
		{
			LoginProfile profile = (LoginProfile) profileList.getSelectedValue();
			// Asks with the profile's name as the message; any answer but yes keeps the profile.
			if (profile != null && NarrowOptionPane.showConfirmDialog(this, profile.getProfileName(),
					NarrowOptionPane.YES_NO_OPTION) == NarrowOptionPane.YES_OPTION)
			{
				// Removed from ProfileManager and from the list, then the form is blanked.
				ProfileManager.removeProfile(profile);
				profileModel.removeElement(profile);
				showProfile(null);
			}
		}
	}

	void onOwnerRefresh(ActionEvent e)
	{
		// Reloads every profile, whatever group showDialog listed, and reselects the previous
		// entry by equality; if it is gone, nothing is selected.
		Object selected = profileList.getSelectedValue();
		loadProfiles(null);
		profileList.setSelectedValue(selected, true);
	}

	/**
	 * Tests the connection of the form and tells how it went.
	 */
	void onToolAction(ActionEvent e)
	{
		// Builds a profile from the form that is neither saved nor listed, so unsaved entries can
		// be tested; the group and the save-password box play no part.
		LoginProfile profile = new LoginProfile(nameField.getText().trim(), (String) driverCombo.getSelectedItem());
		fillParameters(profile);
		try
		{
			DatabaseSession test = openSession(profile);
			String version = test.getServerVersion();
			// The test session is closed right after reading the server version, which is all that
			// is shown.
			test.disconnect();
			NarrowOptionPane.showMessageDialog(this, "Connected: " + version);
		}
		catch (SQLException ex)
		{
			NarrowOptionPane.showErrorDialog(this, ex.getMessage());
		}
	}

	boolean isCustomLabelEnabled()
	{
		return customLabelBox.isSelected();
	}

	/**
	 * The event is not read; repainting makes the list cells draw again.
	 */
	static void handleStateChanged(ActionController2 owner, ChangeEvent e)
	{
		owner.profileList.repaint();
	}

	/**
	 * The owner is not used; this only runs the profile export.
	 */
	static void runStaticTool(ActionController2 owner)
	{
		exportProfiles();
	}

	public LoginProfile getSelectedProfile()
	{
		return selectedProfile;
	}

	public DatabaseSession getSession()
	{
		return session;
	}

	public void setSubtitle(String subtitle)
	{
		subtitleLabel.setText(subtitle);
	}

	/**
	 * Lists the installed drivers by their short names.
	 */
	public void refreshDriverList()
	{
		// The previous driver is reselected if it is still installed. Otherwise the first name
		// added stays selected, because adding to an empty combo selects that item.
		Object selected = driverCombo.getSelectedItem();
		driverCombo.removeAllItems();
		DatabaseDriver[] drivers = ConnectionManager.getInstalledDrivers();
		for (int i = 0; i < drivers.length; i++)
		{
			driverCombo.addItem(drivers[i].getShortDriverName());
		}
		if (selected != null)
		{
			driverCombo.setSelectedItem(selected);
		}
	}

	/**
	 * Writes all profiles into a file the user chooses.
	 */
	public static void exportProfiles()
	{
		// Nothing is written when the chooser is cancelled.
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(StudioApplication.getCurrentFrame()) == JFileChooser.APPROVE_OPTION)
		{
			ProfileManager.exportProfiles(chooser.getSelectedFile(), true);
		}
	}

	/**
	 * Reads profiles from a file the user chooses.
	 */
	public static void importProfiles()
	{
		JFileChooser chooser = new JFileChooser();
		// Nothing is read when the chooser is cancelled.
		if (chooser.showOpenDialog(StudioApplication.getCurrentFrame()) == JFileChooser.APPROVE_OPTION)
		{
			File source = chooser.getSelectedFile();
			ProfileManager.importProfiles(source);
		}
	}

	/**
	 * Closes every connection; a tool that holds one may refuse.
	 */
	public static void disconnectAll()
	{
		try
		{
			// A veto is shown as an error message instead of being passed to the caller.
			ConnectionManager.disconnectAllSessions();
		}
		catch (DisconnectVetoException e)
		{
			NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), e.getMessage());
		}
	}
}
