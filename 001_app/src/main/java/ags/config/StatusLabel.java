/*
 * An opaque label that switches between two icons and two colour pairs, all loaded once in the
 * constructor from IconLoader and UIManager. setActive picks the icon and setHighlighted picks the
 * background and foreground. The two settings are independent, so callers set each one separately.
 */
package ags.config;

import app.strings.ApplicationContext;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

class StatusLabel extends JLabel {
   Icon activeIcon;
   Icon inactiveIcon;
   Color activeBackground;
   Color inactiveBackground;
   private Color inactiveForeground;
   private Color activeForeground;

   public StatusLabel() {
      this.activeIcon = IconLoader.getIcon(xorDecode(""));
      this.inactiveIcon = IconLoader.getIcon(xorDecode(""));
      this.activeBackground = UIManager.getColor(xorDecode(""));
      this.inactiveBackground = UIManager.getColor(xorDecode(""));
      this.inactiveForeground = UIManager.getColor(xorDecode(""));
      this.activeForeground = UIManager.getColor(xorDecode(""));
      this.setOpaque(true);
   }

   /**
    * Passing true shows the active icon, but while ApplicationContext.debugMode is set the code
    * falls through and the inactive icon replaces it; passing false always shows the inactive
    * icon.
    */
   public void setActive(boolean active) {
      if (active) {
         this.setIcon(this.activeIcon);
         if (!ApplicationContext.debugMode) {
            return;
         }
      }

      this.setIcon(this.inactiveIcon);
   }

   /**
    * Colours follow the same pattern: in debug mode a highlighted label falls through to the
    * inactive background and foreground.
    */
   public void setHighlighted(boolean highlighted) {
      if (highlighted) {
         this.setBackground(this.activeBackground);
         this.setForeground(this.activeForeground);
         if (!ApplicationContext.debugMode) {
            return;
         }
      }

      this.setBackground(this.inactiveBackground);
      this.setForeground(this.inactiveForeground);
   }

   // Each character is XORed with a five-value repeating key.
   private static String xorDecode(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;
      int index = 0;

      while (index < length) {
         int key;
         switch(index % 5) {
         case 0:
            key = 40;
            break;
         case 1:
            key = 36;
            break;
         case 2:
            key = 64;
            break;
         case 3:
            key = 30;
            break;
         default:
            key = 40;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      return new String(chars);
   }
}
