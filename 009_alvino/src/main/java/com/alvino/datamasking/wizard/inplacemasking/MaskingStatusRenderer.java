/*
 * Renders a table cell as a label. The icon is picked from the cell value, and the colours follow
 * the selection state and the panel's showSelection flag. The same label instance is reconfigured
 * and returned for every cell, so each branch sets both icon and text; otherwise values from the
 * previous cell would show through. A Boolean gets the success icon or no icon. Any other value is
 * tested against a chain of prefix, substring and exact-match checks, the first match wins, and
 * the none icon is the fallback.
 */
package com.alvino.datamasking.wizard.inplacemasking;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Used to render the status of the mask.
 *
 */
public class MaskingStatusRenderer extends JLabel implements TableCellRenderer {

   /**
    * Panel whose showSelection field decides which colour pair a selected cell receives.
    */
   private final InPlaceMaskingPanel wizard;

   public MaskingStatusRenderer(final InPlaceMaskingPanel wizard) {
      super();
      this.wizard = wizard;
      // A JLabel is transparent by default, so it must be opaque for the background colours set
      // below to be painted.
      setOpaque(true);
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
           boolean isSelected, boolean hasFocus, int row, int column) {
      // Null is turned into an empty string so the toString calls in the tests below cannot throw
      // a NullPointerException.
      if (value == null) {
         value = "";
      }
      JLabel renderer = this;
      // Choose the icon based on the value
      if (value instanceof Boolean) {
         if ((Boolean) value) {
            renderer.setIcon(InPlaceMaskingPanel.getSuccessIcon());
         } else {
            renderer.setIcon(null);
         }
         renderer.setText("");

         renderer.setText(value.toString());
      } else if (value.toString().startsWith(decodeString(""))) {
         renderer.setIcon(InPlaceMaskingPanel.getErrorIcon());
         renderer.setText(value.toString());
      } else if (value.toString().startsWith(decodeString("")) 
          || value.toString().equalsIgnoreCase(decodeString(""))) {
         renderer.setIcon(InPlaceMaskingPanel.getWarningIcon());
         renderer.setText(value.toString());
      } else if (value.toString().indexOf(decodeString("")) > -1) {
         
         renderer.setIcon(InPlaceMaskingPanel.getWaitingIcon());
         renderer.setText(value.toString());
      } else if (value.toString().indexOf(decodeString("")) > -1) {
         renderer.setIcon(InPlaceMaskingPanel.getPendingIcon());
         renderer.setText(value.toString());
      } else if (value.toString().equalsIgnoreCase(decodeString(""))) {
         renderer.setIcon(InPlaceMaskingPanel.getOkIcon());
         renderer.setText(value.toString());
      } else if (value.toString().equalsIgnoreCase(decodeString(""))) {
           renderer.setIcon(InPlaceMaskingPanel.getDoneIcon());
           renderer.setText(value.toString());
      } else if (value.toString().equalsIgnoreCase(decodeString(""))
          || value.toString().startsWith(decodeString("")))
      {
           renderer.setIcon(InPlaceMaskingPanel.getSkippedIcon());
           renderer.setText(value.toString());
      } else {
           renderer.setIcon(InPlaceMaskingPanel.getNoneIcon());
           renderer.setText(value.toString());
      }

      // Colours come from UIManager look-and-feel keys. An unselected cell uses one pair, and a
      // selected cell uses one of two further pairs depending on showSelection.
      if (!isSelected) {
         renderer.setForeground(UIManager.getColor(decodeString("")));
         renderer.setBackground(UIManager.getColor(decodeString("")));
      } else {
         if (!wizard.showSelection) {
            renderer.setForeground(UIManager.getColor(decodeString("")));
            renderer.setBackground(UIManager.getColor(decodeString("")));

         } else {
            renderer.setForeground(UIManager.getColor(decodeString("")));
            renderer.setBackground(UIManager.getColor(decodeString("")));
         }
         
      }
      return renderer;
   }

   // Reverses the XOR applied to embedded string constants
   private static String decodeString(final String s) {
      final char[] chars = s.toCharArray();
      int i = 0;
      while (i < chars.length) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 85;
               break;
            case 1:
               key = 1;
               break;
            case 2:
               key = 1;
               break;
            case 3:
               key = 34;
               break;
            default:
               key = 41;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      return new String(chars);
   }
}
