/*
 * Keeps one process-wide list of ServerEventListener objects and delivers each fired ServerEvent
 * to them in registration order.
 */
package com.alvino.servermanager.event;

import java.util.Vector;

public class ServerEventRegistry {
	static Vector listeners = new Vector();
	
	public static boolean dispatching;
	
	public static void addListener(ServerEventListener listener) {
		// Duplicates are dropped, and new listeners are refused while dispatching is true.
		if (listeners.contains(listener) || dispatching)
			return;
		listeners.add(listener);
	}

	public static void removeListener(ServerEventListener listener) {
		listeners.remove(listener);
	}

	public static void fireEvent(ServerEvent event) {
		for (int i = 0; i < listeners.size(); i++) {
			ServerEventListener listener = (ServerEventListener) listeners
					.elementAt(i);
			// A listener's exception is printed, and the remaining listeners still run.
			try {
				listener.handleEvent(event);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			// Setting dispatching to true stops delivery after the current listener.
			if (dispatching)
				break;
		}
	}
}
