package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.tableeditor.TableOptions;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragment;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragmentation;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

// Reads table columns, fragmentation, extended table properties and blade index definitions.
public class IfxTableMetaData implements TETableMetaData {
	public boolean isWithERKEY = false;
	public boolean isWithVERCOLS = false;
	public boolean isWithREPLCHECK = false;

	/**
	 * Scratch holder shared by column rows and index key parts. Which fields are filled depends on
	 * which of the two it holds.
	 */
	static class TempColumn {

		String name;
		int typeId;
		int length;
		int extdTypeId;
		int colno;
		int tabid;
		int accessMethod;
		int procId;
		String parms;
		TEColumn col;
		boolean isDesc;
		int colAttr;
	}

	public TEColumn[] columnList;
	public boolean isServerUniversal;
	public DatabaseObject table;
	public String serverVersion = "";

	/**
	 * Builds columns in query order with 1-based physical positions. Defaults are applied only
	 * when withDefaults is set.
	 */
	public TEColumn[] getTableColumns(DatabaseAccessor accessor, DatabaseObject tableObject, boolean checkTableId,
			boolean withDefaults) {
		IfxColumn[] columns = null;
		Vector colVector = new Vector(10, 3);
		int tabid = 0;
		int physicalPos = 1;
		String serverVersion = accessor.getSession().getServerVersion();
		Boolean filterByOwner = (Boolean) tableObject.getAccessor().getSession()
				.getProperty(tableObject.getAccessor().getDatabase() + IfxTableMetaData.encodedStrings[28]);
		String ownerFilter = "";
		int charFactor = 1;
		if (ServerStudioUtils.versionEqualOrGreater(serverVersion, IfxTableMetaData.encodedStrings[188])) {
			Integer cachedFactor = (Integer) ((InformixSession) accessor.getSession()).sqlLogicalCharCache
					.get(accessor.getDatabase());
			// The factor is cached per database in the session. If the query fails, nothing is
			// cached and the factor stays 1, so the query runs again on the next call.
			if (cachedFactor == null) {
				String sql = IfxTableMetaData.encodedStrings[189];
				try {
					ResultSet rs = accessor.executeResults(sql);
					// If several rows come back, the last one wins.
					while (rs.next())
						charFactor = rs.getInt(1);
					rs.close();
					((InformixSession) accessor.getSession()).sqlLogicalCharCache
							.put(accessor.getDatabase(), new Integer(charFactor));
				} catch (Exception e) {
					// the factor stays 1
				}
			} else {
				charFactor = cachedFactor.intValue();
			}
		}
		// A missing owner-filter property means filtering by owner.
		if (filterByOwner == null)
			filterByOwner = new Boolean(true);
		if (filterByOwner.booleanValue()) {
			ownerFilter = IfxTableMetaData.encodedStrings[193] + escapeLiteral(tableObject.getOwner())
				+ IfxTableMetaData.encodedStrings[187];
		}
		try {
			String sql;
			if (ServerStudioUtils.versionEqualOrGreater(serverVersion, IfxTableMetaData.encodedStrings[25])) {
				sql = IfxTableMetaData.encodedStrings[183] + escapeLiteral(tableObject.getName()) + "'" + ownerFilter
					+ IfxTableMetaData.encodedStrings[184];
			} else if (isServerUniversal) {
				sql = IfxTableMetaData.encodedStrings[192] + escapeLiteral(tableObject.getName()) + "'" + ownerFilter
					+ IfxTableMetaData.encodedStrings[184];
			} else {
				sql = IfxTableMetaData.encodedStrings[185] + escapeLiteral(tableObject.getName()) + "'" + ownerFilter
					+ IfxTableMetaData.encodedStrings[184];
			}
			Vector tempColumns = new Vector(30);
			ResultSet rs = accessor.executeResults(sql);
			int resultColumnCount = rs.getMetaData().getColumnCount();
			while (safeNext(accessor, rs)) {
				TempColumn tc = new TempColumn();
				tc.name = rs.getString(1).trim();
				tc.typeId = rs.getInt(2);
				int baseType = tc.typeId;
				// The 256 offset is taken off to compare base types. For example, 269 becomes 13,
				// so the length scaling below still applies.
				if (baseType > 255)
					baseType -= 256;
				// character types: scale the stored length by the logical character factor
				if (charFactor > 1 && (baseType == 0 || baseType == 13 || baseType == 15 || baseType == 16 || baseType == 40))
					tc.length = rs.getInt(3) / charFactor;
				else
					tc.length = rs.getInt(3);
				tc.extdTypeId = rs.getInt(4);
				tc.colno = rs.getInt(5);
				tc.tabid = rs.getInt(6);
				// Every row belongs to one table, so the last row's tabid is kept. With no rows it
				// stays 0.
				tabid = tc.tabid;
				// Only some query variants return a seventh column. Otherwise colAttr stays 0 and
				// none of the attribute flags below are set.
				if (resultColumnCount > 6)
					tc.colAttr = rs.getInt(7);
				tempColumns.add(tc);
			}
			rs.close();
			for (int j = 0; j < tempColumns.size(); j++) {
				TempColumn tc = (TempColumn) tempColumns.elementAt(j);
				// colAttr is compared by exact value, not by bit. These flags are only ever set to
				// true here and stay set across calls on the same instance.
				if (tc.colAttr == 17 || tc.colAttr == 33 || tc.colAttr == 65)
					isWithERKEY = true;
				if (tc.colAttr == 3)
					isWithVERCOLS = true;
				if (tc.colAttr == 9)
					isWithREPLCHECK = true;
				DataType type;
				if (tc.extdTypeId > 0)
					type = createTheExtdType(tc.extdTypeId, accessor, tc.length);
				else
					type = createTheBuiltInType(tc.typeId, tc.length);
				boolean allowNull = true;
				// Types 256 to 511 and 2303 upward are read as NOT NULL columns, unless bit 0x80
				// of colAttr is set. For example, typeId 269 with colAttr 0 is not nullable, and
				// with colAttr 0x80 it is.
				if (tc.typeId > 255 && tc.typeId < 512 || tc.typeId >= 2303) {
					allowNull = false;
					if ((tc.colAttr & 0x80) != 0)
						allowNull = true;
				}
				// Fragmentation is looked up with a temporary column before the final column is
				// built.
				IfxFragmentation colFrag = getColumnFragmentation(accessor,
						new IfxColumn(tc.name, type, tc.colno, tableObject), tabid);
				IfxColumn col = new IfxColumn(tc.name, type, tc.colno, tableObject, allowNull, colFrag, null, false);
				col.setStatus(1);
				col.setPhysicalPosition(physicalPos);
				physicalPos++;
				colVector.add(col);
			}
			columns = (IfxColumn[]) colVector.toArray(new IfxColumn[0]);
			String name = tableObject.getName();
			String owner = tableObject.getOwner();
			// The table is replaced only when asked and when the stored ID differs from the one
			// queried.
			if (checkTableId && tableObject.getID() != tabid)
				table = new InformixTable(accessor, owner, name, tabid, 0);
			String defaultsSql = IfxTableMetaData.encodedStrings[191] + tabid;
			// This check reads the serverVersion field, not the session version held in the local
			// variable above. The field is empty unless assigned from outside.
			if (ServerStudioUtils.versionEqualOrGreater(this.serverVersion, IfxTableMetaData.encodedStrings[186]))
				defaultsSql = defaultsSql + IfxTableMetaData.encodedStrings[190];
			if (withDefaults) {
				ResultSet defaultsRs = accessor.executeResults(defaultsSql);
				while (safeNext(accessor, defaultsRs)) {
					String value = defaultsRs.getString(1);
					// A null default text becomes empty before trimming.
					if (value == null)
						value = "";
					String defaultValue = value.trim();
					int colno = defaultsRs.getInt(2);
					String defaultType = defaultsRs.getString(3).trim();
					int length = columns.length;
					for (int k = 0; k < length; k++) {
						// colno from the defaults query is 1-based, so colno 3 matches columns[2].
						// The rebuilt column is numbered with the 0-based index k, not tc.colno.
						if (k + 1 == colno) {
							defaultValue = ServerStudioUtils.getDefaultValue(defaultValue, defaultType,
									columns[k].getColumnType());
							boolean isFunc = ServerStudioUtils.getDefaultValueIsFunc(defaultType);
							columns[k] = new IfxColumn(columns[k].getName(), columns[k].getColumnType(), k,
									columns[k].getTable(), columns[k].isAllowNull(), columns[k].getStorageOptions(),
									defaultValue, isFunc);
							columns[k].setStatus(1);
							columns[k].setPhysicalPosition(k + 1);
						}
					}
				}
				defaultsRs.close();
			}
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
		// Returns null if the SQLException came before the array was built.
		return columns;
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal; a'b becomes
	 * a''b. Null is returned as null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length() + 4);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'')
				sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Returns the table's storage layout, or null if no dbspace row was read and the fragment
	 * query fails.
	 */
	public StorageOptions getTableFragmentation(DatabaseAccessor accessor, DatabaseObject tableObject) {
		StorageOptions options = null;
		String strategy = null;
		String dbsName = null;
		int flags = 0;
		try {
			try {
				String sql;
				if (serverVersion.startsWith(encodedStrings[26])) {
					sql = encodedStrings[33] + escapeLiteral(tableObject.getName()) + encodedStrings[34]
						+ escapeLiteral(tableObject.getDatabase()) + "'";
					// The owner-filter property is unboxed directly here, so it must be set for
					// this database. In getTableColumns a missing value defaults to true.
					if (((Boolean) tableObject.getAccessor().getSession()
							.getProperty(tableObject.getAccessor().getDatabase() + encodedStrings[28])).booleanValue()) {
						sql = sql + encodedStrings[32] + escapeLiteral(tableObject.getOwner()) + "'";
					}
				} else {
					sql = encodedStrings[35] + tableObject.getID();
				}
				ResultSet rs = accessor.executeResults(sql);
				int rowCount = 0;
				while (safeNext(accessor, rs)) {
					dbsName = rs.getString(1).trim();
					rowCount++;
				}
				rs.close();
				String rootDBS = getRootDBS(accessor);
				if (dbsName != null && rootDBS != null) {
					// If the table lives in the root dbspace, the strategy is "W" with no
					// fragments. Any other dbspace gives strategy "I" with that dbspace as the one
					// fragment. The comparison ignores case.
					if (dbsName.compareToIgnoreCase(rootDBS) == 0) {
						options = new IfxFragmentation(tableObject, new IfxFragment[0], "W");
						options.setStatus(1);
					} else {
						IfxFragment fragment = new IfxFragment(dbsName, "");
						StorageOptionFragment[] fragments = new StorageOptionFragment[1];
						fragments[0] = fragment;
						options = new IfxFragmentation(tableObject, fragments, "I");
						options.setStatus(1);
					}
				}
				rs.close();
				if (!serverVersion.startsWith(encodedStrings[26]))
					return options;
				// Only servers matching encodedStrings[26] that return two or more dbspace rows go
				// on to the per-fragment query. All others keep the single-dbspace result.
				if (rowCount < 2)
					return options;
			} catch (SQLException e) {
				// fall through to the fragment query
			}
			// This query is also reached when the dbspace query above throws SQLException.
			String sql = encodedStrings[29] + tableObject.getID() + encodedStrings[30];
			if (versionEqualOrGreater(serverVersion, encodedStrings[31]))
				sql = encodedStrings[36] + tableObject.getID() + encodedStrings[30];
			ResultSet rs = accessor.executeResults(sql);
			Vector fragVector = new Vector(10);
			while (safeNext(accessor, rs)) {
				rs.getInt(1);
				strategy = rs.getString(2);
				if (strategy == null)
					strategy = "";
				rs.getString(3);
				String exprText = rs.getString(4);
				flags = rs.getInt(6);
				String expression;
				if (exprText != null)
					expression = exprText.trim();
				else
					expression = "";
				String dbspace = rs.getString(5);
				IfxFragment fragment = new IfxFragment(dbspace, expression);
				fragment.setPartition(rs.getString(7));
				fragVector.add(fragment);
			}
			StorageOptionFragment[] fragments = (StorageOptionFragment[]) fragVector
					.toArray(new StorageOptionFragment[0]);
			// Strategy and flags come from the last fragment row. "E" with bit 0x10 is reported
			// under a separate strategy code.
			if ("E".equals(strategy) && (flags & 0x10) != 0)
				strategy = encodedStrings[27];
			if (strategy == null)
				strategy = "";
			options = new IfxFragmentation(tableObject, fragments, strategy);
			options.setStatus(1);
			rs.close();
			return options;
		} catch (SQLException e) {
			System.out.println(e.getMessage());
			return options;
		}
	}
	
