package com.alvino.sentinel.table.impl;

final class ColumnFlags {

	/** column name */
	public String name;

	/** column raw flags */
	public int flags;

	/** true if not null column */
	public boolean notNull;

	/** true if unique column */
	public boolean unique;

	/** true if primary key column */
	public boolean primary;

	/** true if indexed column */
	public boolean indexed;

	/**
	 * Construct a new column flags.
	 * 
	 * @param name database column name
	 * @param flags raw field flags
	 */
	public ColumnFlags(String name, int flags) {

		this.name = name;

		this.flags = flags;

	}

	/**
	 * Construct a new column flags.
	 * 
	 * @param name database column name
	 * @param flags raw field flags
	 */
	public ColumnFlags(String name, int flags, int extraFlags) {

		this(name, flags);

		this.notNull = (extraFlags & 1) == 1;

		this.unique = (extraFlags & 2) == 2;

		this.primary = (extraFlags & 4) == 4;

		this.indexed = (extraFlags & 8) == 8;

	}

}
