/*
 * Holder with public fields for one table's strings, its ColumnInfo fields and its int indexes.
 */
package com.alvino.ifxstudio.constraints;

public class TableDescriptor {
	public String path;
	public String name;
	public String label;
	public String type;
	public ColumnInfo[] fields;
	public int[] indexes;
}
