package com.alvino.ifxstudio.api.tableeditor;

public interface TableOptions extends Cloneable {

	/**
	 * These are bit values: LOCK_AND_EXTENSION_CHANGED is LOCK_CHANGED | EXT_CHANGED = 1 | 2 = 3,
	 * so test each change with a bitwise AND.
	 */
	public static final int LOCK_CHANGED = 1;
	public static final int EXT_CHANGED = 2;
	public static final int LOCK_AND_EXTENSION_CHANGED = 3;

	/**
	 * Please use setLockMode instead
	 * @param locking boolean
	 */
	public void setRowLock(boolean locking);

	/**
	 * Get lock mode ("PAGE", "ROW", "TABLE" ....)
	 *
	 * @return String
	 */
	public String getLockMode();

	/**
	 * Please use getLockMode instead
	 * @return boolean
	 */
	public boolean isRowLock();

	/**
	 * Set lock mode ("PAGE", "ROW", "TABLE" ....)
	 *
	 * @param lockMode String
	 */
	public void setLockMode(String lockMode);

	/**
	 * Get extension size
	 *
	 * @return int
	 */
	public int getExtSize();

	public void setExtSize(int extSize);

	/**
	 * Get next size
	 *
	 * @return int
	 */
	public int getNextSize();

	/**
	 * Set next size
	 *
	 * @param extSize int
	 */
	public void setNextSize(int extSize);

	/**
	 * Status represents created, modified or deleted state
	 *
	 * @return int status
	 */
	public int getStatus();

	/**
	 * Get SQL description
	 *
	 * @return String
	 */
	public String getSQLDescription();

	/**
	 * Returns a TableOptions copy, so callers need not call Object.clone themselves.
	 */
	public TableOptions getClone();
}
