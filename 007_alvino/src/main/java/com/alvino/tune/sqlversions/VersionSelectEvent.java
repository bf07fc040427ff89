package com.alvino.tune.sqlversions;

import java.awt.event.ActionEvent;

/** 
  * Sent when an item of the combo box has been selected.  This
  * will not fire while the setSelectedItemSilently method is used.
  */
public class VersionSelectEvent extends ActionEvent
{
	private SqlVersion version;
	
	public VersionSelectEvent(Object source, SqlVersion selectedVersion)
	{
		super(source, 0, null);
		this.version = selectedVersion;
	}
	
	public SqlVersion getVersion()
	{
		return version;
	}
}
