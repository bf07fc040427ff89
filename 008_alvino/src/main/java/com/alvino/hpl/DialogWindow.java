/*
 * Builds and runs a modal choice dialog with two radio options, each paired with a hint text area,
 * plus a checkbox panel with its own text area under the first option. showDialog creates the
 * window and relabels it for multiple mode. It then blocks on setVisible until onOk or onCancel
 * hides it, and reads the accepted flag, the selected radio and the checkbox to pick one of the
 * RESULT codes. The constructor must run buildLayout before the window is shown, because every
 * component is placed and wired there. All label, title and topic text passes through
 * decodeString.
 */
package com.alvino.hpl;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.dbtools.CancelButtonListener;
import com.alvino.ifxstudio.dbtools.OkButtonListener;
import com.alvino.ifxstudio.dbtools.SelectionEnableListener;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class DialogWindow extends SSJEDialog
{
	private static final Dimension dialogSize = new Dimension(550, 450);

	public static final int MODE_SINGLE = 1;

	public static final int MODE_MULTIPLE = 2;

	/**
	 * Result codes returned by showDialog; callers should compare against these constants rather
	 * than the raw numbers.
	 */
	public static final int RESULT_NONE = 0;

	public static final int RESULT_UNCHECKED = 4;

	public static final int RESULT_ACCEPT_ALL = 10;

	public static final int RESULT_CHECKED = 11;

	private static final String prefixText = "";

	private static final String suffixText = "";

	private static final String checkBoxLabel = "";

	private static final String okLabel = "";

	private static final String hintText = "";

	private static final String cancelLabel = "";

	private static final String helpLabel = "";

	private static final String titleText = "";

	JPanel contentPanel = new JPanel();

	GridBagLayout contentLayout = new GridBagLayout();

	JPanel buttonPanel = new JPanel();

	GridBagLayout buttonLayout = new GridBagLayout();

	JButton okButton = new JButton();

	JButton cancelButton = new JButton();

	JLabel statusLabel = new JLabel();

	JButton helpButton = new JButton();

	JPanel optionsPanel = new JPanel();

	ButtonGroup optionGroup = new ButtonGroup();

	GridBagLayout optionsLayout = new GridBagLayout();

	JRadioButton firstRadio = new JRadioButton();

	JRadioButton secondRadio = new JRadioButton();

	JPanel cardPanel = new JPanel();

	CardLayout cardLayout = new CardLayout();

	HintTextArea firstTextArea = new HintTextArea();

	HintTextArea secondTextArea = new HintTextArea();

	Border panelBorder;
	{
		// buildLayout replaces this border with an etched one before cardPanel uses it, so change
		// the visible panel border there, not here.
		panelBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(UIManager.getColor(decodeString("")), 1),
			BorderFactory.createEmptyBorder(12, 12, 12, 12));
	}

	Border lineBorder = BorderFactory.createLineBorder(UIManager.
													   getColor(decodeString("")), 1);

	/**
	 * Set only by onOk and onCancel; it stays false when the window is closed from its title bar,
	 * which showDialog reports as RESULT_NONE.
	 */
	private boolean accepted;

	private final JPanel checkPanel = new JPanel();

	private final JCheckBox checkBox = new JCheckBox(decodeString(""));

	private final HintTextArea checkTextArea = new HintTextArea();

	public DialogWindow(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		setSize(dialogSize.width, dialogSize.height);
		// An exception from buildLayout is printed and swallowed, so the dialog can still appear
		// partly built. setLocationRelativeTo(null) centers it on the screen.
		try
		{
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			buildLayout();
			setLocationRelativeTo(null);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public DialogWindow()
	{
		// Uses a fresh Frame as owner and makes the dialog modal.
		this(new Frame(), decodeString(""), true);
	}

	private void buildLayout() throws Exception
	{
		int buttonWidth = 72;
		int buttonHeight = 23;

		// Under large fonts the buttons grow: width 80 instead of 72, and the height follows the
		// field height, e.g. a field height of 20 gives 26 instead of 23.
		if (GUIDefaults.isWindowsLargeFont())
		{
			buttonWidth = 80;
			buttonHeight = GUIDefaults.getFieldHeight() + 6;
		}

		panelBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
			BorderFactory.createEmptyBorder(12, 12, 12, 12));

		contentPanel.setLayout(contentLayout);
		buttonPanel.setLayout(buttonLayout);

		okButton.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
		okButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		okButton.setText(decodeString(""));
		okButton.addActionListener(new OkButtonListener(this));

		cancelButton.setText(decodeString(""));
		cancelButton.addActionListener(new CancelButtonListener(this));

		statusLabel.setText(" "); //$NON-NLS-1$

		helpButton.setText(decodeString(""));
		helpButton.addActionListener(StudioApplication.createHelpEventListener());
		StudioApplication.assignHelpTopicID(helpButton, decodeString(""));

		optionsPanel.setLayout(optionsLayout);

		firstRadio.setSelected(true);
		firstRadio.setText(decodeString(""));
		secondRadio.setText(decodeString(""));

		cardPanel.setLayout(cardLayout);

		secondTextArea.setText(decodeString(""));

		// The 550x450 size is pinned on contentPanel only under normal fonts; with large fonts the
		// children's preferred sizes decide.
		if (!GUIDefaults.isWindowsLargeFont())
		{
			contentPanel.setPreferredSize(dialogSize);
			contentPanel.setMinimumSize(dialogSize);
		}

		cardPanel.setBorder(panelBorder);

		getContentPane().add(contentPanel);

		contentPanel.add(
			buttonPanel,
			new GridBagConstraints(
				0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(4, 4, 0, 0), 0, 0));

		// The options panel is the only card added, so the CardLayout always shows it.
		cardPanel.add(optionsPanel, decodeString(""));

		// Options grid rows: 0 first radio, 1 first text, 2 check panel, 4 second radio, 5 second
		// text. Row 3 holds nothing and gets no height. Both text areas have weighty 0.5, so they
		// split extra height equally.
		optionsPanel.add(
			firstRadio,
			new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

		firstTextArea.setText(decodeString(""));

		optionsPanel.add(
			firstTextArea,
			new GridBagConstraints(
				0, 1, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 24, 5, 0), 0, 0));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 24, 5, 0);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		optionsPanel.add(checkPanel, gridBagConstraints);

		// Single column at least 402 px wide; row 0 at least 24 px for the checkbox. Row 1 takes
		// all spare height through its 1.0 weight. The trailing Double.MIN_VALUE entries give the
		// extra slot a negligible weight.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {402, 0};
		gridBagLayout.rowHeights = new int[] {24, 0, 0};
		gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		checkPanel.setLayout(gridBagLayout);

		GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 0;
		checkBox.addActionListener(new SelectionEnableListener(this));
		checkPanel.add(checkBox, gridBagConstraints_1);

		GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.insets = new Insets(0, 20, 0, 0);
		gridBagConstraints_2.fill = GridBagConstraints.BOTH;
		gridBagConstraints_2.gridx = 0;
		gridBagConstraints_2.gridy = 1;
		
		checkTextArea.setText(decodeString(""));
		// The check text area starts disabled; the listener registered on the checkbox above is
		// handed this dialog.
		checkTextArea.setEnabled(false);
		checkPanel.add(checkTextArea, gridBagConstraints_2);

		optionsPanel.add(
			secondTextArea,
			new GridBagConstraints(
				0, 5, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 24, 0, 0), 0, 0));

		optionsPanel.add(
			secondRadio,
			new GridBagConstraints(
				0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(8, 0, 5, 0), 0, 0));

		// Grouping makes the radios mutually exclusive. Because firstRadio is preselected, one
		// stays selected, which showDialog relies on when it treats "second not selected" as the
		// first option.
		optionGroup.add(firstRadio);
		optionGroup.add(secondRadio);

		contentPanel.add(
			cardPanel,
			new GridBagConstraints(
				0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(8, 8, 0, 8), 0, 0));

		// Button row: help in column 0, then the status label in column 1. The label's weightx 1.0
		// absorbs the spare width and pushes OK and Cancel to the right edge.
		buttonPanel.add(
			statusLabel,
			new GridBagConstraints(
				1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		buttonPanel.add(
			helpButton,
			new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(8, 8, 8, 8), 0, 0));

		buttonPanel.add(
			okButton,
			new GridBagConstraints(
				2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(8, 8, 8, 8), 0, 0));

		buttonPanel.add(
			cancelButton,
			new GridBagConstraints(
				3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(8, 8, 8, 12), 0, 0));
	}

	public static int showDialog(int mode)
	{
		String tableType;

		// Any mode other than MODE_MULTIPLE, including unknown values, gets the single-mode text.
		if (mode == MODE_MULTIPLE)
			tableType = decodeString("");
		else
			tableType = decodeString("");

		DialogWindow dialog = new DialogWindow(
			StudioApplication.getCurrentFrame(),
			new StringBuffer().append(decodeString("")).append(tableType).append(decodeString(""))
			.toString(), true);

		if (mode == MODE_MULTIPLE)
		{
			dialog.firstRadio.setText(decodeString(""));
			dialog.firstTextArea.setText(decodeString(""));
			dialog.secondRadio.setText(decodeString(""));
			dialog.secondTextArea.setText(decodeString(""));
			dialog.setCheckPanelVisible(true);
		}

		dialog.okButton.requestFocus();
		// Because the dialog is modal, this call blocks until onOk, onCancel or a window close
		// hides it; only then is the state below read.
		dialog.setVisible(true);

		boolean accept = dialog.accepted;
		boolean checked = dialog.secondRadio.isSelected();

		// Disposing releases the window, but the checkbox is still queried afterwards; its
		// selected state is kept on the component.
		dialog.dispose();

		// Trace: OK with the second radio gives RESULT_ACCEPT_ALL (10). OK with the first radio
		// gives RESULT_CHECKED (11) if the box is ticked, or RESULT_UNCHECKED (4) if not. Cancel
		// or close gives RESULT_NONE (0) whatever the selections.
		return
			accept && checked ? RESULT_ACCEPT_ALL
			: accept && !checked ? (dialog.getCheckBox().isSelected() ?
									RESULT_CHECKED : RESULT_UNCHECKED)
			: RESULT_NONE;
	}

	private void setCheckPanelVisible(boolean isSingleMode)
	{
		getCheckPanel().setVisible(!isSingleMode);
	}

	/**
	 * Hides instead of disposing so showDialog can still read the selections once setVisible
	 * returns.
	 */
	public void onCancel(ActionEvent event)
	{
		accepted = false;
		setVisible(false);
	}

	/**
	 * Same as onCancel but records acceptance; the ok listener is expected to call this.
	 */
	public void onOk(ActionEvent event)
	{
		accepted = true;
		setVisible(false);
	}

	protected JCheckBox getCheckBox()
	{
		return checkBox;
	}

	protected JTextArea getCheckTextArea()
	{
		return checkTextArea;
	}

	protected JPanel getCheckPanel()
	{
		return checkPanel;
	}

	/**
	 * Static accessors give code outside the class the checkbox and its text area of a given
	 * dialog; the protected getters serve subclasses.
	 */
	public static JCheckBox checkBoxOf(DialogWindow dialog)
	{
		return dialog.checkBox;
	}

	public static HintTextArea checkTextAreaOf(DialogWindow dialog)
	{
		return dialog.checkTextArea;
	}

	/**
	 * Reverses the XOR obfuscation applied to string literals.
	 */
	private static String decodeString(String s)
	{
		// Each character is XORed with one of five key characters chosen by index mod 5, so the
		// key repeats every five positions. The output has the input's length. XOR is its own
		// inverse, so applying this twice returns the input.
		char[] c = s.toCharArray();
		int j = c.length, k = 0;
		while (k < j) {
			char key = 0;
			switch (k % 5)
			{
				case 0:
					key = (char) 0x62;
					break;
				case 1:
					key = (char) 0x4;
					break;
				case 2:
					key = (char) 0xe;
					break;
				case 3:
					key = (char) 0x4c;
					break;
				default:
					key = (char) 0x4b;
					break;
			}
			c[k] = (char) (((int) c[k]) ^ ((int) key));
			k++;
		}
		return new String(c);
	}
}
