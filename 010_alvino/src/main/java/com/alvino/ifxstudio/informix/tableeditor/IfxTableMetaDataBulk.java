/*
 * Loads editor meta data for many tables at once, using a handful of batched catalog queries
 * instead of one set of queries per table. getTablesMetaData first resolves the requested objects
 * to table ids and creates one IfxTableMetaDataBulk per found table, keyed by that id in a shared
 * map. It then runs batched loaders for columns, indexes and constraints. Their rows are staged in
 * the Temp* holder classes, grouped per table id, and turned into column, index and constraint
 * arrays by the instance setters. Order matters: index parts point into the column list, and
 * constraints link to built indexes and to other tables' constraints. A ProgressController is
 * polled between rows and stages, and a cancel raises the shared cancelException.
 */
package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEObject;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragment;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragmentation;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * The IfxTableMetaDataBulk class extends the IfxTableMetaData class to allow table meta data to
 * be retrieved as part of a larger bulk operation.
 */

public class IfxTableMetaDataBulk extends IfxTableMetaData {

	/**
	 * Catalog table id taken from the first query in getTablesMetaData; it is the key of this
	 * object in the table map and in the per-table row maps, and setTableColumns uses it for
	 * column fragmentation.
	 */
	Integer tabId;
	/**
	 * The DatabaseObject passed by the caller; getBulkConstraints uses it as the owning table of
	 * constraints and takes the accessor for constraint index lookups from it.
	 */
	DatabaseObject originalTable;

	/**
	 * One catalog column row as read by getBulkColumns; initBladeIndexDefinitions reuses the same
	 * holder for index key parts, where only parms, procId, accessMethod, isDesc and colno carry
	 * meaning.
	 */
	static class TempColumn {
		String name;
		int typeId;
		int length;
		int extdTypeId;
		int colno;
		int tabid;
		String defStr;
		String defType;
		String lockType;
		String parms;
		int procId;
		int accessMethod;
		int fSize;
		int nSize;
		boolean isDesc;
		/**
		 * Attribute bits of the column; stays 0 when the column query returns eight or fewer
		 * columns, and setTableColumns reads both its 128 bit and its exact value.
		 */
		public int colAttr;
	}

	/**
	 * One index row as read by getBulkIndexes, kept until setIndexList can map its key parts onto
	 * the table's built column list.
	 */
	static class TempIndex {
		String owner;
		String idxType;
		String clustered;
		/**
		 * Up to 16 one-based column numbers filled from result columns 4 to 19; a negative number
		 * marks a descending part, the first 0 ends the list, and a 0 in part[0] means the index
		 * has no column parts.
		 */
		int[] part = new int[16];
		String state;
		String name;
		int flags;
		int nhashcols;
		int nbuckets;
	}

	/**
	 * Pairs a built constraint with the raw index name from its row, so the link to an index can
	 * be made once the table's indexes exist.
	 */
	static class TempConstr {
		IfxConstraint constr;
		String indexName;
	}

	/**
	 * One row of the per-constraint foreign key query: referenced constraint id, the referenced
	 * table's id, delete rule, and the table's owner and name.
	 */
	static class TempFKey {
		int primary;
		int ptabid;
		int ctrId;
		String delrule;
		String tabname;
		String tabowner;
	}

/*
 * The meta data is created for a new IfxTable built from the given object;
 * the bulk retrieval fills in its columns, indexes and constraints afterwards.
 */
	public IfxTableMetaDataBulk(DatabaseObject table) {
		// getTablesMetaData calls setTabid and setOriginalTable right after this, which replaces
		// the wrapper table given to the superclass with the object that was passed in.
		super(new IfxTable(table));
	}

	public void setTabid(Integer tabId) {
		this.tabId = tabId;
	}

	public Integer getTabid() {
		return this.tabId;
	}

	/**
	 * Sets both fields, so every column, index and constraint built afterwards refers to the
	 * caller's object rather than the wrapper made in the constructor.
	 */
	public void setOriginalTable(DatabaseObject otab) {
		originalTable = otab;
		table = otab;
	}

	/**
	 * Turns the staged rows of one table into columnList; temps holds the rows at position colno
	 * minus 1, with placeholder entries in any gaps, so the resulting array follows column number
	 * order.
	 */
	public void setTableColumns(Vector temps, DatabaseAccessor ac) throws Exception {
		Vector cols = new Vector();

		for(int i=0; i<temps.size(); i++) {
			TempColumn tc = (TempColumn)temps.elementAt(i);
			DataType dt = null;
			// A positive extended type id selects the extended type path, which also receives the
			// accessor; otherwise the built-in type comes from typeId and the stored length.
			if (tc.extdTypeId > 0) {
				dt = this.createTheExtdType(tc.extdTypeId, ac, tc.length);
			} else {
				dt = this.createTheBuiltInType(tc.typeId, tc.length);
			}
			// Nullable by default; only the two checks below change it.
			boolean isNulls = true;
			/*
			 * These types do not allow nulls unless the
			 * column attributes flag it.
			 */
			if (tc.typeId > 255 && tc.typeId < 512 || tc.typeId >= 2303)
				isNulls = false;
			// Example: typeId 262 with colAttr 0 gives a NOT NULL column; the same type with
			// colAttr 0x80 is nullable again; typeId 2303 behaves like 262, while typeId 2 stays
			// nullable.
			if ((tc.colAttr & 128) != 0)
				isNulls = true;

			/* Check if table has these columns */
			if (tc.colAttr == 0x11 || tc.colAttr == 0x21 || tc.colAttr == 0x41) {
				((IfxTableOptions)this.tableOptions).setWithERKEY(true);
			}
			// Like the check above, these compare the whole colAttr value rather than single bits,
			// so 0x03 matches but 0x83 does not; tableOptions must already hold an
			// IfxTableOptions, which getTablesMetaData assigns before any columns are set.
			if (tc.colAttr == 0x03) {
				((IfxTableOptions)this.tableOptions).setWithVERCOLS(true);
			}
			if (tc.colAttr == 0x09) {
				((IfxTableOptions)this.tableOptions).setWithREPLCHECK(true);
			}

			// Column fragmentation is read with a temporary column and this table's id, so
			// setTabid must have been called before this method.
			IfxFragmentation frg = this.getColumnFragmentation(ac, new IfxColumn(tc.name, dt, tc.colno, table), this.tabId);
			TEColumn t = new IfxColumn(tc.name, dt, tc.colno, table, isNulls, frg, null, false);
			t.setStatus(TEObject.STATUS_NOTMODIFIED);
			// Position in temps, which equals colno minus 1 because getBulkColumns places each row
			// at that slot.
			t.setPhysicalPosition(i);
			// A column gets a default when either default part is present; a missing part becomes
			// an empty string before trimming so the formatter never receives null.
			if (tc.defStr != null || tc.defType != null) {
				if (tc.defStr == null)
					tc.defStr = "";
				if (tc.defType == null)
					tc.defType = "";
				tc.defStr = tc.defStr.trim();
				tc.defType = tc.defType.trim();
				// The trimmed default text is rewritten by getDefaultValue using the default type
				// and the resolved data type.
				tc.defStr = ServerStudioUtils.getDefaultValue(tc.defStr, tc.defType, dt);
				// The column is flagged as having a default only when the default type text is not
				// empty; a default string on its own is stored without the flag.
				boolean isdef = false;
				if (!tc.defType.equals("")) {
					isdef = true;
				}

				// The column is rebuilt because the default value and its flag are only accepted
				// by this constructor; name, type, table, nullability and storage are copied from
				// the first object.
				TEColumn tcol = new IfxColumn(t.getName(),
					t.getColumnType(), i, t.getTable(),
					t.isAllowNull(), t.getStorageOptions(), tc.defStr, isdef);
				tcol.setStatus(TEObject.STATUS_NOTMODIFIED);
				cols.add(tcol);
			} else
				cols.add(t);
		}

		// Replaces any previous column list; setIndexList later indexes this array by column
		// number minus 1.
		columnList = (TEColumn[]) cols.toArray(new TEColumn[0]);
	}

	/**
	 * Table fragmentation is read through the accessor of the current table object, which after
	 * setOriginalTable is the caller's object.
	 */
	public void setTableStorage() throws Exception {
		DatabaseObject t = table;
		DatabaseAccessor ac = t.getAccessor();
		this.fragmentation = this.getTableFragmentation(ac, t);
	}

