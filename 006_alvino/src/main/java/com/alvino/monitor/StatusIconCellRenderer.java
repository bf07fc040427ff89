/*
 * Table cell renderer that shows a status value as text with one of three ActionHandler icons. It
 * uses the active icon when the lower-cased value matches the first table string, the pending icon
 * when it matches the second, and the idle icon otherwise. Null values, and every cell while
 * AppSettings.locked is set, render with empty text.
 */
package com.alvino.monitor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class StatusIconCellRenderer extends BaseRenderer implements TableCellRenderer {
   private final ActionHandler iconSet;

   StatusIconCellRenderer(ActionHandler actionHandler) {
      super(actionHandler);
      iconSet = actionHandler;
   }

   @Override
   public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
      // Read once, so every branch below sees the same lock state for this cell.
      final boolean locked = AppSettings.locked;
                        StatusIconCellRenderer renderer = this;
      if (!locked) {
         // Runs the BaseRenderer pass before the icon and text are set below.
         super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         if (null != value) {
            // Only the value is lower-cased, so a table string matches only if it is itself lower
            // case.
            boolean active = value.toString().toLowerCase().equals(strings[0]);
            // Example: a first-string match sets activeIcon and leaves the block; a second-string
            // match sets pendingIcon; anything else gets idleIcon.
            matched: {
                                                if (!locked) {
                     if (active) {
                        setIcon(ActionHandler.activeIcon);
                        if (!locked) {
                           break matched;
                        }
                     }
                     active = value.toString().toLowerCase().equals(strings[1]);
                                                }
               if (active) {
                  setIcon(ActionHandler.pendingIcon);
                  if (locked) {
                     setIcon(ActionHandler.idleIcon);
                  }
               }
               else {
                  setIcon(ActionHandler.idleIcon);
               }
            }
            // Shows the raw value text, not the lower-cased copy used for matching.
            setText(value.toString());
            if (!locked) {
               return this;
            }
         }
         renderer = this;
      }
      // Reached for a null value or while locked; the text is cleared and the icon is left as it
      // was.
      renderer.setText("");
      return this;
   }

   private static String[] strings;
   static {
      // Two entries, each built at class load by XOR-ing characters against a five-value key
      // chosen by index modulo 5.
      final String s[] = new String[2];
      char c[] = "".toCharArray();
      for(int i=0,j=c.length; j <= i ? false : true; ++i) c[i] ^= (i%5 == 0 ? 55 : i%5 == 1 ? 52 : i%5 == 2 ? 18 : i%5 == 3 ? 17 : 69);
      s[0] = new String(c).intern();
      c = "".toCharArray();
      for(int i=0,j=c.length; j <= i ? false : true; ++i) c[i] ^= (i%5 == 0 ? 55 : i%5 == 1 ? 52 : i%5 == 2 ? 18 : i%5 == 3 ? 17 : 69);
      s[1] = new String(c).intern();
      strings = s;
   }
}
