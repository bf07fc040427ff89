/*
 * Relays each action event it receives to the dialog given at construction by calling that
 * dialog's saveAndClose with the unchanged event.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListenerG implements ActionListener
{
   private final ModuleConfigDialog target;
   ForwardingActionListenerG(ModuleConfigDialog target)
   {
      this.target = target;
   }
   public void actionPerformed(ActionEvent e)
   {
      target.saveAndClose(e);
   }
}
