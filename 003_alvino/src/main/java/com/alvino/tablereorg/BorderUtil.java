/*
 * Builds Swing borders that share one line colour, read from UIManager under colorKey on each
 * call, so borders made after a look-and-feel change pick up the new colour. Solid borders are
 * 1-pixel matte lines on all four sides or on one side. Padded borders put an empty inset inside
 * that line, and emptyBorder gives padding with no line at all.
 */
package com.alvino.tablereorg;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class BorderUtil
{

  /**
   * UIManager key for the line colour, set once by the static block before any method of the class
   * can run.
   */
  private static String colorKey;

  public static Border lineBorder()
  {
    return BorderFactory.createMatteBorder( 1, 1, 1, 1,
        UIManager.getColor( colorKey ) );
  }

  public static Border defaultPaddedBorder()
  {
    return paddedBorder( 2 );
  }

  public static Border thinPaddedBorder()
  {
    return paddedBorder( 1 );
  }

  /**
   * The compound border draws the solid line outside and the padding inside. So paddedBorder(2)
   * gives a 1-pixel line and then a 2-pixel gap on each side, 3 pixels of inset in all.
   */
  public static Border paddedBorder( int pPadding )
  {
    Border padding = BorderFactory.createEmptyBorder( pPadding, pPadding,
        pPadding, pPadding );
    Border solid = BorderFactory.createMatteBorder( 1, 1, 1, 1, UIManager
        .getColor( colorKey ) );
    return BorderFactory.createCompoundBorder( solid, padding );
  }

  public static Border topBorder()
  {
    return BorderFactory.createMatteBorder( 1, 0, 0, 0, UIManager
        .getColor( colorKey ) );
  }

  public static Border bottomBorder()
  {
    return BorderFactory.createMatteBorder( 0, 0, 1, 0, UIManager
        .getColor( colorKey ) );
  }

  public static Border emptyBorder( int pPadding )
  {
    return BorderFactory.createEmptyBorder( pPadding, pPadding, pPadding,
        pPadding );
  }

  static {
    // the literal is stored XOR-masked with a five-value key
    char[] lWork = "".toCharArray();
    for( int i = 0; i < lWork.length; i++ )
    {
      int lKey;
      switch( i % 5 )
      {
        case 0:
          lKey = 24;
          break;
        case 1:
          lKey = 8;
          break;
        case 2:
          lKey = 49;
          break;
        case 3:
          lKey = 64;
          break;
        default:
          lKey = 124;
          break;
      }
      lWork[i] = (char) (lWork[i] ^ lKey);
    }
    colorKey = new String( lWork ).intern();
  }
}
