/*
 * ActionListener that forwards each action event, unchanged, to handleTab on the TabHandler
 * supplied to its constructor.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabActionListener implements ActionListener {
   private final TabHandler target;

   TabActionListener(TabHandler target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.handleTab(e);
   }
}
