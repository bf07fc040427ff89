/*
 * Keeps one TableRowReader per database object, keyed by database and object name, so several
 * columns of the same object share one reader. register adds column names; get advances the reader
 * with the column index before reading the named value, and it returns null for an unregistered
 * object. close releases the reader's result set and drops the entry.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.SQLException;
import java.util.HashMap;

public class ObjectDataCache 
{
	static HashMap cache = new HashMap();
	
	public static void register(DatabaseObject obj, String columnName)
	{
		TableRowReader col = (TableRowReader)cache.get(cacheKey(obj));
		if (col == null)
		{
			col = new TableRowReader();
			col.table = obj;
			cache.put(cacheKey(obj), col);
		}
		col.columns.add(columnName);
	}
			
	public static void close(DatabaseObject obj) throws SQLException
	{
		TableRowReader col = (TableRowReader)cache.get(cacheKey(obj));
		if (col == null)
			return;
		if (col.resultSet != null)
			col.resultSet.close();
		cache.remove(cacheKey(obj));
	}

	public static Object get(DatabaseObject obj, String column, int colIndex) throws SQLException
	{
		TableRowReader col = (TableRowReader)cache.get(cacheKey(obj));
		if (col == null)
			return null;

		col.advance(colIndex);
		return col.values.get(column);
	}
	
	private static String cacheKey(DatabaseObject obj)
	{
		return obj.getDatabase() + ":" + obj.getName();
	}

}
