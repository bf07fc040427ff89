/*
 * Modal dialog that collects one line of text, laid out with GridBagLayout: a label above a
 * full-width text field, and two buttons on the bottom row. The button in column 1 gets a
 * RefreshActionListener and the button in column 2 a CancelActionListener, each given this dialog.
 * onConfirm trims the field's text into enteredText. When ConfigFlags.counter is zero and the
 * trimmed text is empty, it shows an error, sets enteredText to null and leaves the dialog open;
 * every other path disposes the dialog.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.monitor.MonitorState;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class InputDialog extends SSJEDialog {
	/**
	 * Null until onConfirm runs, and null again after an empty entry has been rejected.
	 */
	String enteredText;
	private JTextField inputField;
	private boolean accepted = true;

	public InputDialog(JDialog owner) {
		super(owner);
		// The counter is read here, before the layout is built, and written back one higher at the
		// end only when MonitorState.flag is nonzero.
		int counterValue = ConfigFlags.counter;
		setModal(true);
		setTitle(stringTable[4]);
		setSize(411, 192);
		setLocationRelativeTo(null);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Minimum pixel heights for the label, field and button rows; the empty columnWidths array
		// leaves column widths to the components.
		gridBagLayout.rowHeights = new int[] {0, 7, 7};
		gridBagLayout.columnWidths = new int[] {};
		getContentPane().setLayout(gridBagLayout);
		
		JLabel label = new JLabel();
		label.setText(stringTable[3]);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		// Vertical weight combined with the SOUTHWEST anchor pushes the label to the bottom of its
		// row, just above the field.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		getContentPane().add(label, gridBagConstraints);
			
		inputField = new JTextField();
		GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.gridwidth = 3;
		gridBagConstraints_1.insets = new Insets(0, 10, 15, 10);
		gridBagConstraints_1.anchor = GridBagConstraints.WEST;
		gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.gridx = 0;
		getContentPane().add(inputField, gridBagConstraints_1);
			
		JButton button = new JButton();
		button.addActionListener(new RefreshActionListener(this));
		
		button.setText(stringTable[2]);
		GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.weightx = 1.0;
		gridBagConstraints_2.weighty = 1.0;
		gridBagConstraints_2.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_2.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints_2.gridy = 2;
		gridBagConstraints_2.gridx = 1;
		getContentPane().add(button, gridBagConstraints_2);		
			
		JButton button_1 = new JButton();
		button_1.addActionListener(new CancelActionListener(this));
		
		button_1.setText(stringTable[1]);
		GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.weightx = 1.0;
		gridBagConstraints_3.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_3.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints_3.gridy = 2;
		gridBagConstraints_3.gridx = 2;
		getContentPane().add(button_1, gridBagConstraints_3);
		if (MonitorState.flag != 0) {
			counterValue++;
			ConfigFlags.counter = counterValue;
		}
	}
	
	public String getEnteredText() {
		return enteredText;
	}
	public void setInputText(String text) {
		inputField.setText(text);
	}
	
	protected void onConfirm() {
		// Trimming first makes input made only of whitespace count as empty.
		enteredText = inputField.getText().trim();
		if (ConfigFlags.counter == 0) {
			if (enteredText.length() == 0)
			{
				// Returning before dispose keeps the modal dialog open, so the user can type
				// again.
				NarrowOptionPane.showErrorDialog(null, stringTable[0]);
				enteredText = null;
				return;
			}
			accepted = false;
		}
		dispose();
	}

	public boolean isAccepted() {
		return accepted;
	}
	private static String[] stringTable={"",
			"",
			"",
			"",
			""
	};
	
}
