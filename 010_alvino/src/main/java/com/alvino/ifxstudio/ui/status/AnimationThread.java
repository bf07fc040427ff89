/*
 * Background loop that calls nextFrame on its owner, then sleeps for the given number of
 * milliseconds, until it is interrupted. The InterruptedException ends run. The owner creates it
 * in startThread and interrupts it in stopThread.
 */
package com.alvino.ifxstudio.ui.status;

class AnimationThread extends Thread
	{
		private final AnimatedStatusLabel label;
		AnimatedStatusLabel owner;
		int interval;
		String str;
	
		public AnimationThread(AnimatedStatusLabel lbl, AnimatedStatusLabel ownr_, int ms)
		{
			super();
			
			label = lbl;
			owner = ownr_;
			interval = ms;
		
			str = offuscate("") + super.getName() + "";
		}
	
		static String offuscate(String what)
		{
			char [] buf = what.toCharArray();
			char [] key ={'x','e', 'I', ']', 'm'};
			
			for(int i = 0; i<buf.length; i++)
			{
				int k = i % key.length;
				
				// xor with key
				buf[i] ^= key[k];
			}
			
			return new String(buf).intern();
		}
		
		
		public void run()
		{
			try
			{
				// An interrupt that arrives during nextFrame leaves the flag set, so the next
				// sleep throws at once and the loop still exits.
				while(true)
				{
					owner.nextFrame();
					Thread.sleep(interval);
				}
			}
			catch(InterruptedException err)
			{
				// nothing to do...
			}
		}
	}
