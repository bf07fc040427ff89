/*
 * Loads the permission entries of one database object through a DatabaseAccessor and turns query
 * rows into PermissionItem objects kept in the inherited entries vector. load reads the object's
 * version-control id, builds a query chosen by the object's type, runs it with a session property
 * set to FALSE, restores it to TRUE, and hands the result set to buildTree. buildTree makes a node
 * for each row in currentNode, turns the characters of the row's flag column into items, and for
 * some rows calls loadEntries, which runs its own query and appends more items. When all rows are
 * read, the entries are grouped, sorted and passed to finish. createGroup turns a type 12 object
 * into a PermissionObject, which load caches in a property of that object.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;
import com.alvino.permission.nodes.DatabaseObjectNode;
import com.alvino.permission.nodes.PermissionNode;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Works on state inherited from Settings (entries, accessor, databaseObject, resultSet,
 * pendingEdit, currentNode, titles, errorMessage, errorCode), so load must run before buildTree or
 * loadEntries can use those fields.
 */
public class PermissionLoader extends Settings {

	/**
	 * Stays -1 until load reads it from the object; every query built in this class puts it next
	 * to the object id or name.
	 */
	int versionControlId = -1;

public PermissionLoader() {
  super();
}

public PermissionLoader(int nodeType) {
  super(nodeType);
}

public void load(DatabaseAccessor accessor, DatabaseObject databaseObject) {

	try {
		// The cast goes through Object; if the object is not a VCDatabaseObject, or is null, the
		// exception is caught and load returns before touching accessor, databaseObject or
		// entries.
		versionControlId = ((VCDatabaseObject)(Object)databaseObject).getVersionControlId();
	}
	catch (Exception e1) {
		return;
	}
	// The fields are stored before any query runs, because buildTree and loadEntries read them
	// rather than taking parameters.
	this.accessor = accessor;
	this.databaseObject = databaseObject;
	entries.clear();
	String sql = null;
	// The session property is read once; later only its prefix is tested with startsWith to decide
	// whether extra query parts are appended, and a default is used when it is missing.
	String extSQL = (String)accessor.getSession().getProperty(decodeString(""));
	if (extSQL == null)
		extSQL = decodeString("");
	// For type 2 the query needs only the object's ID and the version id, and pendingEdit is false
	// so buildTree picks between the two node classes only.
	if(databaseObject.getType() == 2) {
		sql = decodeString("") + databaseObject.getID() + decodeString("") + versionControlId;
		pendingEdit = false;
	}
	else if (databaseObject.getType() == 1 || databaseObject.getType() == 4 || databaseObject.getType() == 12) {
		DatabaseObject dbo = databaseObject;
		// For type 12 the group object is looked up in the object's property; only on the first
		// load is createGroup called and its result stored, so later loads reuse it. Any failure
		// is saved in errorMessage and shown in a dialog.
		if (databaseObject.getType() == 12) {
			try {
				dbo = (DatabaseObject) databaseObject.getProperty(decodeString(""));
				if (dbo == null) {
					// not cached yet, so look it up and cache it on the object
					dbo = createGroup(databaseObject,versionControlId);
				 	databaseObject.putProperty(decodeString(""), dbo);
				}
			}
			catch (Exception e) {
				errorMessage = e.getMessage();
				JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decodeString("") + databaseObject.getName() + decodeString("") + errorMessage, StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			} // catch
		} // if

		// An ID below 1 is looked up through the accessor; for example, getID returning 0 leads to
		// accessor.getObjectId, and if that also gives 0 or less, sql is set to null and load
		// returns without querying.
		int dboId = dbo.getID();
		if (dboId < 1)
			dboId = accessor.getObjectId(dbo);
		if (dboId > 0) {
			sql = decodeString("") + dboId + decodeString("") + versionControlId;
			// Only when the resolved object is type 1 can a second query part with the same id and
			// version be appended, and then only when extSQL starts with neither tested prefix.
			if (dbo.getType() == 1) {
				if (extSQL.startsWith(decodeString(""))) {
					pendingEdit = false;
				}
				else if (extSQL.startsWith(decodeString(""))) {
					pendingEdit = false;
				} // if
				else {
					sql = sql + decodeString("");
					sql = sql + decodeString("") + dboId + decodeString("") + versionControlId;
					pendingEdit = false;
				} // if
			} // if
			else {
				pendingEdit = false;
			} // if
		} // if
		else {
			sql = null;
			pendingEdit = false;
		} // if
	} // if
	else {
		// Every other type builds its query from the object's name in several parts; for each part
		// the session boolean picks one of two fragments. Types 5 and 6 each add one more part
		// under the same extSQL test.
		sql = decodeString("");
		boolean accessToActiveSecurity = accessor.getSession().getBooleanProperty(decodeString(""));
		if (accessToActiveSecurity)
			sql = sql + decodeString("");
		else
			sql = sql + decodeString("");
		sql = sql + decodeString("") + databaseObject.getName() + decodeString("") + versionControlId;
		if (accessToActiveSecurity) {
			sql = sql + decodeString("");
		} // if
		sql = sql + decodeString("");
		if (accessToActiveSecurity)
			sql = sql + decodeString("");
		else
			sql = sql + decodeString("");

		sql = sql + decodeString("") + databaseObject.getName() + decodeString("") + versionControlId;
		if (!extSQL.startsWith(decodeString("")) && !extSQL.startsWith(decodeString(""))) {
			sql = sql + decodeString("");
			if (accessToActiveSecurity)
				sql = sql + decodeString("");
			else
				sql = sql + decodeString("");

			sql = sql + decodeString("") + databaseObject.getName() + decodeString("") + versionControlId;
		} // if
		if (databaseObject.getType() == 5) {
			if (!extSQL.startsWith(decodeString("")) && !extSQL.startsWith(decodeString(""))) {
				sql = sql + decodeString("");
				if (accessToActiveSecurity)
					sql = sql + decodeString("");
				else
					sql = sql + decodeString("");

				sql = sql + decodeString("") + databaseObject.getName() + decodeString("") + versionControlId;
			} // if
		} // if
		else if (databaseObject.getType() == 6) {
			if (!extSQL.startsWith(decodeString("")) && !extSQL.startsWith(decodeString(""))) {
				sql = sql + decodeString("");
				if (accessToActiveSecurity)
					sql = sql + decodeString("");
				else
					sql = sql + decodeString("");

				sql = sql + decodeString("") + databaseObject.getName() + decodeString("") + versionControlId;
			} // if
		} // if
		titles[0] = decodeString("");
		// pendingEdit true makes buildTree choose the node class by the row's description column.
		pendingEdit = true;
	} // if
	// A null query, for example an unresolved id, leaves entries cleared and runs nothing.
	if (sql == null) {
		return;
	} // if

	if (!"".equals(sql)) {
		// The session flag is switched off while the result set is read and restored afterwards.
		try {
			if (accessor != null) {
				accessor.getSession().setProperty(decodeString(""), Boolean.FALSE);
				resultSet = accessor.executeResults(sql);
				if (resultSet != null)
					buildTree();
			} // if
		} // try
		catch (SQLException sqle) {
			errorMessage = sqle.getMessage();
			errorCode = sqle.getErrorCode();
			sqle.printStackTrace();
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decodeString("") + databaseObject.getName() + decodeString("") + errorMessage, StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
		} // catch
		finally {
			// The finally block restores the property even when executeResults throws an
			// SQLException, after its code and message are stored and a dialog is shown.
			accessor.getSession().setProperty(decodeString(""), Boolean.TRUE);
		} // finally
	} // if
}

/**
 * Appends items for one node, using the currentNode that buildTree set for the row being
 * processed, so it must be called only after that node is created.
 */
protected void loadEntries(DatabaseObject dbo, String permission) throws SQLException {

	DatabaseObject dbo2 = dbo;
	// A type 12 object is swapped for its cached group, or for the object
	// PermissionUtils.findObjectById returns; a lookup failure is rethrown as SQLException so the
	// caller's SQLException handler catches it.
	if (dbo2.getType() == 12) {
		dbo = (DatabaseObject) this.databaseObject.getProperty(decodeString(""));
		try {
			if (dbo == null) {
				dbo = PermissionUtils.findObjectById(dbo2);
			}
		}
		catch (Exception e1) {
			throw new SQLException(e1.getMessage());
		}
	} // if

	String sql = decodeString("") + dbo.getID() + decodeString("") + versionControlId;
	// A non-null permission adds a filter on that text; null queries every row of the object.
	if (permission != null)
		sql = sql + decodeString("") + permission + "";
	sql = sql + decodeString("");

	ResultSet rs = accessor.executeResults(sql);
	int position = 0;
	Vector itemVector = new Vector(10);
	// Columns read per row: 1 comment, 2 permission characters, 3 entry value, 5 position. Each of
	// the first three characters of column 2 is tested on its own and can add one item of kind -11
	// holding the entry value.
	while (nextRow(accessor, rs)) {
		String entryValue = rs.getString(3);
		if (entryValue != null)
			entryValue = entryValue.trim();
		position = rs.getInt(5);
		String comment = rs.getString(1);
		if (comment != null)
			comment = comment.trim();
		String permissions = rs.getString(2);
		if (permissions.substring(0, 1).equalsIgnoreCase("")) {
			PermissionItem permItem = new PermissionItem();
			permItem.value = permission;
			permItem.comment = comment;
			permItem.position = position;
			permItem.databaseObject = currentNode;
			permItem.label = decodeString("");
			permItem.enabled = permissions.substring(0, 1).equals("");
			permItem.kind = -11;
			permItem.values.add(entryValue);
			itemVector.add(permItem);
		} // if
		if (permissions.substring(1, 2).equalsIgnoreCase("")) {
			PermissionItem permItem = new PermissionItem();
			permItem.databaseObject = currentNode;
			permItem.position = position;
			permItem.value = permission;
			permItem.comment = comment;
			permItem.label = decodeString("");
			permItem.enabled = permissions.substring(1, 2).equals("");
			permItem.values.add(entryValue);
			permItem.kind = -11;
			itemVector.add(permItem);
		} // if
		if (permissions.substring(2, 3).equalsIgnoreCase("")) {
			PermissionItem permItem = new PermissionItem();
			permItem.databaseObject = currentNode;
			permItem.position = position;
			permItem.value = permission;
			permItem.comment = comment;
			permItem.label = decodeString("");
			permItem.enabled = permissions.substring(2, 3).equals("");
			permItem.values.add(entryValue);
			permItem.kind = -11;
			itemVector.add(permItem);
		} // if
	} // while
	rs.close();

	// Items are collected in a local vector and copied into entries only after the result set is
	// closed, so an exception inside the loop adds none of this query's items.
	for(int x =0; x < itemVector.size();x++) {
		entries.addElement(itemVector.elementAt(x));
	} // for
}

protected void buildTree() {

	// A fresh vector replaces entries, so items from an earlier load are dropped; loadEntries
	// appends to this same vector while rows are read.
	entries = new Vector(50, 10);
	String previousKey = null;
	String currentKey = null;
	String calculatedKey = null;

	PermissionItem permItem = null;
	int branchCount = 0;
	String permLongDescription = null;

	try {
		// Columns: 1 calculated key, 2 previous key, 3 flag characters, 4 description, 5
		// calculated permission, 6 grant, 7 grantable, 8 object description, 9 object type, which
		// becomes each item's position.
		while (nextRow(accessor, resultSet)) {
			int indivCount = 0;
			int countGrants = 0;
			calculatedKey = resultSet.getString(1).trim();
			previousKey = resultSet.getString(2).trim();
			currentKey = resultSet.getString(3).trim();
			// the flag column is padded to eight characters
			if (currentKey.length() < 8) {
				// Later checks read characters up to index 8, so the key gets the pad appended
				// once per missing character; a key of length 5 gets 3 appends.
				int padding = 8 - currentKey.length();
				for (int x = 0; x < padding; x++)
					currentKey = currentKey + "";
			} // if

			permLongDescription = resultSet.getString(4);
			if (permLongDescription == null)
				permLongDescription = "";
			else
				permLongDescription = permLongDescription.trim();
			String permCalculated = resultSet.getString(5).trim();
			String grant = resultSet.getString(6).trim();
			int grantable = resultSet.getInt(7);
			String objectDescription = resultSet.getString(8);
			int objectType = resultSet.getInt(9);

			if (objectDescription != null)
				objectDescription = objectDescription.trim();
			else
				objectDescription = "";

			// When column 5 matches the tested literal, the previous key from column 2 becomes the
			// node name.
			if (permCalculated.equals(""))
				permCalculated = previousKey;
			// The tests are separate ifs, so a later matching test overwrites an earlier node; the
			// last pair is if/else-if and can replace a PermissionObject with a DatabaseObjectNode
			// or PermissionNode.
			if (pendingEdit) {
				if (permLongDescription.compareTo("") == 0) {
					currentNode = new PermissionObject(2, grantable, permCalculated, grant, accessor);
					currentNode.putProperty(decodeString(""), objectDescription);
				} // if
				if (permLongDescription.compareTo("") == 0) {
					currentNode = new PermissionObject(1, grantable, permCalculated, grant, accessor);
				} // if
				if (permLongDescription.compareTo("") == 0) {
					currentNode = new PermissionObject(1, grantable, permCalculated, grant, accessor);
				} // if
				if (permLongDescription.compareTo("") == 0) {
					currentNode = new PermissionObject(4, grantable, permCalculated, grant, accessor);
				} // if
				if (permLongDescription.compareTo("") == 0 || permLongDescription.compareTo("") == 0) {
					currentNode = new PermissionObject(12, grantable, permCalculated, grant, accessor);
					if (permLongDescription.compareTo("") == 0) {
						currentNode.putProperty(decodeString(""), new Boolean(true));
					} // if
				} // if
				if (permLongDescription.compareTo("") == 0) {
					currentNode = new DatabaseObjectNode(accessor, permCalculated);
				} // if
				else if (permLongDescription.compareTo("") == 0 || permLongDescription.compareTo("") == 0
						|| permLongDescription.compareTo("") == 0) {
					currentNode = new PermissionNode(accessor, permCalculated, permLongDescription);
				} // if
			} // if
			else if (permLongDescription.compareTo("") == 0) {
				currentNode = new DatabaseObjectNode(accessor, permCalculated);
			} // if
			else {
				currentNode = new PermissionNode(accessor, permCalculated, permLongDescription);
			} // if

			// A matching description or first flag character gives one item, and continue skips
			// every other flag check and the loadEntries call for this row.
			if (permLongDescription.compareTo("") == 0 || currentKey.substring(0, 1).equalsIgnoreCase("")) {
				permItem = new PermissionItem();
				permItem.databaseObject = currentNode;
				permItem.position = objectType;
				permItem.label = decodeString("");
				permItem.comment = calculatedKey;
				permItem.value = previousKey;
				permItem.enabled = currentKey.substring(0, 1).equals("");
				entries.addElement(permItem);
				continue;
			} // if
			// This gives one item of kind -13 and ends the row; its label is the node's name when
			// the loaded object is type 5, otherwise the loaded object's name.
			if ((permLongDescription.equalsIgnoreCase("") || permLongDescription.equalsIgnoreCase("")
					|| permLongDescription.equalsIgnoreCase("") || permLongDescription.equalsIgnoreCase(""))
					&& (currentKey.substring(1, 2).equalsIgnoreCase("") || currentKey.substring(1, 2).equalsIgnoreCase(""))) {
				permItem = new PermissionItem();
				permItem.kind = -13;
				permItem.databaseObject = currentNode;
				permItem.position = objectType;
				permItem.comment = calculatedKey;
				permItem.value = previousKey;
				if (databaseObject.getType() == 5)
					permItem.label = currentNode.getName();
				else
					permItem.label = databaseObject.getName();
				permItem.enabled = currentKey.substring(1, 2).equalsIgnoreCase("");
				entries.addElement(permItem);
				continue;
			} // if
			// From here each flag position is tested on its own, and a row can give several items.
			// compareToIgnoreCase selects the position, and compareTo on the same character
			// decides enabled, so two characters differing only in case give items with opposite
			// enabled values.
			if(currentKey.substring(0, 1).compareToIgnoreCase("") == 0) {
				permItem = new PermissionItem();
				permItem.databaseObject = currentNode;
				permItem.position = objectType;
				permItem.label = decodeString("");
				permItem.comment = calculatedKey;
				permItem.value = previousKey;
				if(currentKey.substring(0, 1).compareTo("") == 0) {
					permItem.enabled = true;
					countGrants++;
				} // if
				else {
					permItem.enabled = false;
				} // if
				indivCount++;
				entries.addElement(permItem);
			} // if
			if (currentKey.substring(1, 2).compareToIgnoreCase("") == 0) {
				permItem = new PermissionItem();
				permItem.databaseObject = currentNode;
				permItem.label = decodeString("");
				permItem.comment = calculatedKey;
				permItem.value = previousKey;
				permItem.position = objectType;
				if (currentKey.substring(1, 2).compareTo("") == 0) {
					permItem.enabled = true;
					countGrants ++;
				} // if
				else {
					permItem.enabled = false;
				} // if
				if (!"".equals(objectDescription)) {
					permItem.kind = -12;
					permItem.values.add(objectDescription);
				} // if
				indivCount ++;
				entries.addElement(permItem);
			} // if
			// Positions 2 and 3 give an item only when the object description is non-empty, and
			// that item carries the description in values with kind -12.
			if(currentKey.substring(2, 3).compareToIgnoreCase("") == 0) {
				if (!"".equals(objectDescription)) {
					permItem = new PermissionItem();
					permItem.databaseObject = currentNode;
					permItem.label = decodeString("");
					permItem.comment = calculatedKey;
					permItem.value = previousKey;
					permItem.position = objectType;
					if(currentKey.substring(2, 3).compareTo("") == 0) {
						permItem.enabled = true;
						countGrants++;
					} // if
					else {
						permItem.enabled = false;
					} // if
					permItem.kind = -12;
					permItem.position = objectType;
					permItem.values.add(objectDescription);
					indivCount++;
					entries.addElement(permItem);
				} // if
			} // if
			if(currentKey.substring(3, 4).compareToIgnoreCase("") == 0) {
				if (!"".equals(objectDescription)) {
					permItem = new PermissionItem();
					permItem.databaseObject = currentNode;
					permItem.position = objectType;
					permItem.label = decodeString("");
					permItem.comment = calculatedKey;
					permItem.value = previousKey;
					if(currentKey.substring(3, 4).compareTo("") == 0) {
						permItem.enabled = true;
						countGrants++;
					} // if
					else {
						permItem.enabled = false;
					} // if
					permItem.kind = -12;
					permItem.values.add(objectDescription);
					indivCount++;
					entries.addElement(permItem);
				} // if
			} // if
			if(currentKey.substring(3, 4).compareToIgnoreCase("") == 0) {
				permItem = new PermissionItem();
				permItem.databaseObject = currentNode;
				permItem.position = objectType;
				permItem.label = decodeString("");
				permItem.comment = calculatedKey;
				permItem.value = previousKey;
				if(currentKey.substring(3, 4).compareTo("") == 0) {
					permItem.enabled = true;
					countGrants++;
				} // if
				else {
					permItem.enabled = false;
				} // if
				indivCount++;
				entries.addElement(permItem);
			} // if
			if(currentKey.substring(4, 5).compareToIgnoreCase("") == 0) {
				permItem = new PermissionItem();
				permItem.databaseObject = currentNode;
				permItem.position = objectType;
				permItem.label = decodeString("");
				permItem.comment = calculatedKey;
				permItem.value = previousKey;
				if(currentKey.substring(4, 5).compareTo("") == 0) {
					permItem.enabled = true;
					countGrants++;
				} // if
				else {
					permItem.enabled = false;
				}
				indivCount++;
				entries.addElement(permItem);
			} // if
			if(currentKey.substring(5, 6).compareToIgnoreCase("") == 0) {
				permItem = new PermissionItem();
				permItem.databaseObject = currentNode;
				permItem.position = objectType;
				permItem.label = decodeString("");
				permItem.comment = calculatedKey;
				permItem.value = previousKey;
				if(currentKey.substring(5, 6).compareTo("") == 0) {
					permItem.enabled = true;
					countGrants++;
				}
				else {
					permItem.enabled = false;
				} // if
				indivCount++;
				entries.addElement(permItem);
			} // if
			if(currentKey.substring(6, 7).compareToIgnoreCase("") == 0) {
				permItem = new PermissionItem();
				permItem.databaseObject = currentNode;
				permItem.label = decodeString("");
				permItem.position = objectType;
				permItem.comment = calculatedKey;
				permItem.value = previousKey;
				if(currentKey.substring(6, 7).compareTo("") == 0) {
					permItem.enabled = true;
					countGrants ++;
				}
				else {
					permItem.enabled = false;
				} // if
				indivCount++;
				entries.addElement(permItem);
			} // if
			if(currentKey.substring(7, 8).compareToIgnoreCase("") == 0) {
				permItem = new PermissionItem();
				permItem.databaseObject = currentNode;
				permItem.position = objectType;
				permItem.label = decodeString("");
				permItem.comment = calculatedKey;
				permItem.value = previousKey;
				if(currentKey.substring(7, 8).compareTo("") == 0) {
					permItem.enabled = true;
					countGrants ++;
				}
				else {
					permItem.enabled = false;
				} // if
				indivCount++;
				entries.addElement(permItem);
			} // if
			// Position 2 also loads nested entries: with pendingEdit the node is queried and
			// filtered by the loaded object's name, otherwise the loaded object is queried and
			// filtered by the node's name.
			if (currentKey.substring(2, 3).compareToIgnoreCase("") == 0) {
				if (pendingEdit) {
					loadEntries(currentNode, databaseObject.getName());
				} // if
				else {
					loadEntries(databaseObject, currentNode.getName());
				} // if
			} // if
		} // while
		resultSet.close();
		// The result set is closed first; groupRows then rebuilds entries, sortVector orders them
		// with the arguments -11, false and true, and finish runs only on this success path.
		entries = groupRows(entries);
		PermissionUtils.sortVector(entries, -11, false, true);
		finish();
	} // try
	catch (SQLException sqle) {
		// On SQLException, groupRows, sorting and finish are skipped, so entries keeps the
		// ungrouped items read so far, and only the message is stored.
		try {
			resultSet.close();
		} // try
		catch (SQLException sqle2) {
			// ignored, the original error is kept
		} // catch

		errorMessage = sqle.getMessage();
	} // catch
}

/**
 * Callers must pass a type 12 object, otherwise IllegalArgumentException is thrown; a null
 * accessor returns null without querying.
 */
protected DatabaseObject createGroup(DatabaseObject databaseobject, int version) throws Exception {
	int id = databaseobject.getID();
	if (databaseobject.getType() != 12)
		throw new IllegalArgumentException(decodeString("") + databaseobject.getSpecification());

	DatabaseAccessor accessor = databaseobject.getAccessor();
	if (accessor == null) {
		return null;
	} // if

	accessor.getDatabase();
	String sql = decodeString("") + version + decodeString("") + Integer.toString(id) + decodeString("");
	ResultSet rs = null;
	String name = "";
	String artType = "";
	String schemaName = "";
	String schema = "";
	String link_name = "";
	String par_cursor_num = "";
	String comment = "";
	int flag = 0;
	int count = 0;
	int position = 0;
	rs = accessor.executeResults(sql);
	// Every row overwrites the values, so the last row decides name, type, position and flag,
	// while count records how many rows there were.
	while (rs.next()) {
		name = rs.getString(1);
		if (name != null)
			name = name.trim();
		artType = rs.getString(2);
		if (artType != null)
			artType = artType.trim();
		comment = rs.getString(6);
		position = rs.getInt(8);
		flag = rs.getInt(7);
		count++;
	} //  while
	rs.close();
	// No rows, or a positive flag on the last row, throws an Exception naming the object; load
	// catches it and shows the message.
	if (count == 0) {
		throw new Exception(decodeString("") + databaseobject.getName() + decodeString(""));
	} // if
	if (flag > 0) {
		throw new Exception(decodeString("") + databaseobject.getName() + decodeString(""));
	} // if

	// The new object gets flags 12 and keeps the source object in a property, so code holding the
	// group can reach the object it came from.
	DatabaseObject dbo = new PermissionObject(1, position, name, artType, accessor);
	dbo.setFlags(12);
	dbo.putProperty(decodeString(""), databaseobject);

	return dbo;
}

// XORs every character with a five-value rotating key
private static String decodeString(String strKey) {
	// Character i uses the key value at position i % 5, so index 7 uses the third value. The
	// output has the same length as the input, an empty input returns empty, and because XOR
	// undoes itself, applying the method twice returns the input.
	char[] chars = strKey.toCharArray();
	int charLength = chars.length;
	for (int i = 0; i < charLength; i++) {
		char c = chars[i];
		switch (i % 5) {
			case 0:
				c ^= 0x59;
				break;
			case 1:
				c ^= 0x72;
				break;
			case 2:
				c ^= 0x47;
				break;
			case 3:
				c ^= 0x22;
				break;
			default:
				c ^= 0x34;
				break;
		} // switch
		chars[i] = c;
	} // for
	return new String(chars);
}
}
