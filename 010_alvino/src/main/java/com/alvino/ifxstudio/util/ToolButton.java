/*
 * A toolbar button that shows a thin bevel border only while the pointer is over it, sinking the
 * bevel while pressed and raising it on release. When the XP style flag is set, the custom border
 * is never installed. A grayed copy of an image icon is built on first request and cached as the
 * disabled icon.
 */
package com.alvino.ifxstudio.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;

public class ToolButton extends JButton {
  BorderLayout borderLayout1 = new BorderLayout();
  StudioToolBarBorder toolBarBorder = new StudioToolBarBorder(this);

  private boolean xpStyle;

  public ToolButton() {
    try {
      // The style flag is read once here, so later changes to the setting do not affect existing
      // buttons. An exception during setup is only printed, which can leave the button partly
      // configured.
      xpStyle = ServerStudioUtils.isXpStyle();
      initialize();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initialize() throws Exception {
    addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        this_mouseEntered(e);
      }

      public void mouseExited(MouseEvent e) {
        this_mouseExited(e);
      }

      public void mousePressed(MouseEvent e) {
        // Lowering the bevel and then reapplying the border makes the button look sunk while held;
        // mouseReleased restores the raised bevel.
        toolBarBorder.setBevelType(StudioToolBarBorder.LOWERED);
        applyBorder();
      }

      public void mouseReleased(MouseEvent e) {
        toolBarBorder.setBevelType(StudioToolBarBorder.RAISED);
        applyBorder();
      }
    });
    this.setLayout(borderLayout1);
    applyBorder();
  }
  
  void applyBorder() {
    if (!xpStyle) {
      this.setBorder(toolBarBorder);
    }    
  }  

  /**
   * The border is painted only between mouseEntered and mouseExited, so an idle button shows no
   * frame.
   */
  void this_mouseEntered(MouseEvent e) {
    setBorderPainted(true);
  }

  void this_mouseExited(MouseEvent e) {
    setBorderPainted(false);
  }
  /**
   * Metodo simplificado que cria un icono "desactivo"
   *  a partir do icono normal en base ao filtro GrayFilter
   */
  Icon _disabledIcon; 
  
  @Override
  public Icon getDisabledIcon() {
    // Once built, the cached icon is returned even if the normal icon changes later.
    if (_disabledIcon != null) return _disabledIcon;
    
    javax.swing.Icon ic = getIcon();      
    // For a null icon or one that is not an ImageIcon, nothing is built and null is returned.
    if (ic instanceof ImageIcon) {
      ImageIcon ic1 = (ImageIcon)ic;
      // Drawing into an ARGB image keeps transparency before GrayFilter produces the faded copy.
      BufferedImage bi = new BufferedImage(ic1.getIconWidth(), ic1.getIconHeight(), BufferedImage.TYPE_INT_ARGB);    
      Graphics2D g2d= bi.createGraphics();
      g2d.drawImage(ic1.getImage(), null, null);
      _disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(bi));
      setDisabledIcon(_disabledIcon);      
    }                      
    return _disabledIcon;
  }
  
  static class StudioToolBarBorder extends BevelBorder {
    private final ToolButton toolButton;

    StudioToolBarBorder(ToolButton toolButton) {      
      super(javax.swing.border.BevelBorder.RAISED);
      this.toolButton = toolButton;
    }
    
    /**
     * BevelBorder picks paintRaisedBevel or paintLoweredBevel from this inherited field, so
     * changing it switches the drawing on the next repaint.
     */
    public void setBevelType(int type) {
      bevelType = type;
    }

    protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) {
      Color oldColor = g.getColor();
      int h = height;
      int w = width;

      g.translate(x, y);

      g.setColor(getHighlightOuterColor(c));
      g.drawLine(0, 0, 0, h - 2);
      g.drawLine(1, 0, w - 4, 0);

      g.setColor(getShadowInnerColor(c));
      g.drawLine(w - 3, 0, w - 3, h - 1);
      g.drawLine(0, h - 1, w - 3, h - 1);

      g.setColor(getShadowOuterColor(c));
      g.setColor(getShadowOuterColor(c));

      g.translate(-x, -y);
      g.setColor(oldColor);
    }

    /**
     * These are the same single-pixel lines as the raised bevel with the colors swapped, so the
     * top and left edges go dark and the right and bottom edges go light.
     */
    protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height) {
      Color oldColor = g.getColor();
      int h = height;
      int w = width;

      g.translate(x, y);

      g.setColor(getShadowInnerColor(c));
      g.drawLine(0, 0, 0, h - 2);
      g.drawLine(1, 0, w - 4, 0);

      g.setColor(getHighlightOuterColor(c));
      g.drawLine(w - 3, 0, w - 3, h - 1);
      g.drawLine(0, h - 1, w - 3, h - 1);

      g.setColor(getShadowOuterColor(c));
      g.setColor(getShadowOuterColor(c));

      g.translate(-x, -y);
      g.setColor(oldColor);
    }
  }

}
