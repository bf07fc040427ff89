/*
 * Swing panel that edits two lists for one connection: identities and credential or registration
 * records, each held in its own table model. loadIdentities fills both models with two requests on
 * the connection. The button handlers change the models through IdentityDialog, set the dirty flag
 * and call the change listener. saveSettings later sends the lists and a settings map back, and
 * which messages it sends depends on the dirty and commitPending flags. setConnection must be
 * called before loading, editing passwords, registering or saving, because those paths dereference
 * the connection.
 */
package com.alvino.monitor.config;

import com.alvino.ifxstudio.api.monitoring.SentinelMessage;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.monitor.IconLoader2;
import com.alvino.monitor.StatusCellRenderer;
import com.alvino.monitor.Messages;
import com.alvino.monitor.ListEntry;
import com.alvino.sentinel.ConfigMap;
import com.alvino.sentinel.identities.CredentialEntry;
import com.alvino.sentinel.identities.Identity;
import com.alvino.sentinel.identities.Identity2;
import com.alvino.sentinel.identities.IdentityRecord;
import com.alvino.sentinel.identities.ServerRegistration;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Panel for managing Sentinel identities.
 */
public class IdentityConfigPanel extends JPanel
{
	/** Management panel layout */
	GridBagLayout mainLayout = new GridBagLayout();
	
	/** Panel for the entries table. */
	JPanel detailsPanel = new JPanel();
	
	/** Management panel */
	JPanel listPanel = new JPanel();
	
	/** Layout for identity credentials */
	GridBagLayout detailsLayout = new GridBagLayout();
	
	/** Layout for management panel */
	GridBagLayout listLayout = new GridBagLayout();
	
	/**
	 * Icon shown on the status label; it is loaded once when the class is loaded.
	 */
	private static final Icon labelIcon;
	
	static
	{
		// Static initializers run in text order, so strs is still null here; this block calls the
		// two decoders itself and does not read strs.
		String iconFile = decodeString(xorChars(""));
		labelIcon = IconLoader2.loadIcon(iconFile);
	}
	
	/** Registration status label */
	JLabel statusLabel = new JLabel();
	
	/** Panel for identities table */
	JPanel tablePanel = new JPanel();
	
	/** Layout for identities table */
	GridBagLayout tablePanelLayout = new GridBagLayout();
	
	/** Etched border */
	Border etchedBorder;
	
	/** Titled border */
	TitledBorder titledBorder;
	
	/** Etched border */
	Border etchedTableBorder;
	
	/** Titled border */
	TitledBorder tablePanelBorder;
	
	/** Etched border */
	Border etchedDetailsBorder;
	
	/** Titled border */
	TitledBorder detailsTitledBorder;
	
	/**
	 * Its selection is read from the settings key strs[1] in applySettings and written back under
	 * the same key by saveSettings.
	 */
	JCheckBox filterCheckBox = new JCheckBox();
	
	/** Table scroll pane */
	JScrollPane tableScrollPane = new JScrollPane();
	
	/** Add button */
	JButton addButton = new JButton();
	
	/** Edit button */
	JButton editButton = new JButton();
	
	/** Delete button */
	JButton deleteButton = new JButton();
	
	/** Identities table */
	JTable identityTable = new JTable();
	
	/** List of identities for the connection */
	IdentityTableModel identityTableModel = new IdentityTableModel();
	
	/** List of credential entries for connection */
	EntryTableModel detailTableModel = new EntryTableModel();
	
	/** Related connection */
	ListEntry connection;
	
	/** Related connection settings */
	ConfigMap settings;
	
	/** Flags if there any updates to be saved */
	boolean dirty;
	
	/** Flags if the user has requested an update */
	boolean commitPending;
	
	/** Label for display of messages */
	JLabel messageLabel = new JLabel();
	
	/** Panel border */
	Border detailsBorder;
	
	/** Identity entries scroll Pane */
	JScrollPane detailScrollPane = new JScrollPane();
	
	/** Identity entries table */
	JTable detailTable = new JTable();
	
	/** Details Pane Add Button */
	JButton detailAddButton = new JButton();
	
