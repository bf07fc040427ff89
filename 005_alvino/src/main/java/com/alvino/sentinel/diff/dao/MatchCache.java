/*
 * Caches one result string for each ordered pair of records, under a PairKey built from two
 * RecordKeys. The keys can come from database rows, from explicit field values, or from ready-made
 * RecordKeys. Each pair keeps only the entry with the highest count seen, and lookupMatch returns
 * that entry's text, or null for a pair that was never stored. clear empties the cache.
 */
package com.alvino.sentinel.diff.dao;

import com.alvino.sentinel.dbaccess.DbConnection2;

import java.sql.SQLException;
import java.util.HashMap;

public class MatchCache   {
	/**
	 * Maps each PairKey to a CountEntry; lookups depend on PairKey equals and hashCode, which
	 * compare both RecordKeys in order.
	 */
	HashMap entries = new HashMap();

	
	public MatchCache() {
		super();
	}
	
	private void storeByKeys(RecordKey left, RecordKey right, String result, int abs) {
		storeEntry(pairKeyOf(left, right),result,abs);
	}
	
	private void putEntry(PairKey pkey, CountEntry data) {
		entries.put(pkey,data);
	}
	
	private CountEntry getEntry(PairKey key) {
		return (CountEntry) entries.get(key);
	}
	
	private Object newEntry(String result, int abs) {
		CountEntry val = new CountEntry();
		val.setValue(result);
		val.setCount(abs);
		return val;
	}
	
	/**
	 * Builds RecordKeys from both rows, which can throw SQLException, and returns null for an
	 * unknown pair.
	 */
	public String lookupMatch(DbConnection2 rowFrom, DbConnection2 rowTo) throws SQLException {
		CountEntry entry = getEntry(createPairKey(rowFrom, rowTo));
		String retval;
		if (entry != null) {
			retval = entry.getValue();
		} else {
			retval = null;
		}
		return retval;
	}
	

	private PairKey createPairKey(DbConnection2 rowFrom, DbConnection2 rowTo) throws SQLException {
		return new PairKey(new RecordKey(rowFrom),new RecordKey(rowTo));
	}
	

	private PairKey pairKeyOf(RecordKey left, RecordKey right) {
		return  new PairKey(left, right);
	}
	
	public void storeMatch(DbConnection2 rowFrom, DbConnection2 rowTo, String result, int abs) throws SQLException {
		storeEntry(createPairKey(rowFrom, rowTo),result,abs);
	}
	public void storeKeyedMatch( RecordKey left,  RecordKey right, String result, int abs) throws SQLException {
		storeEntry(pairKeyOf(left, right),result,abs);
	}
	
	/**
	 * A first store always adds an entry; after that, an entry is replaced only when the new count
	 * is strictly greater. For example, with an entry at count 3, storing count 3 again keeps the
	 * old text, while count 4 replaces it.
	 */
	private void storeEntry(PairKey pKey, String result, int abs) {
		CountEntry entry = getEntry(pKey);
		if ((entry == null)||(entry.getCount()<abs)) {
			
			entry = (CountEntry) newEntry(result,abs);
			putEntry(pKey, entry);
		}
	}
	/**
	 * Builds each side's RecordKey from its fields in the order name, qualifier, path, key,
	 * version, length, mod, then stores the pair like any other.
	 */
	public void storeRowMatch(String leftName, String leftQualifier, String leftPath, String leftPk, String versionleft, int leftLength, int leftMod, String rightName, String rightQualifier, String rightPath, String rightPk, String versionright, int rightLength, int rightMod, String result, int abs) {
			storeByKeys(recordKey(leftName, leftQualifier, leftPath, leftPk, versionleft, leftLength, leftMod), recordKey(rightName, rightQualifier, rightPath, rightPk, versionright, rightLength, rightMod), result, abs);
	}
	private RecordKey recordKey(String name, String qualifier, String string, String primaryKeyData, String versionleft, int length, int rightMod) {
		return new RecordKey(name, qualifier,string,primaryKeyData,versionleft,length,rightMod);
	}
	/**
	 * Dispatches on runtime type: two DbConnection2 objects go through storeMatch, and two
	 * RecordKeys go through storeKeyedMatch. Any other combination stores nothing and raises no
	 * error.
	 */
	public void storeObjects(Object result, Object sourceDest, String key, int abs) throws SQLException {
		if (result instanceof DbConnection2) {
			if (sourceDest instanceof DbConnection2) {
				storeMatch((DbConnection2) result, (DbConnection2) sourceDest, key, abs);
			} else {
				if (result instanceof RecordKey) {
					if (sourceDest instanceof RecordKey) {
						storeKeyedMatch((RecordKey) result, (RecordKey) sourceDest, key, abs);
					}
				}
			}
		} else {
			if (result instanceof RecordKey) {
				if (sourceDest instanceof RecordKey) {
					storeKeyedMatch((RecordKey) result, (RecordKey) sourceDest, key, abs);
				}
			}
		}
	}
	public void clear() {
		entries.clear();
	}
	

}
