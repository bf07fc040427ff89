/*
 * Shows a status message beside an icon, and colours the border, icon and text to give one of
 * three looks: OK (dark green), error (red) or waiting (yellow border, look-and-feel text colour).
 * setStatus chooses the look from its error and running flags and the static
 * MaskingWizardPage.controlFlag. setCount, setErrorCount and showCancelled format a message and
 * pass it through setStatus, while showWaiting applies the waiting look directly. The icons are
 * loaded once, when the class initialises.
 */
package com.alvino.datamasking.wizard;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Panel that displays a status message with an icon and a colored border.
 *
 */

public class StatusPanel extends JPanel {
	protected static final Color OK_COLOR = new Color(0, 0x66, 0);
	protected static final Color ERROR_COLOR = new Color(0xff, 0, 0);
	protected static final Color WARNING_COLOR = new Color(0xfc, 0xe9, 0x3e);
	protected static final String BLANK_TEXT_1 = "";
	protected static final String BLANK_TEXT_2 = "";
	protected static final String BLANK_TEXT_3 = "";
	protected static final String BLANK_TEXT_4 = "";
	protected static final LineBorder ERROR_BORDER = new LineBorder(ERROR_COLOR);
	protected static final LineBorder OK_BORDER = new LineBorder(OK_COLOR);
	protected static final LineBorder WARNING_BORDER = new LineBorder(WARNING_COLOR);
	protected static final Icon ERROR_ICON = IconLoader2.getIcon(decode(""));
	protected static final Icon OK_ICON = IconLoader2.getIcon(decode(""));
	private static final Icon WAITING_ICON = IconLoader.getIcon(decode(""));

	protected JLabel iconLabel;
	protected HintTextArea hintTextArea;

	public StatusPanel() {
		super();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 1 takes all extra width, so the text area widens while the icon column keeps the
		// icon's width. Row 0 takes all extra height. The trailing Double.MIN_VALUE entries apply
		// to the column and row beyond the cells in use.
		gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// The icon label starts with the error icon until one of the status methods runs.
		iconLabel = new JLabel(ERROR_ICON);
		iconLabel.setVerticalAlignment(SwingConstants.TOP);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		add(iconLabel, gridBagConstraints);

		hintTextArea = new HintTextArea();
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		add(hintTextArea, gridBagConstraints);
	}

	protected JLabel getIconLabel() {
		return iconLabel;
	}

	protected HintTextArea getHintTextArea() {
		return hintTextArea;
	}

	public void setStatus(String msg, boolean error, boolean running) {
		// With controlFlag false, running=true shows the waiting look with msg as text and
		// returns; otherwise error chooses red or green. With controlFlag true, showError takes
		// the value of running, and any red styling is at once overwritten with green. For
		// example, setStatus("x", true, true) with the flag set ends in the OK look.
		boolean flag = MaskingWizardPage.controlFlag;
		boolean showError = running;
		if (!flag) {
			if (showError) {
				showWaiting();
				if (!flag) {
					getHintTextArea().setText(msg);
					return;
				}
			}
			showError = error;
		}

		// Determine which part should be displayed.

		if (showError) {
			this.setBorder(ERROR_BORDER);
			this.getIconLabel().setIcon(ERROR_ICON);
			this.getHintTextArea().setForeground(ERROR_COLOR);
			if (flag) {
				this.setBorder(OK_BORDER);
				this.getIconLabel().setIcon(OK_ICON);
				this.getHintTextArea().setForeground(OK_COLOR);
			}
		} else {
			this.setBorder(OK_BORDER);
			this.getIconLabel().setIcon(OK_ICON);
			this.getHintTextArea().setForeground(OK_COLOR);
		}
		this.getHintTextArea().setText(msg);
	}

	public void setCount(int count) {
		// With controlFlag false, a count of 0 shows the waiting look and returns. Any other
		// count, or any count while the flag is set, fills argument {0} of the pattern (for
		// example 5) and shows the result in the OK look.
		MessageFormat messageFormat = new MessageFormat(decode(""));
		if (!MaskingWizardPage.controlFlag) {
			if (count == 0) {
				showWaiting();
				if (!MaskingWizardPage.controlFlag) {
					return;
				}
			}
		}
		setStatus(messageFormat.format(new Object[] { new Integer(count) }), false, false);
	}

	public void showWaiting() {
		setBorder(WARNING_BORDER);
		getIconLabel().setIcon(WAITING_ICON);
		// The text colour is read from the look-and-feel defaults, so it follows the current
		// theme. The yellow border and waiting icon mark this state.
		getHintTextArea().setForeground(UIManager.getColor(decode("")));
		getHintTextArea().setText(decode(""));
	}

	public void showCancelled() {
		// Passes error=true and running=false, so the cancellation message gets the error look
		// unless controlFlag forces OK.
		setStatus(decode(""), true, false);
	}

	public void setErrorCount(int errorCount) {
		MessageFormat messageFormat = new MessageFormat(decode(""));
		// The error count fills argument {0} and is shown in the error look, unless controlFlag
		// forces OK.
		setStatus(messageFormat.format(new Object[] { new Integer(errorCount) }), true, false);
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		// Each character is XORed with one of five keys chosen by its index modulo 5, so the keys
		// repeat every five characters. For example, indexes 3 and 8 share a key. Running the
		// output through again restores the input.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 110;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
