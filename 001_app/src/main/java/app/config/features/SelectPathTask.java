/*
 * Runnable that selects the node's entry in its explorer tree, using a TreePath built from the
 * entry's path from the root.
 */
package app.config.features;

import javax.swing.tree.TreePath;

class SelectPathTask implements Runnable
{

    private final ExplorerNode node;

    SelectPathTask(ExplorerNode node)
    {
        super();

        this.node = node;
    }
    
    public void run()
    {
         ExplorerNode.explorerOf(node)  .getTree().setSelectionPath(new TreePath( ExplorerNode.treeNodeOf(node)  .getPath()));
    }

}
