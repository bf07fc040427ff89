/*
 * Menu listener that takes the studio action carried by the firing StudioActionContainer and runs
 * it as a custom action on its document.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.action.StudioActionContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeMenuListener implements ActionListener {

	final MonitorDocument document;

	NodeMenuListener(MonitorDocument document) {
		this.document = document;
	}

	public void actionPerformed(ActionEvent e) {
		MonitorDocument.performCustomActionFor(document, ((StudioActionContainer) e.getSource()).getStudioAction());
	}
}
