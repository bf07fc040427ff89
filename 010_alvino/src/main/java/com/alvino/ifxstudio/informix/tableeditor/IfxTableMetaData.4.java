package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads Informix table metadata: storage space lists, constraints with their indexes, expressions
 * and references. Server-level lists are kept in the static cachedInfo.
 */
public class IfxTableMetaData implements TETableMetaData {
	/*
	Hashtable that stores cached information about the server,
	such as dbslices etc
	 */
	public static Hashtable cachedInfo;

	/**
	 * When set, constraint loading takes matching indexes from here instead of querying them.
	 */
	public TEIndex[] indexList;

	public static String[] getDBSliceList(DatabaseAccessor dba) {
		String[] ret = null;
		String mode = "";

		if (dba == null)
			return null;

		mode = (String) dba.getSession().getProperty(encodedStrings[24]);
		if (mode == null)
			mode = encodedStrings[89];

		if (!mode.startsWith(encodedStrings[26]))
			return new String[0];

		// The cache key is the server name plus a suffix, so all databases on one server share one
		// list.
		ObjectList cached = (ObjectList) cachedInfo.get(dba.getSession().getServerName() + encodedStrings[87]);
		if (cached != null)
			return (String[]) cached.list;

		try {
			ResultSet rst = dba.executeResults(encodedStrings[88]);
			Vector vtRet = new Vector(30);
			while (safeNext(dba, rst)) {
				vtRet.add(rst.getString(1).trim());
			}

			rst.close();
			ret = (String[]) vtRet.toArray(new String[0]);

			// toArray never returns null, so an empty list is cached too and the query is not run
			// again for this server.
			if (ret != null) {
				cached = new ObjectList(ret);
				cachedInfo.put(dba.getSession().getServerName() + encodedStrings[87], cached);
			}

		} catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		}

