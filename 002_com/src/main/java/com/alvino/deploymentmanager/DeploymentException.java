/*
 * Checked exception for deployment failures that also holds the ControlFlags object supplied by
 * the code that throws it. One constructor takes a message from the caller. The other takes an int
 * code but builds its message from fixed text, so the code is neither in the message nor stored.
 */
package com.alvino.deploymentmanager;

class DeploymentException extends Exception {
  private final ControlFlags settings;

  DeploymentException(ControlFlags settings, String message) {
    super(message);
    this.settings = settings;
  }

  DeploymentException(ControlFlags settings, int code) {
    super(decode(""));
    this.settings = settings;
  }

  // Decodes an obfuscated string literal with a rotating XOR key.
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    int length = chars.length;
    int index = 0;
    // An empty input returns at once because the end check runs first; a one-character input is
    // transformed before the first end check.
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
        // The key byte is chosen by position modulo 5; for example, position 7 uses the third key.
        // XOR is its own inverse, so applying it twice restores the input.
        switch (index % 5) {
        case 0: 
          value ^= 0x15;
          break;
        case 1: 
          value ^= 0x19;
          break;
        case 2: 
          value ^= 0x4E;
          break;
        case 3: 
          value ^= 0x3C;
          break;
        default: 
          value ^= 0x2E;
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
