/*
 * Modal dialog that starts a load-test scenario either as a new document or by loading one from a
 * typed or browsed file path. initComponents builds a bordered scenario panel with two grouped
 * radio buttons, a path field and a browse button, placed above an OK/Cancel/Help row. Separate
 * listener objects, each given this dialog, handle the button and radio events. Callers may set
 * source and target database objects beforehand, and onConfirm copies them only into newly created
 * scenarios. A successful confirm hides the dialog, while a file-load error shows a message and
 * leaves it open.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ScenarioOpenDialog extends SSJEDialog {

	String emptyText = "";

	/**
	 * Both stay null unless set through the setters, and a null one is simply skipped when a new
	 * scenario is built.
	 */
	DatabaseObject sourceObject;
	DatabaseObject targetObject;

	JPanel mainPanel = new JPanel();
	GridBagLayout mainLayout = new GridBagLayout();
	ButtonGroup modeGroup = new ButtonGroup();
	JPanel buttonPanel = new JPanel();
	GridBagLayout buttonLayout = new GridBagLayout();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	JButton helpButton = new JButton();
	GridBagLayout dialogLayout = new GridBagLayout();
	Border etchedBorder;
	JTextField pathField = new JTextField();
	JButton browseButton = new JButton();
	JRadioButton fileRadio = new JRadioButton();
	JRadioButton newDocumentRadio = new JRadioButton();
	GridBagLayout scenarioLayout = new GridBagLayout();
	JPanel scenarioPanel = new JPanel();

	/**
	 * Constructs the dialog.
	 */
	public ScenarioOpenDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		// Errors while building the controls are printed and swallowed, so construction still
		// completes.
		try {
			initComponents();
			pack();
			setLocationRelativeTo(null);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public ScenarioOpenDialog() {
		// Uses the current studio frame as owner and makes the dialog modal.
		this(StudioApplication.getCurrentFrame(), decodeText(""), true);
	}

	//============================= initialization =============================

	/**Creates all controls and manages layouts between them.
	*@exception Exception 
	*/
	void initComponents() throws Exception {
		// Browse button size is 83x22 by default; with Windows large fonts it becomes 120 wide and
		// the field height plus 4 high, so a field height of 20 gives 24.
		int buttonHeight = 22;
		int buttonWidth = 83;
		if(GUIDefaults.isWindowsLargeFont()) {
			buttonHeight = GUIDefaults.getFieldHeight() + 4;
			buttonWidth = 120;
		}
		etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
		mainPanel.setLayout(mainLayout);
		// The constructor calls pack after this method, which resizes the dialog to its preferred
		// layout size.
		setSize(400, 260);
		setLocationRelativeTo(null);
		//----- button panel -----
		buttonPanel.setLayout(buttonLayout);
		helpButton.setText(decodeText(""));
		StudioApplication.assignHelpTopicID(helpButton,decodeText(""));
		helpButton.addActionListener(StudioApplication.createHelpEventListener());
		okButton.setText(decodeText(""));
		okButton.addActionListener(new ScenarioOpenDialogOkListener(this));
		cancelButton.setText(decodeText(""));
		cancelButton.addActionListener(new ScenarioOpenDialogCancelListener(this));
		getContentPane().setLayout(dialogLayout);
		browseButton.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
		browseButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		browseButton.setText(decodeText(""));
		browseButton.addActionListener(new ScenarioOpenDialogBrowseListener(this));
		fileRadio.setToolTipText("");
		// File mode starts selected, and updateEnabled is not called during setup, so the path
		// field and browse button keep their default enabled state.
		fileRadio.setSelected(true);
		fileRadio.setText(decodeText(""));
		fileRadio.addActionListener(new ScenarioOpenDialogFileRadioListener(this));
		newDocumentRadio.setText(decodeText(""));
		newDocumentRadio.addActionListener(new ScenarioOpenDialogNewRadioListener(this));
		scenarioPanel.setLayout(scenarioLayout);
		scenarioPanel.setBorder(BorderFactory.createEtchedBorder());
		// The content pane holds only mainPanel; inside it, scenarioPanel sits at row 0 spanning
		// two columns and buttonPanel at row 3.
		getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 0, 8), 0, 1));
		mainPanel.add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
		buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
		buttonPanel.add(helpButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
		mainPanel.add(scenarioPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		scenarioPanel.add(newDocumentRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 12, 8), 0, 0));
		scenarioPanel.add(fileRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 8), 0, 0));
		scenarioPanel.add(pathField, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 32, 8, 8), 0, 0));
		scenarioPanel.add(browseButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
		// Adding both radios to one group makes selecting one deselect the other.
		modeGroup.add(newDocumentRadio);
		modeGroup.add(fileRadio);
	}

	//============================= event handling =============================

	/**Hides the dialog.
	* @param e user's action object
	*/
	void closeDialog(ActionEvent e) {
		setVisible(false);
	}

	/**
	 * Lets the user pick a scenario file and puts its path into the path field.
	 */
	void browseFile(ActionEvent e) {
		// A null file leaves the path field's current text unchanged.
		File f = LoadTestModule.browseScenarioOpen();
		if(f != null)
			pathField.setText(f.getAbsolutePath());
	}

	/**
	 * Creates a new scenario or opens one from the given file.
	 */
	void onConfirm(ActionEvent e) {
		// Any nonzero EntryEditorDialog.flagBits skips both modes: the method returns without
		// creating anything or hiding the dialog.
		int flags = EntryEditorDialog.flagBits;
		if(flags == 0 && newDocumentRadio.isSelected()) {
			// If the module probe fails, the dialog stays open and no message is shown.
			if(!LoadTestLibrary.isAvailable())
				return;
			ScenarioDocument doc = new ScenarioDocument();
			try {
				if(sourceObject != null)
					doc.setSourceObject(sourceObject);
				if(targetObject != null)
					doc.setTargetObject(targetObject);
				// The new document joins the workspace only when LoadTestModule.betaShouldAddDoc
				// returns true; otherwise it is built but never added.
				if(LoadTestModule.betaShouldAddDoc()) { 
					StudioApplication.getCurrentWorkspace().addDocument(doc);
				}
			}
			catch(Exception er) {
				JOptionPane.showMessageDialog(
					StudioApplication.getCurrentFrame(),
					decodeText("")+er.getMessage(),
					decodeText(""),
					JOptionPane.ERROR_MESSAGE
				);
			}
			// This point is reached after success or after the error message, so the new-document
			// path hides the dialog in both cases.
			setVisible(false);
			return;
		}
		// The path is trimmed, so a path of only whitespace counts as empty and triggers the error
		// message.
		String path = pathField.getText().trim();
		if(flags == 0) {
			if(path.length() == 0)
				JOptionPane.showMessageDialog(
					this,
					decodeText(""),
					decodeText(""),
					JOptionPane.ERROR_MESSAGE
				);
			else {
				//open scenario from file
				ScenarioDocument doc = new ScenarioDocument();
				try {
					// The dialog is hidden only after the load and the optional workspace add
					// succeed, so an exception from either keeps it open behind the message.
					doc.loadFromFile(path);
					if(LoadTestModule.betaShouldAddDoc()) {
						StudioApplication.getCurrentWorkspace().addDocument(doc);
					}
					setVisible(false);
				}
				catch(Exception er) {
					JOptionPane.showMessageDialog(
						this,
						decodeText("")+er.getMessage(),
						decodeText(""),
						JOptionPane.ERROR_MESSAGE
					);
				}
			}
		}
	}

	void updateEnabled() {
		// File mode enables the path field and browse button, and new-document mode disables both.
		boolean b = fileRadio.isSelected();
		pathField.setEnabled(b);
		browseButton.setEnabled(b);
	}

	void onFileRadio(ActionEvent e) {
		updateEnabled();
	}

	void onNewRadio(ActionEvent e) {
		updateEnabled();
	}

	/**
	 * Sets source object for newly created scenarios.
	 */
	void setSourceObject(DatabaseObject o) {
		sourceObject = o;
	}

	/**
	 * Sets target object for newly created scenarios.
	 */
	void setTargetObject(DatabaseObject o) {
		targetObject = o;
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decodeText(String s) {
		final char xor[]={84, 6, 28, 20, 3};
		char[] buf=s.toCharArray();
		int size=buf.length;
		int i=0;
		while (i<size) {
			buf[i]^=xor[i%5];
			i++;
		}
		return new String(buf);
	}

}
