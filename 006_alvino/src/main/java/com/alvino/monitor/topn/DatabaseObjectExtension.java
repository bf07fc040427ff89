/*
 * Attaches to explorer nodes that are DatabaseObject instances with a matching type description.
 * Otherwise it leaves node behaviour alone: no custom actions, every action supported and enabled,
 * the given icon returned unchanged and no document class.
 */
package com.alvino.monitor.topn;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;

public class DatabaseObjectExtension implements NodeExtension 
{
	/**
	 * iconPath is static, so class initialization has already set it by the time this instance
	 * field is initialized.
	 */
	private Icon icon = IconLoader.getIcon(iconPath);
	public static final String typeDescription = "";
	public boolean matchNode(StudioNode node) 
	{
		if(node instanceof DatabaseObject) 
		{
			return typeDescription.equals(((DatabaseObject)node).getTypeDescription());
		}
		return false;
	}

	public StudioAction[] getCustomActions(StudioNode node) 
	{
		return null;
	}

	public boolean isActionSupported(StudioNode node, int actionId) 
	{
		return true;
	}

	public boolean isActionEnabled(StudioNode node, int actionId) 
	{
		return true;
	}

	public Icon getIcon(StudioNode node, Icon icon, int actionId) 
	{
		return icon;
	}

	public int performCustomAction(StudioNode node, CustomActionEvent event) 
	{
		return 0;
	}

	public Class getDocumentClass(int editorType) 
	{
		return null;
	}
	private static String iconPath = "";

}
