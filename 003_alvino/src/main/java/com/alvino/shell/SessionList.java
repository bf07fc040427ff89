package com.alvino.shell;

import java.util.ArrayList;

/**
 * The sessions of a session table, each a title and the address it connects to.
 */
public class SessionList extends ArrayList {

	public Session get(int index) {
		return (Session) super.get(index);
	}

	/** One session of the list. */
	public static class Session {

		private String title;
		private String address;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}
}
