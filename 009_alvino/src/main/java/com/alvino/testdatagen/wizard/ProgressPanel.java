/*
 * Builds a fixed form with a `GridBagLayout`. Row 0 holds a label and a progress bar, row 1 a
 * label and `firstField`, and row 3 a label, `secondField`, `statusLabel` and `thirdField`. Row 2
 * is left empty. The progress bar is held only in a local variable, so nothing can reach it after
 * construction.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.ifxstudio.api.workspace.JobProcessor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class ProgressPanel extends JPanel {
	private JTextField firstField;
	private JTextField secondField;
	/**
	 * Initialized at declaration, so it already exists when the constructor places it at column 2,
	 * row 3.
	 */
	private final JLabel statusLabel = new JLabel(decodeString(""));
	private JTextField thirdField;

	/**
	 * Create the panel.
	 */
	public ProgressPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only column 3 takes a weight of 1.0. Extra horizontal space therefore goes to
		// `thirdField`, while columns 0 to 2 stay at their preferred widths.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
		setLayout(gridBagLayout);

		JLabel progressBarLabel = new JLabel(decodeString(""));
		GridBagConstraints gbc_progressBarLabel = new GridBagConstraints();
		// The bottom inset of 5 separates rows 0 and 1 from the rows below, and the right inset of
		// 5 spaces each column from the next.
		gbc_progressBarLabel.insets = new Insets(0, 0, 5, 5);
		gbc_progressBarLabel.gridx = 0;
		gbc_progressBarLabel.gridy = 0;
		add(progressBarLabel, gbc_progressBarLabel);

		JProgressBar progressBar = new JProgressBar();
		GridBagConstraints gbc_progressBar = new GridBagConstraints();
		gbc_progressBar.insets = new Insets(0, 0, 5, 5);
		gbc_progressBar.gridx = 1;
		gbc_progressBar.gridy = 0;
		add(progressBar, gbc_progressBar);

		JLabel firstFieldLabel = new JLabel(decodeString(""));
		GridBagConstraints gbc_firstFieldLabel = new GridBagConstraints();
		// `EAST` anchoring right-aligns each caption against the field beside it.
		gbc_firstFieldLabel.anchor = GridBagConstraints.EAST;
		gbc_firstFieldLabel.insets = new Insets(0, 0, 5, 5);
		gbc_firstFieldLabel.gridx = 0;
		gbc_firstFieldLabel.gridy = 1;
		add(firstFieldLabel, gbc_firstFieldLabel);

		this.firstField = new JTextField();
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.insets = new Insets(0, 0, 5, 5);
		// `HORIZONTAL` fill stretches `firstField` to the full width of column 1, unlike
		// `secondField`, which keeps its ten-column preferred width.
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.gridx = 1;
		gbc_textField.gridy = 1;
		add(firstField, gbc_textField);
		firstField.setColumns(10);

		JLabel secondFieldLabel = new JLabel(decodeString(""));
		GridBagConstraints gbc_secondFieldLabel = new GridBagConstraints();
		gbc_secondFieldLabel.anchor = GridBagConstraints.EAST;
		// Row 3 is the last row, so its insets drop the bottom gap and keep only the right gap of
		// 5.
		gbc_secondFieldLabel.insets = new Insets(0, 0, 0, 5);
		gbc_secondFieldLabel.gridx = 0;
		gbc_secondFieldLabel.gridy = 3;
		add(secondFieldLabel, gbc_secondFieldLabel);

		this.secondField = new JTextField();
		GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		gbc_textField_1.insets = new Insets(0, 0, 0, 5);
		gbc_textField_1.gridx = 1;
		gbc_textField_1.gridy = 3;
		add(secondField, gbc_textField_1);
		secondField.setColumns(10);

		GridBagConstraints gbc_statusLabel = new GridBagConstraints();
		gbc_statusLabel.insets = new Insets(0, 0, 0, 5);
		gbc_statusLabel.gridx = 2;
		gbc_statusLabel.gridy = 3;
		add(statusLabel, gbc_statusLabel);

		this.thirdField = new JTextField();
		GridBagConstraints gbc_textField_2 = new GridBagConstraints();
		// As the last column, `thirdField` needs no right inset and fills the space its weight
		// gives it.
		gbc_textField_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_2.gridx = 3;
		gbc_textField_2.gridy = 3;
		add(thirdField, gbc_textField_2);
		thirdField.setColumns(10);
	}

	public void setProcessor(JobProcessor processor) {
	}

	private static String decodeString(String enc) {
		char[] ca = enc.toCharArray();
		int len = ca.length;
		boolean br = false;
		int i = 0;
		br = i >= len;

		while (!br) {
			switch (i % 5) {
			case 0:
				ca[i] = (char) (ca[i] ^ 50);
				break;
			case 1:
				ca[i] = (char) (ca[i] ^ 42);
				break;
			case 2:
				ca[i] = (char) (ca[i] ^ 11);
				break;
			case 3:
				ca[i] = (char) (ca[i] ^ 89);
				break;
			case 4:
				ca[i] = (char) (ca[i] ^ 13);
				break;
			default:
			}
			i++;
			br = i >= len;
		}

		return new String(ca);
	}
}
