/*
 * Runnable that asks the node's explorer to refresh that node's tree entry, passing 0 as the
 * second argument.
 */
package app.config.features;

class RefreshNodeTask implements Runnable
{

    private final ExplorerNode node;

    RefreshNodeTask(ExplorerNode node)
    {
        super();

        this.node = node;
    }
    
    public void run()
    {
         ExplorerNode.explorerOf(node)  .refreshNode( ExplorerNode.treeNodeOf(node),
             0);
    }

}
