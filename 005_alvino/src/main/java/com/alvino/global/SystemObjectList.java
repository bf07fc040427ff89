/*
 * Supplies system objects as a List, with an overload that takes a type string.
 */
package com.alvino.global;

import java.util.List;

public
interface SystemObjectList
{
	public List getSystemObjectList();
	public List getSystemObjectList(String type);
}
