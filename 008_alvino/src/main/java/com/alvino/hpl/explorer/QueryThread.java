/*
 * Runs the database setup work for a DatabaseSetupDialog off the Swing event thread. run first
 * calls completeSetup, then stores the session that prepareTargetFor returns as the dialog's
 * fallback session. Any Throwable is stored on the dialog instead of being thrown. Last, the
 * dialog's worker is cleared and a DialogInvokeRunnable is queued on the event thread.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.db.DatabaseSession;

import javax.swing.SwingUtilities;

class QueryThread extends Thread {
	private final DatabaseSetupDialog owner;
	private final DatabaseSession session;
	private final String sql;
	private final boolean includeSystemDB;
	private final boolean includeTemplateDB;

	QueryThread(DatabaseSetupDialog owner, final String threadName, DatabaseSession session, final String sql, boolean includeSystemDB, boolean includeTemplateDB) {
		super(threadName);

		this.owner = owner;
		this.session = session;
		this.sql = sql;
		this.includeSystemDB = includeSystemDB;
		this.includeTemplateDB = includeTemplateDB;
	}

	public void run() {
		try {
			// completeSetup runs before prepareTargetFor. If it throws, no fallback session is set
			// and the error is recorded.
			DatabaseSetupDialog.completeSetup(owner);
			DatabaseSetupDialog.setFallbackSession(owner, DatabaseSetupDialog.prepareTargetFor(owner, session, sql, includeSystemDB, includeTemplateDB));
		} catch (Throwable error) {
			// Enqueue exception to be shown later in event-dispatcher thread.
			DatabaseSetupDialog.setFailure(owner, error);
		} finally {
			// This runs after success and after failure, so the worker is always cleared and the
			// dialog always notified.
			DatabaseSetupDialog.setWorker(owner, null);
			// Notify dialog.
			SwingUtilities.invokeLater(new DialogInvokeRunnable(this));
		}
	}

	/**
	 * Gives access to the private owner from a static context.
	 */
	static DatabaseSetupDialog getOwner(QueryThread thread) {
		return thread.owner;
	}

}
