package com.alvino.updatestats.api.config;

/**
 * Abstract named item identified by its name without regard to case, its exact path and its rank.
 * Label, width and height are ignored by equals and hashCode.
 */
public abstract class ItemName
{
	public abstract String getName();
	public abstract String getPath();
	public abstract int getRank();
	public abstract String getLabel();
	public abstract int getWidth();
	public abstract int getHeight();
	
	public boolean equals(Object obj)
	{
		if (obj instanceof ItemName)
		{
			ItemName name = (ItemName) obj;
			return name.getName().equalsIgnoreCase(getName()) && name.getPath().equals(getPath()) && name.getRank()==getRank();
		}
		else 
		{
			return false;
		}
	}
	
	public int hashCode()
	{
		return getName().hashCode() + getPath().hashCode() + getRank(); 
	}

}
