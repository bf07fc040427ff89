/*
 * Lays out a summary form in a four-column GridBagLayout. Row 0 holds a label and a progress bar,
 * row 1 a label and a text field, and row 3 a label, a field, thirdLabel and a final field that
 * stretches. Only column 3 has weight, so it takes all extra width. Row 2 holds no component and
 * so collapses to zero height, which places the row-3 group directly under row 1. Only the three
 * text fields and thirdLabel are kept in fields; the other labels and the progress bar exist only
 * as constructor locals.
 */
package com.alvino.datamasking.wizard;

import com.alvino.ifxstudio.api.workspace.JobProcessor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class SummaryPanel extends JPanel {
	private JTextField firstField;
	private JTextField secondField;
	/**
	 * Field initialisers run before the constructor body, so thirdLabel already exists when the
	 * constructor adds it at column 2 of row 3.
	 */
	private final JLabel thirdLabel = new JLabel(decode(""));
	private JTextField fourthField;

	/**
	 * Create the panel.
	 */
	public SummaryPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 to 2 stay at their preferred width and column 3 receives all extra width.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		setLayout(gridBagLayout);
		
		JLabel firstJobLabel = new JLabel(decode(""));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		add(firstJobLabel, gridBagConstraints2);
		
		// The progress bar has no fill, so it keeps its preferred width. No reference to it is
		// kept after the constructor.
		JProgressBar firstJobProgressBar = new JProgressBar();
		GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
		gridBagConstraints17.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints17.gridx = 1;
		gridBagConstraints17.gridy = 0;
		add(firstJobProgressBar, gridBagConstraints17);
		
		JLabel label_1 = new JLabel(decode(""));
		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.anchor = GridBagConstraints.EAST;
		gridBagConstraints19.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints19.gridx = 0;
		gridBagConstraints19.gridy = 1;
		add(label_1, gridBagConstraints19);
		
		// Column 1 is as wide as its widest cell among the progress bar, firstField and
		// secondField. firstField fills that width horizontally.
		firstField = new JTextField();
		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints20.gridx = 1;
		gridBagConstraints20.gridy = 1;
		add(firstField, gridBagConstraints20);
		firstField.setColumns(10);
		
		JLabel label_2 = new JLabel(decode(""));
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.anchor = GridBagConstraints.EAST;
		gridBagConstraints21.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints21.gridx = 0;
		gridBagConstraints21.gridy = 3;
		add(label_2, gridBagConstraints21);
		
		// secondField has no fill and keeps the 10-column preferred width, even when column 1 is
		// wider.
		secondField = new JTextField();
		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints22.gridx = 1;
		gridBagConstraints22.gridy = 3;
		add(secondField, gridBagConstraints22);
		secondField.setColumns(10);
		// Row 3 is the last row, so its cells use a bottom inset of 0.
		GridBagConstraints gridBagConstraints44 = new GridBagConstraints();
		gridBagConstraints44.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints44.gridx = 2;
		gridBagConstraints44.gridy = 3;
		add(thirdLabel, gridBagConstraints44);

		// fourthField fills weighted column 3 horizontally and takes all extra width. It has no
		// insets because it sits in the last column and the last row.
		fourthField = new JTextField();
		GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
		gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints23.gridx = 3;
		gridBagConstraints23.gridy = 3;
		add(fourthField, gridBagConstraints23);
		fourthField.setColumns(10);

	}

	public void setJobProcessor(JobProcessor processor) {
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		// Each character is XORed with one of five keys selected by index modulo 5, for example
		// index 6 uses the key of case 1. XOR is its own inverse, so a second pass restores the
		// input.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
