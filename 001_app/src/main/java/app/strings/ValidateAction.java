/*
 * Swing action that checks ApplicationContext.flag, the current frame title and NetUpdateLibrary's
 * auto-check setting, then either shows an information message, opens the update dialog, or does
 * both.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ValidateAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      int flag = ApplicationContext.flag;
      // The title is lower-cased so the substring match ignores letter case; found is -1 when
      // there is no match.
      int found = StudioApplication.getCurrentFrame().getTitle().toLowerCase().indexOf(decrypt(""));
      // With flag 0, a title match shows one message and stops; otherwise found is reused as 1 or
      // 0 for the auto-check-suppressed state.
      if (flag == 0) {
        if (found > -1) {
          // Message type 1 is INFORMATION_MESSAGE.
          JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), 
            decrypt(""), 
            StudioApplication.getTitle(), 1);
          return;
        }
        found = NetUpdateLibrary.isAutoCheckSuppressed() ? 1 : 0;
      }
      // For a non-zero flag, found still holds the index, so any value but 0 shows the message; -1
      // from a missing match counts too, and the update dialog still opens afterwards.
      if (found != 0) {
        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), 
          decrypt(""), 
          StudioApplication.getTitle(), 1);
        if (flag == 0) {
          return;
        }
      }

      NetUpdateLibrary.showUpdateDialog();
    }

    private static String decrypt(String info)
    {
      // XOR each character with a repeating five-value key
      char[] encrypted = info.toCharArray();
      int length = encrypted.length;
      // For a one-character input the bound test is skipped on the first pass; checkEnd is set
      // again after each character, so index 0 is decoded and the loop returns at index 1.
      boolean checkEnd = length != 1;
      int index = 0;
      while (true)
      {
        if (checkEnd) {
          if (index >= length) {
            return new String(encrypted);
          }
          checkEnd = false;
        }
        char ch = encrypted[index];
        char mask;
        switch (index % 5) {
        case 0:
      	  mask = 23;
      	  break;
        case 1:
      	  mask = 'm';
      	  break;
        case 2:
      	  mask = '`';
      	  break;
        case 3:
      	  mask = '[';
      	  break;
        default:
      	  mask = 'C';
      	  break;
        }

        encrypted[index] = (char)(ch ^ mask);
        index++;

        checkEnd = length != 0;
      }
    }
  }
