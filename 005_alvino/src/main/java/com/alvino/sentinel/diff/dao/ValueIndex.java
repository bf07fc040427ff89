/*
 * Maps records to integer positions. storeIndex and storeRowIndex put in a RecordKey built from a
 * database row or from explicit fields, and the lookup methods rebuild a key the same way and
 * return the stored position or -1. Both store methods keep the highest stored position up to
 * date. saveIndex leaves the map alone and instead attaches the position to the row as an
 * attribute.
 */
package com.alvino.sentinel.diff.dao;

import com.alvino.sentinel.Request;
import com.alvino.sentinel.dbaccess.DbConnection2;
import com.alvino.sentinel.versioncontrol.Revision;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;

public class ValueIndex {

	private HashMap entries = new HashMap();
	/**
	 * Starts at -1; the store methods only ever raise it, and clear does not reset it.
	 */
	private int highest = -1;
	public ValueIndex() {
		super();
	}

	public int lookupIndex(DbConnection2 row) throws SQLException {
		Object key = createKey(row);
		return findIndex(key);
	}



	protected RecordKey createKey(DbConnection2 row) throws SQLException {
		return new RecordKey(row);
	}

	/**
	 * A key that was never stored gives -1.
	 */
	protected int findIndex(Object key) {
		Integer val =  (Integer) entries.get(key);
		if (val != null) {

			return val.intValue();
		} else {

			return -1;
		}
		
	}

	public int lookupFileIndex(String name, String path, File data, int deleted) {
		Object key = createFileKey(name,path,data,deleted);
		return findIndex(key);
	}

	protected RecordKey createFileKey(String name, String path, File data, int deleted) {

		return new RecordKey(name, path, data, deleted);
	}

	/**
	 * Uses the revision's alternate path as the checkout path when the status is below 1 and the
	 * type is 11. For example, status 0 with type 11 takes the alternate path, while status 1
	 * keeps getPath. The alternate path is also passed as the version field in every case, and the
	 * request's value under the static key text becomes the second field.
	 */
	protected RecordKey createRowKey(Request row, Revision rev) {
		String checkoutPath = rev.getPath();
		if (rev.getStatus() < 1 && rev.getType() == 11) {
			checkoutPath = rev.getAlternatePath();
		}
		return new RecordKey(row.getRawVersion(), (String) row.get(text),checkoutPath,rev.getKey(),rev.getAlternatePath(),rev.getType(),rev.getStatus());
	}

	/**
	 * Dispatches on type: a DbConnection2 row is first turned into a RecordKey, while RecordKey
	 * and File objects are looked up as given. Anything else, null included, returns -1.
	 */
	public int indexOfObject(Object data) throws SQLException {
		int result;
		if (data instanceof DbConnection2) {
			result = lookupIndex((DbConnection2) data);
		} else {
			if (data instanceof RecordKey) {
				result = findIndex(data);
			} else {
				if (data instanceof File) {
					result = findIndex(data);
				} else {
					result = -1;
				}
			}
		}
		return result;
	}

	/**
	 * Overwrites any index already stored under an equal key, then raises highest. For example,
	 * storing 7 while highest is 4 sets it to 7, and storing 2 afterwards leaves it at 7.
	 */
	public void storeIndex(DbConnection2 originalOldInfo, int valIndex) throws SQLException {
		RecordKey hashkey = new RecordKey(originalOldInfo);
		Integer val = new Integer(valIndex);
		entries.put(hashkey,val);
		setHighest(Math.max(valIndex,getHighest()));
		
	}
	/**
	 * Builds the key from the explicit fields with modtime before length, so a later lookup has to
	 * build an equal key from the same values.
	 */
	public void storeRowIndex(String name, String string, String checkoutPath, String pkdata, String versiondata, int modtime, int length, int valIndex) {
		HashMap entries = this.entries;
		Integer val = new Integer(valIndex);
		entries.put(new RecordKey(name,string,checkoutPath,pkdata,versiondata,modtime,length), val);
		setHighest(Math.max(valIndex,getHighest()));
		
	}

	
	/**
	 * Keeps the index on the row itself rather than in this map, so lookupIndex will not find it.
	 */
	public void saveIndex(DbConnection2 originalOldInfo, int valIndex) throws SQLException {
		originalOldInfo.setAttribute(new RecordKey(originalOldInfo), new Integer(valIndex));
	}

	protected int getHighest() {
		return highest;
	}

	protected void setHighest(int highest) {
		this.highest = highest;
	}
	/**
	 * Empties the map but leaves highest unchanged, so later stores still compare against earlier
	 * values.
	 */
	public void clear() {
		entries.clear();
	}
	
	
	private static String text;

	static {
		text = decode("");
	}

	/** Decodes a string literal that is stored XOR-encoded. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 68;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
