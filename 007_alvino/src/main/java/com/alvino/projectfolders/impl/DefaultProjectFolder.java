package com.alvino.projectfolders.impl;

import com.alvino.projectfolders.api.CustomProjectEvent;

/**
 * The folder that stands above the folders of the store.
 */
public class DefaultProjectFolder extends ProjectFolder {
	/** Tells the listeners that the folders of the store changed. */
	public void refresh() {
		fire(new CustomProjectEvent(this, CustomProjectEvent.CHANGED));
	}
}
