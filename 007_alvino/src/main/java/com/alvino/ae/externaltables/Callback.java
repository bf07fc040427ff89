package com.alvino.ae.externaltables;

/**
 * Callback that receives a table's info.
 * 
 * */
public interface Callback
{
	/**
	 * @param c Table info which relates to the operation.
	 */
	public void accept(TableInfo c);
}
