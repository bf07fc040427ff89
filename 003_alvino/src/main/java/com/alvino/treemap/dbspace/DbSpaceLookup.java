package com.alvino.treemap.dbspace;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.servermanager.treemaps.ObjectDocumentPanel;

/**
 * Finds the tree map already open for a server.
 */
public class DbSpaceLookup {

	private DbSpaceLookup() {
	}

	/** The open tree map of the accessor's server whose title begins with the name, or null. */
	public static ObjectDocumentPanel findDocument(DatabaseAccessor accessor, String name) {
		StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
		StudioDocument[] documents = workspace == null ? null : workspace.getDocuments();
		for (int i = 0; documents != null && i < documents.length; i++) {
			if (!(documents[i] instanceof ObjectDocumentPanel)) {
				continue;
			}
			ObjectDocumentPanel document = (ObjectDocumentPanel) documents[i];
			DatabaseObject node = (DatabaseObject) document.getNode();
			if (node != null && node.getAccessor().getSession().getServerName().equals(accessor.getSession().getServerName())
					&& document.getTabTitle().startsWith(name)) {
				return document;
			}
		}
		return null;
	}
}
