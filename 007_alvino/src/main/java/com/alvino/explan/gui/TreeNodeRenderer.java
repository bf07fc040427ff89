/*
 * Draws each hierarchy label in black with no icon, on the tree's background whether selected or
 * not. While the root row is collapsed and the first label contains the first marker, each cell
 * shows its label followed by the second label and the second marker. Both markers are built once,
 * when the class loads.
 */
package com.alvino.explan.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class TreeNodeRenderer extends DefaultTreeCellRenderer {
   private final HierarchyTree tree;
   /**
    * Holds two strings: the first is searched for in the root label, and the second is appended to
    * the shown text.
    */
   private static final String[] markers;

   TreeNodeRenderer(HierarchyTree tree) {
      this.tree = tree;
   }

   public Component getTreeCellRendererComponent(JTree tree,
                                                 Object value,
                                                 boolean sel,
                                                 boolean expanded,
                                                 boolean leaf,
                                                 int row,
                                                 boolean hasFocus)
   {
      // Setting both colours to the tree's background makes a selected cell look the same as the
      // others.
      this.setBackgroundNonSelectionColor(HierarchyTree.backgroundOf(this.tree));
      this.setBackgroundSelectionColor(HierarchyTree.backgroundOf(this.tree));

      // The cast relies on the model's nodes being label strings, and the appended form reads the
      // second label, so it needs at least two labels.
      String label = (String)value;
      // while the root is collapsed, the second label may be shown next to the cell's label
      JLabel comp = (JLabel)(this.tree.isCollapsed(0) ?
       (HierarchyTree.labelsOf(this.tree)[0].indexOf(markers[0]) != -1 ?
         super.getTreeCellRendererComponent(tree, label + " " + HierarchyTree.labelsOf(this.tree)[1] + markers[1], sel, expanded, leaf, row, hasFocus) :
         super.getTreeCellRendererComponent(tree, label, sel, expanded, leaf, row, hasFocus)) :
         super.getTreeCellRendererComponent(tree, label, sel, expanded, leaf, row, hasFocus));


      comp.setIcon(null);
      comp.setForeground(Color.black);

      return comp;
   }
   static {
      String[] aStrings = new String[2];
      String[] encoded = {"", ""};
      for (int n = 0; n < encoded.length; n++) {
         char[] chars = encoded[n].toCharArray();
         int i = 0;
         while (i < chars.length) {
            int key;
            switch(i % 5) {
            case 0:
               key = 72;
               break;
            case 1:
               key = 96;
               break;
            case 2:
               key = 120;
               break;
            case 3:
               key = 30;
               break;
            default:
               key = 21;
            }

            // The keys cycle by index mod 5, so index 6 uses key 96.
            chars[i] = (char)(chars[i] ^ key);
            ++i;
         }
         aStrings[n] = (new String(chars)).intern();
      }
      markers = aStrings;
   }
}
