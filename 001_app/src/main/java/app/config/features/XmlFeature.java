/*
 * Holds one feature read from an XML node through the Exemelable interface: loadXML fills name,
 * title, index, key, description, visible and enabled from attributes. Equality goes by key alone,
 * and toString gives the name.
 */
package app.config.features;

import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

public class XmlFeature implements Exemelable {

  public static final String EMPTY_VALUE = "";
  String name;
  String title;
  String key;
  String description;
  boolean visible;
  boolean enabled;
  int index;

  public XmlFeature(String name, String title, String key) {
    this.name = name;
    this.title = title;
    this.key = key;
  }
  
  public XmlFeature() {

  }

  public String getName() {
    return name;
  }

  public String getTitle() {
    return title;
  }

  public String getKey() {
    return key;
  }

  public void setIndex(int index)
  {
    this.index = index;
  }

  public int getIndex()
  {
    return index;
  }

  public String getDescription()
  {
	return description;
  }

  public boolean getEnabled()
  {
    return enabled;
  }

  public boolean getVisible()
  {
    return visible;
  }

  /**
   * Two XmlFeature objects are equal only when this key is non-null and equals the other's key; if
   * this key is null the result is false even for the same object. Objects of other types use
   * identity.
   */
  public boolean equals(Object obj)
  {
    if (obj instanceof XmlFeature)
    {
      XmlFeature opt = (XmlFeature) obj;
      if(key==null){
        return false;
      }
      return this.key.equals(opt.key);
    }

    return super.equals(obj);
  }

  public String toString() {
    return name;
  }


  public AxmlNode createXML(AxmlNode node) {
    return null;
  }

  /**
   * Reads every field from an attribute of the given node, each attribute name built by
   * decryptString. key and title are replaced too, so it overwrites values given to the
   * constructor.
   */
  public void loadXML(AxmlNode node) {

    name = node.getAttribute(
      decryptString(""));
    title = node.getAttribute(
      decryptString(""));
     index = node.getAttributeInt(
      decryptString(""));
    key = node.getAttribute(
      decryptString(""));
    description = node.getAttribute(
    	      decryptString(""));
    visible = node.getAttributeBool(
      decryptString(""));
    enabled = node.getAttributeBool(
      decryptString(""));
  }

  /**
   * Same scheme as in ServerNode but with a different set of five constants: each character is
   * XORed with the constant for its position mod 5. Applying it twice returns the input, and empty
   * input returns at once.
   */
  private static java.lang.String decryptString(java.lang.String encryptedString) {
    char[] chars = encryptedString.toCharArray();
    int i = 0;
    boolean checkLength = chars.length != 1;

    while (true) {
        if (checkLength && i >= chars.length) {
            return new String(chars);
        }

        checkLength = true;

        int secret = 0;

        switch (i % 5) {
            case 4:
                secret = 0x00000006;
                break;
            case 1:
                secret = 0x0000007a;
                break;
            case 2:
                secret = 0x00000014;
                break;
            case 3:
                secret = 0x0000007b;
                break;
            case 0:
                secret = 0x0000001d;
                break;
        }

        chars[i] = (char)((int)chars[i] ^ secret);
        i++;
    }
  }

}
