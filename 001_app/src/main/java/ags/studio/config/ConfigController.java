/*
 * Swing panel that lists connection-info entries for one server node at a time and lets the user
 * add, delete and select them, plus edit an enable flag and a lead-days interval. setServer swaps
 * in a per-node ConfigTableModel cached in modelsByFeature, after storeSettings has copied the
 * checkbox and interval values onto the previous node's Reminder array in remindersByFeature. A
 * CardLayout switches between the table view and a status label depending on whether the node's
 * server is connected. collectReminders and getAllReminders read back the cached models and stored
 * arrays, and getReminders falls back to keys from the server certificate when no active entry
 * exists. Methods that touch the table model need setServer to have run first.
 */
package ags.studio.config;

import app.strings.BuildInfo;
import app.strings.CertificateUtils;
import app.strings.ConnectionInfo;
import app.strings.ConfigTextArea;

import app.config.features.ServerNode;
import ags.studio.config.reminders.Reminder;
import ags.studio.config.reminders.ReminderLibrary;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.monitoring.SentinelActivationKey;
import com.alvino.ifxstudio.api.monitoring.SentinelCertificate;
import com.alvino.ifxstudio.util.SpinEditField;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

public class ConfigController extends JPanel
{

	private JButton extraButton;

	/**
	 * Card holding help text, table, option controls and buttons; shown when the node's server is
	 * connected.
	 */
	JPanel topPanel = new JPanel();

	/**
	 * Card holding only infoLabel; shown when the node's server is not connected.
	 */
	JPanel statusPanel = new JPanel();

	CardLayout cardLayout = new CardLayout();

	/**
	 * The same GridBagLayout instance is set on both topPanel and statusPanel.
	 */
	GridBagLayout panelLayout = new GridBagLayout();

	ConfigTextArea helpText = new ConfigTextArea();

	JScrollPane tableScroll = new JScrollPane();
	JTable table = new JTable();
	/**
	 * Model of the node currently shown; null until the first setServer call.
	 */
	ConfigTableModel model;

	JCheckBox enableCheckBox = new JCheckBox();

	SpinEditField intervalField = new SpinEditField();

	JPanel optionsPanel = new JPanel();

	GridBagLayout optionsLayout = new GridBagLayout();

	private ServerNode feature;

	/**
	 * Maps each ServerNode to the Reminder array written by storeSettings; getAllReminders reads
	 * every value.
	 */
	HashMap remindersByFeature = new HashMap();

	/**
	 * Caches a ConfigTableModel per ServerNode, but only for nodes whose server was connected, so
	 * a disconnected node gets a fresh model on every setServer.
	 */
	HashMap modelsByFeature = new HashMap();

	JButton deleteButton = new JButton();

	/**
	 * One placeholder entry shared by every instance of this class; addNewReminder inserts this
	 * same object and selectNewReminder looks it up again.
	 */
	protected static final ConnectionInfo newReminder = new ConnectionInfo();

	boolean readOnly = BuildInfo.isBetaEnabled();

	JButton addButton = new JButton();

	/**
	 * Notified after deletions with an ActionEvent whose id is 0 and whose command is null.
	 */
	ActionListener changeListener;

	JLabel infoLabel = new JLabel();

