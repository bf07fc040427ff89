/*
 * A combo box model over profile names. The constructor fills a Vector from ConfigurationManager,
 * and add and remove change that vector and then notify listeners. Selecting a name loads that
 * UserProfile and passes it to the panel before the selection is recorded.
 */
package com.alvino.ifxstudio.profile.ui;

import com.alvino.ifxstudio.api.config.ConfigurationManager;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;

class ProfileComboModel extends DefaultListModel implements ComboBoxModel {
   /**
    * Profile names kept apart from DefaultListModel's own storage; getSize and getElementAt read
    * only this vector.
    */
   Vector profiles;
   Object selectedProfile;
   private final ActionRunner panel;

   public ProfileComboModel(ActionRunner panel) {
      this.panel = panel;
      this.profiles = new Vector(5);
      String[] profNames = ConfigurationManager.getProfileNames();
      // A null name array leaves the model empty.
      if(profNames == null) {
         return;
      }

      for(int i = 0; i < profNames.length; ++i) {
         this.profiles.add(profNames[i]);
      }

   }

   public void addProfile(String profile) {
      // A name already present is not added again, but listeners are notified either way.
      if(!this.profiles.contains(profile)) {
         this.profiles.add(profile);
      }

      this.fireContentsChanged(this, 0, this.getSize());
   }

   public void removeProfile(String profile) {
      this.profiles.remove(profile);
      // After removal, the first remaining name becomes selected; if no names remain, firstElement
      // throws NoSuchElementException.
      this.setSelectedItem(this.profiles.firstElement());
      this.fireContentsChanged(this, 0, this.getSize());
   }

   public int getSize() {
      return this.profiles.size();
   }

   public Object getElementAt(int index) {
      return this.profiles.elementAt(index);
   }

   public void setSelectedItem(Object user) {
      // If the lookup or applyProfile throws, the exception is swallowed and the previous
      // selection stays in place.
      try {
         UserProfile e = ConfigurationManager.getUserProfile((String)user);
         this.panel.applyProfile(e);
         this.selectedProfile = user;
      } catch (Exception ignored) {
      }

   }

   public Object getSelectedItem() {
      return this.selectedProfile;
   }
}
