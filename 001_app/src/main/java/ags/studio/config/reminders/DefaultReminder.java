package ags.studio.config.reminders;

import ags.studio.ConfigEntry;

public class DefaultReminder extends Reminder
{
	public DefaultReminder(ConfigEntry entry)
	{
		super(entry);
	}
	
}
