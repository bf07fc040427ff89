/*
 * Builds a display panel with a row of two captioned, non-editable spin fields above a scroll pane
 * that holds a JTable, laid out with nested GridBagLayouts. The static initializer fills
 * stringTable once with the two caption texts, and the constructor reads them from there. The
 * outer layout gives one stretching cell to the inner panel. The inner layout puts the captions
 * and fields in columns 2 to 5 of row 0, and the scroll pane spans row 1. When Config.mode is
 * nonzero at construction, each new panel increments EditorPanel.openCount.
 */
package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class DetailPanel extends JPanel {

	/**
	 * Created once in the constructor and shown in the scroll pane's viewport; no model is set
	 * here, so the table starts empty.
	 */
	private JTable table;

	static {
		String[] as = { "", "" };
		for (int i = 0; i < as.length; i++) {
			char[] chars = as[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// The XOR key cycles by character position modulo 5, so positions 0, 5 and 10
				// share a key, and position 7 takes case 2.
				switch (j % 5) {
				case 0: chars[j]=(char)(chars[j]^12); break;
				case 1: chars[j]=(char)(chars[j]^109); break;
				case 2: chars[j]=(char)(chars[j]^99); break;
				case 3: chars[j]=(char)(chars[j]^53); break;
				default: chars[j]=(char)(chars[j]^120); break;
				}
			}
			as[i] = new String(chars).intern();
		}
		// This assignment comes before the field's declaration below, and it stays in effect
		// because that declaration has no initializer to overwrite it.
		stringTable = as;
	}

	private static String[] stringTable;

	/**
	 * Create the panel.
	 */
	public DetailPanel() {
		// Config.mode is read once at the start, and the increment at the end uses this captured
		// value.
		final boolean modeSet = Config.mode != 0;
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0};
		// A weight of 1.0 on the single cell lets the inner panel take all extra space; the
		// trailing Double.MIN_VALUE slot follows the usual GridBag builder form.
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(485, 162));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Row 0 puts no component in columns 0 and 1, so they keep their width only through the
		// scroll pane that spans them in row 1.
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		JLabel label = new JLabel();
		// Caption text comes from the decoded table, which class initialization has filled before
		// any constructor runs.
		label.setText(stringTable[0]);
		GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.weighty = 0;
		gridBagConstraints_1.weightx = 0;
		gridBagConstraints_1.ipady = 0;
		gridBagConstraints_1.ipadx = 0;
		gridBagConstraints_1.gridwidth = 1;
		gridBagConstraints_1.gridheight = 1;
		gridBagConstraints_1.fill = GridBagConstraints.NONE;
		gridBagConstraints_1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_1.insets = new Insets(5, 0, 5, 5);
		gridBagConstraints_1.gridx = 2;
		gridBagConstraints_1.gridy = 0;
		panel.add(label, gridBagConstraints_1);
		
		SpinEditField textField = new SpinEditField();
		textField.setText("");
		// Preferred and minimum sizes are both 75x21, so GridBag does not shrink the field when
		// space is tight.
		textField.setPreferredSize(new Dimension(75, 21));
		textField.setMinimumSize(new Dimension(75, 21));
		textField.setEditable(false);
		GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.weighty = 0;
		gridBagConstraints_2.weightx = 0;
		gridBagConstraints_2.ipady = 0;
		gridBagConstraints_2.ipadx = 0;
		gridBagConstraints_2.gridwidth = 1;
		gridBagConstraints_2.gridheight = 1;
		gridBagConstraints_2.fill = GridBagConstraints.NONE;
		gridBagConstraints_2.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_2.insets = new Insets(5, 0, 5, 5);
		gridBagConstraints_2.gridx = 3;
		gridBagConstraints_2.gridy = 0;
		panel.add(textField, gridBagConstraints_2);
		
		JLabel label_1 = new JLabel();
		label_1.setText(stringTable[1]);
		GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.weighty = 0;
		gridBagConstraints_3.weightx = 0;
		gridBagConstraints_3.ipady = 0;
		gridBagConstraints_3.ipadx = 0;
		gridBagConstraints_3.gridwidth = 1;
		gridBagConstraints_3.gridheight = 1;
		gridBagConstraints_3.fill = GridBagConstraints.NONE;
		gridBagConstraints_3.anchor = GridBagConstraints.NORTHWEST;
		// The right inset of 15, against 5 after the first field, widens the gap before the second
		// field.
		gridBagConstraints_3.insets = new Insets(5, 0, 5, 15);
		gridBagConstraints_3.gridx = 4;
		gridBagConstraints_3.gridy = 0;
		panel.add(label_1, gridBagConstraints_3);
		
		SpinEditField textField_1 = new SpinEditField();
		textField_1.setText("");
		textField_1.setPreferredSize(new Dimension(150, 21));
		textField_1.setMinimumSize(new Dimension(150, 21));
		textField_1.setEditable(false);
		GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
		gridBagConstraints_4.weighty = 0;
		// Column 5 is the only column with horizontal weight in row 0, so it takes all extra
		// width; with fill NONE and a NORTHWEST anchor the field stays 150 wide at its left edge.
		gridBagConstraints_4.weightx = 1;
		gridBagConstraints_4.ipady = 0;
		gridBagConstraints_4.ipadx = 0;
		gridBagConstraints_4.gridwidth = 1;
		gridBagConstraints_4.gridheight = 1;
		gridBagConstraints_4.fill = GridBagConstraints.NONE;
		gridBagConstraints_4.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_4.insets = new Insets(5, 0, 5, 10);
		gridBagConstraints_4.gridx = 5;
		gridBagConstraints_4.gridy = 0;
		panel.add(textField_1, gridBagConstraints_4);
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
		// This is the only cell with vertical weight, so row 1 grows with the panel while row 0
		// keeps its height.
		gridBagConstraints_5.weighty = 1;
		gridBagConstraints_5.weightx = 1;
		gridBagConstraints_5.ipady = 0;
		gridBagConstraints_5.ipadx = 0;
		gridBagConstraints_5.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints_5.gridheight = 1;
		gridBagConstraints_5.fill = GridBagConstraints.BOTH;
		gridBagConstraints_5.anchor = GridBagConstraints.CENTER;
		// A span of 6 covers columns 0 to 5 and puts the table under the whole caption row.
		gridBagConstraints_5.gridwidth = 6;
		gridBagConstraints_5.gridx = 0;
		gridBagConstraints_5.gridy = 1;
		panel.add(scrollPane, gridBagConstraints_5);
		
		table = new JTable();
		scrollPane.setViewportView(table);
		// This increments once for each panel constructed while the captured mode is nonzero.
		if (modeSet) EditorPanel.openCount++;
	}

}
