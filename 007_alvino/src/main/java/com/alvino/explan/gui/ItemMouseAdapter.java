package com.alvino.explan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
* This mouse adapter listens to mouse clicks on a node of the graph panel.
* The methods of this class divert the event to the GraphPanel object.
* <p>A double click opens the node through the panel's controller.
* <p>A middle or right button press is handed to the panel together with the event.<p>
  * @see GraphPanel
  * @see GraphNode
*/
class ItemMouseAdapter extends MouseAdapter{
   /**
   * The panel to which the mouse events are directed.
   */
   private final GraphPanel panel;

   /**
   * The index of the node's constraint, passed on when the node is opened.
   */
   private final int constraintIndex;

  /**
  * The two arguments are assigned to the master panel and the index of its
  * corresponding node.
  */
   ItemMouseAdapter(GraphPanel panel, int constraintIndex) {
      this.panel = panel;
      this.constraintIndex = constraintIndex;
   }

/**
* On a double click, the node with the stored index is opened.
*/
   public void mouseClicked(MouseEvent e) {
     if (e.getClickCount() == 2)
         GraphPanel.controllerOf(panel).open(constraintIndex);
   }

/**
* This event is fired when any of the mouse buttons is pressed.
* If the middle or the right button is pressed, the event is given to the panel.
*/
   public void mousePressed(MouseEvent e) {
      if (!GraphNode.altMode) {
         if (e.getButton() == MouseEvent.BUTTON2)
            GraphPanel.showPopup(panel, e);
         else if (e.getButton() == MouseEvent.BUTTON3)
            GraphPanel.showPopup(panel, e);
      }
      else if (e.getButton() == MouseEvent.BUTTON2)
         GraphPanel.showPopup(panel, e);
   }
}