	public void retrieveProperties(DatabaseAccessor accessor, DatabaseObject table, TableOptions to) {
		String sql = IfxTableMetaData.encodedStrings[200]
			+ table.getID();
		int flags_Int = 0;
		try {
			ResultSet rs = accessor.executeResults(sql);
			
			while (safeNext(accessor, rs))
				flags_Int = rs.getInt(1);
			rs.close();
		} catch (SQLException e) {
			System.out.println(IfxTableMetaData.encodedStrings[199]);
			e.printStackTrace();
		}
	
		initExtendedTableOptions(this, to, flags_Int);
	}
	
	/**
	 * Maps the table flag bits to a table-type property and to the options on IfxTableOptions.
	 * me.getTable() must not be null.
	 */
	protected static void initExtendedTableOptions(TETableMetaData me, TableOptions to, int flags_Int)
	{
	    String tableType = null;
	    
	    DatabaseAccessor accessor = me.getTable().getAccessor();
	    String serverVersion = accessor.getSession().getServerVersion();
		if (serverVersion.startsWith(IfxTableMetaData.encodedStrings[26]))
		{
			// Bits are tested in the order 2, 4, 8, so the first one set decides the type.
			if ((flags_Int & 2) != 0) {
				tableType = IfxTableMetaData.encodedStrings[207];
			} else if ((flags_Int & 4) != 0) {
				tableType = IfxTableMetaData.encodedStrings[205];
			} else if ((flags_Int & 8) != 0) {
				tableType = IfxTableMetaData.encodedStrings[206];
			} else {
				tableType = IfxTableMetaData.encodedStrings[42];
			}
		}
	    else {
			Boolean boInformixTableTypes = (Boolean)accessor.getSession().getProperty
					(IfxTableMetaData.encodedStrings[23]);
			if (boInformixTableTypes == null)
				boInformixTableTypes = Boolean.FALSE;
	    	
			boolean hasTableTypes = boInformixTableTypes.booleanValue();
	    	// 0x16 is 22, so any of bits 0x02, 0x04 or 0x10 selects this type when table types are
	    	// enabled.
	    	if ((flags_Int & 0x16) != 0 && hasTableTypes)
	    		tableType = IfxTableMetaData.encodedStrings[207];
	    	else if ((flags_Int & 0x8) != 0 && serverVersion.startsWith(IfxTableMetaData.encodedStrings[204]))
	    		tableType = IfxTableMetaData.encodedStrings[207];
	    	else
	    		tableType = IfxTableMetaData.encodedStrings[42];
	    }
		
		boolean isIDS = !serverVersion.startsWith(IfxTableMetaData.encodedStrings[204])
			&& !serverVersion.startsWith(IfxTableMetaData.encodedStrings[26]);
	    if (isIDS && (to instanceof IfxTableOptions)) {
	    	((IfxTableOptions)to).setWithCRCOLS((flags_Int & 8) != 0);
	    	((IfxTableOptions)to).setWithAUDIT((flags_Int & 100) != 0);
	    }
	    
	    if (tableType != null) {
	    	try {
	    		me.setProperty(IfxTableMetaData.encodedStrings[43], tableType, false);
	    	}
	    	catch (TEMetaDataException e) {
	    		e.printStackTrace();
	    	}
	    }
	    
	    if (to instanceof IfxTableOptions) {
	    	((IfxTableOptions)to).setWithRowids((flags_Int & 1) != 0);
	    	((IfxTableOptions)to).setTableType(tableType);
	    }
	}
	
