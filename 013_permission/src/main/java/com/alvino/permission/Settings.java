/*
 * Loads the permission rows of one database object and shows them as a read-only Swing table
 * model. The same data is turned back into text lines. load resolves the object, builds a query
 * and calls fetchRows. fetchRows turns each result row's flag string into PermissionItem entries
 * and adds value entries through addValueEntries. It then merges duplicates in groupRows, sorts,
 * and copies everything into rows. entries is the master list and rows is the filtered view that
 * the table reads; applyViewMode, hideRow and sortByColumn change only rows. getStatements,
 * getEntries and describeEntries turn entries back into text lines. Listener registration is
 * ignored, so callers must repaint the table themselves after changing the view.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.permission.nodes.DatabaseObjectNode;
import com.alvino.permission.nodes.PermissionNode;
import com.alvino.permission.parse.Lexer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class Settings implements TableModel, Runnable
{
	/**
	 * applyViewMode compares its argument with the literals 1 to 6 rather than these names. Each
	 * mode shows one node type: 1 shows type 2, 2 shows type 1, 3 shows type 5, 4 shows type 6, 5
	 * shows type 4 and 6 shows type 12. NO_SORT matches the initial value of sortColumn.
	 */
	public static final int MODE_SELF = 1, MODE_GROUP = 2, MODE_ROLE = 3, MODE_USER = 4, MODE_OBJECT = 5, MODE_ALL = 6, NO_SORT = -1;
	public static final int MODE_MAX = 6;
	
	public final int CODE_ROOT = 111, CODE_LEAF = 112;
	
	/**
	 * Set by load and then read by fetchRows, addValueEntries, getStatements and describeEntry, so
	 * those methods need load to have run first.
	 */
	protected DatabaseAccessor accessor = null;

	/**
	 * databaseObject is the object whose permissions are listed. currentNode is scratch state:
	 * fetchRows overwrites it for each row, and getStatements overwrites it for each item.
	 */
	protected DatabaseObject databaseObject, currentNode;
	/**
	 * Shared between load, which fills it, and fetchRows, which reads it to the end and closes it.
	 */
	protected ResultSet resultSet = null;
	
	/**
	 * The visible subset of entries, in display order; table row indexes refer to this Vector, not
	 * to entries.
	 */
	protected Vector rows = new Vector(50, 10);
	
	/**
	 * Master list of PermissionItem objects, including hidden ones (containerType 1) that are kept
	 * for describeEntries.
	 */
	protected Vector entries = new Vector(50, 10);
	
	/**
	 * Column headers indexed by column number. load replaces the first one in its name-based
	 * branch. getTitles hands out this same array, so edits made through it change the headers.
	 */
	protected String[] titles = {decode(""), decode(""), decode(""), decode(""), decode("")};
	protected String errorMessage = null;
	protected int errorCode;
	/**
	 * -1 means no type filter; in applyViewMode this adds every entry that is not hidden.
	 */
	protected int viewMode = -1;
	/**
	 * Set to true only by the name-based branch of load. It changes how fetchRows picks node
	 * classes, the argument order passed to addValueEntries, and the order used by the describe
	 * methods.
	 */
	protected boolean pendingEdit;
	/**
	 * Result of hasRole for the connected user. It decides owner-switch lines in describeEntries
	 * and getStatements, and whether describeEntry appends comments.
	 */
	protected boolean accessible = false;
	
	String[] labels = null;
	
	/**
	 * Tree type passed to the constructor; only MODE_ALL changes behaviour, giving the two-column
	 * layout.
	 */
	int mode = 0;
	/**
	 * Set only by adjustMode after it has switched a MODE_ALL model to a role or user view.
	 */
	boolean refreshed = false;
	/**
	 * Column of the last sortByColumn call; applyViewMode re-sorts rows by it whenever it is 0 or
	 * more.
	 */
	int sortColumn = -1;
	boolean sortAscending = false;
	
	// Guard flags read by the panels and dialogs; they stay false unless set before use.
	static boolean branchFlag, alternateMode, enabled;
	
	/**
	 * Column classes are cached in static fields, so the first resolution is shared by every
	 * instance.
	 */
	static Class firstColumnClass;
	static Class booleanClass;
	static Class defaultColumnClass;
	
	/**
	 * The tree type becomes mode; the no-argument constructor leaves mode at 0.
	 */
	public Settings(int treeType)
	{
		mode = treeType;
	}
	
	public Settings()
	{
	}
	
	/**
	 * Has an empty body, so calling it changes no state.
	 */
	public void applyEntry(PermissionItem item) throws Exception
	{
	}
	
	/**
	 * Shares state with the target model rather than copying it.
	 */
	public void copyTo(final Settings model)
	{
		// The target gets the same entries Vector, so later additions made through either model
		// are seen by both until fetchRows replaces the Vector.
		model.entries = this.entries;
		// The target's view becomes a shallow copy of every entry, not of this model's filtered
		// rows, so it shows everything until applyViewMode is called on it.
		model.rows = (Vector)this.entries.clone();
		model.databaseObject = this.databaseObject;
		model.accessible = this.accessible;
	}
	
	public String[] getLabels()
	{
		return this.labels;
	}
	
	public boolean isAccessible()
	{
		return this.accessible;
	}
	
	public void setAccessible(boolean flag)
	{
		this.accessible = flag;
	}
	
	public DatabaseObject getDatabaseObject()
	{
		return this.databaseObject;
	}
	
	public void setDatabaseObject(DatabaseObject databaseObject)
	{
		this.databaseObject = databaseObject;
	}
	
	/**
	 * Advances the result set, but treats an SQLException that the accessor reports as ignorable
	 * like the end of the data. A null accessor means every exception is rethrown.
	 */
	boolean nextRow(final DatabaseAccessor accessor, final ResultSet res) throws SQLException
	{
		try
		{
			return res.next();
		}
		catch (SQLException err)
		{
			// Ignorable errors end iteration quietly instead of aborting the whole load.
			if (accessor == null || !accessor.canIgnoreException(err))
				throw err;
			return false;
		}
	}
	
	/**
	 * Clears both lists, then chooses a query by object type: type 2 is queried by ID, types 1, 4
	 * and 12 by a resolved object ID, and all other types by name. Rows are fetched synchronously
	 * on the calling thread.
	 */
	public void load(DatabaseAccessor accessor, DatabaseObject object)
	{
		this.accessor = accessor;
		this.databaseObject = object;
		
		entries.clear(); rows.clear();
		// The session property may be missing; a fixed default is used then, so the startsWith
		// checks below never see null.
		String currentuser = (String)accessor.getSession().getProperty(decode(""));
		if (currentuser == null)
			currentuser = decode("");
		
		String query1;
		
		try
		{
			// One row of this preliminary query is read and discarded. Any failure is only printed
			// and does not stop the load.
			ResultSet owners = accessor.executeResults(decode(""));
			owners.next();
			owners.close();
		}
		catch (Exception E)
		{
			E.printStackTrace();
		}
		
		// For type 2 the query uses the object's own ID, and pendingEdit stays false.
		if (object.getType() == 2)
		{
			query1 = decode("") + object.getID() + decode("");
			pendingEdit = false;
		}
		else if (object.getType() == 1 || object.getType() == 4 || object.getType() == 12)
		{
			DatabaseObject currentUser = object;
			
			// A type-12 object stands for another object. That object is cached as a property, so
			// only the first load needs findObjectById. On failure an error dialog is shown and
			// loading goes on.
			if (object.getType() == 12)
			{
				try
				{
					currentUser = (DatabaseObject)object.getProperty(decode(""));
					
					if (currentUser == null)
					{
						currentUser = PermissionUtils.findObjectById(object);
						object.putProperty(decode(""), currentUser);
					}
				}
				catch (Exception EX)
				{
					errorMessage = EX.getMessage();
					JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decode("") + object.getName() + decode("") + errorMessage, StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
				}
			}
			
			// An ID below 1 is looked up through the accessor. If that also gives 0 or less,
			// query1 becomes null and load returns with both lists empty.
			int objectId = currentUser.getID();
			if (objectId < 1)
				objectId = accessor.getObjectId(currentUser);
			
			if (objectId > 0)
			{
				query1 = decode("") + objectId + decode("");
				
				// For type-1 objects an extra clause is appended, unless the current user name
				// starts with either of two fixed prefixes.
				if (currentUser.getType() == 1 && !currentuser.startsWith(decode("")) && !currentuser.startsWith(decode("")))
					query1 = query1 + decode("") + decode("") + objectId + decode("");
			}
			else
				query1 = null;
			
			pendingEdit = false;
		}
		else
		{
			// The session's batched flag picks one of two text variants for each fragment of the
			// name-based query.
			boolean batched = accessor.getSession().getBooleanProperty(decode(""));
			
			String query = decode("");
			if (batched)
				query = query + decode("");
			else
				query = query + decode("");
			
			query = query + decode("") + object.getName() + decode("");
			query = query + decode("");
			
			if (batched)
				query = query + decode("");
			else
				query = query + decode("");
			
			query1 = query + decode("") + object.getName() + decode("");
			
			// The same two prefixes as above suppress the additional clauses.
			if (!currentuser.startsWith(decode("")) && !currentuser.startsWith(decode("")))
			{
				query1 = query1 + decode("");
				if (batched)
					query1 = query1 + decode("");
				else
					query1 = query1 + decode("");
				query1 = query1 + decode("") + object.getName() + decode("");
			}
			
			// Types 5 and 6 each get one more clause of their own, under the same user-prefix
			// condition.
			if (object.getType() == 5)
			{
				if (!currentuser.startsWith(decode("")) && !currentuser.startsWith(decode("")))
				{
					query1 = query1 + decode("");
					if (batched)
						query1 = query1 + decode("");
					else
						query1 = query1 + decode("");
					query1 = query1 + decode("") + object.getName() + decode("");
				}
			}
			else if (object.getType() == 6)
			{
				if (!currentuser.startsWith(decode("")) && !currentuser.startsWith(decode("")))
				{
					query1 = query1 + decode("");
					if (batched)
						query1 = query1 + decode("");
					else
						query1 = query1 + decode("");
					query1 = query1 + decode("") + object.getName() + decode("");
				}
			}
			
			// Name-based loads relabel the first column and set pendingEdit, so fetchRows builds
			// grantee-side nodes.
			titles[0] = decode("");
			pendingEdit = true;
		}
		
		// A null query means no usable object ID was found; the lists were already cleared at the
		// start of load.
		if (query1 == null)
			return;
		
		if (!"".equals(query1))
		{
			try
			{
				if (accessor != null)
				{
					// accessible is computed twice, around the query. The first call uses the
					// session's user name and the second the accessor's, and the second result is
					// the one kept.
					accessible = hasRole(accessor.getSession().getUserName(), accessor);
					
					// The result set is stored in a field because fetchRows reads it from there;
					// nothing is fetched when the accessor returns null.
					resultSet = accessor.executeResults(query1);
					if (resultSet != null)
						fetchRows();
					
					accessible = hasRole(accessor.getUserName(), accessor);
				}
			}
			catch (SQLException EX)
			{
				// The message and vendor code are kept for callers, and a dialog naming the object
				// is shown; entries keep whatever fetchRows had already added.
				errorMessage = EX.getMessage();
				errorCode = EX.getErrorCode();
				EX.printStackTrace();
				
				JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decode("") + object.getName() + decode("") + errorMessage, StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Converts every row of resultSet into PermissionItem entries, groups and sorts them, then
	 * makes the view a copy of all entries.
	 */
	protected void fetchRows()
	{
		String flagColumn = null;
		
		// New Vectors are created instead of clearing the old ones, so a model that copyTo linked
		// earlier keeps the old lists.
		entries = new Vector(50, 10);
		rows = new Vector(50, 10);
		
		try
		{
			// Fixed column layout: 1 is the comment, 2 the value, 3 the flag string, 4 the kind, 5
			// the name, 6 the detail, 7 the object ID, 8 the column name and 9 the position. An
			// optional tenth column is also read.
			while (nextRow(accessor, resultSet))
			{
				// Columns 1, 2, 3, 5 and 6 must not be null, since they are trimmed directly. Kind
				// and column name are the only text columns checked for null.
				String comment = resultSet.getString(1).trim();
				String value = resultSet.getString(2).trim();
				String flags = resultSet.getString(3).trim();
				
				// pad the flag string up to eight positions
				if (flags.length() < 8)
				{
					int missing = 8 - flags.length();
					for (int i = 0; i < missing; i++)
						flags = flags + "";
				}
				
				String kind = resultSet.getString(4);
				kind = (kind == null) ? "" : kind.trim();
				
				String name = resultSet.getString(5).trim();
				String detail = resultSet.getString(6).trim();
				int objectId = resultSet.getInt(7);
				String column = resultSet.getString(8);
				int position = resultSet.getInt(9);
				
				// flagColumn is declared outside the loop, so once a row sets it, later rows keep
				// that value.
				if (resultSet.getMetaData().getColumnCount() > 9)
					flagColumn = resultSet.getString(10);
				
				String columnName = (column != null) ? column.trim() : "";
				
				// When the name is empty, the value column stands in as the node name.
				if (name.equals(""))
					name = value;
				
				// In pendingEdit mode the kind selects a PermissionObject of type 2, 1, 4 or 12,
				// or a DatabaseObjectNode or PermissionNode, and later matches overwrite earlier
				// ones. Outside pendingEdit only the DatabaseObjectNode or PermissionNode choice
				// applies.
				if (pendingEdit)
				{
					if (kind.compareTo("") == 0)
					{
						// Type-2 nodes also carry the column name. When the tenth column is
						// present, they get a property chosen by whether that column starts with
						// 'f'.
						currentNode = new PermissionObject(2, objectId, name, detail, accessor);
						currentNode.putProperty(decode(""), columnName);
						
						if (flagColumn != null && flagColumn.length() > 0)
							currentNode.putProperty(decode(""), flagColumn.charAt(0) == 'f' ? decode("") : decode(""));
					}
					
					if (kind.compareTo("") == 0)
						currentNode = new PermissionObject(1, objectId, name, detail, accessor);
					
					if (kind.compareTo("") == 0)
						currentNode = new PermissionObject(4, objectId, name, detail, accessor);
					
					if (kind.compareTo("") == 0 || kind.compareTo("") == 0)
					{
						currentNode = new PermissionObject(12, objectId, name, detail, accessor);
						
						if (kind.compareTo("") == 0)
							currentNode.putProperty(decode(""), new Boolean(true));
					}
					
					if (kind.compareTo("") == 0)
						currentNode = new DatabaseObjectNode(accessor, name);
					else if (kind.compareTo("") == 0 || kind.compareTo("") == 0 || kind.compareTo("") == 0)
						currentNode = new PermissionNode(accessor, name, kind);
				}
				else if (kind.compareTo("") == 0)
					currentNode = new DatabaseObjectNode(accessor, name);
				else
					currentNode = new PermissionNode(accessor, name, kind);
				
				// Each position of the flag string controls one privilege. A case-insensitive
				// match creates an item, and enabled records whether the match also holds in exact
				// case. Positions 0 to 7 are read, so the flag string needs at least eight
				// characters. This first case creates a single item and skips every other check
				// for the row.
				if (kind.compareTo("") == 0 || flags.substring(0, 1).equalsIgnoreCase(""))
				{
					PermissionItem rItem = new PermissionItem();
					rItem.databaseObject = currentNode;
					rItem.position = position;
					rItem.label = decode("");
					rItem.comment = comment;
					rItem.value = value;
					rItem.enabled = flags.substring(0, 1).equals("");
					entries.addElement(rItem);
					continue;
				}
				
				// For four kinds, position 1 matching either of two characters creates one kind
				// -13 membership item and ends the row.
				if ((kind.equalsIgnoreCase("") || kind.equalsIgnoreCase("") || kind.equalsIgnoreCase("") || kind.equalsIgnoreCase(""))
						&& (flags.substring(1, 2).equalsIgnoreCase("") || flags.substring(1, 2).equalsIgnoreCase("")))
				{
					PermissionItem rItem = new PermissionItem();
					rItem.kind = -13;
					rItem.databaseObject = currentNode;
					rItem.position = position;
					rItem.comment = comment;
					rItem.value = value;
					
					// The label is the row's node name when the loaded object is type 5, and the
					// loaded object's own name otherwise.
					if (databaseObject.getType() == 5)
						rItem.label = currentNode.getName();
					else
						rItem.label = databaseObject.getName();
					
					rItem.enabled = flags.substring(1, 2).equalsIgnoreCase("");
					entries.addElement(rItem);
					continue;
				}
				
				// From here on each flag position can add its own item, so one result row may
				// produce several entries.
				if (flags.substring(0, 1).compareToIgnoreCase("") == 0)
				{
					PermissionItem rItem = new PermissionItem();
					rItem.databaseObject = currentNode;
					rItem.position = position;
					rItem.label = decode("");
					rItem.comment = comment;
					rItem.value = value;
					rItem.enabled = flags.substring(0, 1).compareTo("") == 0;
					entries.addElement(rItem);
				}
				
				// Position 1 becomes a column-level item (kind -12) only when a column name is
				// present; otherwise it keeps the default kind.
				if (flags.substring(1, 2).compareToIgnoreCase("") == 0)
				{
					PermissionItem rItem = new PermissionItem();
					rItem.databaseObject = currentNode;
					rItem.label = decode("");
					rItem.comment = comment;
					rItem.value = value;
					rItem.position = position;
					rItem.enabled = flags.substring(1, 2).compareTo("") == 0;
					
					// The column goes into values, so groupRows can later merge items that differ
					// only by column.
					if (!"".equals(columnName))
					{
						rItem.kind = -12;
						rItem.values.add(columnName);
					}
					entries.addElement(rItem);
				}
				
				// Positions 2 and 3 also give column-level items, but only for rows that have a
				// column name.
				if (flags.substring(2, 3).compareToIgnoreCase("") == 0 && !"".equals(columnName))
				{
					PermissionItem rItem = new PermissionItem();
					rItem.databaseObject = currentNode;
					rItem.label = decode("");
					rItem.comment = comment;
					rItem.value = value;
					rItem.position = position;
					rItem.enabled = flags.substring(2, 3).compareTo("") == 0;
					rItem.kind = -12;
					rItem.position = position;
					rItem.values.add(columnName);
					entries.addElement(rItem);
				}
				
				if (flags.substring(3, 4).compareToIgnoreCase("") == 0 && !"".equals(columnName))
				{
					PermissionItem rItem = new PermissionItem();
					rItem.databaseObject = currentNode;
					rItem.position = position;
					rItem.label = decode("");
					rItem.comment = comment;
					rItem.value = value;
					rItem.enabled = flags.substring(3, 4).compareTo("") == 0;
					rItem.kind = -12;
					rItem.values.add(columnName);
					entries.addElement(rItem);
				}
				
				// Position 3 is tested again against a different pattern, and this check creates
				// an item that has no column.
				if (flags.substring(3, 4).compareToIgnoreCase("") == 0)
				{
					PermissionItem rItem = new PermissionItem();
					rItem.databaseObject = currentNode;
					rItem.position = position;
					rItem.label = decode("");
					rItem.comment = comment;
					rItem.value = value;
					rItem.enabled = flags.substring(3, 4).compareTo("") == 0;
					entries.addElement(rItem);
				}
				
				if (flags.substring(4, 5).compareToIgnoreCase("") == 0)
				{
					PermissionItem rItem = new PermissionItem();
					rItem.databaseObject = currentNode;
					rItem.position = position;
					rItem.label = decode("");
					rItem.comment = comment;
					rItem.value = value;
					rItem.enabled = flags.substring(4, 5).compareTo("") == 0;
					entries.addElement(rItem);
				}
				
				if (flags.substring(5, 6).compareToIgnoreCase("") == 0)
				{
					PermissionItem rItem = new PermissionItem();
					rItem.databaseObject = currentNode;
					rItem.position = position;
					rItem.label = decode("");
					rItem.comment = comment;
					rItem.value = value;
					rItem.enabled = flags.substring(5, 6).compareTo("") == 0;
					entries.addElement(rItem);
				}
				
				if (flags.substring(6, 7).compareToIgnoreCase("") == 0)
				{
					PermissionItem rItem = new PermissionItem();
					rItem.databaseObject = currentNode;
					rItem.label = decode("");
					rItem.position = position;
					rItem.comment = comment;
					rItem.value = value;
					rItem.enabled = flags.substring(6, 7).compareTo("") == 0;
					entries.addElement(rItem);
				}
				
				if (flags.substring(7, 8).compareToIgnoreCase("") == 0)
				{
					PermissionItem rItem = new PermissionItem();
					rItem.databaseObject = currentNode;
					rItem.position = position;
					rItem.label = decode("");
					rItem.comment = comment;
					rItem.value = value;
					rItem.enabled = flags.substring(7, 8).compareTo("") == 0;
					entries.addElement(rItem);
				}
				
				// Only rows whose position 2 matches this pattern go on to load value entries.
				if (flags.substring(2, 3).compareToIgnoreCase("") != 0)
					continue;
				
				// The pendingEdit flag swaps which object supplies the ID and which name is passed
				// as the note.
				if (pendingEdit)
					addValueEntries(currentNode, databaseObject.getName());
				else
					addValueEntries(databaseObject, currentNode.getName());
			}
			
			// The result set is closed before grouping, because addValueEntries opens its own
			// queries during the loop.
			this.resultSet.close();
			entries = groupRows(entries);
			
			// Sorts by the pseudo-column -11, ascending, because groupRows returns entries in hash
			// order.
			PermissionUtils.sortVector(entries, -11, false, true);
			
			// finish copies all entries into rows without any view-mode filter.
			finish();
		}
		catch (SQLException err)
		{
			try
			{
				this.resultSet.close();
			}
			catch (SQLException ignored)
			{
			}
			// On error the partial entries stay, but finish is not called, so rows still holds the
			// empty Vector created above.
			errorMessage = err.getMessage();
		}
	}

	/**
	 * Queries the value rows of an object and adds up to three kind -11 items per result row to
	 * entries.
	 */
	protected void addValueEntries(DatabaseObject root, String note) throws SQLException
	{
		DatabaseObject selected = root;
		
		// A type-12 root is first resolved through a property of databaseObject, not of root.
		// findObjectById(root) is the fallback, and its exceptions are rewrapped so the
		// SQLException handler in fetchRows catches them.
		if (root.getType() == 12)
		{
			selected = (DatabaseObject)databaseObject.getProperty(decode(""));
			
			try
			{
				if (selected == null)
					selected = PermissionUtils.findObjectById(root);
			}
			catch (Exception EX)
			{
				throw new SQLException(EX.getMessage());
			}
		}
		
		// The query uses the resolved object's ID; a non-null note adds a filter on that text.
		String sqlQuery = decode("") + selected.getID() + decode("");
		
		if (note != null)
			sqlQuery = sqlQuery + decode("") + note + "";
		sqlQuery = sqlQuery + decode("");
		
		ResultSet res = accessor.executeResults(sqlQuery);
		
		Vector hash = new Vector(10);
		
		// Column 3 holds the data, 5 the position, 1 the comment and 2 a flag string. The flag
		// string must not be null and must have at least three characters.
		while (nextRow(accessor, res))
		{
			String data = res.getString(3);
			if (data != null)
				data = data.trim();
			
			int rf = res.getInt(5);
			
			String rc = res.getString(1);
			if (rc != null)
				rc = rc.trim();
			
			String rD = res.getString(2);
			
			// Each of the first three flag positions works like the flag checks in fetchRows. The
			// items take the note as their value and the currentNode field as their object.
			if (rD.substring(0, 1).equalsIgnoreCase(""))
			{
				PermissionItem rItem = new PermissionItem();
				rItem.value = note;
				rItem.comment = rc;
				rItem.position = rf;
				rItem.databaseObject = currentNode;
				rItem.label = decode("");
				rItem.enabled = rD.substring(0, 1).equals("");
				rItem.kind = -11;
				rItem.values.add(data);
				hash.add(rItem);
			}
			
			if (rD.substring(1, 2).equalsIgnoreCase(""))
			{
				PermissionItem rItem = new PermissionItem();
				rItem.databaseObject = currentNode;
				rItem.position = rf;
				rItem.value = note;
				rItem.comment = rc;
				rItem.label = decode("");
				rItem.enabled = rD.substring(1, 2).equals("");
				rItem.values.add(data);
				rItem.kind = -11;
				hash.add(rItem);
			}
			
			if (rD.substring(2, 3).equalsIgnoreCase(""))
			{
				PermissionItem rItem = new PermissionItem();
				rItem.databaseObject = currentNode;
				rItem.position = rf;
				rItem.value = note;
				rItem.comment = rc;
				rItem.label = decode("");
				rItem.enabled = rD.substring(2, 3).equals("");
				rItem.values.add(data);
				rItem.kind = -11;
				hash.add(rItem);
			}
		}
		
		// Items are collected first and appended only after the result set is closed, so entries
		// grows only after a complete read.
		res.close();
		
		for (int position = 0; position < hash.size(); position++)
		{
			entries.addElement(hash.elementAt(position));
		}
	}
	
	
	/**
	 * Merges entries in two passes and reuses the input Vector, clearing and refilling it, as the
	 * result.
	 */
	protected Vector groupRows(Vector items)
	{
		HashMap index = new HashMap(items.size());
		
		for (int i = 0; i < items.size(); i++)
		{
			PermissionItem item = (PermissionItem)items.elementAt(i);
			
			// First pass key: comment, object, value, label, enabled flag and kind. A duplicate
			// adds its first value to the first item seen and is then dropped. For example, two
			// kind -12 items for columns a and b become one item with values [a, b].
			PermissionItem matchingItem = (PermissionItem)index.get(item.comment + "" + item.databaseObject + "" + item.value + "" +
				item.label + "" + item.enabled + "" + item.kind);
			
			if (matchingItem == null)
			{
				index.put(item.comment + "" + item.databaseObject + "" + item.value + "" +
					item.label + "" + item.enabled + "" + item.kind, item);
			}
			else if (item.values.size() > 0)
			{
				matchingItem.values.add(item.values.elementAt(0));
			}
		}
		
		// The merged items are refilled in HashMap iteration order, so order is not kept.
		items.clear();
		
		for (Iterator it = index.values().iterator(); it.hasNext();)
		{
			items.addElement(it.next());
		}
		
		index.clear();
		
		// Second pass key: the label is replaced by the joined values, so items that differ only
		// by label fall into the same PermissionRule.
		for (int i = 0; i < items.size(); i++)
		{
			PermissionItem item = (PermissionItem)items.elementAt(i);
			
			PermissionRule r = (PermissionRule)index.get(item.comment + "" + item.databaseObject + "" + item.value + "" + item.joinValues() + "" + item.enabled + "" + item.kind);
			
			if (r == null)
			{
				r = new PermissionRule();
				r.type = item.kind;
				r.entries.add(item);
				
				index.put(item.comment + "" + item.databaseObject + "" + item.value + "" + item.joinValues() + "" + item.enabled + "" + item.kind, r);
			}
			else
				r.entries.add(item);
		}
		
		items.clear();
		
		for (Iterator it = index.values().iterator(); it.hasNext();)
		{
			PermissionRule rule = (PermissionRule)it.next();
			
			// A valid rule collapses into the single entity toPermissionEntity builds; otherwise
			// its items are put back one by one.
			if (rule.isValid())
			{
				items.addElement(rule.toPermissionEntity());
				continue;
			}
			
			for (int i = 0; i < rule.entries.size(); i++)
			{
				items.add(rule.entries.elementAt(i));
			}
		}
		
		return items;
	}
	
	/**
	 * Edits from the table are discarded, which matches isCellEditable always returning false.
	 */
	public void setValueAt(Object obj, int i, int j)
	{
		return;
	}
	
	/**
	 * Listeners are never stored, so the table gets no change events from this model.
	 */
	public void removeTableModelListener(final TableModelListener l)
	{
	}
	
	public boolean isCellEditable(int r, int c)
	{
		return false;
	}
	
	/**
	 * Rebuilds rows from entries under the current view mode, for example after entries were
	 * changed directly.
	 */
	public void refresh()
	{
		applyViewMode(viewMode);
	}
	
	/**
	 * Only MODE_ALL models change here.
	 */
	public void adjustMode()
	{
		if (mode != MODE_ALL)
			return;

		// A type-6 object switches to MODE_ROLE, which shows type-5 nodes. Any other object
		// switches to MODE_USER, which shows type-6 nodes.
		if (databaseObject.getType() == 6)
			applyViewMode(MODE_ROLE);
		else
			applyViewMode(MODE_USER);

		refreshed = true;
	}
	
	public int getMode()
	{
		return mode;
	}
	
	/**
	 * Reads row r of the view.
	 */
	public Object getValueAt(int r, int c)
	{
		try
		{
			PermissionItem e = (PermissionItem)rows.elementAt(r);

			// Columns: 0 is the node, 3 (or 1 in MODE_ALL) the enabled flag as a Boolean, 1 the
			// label, 2 the comment, 4 the joined values with a prefix chosen by kind, and any
			// other column the value. For example, MODE_ALL column 1 returns Boolean.TRUE for an
			// enabled item.
			if (c == 0)
				return e.databaseObject;
			else if (c == 3 || mode == MODE_ALL && c == 1)
			{
				if (e.enabled)
					return Boolean.TRUE;
				else
					return Boolean.FALSE;
			}
			else if (c == 1)
				return e.label;
			else if (c == 4)
			{
				if (e.kind == -11)
				{
					return decode("") + e.joinValues();
				}
				else if (e.kind == -12)
				{
					return decode("") + e.joinValues();
				}
				else
					return "";
			}
			else if (c == 2)
				return e.comment;
			else
				return e.value;
		}
		catch (Exception E)
		{
			// Any failure, such as a row index past the end, shows as an empty cell instead of an
			// exception.
			return "";
		}
	}
	
	public int getRowCount()
	{
		return rows.size();
	}
	
	/**
	 * Returns the header for column col.
	 */
	public String getColumnName(int col)
	{
		// In MODE_ALL the first header depends on whether the object is type 5 or 6, and the
		// second header reuses titles[3].
		if (mode == MODE_ALL)
		{
			if (col == 0 && databaseObject.getType() == 5)
				return decode("");
			else if (col == 0 && databaseObject.getType() == 6)
				return decode("");
			else if (col == 1)
				return titles[3];
		}
		
		// Columns past the five titles get an empty header; a negative index still throws.
		if (col > 4)
			return "";
		
		return titles[col];
	}
	
	public int getColumnCount()
	{
		// MODE_ALL shows only the node and enabled columns; every other mode shows all five.
		return mode == MODE_ALL ? 2 : 5;
	}
	
	/**
	 * Column 0 and the enabled column have their own classes; every other column shares a default
	 * class, each resolved through classFor on first use.
	 */
	public Class getColumnClass(int c)
	{
		if (c == 0)
			return firstColumnClass == null ? (firstColumnClass = classFor(decode(""))) : firstColumnClass;
		else if (mode == MODE_ALL && c == 1)
			return booleanClass == null ? (booleanClass = classFor(decode(""))) : booleanClass;
		else if (c == 3)
			return booleanClass == null ? (booleanClass = classFor(decode(""))) : booleanClass;
		else
			return defaultColumnClass == null ? (defaultColumnClass = classFor(decode(""))) : defaultColumnClass;
	}
	
	public void addTableModelListener(final TableModelListener l)
	{
	}

	public int getViewMode()
	{
		return viewMode;
	}
	
	/**
	 * Rebuilds rows from entries, always skipping hidden items (containerType 1). The parameter
	 * hides the mode field.
	 */
	public void applyViewMode(final int mode)
	{
		rows.clear();
		viewMode = mode;

		for (int w = 0; w < entries.size(); )
		{
			PermissionItem e = (PermissionItem)entries.elementAt(w);
			w++;
			
			// hidden entries are not shown
			if (e.containerType == 1)
				continue;
			
			// Modes 1 to 6 keep only entries whose node type matches that mode. For example, mode
			// 2 keeps type-1 nodes and mode 6 keeps type-12 nodes.
			DatabaseObject node = e.databaseObject;
			
			if (node.getType() == 2 && mode == 1)
				rows.addElement(e);
			if (node.getType() == 1 && mode == 2)
				rows.addElement(e);
			if (node.getType() == 4 && mode == 5)
				rows.addElement(e);
			if (node.getType() == 12 && mode == 6)
				rows.addElement(e);
			if (node.getType() == 6 && mode == 4)
				rows.addElement(e);
			if (node.getType() == 5 && mode == 3)
				rows.addElement(e);
			
			// Any mode other than -1 stops here, so unknown modes such as 0 leave the view empty.
			if (mode != -1)
				continue;
			
			// In pendingEdit models the unfiltered view leaves out type-6 and type-5 nodes.
			if (pendingEdit)
			{
				if (node.getType() != 6 && node.getType() != 5)
					rows.addElement(e);
				continue;
			}
			
			rows.addElement(e);
		}
		
		// The last chosen sort is applied again, keeping its direction.
		if (sortColumn > -1)
			PermissionUtils.sortVector(rows, sortColumn, false, sortAscending);
	}
	
	/**
	 * Lets fetchRows run on another thread; it relies on the accessor and resultSet fields that
	 * load sets.
	 */
	public void run()
	{
		fetchRows();
	}
	
	/**
	 * Adds a new visible item whose label is set through setLabel, then rebuilds the view.
	 */
	public void addEntry(DatabaseObject node, final String value, final String comment, final boolean enabled)
	{
		PermissionItem entry = new PermissionItem();
		entry.databaseObject = node;
		entry.setLabel(value);
		entry.comment = comment;
		entry.enabled = enabled;

		entries.addElement(entry);

		this.applyViewMode(viewMode);
	}

	/**
	 * row indexes the view, not entries.
	 */
	public void hideRow(final int row)
	{
		PermissionItem e = (PermissionItem)rows.elementAt(row);
		
		// A plain item leaves the view only; it stays in entries and returns on the next
		// applyViewMode.
		if (e.containerType == 0)
		{
			rows.remove(e);
			return;
		}
		
		// A containerType 2 item becomes hidden (1), so applyViewMode leaves it out and
		// describeEntries lists it in its first pass. Other container types are left as they are.
		if (e.containerType == 2)
			e.containerType = 1;
	}

	/**
	 * Looks the item up in the view by equals and hides it; an item not shown changes nothing.
	 */
	public void removeEntry(PermissionItem item)
	{
		int index = indexOf(item);
		if (index > -1)
			hideRow(index);
	}
	
	/**
	 * Clicking the same column flips the direction, and a new column starts ascending. For
	 * example, 2, 2, 1 gives ascending, then descending, then ascending by 1.
	 */
	public void sortByColumn(int column)
	{
		if (column == sortColumn)
			sortAscending = !sortAscending;
		else
			sortAscending = true;
		sortColumn = column;
		
		PermissionUtils.sortVector(rows, column, false, sortAscending);
	}
	
	public int getSortColumn()
	{
		return sortColumn;
	}
	
	public String[] getTitles()
	{
		return titles;
	}
	
	/** All visible entries that belong to the database object of the given row. */
	public Vector getRowItems(int row)
	{
		// The row's node is taken from the view, but the search covers all entries, so matches
		// filtered out of the view are included.
		DatabaseObject node = entryAt(row).databaseObject;
		Vector items = new Vector();
		for (int i = 0; i < entries.size(); i++)
		{
			PermissionItem e = (PermissionItem)entries.elementAt(i);
			if (e.containerType != 1 && node.equals(e.databaseObject))
				items.addElement(e);
		}
		return items;
	}
	
	/**
	 * Replaces the view with a shallow copy of every entry, dropping any view-mode filter.
	 */
	protected void finish()
	{
		this.rows.clear();
		this.rows = (Vector)entries.clone();
	}

	/**
	 * Returns the first view position whose item equals the argument, or -1.
	 */
	public int indexOf(PermissionItem item)
	{
		for (int i = 0; i < rows.size(); i++)
		{
			PermissionItem p = (PermissionItem)rows.elementAt(i);
			
			if (p.equals(item))
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Adds the item to entries and then rebuilds the view under the current mode.
	 */
	public void addRow(PermissionItem item)
	{
		entries.addElement(item);
		applyViewMode(viewMode);
	}

	public void removeEntries(Vector projectRows)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			if (projectRows.equals(entries.elementAt(i)))
				entries.removeElementAt(i);
		}
		
		applyViewMode(viewMode);
	}

	/**
	 * Indexes the view; an index out of range throws ArrayIndexOutOfBoundsException.
	 */
	public PermissionItem entryAt(int i)
	{
		return (PermissionItem)rows.elementAt(i);
	}
	
	/**
	 * Returns lines in two passes. The first covers hidden items, written with describeEntryFull.
	 * The second covers visible items, written with describeEntry and given a fixed suffix. A null
	 * array gives an empty result.
	 */
	public String[] describeEntries(final PermissionItem[] items)
	{
		if (items == null)
			return new String[0];
		
		Vector result = new Vector(30);

		// The connected user is read through the object's own accessor and is the starting owner
		// context.
		String currentUser = databaseObject.getAccessor().getSession().getUserName();
		String currentString = "";
		String currentOwner = currentUser;
		
		boolean hasOwner = false;
		
		// entries marked as hidden
		for (int itemcount = 0; itemcount < items.length; itemcount++)
		{
			PermissionItem item = items[itemcount];
			DatabaseObject obj = item.databaseObject;
			
			// The first pass handles only hidden items.
			if (item.containerType != 1)
				continue;
			
			if (item.kind == -13)
			{
				if (databaseObject.getType() == 5)
					currentString = describeEntryFull(item, obj, databaseObject);
				else if (databaseObject.getType() == 6)
					currentString = describeEntryFull(item, databaseObject, obj);
			}
			else if (pendingEdit)
				currentString = describeEntryFull(item, obj, databaseObject);
			else
				currentString = describeEntryFull(item, databaseObject, obj);
			
			// An item comment that differs from the current context adds a switch line, and a
			// switch back is added first when the context is not the user. Example with user U and
			// comments A, A, B: switch to A, item, item, switch to U, switch to B, item, then the
			// final switch to U.
			if (accessible && !currentOwner.equals(item.comment) && !"".equals(item.comment))
			{
				if (!"".equals(currentOwner) && !currentUser.equals(currentOwner))
					result.add(decode("") + currentUser + decode(""));
				
				result.add(decode("") + item.comment + decode(""));
				currentOwner = item.comment;
				hasOwner = true;
			}
			
			result.add(currentString);
		}
		
		// The context is returned to the connected user at the end when the last switch left it
		// elsewhere.
		if (result.size() > 0 && hasOwner && accessible && !currentOwner.equals(currentUser) && !"".equals(currentOwner))
			result.add(decode("") + currentUser + decode(""));
		
		// remaining entries
		for (int itemcount = 0; itemcount < items.length; itemcount++)
		{
			PermissionItem item = items[itemcount];
			DatabaseObject obj = item.databaseObject;
			
			if (item.containerType == 1)
				continue;
			
			// Kind -13 items pick the argument order from the loaded object's type; other items
			// pick it from pendingEdit.
			if (item.kind == -13)
			{
				if (databaseObject.getType() == 5)
					currentString = describeEntry(item, obj, databaseObject, false);
				else if (databaseObject.getType() == 6)
					currentString = describeEntry(item, databaseObject, obj, false);
			}
			else if (pendingEdit)
				currentString = describeEntry(item, obj, databaseObject, false);
			else
				currentString = describeEntry(item, databaseObject, obj, false);
			
			currentString = currentString + decode("");
			result.add(currentString);
		}
		
		return (String[])result.toArray(new String[0]);
	}
	
	/**
	 * Builds statement lines for the visible items in entries, ignoring the current view filter.
	 * Framing lines are then added around them.
	 */
	public String[] getStatements(String path)
	{
		boolean validPath = isValidPath(path);
		DatabaseSession session = this.accessor.getSession();
		boolean useTypePrefix = session.getBooleanProperty(decode(""));
		boolean omitHeaderForDatabase = session.getBooleanProperty(this.accessor.getDatabase() + decode(""));
		// When the connected user is not the object's owner and accessible is true, the statements
		// are wrapped in a switch to the owner and a switch back.
		boolean asOwner = !this.accessor.getUserName().equals(databaseObject.getOwner()) && isAccessible();
		boolean omitHeader = false;
		String typePrefix = "";
		
		// For type-2 objects, when the session flag is set, a type prefix from an object property
		// is used, with a default when the property is missing.
		if (databaseObject.getType() == 2 && useTypePrefix)
		{
			String property = (String)databaseObject.getProperty(decode(""));
			if (property == null)
				property = decode("");
			typePrefix = property.toLowerCase() + " ";
		}
		
		Vector items = this.entries;
		Vector result = new Vector(30);
		
		if (items == null)
			return null;
		
		String objectName = PermissionUtils.getQualifiedName(databaseObject);
		
		// An invalid path strips the name's qualifier. A valid path adds the owner when the name
		// has none.
		if (!validPath)
		{
			if (objectName.indexOf("") > -1)
				objectName = objectName.substring(objectName.indexOf("") + 1);
		}
		else if (objectName.indexOf("") < 0)
			objectName = "" + databaseObject.getOwner() + decode("") + objectName;
		
		String statement = "";
		
		for (int i = 0, size = items.size(); i < size; i++)
		{
			PermissionItem item = (PermissionItem)items.elementAt(i);
			// This overwrites the shared currentNode field as a side effect.
			currentNode = item.databaseObject;
			
			if (item.containerType == 1)
				continue;
			
			if (item.kind == -10)
			{
				statement = decode("") + item.label.toLowerCase() + decode("") + typePrefix + objectName + decode("") + item.value + "";
				
				// A particular kind -10 label and value pair turns off the header line.
				if (item.label.toLowerCase().equals(decode("")) && item.value.toLowerCase().equals(decode("")))
					omitHeader = true;
			}
			else if (item.kind == -11)
				statement = decode("") + item.label.toLowerCase() + item.joinValues() + decode("") + objectName + decode("") + item.value + "";
			else if (item.kind == -12)
				statement = decode("") + item.label.toLowerCase() + decode("") + objectName + item.joinValues() + decode("") + item.value + "";
			
			if (item.enabled)
				statement = statement + decode("");
			statement = statement + decode("");
			result.add(statement);
		}
		
		// With the per-database flag set and no statements, nothing is returned, not even the
		// owner switch.
		if (omitHeaderForDatabase && result.size() == 0)
			return new String[0];
		
		// For example, owner mode with a header and two items gives: switch to owner, header,
		// statement 1, statement 2, switch back.
		if (asOwner)
		{
			result.insertElementAt(decode("") + databaseObject.getOwner() + decode(""), 0);
			result.add(decode("") + this.accessor.getUserName() + decode(""));
		}
		
		if (!omitHeaderForDatabase && !omitHeader)
		{
			String header;
			if (databaseObject.getType() == 2)
				header = decode("") + typePrefix + " " + objectName + decode("");
			else
				header = decode("") + objectName + decode("");
			
			// In owner mode the header goes after the switch line.
			if (asOwner)
				result.insertElementAt(header, 1);
			else
				result.insertElementAt(header, 0);
		}
		
		return (String[])result.toArray(new String[0]);
	}
	
	/**
	 * Like the second pass of describeEntries, but over all visible entries and always with
	 * comments.
	 */
	public String[] getEntries()
	{
		Vector entries = this.entries;
		Vector result = new Vector(30);
		
		if (entries == null)
			return null;
		
		String eval = "";
		
		for (int index = 0, length = entries.size(); index < length; index++)
		{
			PermissionItem item = (PermissionItem)entries.elementAt(index);
			DatabaseObject current = item.databaseObject;
			
			if (item.containerType == 1)
				continue;
			
			if (item.kind == -13)
			{
				if (databaseObject.getType() == 5)
					eval = describeEntry(item, current, databaseObject, true);
				else if (databaseObject.getType() == 6)
					eval = describeEntry(item, databaseObject, current, true);
			}
			else if (pendingEdit)
				eval = describeEntry(item, current, databaseObject, true);
			else
				eval = describeEntry(item, databaseObject, current, true);
			
			eval = eval + decode("");
			result.add(eval);
		}
		
		return (String[])result.toArray(new String[0]);
	}
	
	/**
	 * Runs a query with the user name appended and keeps column 1 of the last row only. The result
	 * is whether that value matches a fixed role name, ignoring case.
	 */
	public static boolean hasRole(String user, DatabaseAccessor accessor) throws SQLException
	{
		ResultSet roles = accessor.executeResults(decode("") + user + "");
		String role = "";
		
		while (roles.next())
			role = roles.getString(1);
		roles.close();
		
		return role.equalsIgnoreCase("");
	}

	/**
	 * Writes one item as text chosen by kind. Kind -10 gets the optional type prefix, -11 puts the
	 * values after the label, -12 puts them after the object name, and -13 links object to other.
	 * Any other kind gives only the suffixes.
	 */
	protected String describeEntry(final PermissionItem entry, final DatabaseObject object,
		final DatabaseObject other, final boolean withComment)
	{
		String text = "";
		String label = PermissionUtils.getQualifiedName(object);
		boolean useTypePrefix = accessor.getSession().getBooleanProperty(decode(""));
		String typePrefix = "";

		if (object.getType() == 2 && useTypePrefix)
		{
			String property = (String)object.getProperty(decode(""));
			if (property == null)
				property = decode("");
			typePrefix = property.toLowerCase() + " ";
		}

		if (entry.kind == -10)
			text = decode("") + entry.label.toLowerCase() + decode("") + typePrefix + label + decode("") + entry.value + "";
		else if (entry.kind == -11)
			text = decode("") + entry.label.toLowerCase() + entry.joinValues() + decode("") + label + decode("") + entry.value + "";
		else if (entry.kind == -12)
			text = decode("") + entry.label.toLowerCase() + decode("") + label + entry.joinValues() + decode("") + entry.value + "";
		else if (entry.kind == -13)
			text = decode("") + object.getName() + decode("") + other.getName() + "";

		if (entry.enabled)
			text = text + decode("");

		// The comment is appended only when the user is accessible or withComment is set, and only
		// when it is not empty.
		if (!isAccessible() && !withComment)
			return text;

		if (!"".equals(entry.comment))
			text = text + decode("") + entry.comment + "";
		return text;
	}

	/**
	 * Variant used for hidden items. It neither adds the enabled suffix nor appends the comment.
	 */
	protected String describeEntryFull(PermissionItem entry, DatabaseObject object,
		DatabaseObject other)
	{
		String text = "";
		String label = PermissionUtils.getQualifiedName(object);
		boolean useTypePrefix = object.getAccessor().getSession().getBooleanProperty(decode(""));
		String typePrefix = "";

		if (object.getType() == 2 && useTypePrefix)
		{
			String property = (String)object.getProperty(decode(""));
			if (property == null)
				property = decode("");
			typePrefix = property.toLowerCase() + " ";
		}

		if (entry.kind == -10)
		{
			text = decode("") + entry.label.toLowerCase() + decode("") + typePrefix + label + decode("") + entry.value + "";
			// Kind -10 gets an extra suffix only when the item is modified and its node is not
			// type 2.
			if (!entry.modified || entry.databaseObject.getType() == 2)
				return text;
			text = text + decode("");
			return text;
		}

		if (entry.kind == -11)
		{
			text = decode("") + entry.label.toLowerCase() + decode("") + typePrefix + label + decode("") + entry.value + "";
			return text;
		}

		if (entry.kind == -12)
		{
			text = decode("") + entry.label.toLowerCase() + decode("") + label + entry.joinValues() + decode("") + entry.value + "";
			return text;
		}

		if (entry.kind == -13)
			text = decode("") + object.getName() + decode("") + other.getName() + "";
		return text;
	}

	/**
	 * Scans path with Lexer. It is valid only when it starts with token 256, optionally followed
	 * by 259, then one of 257, 258, 266 or 267.
	 */
	protected boolean isValidPath(String path)
	{
		Lexer lexer = new Lexer();
		lexer.setInput(path);
		int token = lexer.nextToken();

		if (token != 256)
			return false;

		token = lexer.nextToken();
		if (token == 259)
			token = lexer.nextToken();

		switch (token)
		{
			case 257:
			case 258:
			case 266:
			case 267:
				boolean firstWord = true;
				// After that, tokens of 255 or less are skipped until the first larger token.
				// Token 46 returns true, and token 40, the end of input, or a second larger token
				// returns false.
				while ((token = lexer.nextToken()) != 0)
				{
					if (token == 40)
						break;
					if (token == 46)
						return true;
					if (!firstWord)
						break;
					if (token <= 255)
						continue;
					firstWord = false;
				}
				return false;
			default:
				return false;
		}
	}

	/**
	 * An empty name maps to Object. An unknown class is rethrown as the unchecked
	 * NoClassDefFoundError with the same message.
	 */
	static Class classFor(String className)
	{
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Transforms each character on its own, so the output has the same length as the input.
	 */
	private static String decode(String data)
	{
		char[] buf = data.toCharArray();
		final int len = buf.length;
		int i = 0;
		
		// the first character is always transformed
		while (i < len)
		{
			final char c = buf[i];
			char key;

			// The key cycles with the index modulo 5, so characters five positions apart use the
			// same key.
			switch(i % 5)
			{
				case 0: key = '+';break;
				case 1: key = '\036';break;
				case 2: key = 'f';break;
				case 3: key = '<';break;
				default: key = 's';
			}

			// XOR with the same key is its own inverse, so applying decode twice returns the
			// input.
			buf[i] = (char)(c ^ key);
			i++;
		}
		
		return new String(buf);
	}
}
