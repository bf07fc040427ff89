package com.alvino.ifxstudio.api.monitoring;

/**
 * A New SentinelServerListener is notified when a new
 * SentinelServer object has been registered or deleted.
 */
public interface SentinelServerListener {
	/**
	 * fired for every action that affects the SentinelServer list.
	 */
	public void actionPerformed(SentinelServerAction a);	
}
