/*
 * Wraps one ShellOperations.runCommand call and its arguments in a Runnable, so the call can be
 * handed to a thread or WaitDialog and run later; the caller's StringBuffer is passed through
 * unchanged.
 */
package com.alvino.shellop;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.shell.Flags;

class ConnectTask implements Runnable {

	private final LoginProfile profile;
	private final String command;
	private final Flags shell;

	private final int level;
	private final StringBuffer buffer;

	ConnectTask(int level, LoginProfile profile, String command, Flags shell, StringBuffer buffer) {
		this.level = level;
		this.profile = profile;
		this.command = command;
		this.shell = shell;
		this.buffer = buffer;
	}

	public void run() {
		ShellOperations.runCommand(level, profile, command, shell, buffer);
	}
}
