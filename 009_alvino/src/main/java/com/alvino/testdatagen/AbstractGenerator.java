/*
 * Gives value generators a shared base: a property map read through getProperty and
 * getBooleanProperty, the column and index they report, an active flag, and close and skip that do
 * nothing. All instances draw from one class-wide random source, and fillRandomSubset turns a
 * percentage property into the row indices stored in values.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

/**
 * Base implementation of {@link ValueGenerator} that implements
 * {@link #setProperty(Object, Object)} and 
 * {@link #getProperty(Object)}.
 *  
 */
public abstract class AbstractGenerator implements ValueGenerator {

  HashMap properties = new HashMap();
  int index = -1;
  TEColumn column = null;
  Vector values;
  
  /**
   * Shared by every generator instance and seeded once from the clock when the class loads.
   */
  static Random random = new Random(System.currentTimeMillis());

  boolean active = true;

  /**
   * @see ValueGenerator#setProperty(Object, Object)
   */
  public void setProperty(Object key, Object value)
    throws GenerationException {
    properties.put(key, value);
  }

  /**
   * @see ValueGenerator#getProperty(Object)
   */
  public Object getProperty(Object key) {
    return properties.get(key);
  }

  public boolean getBooleanProperty(Object s) {
    Boolean o = null;
    try {
      // A missing key gives null, and a value of another type throws ClassCastException, which is
      // swallowed; both cases end as false.
      o = (Boolean) properties.get(s);
    } catch(Exception ex) {}
    if(o==null) o = Boolean.FALSE;
    return o.booleanValue();
  }

  /**
   * @see ValueGenerator#getColumn()
   */
  public TEColumn getColumn() {
    return column;
  }


  /**
   * @see ValueGenerator#getIndex()
   */
  public int getIndex() {
    return index;
  }
  
  /**
   * @see ValueGenerator#close()
   */
  public void close()
    throws GenerationException,IOException,SQLException {}
  
  /**
   * @see ValueGenerator#skip(int)
   */
  public void skip(int many)
    throws GenerationException,IOException,SQLException {}

  /**
   * GenerationException's constructor is package-private, so subclasses in other packages raise it
   * through this method.
   */
  protected void fail(String msg)
    throws GenerationException {
    throw new GenerationException(msg);
  }
  
  /**
   * Fills {@link #values} with a random subset of row indices,
   * sized by the percentage stored in the properties.
   */
  protected void fillRandomSubset(int ninerandoms) {
    String _samples = (String)
    getProperty(decodeText(""));
    // Without the property, values is left as it was.
    if(_samples == null) return;
    int samples = Integer.parseInt(_samples);
    double size = (double) samples;
    values = new Vector((int)(size / 100d) * ninerandoms);
    Random prng = random;
    // The loop bound is samples/100 times ninerandoms, and each index i is kept when a draw in
    // 0..99 is not above samples. Example: samples 50 and ninerandoms 200 give indices 0 to 99,
    // each kept on 51 of the 100 possible draws.
    for(int i=0;i<(size / 100d)*ninerandoms;i++) {
      int num = Math.abs(prng.nextInt(100));
      if(num > samples) continue;
      values.add(new Integer(i));
    }    
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean b) {
    this.active = b;
  }

  // XOR-decodes a string constant with a five-value key
  private static String decodeText(String ciphered) {
    // The character at position next is XORed with a key chosen by next % 5 (0→57, 1→8, 2→98,
    // 3→63, 4→78). The inner loop converts one character per pass, and the outer loop repeats
    // until next reaches length. Example: position 7 uses 7 % 5 = 2, so the key is 98.
    char[] chars = ciphered.toCharArray();
    int length = chars.length;
    if (length == 0) return new String(chars);
    int next = 0;
    boolean done = length <= 1 ? false : true;
    char[] cs = null;
    int current = 0;
    char cipher = 0;
    while(true) {
      if(done) {
        if(next < length) {
          done = false;
        } else {
          return new String(chars);
        }
      }
      if(done) continue;
      cs = chars;
      current = next;
      while (true) {
        cipher = cs[current];
        int val = 78;
        switch(next % 5) {
        case 0:
          val = 57;
          break;
        case 1:
          val = 8;
          break;
        case 2:
          val = 98;
          break;
        case 3:
          val = 63;
          break;
        }
        cs[current] = (char) (cipher ^ val);
        ++next;
        if(length == 0) {
          cs = chars;
          current = length;
          continue;
        } else {
          done = true;
          break;
        }
      }
    }
  }
}
