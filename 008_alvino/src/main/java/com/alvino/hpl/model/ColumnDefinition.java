/*
 * Holds one column's ordinal, default value, data type and optional Product type info, and reads,
 * writes and deletes that column's row over a JDBC Connection. Each statement's text comes from
 * decode, and the row is keyed by id plus an ordinal. saveAt writes the row and then saves the
 * attached Product under the same ordinal and id. loadType fills typeInfo from the first row its
 * query returns.
 */
package com.alvino.hpl.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ColumnDefinition extends Entity implements Cloneable {
	public static final String SQL_SELECT = "";
	public static final String SQL_INSERT = "";
	
	int ordinal;

	String defaultValue;

	String dataType;
	
	private Product typeInfo;

	public String toString() {
		return decode("") + ordinal + "" + dataType
			+ decode("") + defaultValue + "";
	}

	/**
	 * Returns null instead of throwing when cloning is refused. TableDefinition.copy adds that
	 * result to its list unchanged.
	 */
	public ColumnDefinition copy() {
		try {
			return (ColumnDefinition)clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
		
	}
	
	public int getOrdinal() {
		return ordinal;
	}

	/**
	 * Returns the inherited id field. For columns loaded by TableDefinition this is the owning
	 * table's id.
	 */
	public int getId4() {
		return id;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataType() {
		return dataType;
	}


	/**
	 * Binds id and ordinal as parameters 1 and 2 and reads only the first row. If no row comes
	 * back, typeInfo keeps whatever value it already had.
	 */
	public void loadType(Connection conn) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(decode(""));
		ResultSet rs = null;
		try {
			stmt.setInt(1, id);
			stmt.setInt(2, ordinal);
			
			rs = stmt.executeQuery();
			if (rs != null && rs.next()) {
				Product product = new Product();
				product.loadFromResultSet(rs);
				typeInfo = product;
			}
		}
		finally {
			if (rs != null)
				rs.close();
			stmt.close();
		}
	}

	public Product getTypeInfo() {
		return typeInfo;
	}

	/**
	 * @param typeInfo
	 *            The typeInfo to set.
	 */
	public void setTypeInfo(Product typeInfo) {
		this.typeInfo = typeInfo;
	}

	
	/**
	 * Binds the ordinal argument, not the field. This lets TableDefinition.save number columns by
	 * their list position without changing the field. The Product is saved after the column row,
	 * under the same ordinal and id, and only if one is attached.
	 */
	public void saveAt(Connection conn, int ordinal) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(decode(""));
		
		try {
			JdbcUtil.setIntValue(stmt, 1, getId());
			JdbcUtil.setIntValue(stmt, 2, ordinal);
			JdbcUtil.setStringOrNull(stmt, 3, getDefaultValue());
			JdbcUtil.setStringOrNull(stmt, 4, getDataType());
			stmt.execute();
			
			Product prod = getTypeInfo();
			if (prod != null) {
				prod.save(conn, ordinal, getId());
			}
		}
		finally {
			stmt.close();
		}
	}
	
	/**
	 * Deletes by id and the ordinal field, not by a position passed in.
	 */
	public void delete(Connection conn) throws SQLException 
	{
		PreparedStatement stmt = conn.prepareStatement(decode(""));
		
		try {
			stmt.setInt(1, id);
			stmt.setInt(2, ordinal);
			stmt.executeUpdate();
		}
		finally {
			stmt.close();
		}
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Reverses the XOR obfuscation applied to string literals.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// XORs each character with a key chosen by its position mod 5, cycling through 12, 37,
			// 1, 62 and 122. For example, index 6 uses 37. Running the result through again gives
			// back the input, because XOR undoes itself.
			switch (index % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 122;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars);
	}
}
