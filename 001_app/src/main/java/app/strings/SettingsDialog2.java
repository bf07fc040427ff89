/*
 * Builds a modal dialog over the studio's current frame from components held by an ActionTarget,
 * laying them out with GridBagLayout. A label and a panel go in the content pane, and a button, a
 * layout component, a key field, an alias label and an alias field go in that panel. Any exception
 * during construction is printed and leaves the dialog partly built.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;

class SettingsDialog2 extends JDialog {
   private final ActionTarget target;

   SettingsDialog2(ActionTarget target) {
      super(StudioApplication.getCurrentFrame(), true);
      this.target = target;

      try {
         // This size is replaced by the fixed 450 by 250 below.
         this.setSize(target.wizardSize);
         this.getContentPane().setLayout(new GridBagLayout());
         // Anchor 18 is NORTHWEST and fill 2 is HORIZONTAL, so the label stretches across the top
         // row.
         this.getContentPane().add(target.labelModuleId, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(5, 10, 5, 10), 0, 0));
         // Negative left and right insets let the panel extend 20 pixels past its cell on each
         // side.
         this.getContentPane().add(target.standardPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, -20, 5, -20), 0, 0));
         // The key goes through this class's decode and then ActionTarget.decode before the lookup
         // in ActionTarget.strings.
         target.applyButton.setText((String)ActionTarget.strings.get(ActionTarget.decode(decode(""))));
         target.applyButton.setSelected(false);
         target.standardPanel.add(target.applyButton, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 0), 0, 0));
         target.standardPanel.add(target.actionLayout, new GridBagConstraints(1, 5, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 5, 0), 0, 0));
         // Column 3 has zero horizontal weight, so extra width goes to column 1; anchor 17 is
         // WEST, and 13 on the alias label is EAST.
         target.standardPanel.add(target.keyInput, new GridBagConstraints(3, 3, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(5, 10, 5, 30), 0, 0));
         target.standardPanel.add(target.labelAlias, new GridBagConstraints(3, 4, 1, 1, 0.0D, 0.0D, 13, 2, new Insets(5, 10, 5, 30), 0, 0));
         target.standardPanel.add(target.aliasInput, new GridBagConstraints(3, 5, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(5, 10, 5, 30), 0, 0));
         this.setSize(450, 250);
         // A null argument centers the dialog on the screen.
         this.setLocationRelativeTo(null);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   // Decodes a string by XOR-ing each character with a repeating five-value key.
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      int pos = 0;
      int checkBounds;
      if (length == 1) {
         checkBounds = 0;
      } else {
         checkBounds = 1;
      }

      while (true) {
         if (checkBounds != 0) {
            if (pos >= length) {
               return new String(chars);
            }
            checkBounds = 0;
            continue;
         }

         char[] target = chars;
         int slot = pos;
         while (true) {
            char c = target[slot];
            int key;
            switch (pos % 5) {
               case 0:
                  key = 95;
                  break;
               case 1:
                  key = 119;
                  break;
               case 2:
                  key = 63;
                  break;
               case 3:
                  key = 103;
                  break;
               default:
                  key = 4;
                  break;
            }
            target[slot] = (char)(c ^ key);
            ++pos;
            if (length != 0) {
               checkBounds = 1;
               break;
            }
            target = chars;
            slot = length;
         }
      }
   }
}
