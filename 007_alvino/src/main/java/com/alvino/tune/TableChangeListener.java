/*
 * Watches the owner's table model. When a change leaves exactly two rows and the editor is empty,
 * it copies row 0's text into the editor. It then queues TableChangeTask, which uses getHost to
 * reach the owner again.
 */
package com.alvino.tune;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener {
   private final Config owner;

   TableChangeListener (Config owner) {this.owner = owner;}

   public void tableChanged (TableModelEvent event) {
      // With two rows and an empty editor, fill the editor from the first row
      if (Config.getTableModel(owner).getRowCount() == 2) {
         if (Config.getEditorPanel(owner).getText().length() == 0) {
            Config.getEditorPanel(owner).setText(Config.getTableModel(owner).getRowText(0));
            // The refresh is deferred to the event thread and runs after the editor text has
            // already been set.
            SwingUtilities.invokeLater(new TableChangeTask(this));
         }
      }
   }

   static Config getHost(TableChangeListener tableChangeListener) {
     return tableChangeListener.owner;
   }

}
