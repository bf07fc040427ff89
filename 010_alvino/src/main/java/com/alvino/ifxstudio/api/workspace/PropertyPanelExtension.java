package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * Adds documents to the properties view of the nodes it matches;
 * registered with the ExtensionManager.
 */
public interface PropertyPanelExtension
{
	public boolean matchNode(StudioNode node);

	/**
	 * The document shown first for the node.
	 */
	public Class getDefaultDocument(StudioNode node);

	public Class[] getDocumentClasses(StudioNode node);

	/**
	 * The kind of container the documents go into (0: the properties tabs).
	 */
	public int getContainerType();
}
