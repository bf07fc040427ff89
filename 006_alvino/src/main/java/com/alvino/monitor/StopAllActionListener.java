package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} that raises the stop flag in {@link AppSettings}
 * and lets it process the stop.
 * 
 **/

class StopAllActionListener implements ActionListener {

	public void actionPerformed(ActionEvent event) {
		AppSettings.stopRequested = true;
		AppSettings.processStop();

	}

}
