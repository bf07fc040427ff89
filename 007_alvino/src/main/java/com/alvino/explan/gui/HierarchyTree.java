package com.alvino.explan.gui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTree;

import com.alvino.explan.ids115.ui.DetailPanel;

/**
* This JTree displays the labels of a hierarchy.
* <p>Technically, it employs a HierarchyTreeModel as its model, and TreeNodeRenderer
* to render the cells for it.
* @see HierarchyTreeModel
* @see TreeNodeRenderer
*/
public class HierarchyTree extends JTree {
   /**
   * The colour of the background of this tree, (233,233,233).
   */
   private Color background = new Color(0xe9,0xe9,0xe9);

   /**
   * The colour of the border of this tree, blue.
   */
   private Color borderColor = Color.blue;

   /**
   * The labels of the hierarchy; the first one is the root of the tree.
   */
   private String[] labels;

 /**
   * @param labels A string array of the hierarchy's labels.
   */
   HierarchyTree(String[] labels) {
      this.labels = labels;
      this.setModel(new HierarchyTreeModel(this));
      this.setCellRenderer(new TreeNodeRenderer(this));
      this.setBorder(BorderFactory.createLineBorder(borderColor));
      this.setBackground(background);
      this.setShowsRootHandles(true);
      this.collapseRow(0);
   }

   public static DetailPanel createInfo(String key, String value) {
      DetailPanel info = new DetailPanel();
      info.setDetail(key, value);
      return info;
   }
/**
* Retrieve the index of the label <code>n</code> in this hierarchy.
* <p>
* @param n The label to be searched.
* @return 0 or bigger if the label is found (0-based indexing),
*  -1 otherwise.
*/
   public int indexOf(String n) {
      for (int i=0;i<labels.length;i++) {
         String ni = labels[i];
         if (!GraphNode.altMode) {
            boolean equal = n.equals(ni);
            if (equal) return i;
         } else break;
      }
      return -1;
   }

   static Color backgroundOf(HierarchyTree h) {
      return h.background;
   }

   static String[] labelsOf(HierarchyTree h) {
      return h.labels;
   }
}
