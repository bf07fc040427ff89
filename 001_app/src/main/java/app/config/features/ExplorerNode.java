/*
 * Base explorer-tree node: every StudioNode method has a default here (no children, empty caption,
 * no actions, no filter), and subclasses override caption, children and actions. The explorer
 * hands the node its context through processEvent, which stores the explorer and Swing tree node
 * on event type 6 and clears both on type 8. Every refresh, update, reload and select request is
 * queued on the Swing event thread, and only while that explorer reference is set. findNode walks
 * captions depth-first through getChildren, and propagateChangeListener pushes one listener down
 * the same child arrays.
 */
package app.config.features;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExplorerNode implements StudioNode
{
    public static final String TYPE_KEY = "";
    public static final String NAME_KEY = "";
    public static final String VALUE_KEY = "";

    /**
     * Set only by propagateChangeListener; addChangeListener and removeChangeListener leave it
     * untouched.
     */
    ChangeListener changeListener;

    /**
     * Null until processEvent receives event type 6, and null again after type 8; the four
     * scheduling methods do nothing while it is null.
     */
    private StudioExplorer explorer;
    private DefaultMutableTreeNode treeNode_F;

    Icon icon;

    public ExplorerNode()
    {
        // Each instance loads its icon once, at construction, through the same decode routine used
        // elsewhere in this class.
        icon = IconLoader.getIcon(ExplorerNode.decode(""));
    }
    public void addChangeListener(ChangeListener changeListener)
    {
    }

    public boolean allowsChildren()
    {
        return false;
    }

    public String getCaption()
    {
        return "";
    }

    public StudioNode[] getChildren(boolean refresh)
    {
        return null;
    }

    public StudioAction[] getCustomActions()
    {
        return null;
    }

    public Class getDocumentClass(int mode)
    {
        return null;
    }

    public StudioNodeFilter getFilter()
    {
        return null;
    }

    /**
     * The type argument is ignored, and the icon is returned only when allowsChildren is true.
     * Here that is false, so this returns null; FeatureGroup overrides allowsChildren and gets the
     * icon.
     */
    public Icon getIcon(int type)
    {
        Icon ico = null;
        if(allowsChildren())
            ico = icon;
        return ico;
    }

    public Object getProperty(Object key)
    {
        return null;
    }

    public String getSpecification()
    {
        return "";
    }

    public String getTooltip()
    {
        return "";
    }

    public boolean isActionEnabled(int action_code)
    {
        return false;
    }

    public boolean isActionSupported(int action_code)
    {
        return false;
    }

    public boolean isFilterSet()
    {
        return false;
    }

    public int performCustomAction(CustomActionEvent customactionevent)
    {
        return 0;
    }

    /**
     * Both recognised event types, and every other type, return 1; only types 6 and 8 change
     * state.
     */
    public int processEvent(NodeEvent ne)
    {
        int event = ne.getEventType();
        if(event == 6)
        {
            explorer = ne.getExplorer();
            treeNode_F = ne.getTreeNode();
            return 1;
        }
        if(event == 8)
        {
            explorer = null;
            treeNode_F = null;
        }
        return 1;
    }

    public void putProperty(Object key, Object value)
    {
    }

    public void refreshNode()
    {
        if(explorer!=null)
            SwingUtilities.invokeLater(new RefreshTreeTask(this));
    }
    public void updateNode()
    {
        if(explorer!=null)
            SwingUtilities.invokeLater(new RefreshNodeTask(this));
    }

    /**
     * Both arguments are ignored; the result is simply a fresh getChildren(true).
     */
    public StudioNode[] refresh(StudioNode[] to_refresh, int refreshMode)
    {
        return getChildren(true);
    }

    public void removeChangeListener(ChangeListener changeListener)
    {
    }

    public void setChildren(StudioNode[] nodes)
    {
    }
    /**
     * Reads the parent Swing node's user object and casts it to StudioNode. It returns null when
     * the node is not yet attached or sits at the root.
     */
    public StudioNode getParentNode()
    {
        if((treeNode_F!=null) && (treeNode_F.getParent()!=null))
        {
            return((StudioNode)((DefaultMutableTreeNode)treeNode_F.getParent()).getUserObject());
        } else
            return(null);
    }
    public String toString() {
        return getCaption();
    }
    public void reloadNode() {

        if(explorer!=null)
            SwingUtilities.invokeLater(new ExpandNodeTask(this));

    }
    public void selectNode() {

        if(explorer!=null)
            SwingUtilities.invokeLater(new SelectPathTask(this));

    }

  /**
   * Pre-order, depth-first search in which the first caption match wins. A null array gives null.
   * It descends only into nodes whose allowsChildren is true and asks them for children with
   * refresh set to true.
   */
  private StudioNode findNodeIn (final String caption, final StudioNode[] nodes)
    {
        if (nodes != null)
            for (int cx = 0; cx < nodes.length; cx++)
            {
                if (nodes[cx].getCaption ()!=null && nodes[cx].getCaption().
                    equals (caption))
                {
                    return nodes[cx];
                }
        if(nodes[cx].allowsChildren()) {
            final StudioNode found = findNodeIn (caption, nodes[cx].getChildren (true));
            if (found != null)
                {
                    return found;
                }
        }
                else
                {
                    continue;
                }
            }
        return null;
    }

    /**
     * This node's own caption is checked before any child. The top-level children are fetched with
     * refresh set to false, but deeper levels are fetched with true in findNodeIn.
     */
    public StudioNode findNode (final String caption)
    {
        if (getCaption() != null && getCaption().equals (caption))
        {
            return this;
        }
        else
        {
            return findNodeIn (caption, getChildren(false));
        }
    }

    /**
     * Both helpers give same-package code read access to the private tree node and explorer
     * fields.
     */
    static DefaultMutableTreeNode treeNodeOf(ExplorerNode node) {
        return node.treeNode_F;
    }
     static StudioExplorer explorerOf(ExplorerNode node) {
      return node.explorer;
    }
/**
 * Stores the listener on this node, then recurses only into children that are ExplorerNode
 * instances. A child of any other type, or a null child array, ends that branch.
 */
public void propagateChangeListener(ChangeListener cl)
{
    changeListener = cl;
    StudioNode children[] = getChildren(false);
    if(children == null)
        return;
    for(int cnt = 0; cnt < children.length; cnt++)
        if((children[cnt] instanceof ExplorerNode))
            ((ExplorerNode)children[cnt]).propagateChangeListener(cl);

}

   public static boolean flagSet;
   /**
    * Both starting values of check give the same result for any length; the flag only decides
    * whether the end test runs before the next character is changed.
    */
   private static String decode(String s)
   {
     final char[] chars = s.toCharArray();
     int size = chars.length;
     int pos = 0;
     boolean check;
     if(size == 1) check = false; else check = true;
     while(true)
     {
       if(check)
       {
         if(pos >= size) return new String(chars);
         check = false;
       } else
       {
         // each character is XORed with a key chosen by its position
         int key = 0;
         switch(pos % 5)
         {
           case 0:
             key = 123; break;
           case 1:
             key = 111; break;
           case 2:
             key = 31; break;
           case 3:
             key = 90; break;
           default:
             key = 93; break;
         }
         chars[pos] = (char)(chars[pos]^key);
         pos++;
         check = true;
       }
     }
   }
}
