/*
 * An IOException subtype whose message text is built once, in static state. configPath joins
 * decoded fragments, the global studio config folder and the application title. The static block
 * then derives fullMessage from configPath and creates the shared INSTANCE. Both message getters
 * start from these precomputed strings and add one extra decoded line on Windows 7 or older.
 */
package ags.config;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.io.File;
import java.io.IOException;

public class ConfigFileException extends IOException {
  public static final String configPath = new StringBuffer().append(decrypt("")).append(Folders.get(Folders.STUDIO_CONFIG_GLOBAL)).append(File.separator).append(decrypt("")).append(decrypt("")).append(StudioApplication.getTitle()).append("").toString();
  public static final String details = "";
  public static final String fullMessage;
  public static ConfigFileException INSTANCE;

  public String getMessage() {
    StringBuffer buffer = new StringBuffer(fullMessage);
    if (ServerStudioUtils.isWindows7OrOlder()) {
      buffer.append("\n").append(decrypt(""));
    }

    return buffer.toString();
  }

  /**
   * Returns the bare config path instead of fullMessage, with the same Windows 7-or-older suffix
   * that getMessage adds.
   */
  public String getDetailedMessage() {
    StringBuffer buffer = new StringBuffer(configPath);
    if (ServerStudioUtils.isWindows7OrOlder()) {
      buffer.append("\n").append(decrypt(""));
    }

    return buffer.toString();
  }

  /**
   * Uses the same five-key XOR scheme as the other exceptions in this package, with its own keys.
   */
  private static String decrypt(String cyphertext) {
    char[] chars = cyphertext.toCharArray();
    int length = chars.length;
    int index = 0;

    while (index < length) {
      int key;
      switch (index % 5) {
      case 0:
        key = 95;
        break;
      case 1:
        key = 92;
        break;
      case 2:
        key = 71;
        break;
      case 3:
        key = 12;
        break;
      default:
        key = 8;
      }

      chars[index] = (char)(chars[index] ^ key);
      ++index;
    }

    return new String(chars);
  }

  static {
    // Static initialisers run in source order, so configPath is already set here, and INSTANCE is
    // created only after fullMessage exists.
    fullMessage = new StringBuffer().append(decrypt("")).append(configPath).toString();
    INSTANCE = new ConfigFileException();
  }
}
