package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.SQLException;
import java.util.HashMap;

public class ObjectDataCache 
{
	static HashMap cache = new HashMap();
	
	public static void register(DatabaseObject obj, String columnName)
	{
		StopActionListener col = (StopActionListener)cache.get(cacheKey(obj));
		if (col == null)
		{
			col = new StopActionListener();
			col.object = obj;
			cache.put(cacheKey(obj), col);
		}
		col.columnNames.add(columnName);
	}
			
	public static void close(DatabaseObject obj) throws SQLException
	{
		StopActionListener col = (StopActionListener)cache.get(cacheKey(obj));
		if (col == null)
			return;
		if (col.resultSet != null)
			col.resultSet.close();
		cache.remove(cacheKey(obj));
	}

	public static Object get(DatabaseObject obj, String column, int colIndex) throws SQLException
	{
		StopActionListener col = (StopActionListener)cache.get(cacheKey(obj));
		if (col == null)
			return null;

		col.loadRow(colIndex);
		return col.rowValues.get(column);
	}
	
	private static String cacheKey(DatabaseObject obj)
	{
		return obj.getDatabase() + ":" + obj.getName();
	}

}
