package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * An option pane that wraps long messages into narrow lines, so that an error
 * text holding a whole server message doesn't stretch the dialog across the
 * screen. The dialogs carry the studio's title unless a title is given.
 */
public class NarrowOptionPane extends JOptionPane
{
	/** Characters a message line holds before it is wrapped. */
	public static final int MAX_LINE_LENGTH = 80;

	public NarrowOptionPane(Object message, int messageType, int optionType,
			Icon icon, Object[] options, Object initialValue)
	{
		super(message, messageType, optionType, icon, options, initialValue);
	}

	public int getMaxCharactersPerLineCount()
	{
		return MAX_LINE_LENGTH;
	}

	/**
	 * Shows the pane in a modal dialog and returns the value chosen.
	 */
	private static Object show(Component parent, NarrowOptionPane pane, String title)
	{
		JDialog dialog = pane.createDialog(parent, title != null ? title : StudioApplication.getTitle());
		dialog.setVisible(true);
		dialog.dispose();
		return pane.getValue();
	}

	private static int toOption(Object value, Object[] options)
	{
		if (value == null)
		{
			return CLOSED_OPTION;
		}
		if (options != null)
		{
			for (int i = 0; i < options.length; i++)
			{
				if (options[i].equals(value))
				{
					return i;
				}
			}
			return CLOSED_OPTION;
		}
		return value instanceof Integer ? ((Integer) value).intValue() : CLOSED_OPTION;
	}

	public static void showErrorDialog(Component parent, Object message)
	{
		showMessageDialog(parent, message, null, ERROR_MESSAGE);
	}

	/**
	 * Shows the error dialog later on the event thread and returns at once.
	 */
	public static void showErrorDialogAsync(final Component parent, final Object message)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				showErrorDialog(parent, message);
			}
		});
	}

	public static void showMessageDialog(Component parent, Object message)
	{
		showMessageDialog(parent, message, null, INFORMATION_MESSAGE);
	}

	public static void showMessageDialog(Component parent, Object message, int messageType)
	{
		showMessageDialog(parent, message, null, messageType);
	}

	public static void showMessageDialog(Component parent, Object message, String title, int messageType)
	{
		show(parent, new NarrowOptionPane(message, messageType, DEFAULT_OPTION, null, null, null), title);
	}

	public static int showConfirmDialog(Component parent, Object message)
	{
		return showConfirmDialog(parent, message, null, YES_NO_CANCEL_OPTION, QUESTION_MESSAGE);
	}

	public static int showConfirmDialog(Component parent, Object message, int optionType)
	{
		return showConfirmDialog(parent, message, null, optionType, QUESTION_MESSAGE);
	}

	public static int showConfirmDialog(Component parent, Object message, int optionType, int messageType)
	{
		return showConfirmDialog(parent, message, null, optionType, messageType);
	}

	public static int showConfirmDialog(Component parent, Object message, String title, int optionType)
	{
		return showConfirmDialog(parent, message, title, optionType, QUESTION_MESSAGE);
	}

	public static int showConfirmDialog(Component parent, Object message, String title, int optionType, int messageType)
	{
		return toOption(show(parent, new NarrowOptionPane(message, messageType, optionType, null, null, null), title), null);
	}

	public static int showOptionDialog(Component parent, Object message, String title, int optionType,
			int messageType, Icon icon, Object[] options, Object initialValue)
	{
		NarrowOptionPane pane = new NarrowOptionPane(message, messageType, optionType, icon, options, initialValue);
		pane.selectInitialValue();
		return toOption(show(parent, pane, title), options);
	}

	/**
	 * Asks for a text; returns null when the dialog is cancelled.
	 */
	public static String showInputDialog(Component parent, Object message)
	{
		NarrowOptionPane pane = new NarrowOptionPane(message, QUESTION_MESSAGE, OK_CANCEL_OPTION, null, null, null);
		pane.setWantsInput(true);
		pane.selectInitialValue();
		show(parent, pane, null);
		Object value = pane.getInputValue();
		return value == UNINITIALIZED_VALUE ? null : (String) value;
	}
}
