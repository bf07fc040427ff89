/*
 * Builds a modal dialog offering three mutually exclusive radio options, each with an indented
 * hint text area, above a right-aligned pair of buttons. The dialog keeps the chosen option as a
 * number, along with a confirmed flag. Package-private static setters let other classes in the
 * package change both, and getSelectedOption and isConfirmed read them back.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

public class WizardDialog extends SSJEDialog {

    /**
     * Hint areas A, B and C sit under the first, second and third radio buttons.
     */
    private HintTextArea optionDescriptionA = new HintTextArea();

    private HintTextArea optionDescriptionB = new HintTextArea();

    private HintTextArea optionDescriptionC = new HintTextArea();
	
	private JRadioButton firstOption;

	private JRadioButton secondOption;

	private JRadioButton thirdOption;

	private JButton okButton;

	private JButton cancelButton;

	private boolean confirmed;

	/**
	 * Starts at 1, matching the first radio button, which is created selected.
	 */
	private int selectedOption = 1;

	/**
	 * Because the dialog is modal, showing it blocks the caller until it is hidden.
	 */
	public WizardDialog(JFrame parentFrame) {
		super(parentFrame);
		setTitle(decode(""));
		setModal(true);
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		this.setContentPane(mainPanel);
		
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel optionsPanel = new JPanel();
		// Rows 1 to 6 alternate between button and description. Descriptions span two columns and
		// take the horizontal weight, and a 25-pixel left inset indents them.
		optionsPanel.setLayout(new java.awt.GridBagLayout());

		// First option
		
		firstOption = new JRadioButton(
				decode(""), true);
		optionsPanel.add(
			this.firstOption,
			new java.awt.GridBagConstraints(
				1,
				1,
				1,
				1,
				0,
				0,
				java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(5, 5, 0, 5),
				0,
				0));
		optionsPanel.add(
			optionDescriptionA,
			new java.awt.GridBagConstraints(
				1,
				2,
				2,
				1,
				1.0,
				0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(5, 25, 5, 5),
				0,
				0));
		optionDescriptionA.setText(decode(""));
		
		// Second option
		
		secondOption = new JRadioButton(
				decode(""), false);
		optionsPanel.add(
			this.secondOption,
			new java.awt.GridBagConstraints(
				1,
				3,
				1,
				1,
				0,
				0,
				java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(5, 5, 0, 5),
				0,
				0));
		optionsPanel.add(
			optionDescriptionB,
			new java.awt.GridBagConstraints(
				1,
				4,
				2,
				1,
				1.0,
				0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(5, 25, 5, 5),
				0,
				0));
		optionDescriptionB.setText(decode(""));

		// Third option
		
		thirdOption = new JRadioButton(
				decode(""), false);
		optionsPanel.add(
			this.thirdOption,
			new java.awt.GridBagConstraints(
				1,
				5,
				1,
				1,
				0,
				0,
				java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(5, 5, 0, 5),
				0,
				0));
		optionsPanel.add(
				optionDescriptionC,
				new java.awt.GridBagConstraints(
					1,
					6,
					2,
					1,
					1.0,
					0.0,
					java.awt.GridBagConstraints.CENTER,
					java.awt.GridBagConstraints.BOTH,
					new java.awt.Insets(5, 25, 5, 5),
					0,
					0));
			optionDescriptionC.setText(decode(""));

		// This is the only component with nonzero vertical weight, so row 6 receives all spare
		// height.
		optionsPanel.add(new JPanel(),
			new java.awt.GridBagConstraints(
				1,
				6,
				2,
				1,
				1.0,
				1.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(5, 15, 5, 5),
				0,
				0));
		optionsPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
		
		JPanel buttonPanel = new JPanel(
			new FlowLayout(
				FlowLayout.RIGHT));
		this.okButton = new JButton(
				decode(""));
		buttonPanel.add(okButton);
		this.cancelButton = new JButton(
				decode(""));
		
		buttonPanel.add(cancelButton);
		// With no constraint, BorderLayout places the options panel in the center, where it takes
		// the space the button row leaves.
		getContentPane().add(optionsPanel);
		getContentPane().add(
		    buttonPanel,
		    decode(""));
		setSize(650, 450);
		setLocationRelativeTo(parentFrame);
				
		// The group keeps one button selected at a time but does not touch selectedOption; only
		// the setters below change it.
		ButtonGroup group = new ButtonGroup();
		group.add(this.firstOption);
		group.add(this.secondOption);
		group.add(this.thirdOption);
		
		// Runs last because it dereferences the buttons created above.
		addListeners();
	}

	/**
	 * The title-bar close control is ignored, so closing the dialog is left to code.
	 */
	private void addListeners() {
		okButton.addActionListener(new HideWizardListener(this));
		cancelButton.addActionListener(new ConfirmWizardListener(this));
		secondOption.addActionListener(new WizardStep2Listener(this));
		thirdOption.addActionListener(new WizardStep3Listener(this));
		firstOption.addActionListener(new WizardStep1Listener(this));
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	
	public void setSelectedOption(int opt)
	{
		// Unknown values fall back to 2: setSelectedOption(7) selects the second button and stores
		// 2, keeping the number in step with the selection.
		if (opt == 2)
			secondOption.setSelected(true);
		else
			if (opt == 3)
				thirdOption.setSelected(true);
			else
				if (opt == 1)
					firstOption.setSelected(true);
				else
				{
					opt = 2;
					secondOption.setSelected(true);
				}
				
		selectedOption = opt;
	}
	
	public int getSelectedOption()
	{
		return selectedOption;
	}
	
	/**
	 * False until setConfirmed has stored true.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}


	/**
	 * Each static setter writes a private field for classes in this package and returns the stored
	 * value, so the call can sit inside an expression.
	 */
	static boolean setConfirmed(WizardDialog instance, boolean value)
	{
		instance.confirmed = value;
		return value;
	}
	/**
	 * Unlike setSelectedOption, this does no range check and no radio button update, so the stored
	 * step and the visible selection can disagree.
	 */
	static int setStep(WizardDialog instance, int value)
	{
		instance.selectedOption = value;
		return value;
	}
	
	// Decodes an obfuscated string constant.
	 private static String decode(String s)
    {
	 	// XORs each character with a key cycling every five positions, so applying it twice
	 	// returns the input. Empty input comes back as is.
	 	if (s.length() == 0) return s;
        char ac[] = s.toCharArray();
        int i = ac.length;
        boolean flag = i > 1;
        for(int j = 0; flag ? j < i : true;){
            char ac1[] = ac;
            char c1 = ac1[j];
            char c;
            switch(j % 5)
            {
            default:
                c = ' ';
                break;

            case 0: // '\0'
                c = '\016';
                break;

            case 1: // '\001'
                c = 't';
                break;

            case 2: // '\002'
                c = '5';
                break;

            case 3: // '\003'
                c = 'x';
                break;
            }
            ac1[j] = (char)(c1 ^ c);
            j++;
            flag = i != 0;
        }

        return new String(ac);
    }
}
