package com.alvino.ifxstudio.api.config;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Base of the parameter groups shown on the options dialog: a group names
 * its parameters; it has no subgroups, no icon and no editor of its own
 * unless it says so.
 */
public abstract class AbstractParameterGroup implements ParameterGroup
{
	public abstract String getName();

	public abstract ConfigurationParameter[] getItems();

	public String getDescription()
	{
		return getName();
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
		return true;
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
		return ConfigurationParameter.USER;
	}

	public String toString()
	{
		return getName();
	}
}
