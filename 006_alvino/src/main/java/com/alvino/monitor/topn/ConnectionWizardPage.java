/*
 * Acts as a wizard page that edits the attributes of a ConnectionSettings object through a
 * ConnectionPanel. The constructor copies the profile id and, when a login profile matches the
 * server and user parameters, that profile's name. The panel is created lazily on the first
 * getComponent call. performAction writes the panel's attributes back into the settings, so
 * getComponent must have run first. The remaining WizardPage methods return fixed values or do
 * nothing.
 */
package com.alvino.monitor.topn;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.monitor.AppContext;
import com.alvino.monitor.ListEntry;
import com.alvino.monitor.Messages;
import com.alvino.sentinel.Attribute;
import com.alvino.sentinel.ConnectionSettings;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;

public class ConnectionWizardPage implements WizardPage 
{
	public ConnectionWizardPage(ConnectionSettings connectionSettings)
	{
		super();
		this.profileId = connectionSettings.getProfileId();
		String server = (String)connectionSettings.getParameters().get(keys[0]);
		String user   = (String)connectionSettings.getParameters().get(keys[1]);
		LoginProfile loginProfile = AppContext.findLoginProfile(server, user);
		// profileName stays null when no login profile matches the two parameters.
		if(loginProfile != null)
			this.profileName = loginProfile.getProfileName();
		this.connectionSettings = connectionSettings;
	}

	public Component getComponent() 
	{
		if(this.panel == null)
			this.panel = new ConnectionPanel(this);
		return this.panel;
	}

	public String getHintText() 
	{
		return Messages.bundle.getString(hintKey);
	}

	public void validateData() throws Exception 
	{
		
	}

	/**
	 * Replaces the stored attributes with the ones currently shown in the panel.
	 */
	public void performAction() throws Exception 
	{
		// Tells the panel's table that editing stopped before the attributes are read, so a cell
		// still being edited is handed to the table first.
		ConnectionPanel.getTable(this.panel).editingStopped(new ChangeEvent(ConnectionPanel.getTable(this.panel)));
		Attribute attr;
		Attribute[] attrs = this.connectionSettings.getAttributes();
		// Every stored attribute is removed before any of the panel's are added, so none of the
		// old set is kept alongside the panel's.
		for(int i=0; i<attrs.length; i++) 
		{
			attr = attrs[i];
			this.connectionSettings.removeAttribute(attr);
		}
		Object[] items = this.panel.getAttributes();
		for(int i=0; i<items.length; i++) 
		{
			attr = (Attribute)items[i];
			this.connectionSettings.addAttribute(attr);
		}
	}

	public void notifyBeforeDisplay() 
	{
		
	}

	public Object getPageProperty(String key) 
	{
		return "";
	}

	public void setRelativePages(WizardPage[] pages) 
	{
		
	}

	public ImageIcon getIcon() 
	{
		return null;
	}

	public String[] getButtonNames() 
	{
		return null;
	}

	public boolean shouldBeVisible(JButton button) 
	{
		return true;
	}

	public void allowToGoBack() throws Exception 
	{
		
	}

	void updateProfileId(ListEntry entry)
	{
		this.profileId = entry.getID();
	}
	
	/**
	 * Returns the first element whose name equals the given name, or null when the array is null
	 * or nothing matches; a null name matches nothing.
	 */
	Attribute findConnectionByName(String name, Attribute[] connections) 
	{
		if(connections == null)
			return null;
		
		Attribute connection;
		for(int i=0; i<connections.length; i++) 
		{
			connection = connections[i];
			if(connection.getName().equals(name)) 
				return connections[i];
		}
		return null;
	}
	
	/**
	 * Returns null until getComponent has created the panel.
	 */
	static ConnectionPanel getPanelOf(ConnectionWizardPage page)
	{
		return page.panel;
	}

	static Class loadClass(final String className)
	{
		return TopNExplorerItem.loadClass(className);
	}

	static Class cachedClassB;
	ConnectionPanel panel;
	String profileId;
	String profileName;
	ConnectionSettings connectionSettings;
	private static String[] keys = new String[] {"", ""};
	
	public static final String hintKey = "";
	public static final int MODE_ZERO = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;
	
	/**
	 * Fallback shown by WizardCellEditor's text field when a column 3 cell holds null.
	 */
	public static Integer defaultValue = new Integer(10);
	public static int defaultIntValue = 10;
	
}
