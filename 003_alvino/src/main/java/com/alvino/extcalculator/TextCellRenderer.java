/*
 * Renders table cells as read-only multi-line text: one JTextArea instance, styled from UIManager
 * colours, font and a bevel border, is reused for every cell and reports a fixed 75 by 36 size.
 */
package com.alvino.extcalculator;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class TextCellRenderer extends JTextArea implements TableCellRenderer {

  /**
   * Shared by both size getters, so layout asking either gets the same object.
   */
  Dimension size = new Dimension(75, 36);

  public TextCellRenderer() {
    setEditable(false);
    // The UIManager keys come from the static strings array, which is filled at class load before
    // this constructor runs.
    setBackground(UIManager.getColor(strings[2]));
    setForeground(UIManager.getColor(strings[1]));
    setBorder(BorderFactory.createBevelBorder(0));
    setFont(UIManager.getFont(strings[0]));
  }

  public Dimension getMinimumSize() {
    return size;
  }

  public Dimension getPreferredSize() {
    return size;
  }

  public Component getTableCellRendererComponent(
      JTable table, Object obj, boolean isSelected,
      boolean hasFocus, int row, int col) {
    // Selection and focus are ignored, and a null cell value throws NullPointerException here.
    setText(obj.toString());
    return this;
  }

  private static String[] strings = {decode(""), decode(""), decode("")};

  // XOR-decodes an obfuscated string with a five-value key
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 63;
          break;
        case 1:
          key = 90;
          break;
        case 2:
          key = 106;
          break;
        case 3:
          key = 93;
          break;
        default:
          key = 114;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
