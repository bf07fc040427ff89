package com.alvino.servermanager.event;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

/**
 * Objects interested in changes to the data source, 
 * should implement this interface and register with
 * <strong>ServerEventDispatcher</strong>. The handler
 * must be associated with a particular document 
 * through the getDocument method. Assosiation with
 * documents allow for updates to be restricted by 
 * profile. Connection methods will not be called if
 * the source has a profile that is not equals to the
 * handler's profile. Registration and association is
 * carried out by ServerEventDispatcher.
 * @see ServerEventDispatcher
 */
public interface ServerEventHandler {
	/**
	 * Implementors must associate themselves with a
	 * document. onDocumentClosed will not be called if
	 * the source is from another document.
	 */
	public StudioDocument getDocument();
	
	/**
	 * Implementors must specify the login profile they
	 * are interested in. Connection methods will not be called if 
	 * the profile of the source is not equal to this profile.
	 */
	public LoginProfile getLoginProfile();
	
	// connection event
	public void onConnect();
	
	// connection event
	public void onDisconnect();
	
	// workspace event
	public void onDocumentClosed();
	
	// workspace event
	public void onWorkspaceChanged();
}
