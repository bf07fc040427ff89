/*
 * Renders every cell of a feature table with one reused label, so each call resets the text, icon,
 * alignment and colours for the cell at hand. Feature2 values show a prefixed name aligned left,
 * booleans show an icon or nothing, and other values show their text centred. Selection, a chosen
 * highlight column, and rows whose first column holds a NamedFeature decide the colours. The
 * NamedFeature row rule is applied last, so it wins.
 */
package ags.config;

import app.config.features.Feature2;
import app.config.features.NamedFeature;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class LicenseTableRenderer extends JLabel implements TableCellRenderer {
   /**
    * Text placed before every Feature2 name; the static initializer sets it once.
    */
   public static String prefix;
   Icon icon;
   /**
    * Index of the column whose unselected cells get highlightColor instead of the default
    * background.
    */
   int highlightColumn;
   Color highlightColor;
   Color selectedBackground;
   Color selectedForeground;
   Color stripeColor;
   Font plainFont;
   Font boldFont;

   public LicenseTableRenderer(int highlightColumn, Color highlightColor) {
      this.icon = IconLoader.getIcon(xorDecode(""));
      this.selectedBackground = new Color(208, 234, 252);
      this.selectedForeground = UIManager.getColor(xorDecode(""));
      this.stripeColor = new Color(223, 218, 218);
      this.setOpaque(true);
      this.highlightColumn = highlightColumn;
      this.highlightColor = highlightColor;
      this.plainFont = this.getFont();
      // Style 1 is Font.BOLD; both fonts derive from the label's font at construction.
      this.boldFont = this.getFont().deriveFont(1);
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // A null cell is treated as empty text, so the toString call below cannot fail.
      if (value == null) {
         value = "";
      }

      if (value instanceof Feature2) {
         Feature2 feature = (Feature2)value;
         feature.getValue();
         this.setText(prefix + feature.getName());
         this.setIcon((Icon)null);
         this.setHorizontalAlignment(2);
      } else if (value instanceof Boolean) {
         this.setText((String)null);
         // Boolean cells carry no text: true shows the loaded icon and false leaves the cell
         // blank.
         if ((Boolean)value) {
            this.setIcon(this.icon);
         } else {
            this.setIcon((Icon)null);
         }

         this.setHorizontalAlignment(0);
      } else {
         this.setText(value.toString());
         this.setIcon((Icon)null);
         this.setHorizontalAlignment(0);
      }

      if (isSelected) {
         this.setBackground(this.selectedBackground);
         this.setForeground(this.selectedForeground);
      } else {
         this.setBackground(UIManager.getColor(xorDecode("")));
         this.setForeground(UIManager.getColor(xorDecode("")));
         // The highlight applies only to unselected cells, so a selected row keeps the selection
         // colour in this column.
         if (this.highlightColumn == column) {
            this.setBackground(this.highlightColor);
         }
      }

      // rows whose first cell is a named feature use the grid colour and a bold name
      Object firstCell = table.getValueAt(row, 0);
      // Example: if column 0 of row 4 holds a NamedFeature, every cell in row 4, selected or not,
      // gets the grid colour with white text, and only the cell holding the NamedFeature shows its
      // display name in bold.
      if (firstCell instanceof NamedFeature) {
         this.setBackground(table.getGridColor());
         this.setForeground(Color.white);
         if (value instanceof NamedFeature) {
            this.setText(((NamedFeature)value).getDisplayName());
            this.setFont(this.boldFont);
         }
      } else {
         this.setFont(this.plainFont);
         this.setForeground(UIManager.getColor(xorDecode("")));
      }

      return this;
   }

   // Each character is XORed with a five-value repeating key.
   private static String xorDecode(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;
      int index = 0;

      while (index < length) {
         int key;
         switch(index % 5) {
         case 0:
            key = 106;
            break;
         case 1:
            key = 16;
            break;
         case 2:
            key = 104;
            break;
         case 3:
            key = 26;
            break;
         default:
            key = 37;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      return new String(chars);
   }

   static {
      prefix = xorDecode("");
   }
}
