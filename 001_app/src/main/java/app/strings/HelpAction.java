/*
 * Swing action that opens a help entry through StudioApplication and, if that call throws, shows
 * an error dialog instead; the help argument and the message both come from the private decrypt
 * routine.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class HelpAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      try
      {
        StudioApplication.showHelp(decrypt(""));
      }
      catch (Exception ex)
      {
        // Message type 0 is JOptionPane.ERROR_MESSAGE; the dialog is parented to the current
        // studio frame and titled with the application title.
        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), 
          decrypt(""), 
          StudioApplication.getTitle(), 
          0);
      }
    }

    private static String decrypt(String info)
    {
      // XOR each character with a repeating five-value key
      char[] chars = info.toCharArray();
      int length = chars.length;
      // For a one-character input the bound test is skipped on the first pass; checkEnd is set
      // again after each character, so index 0 is decoded and the loop returns at index 1.
      boolean checkEnd = length != 1;
      int index = 0;

      while (true) {
        if (checkEnd) {
          if (index >= length) {
            return new String(chars);
          }
          checkEnd = false;
        }

        char ch = chars[index];
        char mask;
        // index % 5 selects the key slot, so index 7 uses slot 2.
        switch (index % 5) {
        case 0:
          mask = '3';
          break;
        case 1:
          mask = 'g';
          break;
        case 2:
          mask = 'y';
          break;
        case 3:
          mask = '\020';
          break;
        default:
          mask = 'S';
        }

        chars[index] = (char)(ch ^ mask);
        ++index;
        checkEnd = length != 0;
      }
    }
  }
