/*
 * Groups entries that share one key, tracking whether any of them is flagged and the smallest
 * elapsed value among them, and turns that minimum into a cooldown counted in settings.interval
 * units. addEntry and removeEntry report whether that state changed, updateCooldown sets the
 * counter, decrementCooldown lowers it, and isReady turns true when it reaches zero.
 */
package com.alvino.sentinel;

import java.util.Vector;

class EntryGroup
{
	Vector entries;

	int cooldown;

	String key;

	boolean anyFlagged;

	private final AbstractCollector settings;

	private static String separator;

	EntryGroup(AbstractCollector settings, Entry firstEntry)
	{
		this.settings = settings;
		entries = new Vector();
		cooldown = -1;
		anyFlagged = false;
		addEntry(firstEntry);
		key = firstEntry.getKey(false);
		updateCooldown();
	}

	EntryGroup(AbstractCollector settings)
	{
		this.settings = settings;
		entries = new Vector();
		cooldown = -1;
		anyFlagged = false;
	}

	void updateCooldown()
	{
		int minutesElapsed = minElapsed();
		int interval = settings.interval;
		// Only whole intervals count: a minimum of 25 with an interval of 10 gives a cooldown of
		// 2, and an interval of zero throws ArithmeticException.
		cooldown = minutesElapsed / interval;
	}

	void decrementCooldown()
	{
		if (ControlFlags.FLAG == 0)
		{
			// With the flag zero the count stops at zero, and the initial -1 is never lowered.
			if (cooldown <= 0)
			{
				return;
			}
		}
		cooldown -= 1;
	}

	/**
	 * Returns true when this entry first makes the group flagged or changes the minimum elapsed,
	 * e.g. a group with minimum 30 receiving an entry of 10; with the flag nonzero it returns the
	 * flagged state from before the call.
	 */
	public boolean addEntry(Entry entry)
	{
		int mode = ControlFlags.FLAG;
		int prevMinElapsed = minElapsed();
		boolean wasFlagged = anyFlagged;

		entries.add(entry);

		boolean flagged = anyFlagged;
		if (mode == 0)
		{
			flagged = anyFlagged || entry.isFlagged();
		}
		anyFlagged = flagged;

		int minElapsed = minElapsed();
		if (mode != 0)
		{
			return wasFlagged;
		}
		if (!wasFlagged && anyFlagged)
		{
			return true;
		}
		return prevMinElapsed != minElapsed;
	}

	/**
	 * Removes the first entry equal in both key and identity, then returns true if the group
	 * emptied or lost its last flagged entry; anyFlagged is rebuilt from the remaining entries
	 * because a single removal cannot show whether another flagged entry is left.
	 */
	public boolean removeEntry(Entry entry)
	{
		int mode = ControlFlags.FLAG;
		minElapsed();
		boolean before = anyFlagged;

		removeMatching(entry);

		boolean empty = entries.isEmpty();
		if (mode == 0)
		{
			if (!empty)
			{
				anyFlagged = false;
				for (int i = 0; i < entries.size(); i++)
				{
					Entry tempEntry = (Entry) entries.elementAt(i);
					anyFlagged = anyFlagged || tempEntry.isFlagged();
				}

				if (before && !anyFlagged)
				{
					return true;
				}
				minElapsed();
				return false;
			}
		}
		return empty;
	}

	public String toString()
	{
		return key + separator + minElapsed();
	}

	private void removeMatching(Entry entry)
	{
		int index = -1;
		if (ControlFlags.FLAG == 0)
		{
			for (int i = 0; i < entries.size(); i++)
			{
				Entry existing = (Entry) entries.elementAt(i);
				if ((existing.getKey(false)).equals(entry.getKey(false))
						&& (existing.getIdentity()).equals(entry.getIdentity()))
				{
					index = i;
					break;
				}
			}
		}

		if (index > -1)
		{
			entries.remove(index);
		}
	}

	public boolean matchesKey(Entry entry)
	{
		return ((entry.getKey(false)).equalsIgnoreCase(key));
	}

	private int minElapsed()
	{
		int mode = ControlFlags.FLAG;
		// An empty group yields Integer.MAX_VALUE, and with the flag nonzero only the first entry
		// is read.
		int minVal = Integer.MAX_VALUE;
		for (int i = 0; i < entries.size(); i++)
		{
			minVal = Math.min(minVal, ((Entry) entries.elementAt(i)).getElapsed());
			if (mode != 0)
			{
				break;
			}
		}
		return (minVal);
	}

	public boolean isReady()
	{
		int res = cooldown;
		if (ControlFlags.FLAG == 0)
		{
			res = (cooldown == 0)
					? 1
					: 0;
		}
		return ((res & 1) != 0);
	}

	public String joinLabels()
	{
		int mode = ControlFlags.FLAG;
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < entries.size(); i++)
		{
			if (i > 0)
			{
				buffer.append("");
			}
			buffer.append(((Entry) entries.get(i)).getLabel());
			if (mode != 0)
			{
				break;
			}
		}
		return buffer.toString();
	}

	static int elapsedOf(EntryGroup group)
	{
		return group.minElapsed();
	}

	/**
	 * Builds the separator used by toString by XORing each character with a repeating
	 * five-character key and interning the result.
	 */
	static
	{
		char ca0[] = "".toCharArray();
		int i = 0;
		while (i < ca0.length)
		{
			ca0[i] = (char) (ca0[i] ^ "\023i?Wf".charAt(i % 5));
			i++;
		}
		separator = new String(ca0).intern();
	}
}
