package com.alvino.monitor;

import java.sql.Timestamp;

/**
 * A monitor page of a Sentinel server: its name and title, and the time range it shows, either
 * chosen by start and end or by a preset span that ends now.
 */
public class MonitorEntry implements java.io.Serializable {

	/** The names of the presets, in the order of their spans. */
	private static final String[] presetNames = { "", "", "", "", "" };

	/** The spans of the presets in milliseconds: an hour, a day, a week, thirty days, a year. */
	private static final long[] presetSpans = { 3600000L, 86400000L, 604800000L, 2592000000L, 31536000000L };

	public String name;

	public String title;

	public boolean selected;

	public Timestamp start;

	public Timestamp end;

	/** The Sentinel server of the page. */
	public String server;

	/** The state of the page; 0 for a new one. */
	public Integer state;

	/** The code of the licensed feature the page's category needs; 0 for none. */
	public int featureCode;

	/** The page is saved in the monitor database. */
	public boolean stored;

	/** The object chosen for the page. */
	public String selection;

	/** The key of the page within its group. */
	public String key;

	/** The group (the colour of its series) the page is listed under. */
	private String group;

	/** The changes made to the page since it was loaded. */
	private int changeCount;

	/** The preset the range was chosen by, or -1 when it was chosen by start and end. */
	private int preset = -1;

	public String getName() {
		return name;
	}

	public Timestamp getStart() {
		return start;
	}

	public Timestamp getEnd() {
		return end;
	}

	/** The name of the page as its source gives it. */
	public String getRawValue() {
		return name;
	}

	/** Sets the title the page is shown by. */
	public void setDisplayName(String displayName) {
		title = displayName;
	}

	public void setPreset(int preset) {
		this.preset = preset;
	}

	/** The index of the preset of that name, or -1 when the name names none. */
	public static int presetOf(Object presetName) {
		for (int i = 0; i < presetNames.length; i++) {
			if (presetNames[i].equals(presetName))
				return i;
		}
		return -1;
	}

	/** A page whose range is the named preset's span up to now, or null when the name names none. */
	public static MonitorEntry fromPreset(Object presetName) {
		int index = presetOf(presetName);
		if (index < 0)
			return null;
		MonitorEntry entry = new MonitorEntry();
		long now = System.currentTimeMillis();
		entry.end = new Timestamp(now);
		entry.start = new Timestamp(now - presetSpans[index]);
		entry.preset = index;
		return entry;
	}

	public String getGroup() {
		return group;
	}

	/** Lists the page under group; a change of the page. */
	public void setGroup(String group) {
		this.group = group;
		changeCount++;
	}

	public int getChangeCount() {
		return changeCount;
	}

	public void resetChanges() {
		changeCount = 0;
	}

	/** A page like this one that is not yet saved. */
	public MonitorEntry copy() {
		MonitorEntry entry = new MonitorEntry();
		entry.name = name;
		entry.title = title;
		entry.selected = selected;
		entry.start = start;
		entry.end = end;
		entry.preset = preset;
		entry.server = server;
		entry.state = state;
		entry.featureCode = featureCode;
		entry.selection = selection;
		entry.key = key;
		entry.group = group;
		return entry;
	}
}
