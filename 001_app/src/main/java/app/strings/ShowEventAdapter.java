/*
 * Forwards each componentShown event to the owning ModuleConfigDialog's refreshFileText, passing
 * the event along.
 */
package app.strings;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShowEventAdapter extends ComponentAdapter {

	private final ModuleConfigDialog owner;

	ShowEventAdapter(ModuleConfigDialog owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent evt) {
		owner.refreshFileText(evt);
	}
}
