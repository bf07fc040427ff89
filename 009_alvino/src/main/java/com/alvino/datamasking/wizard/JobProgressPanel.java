/*
 * Builds a wizard step that shows a job's progress in a GridBagLayout with two bevelled regions.
 * The upper details region has a bold title, two rows of label and read-only text field pairs
 * across six columns, and a scrolling hint text area. The lower progress region has a status
 * label, a progress bar and a cancel button. The constructor creates and places every component
 * once, and the progress bar, status label and cancel button are then reached through protected
 * getters. Visible texts come from the private decode helper.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.ifxstudio.api.workspace.JobProcessor;
import com.alvino.ifxstudio.util.HintTextArea;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Step that displays the progress of a job.
 *
 */

public class JobProgressPanel extends JPanel implements JobStep {
	/**
	 * Used as both preferred and minimum size for the three first-row fields. GridBagLayout falls
	 * back to minimum sizes when the panel is smaller than preferred, so the minimum keeps those
	 * fields from shrinking below 100 by 21 pixels.
	 */
	private static final Dimension TEXT_FIELD_SIZE = new Dimension(100, 21);

	private JProgressBar progressBar;
	private JLabel statusLabel;
	private JButton cancelButton;
	private JPanel detailsPanel;
	private JPanel progressPanel;
	private JLabel firstLabel;
	private JTextField firstField;
	private JLabel secondLabel;
	private JTextField secondField;
	private JLabel thirdLabel;
	private JTextField thirdField;
	private JLabel fourthLabel;
	private HintTextArea hintTextArea;
	private JScrollPane scrollPane;
	private JLabel titleLabel;
	private JTextField fourthField;
	private JTextField fifthField;
	private JTextField sixthField;
	private JLabel fifthLabel;
	private JLabel sixthLabel;

	public JobProgressPanel() {
		super();
		setLayout(new GridBagLayout());

		// The details region spans outer rows 0 and 1 (gridheight 2) and has weight 1 in both
		// directions. It therefore takes all spare space, while the progress region at row 2 has
		// no weight and keeps its preferred height.
		detailsPanel = new JPanel();
		detailsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.weighty = 1.0;
		gridBagConstraints8.weightx = 1.0;
		gridBagConstraints8.gridheight = 2;
		gridBagConstraints8.gridwidth = 2;
		gridBagConstraints8.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints8.fill = GridBagConstraints.BOTH;
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 0;
		add(detailsPanel, gridBagConstraints8);
		GridBagLayout gridLayout = new GridBagLayout();
		// Label columns 0, 2 and 4 keep their preferred width, while field columns 1, 3 and 5
		// split any extra width equally. Only fields with horizontal fill actually grow into that
		// space; the others stay at their own size, anchored west.
		gridLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0,0.0,1.0 };
		detailsPanel.setLayout(gridLayout);

		// Row 0 of the details grid: the title spans all six columns and fills horizontally, with
		// a 5-pixel inset on the top, left and bottom.
		titleLabel = new JLabel(decode(""));
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridwidth = 6;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		detailsPanel.add(titleLabel, gridBagConstraints1);

		firstLabel = new JLabel(decode(""));
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridx = 0;
		constraints.gridy = 1;
		detailsPanel.add(firstLabel, constraints);

		firstField = new JTextField();
		// Read-only, so the user cannot edit the text shown in this field; the same holds for
		// every field in the details grid.
		firstField.setEditable(false);
		firstField.setText(decode(""));
		constraints = new GridBagConstraints();
		// This is the only first-row field with horizontal fill, so it widens with column 1. The
		// second and third fields have no fill and stay at TEXT_FIELD_SIZE.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 1;
		constraints.gridy = 1;
		detailsPanel.add(firstField, constraints);
		firstField.setPreferredSize(TEXT_FIELD_SIZE);
		firstField.setMinimumSize(TEXT_FIELD_SIZE);

		secondLabel = new JLabel(decode(""));
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 2;
		constraints.gridy = 1;
		detailsPanel.add(secondLabel, constraints);

		secondField = new JTextField();
		secondField.setEditable(false);
		secondField.setText(decode(""));
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 3;
		constraints.gridy = 1;
		detailsPanel.add(secondField, constraints);
		secondField.setPreferredSize(TEXT_FIELD_SIZE);
		secondField.setMinimumSize(TEXT_FIELD_SIZE);

		thirdLabel = new JLabel(decode(""));
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 4;
		constraints.gridy = 1;
		detailsPanel.add(thirdLabel, constraints);

