/*
 * Single callback that ServerEventRegistry.fireEvent invokes for each fired ServerEvent.
 */
package com.alvino.servermanager.event;

public interface ServerEventListener {
	void handleEvent(ServerEvent evt);
}
