/*
 * Runnable that expands the node's tree entry in its explorer, then reloads each direct child that
 * is itself an ExplorerNode.
 */
package app.config.features;

import com.alvino.ifxstudio.api.explorer.StudioNode;

class ExpandNodeTask implements Runnable
{

    private final ExplorerNode node;

    ExpandNodeTask(ExplorerNode node)
    {
        super();

        this.node = node;
    }
    
    public void run()
    {
         ExplorerNode.explorerOf(node)  .expand( ExplorerNode.treeNodeOf(node));

        if (node.allowsChildren())
        {
            // The false flag asks for children without a forced rebuild; for ServerNode that
            // returns its cached array when one exists. A null result skips the reload loop.
            StudioNode[] children = node.getChildren(false);

            if (children != null)
            {
                for (int i = 0; i < children.length; i++)
                {
                    if (children[i] instanceof ExplorerNode)
                    {
                        ((ExplorerNode) children[i]).reloadNode();
                    }
                }
            }
        }
    }
}
