/*
 * Explorer tab built on BasicStudioExplorer. When a root is set, it registers itself with an
 * AppSettings root object, then selects and expands the root's first child. It loads the children
 * of the first Messages root node onto the event dispatch thread, guarded by a static flag. The
 * constructor attaches a ComponentShownHandler. The tab title and two property keys come from a
 * static string table.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.api.explorer.BasicStudioExplorer;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class InformixExplorerPanel extends BasicStudioExplorer {
   /**
    * Shared by every instance: once loadChildren sets it, later calls on any panel return at once
    * unless something resets it.
    */
   static boolean loaded;

   public InformixExplorerPanel(final StudioWorkspace owner) {
      super(owner);
      // Both property keys come from the static strings table and are set to TRUE during
      // construction.
      putProperty(strings[1], Boolean.TRUE);
      putProperty(strings[2], Boolean.TRUE);
      addComponentListener(new ComponentShownHandler(this));
   }

   @Override
   public void setRoot(final DefaultMutableTreeNode rootNode) {
      // The cast runs before the lock check, so a user object that is not a StudioNode throws
      // ClassCastException even while locked.
      final StudioNode userObject = (StudioNode) rootNode.getUserObject();
      // While AppSettings.locked is true the call does nothing: the root is neither recorded nor
      // handed to the superclass.
      if (!AppSettings.locked) {
         // An AppSettings root learns this panel and its root node, and maps that node to this
         // panel in panelByNode, before the tree is built.
         if (userObject instanceof AppSettings) {
                                 ((AppSettings) userObject).explorerPanel = this;
                                 ((AppSettings) userObject).rootNode = rootNode;
                                 ((AppSettings) userObject).panelByNode.put(rootNode, this);
         }
         super.setRoot(rootNode);
         // getFirstChild throws NoSuchElementException on a childless root; any exception here is
         // caught, so setRoot still returns normally.
         try {
            getTree().setSelectionPath(new TreePath(((DefaultMutableTreeNode)getRootNode().getFirstChild()).getPath()));
            getTree().expandPath(new TreePath(((DefaultMutableTreeNode)getRootNode().getFirstChild()).getPath()));
         } catch (final Exception e) {
         }
      }
   }

   @Override
   public String getTabTitle() {
      return strings[0];
   }

   void loadChildren() {
      if (loaded) return;
      // Only the first element of getRootNodes is used; an empty array throws
      // ArrayIndexOutOfBoundsException before the flag is set.
      final StudioNode firstRoot = Messages.getInstance().getRootNodes()[0];
      final StudioNode children[] = firstRoot.getChildren(false);
      // The loader is only queued, but loaded becomes true right away, so a second call made
      // before the loader runs is still skipped.
      SwingUtilities.invokeLater(new ChildrenLoader(this, children));
      loaded = true;
   }

   @Override
   protected void fireNodeChanged(final DefaultMutableTreeNode node) {
      super.fireNodeChanged(node);
   }

   private static String[] strings;
   static {
      // Three entries, each built by XOR-ing its characters against a five-value key chosen by
      // index modulo 5: s[0] is the tab title, and s[1] and s[2] are the property keys.
      final String s[] = new String[3];
      char c[] = "".toCharArray();
      for(int i=0,j=c.length; j <= i ? false : true; ++i) c[i] ^= (i%5 == 0 ? 75 : i%5 == 1 ? 72 : i%5 == 2 ? 2 : i%5 == 3 ? 51 : 59);
      s[0] = new String(c).intern();
      c = "".toCharArray();
      for(int i=0,j=c.length; j <= i ? false : true; ++i) c[i] ^= (i%5 == 0 ? 75 : i%5 == 1 ? 72 : i%5 == 2 ? 2 : i%5 == 3 ? 51 : 59);
      s[1] = new String(c).intern();
      c = "".toCharArray();
      for(int i=0,j=c.length; j <= i ? false : true; ++i) c[i] ^= (i%5 == 0 ? 75 : i%5 == 1 ? 72 : i%5 == 2 ? 2 : i%5 == 3 ? 51 : 59);
      s[2] = new String(c).intern();
      strings = s;
   }
}
