/*
 * Non-modal "please wait" dialog that runs a task on a background thread while it is showing.
 * Showing it (setVisible(true) or a static show) starts a new thread running run(), which runs the
 * task and then hides and disposes the dialog. The label text, layout constraint and icon come
 * from a three-entry string table that is built in a static block before any instance exists.
 */
package com.alvino.shellop;

import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.servermanager.IconLoader2;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public final class WaitDialog extends SSJEDialog implements Runnable {

	JPanel contentPanel = new JPanel();
	BorderLayout layout = new BorderLayout();
	Runnable task;
	/**
	 * Instance field initializers run after the static block, so strings is filled by the time
	 * this index is read.
	 */
	Icon icon = IconLoader2.getIcon(strings[2]);


	JLabel messageLabel = new JLabel();
	Border border;

	private static String[] strings;

	// Decodes the string table.
	static
	{
		String[] encoded = { "", "", "" };
		String[] decoded = new String[3];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			while (i < chars.length)
			{
				int key;
				switch (i % 5)
				{
					case 0:
						key = 109;
						break;
					case 1:
						key = 22;
						break;
					case 2:
						key = 13;
						break;
					case 3:
						key = 120;
						break;
					default:
						key = 96;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}


	public WaitDialog(Frame parent, String title, String text, Runnable task)
	{
		// Modal is false, so setVisible(true) returns at once and the task thread can start
		// straight after.
		super(parent, title, false);
		this.task = task;

		try
		{
			initLayout();

			// Set after initLayout so the caller's text replaces the default label text placed
			// there.
			messageLabel.setText(text);
			pack();
			setLocationRelativeTo(parent);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public WaitDialog(Dialog parent, String title, String text, Runnable task)
	{
		super(parent, title, false);
		this.task = task;

		try
		{
			initLayout();

			messageLabel.setText(text);
			pack();
			setLocationRelativeTo(parent);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public WaitDialog()
	{
		this((Frame) null, "", "", null);
	}

	/**
	 * Only showing starts a thread; hiding, as run() does, starts none, but the wait cursor is set
	 * in both cases.
	 */
	public void setVisible(boolean flag) {
		super.setVisible(flag);
		if(flag) {
			new Thread(this).start();
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void show(Frame parent, String title, String text, Runnable task) {
		(new WaitDialog(parent, title, text, task)).setVisible(true);
	}


	public static void show(Dialog parent, String title, String text, Runnable task) {
		(new WaitDialog(parent, title, text, task)).setVisible(true);
	}

	void initLayout()
		throws Exception
	{
		//============================================================
		// data
		//============================================================
		border = BorderFactory.createEmptyBorder(20,20,20,20);

		//============================================================
		// Component initialization
		//============================================================
		contentPanel.setLayout( layout );
		messageLabel.setHorizontalAlignment( SwingConstants.CENTER );
		messageLabel.setIconTextGap( 16 );
		// Default text, replaced by the constructors once layout is done.
		messageLabel.setText( strings[0] );
		contentPanel.setBorder(border);

		//============================================================
		// layout
		//============================================================
		getContentPane().add(contentPanel);
		// strings[1] is used as the BorderLayout constraint that places the label in the panel.
		contentPanel.add(messageLabel,  strings[1] );

		messageLabel.setIcon(icon);

		this.requestFocus();

	}// initLayout

	/**
	 * Runs the current task, then hides this.
	 */
	public void run() {
		// Runs on the thread started by setVisible(true), and the dialog closes only after the
		// task returns.
		task.run();

		setVisible(false);
		dispose();
	}
}
