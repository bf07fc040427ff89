package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.config.StringListParameter;

import java.util.Vector;

/**
 * A list of the last used entries, such as the recent files, kept in the
 * configuration; it holds at most its size of entries.
 */
public class HistoricalQueue extends StringListParameter
{
	private int size;

	public HistoricalQueue(int size, String name, String sectionName, String keyName)
	{
		super(name, sectionName, keyName, new String[0]);
		this.size = size;
	}

	/**
	 * Puts the entry at the head of the queue; an equal entry further down leaves it.
	 */
	public void putOnQueue(String entry)
	{
		Vector queue = new Vector();
		queue.add(entry);
		String[] entries = getArray();
		for (int i = 0; entries != null && i < entries.length; i++)
		{
			if (!entry.equals(entries[i]))
				queue.add(entries[i]);
		}
		setValue(queue.toArray(new String[queue.size()]));
	}

	/**
	 * Puts the entry at the head of the queue, also when it stands in it already.
	 */
	public void putOnQueueNonUnique(Object entry)
	{
		String[] entries = getArray();
		int count = entries == null ? 0 : entries.length;
		String[] queue = new String[count + 1];
		queue[0] = String.valueOf(entry);
		if (count > 0)
			System.arraycopy(entries, 0, queue, 1, count);
		setValue(queue);
	}

	/**
	 * Takes the list, cut to the size of the queue.
	 */
	public void setValue(Object value)
	{
		super.setValue(value);
		String[] entries = getArray();
		if (entries != null && entries.length > size)
		{
			String[] kept = new String[size];
			System.arraycopy(entries, 0, kept, 0, size);
			super.setValue(kept);
		}
	}
}