		return ret;
	}

	public static String getRootDBS(DatabaseAccessor dba) {
		String ret = "";
		String query = "";

		if (dba == null)
			return null;

		String mode = (String) dba.getSession().getProperty(encodedStrings[24]);
		if (mode == null)
			mode = encodedStrings[89];

		if (mode.startsWith(encodedStrings[40]))
			return "";

		// Check if rootDBS is cached already
		ret = (String) cachedInfo.get(dba.getSession().getServerName() + "." + dba.getDatabase() + encodedStrings[178]);
		if (ret != null)
			return ret;

		query = encodedStrings[176] + dba.getDatabase() + "'";

		try {
			PreparedStatement stmt = dba.getConnection().prepareStatement(query);
			ResultSet rst = stmt.executeQuery();
			while (safeNext(dba, rst)) {
				// Only the last row's value is kept.
				ret = rst.getString(1).trim();
			}

			rst.close();
			stmt.close();
		} catch (SQLException sqle) {
			System.out.println(encodedStrings[177] + sqle.getMessage());
		}

		// ret stays "" when no row matches or the query fails, and that "" is cached as well.
		if (ret != null)
			cachedInfo.put(dba.getSession().getServerName() + "." + dba.getDatabase() + encodedStrings[178], ret);

		return ret;
	}

	public static String[] getBlobSpaceList(DatabaseAccessor dba) {
		String[] ret = null;

		if (dba == null)
			return null;

		String mode = (String) dba.getSession().getProperty(encodedStrings[24]);
		if (mode == null)
			mode = encodedStrings[89];

		if (mode.startsWith(encodedStrings[40]))
			return new String[0];

		ObjectList cached = (ObjectList) cachedInfo.get(dba.getSession().getServerName() + encodedStrings[224]);
		if (cached != null)
			return (String[]) cached.list;

		String query = encodedStrings[223];
		try {
			ResultSet rst = dba.executeResults(query);
			Vector vtRet = new Vector(30);
			while (safeNext(dba, rst)) {
				vtRet.add(rst.getString(1).trim());
			}

			rst.close();
			ret = (String[]) vtRet.toArray(new String[0]);

			if (ret != null) {
				cached = new ObjectList(ret);
				cachedInfo.put(dba.getSession().getServerName() + encodedStrings[224], cached);
			}

		} catch (Exception e) {
		}

		return ret;
	}

	public static String[] getSmartBlobSpaceList(DatabaseAccessor dba) {
		String[] ret = null;
		String mode = "";

		if (dba == null)
			return null;

		// Check if list is cached already
		ObjectList cached = (ObjectList) cachedInfo.get(dba.getSession().getServerName() + encodedStrings[39]);
		if (cached != null)
			return (String[]) cached.list;

		mode = (String) dba.getSession().getProperty(encodedStrings[24]);
		if (mode == null)
			mode = encodedStrings[38];

		// Check if the database supports SBLOBs
		Boolean bobj = (Boolean) dba.getSession().getProperty(encodedStrings[23]);
		if (bobj == null)
			bobj = Boolean.FALSE;
		boolean supportSEC = bobj.booleanValue();

		// Without the session flag, null is returned and nothing is cached, so every call checks
		// again.
		try {
			if (supportSEC == false)
				return null;

			ResultSet rst = dba.executeResults(encodedStrings[37]);
			Vector vtRet = new Vector(30);
			while (safeNext(dba, rst)) {
				vtRet.add(rst.getString(1).trim());
			}

			rst.close();
			ret = (String[]) vtRet.toArray(new String[0]);

			if (ret != null) {
				cached = new ObjectList(ret);
				cachedInfo.put(dba.getSession().getServerName() + encodedStrings[39], cached);
			}

		} catch (Exception e) {
		}

		return ret;
	}

	public TEConstraint getConstraintById(DatabaseAccessor dba, DatabaseObject parent, int id) {
		return getConstraintById(dba, parent, id, false);
	}

	public TEConstraint getConstraintById(DatabaseAccessor dba, DatabaseObject parent, int id, boolean reverse) {
		IfxConstraint ifxConstr = null;
		String type = null;
		String sql = "";

		try {
			sql = encodedStrings[46] + id;
			ResultSet rst = dba.executeResults(sql);
			TempConstr constr = null;
			Vector vtCons = new Vector(3);
			while (safeNext(dba, rst)) {
				String constr_name = rst.getString(1).trim();
				String constr_cmnt = rst.getString(2).trim();
				// A comment longer than 128 characters keeps only its first 127, so a
				// 200-character comment becomes 127 characters.
				if (constr_cmnt.length() > 128)
					constr_cmnt = constr_cmnt.substring(0, 127);
				type = rst.getString(3);
				String idxName = rst.getString(4);

				if (idxName != null)
					idxName = rtrim(idxName);

				ifxConstr = new IfxConstraint(constr_name, constr_cmnt, type, parent, id);

				constr = new TempConstr();
				constr.constr = ifxConstr;
				constr.indexName = idxName;
				vtCons.add(constr);
			}

			// The rows are buffered and the result set closed before index lookups, because those
			// lookups run their own queries.
			rst.close();

			for (int i = 0; i < vtCons.size(); i++) {
				constr = (TempConstr) vtCons.elementAt(i);
				String idxName = constr.indexName;

				ifxConstr = constr.constr;
				// Set index as well.
				if (idxName != null && !idxName.equals("")) {
					// Check if this index has already been retrieved.
					if (this.indexList != null) {
						boolean found = false;
						for (int j = 0, len = this.indexList.length; j < len; j++) {
							if (idxName.equals(this.indexList[j].getName())) {
								ifxConstr.setIndex(this.indexList[j]);
								found = true;
							}
						}

						if (!found)
							ifxConstr.setIndex(getIndexByName(dba, idxName, parent, !reverse));
					} else
						ifxConstr.setIndex(getIndexByName(dba, idxName, parent, !reverse));
				}
			}

			// type comes from the last row read. With no matching row it stays null, the exception
			// this raises is caught below, and the method returns null.
			if (type.equals("C")) {
				// Non-referential constraint.
				// Get the constraint expression.
				sql = encodedStrings[47] + id + encodedStrings[45];
				rst = dba.executeResults(sql);
				String consexpr = "";
				while (safeNext(dba, rst)) {
					consexpr += rst.getString(2);
					ifxConstr.setExpression(consexpr);
				}

				rst.close();
			}

			if (type.equals("R")) {
				// Referential constraint.
				sql = encodedStrings[49] + id + encodedStrings[48];
				rst = dba.executeResults(sql);
				int ptabid = -1;
				int primary = -1;
				String delrule = "";
				String tabname = "";
				String tabowner = "";
				Vector vtRefCons = new Vector(10);

				// Fetch the referenced constraint properties
				// Needed to retrieve referenced constraint -> index.
				while (safeNext(dba, rst)) {
					TempFKey fKey = new TempFKey();
					fKey.primary = rst.getInt(1);
					fKey.ptabid = rst.getInt(2);
					fKey.delrule = rst.getString(3);
					fKey.tabname = rst.getString(5).trim();
					fKey.tabowner = rst.getString(4).trim();

					vtRefCons.add(fKey);
				}

				rst.close();

				for (int i = 0; i < vtRefCons.size(); i++) {
					TempFKey refKey = (TempFKey) vtRefCons.elementAt(i);
					primary = refKey.primary;
					ptabid = refKey.ptabid;
					delrule = refKey.delrule;
					tabname = refKey.tabname;
					tabowner = refKey.tabowner;

					// Fetch the referenced constraint.
					// Get the referenced table first
					InformixTable tab = new InformixTable(dba, tabowner, tabname, ptabid, 0);

					Object oRefConstr = getConstraintById(dba, tab, primary);
					// If several rows come back, each one overwrites the reference and delete
					// rule, so the last row wins.
					ifxConstr.setRefConstraint((IfxConstraint) oRefConstr);
					ifxConstr.setDeleteRule(delrule);
				}
			}

		} catch (Exception e) {
		}

		return ifxConstr;
	}

	/**
	 * Synchronized, so concurrent calls on one instance do not interleave their lookups.
	 */
	public synchronized TEConstraint[] getTableConstraints(DatabaseAccessor dba, DatabaseObject aTable) {
		IfxConstraint[] ret = null;
		ResultSet rstConstr = null;

		Vector vtRet = new Vector(0);
		Vector vtCons = null;
		IfxConstraint is_consInfo = null;
		String sql = "";
		try {
			vtCons = new Vector(10);
			sql = encodedStrings[6] + aTable.getID();
			rstConstr = dba.executeResults(sql);
			while (safeNext(dba, rstConstr)) {
				int conid = rstConstr.getInt(1);
				vtCons.add(new Integer(conid));
			}

			// All ids are read and the result set closed before the per-id lookups, so no result
			// set stays open while those lookups run further queries.
			rstConstr.close();

			// Query all constraints for this table.
			for (int i = 0; i < vtCons.size(); i++) {
				is_consInfo = (IfxConstraint) getConstraintById(dba, aTable, ((Integer) vtCons.elementAt(i)).intValue());
				is_consInfo.setStatus(1);

				vtRet.add(is_consInfo);
			}
		} catch (SQLException sqle) {
			if (!dba.canIgnoreException(sqle))
				sqle.printStackTrace();
		}

		ret = (IfxConstraint[]) vtRet.toArray(new IfxConstraint[0]);

		// This closes the result set again in case an exception left it open.
		if (rstConstr != null)
			try {
				rstConstr.close();
			} catch (Exception e) {
			}

		return ret;
	}

	/*
	Optimized getTableConstraints method.
	Retrieves all constraints of the table with one query, then the check
	expressions, the references and the enabled states in batches.
	*/
	public TEConstraint[] getTableConstraintsOptimized(DatabaseAccessor dba, DatabaseObject aTable) {
		IfxConstraint is_consInfo = null;
		ResultSet rstConstr = null;

		Vector vtRet = new Vector(0);
		String sql = "";
		int objectId = -1;

		objectId = aTable.getID();

		// Additional data for statement-efficiency
		HashMap hmCCons = new HashMap();
		HashMap hmRCons = new HashMap();
		StringBuffer sbCheckIds = new StringBuffer();
		StringBuffer sbRefIds = new StringBuffer();
		StringBuffer sbNameList = new StringBuffer();
		Vector vtNames = new Vector();
		HashMap hmByName = new HashMap();

		// Retrieve all constraints
		// Equivalent to getConstraintById(), with addition that only 1 query is executed
		// to retrieve all of them
		TempConstr constr = null;
		String constr_name = "";
		String constr_cmnt = "";
		String type = "";
		String idxName = null;
		int conid = -1;

		try {
			sql = encodedStrings[11] + objectId;
			rstConstr = dba.executeResults(sql);

			Vector vtTemp = new Vector(3);
			while (safeNext(dba, rstConstr)) {
				constr_name = rstConstr.getString(1).trim();
				constr_cmnt = rstConstr.getString(2).trim();

				if (constr_cmnt.length() > 128)
					constr_cmnt = constr_cmnt.substring(0, 127);

				type = rstConstr.getString(3);
				idxName = rstConstr.getString(4);
				conid = rstConstr.getInt(5);

				if (idxName != null)
					idxName = rtrim(idxName);

				// A comma goes before every name except the first.
				if (sbNameList.length() > 0)
					sbNameList.append(',');

				sbNameList.append('?');
				vtNames.add(constr_name);

				is_consInfo = new IfxConstraint(constr_name, constr_cmnt, type, aTable, conid);
				is_consInfo.setStatus(1);

				vtRet.add(is_consInfo);
				hmByName.put(constr_name, is_consInfo);

				constr = new TempConstr();
				constr.constr = is_consInfo;
				constr.indexName = idxName;

				vtTemp.add(constr);

				// Add the constraint ID to the proper list.
				if (type.equals("C")) {
					hmCCons.put(new Integer(conid), constr);
					// Ids are spliced straight into the SQL, so ids 5 and 9 give "5,9".
					if (sbCheckIds.length() > 0)
						sbCheckIds.append(',');
					sbCheckIds.append(conid);
				}

				if (type.equals("R")) {
					hmRCons.put(new Integer(conid), constr);
					if (sbRefIds.length() > 0)
						sbRefIds.append(',');
					sbRefIds.append(conid);
				}
			}

			rstConstr.close();

			// Set the indexes for the constraints
			for (int i = 0; i < vtTemp.size(); i++) {
				constr = (TempConstr) vtTemp.elementAt(i);
				String indexName = constr.indexName;
				is_consInfo = constr.constr;

				// Set index as well.
				if (indexName != null && !indexName.equals("")) {
					// Check if this index has already been retrieved.
					if (this.indexList != null) {
						boolean found = false;
						for (int j = 0, len = this.indexList.length; j < len; j++) {
							if (indexName.equals(this.indexList[j].getName())) {
								is_consInfo.setIndex(this.indexList[j]);
								found = true;
							}
						}

						if (!found)
							is_consInfo.setIndex(getIndexByName(dba, indexName, aTable));
					} else
						is_consInfo.setIndex(getIndexByName(dba, indexName, aTable));
				}
			}

			// Collect all non-referential constraints.
			if (hmCCons.size() > 0) {
				sql = encodedStrings[12] + sbCheckIds.toString() + encodedStrings[16];

				rstConstr = dba.executeResults(sql);
				String consexpr = "";
				int cons_id = -1;

				constr = null;
				while (safeNext(dba, rstConstr)) {
					cons_id = rstConstr.getInt(3);
					// Rows for one check constraint are joined into a single expression. When the
					// id changes, the text gathered so far goes to the previous constraint and a
					// new text starts. This gives whole expressions only if each constraint's rows
					// arrive next to each other.
					if (constr != null)
						if (constr.constr.getId() != cons_id) {
							constr.constr.setExpression(consexpr);
							consexpr = "";
						}

					constr = (TempConstr) hmCCons.get(new Integer(cons_id));
					consexpr += rstConstr.getString(2);
				}

				rstConstr.close();

				// No id change follows the last constraint, so its expression is stored here after
				// the loop.
				if (constr != null)
					if (consexpr.length() > 0)
						constr.constr.setExpression(consexpr);
			}

			// Collect all referential constraints.
			if (hmRCons.size() > 0) {
				sql = encodedStrings[15] + sbRefIds.toString() + encodedStrings[14];
				rstConstr = dba.executeResults(sql);
				int ptabid = -1;
				int primary = -1;
				String delrule = "";
				String tabname = "";
				String tabowner = "";
				Vector vtRefCons = new Vector(10);

				// Fetch the referenced constraint properties
				// Needed to retrieve referenced constraint -> index.
				while (safeNext(dba, rstConstr)) {
					TempFKey fKey = new TempFKey();
					fKey.constrid = rstConstr.getInt(6);
					fKey.primary = rstConstr.getInt(1);
					fKey.ptabid = rstConstr.getInt(2);
					fKey.delrule = rstConstr.getString(3);
					fKey.tabname = rstConstr.getString(5).trim();
					fKey.tabowner = rstConstr.getString(4).trim();

					vtRefCons.add(fKey);
				}

				rstConstr.close();

				for (int i = 0; i < vtRefCons.size(); i++) {
					TempFKey refKey = (TempFKey) vtRefCons.elementAt(i);
					primary = refKey.primary;
					ptabid = refKey.ptabid;
					delrule = refKey.delrule;
					tabname = refKey.tabname;
					tabowner = refKey.tabowner;

					// Fetch the referenced constraint.
					// Get the referenced table first
					InformixTable tab = new InformixTable(dba, tabowner, tabname, ptabid, 0);

					// Passing true makes the nested lookup call getIndexByName with false, unlike
					// the per-id path at 304.
					Object oRefConstr = getConstraintById(dba, tab, primary, true);

					// Column 6 holds the referencing constraint's id, which maps each row back to
					// its own constraint. For ids 5 and 9, each row updates only the matching
					// entry.
					TempConstr tempConstr = (TempConstr) hmRCons.get(new Integer(refKey.constrid));
					tempConstr.constr.setRefConstraint((IfxConstraint) oRefConstr);
					tempConstr.constr.setDeleteRule(delrule);
				} // for
			}
		} catch (Exception e) {
		}

		// This runs whenever at least one constraint was read, even if the check or reference step
		// failed.
		if (hmByName.size() > 0) {
			try {
				// Set the Enabled/Disabled-properties
				sql = encodedStrings[13] + sbNameList + ")";
				PreparedStatement stmt = dba.getConnection().prepareStatement(sql);
				for (int i = 0; i < vtNames.size(); i++)
					stmt.setString(i + 1, (String) vtNames.elementAt(i));
				rstConstr = stmt.executeQuery();

				IfxConstraint cons = null;
				while (rstConstr.next()) {
					cons = (IfxConstraint) hmByName.get(rstConstr.getString(1).trim());
					if (cons != null) {
						// "E" means enabled. "F" is enabled too and also gets the extra property.
						// Any other value leaves the constraint disabled.
						if (rstConstr.getString(2).equals("E")) {
							cons.setEnabled(true);
						} else {
							if (rstConstr.getString(2).equals("F")) {
								cons.setEnabled(true);
								cons.setProperty(encodedStrings[18], encodedStrings[17]);
							} else
								cons.setEnabled(false);
						}
					}
				}

				rstConstr.close();
				stmt.close();
			}

			catch(Exception e) {
			}
		}

		// Fill a new TEConstraint array and return it.
		TEConstraint[] ret2 = new TEConstraint[vtRet.size()];
		vtRet.toArray(ret2);
		return ret2;
	}

	public TEColumn[] getTableColumns(DatabaseAccessor dba, DatabaseObject aTable, boolean fkInfo) {
		return getTableColumns(dba, aTable, fkInfo, true);
	}

	/**
	 * Pairs a constraint with the index name read from its row until the index can be resolved.
	 */
	class TempConstr {
		String indexName;

		IfxConstraint constr;
	}

	/**
	 * One referential row, buffered so the result set can be closed before the referenced
	 * constraint is fetched.
	 */
	class TempFKey {
		int primary;

		int ptabid;

		int constrid;

		String delrule;

		String tabname;

		String tabowner;
	}
}
