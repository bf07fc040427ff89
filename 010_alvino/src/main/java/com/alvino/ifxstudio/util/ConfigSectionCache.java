/*
 * Reads a text file found through Folders.derive, cuts out one named section and parses it into a
 * sorted key-to-value map, which is cached in a static table keyed by folder plus section name so
 * later calls skip the file read. The marker strings that bound the section, each key and each
 * value come from the static strings array, built once at class load by prepareChars and
 * decodeString. Markers are matched on an upper-cased copy of the text, so their case does not
 * matter, while keys and values are cut from the original text.
 */
package com.alvino.ifxstudio.util;

import app.strings.KeyComparator;
import com.alvino.common.Folders;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

public class ConfigSectionCache
{
  public static String defaultFolder = decodeString(prepareChars(""));
  
  private static String[] strings = new String[] { decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")) };
  
  /**
   * Once a folder and section pair is stored here, loadSection returns the stored map without
   * reading the file again.
   */
  static Hashtable<String,TreeMap<String,String>> sectionCache = new Hashtable<String,TreeMap<String,String>>(10);

  @SuppressWarnings("unchecked")
  public static Map<String,String> loadSection(String folder,String section) throws Exception
  {
    TreeMap<String,String> entries;

    // A null folder falls back to defaultFolder, and that fallback is also what goes into the
    // cache key.
    folder = (folder == null) ? defaultFolder : folder;

    entries = sectionCache.get(folder + "" + section);

    if (entries == null)
    {
      String data = ServerStudioUtils.readString(Folders.derive(strings[5],folder));

      if (data == null)
      {
        throw new Exception(strings[3]);
      }

      String search = data.toUpperCase();

      String sectionTag = "" + section.toUpperCase() + "";
      String endOfSection = strings[4] + section.toUpperCase() + "";

      int sectionStart = search.indexOf(sectionTag);
      int sectionEnd = search.indexOf(endOfSection);

      // If either the section tag or the end marker is missing, indexOf gives -1 and substring
      // throws StringIndexOutOfBoundsException.
      String section2Load = data.substring(sectionStart,sectionEnd);
      String search2 = section2Load.toUpperCase();

      String key = "";
      String val = "";

      entries = new TreeMap<String,String>(new KeyComparator());

      int start;
      int end;
      int keyStart;
      int keyEnd;

      do
      {
        start = search2.indexOf(strings[1]);
        end = search2.indexOf(strings[2]);
        keyStart = search2.indexOf(strings[0]);
        keyEnd = search2.indexOf(strings[6]);

        // Each missing marker clears the ones after it, so if any of the four markers is absent
        // keyEnd ends up -1 and one check ends the loop.
        start = (end == -1) ? -1 : start;
        keyStart = (start == -1) ? -1 : keyStart;
        keyEnd = (keyStart == -1) ? -1 : keyEnd;

        if ((keyEnd == -1))
        {
          break;
        }

        key = "";
        val = "";

        key = section2Load.substring(keyStart + 6,keyEnd);
        val = section2Load.substring(start + 7,end);

        // A duplicate key later in the section overwrites the earlier value.
        entries.put(key,val);

        // Both copies are cut at the same position so that indexes found in search2 still point at
        // the same text in section2Load on the next pass.
        section2Load = section2Load.substring(keyEnd + 8);
        search2 = search2.substring(keyEnd + 8);
      }
      while (true);

      sectionCache.put(folder + "" + section,entries);
    }

    return entries;
  }
  
  /**
   * Flips a single-character input with 0x7e before decoding; other lengths pass through
   * unchanged.
   */
  private static char[] prepareChars(String text)
  {
    char[] result = text.toCharArray();
    
    if (result.length == 1)
    {
      result[0] ^= 0x7e;
    }
    
    return result;
    
  }

  /**
   * XORs each char in place with the reversed key, repeating the key cyclically, and interns the
   * result.
   */
  private static String decodeString(char[] sa)
  {
    String key = new String("~vF*[");

    char[] chars = (new StringBuffer(key).reverse().toString()).toCharArray();
    
    char[] enc = sa;

    for (int i = 0; i < enc.length; i++)
    {
      enc[i] ^= (int) (chars[i % chars.length]);
    }

    return new String(enc).intern();
  }
}
