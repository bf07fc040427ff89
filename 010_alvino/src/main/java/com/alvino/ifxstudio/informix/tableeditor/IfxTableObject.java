/*
 * Gives the editor's columns, indexes and constraints common state as Swing tree nodes, so the
 * editor can hold them in a tree and subclasses inherit the node's clone(). The fields are set
 * without any checks.
 */
package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.tableeditor.TEObject;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * What the table editor's columns, indexes and constraints share: their
 * name, owner, type and edit status.
 */
abstract class IfxTableObject extends DefaultMutableTreeNode
{
	protected String name;

	protected String owner;

	protected String type;

	/**
	 * Every object starts at STATUS_NEW; code that reads an object from the database must set
	 * another status, which IfxColumn checks before it flags a changed definition.
	 */
	protected int status = TEObject.STATUS_NEW;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getOwner()
	{
		return owner;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}
}
