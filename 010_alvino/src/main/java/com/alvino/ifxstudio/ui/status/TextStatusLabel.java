package com.alvino.ifxstudio.ui.status;

import com.alvino.ifxstudio.api.action.StatusRenderer;
import com.alvino.ifxstudio.api.action.TextIcon;
import com.alvino.ifxstudio.util.BaseLabel;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Usual implementation for status label.
 * {@link #setContent(Object)} expect a {@link TextIcon} object
 * to display as content!
 *
 */
public class TextStatusLabel extends BaseLabel implements StatusRenderer
{
	TextIcon textIcon;
	
	public TextStatusLabel()
	{
		super();
		setForeground(Color.black);
	}

	public JComponent getComponent()
	{
		return this;
	}

	public void setContent(Object obj)
	{
		// filter content
		if(obj instanceof TextIcon)
		{
			textIcon = (TextIcon)obj;
			setText(textIcon.text);
			setIcon(textIcon.icon);
		}
	}

	public Object getContent()
	{
		// build one from the current text and icon
		if(textIcon == null)
			return new TextIcon(getText(), getIcon());
		
		return textIcon;
	}
}
