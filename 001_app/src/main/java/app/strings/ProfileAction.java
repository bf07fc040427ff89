/*
 * Swing action that takes a ProjectFile from the current user profile, read as a Map, and passes
 * its version to ActionTarget.openWithSetting. Any failure is ignored silently, whether the
 * profile is not a Map, the entry is missing (null then fails on getVersion) or its type is wrong.
 */
package app.strings;

import com.alvino.ifxstudio.api.config.ConfigurationManager;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;

class ProfileAction extends AbstractAction
{
  public void actionPerformed(ActionEvent evt)
  {
    try
    {
      ProjectFile pf = (ProjectFile)((Map)ConfigurationManager.getCurrentUserProfile()).get(decrypt(""));

      ActionTarget.openWithSetting(pf.getVersion());
    }
    catch (Exception ignored)
    {
    }
  }

  private static String decrypt(String text)
  {
    // XOR each character with a repeating five-value key
    char[] value = text.toCharArray();
    int len = value.length;
    // For a one-character input the bound test is skipped on the first pass; checkEnd is set again
    // after each character, so index 0 is decoded and the loop stops at index 1.
    boolean checkEnd = len != 1;
    int i = 0;
    while (true) {
      if (checkEnd) {
        if (i >= len) {
          break;
        }
        checkEnd = false;
      }
      char ch = value[i];
      char mask;
      switch (i % 5) {
      case 0:
        mask = ',';
        break;
      case 1:
        mask = 'I';
        break;
      case 2:
        mask = 'O';
        break;
      case 3:
        mask = '\024';
        break;
      default:
        mask = 'L';
      }
      value[i] = ((char)(ch ^ mask));
      i++;
      checkEnd = len != 0;
    }
    return new String(value);
  }
}
