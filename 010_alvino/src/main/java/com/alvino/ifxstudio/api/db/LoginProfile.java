package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.config.ConfigFile;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;

import java.util.Date;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A saved login profile: the connection parameters of one database server
 * under a name the user gave. The profiles are kept by the
 * {@link ProfileManager} and saved as one section each of the profile file,
 * the section named after the profile.
 */
public class LoginProfile extends LoginParameters implements ParameterGroup
{
	/** Prefix of the profile file sections that hold a profile. */
	public static final String SECTION_PREFIX = "PROFILE:";

	/** Key of the parameter holding the time of the last connection. */
	public static final String LAST_ACCESS = "LASTACCESS";

	/** Key of the parameter counting the connections made. */
	public static final String USAGE_COUNT = "USAGECOUNT";

	protected String profileName;

	protected String driverName;

	protected String[] databaseList;

	protected boolean passwordStored;

	private LoginProfileStudioNode studioNode;

	public LoginProfile(String profileName, String driverName)
	{
		super(SECTION_PREFIX + profileName);
		this.profileName = profileName;
		this.driverName = driverName;
		// a new profile stands in the top level, the empty group name
		setParameterValue(DatabaseSession.PROFILE_GROUP_NAME, "");
	}

	/**
	 * Reads the profile stored in the given section of a profile file.
	 */
	public LoginProfile(ConfigFile file, String section)
	{
		this(section.startsWith(SECTION_PREFIX) ? section.substring(SECTION_PREFIX.length()) : section, null);
		for (Iterator keys = file.getAllKeys(section).iterator(); keys.hasNext();)
		{
			String key = (String) keys.next();
			setParameterValue(key, file.getStringOrNull(section, key));
		}
	}

	protected void addParameter(LoginParameter param)
	{
		param.profile = this;
		super.addParameter(param);
	}

	public String getProfileName()
	{
		return profileName;
	}

	public String getDriverName()
	{
		return driverName;
	}

	public void setDriverName(String driverName)
	{
		this.driverName = driverName;
	}

	/**
	 * The databases last read from the server, or null.
	 */
	public String[] getDatabaseList()
	{
		return databaseList;
	}

	public void setDatabaseList(String[] databaseList)
	{
		this.databaseList = databaseList;
	}

	public boolean isPasswordStored()
	{
		return passwordStored;
	}

	public void setPasswordStored(boolean passwordStored)
	{
		this.passwordStored = passwordStored;
	}

	/**
	 * Returns the explorer node of this profile, made once by its driver.
	 */
	public LoginProfileStudioNode getStudioNode()
	{
		if (studioNode == null)
		{
			DatabaseDriver driver = ConnectionManager.getDriver(driverName);
			if (driver != null)
			{
				studioNode = driver.getStudioNode(this);
			}
		}
		return studioNode;
	}

	/**
	 * Replaces all data of this profile with those of the other one.
	 */
	public void replaceContents(LoginProfile other)
	{
		if (other == this)
		{
			return;
		}
		parameters.clear();
		runtimeProperties.clear();
		password = null;
		borrowData(other);
		driverName = other.driverName;
		databaseList = other.databaseList;
		passwordStored = other.passwordStored;
	}

	public LoginParameters duplicate()
	{
		LoginProfile copy = new LoginProfile(profileName, driverName);
		copy.replaceContents(this);
		return copy;
	}

	/**
	 * The time of the last connection through this profile, or null.
	 */
	public Date getLastAccess()
	{
		String value = getParameterValue(LAST_ACCESS);
		try
		{
			return value != null ? new Date(Long.parseLong(value)) : null;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	public long getUsageCount()
	{
		String value = getParameterValue(USAGE_COUNT);
		try
		{
			return value != null ? Long.parseLong(value) : 0;
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Notes a connection: the time of the last access and the usage count.
	 */
	public void updateLastAccess()
	{
		setParameterValue(LAST_ACCESS, String.valueOf(System.currentTimeMillis()));
		setParameterValue(USAGE_COUNT, String.valueOf(getUsageCount() + 1));
	}

	public String toString()
	{
		return profileName;
	}

	/* ParameterGroup */

	public String getDescription()
	{
		return profileName;
	}

	public Icon getIcon()
	{
		return null;
	}

	public ParameterGroup[] getGroups()
	{
		return null;
	}

	public boolean isEditable()
	{
		return false;
	}

	public ParameterGroupEditor createEditor(JComponent parent)
	{
		return null;
	}

	public void configurationLoaded()
	{
	}

	public int getCategory()
	{
		return 1;
	}
}
