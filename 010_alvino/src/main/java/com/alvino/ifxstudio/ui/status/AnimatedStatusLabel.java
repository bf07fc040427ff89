/*
 * Status label that cycles the frames of an IconAnimation. setContent shows the animation's text
 * and first frame, then starts an AnimationThread if none runs. That thread calls nextFrame every
 * delay milliseconds, which advances frameIndex, sets the icon and repaints. Null or
 * non-IconAnimation content stops the thread and clears its reference. The thread field is guarded
 * by the label's own monitor.
 */
package com.alvino.ifxstudio.ui.status;

import com.alvino.ifxstudio.api.action.StatusRenderer;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.AncestorEvent;

public class AnimatedStatusLabel extends JLabel implements StatusRenderer
{
	IconAnimation animation;
	protected boolean running;
	AnimationThread thread;
	/**
	 * Index into animation.frames of the icon shown; it wraps to 0 after the last frame.
	 */
	int frameIndex = 0;
		
	public AnimatedStatusLabel()
	{
		super();
		
		try
		{
			registerListener();
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
	}
		
	protected void nextFrame()
	{
		IconAnimation a = animation;
		// With 3 frames the index runs 1, 2, 0, 1 and so on, so frames[0], shown first by
		// setContent, returns after the last frame.
		if(a == null || a.frames == null)
			return;
		
		// update frame index
		if(++frameIndex >= animation.frames.length)
			frameIndex = 0;
		
		setIcon(animation.frames[frameIndex]);
				
		// update!
		repaintNow();
	}
	
	/**
	 * Paints the label immediately, then schedules a repaint.
	 */
	private void repaintNow()
	{	
		paintImmediately(new Rectangle(getSize()));
		repaint();
	}
	
	private void startThread()
	{
		// Uses a 100 ms interval when no animation is set, otherwise the animation's delay.
		running = true;
		
		// get interval, or a default
		int time = (animation == null) ? 100 : animation.delay;
			
		// start (in lock sync with object to avoid problems)
		synchronized(this)
		{
			// Only one thread is created; a later setContent keeps the running thread and its
			// original interval.
			if(thread == null)
			{
				thread = new AnimationThread(this, this, time);
				thread.start();
			}
		}
	}
	
	/**
	 * Interrupting ends the AnimationThread's sleep loop, and nulling the field lets the next
	 * startThread create a new thread.
	 */
	private synchronized void stopThread()
	{
		running = false;
		
		if(thread != null)
			thread.interrupt();
		
		thread = null;
	}
	
	public JComponent getComponent()
	{
		return this;
	}

	public void setContent(Object obj)
	{
		if(obj == null)
		{
			stopThread();
			return;
		}
		
		if(!(obj instanceof IconAnimation))
		{
			stopThread();
			return;
		}
		
		// directly read new animation
		animation = (IconAnimation)obj;
		setText(animation.text);
		setIcon(animation.frames[0]);
		frameIndex = 0;
				  
		synchronized(this)
		{
			// Wakes any thread waiting on this label's monitor before the animation thread is
			// started.
			this.notifyAll();
		}
		startThread();
	}

	public Object getContent()
	{
		return animation;
	}

	/**
	 * Registers the ancestor listener.
	 */
	private void registerListener() throws Exception
	{
		addAncestorListener(new AncestorForwarder(this));		
	}
	
	void onAncestorAdded(AncestorEvent evt)
	{
	}
	
	void onAncestorRemoved(AncestorEvent evt)
	{
	}
}
