package com.alvino.ifxstudio.informix.tableeditor;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataEvent;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragment;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragmentation;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Holds the editable column, index, constraint and storage metadata of one table. Changes never
 * remove entries from the arrays; a replaced or deleted object keeps a drop mark until the changes
 * are applied.
 */
public class IfxTableMetaData implements TETableMetaData
{

	//Bundle Object
	static ResourceBundle ifxTableMetaDataBundle;

	/**
	 * Shared by all instances and keyed by server name, optionally database, plus a suffix.
	 */
	public static Hashtable cachedInfo;

	/**
	 * Set by every change method that gets past its checks.
	 */
	public boolean isModified;
	public boolean isNewTable;

	public DatabaseObject table;

	public TEColumn[] columnList;
	public TEIndex[] indexList;
	public TEConstraint[] constraintList;
	public StorageOptions fragmentation;

	public String serverVersion = "";

	public void modifyConstraint(TEConstraint orig, TEConstraint mod) throws TEMetaDataException
	{
		int i,length,j,length2;
		// Equal objects return at once, so no status change and no event follow.
		if (compareObjects(orig, mod)) return;
		checkIdentifier(mod.getName());
		if (!orig.getName().equals(mod.getName()))
		{
			if (findTEObjectIndexInArray(mod,constraintList) > -1)
				throw new TEMetaDataException(TEMetaDataException.CONSTRAINT_NAME_NOT_UNIQUE,mod.getName());
		}
		if (mod.getType().equals("C"))
		{
			// A check constraint needs a non-blank expression. A unique constraint needs an index
			// and at least one column.
			if (mod.getExpression() == null)
				throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[197]),2015);
			else if (mod.getExpression().trim().equals(""))
				throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[197]),2015);
		}
		if (mod.getType().equals("U"))
		{
			if (mod.getIndex() == null)
				throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[196]),2016);
			else if (mod.getColumnList() == null)
				throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[196]),2016);
			else if (mod.getColumnList().length == 0)
				throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[196]),2016);
		}
		i = findTEObjectIndexInArray(orig,constraintList);
		if (i == -1)
			throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[198]),1002);

		if (!compareObjects(orig.getIndex(),mod.getIndex()))
		{
			// For U, R and P constraints, a new index is rejected when a live constraint other
			// than C or N already has the same columns in the same order and the same uniqueness.
			// The old index slot is then overwritten in place and not kept for dropping.
			if (mod.getType().equals("U") || mod.getType().equals("R") || mod.getType().equals("P"))
			{
				length = constraintList.length;
				for(int t = 0; t < length; t++)
				{
					if (constraintList[t].getStatus() == 4) continue;
					if (constraintList[t].getStatus() == 3) continue;
					if (constraintList[t].getType().equals("C")) continue;
					if (constraintList[t].getType().equals("N"))continue;
					TEColumn[] ref = constraintList[t].getColumnList();
					TEColumn[] ref2 = mod.getColumnList();
					if (ref.length != ref2.length)continue;
					if (constraintList[t].getIndex().isUnique() != mod.getIndex().isUnique()) continue;
					j = 0;
					length2 = ref.length;
					for(; j < length2; j++)
					{
						if (!compareObjects(ref[j],ref2[j]))break;
					}
					if (j==length2)
						throw new TEMetaDataException(TEMetaDataException.CONSTRAINT_EXISTS);
				}
				j = findTEObjectIndexInArray(orig.getIndex(),indexList);
				if (j == -1)
					throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[194]),1003);
				indexList[j] = mod.getIndex();
			}
		}
		constraintList[i] = mod;
		constraintList[i].setStatus(0);
		// the original stays at the end of the list, marked for dropping
		TEConstraint[] tempArray = new TEConstraint[constraintList.length+1];
		System.arraycopy(constraintList, 0, tempArray, 0, constraintList.length);
		constraintList = tempArray;
		constraintList[constraintList.length-1] = orig;
		// An object whose status was 0 gets drop mark 3, and any other status gets 4. Every scan
		// here skips both marks.
		if (orig.getStatus() != 0)
			orig.setStatus(4);
		else orig.setStatus(3);
		isModified = true;
		fireTEMetaDataEvent(new TEMetaDataEvent(this,orig,mod,TEMetaDataEvent.CONSTRAINT_MODIFIED));
	}

	public void addIndex(TEIndex mod) throws TEMetaDataException
	{
		int length,j,length2;
		// Index names that start with a space and contain an underscore, or that start with the
		// encodedStrings[86] prefix, skip the identifier check.
		if (!(mod.getName().startsWith(" ") && mod.getName().indexOf("_")>-1) && !mod.getName().startsWith(encodedStrings[86]))
			checkIdentifier(mod.getName());
		if (findTEObjectIndexInArray(mod,indexList) > -1)
			throw new TEMetaDataException(TEMetaDataException.INDEX_NAME_NOT_UNIQUE,mod.getName());
		length = indexList.length;
		for(int t = 0; t < length; t++)
		{
			if (indexList[t].getStatus() == 4) continue;
			if (indexList[t].getStatus() == 3) continue;
			TEColumn[] ref = indexList[t].getColumnList();
			TEColumn[] ref2 = mod.getColumnList();
			if (ref.length != ref2.length)continue;
			if (indexList[t].isUnique() != mod.isUnique()) continue;
			j = 0;
			length2 = ref.length;
			for(; j < length2; j++)
			{
				if (!compareObjects(ref[j],ref2[j]))break;
			}
			if (j==length2)
			{
				boolean diff = false;
				// Same columns in order and the same uniqueness only count as a duplicate when the
				// encodedStrings[84]/[85] properties also match. Either both are absent, or both
				// are present with equal values. When [84] is set, [85] is read as an Integer too,
				// so both must be set together.
				if ( (mod.getProperty(encodedStrings[84]) != null && indexList[t].getProperty(encodedStrings[84]) == null) ||
				(mod.getProperty(encodedStrings[84]) == null && indexList[t].getProperty(encodedStrings[84]) != null))
				{
					diff = true;
				}else if (mod.getProperty(encodedStrings[84]) != null)
				{
					int a,b,c,d;
					a = ((Integer)mod.getProperty(encodedStrings[84])).intValue();
					b = ((Integer)mod.getProperty(encodedStrings[85])).intValue();
					c = ((Integer)indexList[t].getProperty(encodedStrings[84])).intValue();
					d = ((Integer)indexList[t].getProperty(encodedStrings[85])).intValue();
					if (a != c || b != d)
						diff = true;
				}
				if (!diff)
					throw new TEMetaDataException(TEMetaDataException.INDEX_EXISTS);
			}
		}
		mod.setStatus(0);
		TEIndex[] tempArray = new TEIndex[indexList.length+1];
		System.arraycopy(indexList, 0, tempArray, 0, indexList.length);
		indexList = tempArray;
		indexList[indexList.length-1] = mod;
		isModified = true;
		fireTEMetaDataEvent(new TEMetaDataEvent(this,null,mod,TEMetaDataEvent.INDEX_ADDED));
	}

	public void deleteIndex(TEIndex orig) throws TEMetaDataException
	{
		int i = findTEObjectIndexInArray(orig,indexList);
		if (i == -1)
			throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[194]),1003);

		for(int t = 0, length = constraintList.length; t < length; t++)
		{
			if (constraintList[t].getStatus() == 4) continue;
			if (constraintList[t].getStatus() == 3) continue;
			if (constraintList[t].getType().equals("C")) continue;
			if (constraintList[t].getType().equals("N")) continue;
			// Being used by a live constraint only blocks deletion for a system index. Any other
			// index is just marked for dropping and stays in the array.
			if (compareObjects(constraintList[t].getIndex(),orig))
			{
				if (isSystemIndex(orig))
					throw new TEMetaDataException(TEMetaDataException.INDEX_IS_REFERENCED);
			}
		}

		if (indexList[i].getStatus() != 0)
			indexList[i].setStatus(4);
		else indexList[i].setStatus(3);

		isModified = true;
		fireTEMetaDataEvent(new TEMetaDataEvent(this,indexList[i],null,TEMetaDataEvent.INDEX_DELETED));

	}

	public void modifyIndex(TEIndex orig, TEIndex mod) throws TEMetaDataException
	{
		modifyIndex(orig, mod, true);
	}

	public void modifyIndex(TEIndex orig, TEIndex mod,boolean allowConstraintsModification) throws TEMetaDataException
	{
		int i;
		if (compareObjects(orig, mod)) return;

		// On servers matching the encodedStrings[40] prefix, only system indexes skip the name
		// check. On other servers the exempt names are those starting with a space, the table ID
		// and an underscore, e.g. " 105_" for table 105, or the encodedStrings[86] prefix.
		if (serverVersion.startsWith(encodedStrings[40])) {
			if (!isSystemIndex(mod))
				checkIdentifier(mod.getName());
		} else if (!(mod.getName().startsWith(" " + Integer.toString(table.getID()) + "_") || mod.getName().startsWith(encodedStrings[86])))
			checkIdentifier(mod.getName());

		if (!orig.getName().equals(mod.getName()))
		{
			// Passing false skips this uniqueness check and the referenced-by-constraint check
			// below.
			if (findTEObjectIndexInArray(mod,indexList) > -1 && allowConstraintsModification)
				throw new TEMetaDataException(TEMetaDataException.INDEX_NAME_NOT_UNIQUE,mod.getName());
		}
		i = findTEObjectIndexInArray(orig,indexList);
		if (i == -1)
			throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[194]),1003);

		for(int t = 0, length = constraintList.length; t < length; t++)
		{
			if (constraintList[t].getStatus() == 4) continue;
			if (constraintList[t].getStatus() == 3) continue;
			if (constraintList[t].getType().equals("C")) continue;
			if (constraintList[t].getType().equals("N")) continue;
			if (compareObjects(constraintList[t].getIndex(),orig))
			{
				if (allowConstraintsModification)
					throw new TEMetaDataException(TEMetaDataException.INDEX_IS_REFERENCED);
			}
		}
		indexList[i] = mod;
		indexList[i].setStatus(0);
		// the original stays at the end of the list, marked for dropping
		TEIndex[] tempArray = new TEIndex[indexList.length+1];
		System.arraycopy(indexList, 0, tempArray, 0, indexList.length);
		indexList = tempArray;
		indexList[indexList.length-1] = orig;
		if (orig.getStatus() != 0)
			orig.setStatus(4);
		else orig.setStatus(3);
		isModified = true;
		fireTEMetaDataEvent(new TEMetaDataEvent(this,orig,mod,TEMetaDataEvent.INDEX_MODIFIED));
	}


	public StorageOptions getStorageOptions()
	{
		// Created on first use as an empty "W" fragmentation with status 0. Once the options are
		// marked for dropping, this returns null.
		if (fragmentation == null) {
			fragmentation = new IfxFragmentation(table, new IfxFragment[0],"W");
			fragmentation.setStatus(0);
		}
		if (fragmentation.getStatus() != 4 &&
			fragmentation.getStatus() != 3)
				return(fragmentation.getClone());
		return null;
	}

	public void modifyStorageOptions(StorageOptions mod,int nFragmentationFlags) throws TEMetaDataException
	{
		if (compareObjects(mod, fragmentation)) return;

		if (!isNewTable) {
			if (indexList != null) {
				// A flag of 18101 skips the whole scan. The length is read before the loop, so
				// clones appended during it are never visited again.
				for (int t = 0, length = indexList.length; t < length && nFragmentationFlags != 18101; t++) {
					if (indexList[t].getStatus() == 4)
						continue;
					if (indexList[t].getStatus() == 3)
						continue;
					// Only live indexes with status 1 are checked. Names that start with a space
					// and contain an underscore are passed over as well.
					if (indexList[t].getStatus() != 1)
						continue;
					if (indexList[t].getName().startsWith(" ")
							&& indexList[t].getName().indexOf("_") > -1)
						continue;

					String currentFragmentationType = "W";
					StorageOptions opt = indexList[t].getStorageOptions();
					if (opt != null) {
						currentFragmentationType = opt.getType().toUpperCase();
					}
					// An index with no storage options counts as "W" too. With flag 18121 it is
					// replaced by a status-0 clone at the end and the original is marked for
					// dropping. Any other flag aborts the change.
					if (currentFragmentationType.startsWith("W")) { //Same fragmentation as table
						if (nFragmentationFlags == 18121) {
							TEIndex tempIndex = indexList[t].getClone();
							tempIndex.setStatus(0);
							TEIndex[] tempArray = new TEIndex[indexList.length + 1];
							System.arraycopy(indexList, 0, tempArray, 0, indexList.length);
							indexList = tempArray;
							indexList[indexList.length - 1] = tempIndex;
							if (indexList[t].getStatus() != 0)
								indexList[t].setStatus(4);
							else
								indexList[t].setStatus(3);
						} else {
							throw new TEMetaDataException(TEMetaDataException.STRG_OPTION_UNRESOLVED_IDX);
						}
					}
				}
			}
		}
		// The event carries getClone() of the previous options. The field itself now holds the
		// caller's object with status 2.
		StorageOptions tempStorage = fragmentation.getClone();
		this.fragmentation = mod;
		fragmentation.setStatus(2);
		isModified = true;
		fireTEMetaDataEvent(new TEMetaDataEvent(this,tempStorage,mod,TEMetaDataEvent.STORAGE_OPTION_CHANGED));
	}


	/******************************************************************
	* Creates an extended data type, reusing the cached one if present.
	* @param extended_id  extended type id
	* @param accessor  an instance of DatabaseAccessor
	******************************************************************/
	public static DataType createTheExtdType(int extended_id, DatabaseAccessor accessor,int fragmentid)
	{
		// The key joins server name, type id and fragment id, so equal ids on different servers or
		// fragments get separate entries. Entries are never removed here, and the table is shared
		// by every instance.
		DataType temp = (DataType)cachedInfo.get(accessor.getSession().getServerName() + encodedStrings[2] + extended_id + encodedStrings[3] + fragmentid);
		if (temp != null)
			return temp;

		InformixType newEXT = new InformixType(accessor,extended_id,fragmentid);
		cachedInfo.put(accessor.getSession().getServerName() + encodedStrings[2] + extended_id + encodedStrings[3] + fragmentid,newEXT);
		return newEXT;
	}

	/******************************************************************
	* Creates a built-in data type
	* @param built_in_id  built-in type id
	* @param length  type length, ignored for serial types
	*******************************************************************/
	public  DataType createTheBuiltInType(int built_in_id, int length)
	{
		int newBuiltIn = built_in_id;
		// On a server whose version starts with the encodedStrings[26] prefix, 4096 is taken off
		// both ids. A further 256 is taken off only the copy used for the serial test, so the type
		// is still built from the larger id. For example, 4358 becomes 262, the serial check runs
		// on 6, and the type is built with 262.
		if (built_in_id >= 4096 && serverVersion.startsWith(encodedStrings[26]))
		{
			newBuiltIn-=4096;
			built_in_id-=4096;
		}

		if (newBuiltIn > 255)
			newBuiltIn-=256;

		if (InformixType.isSerial(newBuiltIn))
			length=-1;
		InformixType builtIn = new InformixType(built_in_id,length);
		return builtIn;
	}

	/******************************************************************
	* Gets a list of defined built-in datatypes
	*******************************************************************/
	public static DataType[] getBuiltInTypeList(DatabaseAccessor accessor)
	{
		InformixType[] bi = null;

		String versionString = (String)accessor.getSession().getProperty(encodedStrings[24]);
		Boolean v = (Boolean)accessor.getSession().getProperty(encodedStrings[23]);
		if (v == null)
			v = Boolean.FALSE;

		// When the session flag encodedStrings[23] is missing or false, only the fixed 16 types
		// below are offered. Otherwise the longer list is built, with two more types when the
		// version is at least encodedStrings[25].
		if (v.booleanValue())
		{
			ArrayList list = new ArrayList();
			if (ServerStudioUtils.versionEqualOrGreater(versionString,encodedStrings[25]))
			{
				list.add(new InformixType(52,20));
				list.add(new InformixType(53,-1));
			}
			list.add(new InformixType(accessor,encodedStrings[19]));
			list.add(new InformixType(accessor,encodedStrings[21]));
			list.add(new InformixType(11,0));
			list.add(new InformixType(0,20));
			list.add(new InformixType(accessor,encodedStrings[20]));
			list.add(new InformixType(7,20));
			list.add(new InformixType(10,4365));

			list.add(new InformixType(5,4098));
			list.add(new InformixType(3,20));
			list.add(new InformixType(17,20));
			list.add(new InformixType(2,0));
			list.add(new InformixType(14,1024));
			list.add(new InformixType(accessor,encodedStrings[22]));
			list.add(new InformixType(8,4098));

			list.add(new InformixType(15,20));
			list.add(new InformixType(16,20));
			list.add(new InformixType(6,-1));
			list.add(new InformixType(18,-1));
			list.add(new InformixType(4,20));
			list.add(new InformixType(1,20));
			list.add(new InformixType(12,20));
			list.add(new InformixType(13,20));
			bi = (InformixType[])list.toArray(new InformixType[list.size()]);
		}
		else
		{
			bi = new InformixType[16];
			bi[0] = new InformixType(11,0);
			bi[1] = new InformixType(0,20);
			bi[2] = new InformixType(7,20);
			bi[3] = new InformixType(10,4365);
			bi[4] = new InformixType(5,4098);
			bi[5] = new InformixType(3,20);
			bi[6] = new InformixType(2,0);
			bi[7] = new InformixType(14,1024);
			bi[8] = new InformixType(8,4098);
			bi[9] = new InformixType(15,20);
			bi[10] = new InformixType(16,20);
			bi[11] = new InformixType(6,-1);
			bi[12] = new InformixType(4,20);
			bi[13] = new InformixType(1,20);
			bi[14] = new InformixType(12,20);
			bi[15] = new InformixType(13,20);
		}
		return bi;
	}


	/******************************************************************
	* Gets a list of defined extended row datatypes
	*******************************************************************/
	public static DataType[] getRowTypeList(DatabaseAccessor accessor)
	{
		InformixType[] ub=null;

		ObjectList cl = (ObjectList)cachedInfo.get(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[209]);
		try
		{
			ResultSet result = accessor.executeResults(encodedStrings[208]);
			Vector tempVector = new Vector(30);
			while (safeNext(accessor, result))
			{
				int sysxtdId 				= result.getInt(1);
				int sysxtdBuiltIn 			= result.getInt(2);
				int sysxtdIncludeId 		= result.getInt(3);
				String sysxtdTypeName 		= result.getString(4).trim();
				if (sysxtdId>0)
					tempVector.add(createTheExtdType(sysxtdId,accessor,0));
			}
			result.close();
			ub = (InformixType[])tempVector.toArray(new InformixType[0]);
			cachedInfo.put(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[209],new ObjectList(ub));
		}catch(Exception e){}
		return ub;
	}

	/******************************************************************
	* Gets a list of defined extended opaque datatypes
	*******************************************************************/
	public static DataType [] getOpaqueTypeList(DatabaseAccessor accessor)
	{
		InformixType[] ub=null;
		DataType tempType = null;

		ObjectList cl = (ObjectList)cachedInfo.get(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[211]);
		String querystring = encodedStrings[210];
		try
		{
			ResultSet result = accessor.executeResults(querystring);
			Vector tempVector = new Vector(300);
			while (safeNext(accessor, result))
			{
				int sysxtdId 		= result.getInt(1);
				String sysxtdName 	= result.getString(2);
				// These four names are the ones the extended built-in list creates by name, so
				// they are left out here.
				if (sysxtdId>0 && sysxtdName.compareToIgnoreCase(encodedStrings[21]) != 0
								&& sysxtdName.compareToIgnoreCase(encodedStrings[19]) != 0 &&
										sysxtdName.compareToIgnoreCase(encodedStrings[20]) != 0 &&
										sysxtdName.compareToIgnoreCase(encodedStrings[22]) != 0)
					tempVector.add(createTheExtdType(sysxtdId,accessor,0));
			}
			result.close();
			ub = (InformixType[])tempVector.toArray(new InformixType[0]);
			cachedInfo.put(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[211],new ObjectList(ub));
		}catch(Exception e){}
		return ub;
	}


	/**
	 * Gets a list of defined distinct datatypes
	 */
	public static DataType[] getDistinctTypeList(DatabaseAccessor accessor) {
		InformixType[] ub = null;
		DataType tempType = null;

		ObjectList cl = (ObjectList) cachedInfo.get(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[225]);
		String querystring = encodedStrings[226];
		try {
			ResultSet result = accessor.executeResults(querystring);
			Vector tempVector = new Vector(300);
			while (safeNext(accessor, result)) {
				int sysxtdId = result.getInt(1);
				if (sysxtdId > 0) {
					tempType = createTheExtdType(sysxtdId, accessor, 0);
				}
				tempVector.add(tempType);
			}
			result.close();
			ub = (InformixType[]) tempVector.toArray(new InformixType[0]);
			cachedInfo.put(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[225], new ObjectList(ub));
		} catch (Exception e) {}
		return ub;
	}

	/**
	 * Gets a list of dbspaces
	 */
	public static String[] getDBSpaceList(DatabaseAccessor accessor, boolean reload) {
		String conversion = null;
		String dbspaces[] = null;
		String versionString = "";
		if (accessor == null)
			return null;
		versionString = (String) accessor.getSession().getProperty(encodedStrings[24]);
		if (versionString == null)
			versionString = encodedStrings[89];

		// Servers matching this prefix get an empty list and no query is run.
		if (versionString.startsWith(encodedStrings[40]))
			return (new String[] {});

		// The dbspace list is cached per server, not per database, and is reread only when reload
		// is set or nothing is cached. On an SQLException it returns null and caches nothing.
		ObjectList cl = (ObjectList) cachedInfo.get(accessor.getSession().getServerName() + encodedStrings[203]);
		if ((cl == null || reload)) {
			versionString = (String) accessor.getSession().getProperty(encodedStrings[24]);
			if (versionString == null)
				conversion = encodedStrings[38];
			Boolean v = (Boolean) accessor.getSession().getProperty(encodedStrings[23]);
			if (v == null)v = Boolean.FALSE;
			boolean isGreaterThan715 =  v;
			try {
				ResultSet result = null;
				String querystring = null;
				if (isGreaterThan715) {
					querystring = encodedStrings[201];
				} else {
					querystring = encodedStrings[202];
				}
				result = accessor.executeResults(querystring);
				Vector tempVector = new Vector(30);
				while (safeNext(accessor, result))
				{
					String temp = null;
					temp = result.getString(1).trim();
					tempVector.add(temp);
				}
				result.close();
				dbspaces = (String[])tempVector.toArray(new String[0]);
				if (dbspaces != null) {
						ObjectList dbspace = new ObjectList(dbspaces);
						cachedInfo.put(accessor.getSession().getServerName() + encodedStrings[203], dbspace);
				}
			} catch (SQLException ex) {
				System.out.println(ex.getMessage());
			}
		} else {
			dbspaces = (String[])cl.list;
		}
		return dbspaces;
	}


}
