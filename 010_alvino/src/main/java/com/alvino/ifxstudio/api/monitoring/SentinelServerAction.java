package com.alvino.ifxstudio.api.monitoring;

/**
 * A SentinelServerAction object notifies listeners
 * that a new SentinelServer object has been registered
 * or deleted.
 */
public class SentinelServerAction {
	/** type new server added */
	public static int NEW_SERVER_ADDED = 1;
	/** type server deleted */
	public static int SERVER_DELETED =2;
	/** type server connected */
	public static int SERVER_CONNECTED = 3;
	/** type server disconnected */
	public static int SERVER_DISCONNECTED = 4;
	
	/** code describing the action that was taken */
	int actionCode;
	
	/** reference to the server affected by the action */
	SentinelServer server;
	
	/** creates a new instance of this class from the parameters given */
	public SentinelServerAction(int i, SentinelServer source) {
		// The code is stored unchecked; compare it with NEW_SERVER_ADDED, SERVER_DELETED,
		// SERVER_CONNECTED or SERVER_DISCONNECTED.
		this.server = source;
		this.actionCode = i;		
	}
	
	/** gets the internal action code */
	public int getActionCode() {
		return actionCode;
	}
	
	/** returns the server instance affected by this action */
	public SentinelServer getSentinelServer() {
		return server;
	}
}
