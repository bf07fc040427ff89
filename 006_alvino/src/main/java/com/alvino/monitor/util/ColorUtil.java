/*
 * Maps colour keys to AWT colours through two parallel tables, and turns colours, points and names
 * to and from text. It also picks a label for an id by kind. Every string constant is built at
 * class initialisation by passing a literal through xorChars and then joinChars. The public static
 * flowFlag is read by several methods here and by IntegerFormat and SeriesCollector. When it is
 * zero, each method takes the lookup or parsing path its comment describes.
 */
package com.alvino.monitor.util;

import java.awt.Color;
import java.awt.geom.Point2D;

public class ColorUtil {

  /**
   * Shared mutable switch; colorOf, labelFor, shortenName, parsePoint and pointToString branch on
   * whether it is zero.
   */
  public static int flowFlag = 0;
  public static int mode = 0;

  // key colours:
  public static final String colorKeyA = joinChars(xorChars(""));
  public static final String colorKeyB = joinChars(xorChars(""));
  public static final String colorKeyC = joinChars(xorChars(""));
  public static final String colorKeyD = joinChars(xorChars(""));
  public static final String colorKeyE = joinChars(xorChars(""));
  public static final String colorKeyF = joinChars(xorChars(""));
  public static final String colorKeyG = joinChars(xorChars(""));
  public static final String colorKeyH = joinChars(xorChars(""));

  public static final String chocolateKey = joinChars(xorChars(""));
  public static final String greenYellowKey = joinChars(xorChars(""));
  public static final String lightSeaGreenKey = joinChars(xorChars(""));
  public static final String paleGreenKey = joinChars(xorChars(""));
  public static final String lightBlueKey = joinChars(xorChars(""));
  public static final String oliveKey = joinChars(xorChars(""));
  public static final String colorKeyO = joinChars(xorChars(""));

  /**
   * Position i in this array names the colour at palette[i], so the two arrays must stay in the
   * same order and length (13 entries); colorKeyA is not in either.
   */
  public static final String[] colorKeys = {
    colorKeyB,colorKeyC,colorKeyD,colorKeyE,
    colorKeyF,colorKeyG,colorKeyH,chocolateKey,
    greenYellowKey, lightSeaGreenKey,
    paleGreenKey, lightBlueKey, oliveKey
  };
  /**
   * Same keys in the same order as colorKeys with colorKeyO appended, so its last index has no
   * matching palette entry.
   */
  public static final String[] extendedColorKeys = {
    colorKeyB,colorKeyC,colorKeyD,colorKeyE,
    colorKeyF,colorKeyG,colorKeyH,chocolateKey,
    greenYellowKey, lightSeaGreenKey,
    paleGreenKey, lightBlueKey, oliveKey, colorKeyO
  };

  // corresponding colour values:
  private static final Color[] palette = {
    Color.blue, Color.red, Color.green,
    Color.magenta, Color.cyan,
    Color.orange, Color.gray,
    colorForKey(chocolateKey),
    colorForKey(greenYellowKey),
    colorForKey(lightSeaGreenKey),
    colorForKey(paleGreenKey),
    colorForKey(lightBlueKey),
    colorForKey(oliveKey)
  };

  // label kinds accepted by labelFor:
  public static final int kindNumber = 3;
  /**
   * labelFor tests kind against kindNumber, kindShortLabel and kindLongLabel in that order.
   */
  public static final int kindShortLabel = 4;
  public static final int kindLongLabel = 5;

