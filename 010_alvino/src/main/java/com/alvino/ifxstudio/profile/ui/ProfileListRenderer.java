/*
 * Default list rendering with one fixed icon added. The static block builds iconKey when the class
 * loads, and the constructor loads the icon once. Each cell then reuses the
 * DefaultListCellRenderer label with that icon set.
 */
package com.alvino.ifxstudio.profile.ui;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

class ProfileListRenderer extends DefaultListCellRenderer {
   private final ActionRunner panel;
   Icon icon;
   private static String iconKey;

   ProfileListRenderer(ActionRunner panel) {
      this.panel = panel;
      this.icon = IconLoader.getIcon(iconKey);
   }

   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      Component cell = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // super returns this same renderer, so setting the icon on this also changes the returned
      // cell.
      this.setIcon(this.icon);
      return cell;
   }

   // Decodes the obfuscated icon key.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int state;
      if(length <= 1) {
         state = 0;
      } else {
         state = 1;
      }

      // Each pass XORs one character with the key chosen by index modulo 5, so index 6 uses the
      // case-1 key. State 1 then checks whether all length characters are done before interning
      // the result into iconKey.
      while(true) {
         if(state == 0 && index < length) {
            int pos = index;
            while(true) {
               char c = chars[pos];
               int key;
               switch(index % 5) {
               case 0:
                  key = 57;
                  break;
               case 1:
                  key = 72;
                  break;
               case 2:
                  key = 35;
                  break;
               case 3:
                  key = 96;
                  break;
               default:
                  key = 43;
               }

               chars[pos] = (char)(c ^ key);
               ++index;
               // With a nonzero length, the inner loop exits after one character and the outer
               // loop advances through the rest.
               if(length != 0) {
                  break;
               }

               pos = length;
            }

            state = 1;
            continue;
         }

         if(length <= index) {
            iconKey = (new String(chars)).intern();
            break;
         }

         state = 0;
      }
   }
}