		thirdField = new JTextField();
		thirdField.setEditable(false);
		thirdField.setText(decode(""));
		constraints = new GridBagConstraints();
		// The right inset is 0 in column 5, here and for sixthField, so the last column sits flush
		// with the panel edge. Every other cell keeps a 5-pixel gap to its right neighbour.
		constraints.insets = new Insets(0, 0, 5, 0);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 5;
		constraints.gridy = 1;
		detailsPanel.add(thirdField, constraints);
		thirdField.setPreferredSize(TEXT_FIELD_SIZE);
		thirdField.setMinimumSize(TEXT_FIELD_SIZE);

		fourthLabel = new JLabel(decode(""));
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.gridx = 0;
		constraints.gridy = 2;
		detailsPanel.add(fourthLabel, constraints);

		fourthField = new JTextField();
		fourthField.setEditable(false);
		fourthField.setText(decode(""));
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.gridx = 1;
		constraints.gridy = 2;
		detailsPanel.add(fourthField, constraints);
		// Second-row fields take their preferred width from setColumns(10), which derives it from
		// ten character widths of the field's font, instead of from the fixed TEXT_FIELD_SIZE.
		fourthField.setColumns(10);

		fifthLabel = new JLabel(decode(""));
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridx = 2;
		constraints.gridy = 2;
		detailsPanel.add(fifthLabel, constraints);

		fifthField = new JTextField();
		fifthField.setEditable(false);
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 5, 5);
		// fifthField is the only second-row field with horizontal fill, so it alone widens with
		// weighted column 3.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 3;
		constraints.gridy = 2;
		detailsPanel.add(fifthField, constraints);
		fifthField.setColumns(10);

		sixthLabel = new JLabel(decode(""));
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridx = 4;
		constraints.gridy = 2;
		detailsPanel.add(sixthLabel, constraints);

		sixthField = new JTextField();
		sixthField.setEditable(false);
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 5, 0);
		constraints.gridx = 5;
		constraints.gridy = 2;
		detailsPanel.add(sixthField, constraints);
		sixthField.setColumns(10);

		// The scroll pane on row 3 spans all six columns and has weight in both directions. As the
		// only weighted row, it receives all leftover height in the details region, while rows 0
		// to 2 keep their preferred heights.
		scrollPane = new JScrollPane();
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.weighty = 1.0;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		gridBagConstraints6.gridwidth = 6;
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 3;
		detailsPanel.add(scrollPane, gridBagConstraints6);

		hintTextArea = new HintTextArea();
		scrollPane.setViewportView(hintTextArea);

		// The progress region sits at outer row 2, below the two rows the details region occupies.
		// It spans both outer columns with a 5-pixel right inset.
		progressPanel = new JPanel();
		progressPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 2;
		add(progressPanel, gridBagConstraints4);
		GridBagLayout gridLayout4 = new GridBagLayout();
		progressPanel.setLayout(gridLayout4);

		// The status label takes row 0 across all three progress columns, anchored top-left, so it
		// stays in the corner when the region is wider than the label.
		statusLabel = new JLabel(decode(""));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridwidth = 3;
		gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		progressPanel.add(statusLabel, gridBagConstraints2);

		progressBar = new JProgressBar();
		// The progress bar spans columns 0 and 1 with weightx 1 and horizontal fill, so it absorbs
		// all extra width. The cancel button in column 2 has no weight and keeps its preferred
		// size at the right end.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.insets = new Insets(0, 5, 5, 5);
		gridBagConstraints3.gridwidth = 2;
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		progressPanel.add(progressBar, gridBagConstraints3);

		cancelButton = new JButton(decode(""));
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints7.gridx = 2;
		gridBagConstraints7.gridy = 1;
		progressPanel.add(cancelButton, gridBagConstraints7);

	}

	/**
	 * Returns the bar created in the constructor, so subclasses and code in the same package
	 * update the one instance shown on screen; the status label and cancel button getters work the
	 * same way.
	 */
	protected JProgressBar getProgressBar() {
		return progressBar;
	}

	protected JLabel getStatusLabel() {
		return statusLabel;
	}

	protected JButton getCancelButton() {
		return cancelButton;
	}

	@Override
	public void execute(ObjectTableModel model, DataItem row,
			JobProcessor processor) {
		model.indexOfOriginalRow(row);
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		// Each character is XORed with one of five keys picked by its index modulo 5, so index 7
		// uses the key of case 2. Because XOR is its own inverse, applying the method twice
		// returns the input.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 116;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
