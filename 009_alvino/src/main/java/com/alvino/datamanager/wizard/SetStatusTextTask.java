/*
 * When run, writes the text given at construction into the page's objectNameField, replacing
 * whatever it held.
 */
package com.alvino.datamanager.wizard;

class SetStatusTextTask implements Runnable {
	private final ObjectSelectPage wizard;

	private final String text;

	SetStatusTextTask(ObjectSelectPage page, String text) {
		wizard = page;
		this.text = text;
	}

	public void run() {
		wizard.objectNameField.setText(text);
	}
}
