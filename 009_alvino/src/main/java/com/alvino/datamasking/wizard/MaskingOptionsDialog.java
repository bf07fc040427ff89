/*
 * Modal dialog offering two exclusive radio choices, each followed by its own text component,
 * above cancel, OK and help buttons. The constructor lays everything out in one GridBagLayout
 * column of six rows with the buttons in a nested panel, then groups the radios, selects the first
 * and calls updateControls. Radio and button clicks go to listener objects that are given this
 * dialog. confirmed starts true and cancel clears it, so a caller reads isConfirmed after the
 * modal dialog is hidden.
 */
package com.alvino.datamasking.wizard;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MaskingOptionsDialog extends SSJEDialog
{
	/**
	 * Defaults to true; inside this class only cancel sets it false, so any other way of hiding
	 * the dialog leaves it confirmed unless setConfirmed(false) is called from outside.
	 */
	protected boolean confirmed = true;
	private JRadioButton firstRadio;
	private JRadioButton secondRadio;
	private ButtonGroup radioGroup = new ButtonGroup();
	private HintTextArea hintArea;
	private JLabel infoLabel;

	public MaskingOptionsDialog()
	{
		// Parented to the current workspace frame, so a workspace must exist when the dialog is
		// built.
		super(StudioApplication.getCurrentWorkspace().getFrame());

		setTitle(StudioApplication.getTitle() + decryptString(""));
		// Being modal, setVisible(true) blocks its caller until hideDialog or cancel hides the
		// dialog again.
		setModal(true);
		setSize(629, 455);

		// Passing null centres the dialog on the screen rather than over the frame.
		setLocationRelativeTo(null);

		JPanel hintAreaPanel = new JPanel();
		getContentPane().add(hintAreaPanel);

		GridBagLayout gbl_hintAreaPanel = new GridBagLayout();
		// Rows are top text, first radio, its hint area, second radio, its label and the button
		// panel; the hint area and label also take weighty 1 from their own constraints.
		gbl_hintAreaPanel.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		gbl_hintAreaPanel.columnWeights = new double[]{1.0};
		hintAreaPanel.setLayout(gbl_hintAreaPanel);

		// Kept only as a local, unlike hintArea, so updateControls never enables or disables this
		// top text.
		HintTextArea textArea = new HintTextArea();
		GridBagConstraints gbc_textArea = new GridBagConstraints();
		gbc_textArea.insets = new Insets(5, 5, 5, 5);
		gbc_textArea.fill = GridBagConstraints.HORIZONTAL;
		gbc_textArea.gridx = 0;
		gbc_textArea.gridy = 0;
		hintAreaPanel.add(textArea, gbc_textArea);

		textArea.setBorder(
			BorderFactory.createCompoundBorder(
					BorderFactory.createEtchedBorder(),
					BorderFactory.createEmptyBorder(10, 10, 10, 10)
					)
			);
		textArea.setText(decryptString(""));

		firstRadio = new JRadioButton(decryptString(""));
		firstRadio.addActionListener(new UpdateControlsActionListener(this));
		GridBagConstraints gbc_firstRadio = new GridBagConstraints();
		gbc_firstRadio.fill = GridBagConstraints.HORIZONTAL;
		gbc_firstRadio.weightx = 1;
		gbc_firstRadio.anchor = GridBagConstraints.WEST;
		gbc_firstRadio.insets = new Insets(15, 15, 5, 0);
		gbc_firstRadio.gridx = 0;
		gbc_firstRadio.gridy = 1;
		hintAreaPanel.add(firstRadio, gbc_firstRadio);

		hintArea = new HintTextArea();
		hintArea.setText(decryptString(""));
		GridBagConstraints gbc_hintArea = new GridBagConstraints();
		gbc_hintArea.weighty = 1;
		gbc_hintArea.weightx = 1;
		// The left inset of 30 indents the hint area past the radio's inset of 15, showing it
		// belongs to the first choice.
		gbc_hintArea.insets = new Insets(5, 30, 5, 0);
		gbc_hintArea.fill = GridBagConstraints.BOTH;
		gbc_hintArea.gridx = 0;
		gbc_hintArea.gridy = 2;
		hintAreaPanel.add(hintArea, gbc_hintArea);

		secondRadio = new JRadioButton(decryptString(""));
		secondRadio.addActionListener(new UpdateControlsAltActionListener(this));
		GridBagConstraints gbc_secondRadio = new GridBagConstraints();
		gbc_secondRadio.anchor = GridBagConstraints.WEST;
		gbc_secondRadio.insets = new Insets(0, 15, 5, 0);
		gbc_secondRadio.gridx = 0;
		gbc_secondRadio.gridy = 3;
		hintAreaPanel.add(secondRadio, gbc_secondRadio);

		infoLabel = new JLabel();
		infoLabel.setText(decryptString(""));
		GridBagConstraints gbc_tfDescription = new GridBagConstraints();
		gbc_tfDescription.weighty = 1;
		gbc_tfDescription.weightx = 1;
		gbc_tfDescription.insets = new Insets(5, 30, 5, 0);
		gbc_tfDescription.fill = GridBagConstraints.BOTH;
		gbc_tfDescription.gridx = 0;
		gbc_tfDescription.gridy = 4;
		hintAreaPanel.add(infoLabel, gbc_tfDescription);

		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 5;
		hintAreaPanel.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		panel_1.setLayout(gbl_panel_1);

		JButton btEverything = new JButton(decryptString(""));
		btEverything.addActionListener(new CancelActionListener(this));
		panel_1.setLayout(gbl_panel_1);

		JButton btnOk = new JButton(decryptString(""));
		btnOk.addActionListener(new ActionDelegateFirst(this));

		JButton btnHelp = new JButton(decryptString(""));
		btnHelp.addActionListener(StudioApplication.createHelpEventListener());
		StudioApplication.assignHelpTopicID(btnHelp, decryptString(""));

		GridBagConstraints gbc_btEverything = new GridBagConstraints();
		// Weight 1 with an EAST anchor lets this button absorb the spare width, pushing the three
		// buttons to the right; column 0 stays empty.
		gbc_btEverything.weightx = 1;
		gbc_btEverything.anchor = GridBagConstraints.EAST;
		gbc_btEverything.insets = new Insets(15, 0, 15, 5);
		gbc_btEverything.gridx = 1;
		gbc_btEverything.gridy = 0;
		panel_1.add(btEverything, gbc_btEverything);

		GridBagConstraints gbc_btnOk = new GridBagConstraints();
		gbc_btnOk.insets = new Insets(15, 0, 15, 5);
		gbc_btnOk.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnOk.gridx = 2;
		gbc_btnOk.gridy = 0;

		panel_1.add(btnOk, gbc_btnOk);
		GridBagConstraints gbc_btnHelp = new GridBagConstraints();
		gbc_btnHelp.insets = new Insets(15, 0, 15, 5);
		gbc_btnHelp.gridx = 3;
		gbc_btnHelp.gridy = 0;

		panel_1.add(btnHelp, gbc_btnHelp);

		// One group makes the radios exclusive; setSelected fires no ActionEvent, so the listeners
		// do not run and updateControls is called explicitly below.
		radioGroup.add(secondRadio);
		radioGroup.add(firstRadio);
		firstRadio.setSelected(true);

		updateControls();
	}

	/**
	 * Each text component is enabled only while its radio is selected: the first radio drives
	 * hintArea, the second drives infoLabel.
	 */
	protected void updateControls() {
		getInfoLabel().setEnabled(getSecondRadio().isSelected());
		getHintArea().setEnabled(getFirstRadio().isSelected());
	}

	/**
	 * Hides without touching confirmed, so a dialog that was never cancelled still reports
	 * confirmed.
	 */
	protected void hideDialog()
	{
		setVisible(false);
	}

	/**
	 * confirmed is cleared before hiding so it is already false when the caller's modal setVisible
	 * call returns.
	 */
	protected void cancel()
	{
		setConfirmed(false);
		setVisible(false);
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}

	public void setConfirmed(boolean confirmed)
	{
		this.confirmed = confirmed;
	}

	public JRadioButton getFirstRadio()
	{
		return firstRadio;
	}

	public JRadioButton getSecondRadio()
	{
		return secondRadio;
	}

	protected HintTextArea getHintArea()
	{
		return hintArea;
	}

	protected JLabel getInfoLabel()
	{
		return infoLabel;
	}

	// XORs each character with a repeating five-value key.
	private static String decryptString(String string) {
		char[] in = string.toCharArray();
		char[] out = in;
		int length = in.length;
		for(int index = 0; index < length; index++) {
			int xor;
			switch (index % 5) {
			case 0: xor = 58; break;
			case 1: xor = 114; break;
			case 2: xor = 116; break;
			case 3: xor = 38; break;
			default: xor = 21; break;
			}
			out[index] = (char)(out[index] ^ xor);
		}
		return new String(out);	
	}
}
