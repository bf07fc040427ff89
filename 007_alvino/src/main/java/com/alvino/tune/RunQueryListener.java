package com.alvino.tune;

import com.alvino.ifxstudio.util.SpinEditField;
import com.alvino.qbuild.gui.EditorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Listener for when the execute query button is pressed.
 */
class RunQueryListener implements ActionListener {
   private final EditorPanel results;
   private final JButton runButton;
   private final SpinEditField repeatField;
   private final Config owner;
   
   /**
    * Listener for when the execute query button is pressed.
    * @param owner {@link Config} instance the buttons belong to
    * @param results results tab in {@link Config} instance
    * @param runButton button that starts or cancels the run
    * @param repeatField field giving the number of times each statement is run
    */
   RunQueryListener (Config owner, EditorPanel results, JButton runButton, SpinEditField repeatField) {
      this.owner = owner;this.results = results;this.runButton = runButton;this.repeatField = repeatField;
   }

   public void actionPerformed (ActionEvent event) {
      final QueryTimingTask queryTimingTask = new QueryTimingTask(this);if (runButton.getIcon().equals(Config.getStartButton(owner).getIcon())) {
         Config.setCancelled(owner, false);
         // Launch the timing task in a new thread
         new Thread(queryTimingTask).start();
      } else {// Disable run button whilst cancelling. User is to wait until
         //  this actually happens before launching another run
         Config.setCancelled(owner, true);runButton.setEnabled(false);
      }
   }

   /** Stops the timing run going on after its current statement. */
   void halt() {
      Config.setCancelled(owner, true);
   }

   static EditorPanel getResults(RunQueryListener runQueryListener) {
     return runQueryListener.results;
   }


   static Config getOwner(RunQueryListener listener) {
     return listener.owner;
   }


   static JButton getRunButton(RunQueryListener listener) {
     return listener.runButton;
   }


   static SpinEditField getRepeatField(RunQueryListener listener) {
     return listener.repeatField;
   }

}