	/**
	 * Builds the layout, resets the shared placeholder's key and hides add and delete when the
	 * beta flag is on; an exception from layout building is only printed.
	 */
	public ConfigController()
	{
		try
		{
			initLayout();
			newReminder.setKey(ConnectionInfo.DEFAULT_KEY);

			deleteButton.setVisible(!BuildInfo.isBetaEnabled());
			addButton.setVisible(!BuildInfo.isBetaEnabled());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void addSelectionListener(ListSelectionListener listener)
	{
		table.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * A primary key stores its normalized form as the default key, while a secondary key replaces
	 * the given note with its normalized form. For any key other than DEFAULT_KEY the default key
	 * is computed after the entry is added, then the new row is selected.
	 */
	public void addReminder(String key, String note, int interval, String type)
	{
		ConnectionInfo cri = new ConnectionInfo();
		cri.setKey(key);
		cri.setNote(note);
		cri.setType(type);
		cri.setInterval(interval);
		cri.setActive(true);

		if (CertificateUtils.isPrimaryKey(key))
		{
			cri.setDefaultKey(CertificateUtils.normalizeKey(key));
		}
		else if (CertificateUtils.isSecondaryKey(key))
		{
			cri.setNote(CertificateUtils.normalizeKey(key));
		}

		model.addEntry(cri);

		int index;
		if (ConnectionInfo.DEFAULT_KEY.equals(key))
		{
			index = model.entries.indexOf(cri);
		}
		else
		{
			// build the default key for this reminder info.
			cri.setDefaultKey(CertificateUtils.getDefaultKey(cri));
			index = model.entries.indexOf(cri);
		}

		// A whole-table TableModelEvent makes the JTable clear its selection, so the old row is
		// read first and reselected when the new entry's index is -1.
		int scrollPos = table.getSelectedRow();
		table.tableChanged(new TableModelEvent(model));
		if (index > -1) table.setRowSelectionInterval(index, index);
		else if (scrollPos > -1) table.setRowSelectionInterval(scrollPos, scrollPos);
		updateControls();

	}

	public void setChangeListener(ActionListener changeListener)
	{
		this.changeListener = changeListener;
	}

	/**
	 * Result keys are each cached node's getServer() value and values are arrays built from that
	 * model's entries; nodes never connected are absent, and two nodes with equal getServer()
	 * values keep only the later one.
	 */
	public HashMap collectReminders()
	{

		HashMap keys = new HashMap();

		Iterator iter = modelsByFeature.keySet().iterator();

		while (iter.hasNext())
		{

			ServerNode key = (ServerNode) iter.next();
			ConfigTableModel model = (ConfigTableModel) modelsByFeature.get(key);

			keys.put(key.getServer(), (ConnectionInfo[]) model.entries.toArray(new ConnectionInfo[0]));
		}

		return keys;

	}

	/**
	 * 
	 * @param key
	 *            the activation key to check
	 * @return true if a matching activation key is found, false otherwise
	 */
	public boolean hasReminder(String key)
	{
		// Only the model currently shown is searched, and keys must be equal by equals.
		boolean found = false;
		for (int i = 0; i < model.getRowCount(); i++)
		{
			ConnectionInfo cri = model.getEntry(i);
			if (!found && cri.getKey().equals(key)) found = true;
		}
		return found;
	}

	/**
	 * An active selected entry is marked deleted and then removed; an inactive one is removed only
	 * if already marked deleted. The table is refreshed and the listener notified even when
	 * nothing is selected.
	 */
	public void deleteSelected()
	{
		ConnectionInfo reminder = getSelectedReminder();

		if (reminder != null && reminder.isActive()) reminder.setDeleted(true);

		if (reminder != null && reminder.isDeleted()) model.removeEntry(reminder);

		model.fireTableDataChanged();
		if (changeListener != null) changeListener.actionPerformed(new ActionEvent(this, 0, null));
		updateControls();

	}

	public ConnectionInfo getSelectedReminder()
	{
		// Returns null when no row is selected, since getSelectedRow gives -1.
		int i = table.getSelectedRow();
		if (i > -1) return model.getEntry(i);
		return null;

	}

	/**
	 * Collects entries that are both active and not deleted, in row order; the list is empty if
	 * none qualify.
	 */
	public List getActiveReminders()
	{
		List items = new LinkedList();
		ConnectionInfo cri = null;

		for (int i = 0; i < model.getRowCount(); i++)
		{

			cri = model.getEntry(i);
			if (cri.isActive()) if (!cri.isDeleted()) items.add(cri);

		}

		return items;
	}

	/**
	 * Select in the config table the given connection info.
	 */
	public void selectRow(ConnectionInfo connectionInfo)
	{
		int row = model.indexOfEntry(connectionInfo);
		// The row is selected only when indexOfEntry's result is below the row count.
		if (row < model.getRowCount()) table.getSelectionModel().setSelectionInterval(row, row);
	}

	private void initLayout() throws Exception
	{
		// Field height defaults to 21 pixels and is replaced by GUIDefaults' value under large
		// Windows fonts.
		int fieldHeight = 21;

		if (GUIDefaults.isWindowsLargeFont()) fieldHeight = GUIDefaults.getFieldHeight();

		helpText.setRequestFocusEnabled(true);
		helpText.setText(decode(""));
		this.setLayout(cardLayout);
		topPanel.setLayout(panelLayout);
		statusPanel.setLayout(panelLayout);
		infoLabel.setText(decode(""));
		// Both panels are registered as named cards; setServer later shows one of them by name.
		add(decode(""), topPanel);
		add(decode(""), statusPanel);
		statusPanel.add(infoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		enableCheckBox.setText(decode(""));
		enableCheckBox.addActionListener(new ConfigListenerThree(this));
		enableCheckBox.setSelected(true);
		intervalField.setText(decode(""));
		// The interval cannot exceed 120, so the int cast in storeSettings never overflows.
		intervalField.setMaximumValue(120L);

		// With a font scale above 1 the interval field is 50 pixels wide, otherwise 60, at the
		// computed height.
		if (GUIDefaults.getFontScaleFactor() > 1f)
		{
			intervalField.setPreferredSize(new Dimension(50, fieldHeight));
			intervalField.setMinimumSize(new Dimension(50, fieldHeight));
		}
		else
		{
			intervalField.setPreferredSize(new Dimension(60, fieldHeight));
			intervalField.setMinimumSize(new Dimension(60, fieldHeight));

		}

		optionsPanel.setLayout(optionsLayout);
		deleteButton.setText(decode(""));
		deleteButton.addActionListener(new ConfigListenerOne(this));

		addButton.setText(decode(""));
		addButton.addActionListener(new ConfigListenerTwo(this));
		topPanel.add(helpText, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		topPanel.add(tableScroll, new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		topPanel.add(optionsPanel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		optionsPanel.add(enableCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
		optionsPanel.add(intervalField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(7, 0, 0, 0), 0, 0));
		topPanel.add(deleteButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		topPanel.add(addButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		String instanceNumber = Folders.getConfigProperty(decode(""));

		// The extra button is placed only when the config property read above matches the expected
		// value, ignoring case.
		if (decode("").equalsIgnoreCase(instanceNumber)) topPanel.add(getExtraButton(), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		tableScroll.getViewport().add(table, null);

	}

	/**
	 * Copies the checkbox and interval onto every Reminder of the current model and stores the
	 * array under the current node. It must run before feature and model change, which is why
	 * setServer calls it first; before the first setServer it does nothing.
	 */
	public void storeSettings()
	{
		if (feature == null) return;

		if (model == null) return;

		Reminder[] reminders = model.getReminders();

		for (int i = 0; i < reminders.length; i++)
		{
			reminders[i].setEnabled(enableCheckBox.isSelected());
			reminders[i].setLeadDays((int) intervalField.getValue());
		}
		remindersByFeature.put(feature, reminders);

	}

	public void setServer(ServerNode server)
	{
		// A null server is ignored, so the current node and model stay in place.
		if (server == null)
		{

			return;
		}

		storeSettings();

		model = (ConfigTableModel) modelsByFeature.get(server);

		if (model == null)
		{
			model = new ConfigTableModel(server);

			if (server.getServer().isConnected())
			{
				modelsByFeature.put(server, model);

			}

		}

		table.setModel(model);
		// The sorter is reapplied after every setModel, since the table model is replaced on each
		// node switch.
		TableSorter.decorateTable(table);
		this.feature = server;

		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Column 0 gets 55 pixels and column 1 gets 100, with the last column taking the remaining
		// width.
		table.getColumnModel().getColumn(0).setPreferredWidth(55);
		table.getColumnModel().getColumn(1).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setWidth(100);

		if (server.getServer().isConnected())
		{
			updateControls();
			cardLayout.show(this, decode(""));
		}
		else
		{
			intervalField.setEnabled(false);
			enableCheckBox.setSelected(false);
			enableCheckBox.setEnabled(false);
			cardLayout.show(this, decode(""));
		}
	}

	/**
	 * With a selection, the interval shows the Reminder's daysRemaining and the checkbox its
	 * enabled flag, both taken from ReminderLibrary for that entry; otherwise both controls are
	 * unchecked and disabled.
	 */
	private void updateControls()
	{
		if (model == null)
		{
			intervalField.setEnabled(false);
			enableCheckBox.setSelected(false);
			enableCheckBox.setEnabled(false);
			return;
		}
		ConnectionInfo cri = getSelectedReminder();
		if (cri != null)
		{
			Reminder reminder = ReminderLibrary.findOrCreateReminder(cri);

			intervalField.setValue(reminder.daysRemaining());
			enableCheckBox.setSelected(reminder.isEnabled());
			intervalField.setEnabled(true);
			enableCheckBox.setEnabled(true);

		}
		else
		{
			intervalField.setEnabled(false);
			enableCheckBox.setSelected(false);
			enableCheckBox.setEnabled(false);
		}
	}

	/**
	 * Flattens every stored array into one; the current node's edits appear only after
	 * storeSettings has stored them.
	 */
	public Reminder[] getAllReminders()
	{
		Vector reminders = new Vector();
		Iterator iter = remindersByFeature.values().iterator();

		while (iter.hasNext())
		{

			Reminder[] feature = (Reminder[]) iter.next();

			for (int i = 0; i < feature.length; i++)
			{
				reminders.add(feature[i]);
			}

		}
		return (Reminder[]) reminders.toArray(new Reminder[0]);
	}

	void onAdd(ActionEvent e)
	{
		addNewReminder();
	}

	/**
	 * Unlike addReminder, this neither restores the previous selection nor calls updateControls.
	 */
	protected void addNewReminder()
	{

		model.addEntry(newReminder);

		int index = model.entries.indexOf(newReminder);
		table.tableChanged(new TableModelEvent(model));
		if (index > -1) table.setRowSelectionInterval(index, index);
	}

	void onToggle(ActionEvent e)
	{
		// The interval stays editable only while the checkbox is checked.
		intervalField.setEnabled(enableCheckBox.isSelected());
	}

	void onDelete(ActionEvent e)
	{

		// Entries with state 1 or 2 are marked deleted, and every deleted entry, including ones
		// marked earlier, is collected first and removed in a second pass so that removal does not
		// shift rows during the scan.
		List toBeRemoved = new ArrayList();

		for (int i = 0; i < model.getRowCount(); i++)
		{

			ConnectionInfo cri = model.getEntry(i);
			if (cri.getState() == 2) cri.setDeleted(true);
			else if (cri.getState() == 1) cri.setDeleted(true);
			if (cri.isDeleted()) toBeRemoved.add(cri);

		}

		for (int i = 0; i < toBeRemoved.size(); i++)
			model.removeEntry((ConnectionInfo) toBeRemoved.get(i));

		model.fireTableDataChanged();
		if (changeListener != null) changeListener.actionPerformed(new ActionEvent(this, 0, null));
	}

	protected JButton getExtraButton()
	{

		// The button is created lazily on the first call and reused after that.
		if (extraButton == null)
		{
			extraButton = new JButton();
			extraButton.setText(decode(""));
		}

		return extraButton;

	}

	public void selectNewReminder()
	{
		selectRow(newReminder);
	}

	/**
	 * Returns the current model's active entries or, when there are none, keys from the current
	 * node's server certificate; if loading throws, the trace is printed and the empty list is
	 * returned.
	 */
	public List getReminders()
	{

		List reminders = getActiveReminders();

		if (reminders.size() == 0)
		{
			try
			{
				reminders = loadLicenseKeys(feature.getServer().getSentinelCertificate());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		return reminders;

	}

	private List loadLicenseKeys(SentinelCertificate cert) throws Exception
	{
		List reminders;
		ConnectionInfo cri = null;
		// If this array is null, neither pass runs and the returned list is empty.
		SentinelActivationKey[] keys = cert.getSentinelActivationKeys();

		reminders = new LinkedList();

		if (keys != null)
		{
			for (int i = 0; i < keys.length; i++)
			{

				if (CertificateUtils.isValidKey(keys[i].getActivationKey()))
				{
					cri = new ConnectionInfo();
					cri.setKey(keys[i].getActivationKey());

					// Duplicates are skipped according to ConnectionInfo.equals.
					if (!reminders.contains(cri))
					{
						reminders.add(cri);
					}
				}
			}
		}

		// no valid activation key was found, fall back to the legacy keys
		if (keys != null && cri == null)
		{
			keys = cert.getAllLegacySentinelKeys();
			for (int i = 0; i < keys.length; i++)
			{
				if (keys[i].getActivationKey() != null)
				{
					cri = new ConnectionInfo();
					cri.setKey(keys[i].getActivationKey());

					reminders.add(cri);

				}

			}
		}

		return reminders;
	}

	/**
	 * 
	 * @param c
	 *            determine if there is a match for this connection info in the list
	 * @param reminders
	 *            the list to search
	 * @return the matched connection info or null if there is no match.
	 */
	public ConnectionInfo findMatch(ConnectionInfo c, List reminders)
	{
		ConnectionInfo cri = null;
		for (int i = 0; i < reminders.size(); i++)
		{
			cri = (ConnectionInfo) reminders.get(i);

			if (CertificateUtils.isRankable(cri.getKey()))
			{
				int c1 = c.getKey().charAt(0);
				int c2 = cri.getKey().charAt(0);

				if (c1 == c2)
				{
					int r1 = CertificateUtils.rankOf(cri.getKey());
					int r2 = CertificateUtils.rankOf(c.getKey());
					if (r1 > r2) return cri;
				}
			}
		}

		return null;
	}

	/**
	 * XORs each character with one of five fixed values chosen by its position modulo 5, so the
	 * pattern repeats every five characters; because XOR undoes itself, applying the method twice
	 * returns the input.
	 */
	private static String decode(String encoded)
	{
		char[] c = encoded.toCharArray();
		int key = 0;
		for (int len = c.length, i = key; i < len; i++)
		{
			switch (i % 5)
			{
			case 0:
				key = 95;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 52;
				break;
			case 3:
				key = 67;
				break;
			default:
				key = 126;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}

	private static final String EMPTY = "";
}
