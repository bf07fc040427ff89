package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Helpers for refreshing explorer trees and resolving sessions.
 * 
 */
public final class ExplorerTreeUtil
{

	public static final int FLAG_BIT_1 = 0x01;

	public static final int FLAG_BIT_2 = 0x02;

	public static final int FLAG_BIT_4 = 0x04;

	public static final int FLAG_BIT_8 = 0x08;

	public static final int FLAG_BIT_16 = 0x10;

	public static final int FLAG_BIT_32 = 0x20;

	public static final int FLAG_BIT_64 = 0x40;

	/**
	 * This value indicates that all types are matched.
	 */
	public static final int FLAG_ALL = 0xffffffff;

	private ExplorerTreeUtil()
	{
	}

	static void refreshNode(StudioExplorer e, DefaultMutableTreeNode p, DatabaseContext ctx, int type)
	{
		if (p == null)
		{
			p = e.getRootNode();
		}
		if (p == null)
		{
			return;
		}
		Object obj = p.getUserObject();
		if (obj instanceof DatabaseNode)
		{
			int test = ((DatabaseNode) obj).getNodeType();
			if ((type & test) != 0)
			{
				e.refreshTree(p, 0);
			}
		}
		else
		{
			if (obj instanceof DatabaseNode3)
			{
				DatabaseContext mdl = ((DatabaseNode3) obj).getModel();
				if (mdl != null)
				{
					if (mdl == ctx)
					{
						mdl.refreshModel();
					}
					else
					{
						return;
					}
				}
			}
			Enumeration<?> enums = p.children();
			while ((enums != null) && enums.hasMoreElements())
			{
				ExplorerTreeUtil.refreshNode(e, (DefaultMutableTreeNode) enums.nextElement(), ctx, type);
			}
		}
	}

	/**
	 * This method is used to force the connection tree to refresh all items matching the specified flag within the
	 * specified connection.
	 * 
	 * @param ctx specifies the context to refresh.
	 * @param flag specifies the node type to target.
	 */
	public static void refreshExplorers(DatabaseContext ctx, int flag)
	{
		StudioExplorer[] explorers = StudioApplication.getCurrentWorkspace().getExplorers();
		for (StudioExplorer tree : explorers)
		{
			ExplorerTreeUtil.refreshNode(tree, null, ctx, flag);
		}
	}

	/**
	 * Shows the setup dialog to obtain a session for the given profile.
	 * 
	 * @param wnd the parent window, or null if the current frame is to be used.
	 * @param profile the session whose profile is used.
	 * @return the resulting session.
	 */
	public static DatabaseSession resolveSession(Component wnd, DatabaseSession profile)
	{
		Component frm = wnd;
		if (frm == null)
		{
			frm = StudioApplication.getCurrentFrame();
		}
		return DatabaseSetupDialog.showDialog(profile);
	}
}
