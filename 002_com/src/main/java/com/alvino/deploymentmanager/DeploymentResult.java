/*
 * Holds the outcome of one deployment: a list of messages, a free text field, an active flag and
 * the database objects involved. joinMessages turns the messages into one newline-terminated
 * block.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Vector;

public class DeploymentResult
{
	public Vector messages = new Vector(1);
	public String text = "";
	public boolean active = false;

	DatabaseObject objects[];

	/**
	 * Appends a newline after every message, so "a" and "b" give "a\nb\n". Returns an empty string
	 * when there are no messages.
	 */
	public String joinMessages()
	{
		String concatString = "";
		Object pendingString = null;
		int i = 0;

		if(!hasMessages())
		{
			return "";
		}

		for(i = 0; i < messages.size(); i++)
		{
			pendingString = messages.elementAt(i);
			concatString += pendingString + "\n";
		}

		return concatString;
	}

	/**
	 * Stores the array reference as given; later changes to the caller's array show through
	 * getObjects.
	 */
	public void setObjects(DatabaseObject objects[])
	{
		this.objects = objects;
	}

	public DatabaseObject[] getObjects()
	{
		return objects;
	}

	public boolean hasMessages()
	{
		return (messages.size() > 0);
	}
}
