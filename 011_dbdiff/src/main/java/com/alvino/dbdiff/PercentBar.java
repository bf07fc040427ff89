package com.alvino.dbdiff;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 *
 * A label that paints a percentage fill bar over its background.
 * The bar is drawn in XOR mode against the background color, and an
 * optional border is drawn around it.
 *
 */
public class PercentBar extends JLabel
{
  protected int percent;
  protected String text = "";
  protected Color barColor;
  protected boolean borderVisible = true;
  protected Font font;

  private static String[] strings;

  // decodes the obfuscated UI resource keys
  static
  {
    String[] decoded = new String[4];
    String[] encoded = {"", "", "", ""};
    for (int n = 0; n < encoded.length; n++)
    {
      char[] che = encoded[n].toCharArray();
      int i = 0;
      while (i < che.length)
      {
        int key;
        switch (i % 5)
        {
          case 0:
            key = 38;
            break;
          case 1:
            key = 82;
            break;
          case 2:
            key = 17;
            break;
          case 3:
            key = 87;
            break;
          default:
            key = 94;
            break;
        }
        che[i] = (char) (che[i] ^ key);
        i++;
      }
      decoded[n] = new String(che).intern();
    }
    strings = decoded;
  }

  /**
   * ctor
   */
  public PercentBar()
  {
    initialize();
  }

  /**
   * initialize this bean
   */
  private void initialize()
  {
    setHorizontalAlignment(CENTER);
    setHorizontalTextPosition(CENTER);
    setBorder(null);
    setOpaque(true);
  }

  public void setPercent(int percent)
  {
    this.percent = percent;
  }

  public int getPercent()
  {
    return percent;
  }

  public void setBorderVisible(boolean borderVisible)
  {
    this.borderVisible = borderVisible;
  }

  public boolean isBorderVisible()
  {
    return borderVisible;
  }

  public void setBarColor(Color barColor)
  {
    this.barColor = barColor;
  }

  public Color getBarColor()
  {
    if (barColor != null)
    {
      return barColor;
    }
    return UIManager.getColor(strings[3]);
  }

  /**
   * overriden method that does the actual painting of the bar
   * @param graphics
   */
  public void paint(Graphics graphics)
  {
    super.paint(graphics);
    int h = getHeight();
    int w = getWidth();
    int border = 1 << 1;
    graphics.setColor(getBarColor());
    graphics.setXORMode(getBackground());

    if (percent > 0 )
    {
      int width = ( w - border) * percent/100;
      graphics.fillRect(1, 1, width, h-1);
    }
  }

  /**
   * overriden method that optionally paints the border if visibility has been set.
   * @param graphics
   */
  public void paintBorder(Graphics graphics)
  {
    if (borderVisible)
    {
      int h = getHeight();
      int w = getWidth();
      int border = 1 << 1;
      graphics.setPaintMode();
      graphics.drawRect(1, 1, w-border, h-border);
    }
  }
  
  public void updateUI()
  {
    super.updateUI();
    setBackground(UIManager.getColor(strings[0]));
    setForeground(UIManager.getColor(strings[1]));
    setFont(UIManager.getFont(strings[2]));
  }
}
