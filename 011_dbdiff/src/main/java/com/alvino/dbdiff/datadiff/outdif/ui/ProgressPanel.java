/*
 * Shows a status text above a progress bar, with a cancel button beside the bar, and implements
 * ProgressController by passing reported values straight to the bar. processComplete fills the bar
 * up to its maximum. The cancel button's only listener is a CancelButtonListener, which reaches
 * the controller and the button through the static accessors.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.ifxstudio.api.workspace.ProgressController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressPanel extends JPanel implements ProgressController {

	private JProgressBar progressBar;
	private JLabel statusLabel;
	private JButton cancelButton;
	/**
	 * Kept only so that CancelButtonListener can get it through getController.
	 */
	private ActionController controller;
	
	/** text is kept XOR-encoded and decoded when the class is loaded */
	private static final String cancelText = decode("");
	public ProgressPanel(ActionController controller) {
		this.controller = controller;
		/**
		 * Sets up the GUI
		 */
		setLayout(new GridBagLayout());

		progressBar = new JProgressBar();
		statusLabel = new JLabel();
		
		add(statusLabel, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));		
		add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		
		cancelButton = new JButton(cancelText);
		add(cancelButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		/** add GUI handlers */
		cancelButton.addActionListener(new CancelButtonListener(this));

	}
	
	public void setProgressLimit(int limit) {
		progressBar.setMaximum(limit);
	}
	
	public void setProgress(int value) {
		progressBar.setValue(value);
	}
	
	/**
	 * Only an Integer moves the bar; any other object, including null, is ignored.
	 */
	public void setProgressStatus(Object o) {
		if(o instanceof Integer) progressBar.setValue((Integer) o);
	}
	
	/**
	 * A null text clears the label instead of being passed to it.
	 */
	public void setStatusText(String text) {
		if(text!=null) {
			statusLabel.setText(text);
		} else {
			statusLabel.setText("");
		}
	}
	
	/**
	 * Fills the bar to whatever maximum was last set, regardless of the last reported value.
	 */
	public void processComplete() {
		progressBar.setValue(progressBar.getMaximum());
	}
	
	public boolean cancelRequested() { return false; }

	static ActionController getController(ProgressPanel p0) {
		return p0.controller;
	}

	static JButton getCancelButton(ProgressPanel p0) {
		return p0.cancelButton;
	}

	/**
	 * Uses the same five-position cyclic XOR as the other classes in this package but with its own
	 * keys, so each class can decode only its own texts.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 28;
				break;
			default:
				key = 127;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
