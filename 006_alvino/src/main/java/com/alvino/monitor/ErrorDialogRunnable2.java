/*
 * Runnable that shows an information message box over a given dialog, titled with the studio
 * application title and using a message string built when the class loads.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

class ErrorDialogRunnable2 implements Runnable {
   private final JDialog dialog;
   private final ServerConnectionDialog owner;

   ErrorDialogRunnable2(ServerConnectionDialog owner, JDialog dialog) {
      super();
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public void run() {
      // showMessageDialog blocks until the user dismisses the box, and Swing expects it to be
      // called on the event dispatch thread.
      JOptionPane.showMessageDialog(dialog, message, StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
   }
   /**
    * Set once by the static block below, which XORs each character against a five-value key picked
    * by index modulo 5.
    */
   private static String message;
   static {
      final char c[] = "".toCharArray();
      for(int i=0,j=c.length; j <= i ? false : true; ++i) c[i] ^= (i%5 == 0 ? 113 : i%5 == 1 ? 80 : i%5 == 2 ? 85 : i%5 == 3 ? 26 : 49);
      message = new String(c).intern();
   }
}
