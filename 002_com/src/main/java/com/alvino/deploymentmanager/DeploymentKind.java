/*
 * Pairs an integer kind with a label from the caller and maps the three KIND_ constants to fixed
 * description texts.
 */
package com.alvino.deploymentmanager;

public class DeploymentKind
{
  public static final int KIND_ONE = 1;
  public static final int KIND_TWO = 2;
  public static final int KIND_THREE = 3;
  /**
   * The constructor always overwrites this; getDescription gives an empty description for any
   * value outside 1 to 3.
   */
  int kind = 0;
  String label;

  public DeploymentKind(int kind, String label) {
    this.kind = kind;
    this.label = label;
  }

  public int getKind() {
    return this.kind;
  }

  public String getLabel() {
    return this.label;
  }

  /**
   * The description depends only on kind, never on label; for example, kind 2 returns the second
   * fixed text.
   */
  public String getDescription() {
    String description;switch (this.kind) {
    case KIND_ONE: 
      description = decode("");
      break;
    case KIND_TWO: 
      description = decode("");
      break;
    case KIND_THREE: 
      description = decode("");
      break;
    default: 
      // Unknown kinds get an empty string rather than null, so callers can use the result without
      // a null check.
      description = "";
    }

    return description;
  }

  // Decodes an obfuscated string literal with a rotating XOR key.
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    int length = chars.length;
    int index = 0;
    // This flag makes an empty input return at once and lets a one-character input be transformed
    // before the first end check.
    boolean checkEnd = length != 1;
    while (true) {
      if (checkEnd) {
        if (index >= length) {
          return new String(chars);
        }
        checkEnd = false;
        continue;
      }
      char[] buffer = chars;
      int position = index;
      while (true) {
        int value = buffer[position];
        // Each character is XORed in place with a key picked by its index modulo 5; for example,
        // index 6 uses the second key.
        switch (index % 5) {
        case 0: 
          value ^= 0x70;
          break;
        case 1: 
          value ^= 0x34;
          break;
        case 2: 
          value ^= 0x77;
          break;
        case 3: 
          value ^= 0x76;
          break;
        default: 
          value ^= 0x31;
        }
        buffer[position] = ((char)value);
        index++;
        if (length != 0) {
          checkEnd = true;
          break;
        }
        buffer = chars;
        position = length;
      }
    }
  }
}
