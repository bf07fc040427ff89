package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.config.ConfigFile;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilterProperty;

import java.util.Vector;

/**
 * The filter of an Informix explorer folder. Its criteria compare the
 * catalog columns named by the filter properties with patterns: a text
 * column must match its pattern (LIKE), a number column equal its value.
 * Persistent criteria are kept in the user configuration under the node's
 * specification.
 */
public class InformixStudioNodeFilter implements StudioNodeFilter
{
	/** Property type of a number column. */
	public static final int TYPE_NUMBER = 1;

	/** Property type of a text column. */
	public static final int TYPE_TEXT = 4;

	/** The configuration section of the persistent criteria. */
	static final String CONFIG_SECTION = "NodeFilter";

	private StudioNode node;

	private StudioNodeFilterProperty[] properties;

	/** The criteria: {property, value} pairs. */
	private Vector criteria = new Vector();

	private boolean persistent = true;

	private boolean disabled;

	public InformixStudioNodeFilter(StudioNode node)
	{
		this(node, new StudioNodeFilterProperty[0]);
	}

	public InformixStudioNodeFilter(StudioNode node, StudioNodeFilterProperty[] properties)
	{
		this.node = node;
		this.properties = properties;
	}

	public StudioNodeFilterProperty[] getStudioNodeFilterProperties()
	{
		return properties;
	}

	public StudioNode getNode()
	{
		return node;
	}

	public void addCriteria(StudioNodeFilterProperty property, String value)
	{
		criteria.add(new Object[] { property, value });
	}

	/**
	 * The criteria: {property, value} pairs.
	 */
	public Vector getCriteria()
	{
		return criteria;
	}

	public void removeAllCriteria()
	{
		criteria.clear();
	}

	public void setPersistentFilter(boolean persistent)
	{
		this.persistent = persistent;
	}

	public boolean isPersistentFilter()
	{
		return persistent;
	}

	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}

	public boolean isDisabled()
	{
		return disabled;
	}

	public boolean isFilterSet()
	{
		return !disabled && !criteria.isEmpty();
	}

	private String getConfigKey()
	{
		return node.getSpecification();
	}

	private StudioNodeFilterProperty findProperty(String criteriaName)
	{
		for (int i = 0; i < properties.length; i++)
		{
			if (properties[i].getCriteriaName().equals(criteriaName))
			{
				return properties[i];
			}
		}
		return null;
	}

	/**
	 * Reads the persistent criteria of the node; criteria set for this
	 * session only are kept.
	 */
	public void initializeFilter()
	{
		if (!persistent)
		{
			return;
		}
		criteria.clear();
		ConfigFile file = ConfigurationManager.getConfigFile(ConfigurationParameter.USER);
		String saved = file.getStringOrNull(CONFIG_SECTION, getConfigKey());
		if (saved == null)
		{
			return;
		}
		String[] entries = saved.split("\n");
		for (int i = 0; i < entries.length; i++)
		{
			int tab = entries[i].indexOf('\t');
			StudioNodeFilterProperty property = tab < 0 ? null : findProperty(entries[i].substring(0, tab));
			if (property != null)
			{
				addCriteria(property, entries[i].substring(tab + 1));
			}
		}
	}

	/**
	 * Keeps the criteria in the user configuration when the filter is
	 * persistent.
	 */
	public void saveFilter()
	{
		if (!persistent)
		{
			return;
		}
		StringBuffer saved = new StringBuffer();
		for (int i = 0; i < criteria.size(); i++)
		{
			Object[] criterion = (Object[]) criteria.elementAt(i);
			if (i > 0)
			{
				saved.append('\n');
			}
			saved.append(((StudioNodeFilterProperty) criterion[0]).getCriteriaName()).append('\t').append(criterion[1]);
		}
		ConfigFile file = ConfigurationManager.getConfigFile(ConfigurationParameter.USER);
		file.putValue(CONFIG_SECTION, getConfigKey(), saved.toString());
		file.saveNoException();
	}

	/**
	 * The criteria joined by AND, the values written as SQL literals.
	 */
	public String toSqlString()
	{
		StringBuffer sql = new StringBuffer();
		for (int i = 0; i < criteria.size(); i++)
		{
			Object[] criterion = (Object[]) criteria.elementAt(i);
			StudioNodeFilterProperty property = (StudioNodeFilterProperty) criterion[0];
			String value = (String) criterion[1];
			if (sql.length() > 0)
			{
				sql.append(" AND ");
			}
			sql.append(property.getCriteriaName());
			if (property.getType() == TYPE_NUMBER)
			{
				sql.append(" = ").append(Long.parseLong(value.trim()));
			}
			else
			{
				sql.append(" LIKE '").append(value.replaceAll("'", "''")).append('\'');
			}
		}
		return sql.toString();
	}

	/**
	 * Returns all children of the node, the filter left aside.
	 */
	public StudioNode[] getAllNodeObjects()
	{
		boolean wasDisabled = disabled;
		disabled = true;
		try
		{
			return node.getChildren(true);
		}
		finally
		{
			disabled = wasDisabled;
		}
	}

	/**
	 * Returns the children of the node whose name equals the given one,
	 * case aside.
	 */
	public StudioNode[] getMatchingNodesByName(String name)
	{
		StudioNode[] all = getAllNodeObjects();
		Vector matches = new Vector();
		for (int i = 0; all != null && i < all.length; i++)
		{
			String nodeName = all[i] instanceof DatabaseObject ? ((DatabaseObject) all[i]).getName() : all[i].getCaption();
			if (name.equalsIgnoreCase(nodeName))
			{
				matches.add(all[i]);
			}
		}
		return (StudioNode[]) matches.toArray(new StudioNode[matches.size()]);
	}
}
