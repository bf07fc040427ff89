/*
 * A modal dialog over the studio's current frame: setProfiles fills the list, the caller shows the
 * dialog, and either button hides it. getSelection then returns the profiles highlighted when OK
 * was pressed, or an empty array if OK was never pressed.
 */
package com.alvino.ha.util;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user choose the login profiles of the servers whose topology is read.
 */
public class ConnectionDialog extends SSJEDialog implements ActionListener {

	private final JList list = new JList();
	private final JButton okButton = new JButton("");
	/**
	 * Starts empty, so getSelection returns a zero-length array rather than null when OK was never
	 * pressed.
	 */
	private LoginProfile[] selection = new LoginProfile[0];

	public ConnectionDialog() {
		super(StudioApplication.getCurrentFrame(), true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton cancelButton = new JButton("");
		buttons.add(okButton);
		buttons.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 300);
		setLocationRelativeTo(getOwner());
	}

	public void setProfiles(LoginProfile[] profiles) {
		list.setListData(profiles);
	}

	/** The profiles chosen when the dialog was confirmed; none when it was cancelled. */
	public LoginProfile[] getSelection() {
		return selection;
	}

	public void actionPerformed(ActionEvent e) {
		// Only OK takes the selection; Cancel skips straight to hiding and leaves any earlier
		// selection as it is.
		if(e.getSource() == okButton) {
			List chosen = list.getSelectedValuesList();
			selection = (LoginProfile[]) chosen.toArray(new LoginProfile[0]);
		}
		setVisible(false);
	}
}
