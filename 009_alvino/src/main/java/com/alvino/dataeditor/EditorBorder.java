/*
 * Empty border that pads content by one pixel on the left and four on the right, also typed as
 * PersistentDecoration.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.util.PersistentDecoration;

import javax.swing.border.EmptyBorder;

class EditorBorder extends EmptyBorder implements PersistentDecoration
{
	final private DataEditorSettings owner;

	public EditorBorder(DataEditorSettings owner)
	{
		super(0, 1, 0, 4);
		this.owner = owner;
	}
}
