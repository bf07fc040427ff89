package com.alvino.refanalyzer;

public class ReferenceTab extends ReferenceAnalyzerDocument {

  // Return the title of the tab for this document
  public String getTabTitle() {
    return xorText("");
  }

  // Decode a string with a five-step XOR key
  private static String xorText(String source) {
    char[] chars = source.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length) {
      int mask;
      switch (index % 5) {
        case 0: mask = 35; break;
        case 1: mask = 49; break;
        case 2: mask = 20; break;
        case 3: mask = 41; break;
        default: mask = 119; break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars);
  }
}
