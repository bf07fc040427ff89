/*
 * Parses named sections of a configuration text file into sorted name-to-value maps and caches
 * each result by file and section. readSection loads the file once into cachedContent plus an
 * upper-cased copy. It finds the section by a case-insensitive search, then repeatedly locates
 * four marker strings to cut out one name and value per pass. The static fields are shared by all
 * callers and are filled lazily on the first call that misses the cache.
 */
package app.strings;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

public class ConfigReader {
  public static String fileName = decodeString("");

  public static String defaultPath = Folders.get(
    decodeString("")) + File.separator + decodeString("");

  /**
   * Maps the file name joined with the section name to the TreeMap built for that pair, so repeat
   * calls return the same map instance.
   */
  static Hashtable cache = new Hashtable(10);

  static KeyComparator keyComparator = new KeyComparator();

  /** Cached version of the file.*/
  static String cachedContent = null;
  /**
   * Upper-cased copy of cachedContent used only for searching, so section names match regardless
   * of case while the substrings taken keep the file's original case.
   */
  static String cachedUpperContent = null;

  /** Reads a section of the File and returns a list of the name
   *  value pairs. */
  public static Map readSection(String file, String section) throws Exception {
    boolean alternateFlow = ApplicationContext.debugMode;
    // The alternate flow skips the lookup and casts the file argument.
    Object cached = file;

    if (!alternateFlow) {
      if (file == null) {
        // A null file falls back to the class-wide fileName, both for the cache key and for the
        // read.
        file = fileName;
      }
      // A hit skips parsing and is returned through the cast at the end of the method.
      cached = cache.get(file + "" + section);

      if (cached == null) {
        if (cachedContent == null) {
          cachedContent = ServerStudioUtils.readString(new File(defaultPath, file));
          cachedUpperContent = cachedContent.toUpperCase();
        }

        String cuc = cachedUpperContent;

        if (cachedContent == null) {
          throw new Exception(decodeString(""));
        }

        // Takes the text from the first case-insensitive match of the section name up to, but not
        // including, its next match after it; with matches at offsets 10 and 50 and a five-letter
        // name, the second search starts at 15 and the section covers offsets 10 to 49. If either
        // match is missing, indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
        String sectionContent = cachedContent.substring(cuc.indexOf(section.toUpperCase()),
                                                        cuc.indexOf(section.toUpperCase(), cuc.indexOf(section.toUpperCase()) + section.length()));

        // Searches run on this upper-case copy while names and values are cut from sectionContent,
        // so the two must be trimmed together.
        String workingCopy = sectionContent.toUpperCase();

        int valStart = 0, valEnd = 0, nameStart = 0, nameEnd = 0;

        TreeMap map = new TreeMap(keyComparator);

        // Each pass searches from the start of the remaining text, and the loop stops as soon as
        // any of the four markers is no longer found.
        while (true) {
          valStart = workingCopy.indexOf(decodeString(""));
          valEnd = workingCopy.indexOf(decodeString(""));
          nameStart = workingCopy.indexOf(decodeString(""));
          nameEnd = workingCopy.indexOf(decodeString(""));

          if (valEnd == -1) {
            break;
          }

          if (valStart == -1 || nameStart == -1 || nameEnd == -1) {
            break;
          }

          String name = "", value = "";
          // The name starts 6 characters after nameStart and the value 7 after valStart; a name
          // that compares equal under keyComparator to an earlier one replaces its value.
          String realName = sectionContent.substring(nameStart + 6, nameEnd);
          value = sectionContent.substring(valStart + 7, valEnd);
          map.put(realName, value);
          // Both copies drop everything up to nameEnd plus 8 characters, keeping their indices
          // aligned for the next pass.
          sectionContent = sectionContent.substring(nameEnd + 8);
          workingCopy = workingCopy.substring(nameEnd + 8);
        }

        // The map is cached even when empty, so a section with no pairs is not parsed again.
        cache.put(file + "" + section, map);
        return map;
      }
    }
    return (TreeMap) cached;
  }

  /**
   * XORs character i with one of five masks chosen by i % 5, so positions 0, 5 and 10 share a
   * mask; running it twice returns the input.
   */
  private static String decodeString(String s) {
    char[] chars = s.toCharArray();
    int len = chars.length;
    int i = 0;

    while (i < len) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 58;
          break;
        case 1:
          mask = 11;
          break;
        case 2:
          mask = 64;
          break;
        case 3:
          mask = 92;
          break;
        default:
          mask = 85;
      }
      chars[i] ^= mask;
      i++;
    }

    return new String(chars);
  }

}
