/*
 * Shows a plan graph as a read-only JGraph in a scroll pane. showPopup finds the cell under the
 * mouse, stores its root index in selection, and builds a menu of Open and Reload items whose
 * listeners receive the panel. Those listeners and other package classes read the panel's state
 * through controllerOf and selectionOf. createToolTip hands out an OverlayToolTip bound to this
 * panel, and paintToolTip fills the clipped area with the panel's background colour.
 */
package com.alvino.explan.gui;

import com.alvino.explan.PlanController;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.UIManager;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphModel;

/**
 * Shows a query plan as a graph; its controller opens the steps and reloads the plan.
 */
public class GraphPanel extends JPanel {
   private final PlanController controller;
   private final JGraph graph = new JGraph(new DefaultGraphModel());
   /**
    * Holds the root index of the cell the last popup was opened on, or -1 when it was opened over
    * empty space.
    */
   private int selection = -1;

   public GraphPanel(PlanController controller) {
      super(new BorderLayout());
      this.controller = controller;
      graph.setEditable(false);
      add(new JScrollPane(graph), BorderLayout.CENTER);
   }

   public JToolTip createToolTip() {
      JToolTip tip = new OverlayToolTip(this);
      tip.setComponent(this);
      return tip;
   }

   static PlanController controllerOf(GraphPanel panel) {
      return panel.controller;
   }

   static int selectionOf(GraphPanel panel) {
      return panel.selection;
   }

   /** The popup of the graph: open the step under the mouse, reload the plan. */
   static void showPopup(GraphPanel panel, MouseEvent e) {
      Object cell = panel.graph.getFirstCellForLocation(e.getX(), e.getY());
      // A miss yields -1, both when no cell lies under the mouse and when the cell is not a root
      // of the model.
      panel.selection = cell == null ? -1 : panel.graph.getModel().getIndexOfRoot(cell);
      JPopupMenu menu = new JPopupMenu();
      // The item labels come from the look and feel's file chooser texts, so they follow its
      // language.
      JMenuItem open = new JMenuItem(UIManager.getString("FileChooser.openButtonText"));
      // Open can only be used when the popup was opened on a cell.
      open.setEnabled(panel.selection >= 0);
      open.addActionListener(new SelectionListener(panel));
      JMenuItem reload = new JMenuItem(UIManager.getString("FileChooser.updateButtonText"));
      reload.addActionListener(new ReloadListener(panel));
      menu.add(open);
      menu.add(reload);
      menu.show(e.getComponent(), e.getX(), e.getY());
   }

   /** Paints the panel's background under a tool tip before the tip itself. */
   void paintToolTip(Graphics g) {
      Rectangle area = g.getClipBounds();
      // getClipBounds gives null when no clip is set, and then nothing is painted.
      if (area != null) {
         g.setColor(getBackground());
         g.fillRect(area.x, area.y, area.width, area.height);
      }
   }
}