  /**
   * Indexed directly by id in labelFor, so a short label needs id from 0 to 6 or an
   * ArrayIndexOutOfBoundsException is thrown.
   */
  private static final String[] shortLabels = {
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars(""))
  };
  /**
   * Indexed directly by id in labelFor; valid ids run from 0 to 11.
   */
  private static final String[] longLabels = {
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars("")),
    joinChars(xorChars(""))
  };

  public static final String labelKeyX = joinChars(xorChars(""));
  
  private static final char hashChar = '#';
  private static final char dotChar = '.';
  private static final char colonChar = ':';
  private static final char commaChar = ',';
  
  public static final String labelKeyC = joinChars(xorChars(""));
  public static final String labelKeyD = joinChars(xorChars(""));

  /**
   * Wraps the id around the key table, for example id 15 gives 15 % 13 = 2, colorKeyD; a negative
   * id leaves a negative remainder and the array access throws.
   */
  public static String colorKey(int id) {
    return colorKeys[id % colorKeys.length];
  }

  /**
   * Runs while palette is being initialised, testing the six named keys in the listed order; any
   * other key yields null.
   */
  private static Color colorForKey(String key) {
    if (key.equals(chocolateKey)) return new Color(210,105,30);
    if (key.equals(greenYellowKey)) return new Color(173, 255, 47);
    if (key.equals(lightSeaGreenKey)) return new Color(32, 178, 170);
    if (key.equals(paleGreenKey)) return new Color(144, 238, 144);
    if (key.equals(lightBlueKey)) return new Color(173, 216, 230);
    if (key.equals(oliveKey)) return new Color(128, 128, 0);
    return null;
  }

  /**
   * With flowFlag zero, scans every key and keeps the index of the last match, then reads palette
   * at that index; if nothing matched, or flowFlag is nonzero, the key is read as colour text by
   * parseColor, which can return null.
   */
  public static Color colorOf(String key) {
    int id = -1;
    if (flowFlag==0) {
      // the last matching key wins
      for (int i=0;i<colorKeys.length;i++) {
        final String _k=colorKeys[i];
        if (_k.equals(key)) id=i;
      }
    }

    if (id != -1) {
      return palette[id];
    }
    return parseColor(key);
  }

  /**
   * Kind 3 returns the id in decimal, so labelFor(3, 42) gives "42"; kind 4 reads shortLabels[id],
   * kind 5 reads longLabels[id], and any other kind throws IllegalArgumentException with
   * messages[1] followed by the kind. When flowFlag is nonzero only the final comparison runs,
   * with v1 and v2 still holding kind and kindNumber.
   */
  public static Comparable labelFor(final int kind, final int id) {
    int f=flowFlag;
    int v1 = kind;
    int v2 = kindNumber;

    if(f==0){
      if(v1==v2) {
        return String.valueOf(id);
      }
      v1 = kind;
      v2 = kindShortLabel;
    }

    if(f==0) {
      if(v1==v2) return shortLabels[id];
      v1=kind;
      v2=kindLongLabel;
    }

    if (v1==v2) return longLabels[id];
    throw new IllegalArgumentException(messages[1]+kind);
  }

  /**
   * With flowFlag zero, a name passing the startsWith test is cut at its first space. Otherwise a
   * name with both a dot and a colon keeps the text before the first dot plus everything from the
   * last colon, so "a.b:c" becomes "a:c". A name passing the endsWith test loses its last
   * character.
   */
  public static String shortenName(String name) {
    boolean f = name.startsWith("");
    if (flowFlag==0){
      if (f) return name.substring(0, name.indexOf(' '));

      if (name.indexOf(dotChar)!=-1) {
        if (name.lastIndexOf(colonChar)!=-1) {
          final int endIndex=name.indexOf(dotChar);
          final int beginIndex=name.lastIndexOf(colonChar);
          return name.substring(0, endIndex) + name.substring(beginIndex);
        }
      }

      f = name.endsWith("");
    }

    if (f) {
      return name.substring(0, name.length()-1);
    }
    return name;
  }

  /**
   * Writes the red, green and blue components separated by commas, between the two literal pieces;
   * null input gives null.
   */
  public static String colorToString(Color color) {
    if (color==null) return null;
    return ""+color.getRed()+commaChar+color.getGreen()+commaChar+color.getBlue()+"";
  }

  /**
   * Drops one character from each end, then splits at the first and last comma, so "(10,20,30)"
   * gives red 10, green 20 and blue 30. Any exception is swallowed and null returned. This covers
   * null input, missing commas, non-numeric parts, and components outside 0 to 255, which make the
   * Color constructor throw IllegalArgumentException.
   */
  public static Color parseColor(String color) {
    try {
      color = color.substring(1, color.length()-1);
      int r = Integer.parseInt(color.substring(0, color.indexOf(commaChar)));
      int g = Integer.parseInt(color.substring(color.indexOf(commaChar)+1, color.lastIndexOf(commaChar)));
      int b = Integer.parseInt(color.substring(color.lastIndexOf(commaChar)+1));
      return new Color(r, g, b);
    } catch (Exception ex) {}
    return null;
  }

  /**
   * The split index defaults to the last '-'; with flowFlag zero the index of messages[2] replaces
   * it only when found, and with flowFlag nonzero it is used unconditionally. x is the text before
   * the index and y the text after the one character at it, so "3.5-2" with no messages[2] match
   * gives (3.5, 2.0).
   */
  public static Point2D parsePoint(String pt) {
    int p = pt.lastIndexOf('-');
    final int prevIndex=pt.indexOf(messages[2]);
    int f;
    f=prevIndex;

    if(flowFlag==0){
      // prefer the separator string when it is present
      if(f>-1) p = prevIndex;
    } else {
      p = prevIndex;
    }
    String xText = pt.substring(0, p);
    String yText = pt.substring(p+1, pt.length());
    double x = Double.parseDouble(xText);
    double y = Double.parseDouble(yText);
    return new Point2D.Double(x, y);
  }

  /**
   * Each coordinate text ending with messages[0] loses its last two characters before the two are
   * joined around the literal. With flowFlag nonzero, only y is trimmed, and only when the x text
   * ended with messages[0].
   */
  public static String pointToString(Point2D pt) {
    String xText;
    String yText;
    xText = String.valueOf(pt.getX());
    yText = String.valueOf(pt.getY());
    boolean v=xText.endsWith(messages[0]);
    if(flowFlag==0){
      if (v) {
        xText = xText.substring(0, xText.length()-2);
      }
      v=yText.endsWith(messages[0]);
    }
    if (v) {
      yText = yText.substring(0, yText.length()-2);
    }
    return xText + "" + yText;
  }

  /**
   * Applies Color.darker twice, each step scaling every component by 0.7, so 100 becomes 70 and
   * then 49. colorOf must resolve the key, because its result is dereferenced.
   */
  public static String darkerColor(String key) {
    return colorToString(colorOf(key).darker().darker());
  }

  // first decoding step for the constant strings: single characters are xor-ed with 0x63
  private static char[] xorChars(final String msg){
    final char[] x=msg.toCharArray();
    int xl;
    // Arrays of length zero or at least two return unchanged on the first pass, so only a
    // one-character array reaches the change below.
    do {
      xl=x.length;
      if (xl >= 2 || xl == 0) return x;
    } while (xl == 0);
    x[0] ^= 0x63;
    return x;
  }

  // second decoding step: every character is xor-ed with a five-value key
  private static String joinChars(final char[] x){
    final int xl=x.length;
    int i=0;
    while (i<xl) {
      int j=x[i];
      // The key cycles by position, so index 7 uses 7 % 5 = 2 and is xor-ed with 0x79; the result
      // is interned, so equal decoded strings share one instance.
      switch(i%5) {
      case 0:
        j^= 0x50; break;
      case 1:
        j^= 0x71; break;
      case 2:
        j^= 0x79; break;
      case 3:
        j^= 0x64; break; 
      default:
        j^= 0x63;
      }
      x[i]=(char)j;
      i++;
    }
    return new String(x).intern();
  }

    /**
     * Used by pointToString (index 0), labelFor (index 1) and parsePoint (index 2). It is declared
     * last, so it is initialised after every other constant, and the palette set-up never reads
     * it.
     */
    private static String[] messages = {
      joinChars(xorChars("")),
      joinChars(xorChars("")),
      joinChars(xorChars(""))
    };
}
