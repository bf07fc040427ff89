/*
 * On windowClosed, which AWT sends once the window is disposed, hands its ColumnPanel to the
 * static ColumnPanel.closeFrameOf.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseAdapter extends WindowAdapter{

   private final ColumnPanel frame;

   FrameCloseAdapter(ColumnPanel _frame){
      frame = _frame;
   }

   public void windowClosed(WindowEvent evt){
      ColumnPanel.closeFrameOf(frame);
   }

}
