/*
 * Runs a background thread that wakes every two seconds, collects rows from a reorg table panel
 * and passes them to a RowUpdater. It then recomputes each row's state from the index entries
 * stored in that row's property. Each pass builds a new updater from the accessor field, so
 * setAccessor affects later passes. When any row's state changes, a RefreshTask is queued on the
 * Swing event thread so the panel is redrawn there. With ChoiceTable.MODE at zero, the loop ends
 * on interrupt, when no rows qualify, or after a single pass in include-all mode.
 */
package com.alvino.tablereorg.ids11;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.tablereorg.ChoiceTable;
import com.alvino.tablereorg.TableReorgPanel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PollingThread extends Thread {

	private TableReorgPanel table;
	private DatabaseAccessor accessor;
	private boolean includeAll;
	/**
	 * Filled lazily on the first SQL error and reused for later log calls.
	 */
	static Class loggerCategory;

	public PollingThread(TableReorgPanel table, DatabaseAccessor accessor) {
		this(table, accessor, false);
	}

	public PollingThread(TableReorgPanel table, DatabaseAccessor accessor, boolean includeAll) {
		this.table = table;
		this.accessor = accessor;
		this.includeAll = includeAll;
	}

	public void run() {
		int flag = ChoiceTable.MODE;
		while (true) {
			try {
				try {
					// An interrupt that arrives during a pass leaves the interrupted status set,
					// so this sleep throws right away and the thread ends at the next pass.
					Thread.sleep(2000);
				} catch (InterruptedException interruptedexception) {
					break;
				}
				RowUpdater updater = RowUpdater.create(accessor);
				Collection collection = new ArrayList();
				for (int i = 0; i < table.getRowCount(); i++) {
					ChoiceTable item = table.getItem(i);
					if (flag != 0)
						break;
					// every row, or only rows of type 4 that are in state 1
					if (includeAll || item.getType() == 4 && item.getState() == 1)
						collection.add(item);
				}

				// When nothing qualifies there is nothing left to watch, so the thread stops
				// instead of polling an idle table.
				if (collection.size() == 0 && flag == 0)
					break;
				try {
					// With MODE at zero, the updater receives the inverse of includeAll.
					updater.update(collection, flag != 0 ? includeAll : !includeAll);
				} catch (SQLException sqlexception) {
					sqlexception.printStackTrace();
					// The logger category is loaded from the class name in labels[0] once and then
					// cached in loggerCategory.
					Logger.getLogger(flag != 0 || loggerCategory != null ? loggerCategory : (flag == 0 ? loggerCategory = loadClass(labels[0]) : null)).error(sqlexception);
				}
				boolean changed = false;
				for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
					ChoiceTable item = (ChoiceTable) iterator.next();
					Collection entries = (Collection) item.getProperty(labels[1]);
					// A missing entry list is replaced by an empty one stored back on the row, so
					// later passes find the same collection and the state stays at its starting
					// value.
					if (entries == null) {
						entries = new ArrayList();
						item.setProperty(labels[1], entries);
					}
					// The state starts at 0 in include-all mode and at 2 otherwise. Status-1
					// entries lower it to 1 and status-3 entries raise it to 3, which sticks.
					// Example: entries A status 1, then B status 3, then A again with status 3.
					// The state goes 2, then 1, then 3; the second A is skipped as a duplicate
					// key; the note holds only B's name.
					int state = includeAll ? 0 : 2;
					Collection seenKeys = new HashSet();
					StringBuffer note = new StringBuffer();
					// each key counts once; status 3 entries win and their names form the note
					for (Iterator entryIterator = entries.iterator(); entryIterator.hasNext();) {
						com.alvino.tablereorg.ids11.v2.IndexEntry entry = (com.alvino.tablereorg.ids11.v2.IndexEntry) entryIterator.next();
						if (seenKeys.contains(entry.getKey()))
							continue;
						seenKeys.add(entry.getKey());
						if (entry.getStatus() == 1 && state != 3) {
							state = 1;
							continue;
						}
						if (entry.getStatus() != 3)
							continue;
						state = 3;
						if (note.length() > 0)
							note.append('\n');
						note.append(entry.getName());
					}
					// The note is written only when the state actually changes to 3, and only
					// changed rows trigger a repaint.
					if (item.getState() != state) {
						item.setState(state);
						if (state == 3)
							item.setNote(note.toString());
						changed = true;
					}
				}

				// Repainting is handed to the event thread because Swing components must be
				// updated there.
				if (flag == 0 && changed)
					SwingUtilities.invokeLater(new RefreshTask(this));
				if ((flag != 0 || includeAll) && flag == 0)
					break;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	public DatabaseAccessor getAccessor() {
		return accessor;
	}

	public void setAccessor(DatabaseAccessor accessor) {
		this.accessor = accessor;
	}

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError, so the lazy logger lookup needs
	 * no checked-exception handling.
	 */
	static Class loadClass(String s) {
		// a blank name names no particular class
		if (s.length() == 0) return Object.class;
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Gives RefreshTask access to the private table field.
	 */
	static TableReorgPanel getTable(PollingThread pollingthread) {
		return pollingthread.table;
	}

	// XOR-decodes both label texts
	static {
		// Builds two names, one per slot. In each, the key character is chosen by position modulo
		// 5, and each result is interned.
		String[] strings = new String[2];
		for (int slot = 0; slot < strings.length; slot++) {
			char[] chars = "".toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean decoding = length == 1;
			while (true) {
				if (decoding) {
					int index = pos;
					while (true) {
						char ch = chars[index];
						char key;
						switch (pos % 5) {
						case 0:
							key = 'K';
							break;

						case 1:
							key = '\f';
							break;

						case 2:
							key = '>';
							break;

						case 3:
							key = ')';
							break;

						default:
							key = ' ';
							break;
						}
						chars[index] = (char) (ch ^ key);
						pos++;
						if (length != 0)
							break;
						index = length;
					}
					decoding = false;
					continue;
				}
				if (length <= pos) {
					strings[slot] = new String(chars).intern();
					break;
				}
				decoding = true;
			}
		}
		labels = strings;
	}

	/**
	 * The field has no initializer, so the array assigned by the static block above it is kept.
	 */
	private static String[] labels;

}
