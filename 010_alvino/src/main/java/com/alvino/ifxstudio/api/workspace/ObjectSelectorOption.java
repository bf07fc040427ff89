package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * A choice of an object selector: the node whose children are offered, and
 * the kind of object that may be picked among them.
 */
public class ObjectSelectorOption
{
	private StudioNode parent;

	private StudioNode selectableObject;

	public ObjectSelectorOption(StudioNode parent, StudioNode selectableObject)
	{
		this.parent = parent;
		this.selectableObject = selectableObject;
	}

	public StudioNode getParent()
	{
		return parent;
	}

	public StudioNode getSelectableObject()
	{
		return selectableObject;
	}

	public String toString()
	{
		return selectableObject.getCaption();
	}
}
