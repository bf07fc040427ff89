package ags.config;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.ExplorerListener;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements the API explorer listener interface.
 *
 */
class ExplorerListenerAdapter implements ExplorerListener 
{
	private final BuildFlags configDialog;
	
	/**
	 * Constructor.
	 */
	ExplorerListenerAdapter(BuildFlags configDialog)
	{
		this.configDialog = configDialog;
	}
	

	/**
	 * Method executed when the node changes in the explorer window.
	 */
	public void nodeChanged(StudioExplorer exp, DefaultMutableTreeNode node) 
	{
		BuildFlags.onNodeChanged(configDialog);
	}

	/**
	 * Method executed before the node expands in the explorer window.
	 * @param exp The explorer in which the message occurred.
	 */
	public void nodeExpanding(StudioExplorer exp, DefaultMutableTreeNode node) 
	{
	}

	
	/**
	 * Method executed when the menu is built on the selected node.
	 */
	public void nodeMenuBuilt(StudioExplorer exp, DefaultMutableTreeNode node, JPopupMenu menu) 
	{
	}
	
	/**
	 * Method executed when the explorer populates the node. 
	 */
	public void nodePopulating(StudioExplorer exp, DefaultMutableTreeNode node) 
	{
	}

		
	/**
	 * Method executed when a toolbar item is selected.
	 */
	public void toolbarItemSelected(StudioExplorer exp, DefaultMutableTreeNode node, StudioAction selectedAction) 
	{
	}
	
	/**
	 * Method executed when a popup menu item is selected.
	 */
	public void popupMenuItemSelected(StudioExplorer exp, DefaultMutableTreeNode node, StudioAction selectedAction) 
	{
	}
}
