package com.alvino.ifxstudio.api.tableeditor;

import java.util.EventListener;

/**
 * A TEMetaData change listener
 */
public interface TEMetaDataChangeListener extends EventListener {
	/**
	 * Fires a tableChanged event on this object
	 * 
	 * @param e
	 *            the TEMetaDataEvent event to be delivered
	 */
	public void tableChanged(TEMetaDataEvent e);
}
