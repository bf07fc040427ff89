package com.alvino.jedit;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

/**
 * Lets other modules hand their connections and SQL windows to the completion:
 * 0 registers an accessor under an id, 1 drops it, 2 registers a query manager
 * under an id, 3 reads the names of an accessor's database anew.
 */
class LibraryImpl implements ExtensionLibrary {
	public String getLibraryID() {
		return ConnectionRegistry.class.getName();
	}

	public Object invokeMethod(int id, Object[] args, Object owner) throws Exception {
		switch (id) {
		case 0:
			ConnectionRegistry.registerAccessor(args[0], (DatabaseAccessor) args[1]);
			break;
		case 1:
			ConnectionRegistry.unregisterAccessor(args[0]);
			break;
		case 2:
			ConnectionRegistry.registerQueryManager(args[0], (QueryManager) args[1]);
			break;
		case 3:
			ConnectionRegistry.refreshMetadata((DatabaseAccessor) args[0]);
			break;
		default:
			break;
		}
		return null;
	}
}
