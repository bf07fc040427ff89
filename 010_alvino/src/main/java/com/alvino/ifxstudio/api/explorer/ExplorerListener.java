/*
 * Callbacks an explorer sends to its registered listeners at points in a tree node's life: while
 * it is populated and expanded, when it changes, once its popup menu is built, and when a popup or
 * toolbar item is chosen. Each call names the explorer and the DefaultMutableTreeNode concerned.
 */
package com.alvino.ifxstudio.api.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;

import java.util.EventListener;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public interface ExplorerListener extends EventListener
{
	public void nodePopulating(StudioExplorer explorer, DefaultMutableTreeNode node);
	public void nodeExpanding(StudioExplorer explorer, DefaultMutableTreeNode node);
	public void nodeMenuBuilt(StudioExplorer explorer, DefaultMutableTreeNode node,
			JPopupMenu menu);
	public void nodeChanged(StudioExplorer explorer, DefaultMutableTreeNode node);
	public void popupMenuItemSelected(StudioExplorer explorer, DefaultMutableTreeNode node,
			StudioAction action);
	public void toolbarItemSelected(StudioExplorer explorer, DefaultMutableTreeNode node,
			StudioAction action);
}
