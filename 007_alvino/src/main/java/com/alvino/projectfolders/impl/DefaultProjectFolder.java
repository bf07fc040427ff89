package com.alvino.projectfolders.impl;

import com.alvino.projectfolders.api.CustomProjectEvent;

import java.util.Arrays;
import java.util.List;

/**
 * The folder that stands above the folders of the store.
 */
public class DefaultProjectFolder extends ProjectFolder {
	/** Tells the listeners that the folders of the store changed. */
	public void refresh() {
		fire(new CustomProjectEvent(this, CustomProjectEvent.CHANGED));
	}

	/** The folders of the store. */
	public List getElements() {
		return Arrays.asList(ProjectFolderManager.getInstance().getFolders());
	}
}