	/** Details Pane Edit Button */
	JButton detailEditButton = new JButton();
	
	/** Content Details Delete Button */
	JButton detailDeleteButton = new JButton();
	
	/** Listener used to communicate configuration changes */
	ActionListener changeListener;
	
	/**
	 * Defaut constructor.
	 */
	public IdentityConfigPanel()
	{
		// Any exception from initComponents is only printed, so the panel can be left partly
		// built.
		try 
		{ initComponents( ); } 
		catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void setChangeListener(ActionListener listener)
	{
		this.changeListener = listener;
	}
	
	private void notifyChanged()
	{
		// Passes a null event, so listeners must accept null; onEditEntry is the one path that
		// sends a real event.
		if (changeListener != null)
			changeListener.actionPerformed(null);
	}
	
	public void setConnection(ListEntry connection)
	{
		// isReady is called on the new value at once, so passing null throws a
		// NullPointerException.
		this.connection = connection;
		if (this.connection.isReady())
		{ }
	}
	
	/**
	 * Loads associated identities list from server.
	 */
	public void loadIdentities() throws Exception
	{
		// When the connection is not ready, both table models keep whatever they held before.
		if (!this.connection.isReady())
		{
			return;
		}

		// The two requests are in separate try blocks, so a failure loading identities still lets
		// the records load; each failure shows its own error prefix followed by the exception
		// text.
		try 
		{
			SentinelMessage identityMessage = 
				new SentinelMessage(6, Boolean.FALSE);
			// The response is cast to Identity[]; any other type throws a ClassCastException,
			// which the catch below reports.
			Identity[] identities = 
				(Identity[])this.connection.sendMessage(identityMessage).getResponse();
			identityTableModel.setIdentities(identities);
		}
		catch (Exception ex)
		{
			String message = strs[18];
			message += ex.getMessage();
			NarrowOptionPane.showErrorDialog(this, message);
		}
		
		try 
		{
			SentinelMessage serverMessage = 
			new SentinelMessage(12, null);
			IdentityRecord[] entries = 
				(IdentityRecord[])this.connection.sendMessage(serverMessage).getResponse();
			detailTableModel.setEntries(entries);
			// The warning label is visible only while the record model reports that registration
			// is needed.
			boolean visible = detailTableModel.needsRegistration();
			statusLabel.setVisible(visible);
		}
		catch (Exception ex)
		{
			String message = strs[17];
			message += ex.getMessage();
			NarrowOptionPane.showErrorDialog(this, message);
		}
	}
	
	public void applySettings(ConfigMap configMap)
	{
		settings = configMap;
		// The checkbox changes only when the key is present; the value is compared to strs[0]
		// without regard to case.
		String string = (String)settings.get(strs[1]);
		if (string == null)
		{}
		else
		{
			boolean selected = strs[0].equalsIgnoreCase(string);
			filterCheckBox.setSelected(selected);
		}
	}
	
	private void initComponents( ) throws Exception
	{
		// Each border is created with the same two etched colors; detailsBorder adds 5 pixels of
		// empty space above and below its titled border.
		etchedBorder = BorderFactory.createEtchedBorder
			(Color.white,new Color(165, 163, 151));
		titledBorder = new TitledBorder(BorderFactory.createEtchedBorder
			(Color.white,new Color(165, 163, 151)),strs[14]);
		etchedTableBorder = BorderFactory.createEtchedBorder
			(Color.white,new Color(165, 163, 151));
		tablePanelBorder = new TitledBorder(etchedTableBorder,strs[9]);
		etchedDetailsBorder = BorderFactory.createEtchedBorder
			(Color.white,new Color(165, 163, 151));
		detailsTitledBorder = new TitledBorder(etchedDetailsBorder,strs[13]);
		Border titleBorder = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white,new Color(165, 163, 151)), strs[6]);
		detailsBorder = BorderFactory.createCompoundBorder(titleBorder, 
				BorderFactory.createEmptyBorder(5, 0, 5, 0));
		
