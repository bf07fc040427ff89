/*
 * Gives an extension a string ID; ExtensionManager keys registrations by type and this ID and
 * refuses duplicates.
 */
package com.alvino.ifxstudio.api.workspace;

public interface ExtensionID {
	public String getXID();
}
