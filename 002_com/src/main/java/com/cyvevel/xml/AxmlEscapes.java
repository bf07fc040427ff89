/*
 * Maps single characters to entity names and back, and resolves "&name;" and "&#digits;"
 * references in a StringBuffer. The static initializer calls initialize, which builds two lookups
 * from m_entities: a 128-slot array indexed by character for escaping, and a HashMap keyed by name
 * for unescaping. unescapeBuffer finds each name between '&' and ';'. It resolves the name through
 * parseEntityCode and then entityToChar, and splices the result into the buffer.
 */
package com.cyvevel.xml;

import java.util.HashMap;

class AxmlEscapes
{
  /**
   * Every character here must be below 128, because initialize uses it as an index into the
   * 128-slot array. If two entries share a name, the later one wins in the map. The table must
   * stay declared above the static block, which reads it.
   */
  static AxmlEntity[] m_entities = { new AxmlEntity('<', decodeText("")), new AxmlEntity('>', decodeText("")), new AxmlEntity('&', decodeText("")), new AxmlEntity('\0', decodeText("")) };

  static AxmlEntity[] m_charToEntity;
  static HashMap m_entityToChar;

  static String charToEntity(char ch)
  {
    // Characters at 128 or above are never escaped, since the array only covers 0 to 127.
    if (ch < 128) {
      AxmlEntity entry = m_charToEntity[ch];
      return entry != null ? entry.entity : null;
    }
    return null;
  }

  static int entityToChar(String entity)
  {
    AxmlEntity e = (AxmlEntity)m_entityToChar.get(entity);
    if (e != null)
      return e.ch & 65535;
    // -1 marks an unknown name, and callers treat it as "leave the reference as written".
    return -1;
  }

  static void initialize()
  {
    m_entityToChar = new HashMap();
    m_charToEntity = new AxmlEntity[128];
    int z = m_entities.length; for (int i = 0; i < z; ++i) {
      AxmlEntity e = m_entities[i];
      m_charToEntity[e.ch] = e;
      m_entityToChar.put(e.entity, e);
      if (AxmlObject.counter != 0)
        break;
    }
  }

  private static int parseEntityCode(char[] entityChars, int begIndex, int length)
  {
    int ch = entityChars[begIndex];
    if (AxmlObject.counter == 0) {
      // numeric reference such as "#65"
      if (ch == '#') {
        try {
          String numStr = new String(entityChars, begIndex + 1, length - 1);
          int code = Integer.parseInt(numStr);
          if (code >= 0 && code <= 65535)
            return code;
          return -1;
        } catch (Exception lfe) {
          return -1;
        }
      }
      ch = entityToChar(new String(entityChars, begIndex, length));
    }
    return ch;
  }

  static int unescapeBuffer(StringBuffer buf, int abOffset, int length)
  {
    int counter = AxmlObject.counter;
    int fixedCount = 0;
    // Index of the '&' that opened the reference being read, or -1 when none is open.
    int segStart = -1;

    char[] chArray = new char[1];
    // length acts as an exclusive end index, not a count from abOffset, and it shrinks as
    // replacements shorten the buffer.
    for (int p = abOffset; p < length; ++p) {
      buf.getChars(p, p + 1, chArray, 0);
      char ch = chArray[0];
      if (counter != 0)
        return segStart;
      if (segStart == -1) {
        if (ch == '&')
          segStart = p;
      } else if (ch == ';') {
        int tagLength = p - segStart - 1;
        // "&;" has tagLength 0 and is left untouched.
        if (tagLength > 0) {
          char[] entityChars = new char[tagLength];
          buf.getChars(segStart + 1, p, entityChars, 0);
          int code = parseEntityCode(entityChars, 0, tagLength);
          if (code != -1) {
            // replace "&...;" with the single decoded character and go on after it
            buf.replace(segStart, p + 1, String.valueOf((char)code));
            // For "a&#65;b", the '&' is at 1 and the ';' is at 5, so tagLength is 3. The buffer
            // becomes "aAb", length drops by 4, and p = 1 makes the next read the 'b' at 2.
            length -= tagLength + 1;
            p = segStart;
            ++fixedCount;
          }
        }
        segStart = -1;
      } else if (!Character.isLetterOrDigit(ch) && !(p == segStart + 1 && ch == '#')) {
        segStart = (ch == '&') ? p : -1;
      }
    }
    // The count of references replaced; unresolved ones stay in the buffer verbatim.
    return fixedCount;
  }

  // Reverses the XOR string obfuscation using a five-value rotating key.
  private static String decodeText(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = 0;
    do {
      int key;
      switch (index % 5) {
      case 0:
        key = 79;
        break;
      case 1:
        key = 87;
        break;
      case 2:
        key = 113;
        break;
      case 3:
        key = 51;
        break;
      default:
        key = 33;
        break;
      }
      // XOR with the same key restores the input, so applying the same key sequence twice returns
      // the original text.
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < length);
    return new String(chars);
  }

  static
  {
    initialize(); }

  /**
   * A plain holder of one character/name pair, shared by both lookups.
   */
  private static class AxmlEntity {
    public char ch;
    public String entity;

    public AxmlEntity(char ch, String entity) {
      this.ch = ch;
      this.entity = entity;
    }
  }
}
