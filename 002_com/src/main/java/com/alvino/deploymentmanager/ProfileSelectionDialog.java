/*
 * Modal dialog that lists login profiles as check boxes and collects the chosen names plus an
 * output folder. Ticked names live in selectedItems, which is preloaded from
 * Module.instanceListForReport and toggled by SelectionMouseListener, while ProfileListRenderer
 * reads it when painting. The Run button validates the selection, the folder and each profile's
 * connection, builds parallel connection and result arrays, then queues DownloadRunnable. Confirm
 * saves the selection back to the module setting, and Confirm and Cancel both leave selectedNames
 * null. The static choose methods block on the modal dialog and return selectedNames once it
 * closes.
 */
package com.alvino.deploymentmanager;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.CrashGuard;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Dialog for choosing login profiles and an output folder.
 */
public class ProfileSelectionDialog extends SSJEDialog
{
	/**
	 * Splits the stored list in initProfileList and joins it in confirmSelection, so both
	 * directions use the same text.
	 */
	String separator = decrypt("");
	HintTextArea descriptionArea = new HintTextArea();

    GridBagLayout layout = new GridBagLayout();
    JScrollPane listScroll = new JScrollPane();
    JList itemList = new JList();
    JButton runButton = new JButton();
    JButton cancelButton = new JButton();
	JButton optionButton = new JButton(decrypt(""));
	JButton secondaryButton = new JButton(decrypt(""));
    JPanel groupPanel = new JPanel();
	JLabel statusLabel = new JLabel();
	JProgressBar progressBar = new JProgressBar();
	JLabel messageLabel = new JLabel();
	GridBagLayout groupLayout = new GridBagLayout();
	TitledBorder groupBorder;
	JButton skipButton = new JButton();
	JLabel folderLabel = new JLabel(decrypt(""));
    GrayOutTextField folderField = new GrayOutTextField();
    JButton browseButton = new JButton(decrypt(""));
    String folderPath = "";
	File currentFile = null;
	boolean skipRequested = false;
	SSJEDialog owner;


    /**
     * Profile names the user has ticked, shared with the renderer and the mouse listener.
     */
    Vector selectedItems = new Vector();
	String selectedNames[];
	/**
	 * Parallel to resultBoxes: index i in both arrays refers to selectedNames[i].
	 */
	DeploymentTarget connections[];
    DeploymentTarget resultBoxes[];
    String pendingText;

	Border emptyBorder;
    boolean loaded;

	JLabel profileLabel = new JLabel();
	JComboBox profileCombo = new JComboBox();
	String noProfileText = decrypt("");
	JButton confirmButton = new JButton();
    String initialValue;
	File stageFolder = Folders.derive(Folders.STUDIO_DATA_STAGE, decrypt(""));

	public static int STATUS_IDLE = 0;
	public static int STATUS_BUSY = 1;

	/**
	 * Hides the profile combo, its label and the confirm button. Because the dialog is modal,
	 * setVisible returns only after the dialog is disposed.
	 */
	public static String[] chooseProfiles()
	{
		ProfileSelectionDialog dialog = new ProfileSelectionDialog();
		dialog.profileCombo.setVisible(false);
		dialog.profileLabel.setVisible(false);
		dialog.confirmButton.setVisible(false);
		dialog.setVisible(true);

		return dialog.selectedNames;
	}

	public static String[] chooseTargets()
	{
		ProfileSelectionDialog dialog = new ProfileSelectionDialog();
		dialog.setTitle(decrypt(""));
		dialog.setVisible(true);

		return dialog.selectedNames;
	}

