package com.alvino.ifxstudio.api.tableeditor;

/**
 * Interface for a part of a StorageOptions object.
 */
public interface StorageOptionFragment {
	/**
	 * Location/Storage Target
	 */
	public String getLocation();

	/**
	 * These setters change the fragment in place; work on getClone() to edit without touching the
	 * original.
	 */
	public void setLocation(String location);

	/**
	 * Remainder of this fragment?
	 * 
	 * @return true if this is the REMAINDER fragment
	 */
	public boolean isRemainder();

	public void setRemainder(boolean value);

	/**
	 * Expression
	 */
	public String getExpression();

	public void setExpression(String expression);

	/**
	 * Partition
	 */
	public String getPartition();

	public void setPartition(String partition);

	/**
	 * Clone this object
	 */
	public StorageOptionFragment getClone();

}
