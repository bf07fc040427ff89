/*
 * Runnable that has BuildFlags load the given server node into the dialog; any exception from the
 * load is caught and discarded.
 */
package ags.config;

import app.config.features.ServerNode;

class FeatureLoaderTask implements Runnable {

	private final ServerNode feature;
	private final BuildFlags dialog;
	
	FeatureLoaderTask(BuildFlags dialog, ServerNode feature) {
		this.dialog = dialog;
		this.feature = feature;
	}

	public void run() {
		try {
			BuildFlags.loadServerNode(dialog, feature);
		}
		catch (Exception ex) {
		}
	}
}
