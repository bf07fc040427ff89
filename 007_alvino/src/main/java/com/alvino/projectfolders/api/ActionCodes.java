package com.alvino.projectfolders.api;

/**
 * The codes of the project folder node actions.
 */
public interface ActionCodes {
	int BROWSE = 1001;
	int ADD_NEW = 1002;
	int EDIT = 1003;
	int DELETE = 1004;
	int CLOSE = 1005;
	int SAVE = 1006;
	int PROPERTIES = 1007;
	int OPTIONS = 1008;
	int DATABASE = 1009;
	int DEFAULT_ACTION = 1010;
	int EXPLORER_ACTION = 1011;
}
