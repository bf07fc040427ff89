package com.alvino.monitor;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The saved monitor pages: under a title, the page that was edited and the pages kept beside it.
 */
public class MonitorDatabase {

	private static final Hashtable pagesByTitle = new Hashtable();

	private static final MonitorDatabase instance = new MonitorDatabase();

	public static MonitorDatabase getInstance() {
		return instance;
	}

	/** Saves the page under the title, together with the other pages of that title. */
	public static void saveEntry(MonitorEntry entry, String title, MonitorEntry[] entries) throws SQLException {
		Vector pages = new Vector();
		if (entries != null)
			pages.addAll(Arrays.asList(entries));
		if (!pages.contains(entry))
			pages.add(entry);
		entry.stored = true;
		pagesByTitle.put(title, pages.toArray(new MonitorEntry[pages.size()]));
	}

	/** The titles under which pages of the server are saved. */
	public String[] getNames(String serverName) throws SQLException {
		Vector names = new Vector();
		for (Enumeration titles = pagesByTitle.keys(); titles.hasMoreElements();) {
			String title = (String) titles.nextElement();
			if (getEntries(title, serverName).length > 0)
				names.add(title);
		}
		Collections.sort(names);
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** The pages of the server saved under the title. */
	public MonitorEntry[] getEntries(String title, String serverName) throws SQLException {
		MonitorEntry[] pages = (MonitorEntry[]) pagesByTitle.get(title);
		Vector entries = new Vector();
		for (int i = 0; pages != null && i < pages.length; i++)
			if (serverName == null || serverName.equals(pages[i].server))
				entries.add(pages[i]);
		return (MonitorEntry[]) entries.toArray(new MonitorEntry[entries.size()]);
	}
}
