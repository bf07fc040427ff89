package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertyPanelExtension;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;

import java.awt.BorderLayout;

/**
 * The properties document of an Informix table: the table properties viewer on
 * the table's definition. Registered at the start as a property panel extension,
 * it gives itself for the table nodes of the explorer.
 */
public class InformixTableProperties extends PanelDocument implements PropertyPanelExtension
{
	public InformixTableProperties()
	{
		setLayout(new BorderLayout());
	}

	public boolean matchNode(StudioNode node)
	{
		return node instanceof InformixTable;
	}

	public Class getDefaultDocument(StudioNode node)
	{
		return InformixTableProperties.class;
	}

	public Class[] getDocumentClasses(StudioNode node)
	{
		return new Class[] { InformixTableProperties.class };
	}

	public int getContainerType()
	{
		return 0;
	}

	public void loadObject(StudioNode node, int nodeIndex) throws Exception
	{
		super.loadObject(node, nodeIndex);
		DatabaseObject table = (DatabaseObject) node;
		removeAll();
		add(new InformixTablePropertiesViewer(table.getAccessor().getTableMetaData(table)), BorderLayout.CENTER);
	}
}
