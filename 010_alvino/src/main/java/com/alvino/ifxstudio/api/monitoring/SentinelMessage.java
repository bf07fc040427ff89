package com.alvino.ifxstudio.api.monitoring;

/**
 * A Sentinel Message carries a typed command and its
 * content.
 */
public class SentinelMessage {

	// Sentinel Client Commands
	public final static int INSTALL_CERTIFICATE = 1;
	/**
	 * The command codes run from 1 without gaps; a new command needs an unused number to stay
	 * distinguishable.
	 */
	public final static int RETURN_CERTIFICATE = 2;
	public final static int DEACTICATE_CERTIFICATE = 3;
	public final static int DEACTIVATE_LICENSE = 4;
	public final static int RETURN_LICENSE_AGREEMENT_HTML = 5;
	public final static int RETURN_GLOBAL_IDENTITES_LIST = 6;
	public final static int SET_GLOBAL_IDENTITES_LIST = 7;
	public final static int VALIDATE_IDENTITY = 8;
	public final static int MODIFY_IDENTITY = 9;
	public final static int UPDATE_CONFIG_SETTINGS = 10;
	public final static int SET_VIRTUAL_BUILD = 11;
	public final static int RETURN_USER_LIST = 12;
	public final static int SET_USER_LIST = 13;
	public final static int DEPLOY_UPDATE = 14;
	public final static int EXECUTE_SQL_TRACE_REPO_SQL = 15;

	
	/**
	 * The type of the message, one of the command
	 * constants above.
	 */
	int type;

	/** the message content */
	Object message;

	/**
	 * creates a new instance from the given parameters.
	 */
	public SentinelMessage(int type, Object value) {
		// The type is not checked against the command constants; any int is stored.
		this.type = type;
		// The content is kept by reference, not copied.
		message = value;
	}

	/** returns the type of this message */
	public int getType() {
		return type;
	}

	/** returns the data sent with this message */
	public Object getMessage() {
		return message;
	}
}
