package com.alvino.monitor.maintblackout;

import com.alvino.monitor.ListEntry;
import com.alvino.monitor.Messages;
import com.alvino.sentinel.ConfigMap;
import com.alvino.sentinel.SecureProperties;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The maintenance blackout tab of a Sentinel server: the database servers it watches, those
 * ticked being held in blackout while the toggle is on. The servers and the blackout are the
 * agent's settings (see ServerSession), read and saved through the monitor.
 */
public class BlackoutPanel extends JPanel {

	static boolean flag;

	final BlackoutTableModel model = new BlackoutTableModel();

	final JTable table = new JTable(model);

	final JCheckBox toggle = new JCheckBox();

	final JButton selectAllButton = new JButton();

	final JButton clearButton = new JButton();

	final JButton refreshButton = new JButton();

	private String serverName;

	private ListEntry connection;

	private ActionListener changeListener;

	private boolean changed;

	public BlackoutPanel() {
		super(new BorderLayout());
		toggle.addActionListener(new StartButtonListener(this));
		selectAllButton.addActionListener(new AddButtonListener(this));
		clearButton.addActionListener(new ExportButtonListener(this));
		refreshButton.addActionListener(new RefreshButtonListener(this));
		table.addPropertyChangeListener(new SelectionPropertyListener(this));
		JPanel buttons = new JPanel();
		buttons.add(selectAllButton);
		buttons.add(clearButton);
		buttons.add(refreshButton);
		add(toggle, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		start();
		changed = false;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setChangeListener(ActionListener listener) {
		changeListener = listener;
	}

	public JCheckBox getToggle() {
		return toggle;
	}

	public boolean hasChanges() {
		return changed;
	}

	/** Reads the watched servers of connection's agent. */
	public void loadConnection(ListEntry connection) throws Exception {
		this.connection = connection;
		model.clear();
		ConfigMap props = Messages.getSession(connection.getID()).getProperties();
		for(Iterator i = props.values().iterator(); i.hasNext();) {
			Object value = i.next();
			if(value instanceof SecureProperties)
				model.addRow((SecureProperties) value);
		}
		model.fireTableDataChanged();
		changed = false;
	}

	/** Saves the blackout on the agent. */
	public void save() throws Exception {
		ConfigMap props = new ConfigMap();
		for(Iterator i = model.getSelectedRows().iterator(); i.hasNext();)
			props.put(((SecureProperties) i.next()).getRawAddress(), String.valueOf(toggle.isSelected()));
		Messages.getInstance().saveServerProperties(serverName, props);
		changed = false;
	}

	/** The toggle turns the blackout on or off. */
	void start() {
		model.setEnabled(toggle.isSelected());
		table.setEnabled(toggle.isSelected());
		selectAllButton.setEnabled(toggle.isSelected());
		clearButton.setEnabled(toggle.isSelected());
		reload();
	}

	/** Something changed: the owner is told. */
	void reload() {
		changed = true;
		if(changeListener != null)
			changeListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
	}

	/** Reads the servers again. */
	void refresh() {
		try {
			if(connection != null)
				loadConnection(connection);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/** Ticks every server. */
	void add() {
		model.setSelectedRows(new ArrayList(model.rows));
		model.fireTableDataChanged();
		reload();
	}

	/** Unticks every server. */
	void export() {
		model.setSelectedRows(new ArrayList());
		model.fireTableDataChanged();
		reload();
	}
}
