package com.alvino.ifxstudio.api.db;

/**
 * Extended event listener for profile manager component 
 */
public interface ProfileManagerListener
{
	public void profileActionPerfomed(ProfileActionEvent e);
}
