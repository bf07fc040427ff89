/*
 * Builds a Swing form that collects the settings for a remote shell login and turns them into, and
 * back from, a LoginParameters map. setParameters fills the widgets from stored parameters and
 * getParameters rebuilds a fresh map from the widgets, so the two are meant to round-trip.
 * hostValues keeps one port text per host choice, and lastHostIndex records which slot the port
 * field is showing, so switching hosts swaps port texts without losing edits. The inherited
 * parameters field is the backing store: several handlers read it, and performTest merges the
 * widget values into it before running ShellOperations checks and starting a ConnectionTester.
 */
package com.alvino.tty;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.LoginGUI;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.ApplyCredentialDialog;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.shell.ssh.CryptoUtil;
import com.alvino.shellop.ShellOperations;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This is the login panel for the remote login. From this utility, a shell
 * connection to a remote server can be established.
 * 
 */
@SuppressWarnings(
{ "serial", "nls", "unchecked" })
public final class RemoteLoginPanel extends LoginGUI
{
	// Display texts and parameter keys, each built when the class loads by passing a literal
	// through decryptChars and then decryptString. All code reaches entries only by index, so
	// reordering this array changes every use. It must stay declared before defaultValues, because
	// static fields initialize in textual order and defaultValues reads labels[35] and labels[16].
	private final static String labels[] =
	{ decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")) };

	// Built from the static hostChoices array, which is filled before any instance exists. It has
	// two entries, so the selected index is 0, 1, or -1 when no entry matches.
	ComboBoxModel hostModel = new DefaultComboBoxModel(hostChoices);
	ComboBoxModel portModel = new DefaultComboBoxModel(portChoices);
	// Created lazily by getSavePasswordBox, which initComponents calls. getParameters and
	// onKeyFileAction read this field directly, so they depend on initComponents having run first.
	private JCheckBox savePasswordBox;
	// Created lazily by getAutoLoginBox during initComponents. applyBasicParameters, setParameters
	// and getParameters use the field directly and rely on that.
	private JCheckBox autoLoginBox;
	// port value remembered for each host choice
	private String hostValues[] = new String[2];
	// Index of the host choice whose port text portField currently holds. onKeyFileAction writes
	// the field back into hostValues at this index before switching. setParameters sets it to the
	// combo's index, which may be -1.
	private int lastHostIndex = 0;

	// Index 0 of this array is the host that isFirstHostSelected treats as primary. setParameters
	// selects an entry by its text, so a stored host that matches neither entry leaves the index
	// at -1.
	final static String hostChoices[] =
	{ decryptString(decryptChars("")), decryptString(decryptChars("")) };

	// Default port texts. Entry 0 is used when setParameters receives null. The same two labels
	// are the fallbacks for hostValues[0] and hostValues[1], and getParameters stores "" whenever
	// a port equals its default.
	final static String defaultValues[] =
	{ labels[35], labels[16] };

	// Card names must match between authCardPanel.add and every authCardLayout.show call. This
	// card holds the user label, the password field, the save-password box and a filler.
	private final static String noneCardKey = decryptString(decryptChars(""));
	// This card holds the key-file path field, its edit button and the key-file password field.
	private final static String passwordCardKey = decryptString(decryptChars(""));
	final static String portChoices[] =
	{ decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")) };
	// Stored flags are compared with equals against these texts, so only the exact lowercase
	// "true" produced by Boolean.toString counts as set.
	private final static String trueText = Boolean.TRUE.toString();
	private final static String falseText = Boolean.FALSE.toString();

	// Keys that getParameters copies over from the inherited parameters whenever they are present
	// there. Values this panel does not edit therefore survive a getParameters call. The list
	// includes TableHelper.PARAMETER_KEY.
	private final static String parameterKeys[] =
	{ decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			TableHelper.PARAMETER_KEY,
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")) };

	// Makes passwordRadio and keyFileRadio mutually exclusive. initComponents adds both buttons to
	// it.
	ButtonGroup authGroup = new ButtonGroup();

	GridBagLayout mainLayout = new GridBagLayout();
	JLabel hostLabel = new JLabel();
	JComboBox hostCombo = new JComboBox();
	JLabel passwordLabel = new JLabel();
	JLabel userLabel = new JLabel();
	JTextField userField = new JTextField();
	JPasswordField passwordField = new JPasswordField();
	JCheckBox useKeyCheck = new JCheckBox();
	JLabel statusLabel = new JLabel();
	JLabel portLabel = new JLabel();
	JTextField portField = new JTextField();
	JLabel keyLabel = new JLabel();
	JTextField keyField = new JTextField();
	JLabel keyPassLabel = new JLabel();
	JTextField keyPathField = new JTextField();
	JLabel keyPassHintLabel = new JLabel();
	JTextField keyPassField = new JTextField();
	JButton browseButton = new JButton();
	HintTextArea hintArea = new HintTextArea();
	// Replaced with a new object on every getParameters call. setParameters loads the incoming
	// data into it with borrowData.
	LoginParameters currentParameters = new LoginParameters();
	JButton generateKeyButton = new JButton();
	JPanel keyButtonPanel = new JPanel();
	GridBagLayout keyButtonLayout = new GridBagLayout();
	JLabel keyInfoLabel = new JLabel();
	JLabel keySpacerLabel = new JLabel();
	JPanel authOptionsPanel = new JPanel();
	JRadioButton passwordRadio = new JRadioButton();
	GridBagLayout authOptionsLayout = new GridBagLayout();
	JRadioButton keyFileRadio = new JRadioButton();
	JLabel authSpacerLabel = new JLabel();
	JPanel authCardPanel = new JPanel();
	CardLayout authCardLayout = new CardLayout();
	JPanel noneCardPanel = new JPanel();
	JPanel passwordCardPanel = new JPanel();
	GridBagLayout passwordCardLayout = new GridBagLayout();
	GridBagLayout noneCardLayout = new GridBagLayout();
	JLabel keyPassCardLabel = new JLabel();
	JLabel keyFileCardLabel = new JLabel();
	JTextField keyFileField = new JTextField();
	JButton keyFileEditButton = new JButton();
	JPasswordField keyFilePassField = new JPasswordField();
	JLabel filler = new JLabel();
	JButton testButton = new JButton();

	/**
	 * Creates a new instance of {@code RemoteLoginPanel} class.
	 */
	public RemoteLoginPanel()
	{
		// Any exception from building the layout is printed and not rethrown, so the constructor
		// always returns an instance.
		super();

		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initComponents() throws Exception
	{
		// fh is the field height in pixels, used for minimum and preferred sizes, and is replaced
		// by GUIDefaults.getFieldHeight() under large Windows fonts. wh is the preferred width of
		// the key-file password field and portW the width of the port field.
		int fh = 23;
		int wh = 94;
		int portW = 40;

		// Texts, sizes and listeners for the host, test, user, password and port controls are set
		// only when TerminalBase.enabled is false. The components are added to the layout further
		// down in either case.
		if (!TerminalBase.enabled)
		{
			boolean largeFonts = GUIDefaults.isWindowsLargeFont();

			if (largeFonts)
			{
				fh = GUIDefaults.getFieldHeight();
			}

			hostLabel.setText(labels[12]);
			setLayout(mainLayout);
			// An empty rowHeights array gives no fixed minimum row heights, so each row takes its
			// height from its components.
			mainLayout.rowHeights = new int[0];
			hostCombo.setModel(hostModel);
			hostCombo.addActionListener(new ExitActionListener(this));
			testButton.setText(labels[13]);
			testButton.addActionListener(new CloseActionListener(this));
			passwordLabel.setText(labels[20]);
			userLabel.setText(labels[28]);
			userField.setEnabled(false);
			userField.setMinimumSize(new Dimension(4, fh));
			userField.setPreferredSize(new Dimension(52, fh));
			userField.setText(labels[21]);
			// Starts disabled. updateEnabledState enables it from the trust checkbox, and
			// profilePicked enables it when auto-login is on.
			testButton.setEnabled(false);
			useKeyCheck.setText(labels[24]);
			useKeyCheck.addActionListener(new SaveActionListener(this));
			statusLabel.setText(" ");
			passwordField.setEnabled(false);
			passwordField.setMinimumSize(new Dimension(4, fh));
			passwordField.setPreferredSize(new Dimension(4, fh));
			portLabel.setText(labels[23]);
			portField.setMinimumSize(new Dimension(portW, fh));
			portField.setPreferredSize(new Dimension(portW, fh));
			// Starts with labels[16], the same text getParameters treats as the default for
			// hostValues[1] and stores as "".
			portField.setText(labels[16]);
			portField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		}

		GridBagConstraints autoLoginConstraints = new GridBagConstraints();
		autoLoginConstraints.insets = (new Insets(10, 0, 0, 0));
		autoLoginConstraints.weightx = (1.0D);
		autoLoginConstraints.fill = (GridBagConstraints.HORIZONTAL);
		autoLoginConstraints.anchor = (GridBagConstraints.WEST);
		autoLoginConstraints.gridy = (1);
		autoLoginConstraints.gridx = (1);
		// This call is where the auto-login box is first created. It sits at grid (1,1), fills
		// horizontally and has a 10-pixel top inset.
		this.add(getAutoLoginBox(), autoLoginConstraints);

		keyLabel.setText(labels[17]);
		keyField.setMinimumSize(new Dimension(4, fh));
		keyField.setPreferredSize(new Dimension(4, fh));
		keyField.setEnabled(false);
		keyPassLabel.setText(labels[11]);
		keyPathField.setMinimumSize(new Dimension(5, fh));
		keyPathField.setPreferredSize(new Dimension(5, fh));
		keyPathField.setText("");
		keyPassHintLabel.setText(labels[14]);
		keyPassField.setMinimumSize(new Dimension(5, fh));
		keyPassField.setPreferredSize(new Dimension(5, fh));
		keyPassField.setEditable(true);
		browseButton.setText(labels[19]);
		browseButton.addActionListener(new PasteActionListener(this));
		hintArea.setLineWrap(true);
		hintArea.setWrapStyleWord(true);
		hintArea.setOpaque(false);
		hintArea.setText(labels[15]);
		hintArea.setEditable(false);
		generateKeyButton.addActionListener(new DialogActionListener(this));
		this.setMinimumSize(new Dimension(400, 360));
		keyButtonPanel.setLayout(keyButtonLayout);
		generateKeyButton.setText(labels[27]);
		keyInfoLabel.setText(labels[26]);
		keySpacerLabel.setMinimumSize(new Dimension(4, 1));
		keySpacerLabel.setPreferredSize(new Dimension(4, 1));
		keySpacerLabel.setText(" ");
		// passwordRadio starts selected to match the card CardLayout shows first, which is the
		// none card added at the first authCardPanel.add call.
		passwordRadio.setSelected(true);
		passwordRadio.setText(labels[25]);
		passwordRadio.addActionListener(new FontActionListener(this));
		authOptionsPanel.setLayout(authOptionsLayout);
		keyFileRadio.setText(labels[18]);
		keyFileRadio.addActionListener(new ColorActionListener(this));
		authSpacerLabel.setText(" ");
		authCardPanel.setLayout(authCardLayout);
		passwordCardPanel.setLayout(passwordCardLayout);
		noneCardPanel.setLayout(noneCardLayout);
		keyPassCardLabel.setText(labels[18]);
		keyFileCardLabel.setText(labels[10]);
		keyFileField.setMinimumSize(new Dimension(4, fh));
		keyFileField.setPreferredSize(new Dimension(70, fh));
		keyFileEditButton.setPreferredSize(new Dimension(46, fh));
		keyFileEditButton.setText(labels[22]);
		keyFileEditButton.addActionListener(new SecondaryActionForwarder(this));
		keyFilePassField.setMinimumSize(new Dimension(4, fh));
		keyFilePassField.setPreferredSize(new Dimension(wh, fh));
		filler.setText(" ");
		keyButtonPanel.add(generateKeyButton, new GridBagConstraints(1, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 4, 0, 4), 0, 0));
		keyButtonPanel.add(keySpacerLabel, new GridBagConstraints(2, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		keyButtonPanel.add(browseButton, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 2, 0, 0), 0, 0));
		authOptionsPanel.add(keyFileRadio, new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		authOptionsPanel.add(passwordRadio, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 4), 0, 0));
		authOptionsPanel.add(authSpacerLabel, new GridBagConstraints(2, 0, 1,
				1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// CardLayout shows the first added card until show is called, so this add order sets the
		// initial card.
		authCardPanel.add(noneCardPanel, noneCardKey);
		authCardPanel.add(passwordCardPanel, passwordCardKey);
		noneCardPanel.setBorder(ServerStudioUtils.createTitledBorder(""));
		passwordCardPanel.setBorder(ServerStudioUtils.createTitledBorder(""));
		passwordCardPanel.add(keyPassCardLabel, new GridBagConstraints(0, 0,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 2), 0, 0));
		passwordCardPanel.add(keyFileCardLabel, new GridBagConstraints(0, 1,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 10, 0, 2), 0, 0));
		passwordCardPanel.add(keyFileEditButton, new GridBagConstraints(2, 0,
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 2, 0, 5), 0, 0));
		passwordCardPanel.add(keyFileField, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
		passwordCardPanel.add(keyFilePassField, new GridBagConstraints(1, 1,
				1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(2, 4, 0, 0), 0, 0));
		// Both radios must be in authGroup for selecting one to clear the other. keyFileRadio is
		// added further down.
		authGroup.add(passwordRadio);
		noneCardPanel.add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						25, 10, 0, 0), 0, 0));
		noneCardPanel.add(passwordField, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(25, 4, 0, 10), 0, 0));
		authGroup.add(keyFileRadio);

		GridBagConstraints savePasswordConstraints = new GridBagConstraints();
		savePasswordConstraints.insets = (new Insets(0, 2, 0, 0));
		savePasswordConstraints.anchor = (GridBagConstraints.WEST);
		savePasswordConstraints.gridy = (1);
		savePasswordConstraints.gridx = (1);
		// First creation of the save-password box. It is placed in the none card at grid (1,1),
		// below the password field.
		noneCardPanel.add(getSavePasswordBox(), savePasswordConstraints);
		// With weight 1.0 in both directions, the filler takes the card's spare space so the other
		// rows stay packed at the top.
		noneCardPanel.add(filler, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		// Main grid rows: 0 hint text, 1 auto-login, 2 key field, 3 host, port label and port, 5
		// key buttons, 6 and 7 key path and key password, 8 trust checkbox, 9 user, 10 info label
		// and auth radios, 11 card panel, 12 status and test button. Row 4 is empty.
		add(hostLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						10, 0, 4), 0, 0));
		// The status label spans five columns with weight 1.0 both ways, so it absorbs extra
		// height. The test button is placed in the same row at column 1, anchored north.
		add(statusLabel, new GridBagConstraints(0, 12, 5, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		add(keyLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 2, 4), 0, 0));
		add(keyField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1, 4, 2, 4), 0, 0));
		add(keyPathField, new GridBagConstraints(1, 6, 3, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(2, 4, 2, 8), 0, 0));
		add(passwordLabel, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						10, 0, 0), 0, 0));
		add(keyPassHintLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 4), 0, 0));
		add(keyPassField, new GridBagConstraints(1, 7, 3, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(2, 4, 2, 8), 0, -1));
		add(hintArea, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(8, 10, 0, 10), 0, 0));
		add(keyButtonPanel, new GridBagConstraints(1, 5, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(8, 2, 8, 4), 0, 0));
		add(keyInfoLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2,
						10, 0, 0), 0, 0));
		add(useKeyCheck, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						2, 0, 0), 0, 0));
		add(userField, new GridBagConstraints(1, 9, 3, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1, 4, 1, 10), 0, 0));
		add(authCardPanel, new GridBagConstraints(0, 11, 4, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(2, 8, 2, 8), 0, 0));
		add(testButton, new GridBagConstraints(1, 12, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(
						0, 4, 0, 0), 0, 0));
		add(keyPassLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 4), 0, 0));
		add(authOptionsPanel, new GridBagConstraints(1, 10, 3, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(2, 0, 0, 0), 0, 0));
		add(hostCombo, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(2, 4, 2, 4), 0, 0));
		add(portField, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 2,
						5, 10), 0, 0));
		add(portLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5,
						0, 3), 0, 0));
	}

	// Takes a snapshot through getParameters and hands it to ApplyCredentialDialog with
	// SET_REMOTE_LOGIN_PARMS. A null result means nothing is applied.
	protected void applyCredentials()
	{
		LoginParameters profilePicker = getParameters();
		Set profiles = ApplyCredentialDialog.invoke(profilePicker,
				ApplyCredentialDialog.SET_REMOTE_LOGIN_PARMS);

		if (profiles != null)
		{
			applyProfiles(profiles, profilePicker);
		}
	}

	// For each chosen profile, compares the snapshot's host value under labels[34], with null and
	// labels[38] both treated as "", against the profile's own value. A profile whose value
	// differs or is null is skipped and its name is collected. Matching profiles receive four key
	// and save-password entries, plus user and password only when labels[39] is exactly "true".
	// Example: profiles A (same host), B and C (other hosts) update A only, then show one dialog
	// reading labels[47] plus "B,C".
	private void applyProfiles(Set profiles, LoginParameters profilePicker)
	{
		Iterator ptor = profiles.iterator();
		LoginProfile profile = null;
		String host;
		StringBuffer ignored = new StringBuffer();

		while (ptor.hasNext())
		{
			profile = (LoginProfile) ptor.next();

			host = profilePicker.getParameterValue(labels[34]);
			if (host == null || host.equals(labels[38]))
			{
				host = "";
			}
			boolean skipProfile = !host.equals(profile.getParameterValue(labels[34]));

			if (skipProfile)
			{
				if (ignored.length() > 0)
				{
					ignored.append(',');
				}
				ignored.append(profile.getProfileName());

				continue;
			}

			profile.borrowParameter(profilePicker, labels[44]);
			profile.borrowParameter(profilePicker, labels[4]);
			profile.borrowParameter(profilePicker, labels[41]);
			profile.borrowParameter(profilePicker, labels[40]);
			boolean copyCredentials = trueText.equals(profilePicker.getParameterValue(
					labels[39], labels[48]));

			if (copyCredentials)
			{
				profile.borrowParameter(profilePicker, labels[36]);
				profile.borrowParameter(profilePicker, labels[32]);
			}
		}
		if (ignored.length() > 0)
		{
			NarrowOptionPane.showErrorDialog(this, labels[47] + ignored);
		}
	}

	// Requires a non-null value under labels[3], because indexOf is called on it directly.
	// Anything from the first colon onward is dropped before the host goes into keyField; for
	// example, "db1:22" becomes "db1".
	public void applyBasicParameters(LoginParameters parms)
	{
		// process the host name
		String host = parms.getParameterValue(labels[3]);
		int idx = host.indexOf(':');

		if (idx >= 0)
		{
			host = host.substring(0, idx);
		}

		// store the host name
		keyField.setText(host);

		// These entries are borrowed into the inherited parameters, so later getParameters and
		// performTest calls see them.
		parameters.borrowParameter(parms, labels[3]);
		parameters.borrowParameter(parms, labels[6]);
		parameters.borrowParameter(parms, labels[5]);

		// store the password
		parameters.setPassword(parms.getPassword());

		// grab auto login
		parameters.borrowParameter(parms, labels[8]);
		// grab login key path
		parameters.borrowParameter(parms, labels[7]);

		parameters.borrowParameter(parms, labels[4]);

		String userName;
		String userPassword;
		String s;

		// update the name and password
		if (!useKeyCheck.isSelected())
		{
			// User and password fields are refreshed from the parameters only while the trust
			// checkbox is clear; when it is checked, whatever is typed there is kept.
			userName = parameters.getUserName();
			userPassword = parameters.getPassword();
			userField.setText(userName);
			passwordField.setText(userPassword);
		}

		// With auto-login on, the key field is enabled and filled from labels[7] only when that
		// value is non-empty; otherwise it keeps the host just written. The early return skips the
		// disable at the end.
		if (autoLoginBox.isSelected())
		{
			s = parms.getParameterValue(labels[7]);

			if (s != null && s.length() > 0)
			{
				keyField.setText(s);
			}

			keyField.setEnabled(true);

			return;
		}
		keyField.setEnabled(false);
	}

	// Maps a text to a small code: null or empty gives 0, labels[49] gives 1 and labels[50] gives
	// 2 (both compared ignoring case), and anything else gives 0.
	static int parseAuthFlag(String text)
	{
		if (text == null)
		{
			return 0;
		}
		int sz = text.length();

		if (sz == 0)
		{
			return 0;
		}
		if (text.equalsIgnoreCase(labels[49]))
		{
			return 1;
		}
		if (text.equalsIgnoreCase(labels[50]))
		{
			return 2;
		}

		return 0;
	}

	// With null, resets every widget to its empty or default state; updateEnabledState runs after
	// the trust box is cleared, so the user and password fields end disabled. Otherwise it loads
	// the host, per-host ports, key path and password, the trust flag with user and password,
	// auto-login, the auth card and the key-file fields, then re-derives the enabled states.
	public void setParameters(LoginParameters parms)
	{
		super.setParameters(parms);

		if (parms == null)
		{
			keyField.setText("");
			hostCombo.setSelectedItem(hostChoices[0]);
			portField.setText(defaultValues[0]);
			useKeyCheck.setSelected(false);
			updateEnabledState();
			autoLoginBox.setSelected(false);
			userField.setText("");
			passwordField.setText("");
			keyPathField.setText("");
			keyPassField.setText("");

			return;
		}
		currentParameters.borrowData(parms);

		// A missing or empty host becomes labels[38], the same text getParameters turns back into
		// "", so an unset host round-trips.
		String host = parms.getParameterValue(labels[34], labels[38]);
		if (host.length() == 0)
		{
			host = labels[38];
		}
		hostCombo.setSelectedItem(host);
		// Both port slots are loaded before the port field is set. The field then shows the slot
		// for the selected index, or "" when no entry matched.
		hostValues[0] = parms.getParameterValue(labels[42], labels[35]);
		hostValues[1] = parms.getParameterValue(labels[37], labels[16]);
		int selected = hostCombo.getSelectedIndex();
		if (selected < 0)
		{
			portField.setText("");
		}
		else
		{
			portField.setText(hostValues[selected]);
		}
		// Kept in step with the selection so the next host switch saves the port text into the
		// right slot.
		lastHostIndex = selected;

		String strValue = parms.getParameterValue(labels[43]);
		keyPathField.setText(strValue);
		strValue = parms.getParameterValue(labels[33]);
		keyPassField.setText(strValue);

		// The trust flag uses labels[48] as the default; only the exact text "true" checks the
		// box.
		String trustHostText = parms.getParameterValue(labels[39], labels[48]);
		boolean trustHost = trueText.equals(trustHostText);
		useKeyCheck.setSelected(trustHost);
		String userName;
		String password;

		if (trustHost)
		{
			userName = parms.getParameterValue(labels[36]);

			// A blank stored user falls back to the user name held by the inherited parameters.
			if (userName == null || userName.length() == 0)
			{
				userName = this.parameters.getUserName();
			}
			password = parms.getParameterValue(labels[32]);
			userField.setText(userName);
			passwordField.setText(password);
		}
		String strAutoLogin = parms.getParameterValue(labels[8],
				labels[48]);
		final boolean autoLogin = trueText.equals(strAutoLogin);
		autoLoginBox.setSelected(autoLogin);
		boolean usePrimaryHost;

		// The two branches differ only in the key field's enabled state and text; user, password
		// and host handling are the same.
		if (autoLogin)
		{
			keyField.setEnabled(true);
			String lgKey = parms.getParameterValue(labels[7]);

			if (lgKey != null && lgKey.length() > 0)
			{
				keyField.setText(lgKey);
			}
			userField.setEnabled(trustHost);
			passwordField.setEnabled(trustHost);

			usePrimaryHost = isFirstHostSelected();
		}
		else
		{
			keyField.setEnabled(false);
			userField.setEnabled(trustHost);
			passwordField.setEnabled(trustHost);

			usePrimaryHost = isFirstHostSelected();
		}
		// Key-file controls are enabled only for host index 0 with the trust box checked.
		keyFileRadio.setEnabled(usePrimaryHost && trustHost);
		passwordRadio.setEnabled(usePrimaryHost && trustHost);
		keyFilePassField.setEnabled(usePrimaryHost && trustHost);
		keyFileEditButton.setEnabled(usePrimaryHost && trustHost);
		keyFileField.setEnabled(usePrimaryHost && trustHost);

		getSavePasswordBox().setEnabled(usePrimaryHost);

		// Only an exact empty string under labels[44] selects the key-file radio and card. Any
		// other value, including null, selects the password card.
		if ("".equals(parms.getParameterValue(labels[44])))
		{
			keyFileRadio.setSelected(true);
			authCardLayout.show(authCardPanel, passwordCardKey);
		}
		else
		{
			passwordRadio.setSelected(true);
			authCardLayout.show(authCardPanel, noneCardKey);
		}

		// The save-password box is checked only when labels[4] holds an exact empty string.
		if ("".equals(parms.getParameterValue(labels[4])))
		{
			getSavePasswordBox().setSelected(true);
		}
		else
		{
			getSavePasswordBox().setSelected(false);
		}
		// Moving the caret to 0 keeps the start of a long path visible; this is done only while
		// the field is enabled.
		keyFileField.setText(parms.getParameterValue(labels[41], ""));

		if (keyFileField.isEnabled())
		{
			keyFileField.setCaretPosition(0);
		}
		password = parms.getParameterValue(labels[40]);
		keyFilePassField.setText(password);
		// Runs last and recomputes the enabled flags from the trust box and host index, replacing
		// those set earlier in this method.
		updateEnabledState();
	}

	// Builds a new map from the widgets on every call. The host combo's value is stored as "" when
	// it is null or labels[38]. The trimmed port text goes into hostValues at the selected index
	// (slot 0 when none is selected), then both slots are written, each as "" when it equals its
	// default. Example: index 1 selected and port field " 2222 " gives hostValues[1] = "2222"
	// under labels[37].
	public LoginParameters getParameters()
	{
		currentParameters = new LoginParameters();

		String strValue = keyPathField.getText();
		String strKeyPassword = keyPassField.getText();
		currentParameters.setParameterValue(labels[43], strValue);
		currentParameters.setParameterValue(labels[33], strKeyPassword);
		String host = (String) hostCombo.getSelectedItem();
		if (host == null)
		{
			host = "";
		}
		else if (host.equals(labels[38]))
		{
			host = "";
		}
		currentParameters.setParameterValue(labels[34], host);
		String strPort = portField.getText().trim();
		int selected = hostCombo.getSelectedIndex();
		if (selected < 0)
		{
			hostValues[0] = strPort;
		}
		else
		{
			hostValues[selected] = strPort;
		}
		host = hostValues[0];
		if (host == null)
		{
			host = "";
		}
		else if (host.equals(labels[35]))
		{
			host = "";
		}
		currentParameters.setParameterValue(labels[42], host);
		host = hostValues[1];
		if (host == null)
		{
			host = "";
		}
		else if (host.equals(labels[16]))
		{
			host = "";
		}
		currentParameters.setParameterValue(labels[37], host);

		final boolean trustHostSelected = useKeyCheck.isSelected();
		// With the trust box checked, the flag, user and password are written. Otherwise "" is
		// written for labels[39] unless the inherited value is exactly "false", in which case
		// nothing is written for that key here.
		if (trustHostSelected)
		{
			currentParameters.setParameterValue(labels[39], trueText);
			currentParameters.setParameterValue(labels[36], userField.getText());
			currentParameters.setParameterValue(labels[32],
					new String(passwordField.getPassword()));
		}
		else
		{
			boolean prevTrusted = falseText.equals(parameters.getParameterValue(labels[39]));

			if (!prevTrusted)
			{
				currentParameters.setParameterValue(labels[39], "");
			}
		}

		// Auto-login is always written explicitly as "true" or "false", never left unset.
		if (autoLoginBox.isSelected())
		{
			currentParameters.setParameterValue(labels[8], trueText);
		}
		else
		{
			currentParameters.setParameterValue(labels[8], falseText);
		}
		currentParameters.setParameterValue(labels[7], keyField.getText());
		currentParameters.setParameterValue(labels[44],
				keyFileRadio.isSelected() ? "" : "");

		currentParameters.setParameterValue(labels[41], keyFileField.getText());
		currentParameters.setParameterValue(labels[40], new String(keyFilePassField.getPassword()));
		currentParameters.setParameterValue(labels[4],
				savePasswordBox.isSelected() ? "" : "");

		// Runs after all widget values are set. Each listed key that exists in the inherited
		// parameters is borrowed into the result.
		for (int i = 0, sz = parameterKeys.length; i < sz; ++i)
		{
			if (parameters.getParameter(parameterKeys[i]) != null)
			{
				currentParameters.borrowParameter(parameters, parameterKeys[i]);
			}
		}

		return currentParameters;
	}

	public void applyFlags(int flags)
	{
		super.applyFlags(flags);
	}

	// Returns at once when no parameters are held. A non-empty host under labels[3] is cut at the
	// first colon and shown in keyField. If auto-login is not "true", the key field is disabled
	// and nothing else changes. Otherwise the key field and test button are enabled, and the
	// labels[7] path replaces the host text only when a host was found.
	public void profilePicked()
	{
		if (parameters == null)
		{
			return;
		}
		String host;

		if ((host = parameters.getParameterValue(labels[3])) != null && host.length() > 0)
		{
			int idx = host.indexOf(':');

			if (idx >= 0)
			{
				host = host.substring(0, idx);
			}

			// store the host name
			keyField.setText(host);
		}

		// update enabled state of key field
		boolean autoLogin = trueText.equals(parameters.getParameterValue(labels[8]));

		if (!autoLogin)
		{
			keyField.setEnabled(false);

			// nothing more to do
			return;
		}
		keyField.setEnabled(true);
		testButton.setEnabled(true);

		String path = parameters.getParameterValue(labels[7]);
		if (host == null || host.length() <= 0)
		{
			// nothing more to do
			return;
		}

		keyField.setText(path);
	}

	// Along with getLastFocusableComponent, names the two ends of this panel's focus sequence.
	public JComponent getFirstFocusableComponent()
	{
		return hostCombo;
	}

	public JComponent getLastFocusableComponent()
	{
		return passwordField;
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// - Action Event Listeners
	// ////
	void onHostChanged(ActionEvent e)
	{
		updateEnabledState();
	}

	// Maps index 0 to 1 and every other index, including -1, to 0, then tests the low bit. Index 0
	// therefore gives true, and index 1 or no selection gives false.
	private boolean isFirstHostSelected()
	{
		int selected = hostCombo.getSelectedIndex();

		selected = (selected == 0) ? 1 : 0;

		return ((selected & 1) != 0);
	}

	// The trust box gates the user and password fields and the test button. The key-file radios,
	// path, edit button and key password also need host index 0. The save-password box follows the
	// host index alone. The card shown is not changed here.
	public void updateEnabledState()
	{
		// enable or disable user ID/pswd pair control
		final boolean trust = useKeyCheck.isSelected();
		userField.setEnabled(trust);
		passwordField.setEnabled(trust);

		final boolean firstHost = isFirstHostSelected();
		final boolean hostAndTrust = firstHost & trust;
		passwordRadio.setEnabled(true & hostAndTrust);
		keyFileRadio.setEnabled(true & hostAndTrust);
		keyFileField.setEnabled(true & hostAndTrust);
		keyFileEditButton.setEnabled(true & hostAndTrust);
		keyFilePassField.setEnabled(true & hostAndTrust);
		getSavePasswordBox().setEnabled(firstHost);
		testButton.setEnabled(trust);
	}

	// Ties the key field's enabled state to the auto-login box each time it is toggled.
	public void onAutoLoginToggled(ActionEvent e)
	{
		// enable or disable the key file field
		keyField.setEnabled(getAutoLoginBox().isSelected());
	}

	// Opens the key dialog on the inherited parameters, with this panel as the owner.
	void onKeyButton(java.awt.event.ActionEvent e)
	{
		KeyDialogs.openKeyDialog(parameters, this);
	}

	// The help topic id is labels[9].
	public String getHelpID()
	{
		return labels[9];
	}

	// An empty or null key path throws an Exception with message labels[1]. With confirm set, the
	// file is only verified and no password is used; otherwise the private key is loaded with the
	// key-file password. Any failure is rethrown as a new Exception whose message is labels[0],
	// then the bare file name, then labels[2], then the cause's message; the cause itself is not
	// attached.
	private void installKey(boolean confirm) throws Exception
	{
		String s = keyFileField.getText();

		if (s == null || (s.length() == 0))
		{
			throw new Exception(labels[1]);
		}
		String name = new File(s).getName();

		try
		{
			if (confirm)
			{
				CryptoUtil.verifyKeyFile(s);
			}
			else
			{
				CryptoUtil.loadPrivateKey(s, new String(keyFilePassField.getPassword()));
			}
		}
		catch (Exception e)
		{
			throw new Exception(labels[0] + name + labels[2]
					+ e.getMessage());
		}
	}

	// Merges the widget values into the inherited parameters, so they stay there after the test.
	// It returns without testing when both the key path and key password are empty and the trust
	// box is clear. The private key is loaded only for host index 0 with the trust box and
	// key-file radio both selected. Exceptions from loading the key or from ShellOperations
	// propagate to the caller; otherwise a ConnectionTester is started with a message built as
	// labels[53], host, labels[52], remote login, labels[51].
	public void performTest() throws Exception
	{
		LoginParameters oParms = parameters;
		oParms.joinData(getParameters());

		String sTitle = StudioApplication.getTitle();
		boolean hasKey = useKeyCheck.isSelected();
		String sKeyFile = oParms.getParameterValue(labels[43], "");
		String sKeyFilePwd = oParms.getParameterValue(labels[33], "");
		boolean createOK = false;

		if (sKeyFile.length() != 0 || sKeyFilePwd.length() != 0)
		{
			createOK = isFirstHostSelected();
		}
		else if (hasKey)
		{
			createOK = isFirstHostSelected();
		}
		else
		{
			// nothing to test
			return;
		}
		if (createOK)
		{
			createOK = useKeyCheck.isSelected();

			if (createOK)
			{
				createOK = keyFileRadio.isSelected();
			}
			if (createOK)
			{
				installKey(false);
			}
		}
		ShellOperations.checkParameters(oParms);
		ShellOperations.checkLogin(oParms);

		String sHost = oParms.getParameterValue(labels[34], labels[38]);
		String sRemoteLogin = ShellOperations.getRemoteLogin(oParms);
		int iMode = ShellOperations.getMode(oParms);
		final ConnectionTester oTester = new ConnectionTester(this, this, StudioApplication.getTitle(), labels[53]
				+ sHost + labels[52]
				+ sRemoteLogin
				+ labels[51],
				oParms, sKeyFile, sKeyFilePwd, this, sHost, sTitle,
				sRemoteLogin, iMode);

		oTester.start();
	}

	// Does nothing while the panel is hidden. It saves the port text into the slot of the previous
	// host, then shows the slot of the new one. Example: index 0 showing "22", then index 1
	// chosen, stores hostValues[0] = "22" and displays hostValues[1]. Index 0 re-enables the
	// radios per the trust box; any other index selects the password radio, disables the radios,
	// key password and save-password box, and shows the none card.
	void onKeyFileAction(ActionEvent e)
	{
		if (!isVisible())
		{
			return;
		}
		if (lastHostIndex >= 0)
		{
			hostValues[lastHostIndex] = portField.getText().trim();
		}
		lastHostIndex = hostCombo.getSelectedIndex();
		if (lastHostIndex >= 0)
		{
			portField.setText(hostValues[lastHostIndex]);
		}
		boolean activeLogin = useKeyCheck.isSelected();

		if (lastHostIndex == 0)
		{
			passwordRadio.setSelected(true);
			passwordRadio.setEnabled(activeLogin);
			keyFileRadio.setEnabled(activeLogin);
			keyFilePassField.setEnabled(activeLogin
					&& keyFileRadio.isSelected());
			savePasswordBox.setEnabled(true);
		}
		else
		{
			passwordRadio.setSelected(true);
			passwordRadio.setEnabled(false);
			keyFileRadio.setEnabled(false);
			authCardLayout.show(authCardPanel, noneCardKey);
			keyFilePassField.setEnabled(false);
			savePasswordBox.setEnabled(false);
		}
	}

	// Opens the key setup dialog on the inherited parameters.
	public void onKeySetup(ActionEvent e)
	{
		KeyDialogs.openKeySetupDialog(parameters, this);
	}

	// Shows the card matching the selected radio. Choosing the key-file card enables its path
	// field, edit button and password field regardless of host or trust state.
	private void onPasswordFocusHelper()
	{
		if (passwordRadio.isSelected())
		{
			authCardLayout.show(authCardPanel, noneCardKey);
		}
		else
		{
			authCardLayout.show(authCardPanel, passwordCardKey);
			keyFileField.setEnabled(true);
			keyFileEditButton.setEnabled(true);
			keyFilePassField.setEnabled(true);
		}
	}

	// Switches the card first, so focus goes to the password field only if it is enabled after the
	// switch.
	public void onPasswordFocus(ActionEvent e)
	{
		onPasswordFocusHelper();

		if (passwordField.isEnabled())
		{
			passwordField.requestFocus();
		}
	}

	// Switches the card first, which enables the key-file field when the key-file radio is
	// selected, and then moves focus to it.
	public void onKeyFileFocus(ActionEvent e)
	{
		onPasswordFocusHelper();

		if (keyFileField.isEnabled())
		{
			keyFileField.requestFocus();
		}
	}

	// The chooser opens in the parent folder of the current key path when that folder exists;
	// otherwise it opens in the folder named by the system property labels[45]. After approval the
	// absolute path is stored and verified with installKey(true), and a failure shows its message
	// in an error dialog. Focus returns to the key-file field even if the dialog was cancelled.
	public void onBrowseKeyFile(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(labels[46]);
		File homeDir = new File(System.getProperty(labels[45]));
		String strHome = keyFileField.getText();
		int rc;

		if (strHome != null && strHome.length() > 0)
		{
			File file = new File(strHome);
			File parent = file.getParentFile();

			if (parent != null && parent.isDirectory())
			{
				homeDir = parent;
			}
			chooser.setCurrentDirectory(homeDir);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

			rc = chooser.showOpenDialog(this);
		}
		else
		{
			chooser.setCurrentDirectory(homeDir);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			rc = chooser.showOpenDialog(this);
		}
		if (rc == JFileChooser.APPROVE_OPTION)
		{
			File selected = chooser.getSelectedFile();
			keyFileField.setText(selected.getAbsolutePath());
		}
		if (keyFileField.isEnabled())
		{
			keyFileField.requestFocus();
		}
		if (rc == JFileChooser.APPROVE_OPTION)
		{
			try
			{
				installKey(true);
			}
			catch (Exception e1)
			{
				NarrowOptionPane.showErrorDialog(this, e1.getMessage());
			}
		}
	}

	// Empty handler; the event has no effect.
	public void onIgnoredAction(ActionEvent e)
	{
	}

	// Creates the box on first use and attaches its listener then, so it is added only once.
	protected JCheckBox getAutoLoginBox()
	{
		if (autoLoginBox == null)
		{
			autoLoginBox = new JCheckBox();
			autoLoginBox.addActionListener(new OpenActionListener(this));
			autoLoginBox.setText(labels[31]);
		}

		return autoLoginBox;
	}

	// Creates the box on first use; the component name is set from labels[30] and the visible text
	// from labels[29].
	protected JCheckBox getSavePasswordBox()
	{
		if (savePasswordBox == null)
		{
			savePasswordBox = new JCheckBox();
			savePasswordBox.setName(labels[30]);
			savePasswordBox.setText(labels[29]);
		}

		return savePasswordBox;
	}

	// Copies the text into a new char array. Only a one-character array gets an extra XOR with
	// '\n' before decryptString applies its own masks; empty and longer arrays are returned
	// unchanged.
	private static char[] decryptChars(String key)
	{
		char chars[] = key.toCharArray();

		// a single character carries an extra mask
		if (chars.length == 1)
		{
			chars[0] ^= '\n';
		}

		return chars;
	}

	// XORs each char in place with a mask picked by its position modulo 5, so masks repeat every
	// five chars. Example: a seven-char array uses 0x13, 0x45, 0x6d, 0x68, '\n', 0x13, 0x45. The
	// result is interned, so equal texts share one String instance.
	private static String decryptString(char chars[])
	{
		for (int i = 0, sz = chars.length, mask; i < sz; ++i)
		{
			switch (i % 5)
			{
				case 0:
					mask = 0x13;

					break;
				case 1:
					mask = 0x45;

					break;
				case 2:
					mask = 0x6d;

					break;
				case 3:
					mask = 0x68;

					break;
				default:
					mask = '\n';

					break;
			}
			chars[i] ^= mask;
		}

		return new String(chars).intern();
	}
}
