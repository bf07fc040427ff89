/*
 * Supplies a Swing border that reserves four pixels on the left and right and paints a dashed
 * rectangle one pixel inside the component's edges in its foreground colour. The constructor also
 * blends the table's grid colour with a look-and-feel colour.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.util.PersistentDecoration;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;

class DashedGridBorder implements Border, PersistentDecoration {
  private final DataEditorSettings table ;
  Insets insets ;
  Color color ;
  public DashedGridBorder(DataEditorSettings table,int blend) {
    this.table = table ;
    insets = new Insets(0, 4, 0, 4);
    // Any failure while looking up or blending the colour, including a null table, falls back to
    // black instead of failing construction.
    try {
      color = UIManager.getColor(decode(""));
      color = ServerStudioUtils.blendColor(table.dataTable.getGridColor(), color, blend);
    } catch(Throwable t) {
      color = new Color(0,0,0);
    }
  }

  public Insets getBorderInsets(Component c) {
    return insets;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    Color oldColour ;
    // The earlier colour is put back after drawing so later painting that shares this Graphics is
    // unaffected.
    oldColour = g.getColor() ;
    g.setColor(c.getForeground());
    // For a 100 by 20 component the dashed rectangle starts at (1,1) and is 98 by 18 pixels.
    BasicGraphicsUtils.drawDashedRect(g, 1, 1, w-2,h-2);
    g.setColor(oldColour) ;
  }

  public boolean isBorderOpaque() {
    return false;
  }

  // XOR-decodes an obfuscated string literal with a five-value rolling key
  private static String decode( String encoded ){
    final char[] Alphanumerics = encoded.toCharArray() ;
    final int Alphanumerics2D = Alphanumerics.length ;

    for( int a = 0; a < Alphanumerics2D; a=a+1 ){
      // The index modulo 5 picks the key, so index 7 uses 0x06; the result has the input's length,
      // and applying XOR twice restores the input.
      switch(a % 5){
        case 0:Alphanumerics[a] = (char) (Alphanumerics[a] ^ 0x0042);break;
        case 1:Alphanumerics[a] = (char) (Alphanumerics[a] ^ 0x0061);break;
        case 2:Alphanumerics[a] = (char) (Alphanumerics[a] ^ 0x0006);break;
        case 3:Alphanumerics[a] = (char) (Alphanumerics[a] ^ 0x0058);break;
        default:Alphanumerics[a] = (char) (Alphanumerics[a] ^ 0x005c);break;
      }//end switch
    }
    return new String( Alphanumerics );
  }
  /* end decode method */
}
