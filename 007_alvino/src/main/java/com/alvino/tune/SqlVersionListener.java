/*
 * Applies the version carried by a VersionSelectEvent to the owner's editor panel through
 * Config.applyVersion.
 */
package com.alvino.tune;

import com.alvino.tune.sqlversions.VersionSelectEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlVersionListener implements ActionListener {
   private final Config owner;

   SqlVersionListener (Config owner) {this.owner = owner;}

   public void actionPerformed (ActionEvent event) {
      // Any other kind of ActionEvent is ignored.
      if (event instanceof VersionSelectEvent) {
         Config.applyVersion(owner,Config.getEditorPanel(owner),((VersionSelectEvent)event).getVersion());			
      }
   }
}