	/**
	 * Builds indexList from the staged index rows of one table; it needs columnList to be set
	 * first, and a null row vector leaves indexList unchanged.
	 */
	public void setIndexList(Vector temps, boolean nonMixedMode) throws Exception {
		Vector cols = new Vector();
		Vector tidx = new Vector();
		HashMap orig = new HashMap();
		// These holders are declared outside the loop and overwritten for each row.
		int[] part = null;
		String state = null;
		String owner = null;
		String ctype = null;
		TEColumn[] icolList = null;
		String fragName;

		if (temps == null) return;

		for (int i = 0; i < temps.size(); i++) {
			TempIndex tp = (TempIndex) temps.elementAt(i);

			// part is the row's own array, so the sign flips below change the staged data in
			// place.
			part = tp.part;
			state = tp.state;
			owner = tp.owner;
			ctype = tp.clustered;
			String itype = tp.idxType;
			fragName = "";

			// Key columns are resolved only for rows whose index type is not empty.
			if (!itype.equalsIgnoreCase("")) {
				TEColumn[] cl = this.getColumnList();

				int idxpos = 0;
				boolean dsc = false;
				// Walks at most 16 parts and stops at the first 0; for example parts {3, -1, 0,
				// ...} give column 3 ascending, then column 1 descending.
				for (idxpos = 0, cols.clear(); 
					idxpos < 16 && part[idxpos] != 0; idxpos++) {

					/* Negative parts are descending columns */
					if (part[idxpos] < 0) {
						// The part is made positive so it can be used as a column number.
						part[idxpos] = part[idxpos] * -1;
						dsc = true;
					} else
						dsc = false;

					// Column numbers are one-based, hence minus 1; the TEColumn taken here is the
					// object held in columnList, so setAscending changes that shared column.
					TEColumn ti = cl[part[idxpos] - 1];
					ti.setAscending(!dsc);
					cols.add(ti);
				}
				icolList =
					(TEColumn[]) cols.toArray(new TEColumn[0]);
			}

			String idxname = tp.name;

			/*
			 * Keep a single leading space on index names that start with one
			 */
			if (idxname.startsWith(" ")) {
				// Example: " idx1 " becomes " idx1" and "idx1 " becomes "idx1";
				// initIndexFragmentationOptimized applies the same rule so the names used as map
				// keys agree.
				idxname = " " + idxname.trim();
			} else
				idxname = idxname.trim();

			// A null state is treated as empty; an empty state passes false as the last IfxIndex
			// argument and also sets a fixed property pair.
			if (state == null)
				state = "";

			IfxIndex ti = new IfxIndex(idxname, owner, icolList, table, !state.equals(""));
			if (state.equals(""))
				ti.setProperty(strings[39], strings[41]);
			// Hash settings are stored only when there is at least one hash column; the bucket
			// count is stored with them as an Integer property.
			int hashCols = tp.nhashcols;
			if (hashCols > 0) {
				int nBuckets = tp.nbuckets;
				ti.setProperty(strings[26], new Integer(hashCols));
				ti.setProperty(strings[23], new Integer(nBuckets));
			}

			if (part[0] == 0) {
				orig.put(idxname, ti);
			}

			// Bit 0x0002 of the row flags sets a further fixed property pair.
			boolean flag = (tp.flags & 0x0002) != 0;
			if (flag)
				ti.setProperty(strings[44], strings[45]);

			if (itype.equalsIgnoreCase("")) {
				ti.setProperty(strings[43], fragName);
			}

			// The raw type text is kept on the index, even when it was empty and no column list
			// was resolved.
			ti.setType(itype);

			// The clustered flag is set by comparing the clustered text with a fixed value.
			if (ctype.equals("")) {
				ti.setClustered(true);
			}

			tidx.add(ti);
			// The status is set after the add, on the same object held in the vector.
			ti.setStatus(TEObject.STATUS_NOTMODIFIED);
		}

		// Indexes appear in the order their rows came back from the query.
		indexList = (TEIndex[]) tidx.toArray(new TEIndex[0]);
	}

