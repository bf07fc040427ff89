package com.alvino.tablereorg;

/**
 * Reads a saved reorganisation away from the event thread.
 */
class LoadFileRunnable implements Runnable {
	private final TableReorgPanel owner;
	private final String contents;

	LoadFileRunnable(TableReorgPanel owner, String contents) {
		this.owner = owner;
		this.contents = contents;
	}

	public void run() {
		try {
			owner.loadFromXml(contents);
		} finally {
			owner.setButtonsEnabled(true);
		}
	}
}
