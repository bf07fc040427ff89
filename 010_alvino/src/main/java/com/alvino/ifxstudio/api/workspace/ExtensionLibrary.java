/*
 * Set of callable methods chosen by integer id, registered and looked up by library ID.
 */
package com.alvino.ifxstudio.api.workspace;

public interface ExtensionLibrary {
	public String getLibraryID();
	public Object invokeMethod(int id,Object params[],Object sender) throws Exception;
}