	/**
	 * Installs one table's staged constraints, marks them not modified, and links each typed
	 * constraint that has an index name to an index: first by name among this table's built
	 * indexes, then through a database lookup when none matches.
	 */
	public void setConstraints(Vector temps, DatabaseAccessor ac) {
		Vector constrs = new Vector();
		String indexName;
		IfxConstraint constraint;

		if (temps == null) return;

		for (int i = 0; i < temps.size(); i++) {
			TempConstr tp = (TempConstr) temps.elementAt(i);
			indexName = tp.indexName;
			constraint = tp.constr;

			constraint.setStatus(TEObject.STATUS_NOTMODIFIED);
			constrs.add(constraint);

			// Only constraints with a non-empty type and a non-empty index name are linked to an
			// index.
			if (!constraint.getType().equals("") && indexName != null && !indexName.equals("")) {
				if (this.indexList != null) {
					boolean found = false;
					TEIndex iObject;
					// There is no break, so if several indexes share the name the last one in the
					// list is linked.
					for (int j = 0, len = indexList.length; j < len; j++) {
						iObject = indexList[j];
						if (indexName.equals(iObject.getName())) {
							constraint.setIndex(iObject);
							found = true;
						}
					}
					if (!found) {
						try {
							// Fallback lookup in the database; a failure is printed and leaves the
							// constraint without an index.
							constraint.setIndex(this.getIndexByName(ac, indexName, table));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						constraint.setIndex(this.getIndexByName(ac, indexName, table));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Replaces the constraint list even when temps held no linkable constraints.
		constraintList = (IfxConstraint[]) constrs.toArray(new IfxConstraint[0]);
	}

	/**
	 * Fills in the column lists of indexes without key parts, keyed by name in newIdxs. It runs
	 * only when a session flag is set. One query reads each index's definition text. The text is
	 * parsed into procedure-based or column-based parts. Two more batch queries map procedure ids
	 * and access method ids to names, and the resulting columns are set on each index. Any failure
	 * is printed and swallowed.
	 */
	protected static void initBladeIndexDefinitions(DatabaseAccessor ac, HashMap newIdxs, HashMap tableMap, ProgressController progress) {
		// The flag is a Boolean session property; when it is absent it counts as false and the
		// method returns without querying.
		Boolean datablade = (Boolean) ac.getSession().getProperty(strings[25]);
		ResultSet r = null;

		if (datablade == null)
			datablade = Boolean.FALSE;

		boolean useDataBlade = datablade.booleanValue();

		// The server version chooses between two query texts for the definition lookup.
		String serverVersion = ac.getSession().getServerVersion();

		if (!useDataBlade) {
			return;
		}

		/* Quoted list of the index names */
		StringBuffer sb = new StringBuffer();
		StringBuffer indexes = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();

		try {
			Iterator it = newIdxs.keySet().iterator();

			while (it.hasNext()) {
				if (sb.length() > 0)
					sb.append(',');
				// Names are quoted and inner quotes doubled, so a and b'c give 'a','b''c'.
				sb.append('\'').append(String.valueOf(it.next()).replace("'", "''")).append('\'');
			}
			String idxQ = "";

			// The quoted name list goes between a version-dependent query prefix and the empty
			// idxQ suffix.
			if (IfxTableMetaData.versionEqualOrGreater(serverVersion, strings[19])) {
				idxQ = strings[30] + sb + idxQ;
			} else {
				idxQ = strings[29] + sb + idxQ;
			}

			r = ac.executeResults(idxQ);
			String idxName = null;
			String fatt = null;
			HashMap jarIdx = new HashMap();

			IfxTableMetaData tmeta = null;
			TEIndex tindex = null;
			TEColumn[] iColumns = null;
			String idxVals;
			Vector iColList = new Vector();

			TempColumn icol;
			StringBuffer accessMethods = new StringBuffer();

			while (r.next()) {
				idxName = r.getString(1);
				// Rows are matched to indexes by the name in column 1, which must equal a key in
				// newIdxs.
				tindex = (TEIndex) newIdxs.get(idxName);

				// Column 3 is trimmed and upper-cased and stored as a property unless it equals a
				// fixed entry, compared ignoring case.
				fatt = r.getString(3);
				fatt = fatt.trim().toUpperCase();

				if (!strings[35].equalsIgnoreCase(fatt)) {
					tindex.setProperty(strings[31], fatt);
				}
				// The raw definition text from column 2 is kept as a property and parsed in the
				// next loop.
				idxVals = r.getString(2);
				tindex.setProperty(strings[22], idxVals);

				fatt = r.getString(2);
				/* Hash indexes */
				int hcols = r.getInt(4);
				// Hash settings from columns 4 and 5 are stored the same way setIndexList stores
				// them.
				int hbuck = r.getInt(5);
				if (hcols > 0) {
					tindex.setProperty(strings[26], new Integer(hcols));
					tindex.setProperty(strings[23], new Integer(hbuck));
				}

				// A cancel stops reading rows; the exception is raised only after the result set
				// is closed.
				if (progress != null && progress.cancelRequested())
					break;
			}
			r.close();

			// The exception is raised inside the try, so the catch at the end of this method
			// prints it and the caller sees a normal return.
			if (progress != null && progress.cancelRequested()) throw cancelException;

			/* Now do the indexes */
			Iterator idxiter = newIdxs.values().iterator();
			// Each index's definition text is consumed one element per pass: the element is cut
			// off the front of idxVals until nothing is left.
			while (idxiter.hasNext() && (progress == null || !progress.cancelRequested())) {
				tindex = (TEIndex) idxiter.next();

				idxVals = (String) tindex.getProperty(strings[22]);
				// The index's table must be in tableMap under its table id, because column numbers
				// in the definition refer to that table's column list.
				tmeta = (IfxTableMetaData) tableMap.get(new Integer(tindex.getTable().getID()));
				iColumns = tmeta.getColumnList();
				while (idxVals.length() > 0) {
					fatt = idxVals.trim();
					idxName = fatt;

					// An element ends at the first occurrence of a fixed separator entry; idxName
					// keeps the separator as its last character.
					int endexpr = idxName.indexOf(strings[36]);
					if (endexpr > -1)
						idxName = idxName.substring(0, endexpr + 1);

					// sb2 collects the column names of a single element, so it is reset for each
					// element.
					sb2.setLength(0);

					if (fatt.startsWith("")) {
						// The procedure id is the text from the second character up to the first
						// '>'; for example, an element whose characters from position 1 to that
						// '>' read 12 yields procId 12.
						int procId = Integer.parseInt(fatt.substring(1, idxName.indexOf('>')));
						jarIdx.put(new Integer(procId), tindex);

						// Procedure ids are gathered comma-separated for the single name lookup
						// query later.
						if (indexes.length() > 0)
							indexes.append(',');
						indexes.append(procId);

						int idxF = -1;
						int idxS = idxName.indexOf("");
						int idxE = idxName.indexOf(strings[36], idxS);

						idxF = idxName.indexOf("", idxS);
						boolean descending = false;
						if (idxF < 0)
							idxF = idxName.indexOf("", idxS);

						int cno;
						String col;

						/* Could also be descending */

						while (idxF > -1 && idxS > -1 && (progress == null || !progress.cancelRequested())) {
							// The text between two markers is trimmed and parsed as a column
							// number; a negative number such as -2 marks the part descending and
							// maps to iColumns[1].
							col = idxName.substring(idxS + 1, idxF);
							/* Strip white space too */
							col = col.trim();
							cno = Integer.parseInt(col);
							if (cno < 0)
								descending = true;
							cno = Math.abs(cno) - 1;

							if (sb2.length() > 0)
								sb2.append(',');
							// The referenced column names are joined with commas, such as a,b, and
							// become the procedure arguments in the assembled column name.
							sb2.append(iColumns[cno].getName());

							// Parsing resumes after the current marker to find the next column
							// number.
							idxS = idxF + 1;
							if (idxS < 0) {
								break;
							}
							idxF = idxName.indexOf("", idxS + 1);
							if (idxF < 0)
								idxF =
									idxName.indexOf("",
										idxS + 1);
						}

						// The part keeps the argument names, procedure id and descending flag
						// until the procedure and access method names are known.
						icol = new TempColumn();
						icol.parms = sb2.toString();
						icol.procId = procId;
						icol.isDesc = descending;
						iColList.add(icol);

						int amS = fatt.indexOf(strings[36]);
						if (amS < 0 && fatt.endsWith(""))
							amS = fatt.length() - 1;
						// The access method id is the text starting three characters after a fixed
						// marker and ending before the element's end position amS.
						idxName = fatt.substring(fatt.indexOf(strings[33]) + 3, amS);

						// Whatever follows the element becomes the remaining definition text for
						// the next pass.
						if (amS + 1 < fatt.length()) {
							idxVals = fatt.substring(amS + 1);
						} else {
							idxVals = "";
						}
						if (idxVals.startsWith("")) {
							idxVals =
								idxVals.substring(1,
									idxVals.length());
						}
						// The id must be numeric; a NumberFormatException ends the whole method
						// through the outer catch.
						icol.accessMethod = Integer.parseInt(idxName);
						if (accessMethods.length() > 0)
							accessMethods.append(',');
						// Access method ids are quoted and gathered comma-separated for one lookup
						// query; repeated ids are simply listed again.
						accessMethods.append('\'').append(idxName).append('\'');

					} else {
						// Column-based element: a column number followed by an access method id.
						int cno;

						/* Column based index */
						int endidx =
							fatt.indexOf(strings[36]);
						if (endidx < 0 && fatt.endsWith("")) {
							endidx = fatt.length();
							idxName = fatt.substring(0, endidx);
						} else {
							idxName = fatt.substring(0, endidx + 1);
						}

						/* There were more elements */
						if (endidx != fatt.length()) {
							// Two characters are skipped, the element's last character and one
							// separator, before the next element begins.
							idxVals = fatt.substring(endidx + 2);
						} else {
							idxVals = "";
						}

						/* Parse the column no and access methods */

						int idxS = idxName.indexOf("");
						String col = idxName.substring(0, idxS);
						col = col.trim();
						// The column number keeps its sign; a negative value later marks the part
						// descending.
						cno = Integer.parseInt(col);
						icol = new TempColumn();
						icol.colno = cno;
						iColList.add(icol);

						col =
							idxName.substring(idxS + 1,
								idxName.length() - 1);
						// The access method id runs from just after the first marker to the
						// character before the element's end.
						icol.accessMethod = Integer.parseInt(col);

						if (accessMethods.length() > 0)
							accessMethods.append(',');
						accessMethods.append('\'').append(col).append('\'');
					}
				}
				// The parsed parts are stored on the index itself, and a fresh vector is started
				// so each index owns its own list.
				tindex.setProperty(strings[28], iColList);
				iColList = new Vector();
			}

			// Like the check above, this exception is caught and printed by the catch at the end
			// of the method.
			if (progress != null && progress.cancelRequested()) throw cancelException;

			/* Look up the names of the index procedures */
			HashMap jarNames = new HashMap();
			if (indexes.length() > 0) {
				// Maps each collected procedure id to its name in a single query.
				r = ac.executeResults(strings[27] + indexes + "");
				while (r.next()) {
					jarNames.put(new Integer(r.getInt(1)), r.getString(2));
					if (progress != null && progress.cancelRequested()) break;
				}
				r.close();
			}

			HashMap idxMethods = new HashMap();
			if (accessMethods.length() > 0) {
				// Maps access method ids to names in a single query; names equal to a fixed entry,
				// compared ignoring case, are stored as empty text.
				r = ac.executeResults(strings[24] + accessMethods + "");
				fatt = null;
				while (r.next()) {
					fatt = r.getString(1).trim();
					if (fatt.equalsIgnoreCase(strings[20]))
						fatt = "";
					// Keyed by the id in column 2 as an Integer, matching TempColumn.accessMethod.
					idxMethods.put(new Integer(r.getInt(2)), fatt);
					if (progress != null && progress.cancelRequested()) break;
				}
				r.close();
			}
			/* Set the columns */
			String fieldName = null;
			idxiter = newIdxs.values().iterator();
			TempColumn ic;
			icol = null;
			TEColumn tc = null;
			// Third pass: each index's parsed parts are turned into display columns and replace
			// its column list.
			while (idxiter.hasNext()) {
				tc = null;
				tindex = (TEIndex) idxiter.next();
				Vector structs = new Vector();

				tmeta = (IfxTableMetaData) tableMap.get(new Integer(tindex.getTable().getID()));
				iColumns = tmeta.getColumnList();

				iColList = (Vector) tindex.getProperty(strings[28]);
				for (int k = 0; k < iColList.size(); k++) {
					ic = (TempColumn) iColList.elementAt(k);
					/* Procedure based column */
					if (ic.procId > 0) {
						String jMethod = (String) jarNames.get(new Integer(ic.procId));
						// Name of a procedure part: procedure name, a fixed opening text, the
						// joined argument names, a fixed closing text, a descending marker when
						// the part is descending, then the access method name.
						jMethod = new StringBuffer().append(jMethod).append(strings[32]).append(ic.parms).append(strings[21]).append(ic.isDesc ? strings[34] : "").append((String) idxMethods.get(new Integer(ic.accessMethod))).toString();
						/* Uses the data type of the first column */
						tc = new IfxColumn(jMethod, iColumns[0].getColumnType(), 0, tindex.getTable());

					} else if (idxMethods.get(new Integer(ic.accessMethod)) != null) {
						/* Inline */
						String idxCol = null;
						TEColumn src;
						// The absolute column number minus 1 indexes the table's columns, so colno
						// -3 refers to iColumns[2].
						src = iColumns[Math.abs(ic.colno) - 1];
						fieldName = src.getName();
						// A column with a known access method is shown as the column name, a space
						// and the method name.
						idxCol = new StringBuffer().append(fieldName).append(" ").append((String) idxMethods.get(new Integer(ic.accessMethod))).toString();
						tc = new IfxColumn(idxCol, src.getColumnType(), 0, tindex.getTable());
					} else {
						// A plain part is a copy of the table column, marked descending when its
						// number was negative.
						tc = iColumns[Math.abs(ic.colno) - 1].getClone();
						if (ic.colno < 0)
							tc.setAscending(false);
					}
					structs.add(tc);
				}
				tindex.setColumnList((TEColumn[]) structs.toArray(new TEColumn[0]));
			}
		} catch (Exception ignore) {
			// Every failure, including a cancel, is printed here; indexes already processed keep
			// their new column lists and the rest keep their old ones.
			ignore.printStackTrace();
		}
	}

	/* Loads the check constraint expressions of all constraints in one query */
	protected static void initCheckConstrainsBulk(DatabaseAccessor ac, HashMap constrMap, HashMap tableMap,
			ProgressController progress)
		throws Exception {
		// Gathers the ids of the constraints of one type across all loaded tables,
		// comma-separated, to fetch their expression text in one query.
		StringBuffer constrs = new StringBuffer();
		TempConstr tp;
		for (Iterator i = constrMap.values().iterator(); i.hasNext();) {
			tp = (TempConstr) i.next();
			if (tp.constr.getType().equals("")) {
				if (constrs.length() > 0)
					constrs.append(',');
				constrs.append(tp.constr.getId());
			}
		}

		// Without any such constraint no query is run.
		if (constrs.length() == 0)
			return;

		ResultSet r = null;
		String sql = strings[46];
		// Short id lists filter the query by id; ten thousand five-digit ids with commas take
		// 59,999 characters and still fit, while longer lists run the query without the filter.
		if (constrs.length() < 64000) {
			sql = sql + strings[47] + constrs + "";
		}
		r = ac.executeResults(sql);

		TempConstr tc;
		StringBuffer exprs = new StringBuffer();
		HashMap exprBuffers = new HashMap();
		try {
			while (r.next()) {
				Integer cId = new Integer(r.getInt(1));
				tc = (TempConstr) constrMap.get(cId);
				try {
					// An expression may come back as several rows; each constraint's pieces are
					// joined in row order in its own buffer, so rows (7, "a > ") and (7, "0") give
					// "a > 0".
					exprs = (StringBuffer) exprBuffers.get(cId);
					if (exprs == null) {
						exprs = new StringBuffer();
						exprBuffers.put(cId, exprs);
					}
					exprs.append(r.getString(2));
					// The expression is set after every piece, so it holds the full text once the
					// last row for that id has been read.
					tc.constr.setExpression(exprs.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (progress != null && progress.cancelRequested()) break;
			}
		} finally {
			// The result set is closed even if reading rows fails.
			if (r != null) {
				try {
					r.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * Same index linking as setConstraints, followed by one query per constraint for check
	 * expressions and foreign key references; this is the unbatched alternative to the bulk
	 * loaders.
	 */
	public void setConstraintsAndResolve(Vector temps, DatabaseAccessor ac) {
		Vector constrs = new Vector();
		TempConstr tp;
		String indexName;
		IfxConstraint constraint;

		if (temps == null) return;

		for (int i = 0; i < temps.size(); i++) {
			tp = (TempConstr) temps.elementAt(i);
			indexName = tp.indexName;
			constraint = tp.constr;

			constraint.setStatus(TEObject.STATUS_NOTMODIFIED);
			constrs.add(constraint);

			if (!constraint.getType().equals("") && indexName != null && !indexName.equals("")) {
				if (this.indexList != null) {
					boolean found = false;
					TEIndex iObject;
					for (int j = 0, len = indexList.length; j < len; j++) {
						iObject = indexList[j];
						if (indexName.equals(iObject.getName())) {
							constraint.setIndex(iObject);
							found = true;
						}
					}
					if (!found) {
						try {
							constraint.setIndex(this.getIndexByName(ac, indexName, table));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						constraint.setIndex(this.getIndexByName(ac, indexName, table));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/* Populates the expressions */
		for (int i = 0; i < temps.size(); i++) {
			tp = (TempConstr) temps.elementAt(i);
			IfxConstraint icon = tp.constr;
			String ctype = icon.getType();

			// If the constraint is a check constraint, then populate the constraint expression.
			if (ctype.equals("")) {
				// The constraint id is placed between two fixed query pieces.
				String qExp = strings[48] + icon.getId() + strings[49];
				ResultSet rs = null;
				try {
					rs = ac.executeResults(qExp);
					StringBuffer sb = new StringBuffer();
					while (rs.next()) {
						sb.append(rs.getString(2));
						// The expression is set after every row, so it ends up holding the whole
						// concatenated text.
						icon.setExpression(sb.toString());
					}
				} catch (Exception error) {
					error.printStackTrace();
				}

				// The result set is closed whether or not the query failed.
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e) {
						/* Ignore */
					}
				}
			}

			// If the constraint is a foreign key, then note the related primary constraint.
			if (ctype.equals("")) {
				// The referenced constraint, its table id, delete rule, owner and name come from
				// this query, one row per reference.
				String qExp = strings[51] + icon.getId() + strings[50];
				Vector fKeys = new Vector(10);
				TempFKey tkey = null;
				ResultSet rs = null;
				try {
					rs = ac.executeResults(qExp);
					while (rs.next()) {
						tkey = new TempFKey();
						tkey.primary = rs.getInt(1);
						tkey.ptabid = rs.getInt(2);
						tkey.delrule = rs.getString(3);
						tkey.tabname = rs.getString(5).trim();
						// Column 4 holds the owner and column 5 the table name.
						tkey.tabowner = rs.getString(4).trim();
						fKeys.add(tkey);
					}
				} catch (Exception error) {
					error.printStackTrace();
				}

				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e) {
						/* Ignore */
					}
				}

				for (int k = 0; k < fKeys.size(); k++) {
					tkey = (TempFKey) fKeys.elementAt(k);
					int primary = tkey.primary;
					int ptabid = tkey.ptabid;
					String delrule = tkey.delrule;
					String tabname = tkey.tabname;
					String tabowner = tkey.tabowner;

					// The referenced constraint is read from the database using a table object
					// built from the row; when several rows exist, the last one decides both the
					// reference and the delete rule.
					icon.setRefConstraint((IfxConstraint) getConstraintById(ac, new InformixTable(ac, tabowner, tabname, ptabid, 0), primary));

					icon.setDeleteRule(delrule);

				}
			}
		}
		// Replaces the constraint list after all references have been resolved.
		constraintList = (IfxConstraint[]) constrs.toArray(new IfxConstraint[0]);
	}


	/**
	 * Reads the fragments of the given indexes in one query, groups them by index name, and
	 * installs an IfxFragmentation on each index that has rows; it returns early when the
	 * session's option text starts with a fixed entry.
	 */
	protected static void initIndexFragmentationOptimized(DatabaseAccessor ac, HashMap newIdxs, HashMap tableMap, ProgressController pc) throws Exception {
		String s = (String) ac.getSession().getProperty(strings[54]);

		// The same option text is used below as a version value to choose the query.
		if (s != null && s.startsWith(strings[12])) return;

		StringBuffer sb = new StringBuffer();
		ResultSet r = null;

		Iterator it = newIdxs.keySet().iterator();
		while (it.hasNext()) {
			if (sb.length() > 0) sb.append(',');
			// Index names are quoted with inner quotes doubled, the same way as in
			// initBladeIndexDefinitions.
			sb.append('\'').append(String.valueOf(it.next()).replace("'", "''")).append('\'');
		}

		// Nothing to ask for, so no query is sent.
		if (sb.length() == 0) return;

		String query;
		String idxName;

		HashMap fragExpressions = new HashMap();
		HashMap owners = new HashMap();
		query = strings[56];
		if (versionEqualOrGreater(s, strings[57])) {
			query = strings[58];
		}
		// As with the other bulk queries, a name list of 64000 characters or more drops the
		// filter, and rows for unknown names are skipped below.
		if (sb.length() < 64000) {
			query = query + strings[55] + sb + "";
		}
		try {
			r = ac.executeResults(query);
			Vector fragments;
			TEIndex tindex;
			while (safeNext(ac, r)) {
				idxName = r.getString(6);
				if (idxName == null) continue;
				// Names are normalised the same way as in setIndexList so they match the keys of
				// newIdxs.
				if (idxName.startsWith(" ")) {
					idxName = " " + idxName.trim();
				} else
					idxName = idxName.trim();
				tindex = (TEIndex) newIdxs.get(idxName);
				if (tindex == null) continue;
				fragments = (Vector)fragExpressions.get(idxName);
				if (fragments == null) {
					fragments = new Vector(10);
					fragExpressions.put(idxName, fragments);
				}

				int start = r.getInt(1);
				String onSpace = r.getString(2);
				String end = r.getString(3);

				String condition = r.getString(4);
				if (condition == null)
					condition = "";
				else
					condition = condition.trim();

				String qName = r.getString(5);
				// A fragment takes its name from column 5, its trimmed condition from column 4
				// (null becomes empty), and its partition from column 7.
				IfxFragment f = new IfxFragment(qName, condition);
				f.setPartition(r.getString(7));

				// Column 2 is recorded per index; when several rows belong to one index, the last
				// row's value is used.
				owners.put(idxName, onSpace);

				fragments.add(f);
				if (pc != null && pc.cancelRequested()) break;
			}
			r.close();

			if (pc != null && pc.cancelRequested()) throw cancelException;

			Iterator tableIter = fragExpressions.keySet().iterator();
			Vector idxFragments = null;
			IfxFragmentation iFrag;
			while (tableIter.hasNext()) {
				idxName = (String)tableIter.next();
				idxFragments = (Vector) fragExpressions.get(idxName);
				tindex = (TEIndex) newIdxs.get(idxName);
				// Fragments keep the order in which the query returned them.
				IfxFragment[] idxFrags = (IfxFragment[]) idxFragments.toArray(new IfxFragment[0]);
				if (idxFrags.length == 0) {
					iFrag = new IfxFragmentation(tindex, idxFrags, "");
				} else {
					iFrag = new IfxFragmentation(tindex, idxFrags, (String)owners.get(idxName));
				}
				// Only indexes that had at least one fragment row get new storage options; the
				// others keep what they had.
				tindex.setStorageOptions(iFrag);
			}
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Returns the meta data of the given tables, retrieved in bulk.
	 *
	 * @param ac DatabaseAccessor of the database the tables belong to
	 * @param objects Vector of IfxTable DatabaseObjects to return meta data for
	 * @param errorBuffer receives messages for tables whose constraints could not be set
	 * @param indexFlags index retrieval flags
	 * @param pc ProgressController used to report progress and cancel the request midway, may be null
	 * @return Array of the created table meta data, or null if no objects were given
	 */

	public static IfxTableMetaData[] getTablesMetaData(DatabaseAccessor ac, Vector objects,
		StringBuffer errorBuffer, int indexFlags, ProgressController pc)
	throws SQLException {
		// Delegates without the physical layout step and on a duplicated session, which is
		// disconnected when the call ends.
		return getTablesMetaData(ac, objects, errorBuffer, indexFlags, pc, false, false);
	}

	/**
	 * Returns the meta data of the given tables, retrieved in bulk.
	 *
	 * @param ac DatabaseAccessor of the database the tables belong to
	 * @param objects Vector of IfxTable DatabaseObjects to return meta data for
	 * @param errorBuffer receives messages for tables whose constraints could not be set
	 * @param indexFlags index retrieval flags
	 * @param pc ProgressController used to report progress and cancel the request midway, may be null
	 * @param addLayout whether the physical data layout is initialised too
	 * @param useSession whether the accessor's own session is used instead of a duplicate
	 * @return Array of the created table meta data, or null if no objects were given
	 */

	public static IfxTableMetaData[] getTablesMetaData(DatabaseAccessor ac, Vector objects,
		StringBuffer errorBuffer, int indexFlags, ProgressController pc,
		boolean addLayout, boolean useSession)
	throws SQLException {
		/* Do nothing for no objects */
		if (objects.size() == 0) return null;

		// Shared with the finally block, so whichever result set is current is closed on every
		// exit.
		ResultSet r = null;

		if (pc != null) {
			// Progress runs from 0 to 100; the stages report 10, 40, 60 and 80.
			pc.setProgressLimit(100);
			pc.setProgressStatus(strings[63] + ac.getDatabase());
		}

		/* Create new session to get work done on */
		DatabaseSession session = ac.getSession();
		DatabaseSession newSession = session;
		if (!useSession) {
			// Unless useSession is set, the work runs on a duplicated session so its isolation
			// change and queries stay off the caller's session; only a duplicate is disconnected
			// in the finally block.
			newSession = ConnectionManager.duplicateSession(ac.getSession());
		}
		DatabaseAccessor oac = newSession.createAccessor(ac.getDatabase());
		try {
			// Failing to set the isolation level is ignored and the reads continue at the
			// session's current level.
			newSession.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (Exception e) {
		}
		if (pc != null)
			pc.setProgress(10);

		try {
			HashMap extraColumns = new HashMap();
			HashMap perTables = new HashMap();
			Vector tabs = null;

			IfxTableMetaDataBulk ii = null;

			StringBuffer sb = new StringBuffer();
			/* Table ids of the found tables */
			StringBuffer tids = new StringBuffer();

			/* First element is special */
			DatabaseObject to = null;

			String options = strings[64];
			/* Version dependent flags */
			boolean isDB = false;
			String ownerProperty = null;

			// Decides whether tables are matched by owner and name or by name alone; the first
			// object's session provides the actual value.
			Boolean filteringEnabledFlag = Boolean.valueOf(true);

			HashMap lookup = new HashMap();
			/* Reused lookup key */
			StringBuffer key = new StringBuffer();
			for (int i = 0; i < objects.size(); i++) {
				to = (DatabaseObject) objects.elementAt(i);

				/* First object sets it */
				if (i == 0) {
					// The property key is the database name followed by a fixed suffix; the first
					// object's session settings are applied to every object in the vector.
					ownerProperty =  new StringBuffer().append(to.getAccessor().getDatabase()).append(strings[59]).toString();
					filteringEnabledFlag = (Boolean) to.getAccessor().getSession().getProperty(ownerProperty);
					options = (String) to.getAccessor().getSession().getProperty(strings[54]);
					if (options == null)
						options = strings[64];
					/* Grab datablade property */
					isDB = to.getAccessor().getSession().getBooleanProperty(strings[25]);

					if (filteringEnabledFlag) {
						sb.append(strings[65]);
					} else
						sb.append(strings[60]);
				}

				if (i > 0)
					sb.append("");
				if (filteringEnabledFlag) {
					// The key buffer is reused for every object, so it is cleared first; lookup
					// maps the key to the requested object.
					key.setLength(0);
					key.append(to.getOwner()).append("").append(to.getName());

					sb.append("").append(key).append("");
					lookup.put(key.toString(), to);


				} else {
					lookup.put(to.getName(), to);
					sb.append("").append(to.getName()).append("");
				}

			}
			// The assembled name list filters the table query unless it grows past 64000
			// characters.
			sb.append("");

			tids.append("");

			boolean maxSQLLen = false;

			HashMap tmap = new HashMap();
			HashMap tentry = new HashMap();

			r = null;
			String query = strings[66];
			// Above 64000 characters the query runs unfiltered and maxSQLLen also keeps the later
			// column, index and constraint queries unfiltered; unrequested rows are then dropped
			// through the lookup and tentry maps.
			if (sb.length() > 64000) {
				maxSQLLen = true;
			} else
				query = query + strings[61] + sb + "";

			r = oac.executeResults(query);

			String tabname = null;
			String owner = null;

			while (r.next()) {
				/* Get attributes */
				tabname = r.getString(5).trim();
				owner = r.getString(6).trim();
				if (filteringEnabledFlag) {
					key.setLength(0);
					key.append(owner).append('.').append(tabname);
					to = (DatabaseObject) lookup.get(key.toString());
					// Rows for tables that were not requested are skipped.
					if (to == null)
						continue;
				} else {
					to = (DatabaseObject) lookup.get(tabname);
					if (to == null)
						continue;
				}
				Integer tid = new Integer(r.getInt(1));

				ii = new IfxTableMetaDataBulk(to);
				// The id must be set before setOriginalTable and before anything is keyed by
				// getTabid.
				ii.setTabid(tid);
				ii.setOriginalTable(to);
				// tmap is keyed by table id, so a second row with the same id replaces the earlier
				// meta data.
				tmap.put(ii.getTabid(), ii);

				// Table options come from columns 3, 4 and 2, with extended options from column 7;
				// they must exist before setTableColumns casts and updates them.
				IfxTableOptions topt = new IfxTableOptions(r.getInt(3), r.getInt(4), r.getString(2));
				ii.tableOptions = topt;
				initExtendedTableOptions(ii, topt, r.getInt(7));
				// tentry is the set of requested table ids; every later loader checks it to ignore
				// rows for other tables.
				tentry.put(ii.getTabid(), Boolean.TRUE);
			}
			r.close();

			Iterator it = tentry.keySet().iterator();
			while (it.hasNext()) {
				if (tids.length() > 1)
					tids.append("");
				// The id list follows HashMap iteration order; the order does not matter for the
				// filter.
				tids.append(it.next());
			}

			tids.append("");

			// A long id list also forces the later queries to run unfiltered.
			if (tids.length() > 64000)
				maxSQLLen = true;

			// extraColumns is reused: getBulkColumns fills it with column rows, then
			// getBulkIndexes and getBulkConstraints clear it and refill it with their own rows per
			// table.
			getBulkColumns(pc, oac, extraColumns,
				tmap, tids, isDB, ii,
				tabs, tentry, maxSQLLen);
			if (pc != null && pc.cancelRequested()) throw cancelException;

			// Indexes come after columns because their key parts are looked up in each table's
			// column list.
			getBulkIndexes(indexFlags, pc, oac, extraColumns,
				tmap, tids, options, ii,
				tabs, tentry, maxSQLLen);

			if (pc != null && pc.cancelRequested()) throw cancelException;

			// Constraints come after indexes because they link to built indexes by name.
			getBulkConstraints(errorBuffer, pc, oac, extraColumns,
				tmap, tids, to, options, ii,
				tabs, tentry, maxSQLLen);


			if (pc != null && pc.cancelRequested()) throw cancelException;

			// The result follows tmap's iteration order, not the order of the input objects.
			IfxTableMetaData[] vmetas = (IfxTableMetaData[]) tmap.values().toArray(new IfxTableMetaData[0]);
			if (addLayout) {
				if (pc != null) {
					pc.setProgress(0);
					pc.setProgressStatus(strings[62]);
				}
				// The optional layout step restarts progress at 0 and works on the same meta data
				// and accessor.
				TETableMetaDataExtBulk.getTETableMetaDataExtBulk().initPhysicalDataLayout(oac, vmetas, pc);
			}

			for (int i = 0; i < vmetas.length; i++) {
				// Cleared last, so the setters that ran during loading do not leave the meta data
				// marked as edited.
				vmetas[i].isModified = false;
			}

			if (pc != null)
				pc.processComplete();

			return vmetas;
		} catch (Exception e) {
			e.printStackTrace();
			throw new BulkRetrievalException(e.getMessage());

		} finally {
			if (r != null) {

				try {
					r.close();
				} catch (Exception ignore) {
				}
			}

			// A duplicated session is closed here on every exit path.
			if (!useSession) {
				newSession.disconnect();
			}
		}

	}

	/**
	 * Resolves foreign key references of the given constraints in one query. Each row gives a
	 * constraint id, the referenced constraint id, the referenced table id and a delete rule.
	 * References to tables loaded in this run are found in their constraint lists. The remaining
	 * ones are queued and resolved one by one.
	 */
	protected static void initForeignKeyConstraintsBulk(DatabaseAccessor ac,
		HashMap constrMap, HashMap tableMap,
		ProgressController pc) throws Exception {
		StringBuffer constrs = new StringBuffer();
		ResultSet r = null;

		if (pc != null && pc.cancelRequested()) throw cancelException;

		for (Iterator it = constrMap.values().iterator(); it.hasNext();) {
			TempConstr tp = (TempConstr) it.next();
			// Only constraints whose type equals a fixed entry are included in the id list.
			if (tp.constr.getType().equals("")) {
				if (constrs.length() > 0)
					constrs.append(',');
				constrs.append(tp.constr.getId());
			}
		}
		if (constrs.length() == 0)
			return;

		String sql = strings[52];

		// The same 64000-character rule as the other bulk queries; unfiltered rows are dropped
		// below when their id is unknown.
		if (constrs.length() < 64000) {
			sql = sql + strings[53] + constrs + "";
		}

		r = null;
		Vector constrsToVerify = new Vector();
		try {
			r = ac.executeResults(sql);
			TempConstr tc = null;
			IfxTableMetaData ti = null;
			String delrule = "";

			while (r.next()) {
				Integer id = new Integer(r.getInt(1));
				tc = (TempConstr) constrMap.get(id);
				// Rows for constraints outside this run are ignored.
				if (tc == null)
					continue;

				ti = (IfxTableMetaData) tableMap.get(new Integer(r.getInt(3)));
				// The referenced table was not loaded in this run, so the reference is resolved
				// individually later.
				if (ti == null) {
					constrsToVerify.add(tc);
					continue;
				}
				delrule = r.getString(4);
				// The delete rule is set as soon as the referenced table is known, before the
				// referenced constraint is found.
				tc.constr.setDeleteRule(delrule);

				int primaryId = r.getInt(2);
				TEConstraint[] con = ti.getConstraintList();
				boolean found = false;
				// A linear search of the referenced table's constraints; this needs every table's
				// constraint list to be set, which getBulkConstraints does before calling this
				// method.
				for (int i = 0; i < con.length; i++) {
					if (con[i].getId() == primaryId) {
						tc.constr.setRefConstraint(con[i]);
						found = true;
						break;
					}
				}

				/* Resolved individually later */
				if (!found)
					constrsToVerify.add(tc);

				if (pc != null && pc.cancelRequested()) break;
			}
			r.close();

			if (pc != null && pc.cancelRequested()) throw cancelException;

			/* Resolve the remaining references one by one */
			if (constrsToVerify.size() > 0) {
				// Runs only when some references could not be matched in the batch.
				resolveIndividualForeignKeys(ac, tableMap, constrsToVerify, pc);
			}

		} finally {
			// Clean up.
			if (r != null) {
				try {
					r.close();
				} catch (Exception e) {
					/* Ignore */
				}
			}
		}


	}

	/**
	 * Resolves each queued foreign key with its own query; for every row it looks up the
	 * referenced constraint in the database and sets both the reference and the delete rule on the
	 * constraint.
	 */
	protected static void resolveIndividualForeignKeys(DatabaseAccessor ac, HashMap tableMap, Vector constrs, ProgressController pc) throws Exception {
		TempConstr tc;
		for (int k = 0; k < constrs.size(); k++) {
			tc = (TempConstr) constrs.elementAt(k);
			// The constraint id goes between the same fixed query pieces used by
			// setConstraintsAndResolve.
			String qEx = strings[51] + tc.constr.getId() + strings[50];

			Vector fKeys = new Vector(10);

			ResultSet rs = null;
			rs = ac.executeResults(qEx);
			while (rs.next()) {
				TempFKey tkey = new TempFKey();
				tkey.primary = rs.getInt(1);
				tkey.ptabid = rs.getInt(2);
				tkey.delrule = rs.getString(3);
				// Column 5 is the table name and column 4 the owner, as in
				// setConstraintsAndResolve.
				tkey.tabname = rs.getString(5).trim();
				tkey.tabowner = rs.getString(4).trim();
				fKeys.add(tkey);

				if (pc != null && pc.cancelRequested()) break;
			}

			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					/* Ignore */
				}
			}

			if (pc != null && pc.cancelRequested()) throw cancelException;

			for (int i = 0; i < fKeys.size(); i++) {
				TempFKey tkey = (TempFKey) fKeys.elementAt(i);
				int primaryId = tkey.primary;
				int ptabid = tkey.ptabid;
				String delrule = tkey.delrule;
				String tabname = tkey.tabname;
				String tabowner = tkey.tabowner;

				/* Try and get object from map */
				IfxTableMetaData pTable = (IfxTableMetaData) tableMap.get(new Integer(tc.constr.getTable().getID()));
				if (pTable == null) {
					pTable = new IfxTableMetaData(tc.constr.getTable());
				}

				/* Look the referenced constraint up in the database */
				IfxConstraint iC = (IfxConstraint) pTable.getConstraintById(ac, new InformixTable(ac, tabowner, tabname, ptabid, 0), primaryId);
				tc.constr.setRefConstraint(iC);
				tc.constr.setDeleteRule(delrule);
				// A cancel stops this constraint's rows; the check after the loop then throws.
				if (pc != null && pc.cancelRequested()) break;
			}
		}
		if (pc != null && pc.cancelRequested()) throw cancelException;
	}

	/**
	 * Thrown when the bulk retrieval fails.
	 */
	static class BulkRetrievalException extends SQLException {
		/**
		 * Carries only the message text of the failure.
		 */
		BulkRetrievalException(String s) {
			super(s);
		}
	}

	/**
	 * Loads the column rows of all requested tables with one query, stages them per table id in
	 * extraColumns at the slot of their column number, then calls setTableColumns and
	 * setTableStorage for every table. The tabs and ii parameters are only used as local
	 * variables.
	 */
	protected static void getBulkColumns(ProgressController pc, DatabaseAccessor oac, HashMap extraColumns, HashMap tmap,
		StringBuffer tids, boolean isDB, IfxTableMetaDataBulk ii,
		Vector tabs, HashMap tentry, boolean maxSQLLen) throws Exception {
		/* Now load all columns with the tid for that table */
		ResultSet r = null;
		try {
			String serverVersion = oac.getSession().getServerVersion();
			/*
			 * Scale the length of character based types by the
			 * logical character size of the database
			 */
			int charFactor = 1;
			if (ServerStudioUtils.versionEqualOrGreater(serverVersion, strings[0])) {
				// The character factor is cached per database name on the session; it is queried
				// only once the server version reaches a fixed threshold and no cached value
				// exists yet.
				Integer ci = (Integer) ((InformixSession)oac.getSession()).sqlLogicalCharCache.get(oac.getDatabase());
				if (ci == null) {
					String secExtra = strings[7];
					try {
						ResultSet r2 = oac.executeResults(secExtra);
						// When the query returns several rows, the last row's value is used.
						while (r2.next()) {
							charFactor = r2.getInt(1);
						}
						// A failed query leaves the factor at 1 and stores nothing in the cache,
						// so the next call tries again.
						r2.close();
						((InformixSession)oac.getSession()).sqlLogicalCharCache.put(oac.getDatabase(), new Integer(charFactor));
					} catch (Exception ignore) {
					}
				} else
					charFactor = ci.intValue();
			}
			String sql;

			// The column query depends on the server version and then on the datablade flag read
			// by getTablesMetaData.
			if (ServerStudioUtils.versionEqualOrGreater(serverVersion, strings[8])) {
				sql = strings[6];
			} else if (isDB) {
				sql = strings[1];
			} else
				sql = strings[9];
			if (!maxSQLLen)
				sql = new StringBuffer().append(sql).append(strings[5]).append(tids).append("").toString();
			r = oac.executeResults(sql);


			int typeid = 0;
			TempColumn tmpTC = null;
			tabs = null;
			int nCols = r.getMetaData().getColumnCount();
			while (r.next()) {

				/* Check if legit */
				Integer tnum = new Integer(r.getInt(6));
				// Rows of tables that were not requested are skipped; this matters when the query
				// ran without the id filter.
				if (tentry.get(tnum) == null) {
					continue;
				}

				tabs = (Vector) extraColumns.get(tnum);
				if (tabs == null)
					tabs = new Vector(30);


				tmpTC = new TempColumn();
				tmpTC.name = r.getString(1).trim();
				tmpTC.typeId = r.getInt(2);

				typeid = tmpTC.typeId;
				// Only 256 is removed before the character type check, so a type id of 269 is
				// tested as 13.
				if (typeid > 255)
					typeid -= 256;
				// For those types the stored length is divided by the factor: type 13 with length
				// 120 and factor 3 gets length 40; other types keep the raw length.
				if (charFactor > 1 && (typeid == 0 || typeid == 13 || typeid == 15 || typeid == 16 || typeid == 40))
					tmpTC.length = r.getInt(3) / charFactor;
				else
					tmpTC.length = r.getInt(3);

				tmpTC.extdTypeId = r.getInt(4);

				tmpTC.colno = r.getInt(5);
				tmpTC.tabid = r.getInt(6);

				tmpTC.defStr = r.getString(7);
				tmpTC.defType = r.getString(8);
				// The attribute column is read only when the chosen query returns more than eight
				// columns.
				if (nCols > 8) {
					tmpTC.colAttr = r.getInt(9);
				}

				/* Fill gaps up to the column position */
				if (tmpTC.colno > tabs.size()) {
					for (int i2 = tabs.size(); i2 < tmpTC.colno; i2++) {
						TempColumn tcol2 = new TempColumn();
						tcol2.name = strings[2];
						tabs.add(tcol2);
					}
				}

				tabs.setElementAt(tmpTC, tmpTC.colno - 1);
				// The vector is put back every time because it may have been created for this row.
				extraColumns.put(tnum, tabs);
				if (pc != null && pc.cancelRequested()) break;
			}

			r.close();
		} catch (Exception e) {
			throw e;
		}

		if (pc != null && pc.cancelRequested()) throw cancelException;
		// Progress moves to 40 once all column rows have been read.
		if (pc != null) pc.setProgress(40);

		/* Add columns */
		for (Iterator iter = tmap.values().iterator(); iter.hasNext();) {
			ii = (IfxTableMetaDataBulk) iter.next();
			try {
				// A table whose columns fail to build is reported and skipped; its storage is
				// still read on the next line.
				ii.setTableColumns((Vector) extraColumns.get(ii.tabId), oac);
			} catch (Exception e) {
				System.out.println(strings[4] + ii.getTable().getName() + strings[3] + ii.getTable().getDatabase());
				e.printStackTrace();
			}
			ii.setTableStorage();

		}

		if (pc != null && pc.cancelRequested()) throw cancelException;
	}

	/**
	 * Loads the constraints of all tables in one query, then resolves
	 * the foreign keys and check expressions.
	 */
	protected static void getBulkConstraints(StringBuffer errorBuffer, ProgressController pc, DatabaseAccessor ac,
		HashMap tabConsMap, HashMap tableMap, StringBuffer tids,
		DatabaseObject to, String options,
		IfxTableMetaDataBulk cmeta, Vector vtms,
		HashMap tentry, boolean maxSQLLen
	) throws Exception {
		// Builds constraints from one query over all requested tables, stages them per table id in
		// tabConsMap and by constraint id in consMap, installs them with setConstraints, then runs
		// the batched foreign key and check expression loaders.
		ResultSet r = null;
		// tabConsMap is the map shared with the other loaders, so it is cleared of their rows
		// first.
		tabConsMap.clear();

		if (pc != null && pc.cancelRequested()) throw cancelException;
		if (pc != null)
			pc.setProgressStatus(strings[40]);

		String sql;

		// The query text depends on the session option text, tested against the same two prefixes
		// getBulkIndexes uses.
		if (options != null && (options.startsWith(strings[12]) || options.startsWith(strings[14]))) {
			sql = strings[38];
			if (!maxSQLLen)
				sql = sql + strings[10] + tids + "";
		} else {
			sql = strings[42];
			if (!maxSQLLen)
				sql = sql + strings[5] + tids + "";
		}

		r = ac.executeResults(sql);
		IfxConstraint constraint = null;
		Integer tid = null;
		String owner = null;
		String cType = null;
		String cname = null;
		String indexName = null;
		Vector consTe = null;
		TempConstr consObj = null;
		Integer cid = null;
		HashMap consMap = new HashMap();
		while (r.next()) {
			tid = new Integer(r.getInt(6));
			/* Skip rows of tables that were not requested */
			if (tentry.get(tid) == null) {
				continue;
			}

			consTe = (Vector) tabConsMap.get(tid);
			if (consTe == null) {
				consTe = new Vector();
			}

			cname = r.getString(1).trim();
			owner = r.getString(2).trim();
			cType = r.getString(3);
			indexName = r.getString(4);
			if (indexName != null) {
				// The index name is cut at the first space after its first character, so " ix1
				// abc" becomes " ix1" and "ix1 abc" becomes "ix1".
				if (indexName.length() > 1) {
					int endIdx = indexName.indexOf(' ', 1);
					if (endIdx > -1)
						indexName = indexName.substring(0, endIdx);
				}
			}
			/* Use the table if we have it */
			DatabaseObject dbObj2 = to;
			// The constraint belongs to the caller's object when its table was loaded; otherwise
			// it falls back to the object passed in as to.
			IfxTableMetaDataBulk meta2 = (IfxTableMetaDataBulk) tableMap.get(tid);
			if (meta2 != null) {
				dbObj2 = meta2.originalTable;
			}

			cid = new Integer(r.getInt(5));

			constraint = new IfxConstraint(cname, owner, cType, dbObj2, cid);
			consObj = new TempConstr();

			// Column 7 decides whether the constraint is enabled; the value that disables it also
			// sets a fixed property pair, as setIndexList does for indexes.
			constraint.setEnabled(!("".equalsIgnoreCase(r.getString(7))));

			if ("".equalsIgnoreCase(r.getString(7)))
				constraint.setProperty(strings[39], strings[41]);

			consObj.constr = constraint;
			consObj.indexName = indexName;

			// consMap spans all tables and is what the batched foreign key and check loaders work
			// on.
			consMap.put(cid, consObj);
			consTe.add(consObj);
			tabConsMap.put(tid, consTe);

			if (pc != null && pc.cancelRequested()) break;
		}

		r.close();

		if (pc != null && pc.cancelRequested()) throw cancelException;

		// Progress moves to 80 once all constraint rows have been read.
		if (pc != null)
			pc.setProgress(80);

		for (Iterator iter = tableMap.values().iterator(); iter.hasNext();) {
			cmeta = (IfxTableMetaDataBulk) iter.next();

			try {
				cmeta.setConstraints(
					(Vector) tabConsMap.get(cmeta.tabId),
					cmeta.originalTable.getAccessor()
				);
			} catch (Exception e) {
				// Failures are collected per table in errorBuffer, and the remaining tables are
				// still processed.
				errorBuffer.append(strings[37]).append(cmeta.getTable().getName()).append(strings[3]).append(cmeta.getTable().getDatabase());
				errorBuffer.append('\n').append(e.getMessage());
			}

			if (pc != null && pc.cancelRequested()) break;
		}

		/* Now get the foreign key constraints */
		initForeignKeyConstraintsBulk(ac, consMap, tableMap, pc);

		// Runs after the foreign key step and on the same consMap.
		initCheckConstrainsBulk(ac, consMap, tableMap, pc);

		if (pc != null && pc.cancelRequested()) throw cancelException;

	}

	/**
	 * Loads the indexes of all tables in one query.
	 */
	protected static void getBulkIndexes(int indexFlags, ProgressController pc, DatabaseAccessor ac, HashMap tabIdxMap,
		HashMap tableMap, StringBuffer tids, String options,
		IfxTableMetaDataBulk cmeta, Vector vtms, HashMap tentry,
		boolean maxSQLLen
	) throws SQLException, Exception {
		/* Now load up the indexes next */
		ResultSet r = null;
		// Loads the index rows of all requested tables in one query, builds each table's index
		// list, then reads the fragmentation of every built index and the definitions of indexes
		// without key parts.
		TempIndex ti = null;
		HashMap indexes = new HashMap();
		HashMap tables = new HashMap();

		if (pc != null && pc.cancelRequested()) throw cancelException;
		if (pc != null)
			pc.setProgressStatus(strings[16]);

		String idxQ = null;

		// The query text depends on the session option prefixes; one of the prefixes adds an extra
		// fixed clause.
		if (options != null && (options.startsWith(strings[12]) || options.startsWith(strings[14]))) {
			String wOfflineR = "";
			if (options.startsWith(strings[14]))
				wOfflineR = strings[15];

			idxQ = strings[13] + wOfflineR + strings[18];
			if (!maxSQLLen)
				idxQ = idxQ + strings[10] + tids + "";
		} else {
			// The option text is also compared as a version to choose between two query texts.
			if (!versionEqualOrGreater(options, strings[19])) {
				idxQ = strings[17];
			} else {
				idxQ = strings[11];
			}
			if (!maxSQLLen)
				idxQ = idxQ + strings[5] + tids + "";
		}


		// The shared row map still holds column rows at this point; clearing it lets it hold index
		// rows per table.
		tabIdxMap.clear();
		r = ac.executeResults(idxQ);

		Integer idxTid = null;
		Vector tempCons = null;

		while (r.next()) {
			// The table id comes from column 22; columns 1 to 3 give owner, type and clustered
			// text, 4 to 19 the parts, 20 the state, 21 the name, 23 the flags and 24 to 25 the
			// hash settings.
			idxTid = new Integer(r.getInt(22));
			/* Skip rows of tables that were not requested */
			if (tentry.get(idxTid) == null) {
				continue;
			}

			tempCons = (Vector) tabIdxMap.get(idxTid);
			if (tempCons == null) {
				tempCons = new Vector();
			}

			ti = new TempIndex();

			ti.owner = r.getString(1);
			ti.idxType = r.getString(2);
			ti.clustered = r.getString(3);

			ti.part[0] = r.getInt(4);
			ti.part[1] = r.getInt(5);
			ti.part[2] = r.getInt(6);
			ti.part[3] = r.getInt(7);
			ti.part[4] = r.getInt(8);
			ti.part[5] = r.getInt(9);
			ti.part[6] = r.getInt(10);
			ti.part[7] = r.getInt(11);

			ti.part[8] = r.getInt(12);
			ti.part[9] = r.getInt(13);
			ti.part[10] = r.getInt(14);
			ti.part[11] = r.getInt(15);
			ti.part[12] = r.getInt(16);
			ti.part[13] = r.getInt(17);
			ti.part[14] = r.getInt(18);
			ti.part[15] = r.getInt(19);

			ti.state = r.getString(20);
			ti.name = r.getString(21);
			ti.flags = r.getInt(23);

			ti.nhashcols = r.getInt(24);
			ti.nbuckets = r.getInt(25);

			tempCons.add(ti);
			/* Indexes without key parts get their definitions loaded separately */
			if (ti.part[0] == 0) indexes.put(ti.name, ti);

			// Put back every time because the vector may have been created for this row.
			tabIdxMap.put(idxTid, tempCons);

			if (pc != null && pc.cancelRequested()) break;
		}
		r.close();

		if (pc != null && pc.cancelRequested()) throw cancelException;

		/*
		 * Assign the indexes to their tables; indexes without key parts
		 * get their definitions in a further batched request.
		 */

		TEIndex[] tindexes = null;
		TEIndex tindex = null;

		Iterator it = tableMap.values().iterator();
		if (pc != null)
			pc.setProgress(60);

		/* Join the tables and the indexes */
		while (it.hasNext() && (pc == null || !pc.cancelRequested())) {
			cmeta = (IfxTableMetaDataBulk) it.next();

			// Bit 0x40 of indexFlags turns mixed mode on: 0x41 passes false and 0x01 passes true.
			cmeta.setIndexList((Vector) tabIdxMap.get(cmeta.tabId),
				(indexFlags & 0x40) == 0
				);

			tindexes = cmeta.indexList;
			if (tindexes != null) {
				for (int i = 0; i < tindexes.length; i++) {
					tindex = tindexes[i];
					// Index names from all tables share one map, which is later used for the
					// fragmentation query.
					tables.put(tindex.getName(), tindex);
					/* Replace the temporary entry with the built index */
					if (indexes.get(tindex.getName()) != null)
						indexes.put(tindex.getName(), tindex);
				}
			}
		}

		if (pc != null && pc.cancelRequested()) throw cancelException;

		/* Optimised query for frags */
		initIndexFragmentationOptimized(ac, tables, tableMap, pc);

		/* Load the definitions of the remaining indexes in one batch */
		if (indexes.size() > 0) {
			// Definitions are loaded only when some index had no key parts.
			initBladeIndexDefinitions(ac, indexes, tableMap, pc);
		}
	}

	/**
	 * Fixed texts used by the queries, property keys and messages, built once at class load by the
	 * two steps below; code refers to them only by position, so entries must not be reordered.
	 */
	private static String[] strings = new String[] {
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")),
		unscrambleToString(toScrambledChars("")) };

	private static final Object lock = unscrambleToString(toScrambledChars(""));

	/**
	 * A single instance created at class load and thrown by every cancel check in this class,
	 * shared by all calls.
	 */
	private static Exception cancelException = new InterruptedException(strings[67]);

	/* First decoding step of the string table entries */
	private static char[] toScrambledChars(String cs) {
		// Leaves arrays of length 0 or 2 and more unchanged; only a one-character array has its
		// character XORed with 0x6e, and applying the step twice restores it.
		char[] a = cs.toCharArray();
		int length;
		if (a.length == 0) {
		    return a;
		}
		do {
			length = a.length;
			if (length >= 2) {
				return a;
			}
		} while (length == 0);
		a[0] ^= 0x6e;
		return a;
	}

	/* Second decoding step: XOR with a five character key */
	private static String unscrambleToString(char[] a) {
		// XORs each character with a key chosen by its position modulo 5, so position 7 uses the
		// key for remainder 2, which is 80; applying the same step twice gives back the input, and
		// the result is interned so equal texts share one instance.
		int i = a.length;
		int j = 0;
		while (j < i) {
			int k;
			switch (j % 5) {
				case 0:
					k = 115;
					break;
				case 1:
					k = 1;
					break;
				case 2:
					k = 80;
					break;
				case 3:
					k = 75;
					break;
				default:
					k = 110;
					break;
			}
			a[j] ^= k;
			j++;
		}
		return new String(a).intern();
	}
}
