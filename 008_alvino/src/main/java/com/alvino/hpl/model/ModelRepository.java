/*
 * Keeps an in-memory copy of a database-backed model (sections, entries, branches, categories,
 * table definitions, groups, states, pages, locales and notes), loads it through JDBC and answers
 * lookups by id or name. reload clears the simple lists and then calls the loaders in a fixed
 * order, because later loaders link their rows to objects found through earlier ones: pages look
 * up states, entries, tables, categories and groups; tables look up categories and branches;
 * branches look up sections. Most loaders build a fresh list and map and then swap both into the
 * fields under a lock. The single-record loadX methods reload one object and merge it through the
 * cacheX helpers. The collect methods walk loaded pages and tables to find what refers to a given
 * category, branch, table or section, and deleteLinked deletes what they return.
 */
package com.alvino.hpl.model;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Only the list-and-map pairs swapped under the lock fields are replaced as a unit; entries,
 * pages, states, types and tags are Vectors that are cleared and filled or edited in place.
 */
public final class ModelRepository {

	/**
	 * Sorted by natural order in loadCategories and after each append in cacheCategory, because
	 * cacheCategory finds elements with Collections.binarySearch.
	 */
	private Vector categories;
	/**
	 * cacheBranch searches this list with Collections.binarySearch; loadBranches fills it in query
	 * order.
	 */
	private Vector branches;
	private Vector sections;
	/**
	 * Replaced as a whole by loadPages after sorting with ItemNameComparator; removePage and
	 * clearAll change it in place.
	 */
	private Vector pages;
	private Vector locales;
	/**
	 * Table definitions kept in natural order by loadItems and cacheItem for binarySearch, paired
	 * with itemsByKey.
	 */
	private Vector items;
	/**
	 * loadEntries clears and refills this same Vector, so a collection obtained from getEntries
	 * reflects later reloads.
	 */
	private Vector entries;

	/**
	 * Filled by loadNotes with ListEntry values built from four trimmed columns; getNotes returns
	 * this list itself.
	 */
	private List notes = new ArrayList();

	public Collection getEntries()
	{
		return entries;
	}

	/**
	 * reload clears these package-visible lists; loadStates refills states, and nothing in this
	 * class adds to types or tags.
	 */
	Vector types;
	Vector states;
	Vector tags;

 	private Vector groups;
	/**
	 * Taken from the first row of loadMeta's first query; reload sets it to null beforehand.
	 */
	private Date lastUpdated;

	/**
	 * Each lock field is initialized from the same string literal, and Java interns literals, so
	 * all six fields refer to one object and share one monitor.
	 */
	private Object groupLock = "";
	private Object categoryLock = "";
	private Object branchLock = "";
	private Object sectionLock = "";
	private Object itemLock = "";
	private Object localeLock = "";

	/**
	 * Id- or name-keyed views of the matching lists. They stay null until the first load or cache
	 * call, and while null the findX methods fall back to a linear scan of the list.
	 */
	private HashMap groupsByName;
	private HashMap categoriesByName;
	private HashMap branchesById;
	private HashMap sectionsById;
	private HashMap itemsByKey;
	private HashMap localesByName;
	/**
	 * Set by loadLocales to the locale with the fixed default name; findLocale returns it for
	 * unknown names.
	 */
	private Setting defaultLocale;

	/**
	 * Static and created once by initFormatters, so all instances share one generator;
	 * generateUniqueKey is the only user of it and of idFormat.
	 */
	private static SecureRandom random;

	private static DecimalFormat idFormat;

	/**
	 * Copies the list into an array while holding categoryLock, so callers can iterate the result
	 * while a reload swaps the field.
	 */
	public DbRecord[] getCategories()
	{
		DbRecord[] result;
		synchronized(categoryLock)
		{
			result = (DbRecord[])categories.toArray(new DbRecord[categories.size()]);
		}
		return result;
	}

	public TableDefinition[] getItems()
	{
		TableDefinition[] result;
		synchronized(itemLock)
		{
			result = (TableDefinition[])items.toArray(new TableDefinition[items.size()]);
		}
		return result;
	}

	public Record[] getBranches()
	{
		Record[] result;
		synchronized(branchLock)
		{
			result = (Record[])branches.toArray(new Record[branches.size()]);
		}
		return result;
	}

	public Task[] getSections()
	{
		Task[] result;
		synchronized(sectionLock)
		{
			result = (Task[])sections.toArray(new Task[sections.size()]);
		}
		return result;
	}

	/**
	 * Every list starts empty, but the lookup maps, lastUpdated and defaultLocale stay null until
	 * a load or cache call sets them.
	 */
	public ModelRepository()
	{
		groups = new Vector();
		types = new Vector();
		states = new Vector();
		tags = new Vector ();
		pages = new Vector();
		entries = new Vector ();
		categories = new Vector ();
		items = new Vector ();
		branches = new Vector ();
		sections = new Vector ();
		locales = new Vector();
		initFormatters();
	}

	/**
	 * Synchronized on the class, so concurrent constructors and generateUniqueKey calls create the
	 * SecureRandom and the DecimalFormat at most once.
	 */
	private static synchronized void initFormatters() {
		if (random == null){
			random = new SecureRandom();
		}
		if (idFormat == null){
			idFormat = new DecimalFormat(decode(""));
		}
	}

	/**
	 * Returns the live Vector, not a copy; loadPages assigns a new Vector, so a reference kept
	 * across a reload still shows the old pages.
	 */
	public Collection getPages()
	{
		return pages;
	}

	public List getNotes() {
		return notes;
	}

	int count;

	public int getCount()
	{
		return count;
	}
	public Date getLastUpdated()
	{
		return lastUpdated;
	}

	public Vector getStates()
	{
		return states;
	}

	/**
	 * Vector.toArray copies under the Vector's own monitor; groupLock is not taken here.
	 */
	public Object[] getGroups()
	{
		return groups.toArray();
	}

	public Vector getTypes()
	{
		return types;
	}

	public Vector getTags()
	{
		return tags;
	}

	/**
	 * Runs two single-value queries: the first column of the first query's first row becomes
	 * lastUpdated, and the first column of the second query's first row becomes count. When a
	 * query returns no rows, its field keeps its earlier value.
	 */
	public void loadMeta(Connection connection) throws SQLException
	{
		PreparedStatement statement = null;
		ResultSet result = null;

		try
		{
			// An SQLException from preparing or running this query is caught and dropped, so
			// lastUpdated keeps its earlier value and the count query still runs.
			statement = connection.prepareStatement(decode(""));
			result = statement.executeQuery();

			if (result != null && result.next())
			{
				lastUpdated = result.getDate(1);
			}
		}
		catch (SQLException e)
		{}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			if (statement != null)
			{
				statement.close();
			}
			statement = null;
		}

		// Failures from here on are not caught and reach the caller, after the finally block
		// closes whatever is open.
		statement = connection.prepareStatement(decode(""));

