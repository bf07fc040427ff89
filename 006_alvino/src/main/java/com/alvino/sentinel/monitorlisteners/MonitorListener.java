/*
 * Callback contract: implementers receive a FlagStore and one of the three integer state
 * constants.
 */
package com.alvino.sentinel.monitorlisteners;

import com.alvino.sentinel.FlagStore;

public interface MonitorListener
{
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	
	public void onStateChanged(FlagStore store, int state);
}
