/*
 * Reminder subtype that adds no behavior and builds its state only from a connection entry.
 */
package ags.studio.config.reminders;

import app.strings.ConnectionInfo;

public class DefaultReminder extends Reminder
{
	public DefaultReminder(ConnectionInfo entry)
	{
		super(entry);
	}
	
}