    /**
     * Creates the dialog.
     */
    public ProfileSelectionDialog()
    {
        // Any exception raised while building is printed, and a partly built dialog is still
        // returned.
        super(StudioApplication.getCurrentFrame());

        try
        {
            buildLayout();
            setTitle(decrypt(""));
			initProfileList();
            setSize(530, 500);
            setLocationRelativeTo(null);
            setModal(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

	public static String descriptionText = decrypt("");

    /**
     * Fills the profile combo box with all login profiles.
     */
	public void populateProfiles(String defaultItem, String importedReportItems)
    {
        LoginProfile profiles[] = null;
		int i;

        loaded = true;
		descriptionArea.setText(descriptionText);
        profiles = ProfileManager.getAllProfiles();
		profileCombo.addItem(noProfileText);

        if(profiles == null)
        {
            return;
        }

		for(i = 0; i < profiles.length; i++)
		{
			profileCombo.addItem(profiles[i].getProfileName());
		}

		if((defaultItem != null))
		{
			profileCombo.setSelectedItem(defaultItem);
		}
		else
		{
			profileCombo.setSelectedIndex(0);
		}

        onProfilesLoaded(defaultItem, importedReportItems);
    }

	/**
	 * Does nothing in this class; both populateProfiles and onProfileChanged call it.
	 */
	void onProfilesLoaded(String defaultItem, String importedReportItems)
	{
	}

	private void initProfileList()
	{
		String profileNamesString = null;

		// An empty stored value is treated the same as no value.
		profileNamesString = Module.instanceListForReport.getString();
		if((profileNamesString == null) || (profileNamesString.equals("")))
		{
			profileNamesString = null;
		}
		if(profileNamesString != null)
		{
			int i = 0;
			String tempArray[] = null;
			// String.split treats the separator as a regular expression and drops trailing empty
			// strings. The trailing separator that confirmSelection writes therefore adds no empty
			// entry.
			if(true) tempArray = profileNamesString.split(separator);
			if((tempArray != null) && (tempArray.length > 0))
			{
				for(i = 0; i < tempArray.length; i++)
				{
					// Stored names that no longer match a profile stay selected but never appear
					// in the list.
					selectedItems.add(tempArray[i]);
				}
			}
		}

		// The model is replaced before filling. With no profiles, the list stays empty.
		itemList.setModel(new DefaultListModel());


		LoginProfile profiles[] = null;
		int i = 0;
        profiles = ProfileManager.getAllProfiles();
        if(profiles == null)
        {
            return;
        }

		for(i = 0; i < profiles.length; i++)
		{
			((DefaultListModel)itemList.getModel()).addElement(profiles[i].getProfileName());
		}
	}

    /**
     * Creates the dialog's layout.
     */
    private void buildLayout() throws Exception
    {
		emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        
		descriptionArea.setText(descriptionText);
        // Grid rows: 0 holds the description, 2 the list, 3 the folder label, field and browse
        // button, 4 the status message, and 5 the confirm, run and cancel buttons.
        getContentPane().setLayout(layout);
        runButton.setMnemonic('G');
        runButton.setText(decrypt(""));
        runButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    runDeployment(e);
                }
            });
        cancelButton.setMnemonic('C');
        cancelButton.setText(decrypt(""));
        cancelButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    cancel(e);
                }
            });
        itemList.setBorder(emptyBorder);
		profileLabel.setText(decrypt(""));
		profileCombo.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onProfileChanged(e);
				}
			});
		confirmButton.setText(decrypt(""));
		confirmButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					confirmSelection(e);
				}
			});

		/////  groupPanel  /////

		groupBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), decrypt(""));
		groupPanel.setLayout(groupLayout);
		groupPanel.setBorder(groupBorder);

		skipButton.setText(decrypt(""));
		skipButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					skip(e);
				}
			});


		getContentPane().add(descriptionArea, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
		// Only the list has vertical weight, so it absorbs extra height when the dialog is
		// resized.
		getContentPane().add(listScroll, new GridBagConstraints(0, 2, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

		getContentPane().add(folderField, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 0), 0, 0));
		getContentPane().add(browseButton, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));
		getContentPane().add(folderLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 5), 0, 0));
		browseButton.setMargin(new Insets(0, 4, 0, 4));
		browseButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					browseFolder(e);
				}
			});

		String folderString = Folders.get(Folders.STUDIO_DATA_STAGE).getAbsolutePath(); 
		// The field starts at the stage subfolder rather than the plain stage folder.
		folderString = stageFolder.getAbsolutePath();
		folderField.setText(folderString);

		getContentPane().add(messageLabel, new GridBagConstraints(0, 4, 4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 10, 10, 5), 0, 0));

		getContentPane().add(cancelButton, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 10), 0, 0));
		getContentPane().add(runButton, new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		getContentPane().add(confirmButton, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));

		listScroll.getViewport().add(itemList, null);

        itemList.setCellRenderer(new ProfileListRenderer(this));
        // The list's own mouse handling selects the clicked row before this listener toggles it.
        itemList.addMouseListener(new SelectionMouseListener(this));
    }

	/**
	 * Works on the list's current selected value, so it relies on the click having selected that
	 * row first. It repaints only that cell, so the renderer picks up the new tick state.
	 */
	void toggleSelection()
	{
		Object selectedItem = null;

		selectedItem = itemList.getSelectedValue();
		if(selectedItems.contains(selectedItem))
		{
			selectedItems.remove(selectedItem);
		}
		else
		{
			selectedItems.add(selectedItem);
		}

		itemList.repaint(itemList.getCellBounds(itemList.getSelectedIndex(), itemList.getSelectedIndex()));
	}

    /**
     * Runs the deployment.
     */
    void runDeployment(ActionEvent e)
    {
        // make sure anything is selected
		if(selectedItems.size() == 0)
		{
			JOptionPane.showMessageDialog(this, decrypt(""), decrypt(""), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Every element must be a String, or toArray throws ArrayStoreException. selectedNames is
		// set before the checks below, so it stays set even when they fail.
		selectedNames = (String[])selectedItems.toArray(new String[] {});
        
        // allocate connections and results
        connections = new DeploymentTarget[selectedNames.length];
        resultBoxes = new DeploymentTarget[selectedNames.length];

		String fileName = null;
		int i = 0;
		folderPath = folderField.getText();

        // an output folder is required
		if((folderPath == null) || (folderPath.trim().equals("")))
		{
			JOptionPane.showMessageDialog(this, decrypt(""), decrypt(""), JOptionPane.ERROR_MESSAGE);
			return;
		}

        // see if the folder exists, if not, create it
        File scriptsFolder = new File(folderPath);
        if(!scriptsFolder.exists())
        {
            try
            {
                scriptsFolder.mkdir();
            }
            catch(Exception error)
            {
                JOptionPane.showMessageDialog(this, decrypt("") + folderPath + decrypt("") + error.getMessage(), decrypt(""), JOptionPane.ERROR_MESSAGE);
				return;
            }
        }

        // The first profile without a live session stops the whole run, and no worker is started.
        for(i = 0; i < selectedNames.length; i++)
        {
			DeploymentTarget connection = null;
			DeploymentTarget result = null;

			fileName = selectedNames[i];

			connection = new DeploymentTarget(selectedNames[i], decrypt(""));
			result = new DeploymentTarget();

            try
            {
				DatabaseAccessor accessor = connection.getAccessor();
				if(accessor == null || accessor.getSession() == null || !accessor.getSession().isConnected())
                {
					throw (new Exception(decrypt("") + selectedNames[i] + decrypt("")));
				}
            }
            catch(Exception error)
            {
                JOptionPane.showMessageDialog(this, error.getMessage(), decrypt(""), JOptionPane.ERROR_MESSAGE);
                return;
            }

			// Each profile's script file is placed in the chosen folder and named after the
			// profile.
			currentFile = new File(folderPath, decrypt("") + fileName + decrypt(""));
			result.scriptPath = currentFile.getAbsolutePath();
			
			// assign connection and result to the list
            connections[i] = connection;
            resultBoxes[i] = result;
        }

		messageLabel.setText(decrypt(""));
		// Disabling Run stops a second start. invokeLater lets this handler return before the
		// worker runs on the event thread.
		runButton.setEnabled(false);
		owner = this;
		SwingUtilities.invokeLater(new DownloadRunnable(this));
    }

	void confirmSelection(ActionEvent e)
	{
		String valuesList = "";
		int i = 0;

		// Every name is followed by the separator, so "a" and "b" become "a", separator, "b",
		// separator.
		for(i = 0; i < selectedItems.size(); i++)
		{
			valuesList += selectedItems.get(i) + separator;
		}

		Module.instanceListForReport.setValue(valuesList);

		// Null tells the static choose methods that nothing should be deployed.
		selectedNames = null;
		dispose();
	}

	void onProfileChanged(ActionEvent e)
	{
		String profileName = null;

		profileName = (String)(profileCombo.getSelectedItem());

		if(noProfileText.equals(profileName))
		{
			profileName = null;
		}

		onProfilesLoaded(profileName, initialValue);
	}

    /**
     * Closes the dialog.
     */
    void cancel(ActionEvent e)
    {
        selectedNames = null;
        dispose();
    }

	void skip(ActionEvent e)
	{
		// Sets the flag once; disabling the button blocks further presses.
		skipRequested = true;
		skipButton.setEnabled(false);
	}

	void browseFolder(ActionEvent e)
	{
		File file = null;
		file = new File(folderField.getText());
        // A missing folder is created first so the chooser can open inside it.
        if(!file.exists())
        {
            try
            {
                file.mkdir();
            }
            catch(Exception error)
            {
                JOptionPane.showMessageDialog(this, decrypt("") + folderField.getText() + decrypt("") + error.getMessage(), decrypt(""), JOptionPane.ERROR_MESSAGE);
            }
        }

		JFileChooser chooser = new JFileChooser(folderField.getText());
		chooser.setDialogTitle(decrypt(""));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		CrashGuard cg = CrashGuard.create(decrypt(""));
		int option;
		// The guard is released in finally, even if showing the chooser throws.
		try
		{
			option = chooser.showOpenDialog(this);
		}
		finally
		{
			cg.release();
		}

		// Cancelling the chooser leaves the field unchanged.
		if(option == JFileChooser.APPROVE_OPTION)
		{
			folderField.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decrypt(String s)
	{
		char chars[] = s.toCharArray();
		int i = 0;
		int key;

		while (i < chars.length) {
			switch(i % 5)
			{
				case 0:
					key = 75;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 122;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