		this.setLayout(mainLayout);
		statusLabel.setIcon(labelIcon);
		detailsPanel.setLayout(detailsLayout);
		listPanel.setLayout(listLayout);
		statusLabel.setText(strs[12]);
		tablePanel.setLayout(tablePanelLayout);
		tablePanel.setBorder(tablePanelBorder);
		detailsPanel.setBorder(detailsBorder);
		filterCheckBox.setText(strs[11]);
		filterCheckBox.addActionListener
			(new ButtonActionForwarderA(this));
		addButton.setText(strs[7]);
		addButton.addActionListener
			(new ButtonActionForwarderB(this));
		editButton.setText(strs[10]);
		editButton.addActionListener
			(new ButtonActionForwarderC(this));
		deleteButton.setText(strs[8]);
		deleteButton.addActionListener
			(new ButtonActionForwarderD(this));
		messageLabel.setText("");
		detailAddButton.setText(strs[7]);
		detailAddButton.addActionListener
			(new ButtonActionForwarderF(this));
		detailEditButton.setText(strs[10]);
		detailEditButton.addActionListener
			(new ButtonActionForwarderG(this));
		detailDeleteButton.setText(strs[8]);
		detailDeleteButton.addActionListener
			(new ButtonActionForwarderH(this));
		// The main layout stacks the records panel at row 1, the identity list at row 2 and the
		// message label at row 4; the label's weighty of 0.01 gives it almost none of the extra
		// height.
		this.add(detailsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
		this.add(listPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		listPanel.add(tablePanel, new GridBagConstraints(0, 1, 2, 2, 1.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		tablePanel.add(addButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		// The scroll pane spans rows 1 to 3 of column 0, so the three buttons in column 1 stand
		// beside it.
		tablePanel.add(tableScrollPane, new GridBagConstraints(0, 1, 1, 3, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));
		tablePanel.add(filterCheckBox, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		tablePanel.add(editButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		tablePanel.add(deleteButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(messageLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.01
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		detailsPanel.add(statusLabel, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				new Insets(5, 0, 0, 0), 0, 0));
		detailsPanel.add(detailScrollPane, new GridBagConstraints(1, 0, 1, 3, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		detailsPanel.add(detailAddButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 0, 0, 5), 0, 0));
		detailsPanel.add(detailEditButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				new Insets(5, 0, 0, 5), 0, 0));
		detailsPanel.add(detailDeleteButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 5), 0, 0));
		detailScrollPane.getViewport().add(detailTable, null);
		tableScrollPane.getViewport().add(identityTable, null);
		identityTable.setModel(identityTableModel);
		TableSorter.decorateTable(identityTable);
		detailTable.setModel(detailTableModel);
		TableSorter.decorateTable(detailTable);
		// Columns 2 to 5 use the status renderer, so the record model must expose at least six
		// columns or getColumn throws.
		detailTable.getColumnModel().getColumn(2)
			.setCellRenderer(new StatusCellRenderer());
		detailTable.getColumnModel().getColumn(3)
			.setCellRenderer(new StatusCellRenderer());
		detailTable.getColumnModel().getColumn(4)
			.setCellRenderer(new StatusCellRenderer());
		detailTable.getColumnModel().getColumn(5)
			.setCellRenderer(new StatusCellRenderer());
	}	

	
	/**
	 * Flags that the settings are to be committed.
	 * @param ae the action event which triggered this method
	 */
	void onConfirm(ActionEvent ae)
	{
		// Unlike onApply, this sets the flag without notifying the listener.
		commitPending = true;
	}
	
	/**
	 * Checks for pending changes.
	 * @return TRUE if there are pending changes.
	 */
	public boolean hasChanges()
	{
		// Reports true when either the dirty or the commitPending flag is set.
		if (!dirty)
			if (!commitPending)
				return false;
		return true;
	}
	
	/**
	 * Handles the 'Add' identity action: shows the identity creation dialog. 
	 * @param ae	the action event causing the invocation
	 */
	void onAddIdentity(ActionEvent ae)
	{
		IdentityDialog identityDialog = new IdentityDialog();
		identityDialog.setVisible(true);
		Identity2 extended = null;
		// The identity is built and added only when the dialog's accepted flag is false.
		if (!identityDialog.accepted)
		{
			byte[] idData;
			try 
			{
				// A null password leaves the password data null; otherwise the bytes are encrypted
				// with the connection's ID. Messages.initialize is called before each encrypt call
				// in this panel.
				String password = identityDialog.getPassword();
				if (password == null)
					idData = null;
				else
				{
					Messages.initialize();
					password = identityDialog.getPassword();
					idData = Messages.encrypt(password.getBytes(),
						connection.getID());
				}
				// The extended identity is made only when the dialog has a user name. Its path is
				// encrypted when present, and its key is encrypted and the secret stored only when
				// the identity is valid.
				if (identityDialog.hasUserName())
				{
					extended = new Identity2( );
					extended.setName(identityDialog.getIdentityName( ));
					extended.setValid(identityDialog.isIdentityValid( ));
					if (identityDialog.getIdentityPath( ) != null)
					{
						Messages.initialize();
						extended.setPath(Messages.encrypt(identityDialog.getIdentityPath( ).getBytes( ),
							connection.getID( )));
					}
					if (identityDialog.isIdentityValid( ))
					{
						Messages.initialize();
						byte[] privateKey = identityDialog.getIdentityKey( );
						privateKey = Messages.encrypt(privateKey, 
								connection.getID( ));
						extended.setKey(privateKey);
						extended.setSecret(identityDialog.getIdentitySecret( ));
					}
				}
			}
			catch (Exception ex)
			{
				// Any failure shows the error and returns before the identity is added, so no flag
				// is set and no listener is called.
				String message = strs[21];
				message += ex.getMessage( );
				NarrowOptionPane.showErrorDialog(this, message);
				return;
			}
			// The plain identity takes the domain, names and encrypted password, and it carries
			// the extended part, which may be null.
			Identity identity = new Identity(identityDialog.getDomain( ));
			identity.setUserName(identityDialog.getUserName( ));
			identity.setServerName(identityDialog.getServerName( ));
			identity.setHostName(identityDialog.getHostName());
			identity.setPasswordData(idData);
			identity.setExtendedIdentity(extended);
			identityTableModel.addIdentity(identity);
		}
		dirty = true;
		notifyChanged();
	}

	/**
	 * Saves settings to server.
	 */
	public void saveSettings() throws Exception
	{
		if (!this.hasChanges())
			return;
		if (connection == null)
			throw new Exception(strs[23]);
		if (!connection.isConnected())
			throw new Exception(strs[22]);
		try 
		{
			ConfigMap configMap = new ConfigMap();
			String filterString;
			if (filterCheckBox.isSelected())
				filterString = strs[29];
			else
				filterString = strs[27];
			configMap.put(strs[1], filterString);
			if (dirty)
			{
				// The identities are sent before the records, each list with its own message code.
				SentinelMessage idMessage = new SentinelMessage(
							7, identityTableModel.getIdentities( ));
				connection.sendMessage(idMessage);
				idMessage = new SentinelMessage(
						13, detailTableModel.getEntries( ));
				connection.sendMessage(idMessage);
			}
			// The settings map is built on every call but sent only when a commit was requested.
			if (commitPending)
			{
				SentinelMessage cfgMessage = 
					new SentinelMessage(10, configMap);
				connection.sendMessage(cfgMessage);
			}
		}
		catch (Exception ex)
		{
			// Every failure is rethrown as a new exception whose message is the prefix plus the
			// cause's text; the cause is not attached.
			String message = strs[28];
			message += ex.getMessage();
			throw new Exception(message);
		}
	}
	
	/**
	 * Handles the 'Edit' identities action: show the identity edit dialog.
	 * @param ae	the action event causing the invocation
	 */
	void onEditIdentity(ActionEvent ae)
	{
		// Only the first selected row is edited; with no selection the error strs[16] is shown.
		int selectedRow = identityTable.getSelectedRow();
		
		if (selectedRow < 0)
		{
			String message = strs[16];
			NarrowOptionPane.showErrorDialog(this, message);
			return ;
		}
		
		IdentityDialog identityDialog = new IdentityDialog( );
		Identity identity = identityTableModel.getIdentity(selectedRow);
		identityDialog.loadIdentity(identity);
		identityDialog.setVisible(true);
		// When the accepted flag is true, the identity is left unchanged.
		if (identityDialog.accepted)
			return;
		// These fields are written onto the same object the model holds, before the try, so they
		// stay changed even if encryption below fails.
		identity.setUserName(identityDialog.getUserName( ));
		identity.setServerName(identityDialog.getServerName( ));
		identity.setHostName(identityDialog.getHostName( ));
		identity.setDomain(identityDialog.getDomain( ));
		try 
		{
			// A null password clears any stored password data on this identity.
			byte[] idData = null;
			String password = identityDialog.getPassword( );
			if (password != null)
			{
				Messages.initialize();
				password = identityDialog.getPassword( );
				idData = Messages.encrypt(password.getBytes( ),
						connection.getID( ));
			}
			identity.setPasswordData(idData);
			Identity2 extended = null;
			if (identityDialog.hasUserName())
			{
				extended = new Identity2( );
				extended.setName(identityDialog.getIdentityName( ));
				if (identityDialog.getIdentityPath( ) != null)
				{
					// Here the valid flag is set only when a path exists, whereas onAddIdentity
					// always sets it.
					extended.setValid(identityDialog.isIdentityValid( ));
					Messages.initialize();
					extended.setPath(Messages.encrypt(identityDialog.getIdentityPath( ).getBytes( ), 
							connection.getID( )));
				}
				if (identityDialog.isIdentityValid( ))
				{
					byte[] dataKey = identityDialog.getIdentityKey( );
					// When the valid identity has no key, neither the key nor the secret is set.
					if (dataKey != null)
					{
						Messages.initialize();
						dataKey = Messages.encrypt(identityDialog.getIdentityKey( ), 
									connection.getID( ));
						extended.setKey(dataKey);
						extended.setSecret(identityDialog.getIdentitySecret( ));
					}
				}
			}
			identity.setExtendedIdentity(extended);
		}
		catch (Exception ex)
		{
			String message = strs[15];
			message += ex.getMessage( );
			
			NarrowOptionPane.showErrorDialog(this, message);
			return;
		}
		dirty = true;
		// The identity was changed in place, so the model must be told to repaint.
		identityTableModel.fireTableDataChanged();
		notifyChanged();
	}
	
	/**
	 * Returns the saves connection.
	 * @return the saved connection
	 */
	public ListEntry getConnection()
	{
		return connection;
	}
	
	/**
	 * Handles the 'Delete' identities action.
	 * @param ae	the action event causing the invocation
	 */
	void onDeleteIdentities(ActionEvent ae)
	{
		int[] selectedRows = identityTable.getSelectedRows( );
		
		if (selectedRows.length < 1)
		{
			String message = strs[16];
			NarrowOptionPane.showErrorDialog(this, message);
			return ;
		}
		
		// All the Identity objects are collected before any is removed, so earlier removals cannot
		// shift later lookups. For example, with rows 1 and 3 selected, removing row 1 first would
		// move the old row 3 to row 2.
		Vector identities = new Vector( );
		for (int x = 0; x < selectedRows.length; x++)
		{
			Identity identity = identityTableModel.getIdentity(selectedRows[x]);
			identities.add(identity);
		}
		for (int x = 0; x < selectedRows.length; x++)
			identityTableModel.removeIdentity((Identity)identities.elementAt(x));
		dirty = true;
		identityTableModel.fireTableDataChanged();
		notifyChanged();
	}
	/**
	 * Displays the registration dialog.
	 */
	void registerIdentity( )
	{
		IdentityDialog identityDialog = new IdentityDialog( );
		// The dialog starts from the registration currently stored on the connection.
		identityDialog.loadIdentity(connection.getRegistration( ));
		identityDialog.setVisible(true);
		// The registration is sent only when the dialog's accepted flag is false.
		if (!identityDialog.accepted)
		{
			ServerRegistration registration = 
				new ServerRegistration(identityDialog.getDomain( ), 
						identityDialog.getPassword( ));
			
			if (connection == null)
			{
				NarrowOptionPane.showErrorDialog(this, strs[23]);
				return ;
			}
			
			// Checks run in order: connection present, connected, then ready, and each failure
			// shows its own message.
			if (!connection.isConnected()) 
			{
				String message = strs[22];
				NarrowOptionPane.showErrorDialog(this, message);
				return ;
			}
			
			if (!connection.isReady())
			{
				String message = strs[26];
				NarrowOptionPane.showErrorDialog(this, message);
				return ;
			}
			
			try 
			{
				SentinelMessage registrationMessage = 
					new SentinelMessage(9, registration);
				
				// The registration is stored on the connection only after the send returns without
				// an exception.
				connection.sendMessage(registrationMessage);
				connection.setRegistration(registration);
				// When both the domain and the password equal strs[25], the method returns and the
				// warning label keeps its state; any other registration hides it.
				if (strs[25].equals(connection.getRegistration( ).getDomain( )))
				{
					if (strs[25].equals(connection.getRegistration( ).getPassword( )))
					{
						return ;
					}
				}
				statusLabel.setVisible(false);
			}	
			catch (Exception ex)
			{
				String message = strs[24];
				message += ex.getMessage( );
				
				NarrowOptionPane.showErrorDialog(this, message);
			}
		}
	}
	
	/**
	 * Flags that the settings are to be committed and notifies the listener.
	 * @param ae	the action event causing the invocation.
	 */
	void onApply(ActionEvent ae)
	{
		// Unlike onConfirm, this also notifies the listener.
		commitPending = true;
		notifyChanged();
	}
	
	/**
	 * Adds a registration entry.
	 * @param ae	the action event which caused the invocation
	 */
	void onAddEntry(ActionEvent ae)
	{
		IdentityDialog registrationDialog = new IdentityDialog( );
		// A fresh entry fills the dialog, and its options are later copied onto the entry that the
		// model creates.
		CredentialEntry entry = new CredentialEntry("", "");
		registrationDialog.populateIdentity(entry);
		registrationDialog.setVisible(true);
		if (!registrationDialog.accepted)
		{
			// A domain the model already uses is rejected with strs[4], then the domain, then
			// strs[5].
			if (!detailTableModel.isAvailable(registrationDialog.getDomain( )))
			{
				String message = strs[4];
				message += registrationDialog.getDomain( );
				message += strs[5];
				NarrowOptionPane.showErrorDialog(this, message);
				return ;
			}
			
			// addEntry returns the new model entry, which then gets the template entry's options.
			CredentialEntry registrationEntry = 
				detailTableModel.addEntry(registrationDialog.getDomain( ), 
						registrationDialog.getPassword( ));
			registrationDialog.reloadIdentities( );
			registrationEntry.setOptions(entry.getOptions( ));
		}
			// These two steps run whether or not the dialog branch above was taken.
			dirty = true;
			notifyChanged();
	}
	
	/**
	 * Edits the selected registration entries.
	 * @param ae	the action event which causes invocation
	 */
	void onEditEntry(ActionEvent ae)
	{
		// Only the first selected record is edited; with no selection the error strs[2] is shown.
		int selectedRow = detailTable.getSelectedRow( );
		if (selectedRow < 0)
		{
			NarrowOptionPane.showErrorDialog(this, strs[2]);
			return ;
		}
		
		IdentityDialog registrationDialog = new IdentityDialog( );
		CredentialEntry entry = (CredentialEntry)detailTableModel.getEntry(selectedRow);
		registrationDialog.populateIdentity(entry);
		registrationDialog.setVisible(true);
		if (registrationDialog.accepted)
			return ;
		
		// Availability is checked only when the domain changed, so saving an entry under its own
		// domain does not clash with itself.
		boolean validDomain = entry.getDomain().equals(registrationDialog.getDomain( ));
		if (!validDomain)
		{
			if (!detailTableModel.isAvailable(registrationDialog.getDomain( )))
			{
				String message = strs[20];
				message += registrationDialog.getDomain( );
				message += strs[5];
				NarrowOptionPane.showErrorDialog(this, message);
				return;
			}
		}
		// The domain is set before the password; if setPassword throws, the new domain stays but
		// the dirty flag is not set.
		entry.setDomain(registrationDialog.getDomain( ));
		registrationDialog.reloadIdentities( );
		
		try 
			{ entry.setPassword(registrationDialog.getPassword( )); }
		catch (Exception ex)
		{
			String message = strs[15];
			message += ex.getMessage( );
			NarrowOptionPane.showErrorDialog(this, message);
			return;
		}
				

		dirty = true;
		detailTableModel.fireTableDataChanged( );
		// After an edit, the warning label is recalculated from the records.
		statusLabel.setVisible(detailTableModel.needsRegistration());
		// When the edited entry has the same identifier as the connection's current registration,
		// the listener gets an event whose source is the entry and whose command is strs[19],
		// instead of the null event.
		if (!connection.getRegistration().getIdentifier().equals(entry.getIdentifier()))
			notifyChanged();
		else
		{
			if (changeListener == null)
				return ;
			changeListener.actionPerformed(new ActionEvent(entry, 
					0, strs[19]));
		}
		
	}
	
	/**
	 * Deletes the selected registration entries.
	 * @param ae	the action event which caused the invocation
	 */
	void onDeleteEntries(ActionEvent ae)
	{
		int[] selectedRows = detailTable.getSelectedRows( );
		if (selectedRows.length < 1)
		{
			String message = strs[2];
			NarrowOptionPane.showErrorDialog(this, message);
			return ;
		}
		
		// Server registrations in the selection are kept, and only a flag records that one was
		// chosen.
		boolean serverWarning = false;
		Vector entries = new Vector( );
		for (int x = 0; x < selectedRows.length; x++)
		{
			IdentityRecord entry = 
				detailTableModel.getEntry(selectedRows[x]);
			// server registrations are kept and only reported
			if (entry instanceof ServerRegistration)
			{
				serverWarning = true;
			}
			else
			{
				entries.add(entry);
			}
		}
		
		// Removal loops over the collected entries, not the selection, because server
		// registrations were left out of that list.
		for (int x = 0; x < entries.size(); x++)
			detailTableModel.removeEntry((IdentityRecord)entries.elementAt(x));
		// The flags are set and the listener is called even when every selected row was a server
		// registration.
		dirty = true;
		detailTableModel.fireTableDataChanged();
		notifyChanged();
		if (serverWarning)
		{
			// The notice appears after the table has been refreshed and uses the application
			// title.
			String message = strs[3];
			JOptionPane.showMessageDialog(this, message, 
					StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}

	}
	
/**
 * Texts and settings keys used across the panel, each run through xorChars and then decodeString
 * when the class loads. The code reads indexes up to 29, so entries must not be removed or
 * reordered.
 */
private static String[] strs = 
{
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
};	

	
/** First decoding step: single-character strings get their only char masked. */
private static char[] xorChars(String string)
{
	// Strings of any other length come back as their unchanged chars. A one-char string is masked
	// here with 0x64 and then with 0x7b in decodeString, a net mask of 0x1f.
	char[] chars = string.toCharArray();
	if (chars.length == 1)
		chars[0] ^= 0x64;
	return chars;
}
	
/** Second decoding step: masks every char with a five-byte repeating key. */
private static String decodeString(char[] chars)
{
	// The key is chosen by position mod 5. For example, position 7 gives 7 % 5 = 2, so it uses
	// 0x0e.
	for(int i=0, n = chars.length; i<n; i++) switch(i % 5)
	{
	case 0: chars[i] ^= 0x7b; break;
	case 1: chars[i] ^= 0x1a; break;
	case 2: chars[i] ^= 0x0e; break;
	case 3: chars[i] ^= 0x1e; break;
	default: chars[i] ^= 0x64; break;
	}
	
	// Interning makes equal results share one instance, though callers still compare with equals.
	return new String(chars).intern();
}
	
	
}
