package com.alvino.monitor;

import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user choose, for a page of the {@link MonitorEditDialog}, the objects it shows: those
 * of the pages saved on the server under the page's source title.
 */
class ApplyHandler {

	private final JDialog owner;

	private String serverName;

	private String source;

	private String name;

	private MonitorEntry entry;

	private SSJEDialog dialog;

	private JList list;

	private String[] selected;

	ApplyHandler(JDialog owner) {
		this.owner = owner;
	}

	void setServerName(String serverName) {
		this.serverName = serverName;
	}

	void setSource(String source) {
		this.source = source;
	}

	void setEntry(String name, MonitorEntry entry) {
		this.name = name;
		this.entry = entry;
	}

	/** The objects saved on the server under the source title. */
	private String[] getNames() throws SQLException {
		MonitorEntry[] pages = MonitorDatabase.getInstance().getEntries(source, serverName);
		Set names = new LinkedHashSet();
		for (int i = 0; i < pages.length; i++)
			if (pages[i].selection != null)
				names.add(pages[i].selection);
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** Asks the user for the objects; null when the choice is cancelled. */
	String[] selectNames() {
		selected = null;
		try {
			list = new JList(getNames());
		} catch (SQLException ex) {
			return null;
		}
		if (entry != null && entry.selection != null)
			list.setSelectedValue(entry.selection, true);
		dialog = new SSJEDialog(owner, name, true);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton okButton = new JButton("");
		okButton.addActionListener(new ActionRelayF(this));
		buttons.add(okButton);
		JButton cancelButton = new JButton("");
		cancelButton.addActionListener(new ApplyActionListener(this));
		buttons.add(cancelButton);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setSize(300, 400);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		return selected;
	}

	/** Takes the objects chosen and closes the choice. */
	void apply() {
		List values = list.getSelectedValuesList();
		selected = (String[]) values.toArray(new String[values.size()]);
		dialog.dispose();
	}

	void onApply(ActionEvent event) {
		apply();
	}

	/** Cancels the choice. */
	void onAction(ActionEvent event) {
		selected = null;
		dialog.dispose();
	}
}
