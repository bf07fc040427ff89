package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

/**
 * Tells the user what went wrong with a Sentinel server.
 */
public class ErrorReporter {

	public static void report(Throwable e, String serverName) {
		e.printStackTrace();
		NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), serverName + ": " + e.getMessage());
	}

	/** The server could not be reached. */
	public static void reportFailure(String serverName) {
		NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), serverName);
	}
}
