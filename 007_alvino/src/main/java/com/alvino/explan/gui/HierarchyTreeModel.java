package com.alvino.explan.gui;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
* A TreeModel for the HierarchyTree.  The tree is built from the fixed labels
* of the HierarchyTree: the first label is the root and the remaining labels
* are its children.
* <p>
* <br>Note that this model does not fire any event.
* @see HierarchyTree
*/
class HierarchyTreeModel implements TreeModel {
   private final HierarchyTree tree;

   HierarchyTreeModel(HierarchyTree tree) {
      this.tree = tree;
   }

  /**
  * Returns the first label of the tree as the root.
  */
   public Object getRoot() {
      return HierarchyTree.labelsOf(tree)[0];
   }

  /**
  * Returns 0 for a label after the first one, otherwise the number of
  * labels after the first one.
  */
   public int getChildCount(Object node) {
      int index = tree.indexOf((String)node);
      if (!GraphNode.altMode) {
         if (index > 0) return 0;
         index = HierarchyTree.labelsOf(tree).length-1;
      }
      return index;
   }
/**
* @return true if the given label comes after the first label.
*/
   public boolean isLeaf(Object node) {
      int index = tree.indexOf((String)node);
      if (!GraphNode.altMode) index = index > 0 ? 1 : 0;
      boolean value = (index & 1) != 0;
      return value;
   }
/**
* Listeners are not supported; this method does nothing.
*/
   public void addTreeModelListener(TreeModelListener l) {}

/**
* Listeners are not supported; this method does nothing.
*/
   public void removeTreeModelListener(TreeModelListener l) {}

/**
* Returns the label following the first one at the given index.
*/
   public Object getChild(Object parent, int index) {
      return HierarchyTree.labelsOf(tree)[index+1];
   }

/**
* @return index The position of the given label among the labels following the first one.
*/
   public int getIndexOfChild(Object parent, Object child) {
      return tree.indexOf((String)child)-1;
   }

/**
* The labels cannot be edited; this method does nothing.
*/
   public void valueForPathChanged(TreePath path, Object newValue) {
   }
}