	public void getBladeIndexDefinitions(DatabaseAccessor accessor, HashMap indexMap) {
        Boolean boInformixTableTypes = (Boolean)accessor.getSession().getProperty(encodedStrings[23]);
        if (boInformixTableTypes == null)
            boInformixTableTypes = Boolean.FALSE;
        boolean hasTableTypes = boInformixTableTypes.booleanValue();
        String serverVersion = accessor.getSession().getServerVersion();
        
        // Blade index details are read only when the session reports table types enabled.
        if (!hasTableTypes)
        {
            return;
        }
        
        StringBuffer sbIndexGUIDs = new StringBuffer();
        StringBuffer sbProcedureIDs = new StringBuffer();
        StringBuffer sbProcParms = new StringBuffer();
        
        try {
            for (Iterator i = indexMap.keySet().iterator(); i.hasNext();) {
                if (sbIndexGUIDs.length() > 0)
                sbIndexGUIDs.append(',');
                sbIndexGUIDs.append('\'').append(escapeLiteral(String.valueOf(i.next()))).append('\'');        
            }
            
            String sql;
            if (versionEqualOrGreater(serverVersion, encodedStrings[106]))
            {
                sql = encodedStrings[113] + sbIndexGUIDs + ")";
            }
            else
            {
                sql = encodedStrings[112] + sbIndexGUIDs + ")";
            }
            ResultSet rs = accessor.executeResults(sql);
            TEIndex tableIndex;
            String sIndexType;
            String tempStr;
            String nextColumn;
            String str;
            TempColumn ti;
            TEColumn tempCol = null;
            // Column numbers in index keys index this list, so the table columns must be loaded
            // before this call.
            TEColumn[] tabColumns = getColumnList();
            HashMap indexByProcID_Map = new HashMap();
            Vector indexColumns = new Vector();
            StringBuffer sbAccessMethodIDs = new StringBuffer();
            while (rs.next()) {
                tableIndex = (TEIndex)indexMap.get(rs.getString(1));
                
                if (rs.getString(3) != null) {
                    sIndexType = rs.getString(3).trim().toUpperCase();
                }
                else {
                    sIndexType = encodedStrings[110];
                
                }
                // The default index type is not stored as a property.
                if (!encodedStrings[110].equalsIgnoreCase(sIndexType))
                {
                    tableIndex.setProperty(encodedStrings[103], sIndexType);
                }
                
                tableIndex.setProperty(encodedStrings[107], rs.getString(2));
                rs.getString(2);
                int am_Scan_Cost2 = rs.getInt(4);
                int am_Estimate_Cost2 = rs.getInt(5);
                
                // Costs are stored only when the scan cost is positive.
                if (am_Scan_Cost2 > 0)
                {
                    tableIndex.setProperty(encodedStrings[84], new Integer(am_Scan_Cost2));
                    tableIndex.setProperty(encodedStrings[85], new Integer(am_Estimate_Cost2));
                }
            }
            rs.close();
            for (Iterator i = indexMap.values().iterator(); i.hasNext();) {
                tableIndex = (TEIndex)i.next();
                // Every index in the map must have received this property from the query above.
                tempStr = (String)tableIndex.getProperty(encodedStrings[107]);
                
                while (tempStr.length() > 0) {
                    nextColumn = tempStr.trim();
                    str = nextColumn;
                    int endPos = str.indexOf(encodedStrings[102]);
                    if (endPos > -1)
                    {
                        str = str.substring(0, endPos + 1);
                    }
                    sbProcParms.setLength(0);
                    if (nextColumn.startsWith("<"))
                    {
                        // functional index part: <procid>(col, col, ...) followed by the access method
                        int procid_str = Integer.parseInt(nextColumn.substring(1, str.indexOf('>')));
                        indexByProcID_Map.put(new Integer(procid_str), tableIndex);
                        if (sbProcedureIDs.length() > 0)
                            sbProcedureIDs.append(',');
                        sbProcedureIDs.append(procid_str);
                        int rest = str.indexOf("(");
                        int pos2 = str.indexOf(encodedStrings[102], rest);
                        int pos3 = str.indexOf(",", rest);
                        if (pos3 < 0)
                        {
                            pos3 = str.indexOf(")", rest);
                        }
                        boolean isDesc = false;
                        while ((pos3 > -1) && (rest > -1)) {
                            // Key positions are 1-based into tabColumns, and a minus sign marks
                            // descending. For example, -2 uses tabColumns[1], and one negative
                            // position makes the whole functional part descending.
                            int tempPos = Integer.parseInt(str.substring(rest + 1, pos3).trim());
                            if (tempPos < 0)
                                isDesc = true;
                            if (sbProcParms.length() > 0)
                            {
                                sbProcParms.append(',');
                            }
                            sbProcParms.append(tabColumns[(Math.abs(tempPos) - 1)].getName());
                            rest = pos3 + 1;
                            if (rest < 0)
                                break;
                            pos3 = str.indexOf(",", rest + 1);
                            if (pos3 < 0)
                                pos3 = str.indexOf(")", rest + 1);
                        }
                        ti = new TempColumn();
                        ti.parms = sbProcParms.toString();
                        ti.procId = procid_str;
                        ti.isDesc = isDesc;
                        indexColumns.add(ti);
                        pos2 = nextColumn.indexOf(encodedStrings[102]);
                        
                        if ((pos2 < 0) && (nextColumn.endsWith("]")))
                        {
                            // Without a separator, the access method ends just before the trailing
                            // "]".
                            pos2 = nextColumn.length() - 1;
                        }
                        String accessMethodId = nextColumn.substring(nextColumn.indexOf(encodedStrings[100]) + 3, pos2);
                        if (pos2 + 1 < nextColumn.length()) {
                            tempStr = nextColumn.substring(pos2 + 1);
                        }
                        else
                            tempStr = "";
                        // Drops the comma between key parts so the next pass starts at a part.
                        if (tempStr.startsWith(","))
                            tempStr = tempStr.substring(1, tempStr.length());
                        ti.accessMethod = Integer.parseInt(accessMethodId);
                        if (sbAccessMethodIDs.length() > 0)
                            sbAccessMethodIDs.append(',');
                        // Access method ids are collected as quoted literals for one IN list.
                        // Duplicates are allowed.
                        sbAccessMethodIDs.append('\'').append(accessMethodId).append('\'');
                    }
                    else
                    {
                        // plain index part: colno[access method]
                        int rest = nextColumn.indexOf(encodedStrings[102]);
                        String columnDef;
                        if ((rest < 0) && (nextColumn.endsWith("]")))
                        {
                            rest = nextColumn.length();
                            columnDef = nextColumn.substring(0, rest);
                        }
                        else
                        {
                            columnDef = nextColumn.substring(0, rest + 1);
                        }
                        if (rest != nextColumn.length()) {
                            tempStr = nextColumn.substring(rest + 2);
                        }
                        else
                            tempStr = "";
                        rest = columnDef.indexOf("[");
                        // In a part such as "-2[7]", the column number is -2 and the access method
                        // id is 7.
                        int temp = Integer.parseInt(columnDef.substring(0, rest).trim());
                        ti = new TempColumn();

                        ti.colno = temp;
                        indexColumns.add(ti);
                        String accessMethodId = columnDef.substring(rest + 1, columnDef.length() - 1);
                        ti.accessMethod = Integer.parseInt(accessMethodId);
                        if (sbAccessMethodIDs.length() > 0)
                            sbAccessMethodIDs.append(',');
                        sbAccessMethodIDs.append('\'').append(accessMethodId).append('\'');
                        
                    }
                }
                tableIndex.setProperty(encodedStrings[108], indexColumns);
                // The vector is stored on the index by reference, so each index needs a fresh one.
                // Otherwise every index would share and keep growing the same list.
                indexColumns = new Vector();
            }
            HashMap opClassID_Map = new HashMap();
            if (sbProcedureIDs.length() > 0) {
                ResultSet tmpResult = accessor.executeResults(encodedStrings[111] + sbProcedureIDs + ")");
                while (tmpResult.next())
                {
                    opClassID_Map.put(new Integer(tmpResult.getInt(1)), tmpResult.getString(2));
                }
                tmpResult.close();
            }
            HashMap addClass_Map = new HashMap();
            if (sbAccessMethodIDs.length() > 0) {
                ResultSet tmpResult = accessor.executeResults(encodedStrings[104] + sbAccessMethodIDs + ")");
                while (tmpResult.next())
                {
                    String addClassName = tmpResult.getString(1).trim();
                    // A class name equal to encodedStrings[101] is shown as no class.
                    if (addClassName.equalsIgnoreCase(encodedStrings[101]))
                        addClassName = "";
                    addClass_Map.put(new Integer(tmpResult.getInt(2)), addClassName);
                }
                tmpResult.close();
            }
            for (Iterator i = indexMap.values().iterator(); i.hasNext();) 
            {
	               tableIndex = (TEIndex)i.next();
	               Vector newColumns = new Vector();
	
	               Vector tempColumns = (Vector)tableIndex.getProperty(encodedStrings[108]);
	
	               for (int j = 0; j < tempColumns.size(); j++) {
	            	   ti = (TempColumn)tempColumns.elementAt(j);
	            	   
	                   if (ti.procId > 0)
	                   {
	                       // A functional key becomes a column whose name is built as text and
	                       // whose type is taken from the first table column.
	                       tempCol = new IfxColumn(opClassID_Map.get(new Integer(ti.procId)) + 
	                               encodedStrings[105] + ti.parms + 
	                               encodedStrings[91] + (ti.isDesc ? encodedStrings[109] : "") + 
	                               addClass_Map.get(new Integer(ti.accessMethod)), tabColumns[0].getColumnType(), 0, getTable());
	                   }
	                   else
	                   {
	                       if (addClass_Map.get(new Integer(ti.accessMethod)) != null)
	                       {
	                    	 TEColumn indexedColumn = tabColumns[(Math.abs(ti.colno) - 1)];
	                    	 tempCol = new IfxColumn(
	                                 indexedColumn.getName() + " " + 
	                                 addClass_Map.get(new Integer(ti.accessMethod)), indexedColumn.getColumnType(), 0, getTable());
	                       }
	                       else 
		                   {
		                       // The column is cloned so that setAscending does not change the
		                       // table's own column. Only this path carries descending order; the
		                       // access-method-class path above does not.
		                       tempCol = tabColumns[Math.abs(ti.colno) - 1].getClone();
		                       if (ti.colno < 0)
		                       {
		                           tempCol.setAscending(false);
		                       }
		                   }
	                   }
	                   newColumns.add(tempCol);
	               }
	               tableIndex.setColumnList((TEColumn[])newColumns.toArray(new TEColumn[0]));
           }
        }
        catch (Exception e)
        {
            // Indexes handled before an exception keep the changes already made.
            e.printStackTrace();
        }
    }
}
