package ags.config;

import app.strings.ApplicationContext;

import app.config.features.ServerNode;

import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProvider;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener for state changes.  Server node and sentinel connection
 * changes are passed to the dialog, any other change marks the
 * dialog settings as changed.
 */
class StateChangeListener implements ChangeListener {

	private final BuildFlags dialog;
	
	
	StateChangeListener(BuildFlags dialog) {
		this.dialog = dialog;
	}
	

	public void stateChanged(ChangeEvent e) {
		boolean y=ApplicationContext.debugMode;
		
		if(e.getSource() instanceof ServerNode) {
			BuildFlags.onServerNodeChanged(dialog);
			
			if(!y) {
				return;
			}
		}
		
		if(e.getSource() instanceof SentinelConnectionProvider) {
			BuildFlags.refreshConnections(dialog);
			
			if(!y) {
				return;
			}
		}
		
		dialog.settingsChanged = true;
	}
}
