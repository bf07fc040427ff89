package com.alvino.ifxstudio.util;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Asks a question that may come again, such as whether to overwrite each
 * of several profiles, with a box to keep the answer for the rest.
 */
public class ConfirmationDialog
{
	/** Added to the answer when the user keeps it for the rest. */
	public static final int REMEMBER = 0x8000;

	public static final int CANCEL = 0;

	public static final int YES = 1;

	public static final int NO = 2;

	/**
	 * Returns YES, NO or CANCEL; YES and NO with REMEMBER added when the box
	 * to keep the answer is ticked.
	 */
	public static int confirm(JFrame parent, String title, String message)
	{
		JCheckBox remember = new JCheckBox("Apply to all");
		JPanel panel = new JPanel(new BorderLayout(0, 8));
		panel.add(new HintTextArea(message, 0), BorderLayout.CENTER);
		panel.add(remember, BorderLayout.SOUTH);
		int answer = JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		switch (answer)
		{
			case JOptionPane.YES_OPTION:
				return remember.isSelected() ? YES | REMEMBER : YES;
			case JOptionPane.NO_OPTION:
				return remember.isSelected() ? NO | REMEMBER : NO;
			default:
				return CANCEL;
		}
	}
}
