/*
 * Renders profile list entries as labels. Each call builds a fresh opaque JLabel with the
 * UserProfile's display name and the icon, which is loaded once per renderer. The static block
 * sets iconKey when the class loads, so it is ready before any constructor looks up the icon.
 */
package com.alvino.ifxstudio.profile.ui;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ProfileCellRenderer extends JLabel implements ListCellRenderer {
   private final ActionRegistry editor;
   /**
    * Loaded once in the constructor from iconKey, so every cell this renderer produces shares the
    * same icon.
    */
   Icon icon;
   private static String iconKey;

   public ProfileCellRenderer(ActionRegistry editor) {
      this.editor = editor;
      this.icon = IconLoader.getIcon(iconKey);
   }

   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      JLabel renderer = new JLabel();
      renderer.setOpaque(true);
      renderer.setForeground(list.getForeground());
      if(value == null) {
         renderer.setText("");
      } else {
         // A non-null value must be a UserProfile; any other type throws ClassCastException here.
         UserProfile user = (UserProfile)value;
         renderer.setText(user.getDisplayName());
         renderer.setIcon(this.icon);
         // Focus alone also gets the selection colours, so a focused but unselected cell looks the
         // same as a selected one.
         if(isSelected || cellHasFocus) {
            renderer.setBackground(list.getSelectionBackground());
            renderer.setForeground(list.getSelectionForeground());
         }

         return renderer;
      }

      // Only null values reach this line, and they get this renderer itself rather than the new
      // label.
      return this;
   }

   // Decodes the obfuscated icon key.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int state;
      // State 0 runs the XOR step first and state 1 goes to the completion check first; either
      // way, every character is processed before iconKey is set.
      if(length <= 1) {
         state = 0;
      } else {
         state = 1;
      }

      // Each character is XORed with one of five keys picked by its index modulo 5, so index 7
      // uses the case-2 key. Once index reaches length, the result is interned into iconKey.
      while(true) {
         if(state == 0 && index < length) {
            int pos = index;
            while(true) {
               char c = chars[pos];
               int key;
               switch(index % 5) {
               case 0:
                  key = 4;
                  break;
               case 1:
                  key = 116;
                  break;
               case 2:
                  key = 66;
                  break;
               case 3:
                  key = 35;
                  break;
               default:
                  key = 77;
               }

               chars[pos] = (char)(c ^ key);
               ++index;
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
