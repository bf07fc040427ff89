package com.alvino.ifxstudio.ui.status;

import com.alvino.ifxstudio.api.action.StatusRenderer;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.BaseLabel;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Usual implementation for status label.
 * {@link #setContent(Object)} displays the string form
 * of the content!
 *
 */
public class IconStatusLabel extends BaseLabel implements StatusRenderer
{
	static Icon icon;

	
	static String offuscate(String key)
	{
		char decode [] = key.toCharArray();
		char current [] = { 't', 'F', 'a', '~', '\u000e'};
		
		for(int i = 0; i<decode.length; i++)
			decode[i] ^= current[i % current.length];
		
		return new String(decode).intern();
	}
	
	public IconStatusLabel()
	{
		// apply icon...
		try
		{
			applyIcon();
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
	}

	public JComponent getComponent()
	{
		return this;
	}

	public void setContent(Object obj)
	{
		setText(obj.toString());
	}

	public Object getContent()
	{
		return getText();
	}
	
	private void applyIcon() throws Exception
	{					
		setIcon(icon);
	}
	
	static
	{
		icon = IconLoader.getIcon(offuscate(""));
	}
}