		try
		{
			result = statement.executeQuery();

			if (result != null && result.next())
			{
				count = result.getInt(1);
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			if (statement != null)
			{
				statement.close();
			}
			statement = null;
		}
	}

	/**
	 * Reads rows ordered by group name, which is taken from the last column, and folds each run of
	 * rows with the same name into one Catalog of Entry items. The new list is sorted and swapped
	 * in with its name map under groupLock, so an exception leaves the old groups in place.
	 */
	public void loadGroups(Connection connection) throws SQLException
	{
		long start = System.currentTimeMillis();

		Vector entries = new Vector();
		HashMap lookup = new HashMap();

		PreparedStatement statement = connection.prepareStatement(decode(""));
		ResultSet result = null;

		Catalog group = null;
		int last = -1;
		boolean unsorted = false;

		try
		{
			result = statement.executeQuery();

			if (result != null)
			{
				int fields = result.getMetaData().getColumnCount();
				while (result.next())
				{
					// A row with a null name is skipped and does not end the current group.
					String name = JdbcUtil.getTrimmedString(result, fields);

					if (name == null)
					{
						continue;
					}

					// Rows arrive grouped by name; start a new group when the name changes
					if (group == null || !name.equals(group.getLabel()))
					{
						// Before the next group starts, the finished one is sorted if its flag
						// says its ids arrived out of order.
						if (group != null)
						{
							if (unsorted)
							{
								group.sortItems();
							}
						}
						// If a name's rows are not contiguous, a later run creates a second
						// Catalog that replaces the first in lookup, while both stay in entries.
						group = new Catalog(name);
						entries.add(group);
						lookup.put(name, group);
						last = -1;
						unsorted = false;
					}

					Entry value = new Entry();
					value.load(result);
					group.addItem(value);

					// Tracks the highest id seen in the current group, to tell whether its rows
					// arrived in ascending order.
					int day = value.getId();
					if (day > last)
					{
						last = day;
					}
					else
					{
						unsorted = false;
					}
				}

				// The last group has no name change after it, so it is finished here.
				if (group != null)
				{
					if (unsorted)
					{
						group.sortItems();
					}
				}
				group = null;
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			statement.close();
			statement = null;
		}

		// Natural order is required because cacheGroup locates groups with
		// Collections.binarySearch.
		Collections.sort(entries);
		synchronized(groupLock)
		{
			groups = entries;
			groupsByName = lookup;
		}
	}

	/**
	 * Builds branches from two queries. The first makes one Record per row, keyed by the int in
	 * its last column and linked both ways to the section with the same id. The second attaches
	 * Preferences rows, grouped by the branch id in their last column, to those records. Sections
	 * must already be loaded, because findSection scans the current sections list.
	 */
	public void loadBranches(Connection connection) throws SQLException
	{
		long start = System.currentTimeMillis();

		Vector slots = new Vector();
		HashMap index = new HashMap();

		// 1. Branches

		ResultSet result = null;
		PreparedStatement statement = connection.prepareStatement(decode(""));
		try
		{
			result = statement.executeQuery();

			if (result != null)
			{
				int columns = result.getMetaData().getColumnCount();
				while (result.next())
				{
					int id = result.getInt(columns);
					Record item = new Record(id);
					item.populate(result);
					// The section's project field points back at the branch, so a section can
					// reach its branch and the branch can reach its section.
					Task section = findSection(item.id);
					item.setAttachment(section);
					if (section != null)
					{
						section.project = item;
					}
					slots.add(item);
					index.put(new Integer(id), item);
				}

				// Closed here so the same variables can hold the second query; the finally block
				// closes only what is still open.
				result.close();
				result = null;
			}
			if (statement != null)
			{
				statement.close();
			}
			statement = null;

			// 2. Entries of each branch, grouped by branch id

			statement = connection.prepareStatement(decode(""));
			result = statement.executeQuery();

			if (result != null)
			{
				// Holds the highest Preferences identifier seen for the current branch, for the
				// same in-order check that loadGroups makes.
				int section = -1;
				boolean unsorted = false;
				Record subject = null;
				int subjectId = -1;

				int fields = result.getMetaData().getColumnCount();
				while (result.next())
				{
					int id = result.getInt(fields);
					// Rows must arrive grouped by branch id: a change of id finishes the previous
					// branch and looks up the next. Example: ids 5, 5, 7 put two rows on branch 5
					// and one on branch 7.
					if (id != subjectId || subject == null)
					{
						if (subject != null)
						{
							if (unsorted)
							{
								subject.sortItems();
							}
						}

						subject = (Record)index.get(new Integer(id));
						// Rows whose id is not a loaded branch are skipped; subject stays null, so
						// each following row repeats the lookup until a known id appears.
						if (subject == null)
						{
							continue;
						}

						subjectId = id;
						section = -1;
						unsorted = false;
					}

					Preferences entry = new Preferences();
					entry.setMode(id);
					entry.populate(result);
					subject.addItem(entry);

					// Example: identifiers 1, 4, 2 arrive; at 2 the test 2 > 4 fails, unsorted
					// becomes true, and sortItems runs when this branch finishes.
					int branch = entry.getIdentifier();
					if (branch > section)
					{
						section = branch;
					}
					else
					{
						unsorted = true;
					}
				}

				result.close();
				result = null;

				// The last branch has no id change after it, so it is finished here.
				if (subject != null)
				{
					if (unsorted)
					{
						subject.sortItems();
					}
				}
				subject = null;
			}
			if (statement != null)
			{
				statement.close();
			}
			statement = null;
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			if (statement != null)
			{
				statement.close();
			}
			statement = null;
		}

		// Published together under branchLock only after both queries succeed; a thrown exception
		// leaves the old branches in place.
		synchronized(branchLock)
		{
			branches = slots;
			branchesById = index;
		}
	}

	/**
	 * Linear scan that returns the first Task whose getId equals id, or null; it reads sections
	 * without taking sectionLock.
	 */
	public Task findSection(int id)
	{
		Task item = null;
		Task value = null;

		for (Iterator i = sections.iterator(); i.hasNext();)
		{
			value = (Task)i.next();
			if (value.getId() == id){
				item = value;
				break;
			}
		}

		return item;
	}

	/**
	 * Clears states in place, adds the Batch from Batch.createSaved first, then one Batch per row
	 * built from id, name and creation date in columns 1 to 3.
	 */
	public void loadStates(Connection connection) throws SQLException
	{
		states.clear();
		PreparedStatement statement = connection.prepareStatement(decode(""));
		ResultSet result = null;
		try
		{
			// Added before the query runs, so states holds this Batch even when the query returns
			// no rows.
			Batch item = Batch.createSaved();
			states.add(item);

			result = statement.executeQuery();
			while (result != null && result.next())
			{
				int id = result.getInt(1);
				// A null name column makes trim throw NullPointerException, which ends the load
				// after the finally block closes the resources.
				String name = result.getString(2).trim();
				java.sql.Date created = result.getDate(3);

				item = new Batch(id);
				item.name = name;
				item.created = created;
				states.add(item);
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;
			statement.close();
			statement = null;
		}
	}

	/**
	 * Builds the StoredItem pages and links each one to its state, entry, table definition,
	 * category and group through lookups into data that is already loaded, then sorts them and
	 * replaces pages. loadStates, loadEntries, loadItems, loadCategories and loadGroups must run
	 * first, or these lookups return nothing.
	 */
	public void loadPages(Connection connection) throws SQLException
	{
		long start = System.currentTimeMillis();

		Vector slots = new Vector();

		PreparedStatement statement = connection.prepareStatement(decode(""));
		ResultSet result = null;

		try
		{
			result = statement.executeQuery();

			if (result != null)
			{
				int fields = result.getMetaData().getColumnCount();
				while (result.next())
				{
					// The page id is the int in the last column; readFrom fills the remaining
					// fields.
					StoredItem item = new StoredItem(result.getInt(fields));
					item.readFrom(result);

					// A page whose group id has no matching state is put under the state with id
					// 0, and the page is also added to that state's lines.
					Batch state = findState(item.getGroupId());
					if (state == null)
					{
						state = findState(0);
					}

					item.setGroup(state);
					state.addLine(item);

					slots.add(item);

					// findEntry returns null when no Session has this row id, and the owner is
					// then null.
					item.setOwner(findEntry(item.getRowId()));

					// Looked up by primary name and kind flag; when nothing matches, an empty
					// TableDefinition is used, so pages loaded here never have a null template.
					TableDefinition table = findItem(item.primaryName, item.isKindOne());
					if (table == null)
					{
						table = new TableDefinition();
					}
					item.setTemplate(table);
					// Only pages that are checked and not kind one get a script category, looked
					// up by the same primary name.
					if (item.isChecked() && !item.isKindOne())
					{
						DbRecord value = findCategory(item.primaryName);
						item.setScript(value);
					}

					// An empty Catalog stands in when no group has the secondary name.
					Catalog category = findGroup(item.getSecondaryName());
					if (category == null)
					{
						category = new Catalog();
					}
					item.setReference(category);
				}
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			statement.close();
			statement = null;
		}

		// The sort happens before the field is replaced, and pages is assigned without a lock.
		Collections.sort(slots, new ItemNameComparator(this));
		pages = slots;
	}

	/**
	 * Re-links one page in the same three steps as loadPages but without the placeholder objects,
	 * so its template or reference can become null when a lookup misses.
	 */
	public void refreshPage(Connection connection, StoredItem item) throws SQLException
	{
		// 1. Entry

		item.setOwner(findEntry(item.getRowId()));

		// 2. Table

		TableDefinition table = findItem(item.primaryName, item.isKindOne());
		item.setTemplate(table);

		// 3. Group

		Catalog category = findGroup(item.getSecondaryName());
		item.setReference(category);
	}

	/**
	 * Finds the pages that match key, deletes each one by its id, then runs one update per script
	 * name and one per secondary name of those pages. Nothing in memory changes, so pages still
	 * holds the removed items until a reload or removePage.
	 */
	public void deleteByKey(Connection connection, String key) throws SQLException
	{
		Vector indexes = new Vector();
		Vector items = new Vector();

		StoredItem item = null;
		PreparedStatement statement = connection.prepareStatement(decode(""));

		statement.setString(1, key);
		ResultSet result = statement.executeQuery();
		if (result != null)
		{
			int fields = result.getMetaData().getColumnCount();
			while (result.next())
			{
				int id = result.getInt(fields);
				indexes.add(new Integer(id));

				item = new StoredItem(id);
				item.readFrom(result);
				items.add(item);
			}

		}
		result.close();
		statement.close();
		statement = null;

		// One prepared delete is reused for every collected id, with each id bound as parameter 1.
		PreparedStatement delete = connection.prepareStatement(decode(""));
		int size = indexes.size();
		for (int i = 0; i < size; i++)
		{
			delete.setInt(1, ((Integer)indexes.get(i)).intValue());
			delete.executeUpdate();
		}
		delete.close();
		delete = null;

		// Script names of the removed pages; consecutive duplicates are skipped

		PreparedStatement update = null;
		String lastKey = null;

		update = connection.prepareStatement(decode(""));
		size = items.size();
		for (int i = 0; i < size; i++)
		{
			// key is reused as the loop variable here, so from this point on it no longer holds
			// the argument.
			key = ((StoredItem)items.get(i)).getScriptName();
			// Null or empty names are skipped without touching lastKey.
			if (key != null && key.length() > 0)
			{
				// Example: script names A, A, B, A run the update for A, B and A, because only a
				// name equal to the one just before it is skipped.
				if (!key.equals(lastKey))
				{
					update.setString(1, key);
					update.executeUpdate();

					lastKey = key;
				}
			}
		}

		update.close();
		update = null;

		// Secondary names of the removed pages; consecutive duplicates are skipped

		update = connection.prepareStatement(decode(""));
		// Reset so that the first secondary name is not skipped just because it equals the last
		// script name.
		lastKey = null;
		size = items.size();
		for (int i = 0; i < size; i++)
		{
			key = ((StoredItem)items.get(i)).getSecondaryName();
			if (key != null && key.length() > 0)
			{
				if (!key.equals(lastKey))
				{
					update.setString(1, key);
					update.executeUpdate();

					lastKey = key;
				}
			}
		}

		update.close();
		update = null;
	}

	/**
	 * Once groupsByName exists, its answer is final, even a null one; only before the first load
	 * or cacheGroup does the method scan groups and compare Catalog.name.
	 */
	public Catalog findGroup(String name)
	{
		Catalog item = null;
		synchronized(groupLock)
		{
			if (groupsByName != null)
			{
				return (Catalog)groupsByName.get(name);
			}
		}

		for (Iterator i = groups.iterator(); i.hasNext();)
		{
			item = (Catalog)i.next();
			if (item.name.equals(name))
			{
				return item;
			}
		}
		return null;
	}

	/**
	 * The map key is the name followed by one of two suffixes chosen by template, and it must
	 * equal what getSortKey builds for a map hit. Without the map, the scan treats a non-null
	 * tableName as a template.
	 */
	public TableDefinition findItem(String name, boolean template)
	{
		TableDefinition item = null;
		synchronized(itemLock)
		{
			if (itemsByKey != null)
			{
				return (TableDefinition)itemsByKey.get(new StringBuffer().append(name).append(template ? decode("") : decode("")).toString());
			}
		}

		for (Iterator i = items.iterator(); i.hasNext();)
		{
			item = (TableDefinition)i.next();

			if (item.name.equals(name) == true && (item.tableName != null) == template)
			{
				return item;
			}
		}
		return null;
	}

	/**
	 * Linear scan of entries that returns the first Session whose sequence equals id, or null.
	 */
	public Session findEntry(int id)
	{
		Session item = null;
		Session value = null;

		for (Iterator i = entries.iterator(); i.hasNext();)
		{
			value = (Session)i.next();
			if (value.sequence == id){
				item = value;
				break;
			}
		}

		return item;
	}

	/**
	 * Returns the first Batch whose getState equals id, or null; loadPages relies on a state with
	 * id 0 as its fallback.
	 */
	public Batch findState(int id)
	{
		Batch item = null;
		for (Iterator i = states.iterator(); i.hasNext();)
		{
			item = (Batch)i.next();
			if (item.getState() == id)
			{
				return item;
			}
		}
		return null;
	}

	/**
	 * Clears the lists that are filled in place, resets the counters, then loads in dependency
	 * order: sections before branches, categories and branches before items, and states, entries,
	 * items, categories and groups before pages. A thrown SQLException stops the sequence, so
	 * earlier steps hold new data and later ones keep the old.
	 */
	public void reload(Connection connection) throws SQLException
	{
		long start = System.currentTimeMillis();

		tags.clear();
		types.clear();
		states.clear();
		entries.clear();
		locales.clear();

		count = 0;
		lastUpdated = null;

		loadMeta(connection);

		loadSections(connection);
		loadEntries(connection);

		loadBranches(connection);

		loadCategories(connection);
		loadItems(connection);		// Must follow loadCategories

		loadGroups(connection);

		loadStates(connection);
		loadPages(connection);		// Must follow loadGroups

		loadLocales(connection);

		loadNotes(connection);
	}

	/**
	 * notes is cleared first, so a failing query leaves it empty or partly filled.
	 */
	private void loadNotes(Connection connection) throws SQLException
	{
		notes.clear();

		PreparedStatement statement = connection.prepareStatement(decode(""));
		ResultSet result = null;

		try
		{
			result = statement.executeQuery();

			while (result != null && result.next())
			{
				ListEntry value = new ListEntry(
						JdbcUtil.getTrimmedString(result, 1),
						JdbcUtil.getTrimmedString(result, 2),
						JdbcUtil.getTrimmedString(result, 3),
						JdbcUtil.getTrimmedString(result, 4));
				notes.add(value);
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			if (statement != null)
			{
				statement.close();
			}
			statement = null;
		}
	}

	/**
	 * The locale name comes from the last column, and empty or null names are skipped. The list,
	 * the name map and the default are swapped in together under a lock after the query finishes.
	 */
	public void loadLocales(Connection connection) throws SQLException
	{
		long start = System.currentTimeMillis();

		Vector simple = new Vector();
		HashMap map = new HashMap();
		Setting language = null;

		PreparedStatement statement = connection.prepareStatement(decode(""));
		ResultSet result = null;

		try
		{
			result = statement.executeQuery();

			if (result != null)
			{
				int last = result.getMetaData().getColumnCount();
				while (result.next())
				{
					String name = JdbcUtil.getTrimmedString(result, last);
					if (name == null || name.length() == 0)
					{
						continue;
					}

					Setting value = new Setting(name);
					value.load(result);
					simple.add(value);

					map.put(name, value);

					// If no row carries the fixed default name, defaultLocale becomes null.
					if (name.equals(decode("")))
					{
						language = value;
					}
				}
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			if (statement != null)
			{
				statement.close();
			}
			result = null;
		}

		synchronized(categoryLock)
		{
			locales = simple;
			localesByName = map;
			defaultLocale = language;
		}
	}

	/**
	 * Exact lookup in localesByName; an unknown name falls back to the default locale, which can
	 * itself be null.
	 */
	public Setting findLocale(String locale)
	{
		synchronized(localeLock)
		{
			Setting item = (Setting)localesByName.get(locale);
			if (item != null)
			{
				return item;
			}
			return defaultLocale;
		}
	}

	public Setting getDefaultLocale()
	{
		return defaultLocale;
	}

	/**
	 * Each Task loads its own details through loadDetails on the same connection while this result
	 * set is still open. The list is sorted and then published with its id map under sectionLock.
	 */
	public void loadSections(Connection connection) throws SQLException
	{
		long start = System.currentTimeMillis();

		Vector slots = new Vector();
		HashMap map = new HashMap();
		Task item = null;

		PreparedStatement statement = connection.prepareStatement(decode(""));
		ResultSet result = null;

		try
		{
			result = statement.executeQuery();
			while(result != null && result.next())
			{
				item = new Task();

				int id = result.getInt(1);
				item.id = id;

				item.load(result);
				item.loadDetails(connection);

				slots.add(item);

				map.put(new Integer(id), item);

			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			if (statement != null)
			{
				statement.close();
			}
			statement = null;
		}

		Collections.sort(slots);
		synchronized(sectionLock)
		{
			sections = slots;
			sectionsById = map;
		}
	}

	/**
	 * Loads table definitions in three queries: the tables, the per-column type details, and the
	 * columns, which are matched to their tables and type details. Each table is linked to the
	 * category named by its remarks and to the branch whose id is its kind, so loadCategories and
	 * loadBranches must run first.
	 */
	public void loadItems(Connection connection) throws SQLException
	{
		long start = System.currentTimeMillis();

		Vector showcase = new Vector();
		HashMap map = new HashMap();
		HashMap lookup = new HashMap();
		TableDefinition item = null;
		Product details = null;

		PreparedStatement statement = connection.prepareStatement(decode(""));
		ResultSet result = null;

		try
		{
			// 1. Tables

			result = statement.executeQuery();
			if (result != null)
			{
				int fields =  result.getMetaData().getColumnCount();
				while (result.next())
				{
					int id = result.getInt(fields);
					item = new TableDefinition(id);
					item.loadFields(result);
					item.setQueryDefinition(findCategory(item.remarks));
					item.setSourceRef(findBranch(item.kind));
					showcase.add(item);

					map.put(new Integer(id), item);
					// Keyed by getSortKey, the same key form that findItem builds from name and
					// template.
					lookup.put(item.getSortKey(), item);
				}

				result.close();
				result = null;
			}
			if (statement != null)
			{
				statement.close();
			}
			statement = null;

			// 2. Column type details, keyed by table id and ordinal

			HashMap typeMap = new HashMap();

			statement = connection.prepareStatement(decode(""));
			result = statement.executeQuery();
			if (result != null)
			{
				int fields = result.getMetaData().getColumnCount();
				while (result.next())
				{
					String key = result.getString(fields);
					details = new Product();
					details.loadFromResultSet(result);

					// The key is the last column's string followed directly by the quantity: key
					// 12 and quantity 3 give "123". The column pass builds the same string from
					// table id and ordinal to find it.
					typeMap.put(new StringBuffer().append(key).append("" ).append(details.getQuantity()).toString(), details);
				}

				result.close();
				result = null;
			}
			if (statement != null)
			{
				statement.close();
			}
			statement = null;

			// 3. Columns, grouped by table id

			item = null;
			int tableId = -1;
			statement = connection.prepareStatement(decode(""));
			result = statement.executeQuery();

			int field = -1;
			boolean unsorted = false;

			if (result != null)
			{
				// Column rows must arrive grouped by table id in column 1; a change of id finishes
				// the previous table.
				while (result.next())
				{
					int id = result.getInt(1);

					if (id != tableId || item == null)
					{
						if (item != null)
						{
							if (unsorted)
							{
								item.sortColumns();
							}
						}

						// An id with no loaded table leaves item null, so that id's rows are
						// skipped.
						item = (TableDefinition)map.get(new Integer(id));

						field = -1;
						unsorted = false;
					}

					if (item != null)
					{
						ColumnDefinition column = new ColumnDefinition();

						int order = result.getInt(2);
						column.setOrdinal(order);

						column.setDefaultValue(JdbcUtil.getTrimmedString(result, 3));
						column.setDataType(JdbcUtil.getTrimmedString(result, 4));
						column.id = id;

						// Example: ordinals 1, 3, 2 set unsorted at 2, so sortColumns runs when
						// this table finishes.
						if (order > field)
						{
							field = order;
						}
						else
						{
							unsorted = true;
						}

						details = (Product)typeMap.get(new StringBuffer().append(id).append("" ).append(column.getOrdinal()).toString());
						if (details != null)
						{
							column.setTypeInfo(details);
						}
						item.addColumn(column);
					}

					// Updated on every row, including skipped ones; while item is null, the
					// condition above repeats the lookup on each row anyway.
					tableId = id;
				}

				result.close();
				result = null;
			}
			if (statement != null)
			{
				statement.close();
			}
			statement = null;

			// The last table has no id change after it, so it is finished here.
			if (item != null)
			{
				if (unsorted)
				{
					item.sortColumns();
				}
				item = null;
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			if (statement != null)
			{
				statement.close();
			}
			statement = null;
		}

		// Sorted for the binarySearch in cacheItem, then swapped in with its key map under
		// itemLock.
		Collections.sort(showcase);
		synchronized(itemLock)
		{
			items = showcase;
			itemsByKey = lookup;
		}
	}

	/**
	 * Reloads one table definition by key, using the query picked by template, together with its
	 * type details and columns, then merges it into items through cacheItem. When no row matches,
	 * null is returned and cacheItem removes any cached entry for that name and kind.
	 */
	public TableDefinition loadItemByKey(Connection connection, String key, boolean template) throws SQLException
	{
		TableDefinition item = null;
		Product details = null;

		// 1. Table

		int tableId = 0;
		String query = decode("");
		if (template) {
			query = new StringBuffer().append(query).append(decode("")).toString();
		} else {
			query = new StringBuffer().append(query).append(decode("")).toString();
		}

		PreparedStatement statement = connection.prepareStatement(query);
		ResultSet result = null;
		try
		{
			statement.setString(1, key);
			result = statement.executeQuery();
			if (result != null)
			{
				if (result.next())
				{
					// Only the first row is used; the table id is the int in its last column.
					tableId = result.getInt(result.getMetaData().getColumnCount());
					item = new TableDefinition(tableId);
					item.loadFields(result);
				}
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			if (statement != null)
			{
				statement.close();
			}
			statement = null;
		}

		// 2. Column type details

		if (item != null)
		{
			HashMap typeMap = new HashMap();

			statement = connection.prepareStatement(decode(""));
			statement.setInt(1, tableId);
			result = statement.executeQuery();
			if (result != null)
			{

				int last = result.getMetaData().getColumnCount();
				while (result.next())
				{
					String key2 = result.getString(last);

					details = new Product();
					details.loadFromResultSet(result);

					typeMap.put(new StringBuffer().append(key2).append("" ).append(details.getQuantity()).toString(), details);
				}

				result.close();
				result = null;
			}
			statement.close();
			statement = null;

			// 3. Columns

			statement = connection.prepareStatement(decode(""));
			statement.setInt(1, tableId);
			result = statement.executeQuery();

			if (result != null)
			{
				while (result.next())
				{
					ColumnDefinition column = new ColumnDefinition();

					int order = result.getInt(2);
					column.setOrdinal(order);

					column.setDefaultValue(JdbcUtil.getTrimmedString(result, 3));
					column.setDataType(JdbcUtil.getTrimmedString(result, 4));
					column.id = item.getId();

					// Same key form as in loadItems: table id followed directly by ordinal.
					details = (Product)typeMap.get(new StringBuffer().append(tableId).append("" ).append(column.getOrdinal()).toString());
					if (details != null)
					{
						column.setTypeInfo(details);
					}
					item.addColumn(column);
				}

				result.close();
				result = null;

				// Columns are always sorted here, instead of using the order check that loadItems
				// makes.
				item.sortColumns();
			}
			statement.close();
			statement = null;
		}

		cacheItem(key, template, item);

		return item;
	}

	/**
	 * Reloads one branch and its Preferences rows and merges the result through cacheBranch; a
	 * null result makes cacheBranch remove any cached branch with this id.
	 */
	public Record loadBranch(Connection connection, int id) throws SQLException
	{
		Record item = null;
		Task section = null;

		ResultSet result = null;

		PreparedStatement statement = connection.prepareStatement(decode(""));

		try
		{
			statement.setInt(1, id);
			result = statement.executeQuery();
			if (result != null)
			{
				if (result.next())
				{
					item = new Record(id);
					item.populate(result);
					// Links the branch and the section with the same id both ways, as loadBranches
					// does.
					section = findSection(id);
					if (section != null)
					{
						item.setAttachment(section);
						section.project = item;
					}
				}

				result.close();
				result = null;
			}
			statement.close();
			statement = null;

			statement = connection.prepareStatement(decode(""));
			statement.setInt(1, id);
			result = statement.executeQuery();

			if (result != null)
			{
				while (result.next())
				{
					Preferences value = new Preferences();
					value.setMode(id);
					value.populate(result);
					item.addItem(value);
				}

				result.close();
				result = null;

				if (item != null)
				{
					item.sortItems();
				}
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			if (statement != null)
			{
				statement.close();
			}
			statement = null;
		}

		cacheBranch(id, item);

		return item;
	}

	/**
	 * Uses branchesById once it exists, even when the id is missing there; otherwise it scans
	 * branches comparing id.
	 */
	public Record findBranch(int identifier)
	{
		Record item = null;

		synchronized(branchLock)
		{
			if (branchesById != null)
			{
				return (Record)branchesById.get(new Integer(identifier));
			}
		}

		for (Iterator i = branches.iterator(); i.hasNext();)
		{
			item = (Record)i.next();

			if (item.id == identifier)
			{
				return item;
			}
		}

		return null;
	}

	/**
	 * Same scheme as findGroup: the name map once it exists, otherwise a scan comparing name.
	 */
	public DbRecord findCategory(String key)
	{
		DbRecord item = null;

		synchronized(categoryLock)
		{
			if (categoriesByName != null)
			{
				return (DbRecord)categoriesByName.get(key);
			}
		}

		for (Iterator i = categories.iterator(); i.hasNext();)
		{
			item = (DbRecord)i.next();

			if (item.name.equals(key) == true)
			{
				return item;
			}
		}

		return null;
	}

	/**
	 * The trimmed name from column 3 keys the map; a repeated name replaces the earlier map entry
	 * while both records stay in the list.
	 */
	public void loadCategories(Connection connection) throws SQLException
	{
		long start = System.currentTimeMillis();

		Vector slots = new Vector();
		HashMap map = new HashMap();

		PreparedStatement statement = connection.prepareStatement(decode(""));
		ResultSet result = null;

		try
		{
			result = statement.executeQuery();

			if (result != null)
			{
				while (result.next())
				{
					String name = JdbcUtil.getTrimmedString(result, 3);

					DbRecord item = new DbRecord();
					item.populate(result);
					slots.add(item);
					map.put(name, item);
				}
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			statement.close();
			statement = null;
		}

		Collections.sort(slots);
		synchronized(categoryLock)
		{
			categories = slots;
			categoriesByName = map;
		}
	}

	/**
	 * If the query returns several rows, the last one is kept; no rows gives null, which
	 * cacheCategory treats as a removal.
	 */
	public DbRecord loadCategory(Connection connection, String key) throws SQLException
	{
		DbRecord item = null;

		PreparedStatement statement = connection.prepareStatement(decode(""));
		ResultSet result = null;
		try
		{
			statement.setString(1, key);

			result = statement.executeQuery();

			if (result != null)
			{
				while (result.next())
				{
					item = new DbRecord();
					item.populate(result);
				}
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;

			statement.close();
			statement = null;
		}

		cacheCategory(key, item);

		return item;
	}

	/**
	 * A group with no items counts as absent: null is cached, which removes the group from groups
	 * and groupsByName.
	 */
	public Catalog loadGroup(Connection connection, String key) throws SQLException
	{
		Catalog item = new Catalog(key);
		item.load(connection);
		if (item.getItemCount() == 0){
			item = null;
		}
		cacheGroup(key, item);

		return item;
	}

	/**
	 * Clears and refills the existing entries Vector instead of replacing it.
	 */
	public void loadEntries(Connection connection) throws SQLException
	{
		entries.clear();
		PreparedStatement statement = connection.prepareStatement(decode(""));
		ResultSet result = null;

		try
		{
			Session value = null;
			result = statement.executeQuery();
			while (result != null && result.next())
			{
				value = new Session();
				value.loadFromResultSet(result);
				entries.add(value);
			}
		}
		finally
		{
			if (result != null)
			{
				result.close();
			}
			result = null;
			statement.close();
			statement = null;
		}
	}

	/**
	 * Runs two updates through one Statement.
	 */
	public void createTables(Connection connection) throws SQLException
	{
		Statement statement = connection.createStatement();
		statement.executeUpdate(decode(""));
		statement.executeUpdate(decode(""));
	}

	/**
	 * Static, so it calls initFormatters itself, in case no instance has been constructed yet.
	 */
	public static String generateUniqueKey(String prefix, String value, Connection connection)
	{
		initFormatters();

		String key = null;

		PreparedStatement lookup = null;
		ResultSet existing = null;

		try
		{
			// prefix is concatenated into the SQL text between two fixed fragments, while each
			// candidate key is bound as parameter 1.
			lookup = connection.prepareStatement(new StringBuffer().append(decode("" )).append(prefix).append(decode("" )).toString());

			int code = 0;
			boolean matched = false;
			// Try random suffixes until one is not taken
			do
			{
				// Example: nextInt gives -1234567, abs gives 1234567, and % 100000 leaves 34567,
				// which idFormat formats and appends to value.
				code = Math.abs(random.nextInt()) % 100000;
				key = new StringBuffer().append(value).append(idFormat.format(code)).toString();

				lookup.setString(1, key);
				existing = lookup.executeQuery();
				// Any row means the key is taken, so the loop draws another code.
				matched = existing.next();
				existing.close();
				existing = null;
			} while (matched);
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			// On a database error the key becomes value followed by two draws from 0 to 31, for
			// example "ab" with 3 and 17 gives "ab317"; this key is not checked against the table.
			key = new StringBuffer().append(value).append("").append(Math.abs(random.nextInt(32))).append(Math.abs(random.nextInt(32))).toString();
		}
		catch(Exception ex)
		{
			key = new StringBuffer().append(value).append("").append(Math.abs(random.nextInt(32))).append(Math.abs(random.nextInt(32))).toString();
		}
		finally
		{
			try
			{
				if (existing != null)
				{
					existing.close();
				}
				if (lookup != null)
				{
					lookup.close();
				}
			}
			catch(SQLException inner)
				{}
		}

		return key;
	}

	/**
	 * Scans a snapshot of entries for the first Session with both this sequence and this label,
	 * returning its note, or an empty string when none matches.
	 */
	public String findEntryValue(String key, int id)
	{
		String value = "";

		Object[] slots = entries.toArray();
		Session item = null;
		for (int i = 0; i < slots.length; i++)
		{
			item = (Session)slots[i];
			if (item.sequence == id && item.label.equals(key))
			{
				value = item.note;
				break;
			}
		}

		return value;
	}

	/**
	 * Merges one loaded category into the list and map, or removes it when item is null; the list
	 * must stay in natural order for binarySearch.
	 */
	private void cacheCategory(String key, Object item)
	{
		synchronized(categoryLock)
		{
			Vector slots = categories;
			HashMap index = categoriesByName;

			if (item != null)
			{
				// A hit replaces the element in place; a miss appends and re-sorts, keeping the
				// order that the next binarySearch needs.
				int index2 = Collections.binarySearch(slots, item);
				if (index2 >= 0 && index2 < slots.size())
				{
					slots.set(index2, item);
				}
				else
				{
					slots.add(item);
					Collections.sort(slots);
				}

				if (index == null)
				{
					index = categoriesByName = new HashMap();
				}
				index.put(key, item);
			}
			else
			{
				// The probe has only the key set, so it finds a stored record only if the natural
				// ordering compares on that key.
				DbRecord value = new DbRecord(key, null, null);
				int index2 = Collections.binarySearch(slots, value);
				if (index2 >= 0 && index2 < slots.size())
				{
					slots.remove(index2);
				}
				if (index != null)
				{
					index.remove(key);
				}
			}
		}
	}

	/**
	 * Same merge and removal scheme as cacheCategory, using a Catalog named key as the removal
	 * probe.
	 */
	private void cacheGroup(String key, Object item)
	{
		synchronized(groupLock)
		{
			Vector slots = groups;
			HashMap index = groupsByName;

			if (item != null)
			{
				int index2 = Collections.binarySearch(slots, item);
				if (index2 >= 0 && index2 < slots.size())
				{
					slots.set(index2, item);
				}
				else
				{
					slots.add(item);
					Collections.sort(slots);
				}

				if (index == null){
					index = groupsByName = new HashMap();
				}
				index.put(key, item);
			}
			else
			{
				Catalog value = new Catalog(key);
				int index2 = Collections.binarySearch(slots, value);
				if (index2 >= 0 && index2 < slots.size())
				{
					slots.remove(index2);
				}
				if (index != null)
				{
					index.remove(key);
				}
			}
		}
	}

	/**
	 * On insert, the map key comes from getSortKey and not from key. The removal probe carries the
	 * name and a tableName of either empty string or null to mark the view flag, which is how
	 * findItem's scan reads tableName.
	 */
	private void cacheItem(String key, boolean view, TableDefinition item)
	{
		synchronized(itemLock)
		{
			Vector slots = items;

			if (item != null)
			{
				int index2 = Collections.binarySearch(slots, item);

				if (index2 >= 0 && index2 < slots.size())
				{
					slots.set(index2, item);
				}
				else
				{
					slots.add(item);
					Collections.sort(slots);
				}

				if (itemsByKey == null)
				{
					itemsByKey = new HashMap();
				}
				itemsByKey.put(item.getSortKey(), item);
			}
			else
			{
				TableDefinition value = new TableDefinition();
				value.name = key;
				value.tableName = view?"":null;
				int index2 = Collections.binarySearch(slots, value);
				if (index2 >= 0 && index2 < slots.size())
				{
					slots.remove(index2);
				}

				if (itemsByKey != null)
				{
					itemsByKey.remove(value.getSortKey());
				}
			}
		}
	}

	/**
	 * On insert, the map is keyed by getBranchId; on removal it is keyed by branchId, and the
	 * probe Record is built from it for binarySearch.
	 */
	private void cacheBranch(int branchId, Record item)
	{
		synchronized(branchLock)
		{
			if (item != null)
			{
				int i = Collections.binarySearch(branches, item);

				if (i >= 0 && i < branches.size())
				{
					branches.set(i, item);
				}
				else
				{
					branches.add(item);
					Collections.sort(branches);
				}

				if (branchesById == null)
				{
					branchesById = new HashMap();
				}
				branchesById.put(new Integer(item.getBranchId()), item);
			}
			else
			{
				Record value = new Record(branchId);
				int index2 = Collections.binarySearch(branches, value);
				if (index2 >= 0 && index2 < branches.size())
				{
					branches.remove(index2);
				}

				if (branchesById != null)
				{
					branchesById.remove(new Integer(branchId));
				}
			}
		}
	}

	/**
	 * The Session joins entries before save runs, so it stays listed even if save throws.
	 */
	public void addEntry(Connection connection, String key, int i, String value) throws SQLException
	{
		Session item = new Session();
		item.label = key;
		item.note = value;
		item.sequence = i;
		entries.add(item);
		item.save(connection);
	}

	/**
	 * Collects table definitions tied to category from two sources. The first is the templates of
	 * pages that are not kind one, whose table category has the same id and whose group id equals
	 * the category's owner id. The second is loaded tables with the same category id and a getId3
	 * equal to the owner id. A HashSet holds them, so a table found both ways appears once.
	 */
	public Collection collectForCategory(DbRecord category)
	{
		Object[] slots = getPages().toArray();

		Collection objects = new HashSet();
		StoredItem item = null;

		int size = slots.length;
		for(int i = 0; i < size; i++)
		{
			try
			{
				item = (StoredItem)slots[i];

				DbRecord group = category;

				TableDefinition table = item.getTemplate();
				if (table != null)
				{
					DbRecord tableCategory = table.getQueryDefinition();

					if (item.isKindOne() == false)
					{
						if (tableCategory != null && tableCategory.getId() == group.getId())
						{
							if (item.getGroupId() == group.getOwnerId())
							{
								objects.add(item.getTemplate());
							}
						}
					}
				}
			}
			catch(Exception ex)
			{
				// A failure on one element is printed and the loop goes on to the next.
				ex.printStackTrace();
			}
		}

		TableDefinition table = null;

		slots = getItems();
		size = slots.length;
		for(int i = 0; i < size; i++)
		{
			try
			{
				table = (TableDefinition)slots[i];
				if (table.getQueryDefinition() != null)
				{
					if (table.getQueryDefinition().getId() == category.getId())
					{
						if (table.getId3() == category.getOwnerId())
						{
							objects.add(table);
						}
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return objects;
	}

	/**
	 * Returns pages that are not kind one whose template's category and group id match the
	 * category, plus checked pages without a template whose primary name equals the category
	 * label.
	 */
	public Collection collectPagesForCategory(DbRecord category)
	{
		Object[] slots = getPages().toArray();
		Collection objects = new ArrayList();
		Collection reference = new HashSet();
		StoredItem item = null;

		int size = slots.length;
		for(int i = 0; i < size; i++)
		{
			try
			{
				item = (StoredItem)slots[i];

				DbRecord group = category;

				TableDefinition table = item.getTemplate();
				if (table != null)
				{
					DbRecord tableCategory = table.getQueryDefinition();
					if (item.isKindOne() == false)
					{
						if (tableCategory != null && tableCategory.getId() == group.getId())
						{
							if (item.getGroupId() == group.getOwnerId())
							{
								objects.add(item);
							}
						}
					}
				}
				else
				{
					// Reached only for pages whose template is null, such as ones refreshPage left
					// unmatched.
					if (item.isChecked() && group.getLabel().equals(item.getPrimaryName()))
					{
						objects.add(item);
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return objects;
	}

	/**
	 * A page matches when its template has the same id as item and its group id equals item's
	 * getId3; there is no try block, so an exception here reaches the caller.
	 */
	public Collection collectPagesForItem(TableDefinition item)
	{
		Object[] slots = getPages().toArray();
		Collection objects = new ArrayList();
		StoredItem value = null;
		TableDefinition table = null;

		int size = slots.length;
		for(int i = 0; i < size; i++)
		{
			value = (StoredItem)slots[i];
			table = value.getTemplate();
			if (table != null)
			{
				if (table.getId() == item.getId())
				{
					if (value.getGroupId() == item.getId3())
					{
						objects.add(value);
					}
				}
			}
		}

		return objects;
	}

	/**
	 * A page matches when its template's source branch has the same branch id and the page's group
	 * id equals the branch's getId.
	 */
	public Collection collectPagesForBranch(Record branch)
	{
		Object[] slots = getPages().toArray();
		Collection objects = new ArrayList();
		StoredItem value = null;
		TableDefinition table = null;

		int size = slots.length;
		for(int i = 0; i < size; i++)
		{
			try
			{
				value = (StoredItem)slots[i];
				table = value.getTemplate();
				if (table != null)
				{
					Record project = table.getSourceRef();
					if (project != null)
					{
						if (project.getBranchId() == branch.getBranchId())
						{
							if (value.getGroupId() == branch.getId())
							{
								objects.add(value);
							}
						}
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return objects;
	}

	/**
	 * A null anywhere in getTemplate().getSourceRef() throws, and the catch skips that page.
	 */
	public Collection collectPagesForSection(Task section)
	{
		Object[] slots = getPages().toArray();
		Collection objects = new ArrayList();
		StoredItem value = null;

		int size = slots.length;
		for(int i = 0; i < size; i++)
		{
			try
			{
				value = (StoredItem)slots[i];
				if (value.getTemplate().getSourceRef().getBranchId() == section.getDuration())
				{
					if (value.getGroupId() == section.getOrder())
					{
						objects.add(value);
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return objects;
	}

	/**
	 * Tables with no source branch throw inside the try and are skipped, as in
	 * collectPagesForSection.
	 */
	public Collection collectItemsForBranch(Record branch)
	{
		Object[] slots = getItems();
		Collection objects = new ArrayList();
		TableDefinition item = null;

		int size = slots.length;
		for(int i = 0; i < size; i++)
		{
			try
			{
				item = (TableDefinition)slots[i];
				if (item.getSourceRef().getBranchId() == branch.getBranchId())
				{
					if (item.getId3() == branch.getId())
					{
						objects.add(item);
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return objects;
	}

	/**
	 * Dispatches on the runtime type. For branches and categories, the pages are appended to the
	 * collection of tables; for a category that collection is a HashSet. Any other type gives an
	 * empty list.
	 */
	public Collection collectLinked(Entity item)
	{
		Collection objects = new ArrayList(0);

		if (item instanceof TableDefinition)
		{
			objects = collectPagesForItem((TableDefinition)item);
		}
		else if (item instanceof Record)
		{
			Record branch = (Record)item;

			Collection pages = collectPagesForBranch(branch);
			Collection items = collectItemsForBranch(branch);
			items.addAll(pages);
			objects = items;
		}
		else if (item instanceof DbRecord)
		{
			DbRecord category = (DbRecord)item;

			Collection pages = collectPagesForCategory(category);
			Collection items = collectForCategory(category);
			items.addAll(pages);
			objects = items;
		}
		else if (item instanceof Task)
		{
			objects = collectPagesForSection((Task)item);
		}
		return objects;
	}

	/**
	 * Copies the linked objects to an array and calls delete on each one; an SQLException stops at
	 * that element, with earlier deletions already done. The in-memory lists are not changed.
	 */
	public void deleteLinked(Entity item, Connection connection) throws SQLException
	{
		Collection collection = collectLinked(item);
		Object[] slots = collection.toArray();

		Entity value = null;

		int size = slots.length;
		for(int i = 0; i < size; i++)
		{
			value = (Entity)slots[i];
			value.delete(connection);
		}
	}

	/**
	 * Matches on row id and removes the first match from pages only; no database statement runs.
	 */
	public void removePage(StoredItem item)
	{
		StoredItem value = null;
		StoredItem target = null;

		int size = pages.size();
		for (int i = 0; i < size; i++)
		{
			value = (StoredItem)pages.get(i);
			if (value.getRowId() == item.getRowId())
			{
				target = value;
				break;
			}
		}

		if (target != null)
		{
			pages.remove(target);
		}
	}

	/**
	 * Matches on label; only the in-memory list changes.
	 */
	public void removeCategory(DbRecord item)
	{
		DbRecord target = null;

		int size = categories.size();
		for (int i = 0; i < size; i++)
		{
			DbRecord value = (DbRecord)categories.get(i);
			if (value.getLabel().equals(item.getLabel()))
			{
				target = value;
				break;
			}
		}

		if (target != null)
		{
			categories.remove(target);
		}
	}

	/**
	 * Matches on getId; only the in-memory list changes.
	 */
	public void removeItem(TableDefinition item)
	{
		TableDefinition table = null;
		TableDefinition target = null;

		int size = items.size();
		for (int i = 0; i < size; i++)
		{
			table = (TableDefinition)items.get(i);
			if (table.getId() == item.getId())
			{
				target = table;
				break;
			}
		}

		if (target != null)
		{
			items.remove(target);
		}
	}

	/**
	 * Matches on getBranchId; only the in-memory list changes.
	 */
	public void removeBranch(Record item)
	{
		Record value  = null;
		Record target = null;

		int size = branches.size();
		for (int i = 0; i < size; i++)
		{
			value = (Record)branches.get(i);
			if (value.getBranchId() == item.getBranchId())
			{
				target = value;
				break;
			}
		}

		if (target != null)
		{
			branches.remove(target);
		}
	}

	/**
	 * Matches on getId; only the in-memory list changes.
	 */
	public void removeSection(Task item)
	{
		Task target = null;

		int size = sections.size();
		for (int i = 0; i < size; i++)
		{
			Task value  = (Task)sections.get(i);
			if (value.getId() == item.getId())
			{
				target = value;
				break;
			}
		}

		if (target != null)
		{
			sections.remove(target);
		}
	}

	/**
	 * Matches on getState; only the in-memory list changes.
	 */
	public void removeState(Batch item)
	{
		Batch value = null;
		Batch target = null;

		int size = states.size();
		for (int i = 0; i < size; i++)
		{
			value = (Batch)states.get(i);
			if (value.getState() == item.getState())
			{
				target = value;
				break;
			}
		}

		if (target != null)
		{
			states.remove(target);
		}
	}

	/**
	 * Runs a series of updates through one Statement and empties the matching in-memory list and
	 * map after its step; if an update throws, the lists after it keep their data.
	 */
	public void clearAll(Connection connection) throws SQLException
	{
		Statement statement = connection.createStatement();
		statement.executeUpdate(decode(""));
		pages.clear();
		statement.executeUpdate(decode(""));
		states.clear();
		statement.executeUpdate(decode(""));
		statement.executeUpdate(decode(""));
		statement.executeUpdate(decode(""));
		synchronized(itemLock)
		{
			items.clear();
			itemsByKey.clear();
		}
		statement.executeUpdate(decode(""));
		statement.executeUpdate(decode(""));
		synchronized(branchLock)
		{
			branches.clear();
			branchesById.clear();
		}
		statement.executeUpdate(decode(""));
		statement.executeUpdate(decode(""));
		synchronized(sectionLock)
		{
			sections.clear();
			sectionsById.clear();
		}
		statement.executeUpdate(decode(""));
		synchronized(categoryLock)
		{
			categories.clear();
			categoriesByName.clear();
		}
		statement.executeUpdate(decode(""));
		synchronized(groupLock)
		{
			groups.clear();
			groupsByName.clear();
		}
		statement.executeUpdate(decode(""));
		entries.clear();
	}

	// XOR each character with a repeating five-value key
	private static String decode(String s) {
		// Works on a char copy of the input. The key value for position i depends only on i mod 5,
		// and XOR is its own inverse, so applying decode twice gives back the input.
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			c[i] ^= ((i%5)==0?91:((i%5)==1?95:((i%5)==2?7:((i%5)==3?103:8))));
		}
		return new String(c);
	}
}
