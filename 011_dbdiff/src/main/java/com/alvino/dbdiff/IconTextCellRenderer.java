/*
 * Table cell renderer made of a panel holding a right-aligned text label and a fixed 16 by 16 icon
 * slot placed by BorderLayout. Text and icon are set through the setters, and the renderer returns
 * this same panel for every cell as last set, whatever value, row or column it is asked to draw.
 * The layout constraints for both labels come from a static array built at class load.
 */
package com.alvino.dbdiff;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class IconTextCellRenderer extends JPanel implements TableCellRenderer {
  JLabel iconLabel = new JLabel();
  BorderLayout layout = new BorderLayout();
  JLabel textLabel = new JLabel();
  Border border = BorderFactory.createEmptyBorder(0, 0, 0, 4);

  public IconTextCellRenderer() {
    // A failure in initLayout is printed, not rethrown, so construction still completes with
    // whatever layout was applied.
    try {
      initLayout();
      // Hidden at first because no icon is set yet.
      iconLabel.setVisible(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void setIcon(Icon icon) {
    iconLabel.setIcon(icon);
    // Visibility follows the icon, so with a null icon the slot is hidden and takes no space in
    // the layout.
    iconLabel.setVisible(icon != null);
  }

  public Icon getIcon() {
    return iconLabel.getIcon();
  }

  public void setText(String text) {
    textLabel.setText(text);
  }

  public String getText() {
    return textLabel.getText();
  }

  private void initLayout() throws Exception {
    // Minimum, maximum and preferred sizes are all 16 by 16, fixing the icon slot's size.
    Dimension d = new Dimension(16, 16);
    iconLabel.setMaximumSize(d);
    iconLabel.setMinimumSize(d);
    iconLabel.setPreferredSize(d);
    iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    iconLabel.setIcon(null);
    iconLabel.setIconTextGap(0);
    setLayout(layout);
    textLabel.setBorder(null);
    textLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    // The empty border adds 4 pixels on the right side only.
    setBorder(border);
    // layoutConstraints is filled by the static block when the class loads, before any constructor
    // can reach this line.
    add(textLabel, layoutConstraints[0]);
    add(iconLabel, layoutConstraints[1]);
  }

  //
  // ** Decoded layout constraints for text label and icon label, respectively.
  //
  private static String[] layoutConstraints;

  public Component getTableCellRendererComponent(
          JTable table, Object value, boolean isSelected,
          boolean hasFocus, int row, int column) {
    // The same panel is returned for every cell; the table arguments are not read.
    return this;
  }

  static {
    // Builds two constraint strings by XORing each character with a key picked by position mod 5
    // from 20, 50, 112, 98 and 118; position 3 uses key 98. The first goes to the text label, the
    // second to the icon label.
    int i;
    int _sw;
    String _s = "";
    String _result = "";
    char[] _c = _s.toCharArray();

    for (i = 0, _sw = 0x14 ^ 0xFF; i < _c.length; i++) {
      switch (i % 5) {
        case 0:
          _sw = 20;
          break;
        case 1:
          _sw = 50;
          break;
        case 2:
          _sw = 112;
          break;
        case 3:
          _sw = 98;
          break;
        default:
          _sw = 118;
          break;
      }
      _c[i] = (char) (_c[i] ^ _sw);
    }

    _result = String.valueOf(_c).intern();
    _s = "";
    _c = _s.toCharArray();

    for (i = 0, _sw = 0x14 ^ 0xFF; i < _c.length; i++) {
      switch (i % 5) {
        case 0:
          _sw = 20;
          break;
        case 1:
          _sw = 50;
          break;
        case 2:
          _sw = 112;
          break;
        case 3:
          _sw = 98;
          break;
        default:
          _sw = 118;
          break;
      }
      _c[i] = (char) (_c[i] ^ _sw);
    }

    layoutConstraints = new String[]{_result,
      String.valueOf(_c).intern()};
  }
}
