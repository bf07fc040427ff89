package com.alvino.reorg.model;

import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Description: data object that can be loaded from and saved to XML nodes
 */
public class XmlEntry implements Exemelable {

  /**
   * the name of this entry
   */
  protected String name;

  protected Vector children = new Vector();

  protected Vector links = new Vector();

  protected Folder parent;

  private static String[] strings;
  // decodes the XML names used by loadXML and createXML
  static {
    String[] strs = new String[4];
    int strIndex = 0;
    char[] chars = "".toCharArray();
    int size = chars.length;
    for (int i = 0; i < size; i++) {
      switch (i % 5) {
      case 0:
        chars[i] ^= 0x55;
        break;
      case 1:
        chars[i] ^= 0x5f;
        break;
      case 2:
        chars[i] ^= 0x31;
        break;
      case 3:
        chars[i] ^= 0x18;
        break;
      default:
        chars[i] ^= 0x49;
        break;
      }
    }
    strs[strIndex++] = new String(chars).intern();
    chars = "".toCharArray();
    size = chars.length;
    for (int i = 0; i < size; i++) {
      switch (i % 5) {
      case 0:
        chars[i] ^= 0x55;
        break;
      case 1:
        chars[i] ^= 0x5f;
        break;
      case 2:
        chars[i] ^= 0x31;
        break;
      case 3:
        chars[i] ^= 0x18;
        break;
      default:
        chars[i] ^= 0x49;
        break;
      }
    }
    strs[strIndex++] = new String(chars).intern();
    chars = "".toCharArray();
    size = chars.length;
    for (int i = 0; i < size; i++) {
      switch (i % 5) {
      case 0:
        chars[i] ^= 0x55;
        break;
      case 1:
        chars[i] ^= 0x5f;
        break;
      case 2:
        chars[i] ^= 0x31;
        break;
      case 3:
        chars[i] ^= 0x18;
        break;
      default:
        chars[i] ^= 0x49;
        break;
      }
    }
    strs[strIndex++] = new String(chars).intern();
    chars = "".toCharArray();
    size = chars.length;
    for (int i = 0; i < size; i++) {
      switch (i % 5) {
      case 0:
        chars[i] ^= 0x55;
        break;
      case 1:
        chars[i] ^= 0x5f;
        break;
      case 2:
        chars[i] ^= 0x31;
        break;
      case 3:
        chars[i] ^= 0x18;
        break;
      default:
        chars[i] ^= 0x49;
        break;
      }
    }
    strs[strIndex++] = new String(chars).intern();
    strings = strs;
  }

  /**
   * loads an xml entry from a node retreives the attributes and puts them in
   * the variables of this object
   * 
   * @param node an XML node representing this object
   * @see com.cyvevel.xml.Exemelable#loadXML(com.cyvevel.xml.AxmlNode)
   */
  public void loadXML(AxmlNode node) {
    name = node.getAttribute(strings[0]);
  }

  /**
   * saves the name of this object in a new child node, together with the
   * current date
   * 
   * @param parentNode the parent node we will add our node to
   * @return the saved node
   * @see com.cyvevel.xml.Exemelable#createXML(com.cyvevel.xml.AxmlNode)
   */
  public AxmlNode createXML(AxmlNode parentNode) {
    AxmlNode rv = parentNode.addNode(strings[2]);
    rv.setAttribute(strings[0], name);
    SimpleDateFormat sdf = new SimpleDateFormat(strings[1]);
    rv.addTextSubNode(strings[3], sdf.format(new Date()));
    return rv;
  }

  /**
   * Method getParent
   * 
   * @return Folder
   */
  public Folder getParent() {
    return parent;
  }

  /**
   * Method setParent
   * 
   * @param f Folder
   */
  public void setParent(Folder f) {
    parent = f;
  }

  /**
   * Method getName
   * 
   * @return String
   */
  public String getName() {
    return name;
  }

  /**
   * Method setName
   * 
   * @param args String
   */
  public void setName(String args) {
    name = args;
  }
}
