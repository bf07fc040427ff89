/*
 * Runnable that refreshes the explorer tree from the node's tree entry and selects that entry's
 * path. It then invalidates and repaints the explorer component so the new state is drawn.
 */
package app.config.features;

import javax.swing.tree.TreePath;

class RefreshTreeTask implements Runnable
{

    private final ExplorerNode node;

    RefreshTreeTask(ExplorerNode node)
    {
        super();

        this.node = node;
    }
    
    public void run()
    {
         ExplorerNode.explorerOf(node)  .refreshTree( ExplorerNode.treeNodeOf(node),
             0);
         ExplorerNode.explorerOf(node)  .getTree().setSelectionPath(new TreePath( ExplorerNode.treeNodeOf(node)  .getPath()));
         ExplorerNode.explorerOf(node)  .getComponent().invalidate();
         ExplorerNode.explorerOf(node)  .getComponent().repaint();
    }
}
