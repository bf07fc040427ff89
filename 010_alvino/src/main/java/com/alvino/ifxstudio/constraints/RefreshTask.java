package com.alvino.ifxstudio.constraints;

/**
 * Calls refresh() on the owner of a session.
 *
 */
class RefreshTask implements Runnable {
	
	private final Session session;
	
	RefreshTask(Session session) {
		this.session = session;
	}

	public void run() {
		Session.getOwner(session).refresh();
	}

}
