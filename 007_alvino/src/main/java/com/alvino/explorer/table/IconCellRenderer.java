/*
 * Renders a table cell as a centred label that shows one icon when the cell value is a positive
 * Integer, and no icon otherwise. Its colours come from UIManager keys chosen by selection and
 * focus. A static block builds those key strings and loads the icons through the two-step toChars
 * helpers. One JLabel per renderer is reconfigured and returned on every call, so callers must not
 * keep the returned component between calls.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class IconCellRenderer implements TableCellRenderer {
  
  /**
   * Shared by every cell this renderer paints; its icon and colours are overwritten on each call.
   */
  JLabel label=new JLabel(" ");

    static Icon emptyIcon,warningIcon,countIcon;
    private static String[] lookupTexts;
    static {
        String[] items = new String[4];
        // Each string passes through toChars(String) and then toChars(char[]). The first step's
        // single-character flip is therefore applied before the rotating XOR.
        items[0] = toChars(toChars(""));
        items[1] = toChars(toChars(""));
        items[2] = toChars(toChars(""));
        items[3] = toChars(toChars(""));
        lookupTexts = items;
        emptyIcon= IconLoader.getIcon(toChars(toChars("")));
        warningIcon= IconLoader.getIcon(toChars(toChars("")));
        countIcon= IconLoader.getIcon(toChars(toChars("")));
    }
  
  IconCellRenderer() {
    // The label must be opaque for the background colours set per cell to be painted.
    label.setOpaque(true);
    label.setHorizontalAlignment(SwingConstants.CENTER);
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value,
                         boolean isSelected, boolean hasFocus, 
                         int row, int column) {
    // Non-Integer values, including null, count as 0 and get no icon; negative counts get none
    // either.
    int count=0;
    if (value instanceof Integer)
      count=((Integer)value).intValue();
    
    if (count>0)
      label.setIcon(countIcon);
    else
      label.setIcon(null);
    
    // Selected cells use key 2 for the background and key 3 or key 1 for the foreground, depending
    // on focus. Unselected cells use key 0 for the background and key 3 for the foreground.
    if (isSelected) {
      if (hasFocus) {
        label.setForeground(UIManager.getColor(lookupTexts[3]));
      } else {
        label.setForeground(UIManager.getColor(lookupTexts[1]));
      }
      label.setBackground(UIManager.getColor(lookupTexts[2]));
    } else {
      label.setBackground(UIManager.getColor(lookupTexts[0]));
      label.setForeground(UIManager.getColor(lookupTexts[3]));
    }
    return label;
  }

    // first step of decoding an obfuscated string
    private static char[] toChars(String a) {
        // Only a one-character input has its character XORed with 2. Any other length comes back
        // unchanged as a char array.
        final char[] arr = a.toCharArray();
        if (arr.length == 1)
            arr[0] ^= 2;
        return arr;
    }

    // second step: xor every char with a rotating key
    private static String toChars(final char[] arr) {
        // Works on the passed array in place. Keys rotate with index modulo 5, so characters 0 and
        // 5 share key 16.
        char[] decoded = arr;
        int i = 0;
        while (i < decoded.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 2;
                    break;
            }
            decoded[i] ^= key;
            i++;
        }
        return new String(decoded).intern();
    }
}
