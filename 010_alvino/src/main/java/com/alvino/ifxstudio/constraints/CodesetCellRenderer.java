/*
 * Shows each InformixCodeset in a list by its description. Any other value, null included, shows a
 * fixed fallback text that the static initializer decodes once. The private constructor limits
 * creation to this class.
 */
package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.informix.InformixCodeset;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class CodesetCellRenderer extends DefaultListCellRenderer {
  private static String fallbackText;

  // XOR-decodes the stored text
  static {
    final char[] chars = "".toCharArray();

    for (int index = 0; index < chars.length; index++) {
      final int key;

      // The key is picked by index % 5, so index 3 and index 8 are both XORed with 58.
      switch (index % 5) {
        case 0:
          key = 50;
          break;
        case 1:
          key = 47;
          break;
        case 2:
          key = 101;
          break;
        case 3:
          key = 58;
          break;
        default:
          key = 55;
          break;
      }

      chars[index] = (char) (chars[index] ^ key);
    }

    fallbackText = new String(chars).intern();
  }

  private CodesetCellRenderer() {
    super();
  }

  public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean selected, final boolean theFocus) {
    String s = CodesetCellRenderer.fallbackText;

    // The fallback text also goes through the superclass, so selection and focus colours still
    // apply to it.
    if (!(value instanceof InformixCodeset)) {
      return(super.getListCellRendererComponent(list, s, index, selected, theFocus));
    }

    final InformixCodeset codeset = (InformixCodeset) value;

    s = codeset.getDescription();

    return(super.getListCellRendererComponent(list, s, index, selected, theFocus));
  }
}
