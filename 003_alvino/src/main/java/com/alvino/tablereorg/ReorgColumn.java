package com.alvino.tablereorg;

/**
 * A column of the database as the table object collector reads it: id, name, owner and type code.
 */
public class ReorgColumn {

	private int id;
	private String name;
	private String owner;
	private int type;

	public ReorgColumn(int id, String name, String owner, int type) {
		this.id = id;
		this.name = name;
		this.owner = owner;
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
