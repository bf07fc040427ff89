package com.alvino.ifxstudio.ui.status;

import javax.swing.Icon;

/**
 * Defines an icon animation.
 *
 */
public class IconAnimation
{
	/** The animation frames. */
	public Icon []frames;
	
	/** A delay in millis for the animation. */
	public int delay;
	
	/** The text to use during animation. */
	public String text;

	public IconAnimation(Icon[] frames, int delay, String text)
	{
		this.frames = frames;
		this.delay = delay;
		this.text = text;
	}
}
