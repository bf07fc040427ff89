/*
 * Decides whether a version string is accepted: checkVersion logs it at debug level, then accepts
 * it when ServerStudioUtils.versionEqualOrGreater returns true against strings[2], or when it
 * exactly equals strings[1]. The four constant strings are built once by decode in the static
 * initializer, and the logger class is loaded lazily through loadClass and cached.
 */
package com.alvino.monitor.maintblackout;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.util.ServerStudioUtils;

public class VersionChecker {

  /**
   * Class passed to SSLogger.getLogger; null until checkVersion first loads it.
   */
  static Class loggerClass;

  private static String[] strings;

  static {
     String[] decoded = new String[4];
     decoded[0] = decode("");
     decoded[1] = decode("");
     decoded[2] = decode("");
     decoded[3] = decode("");
     strings = decoded;
  }

  // Reverses the XOR obfuscation applied to the string literals.
  private static String decode(String encoded) {
     char[] chars = encoded.toCharArray();
     int length = chars.length;
     int index = 0;
     // Each character is XORed with a key chosen by its position modulo 5 (118, 52, 74, 110, 99),
     // so position 6 uses 52.
     while (index < length) {
        int key;
        switch(index % 5) {
        case 0:
           key = 118;
           break;
        case 1:
           key = 52;
           break;
        case 2:
           key = 74;
           break;
        case 3:
           key = 110;
           break;
        default:
           key = 99;
           break;
        }

        chars[index] = (char)(chars[index] ^ key);
        ++index;
     }

     return new String(chars).intern();
  }

  public static boolean checkVersion(String version) {
     boolean flag = BlackoutPanel.flag;
     Class logClass = loggerClass;
     if(!flag) {
        if(logClass == null) {
           logClass = loadClass(strings[3]);
           loggerClass = logClass;
        } else {
           logClass = loggerClass;
        }
     }

     // The message is strings[0] followed directly by the version, with no separator added.
     SSLogger.getLogger(logClass).debug(strings[0] + version);
     boolean supported = ServerStudioUtils.versionEqualOrGreater(version, strings[2]);
     if(!flag) {
        if(!supported) {
           // A version that fails the comparison still passes when it exactly equals strings[1].
           supported = version.equals(strings[1]);
           if(flag) {
              return supported;
           }

           if(!supported) {
              return false;
           }
        }

        supported = true;
     }

     return supported;
  }

  static Class loadClass(String className) {
     // a blank name names no particular class
     if (className.length() == 0) return Object.class;
     try {
        try {
           return Class.forName(className);
        } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError().initCause(e);
        }
     } catch (Throwable thrown) {
        throw rethrow(thrown);
     }
  }

  /**
   * Lets any Throwable escape undeclared; it never returns, so callers write throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
     throw (T) thrown;
  }
}
