/*
 * Node with an empty tag and no parent; createEmptyRoot uses it as a container root.
 */
package com.cyvevel.xml;

class AxmlEmptyNode extends AxmlNode
{
	public AxmlEmptyNode()
	{
		super("", null);
	}
}
