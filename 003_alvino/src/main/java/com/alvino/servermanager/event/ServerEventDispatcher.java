package com.alvino.servermanager.event;

import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.db.ConnectionEvent;
import com.alvino.ifxstudio.api.db.ConnectionListener;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DisconnectVetoException;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.api.workspace.WorkspaceEvent;
import com.alvino.ifxstudio.api.workspace.WorkspaceListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Use this class to register objects interested
 * in being notified to changes in the data source.
 * Once registered, If the event occurs on a particular
 * profile, then all registered event handlers, whose
 * profile is equal to the profile will have the
 * respective methods invoked.
 * @see ServerEventHandler
 */
public class ServerEventDispatcher implements ConnectionListener,
		WorkspaceListener {

	private List handlers = new LinkedList();
	static ServerEventDispatcher instance;

	/**
	 * Always use getInstance() to access an instance. 
	 * @see ServerEventDispatcher.getInstance
	 */
	private ServerEventDispatcher() {
		ConnectionManager.addConnectionListener(this);
	}

	/**
	 * Use this method to get an instance.
	 * @return the shared instance.
	 */
	public static synchronized ServerEventDispatcher getInstance() {
		if (instance == null)
			instance = new ServerEventDispatcher();
		return instance;
	}

	/**
	 * Use this method to register a handler to be notified of
	 * state changes of the data source.
	 * @param handler handler to register.
	 */
	public void addHandler(ServerEventHandler handler) {
		registerHandler(handler);
	}

	/**
	 * Use this method to unregister an active listener.
	 * @param handler handler to unregister.
	 */
	public void removeHandler(ServerEventHandler handler) {
		unregisterHandler(handler);
	}

	/**
	 * Make a handler available for dispatching on connection events.
	 */
	private void registerHandler(ServerEventHandler handler) {
		List lstHandlers = getHandlers();
		if (lstHandlers.contains(handler))
			return;
		lstHandlers.add(handler);
		listenWorkspace(handler);
	}

	/**
	 * Listen for changes to the handler's associated workspace.
	 */
	private void listenWorkspace(ServerEventHandler handler) {
		StudioWorkspace workspace = handler.getDocument().getWorkspace();
		if (workspace == null)
			return;
		// remove listener to avoid multiple registrations.
		workspace.removeWorkspaceListener(this);
		workspace.addWorkspaceListener(this);
	}

	private List getHandlers() {
		return handlers;
	}

	/**
	 * Remove this handler from the handlers list.
	 * To avoid dispatching on stale handlers, we must
	 * invoke this method when resources is no longer
	 * required.  This is typical when the associate
	 * document is closed.
	 */
	private void unregisterHandler(ServerEventHandler handler) {
		getHandlers().remove(handler);
	}

	/**
	 * Dispatch methods on registered handlers when
	 * we get notified of a state change in the data
	 * source.
	 */
	public void connectionActionPerformed(ConnectionEvent event)
			throws DisconnectVetoException {
		Iterator handlerIter = getHandlers().iterator();
		ServerEventHandler listener = null;
		LoginProfile profile = event.getLoginProfile();
		while (handlerIter.hasNext()) {
			listener = (ServerEventHandler) handlerIter.next();
			if (profile.equals(getProfile(listener))) {
				// action codes 1001 and 1003 are connects, anything else disconnects
				if (event.getActionCode() == 1001
						|| event.getActionCode() == 1003)
					listener.onConnect();
				else
					listener.onDisconnect();
			}
		}
	}

	private boolean isActiveDocument(ServerEventHandler handler) {
		StudioWorkspace workspace = handler.getDocument().getWorkspace();
		if (workspace == null)
			return false;
		StudioDocument activeDocument = resolveDocument(workspace);
		return handler.getDocument().equals(activeDocument);
	}

	/**
	 * We can be working with properties. In this case take current document.
	 */
	private StudioDocument resolveDocument(StudioWorkspace workspace) {
		StudioDocument activeDocument = workspace.getActiveDocument();
		PropertiesManager propertiesDocument = (PropertiesManager) workspace.getPropertiesDocument();
		if (propertiesDocument.equals(activeDocument))
			return propertiesDocument.getCurrentDocument();
		return activeDocument;
	}

	/**
	 * Handler can choose to intercept events for several profiles.
	 */
	private LoginProfile getProfile(ServerEventHandler handler) {
		return handler.getLoginProfile();
	}

	/**
	 * Dispatch workspace state changes as defined on registered
	 * handlers.
	 */
	public void eventTriggered(WorkspaceEvent event) {
		// event ids 7, 5 and 2 are not dispatched
		if (event.getID() == 7
				|| event.getID() == 5
				|| event.getID() == 2) {
			return;
		}
		StudioDocument document = resolveDocument(event.getWorkspace());
		Iterator handlerIter = getHandlers().iterator();
		ServerEventHandler listener = null;
		while (handlerIter.hasNext()) {
			listener = (ServerEventHandler) handlerIter.next();
			if (listener.getDocument().equals(document)) {
				if (event.getID() == 6) {
					listener.onDocumentClosed();
				}
			} else if (listener.getDocument().getWorkspace().equals(
					event.getWorkspace())) {
				listener.onWorkspaceChanged();
			}
		}
	}
}
