/*
 * Fetches a file, a name and a version from an extension library, each by passing a fixed action
 * code and a value read from the user profile. The static initializer builds two lookup keys: one
 * names the profile entry and the other names the application property that holds the library. The
 * public getters all go through invokeLibrary and return null instead of throwing.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.profile.ui.UserProfile;

import java.io.File;
import java.io.PrintStream;

public class LibraryAccessor {
  public static final PrintStream out = System.out;
  /**
   * Index 1 is the key of the profile entry and index 0 is the key of the application property.
   */
  private static String[] lookupKeys;

  // XOR-decodes the stored texts
  static {
    final String[] encoded = { "", "" };
    final String[] decoded = new String[2];

    for (int n = 0; n < encoded.length; n++) {
      final char[] chars = encoded[n].toCharArray();

      for (int index = 0; index < chars.length; index++) {
        final int key;

        // The key cycles through five values by position; for example, index 7 gives 7 % 5 = 2,
        // which selects key 123.
        switch (index % 5) {
          case 0:
            key = 50;
            break;
          case 1:
            key = 100;
            break;
          case 2:
            key = 123;
            break;
          case 3:
            key = 18;
            break;
          default:
            key = 64;
            break;
        }

        chars[index] = (char) (chars[index] ^ key);
      }

      decoded[n] = new String(chars).intern();
    }

    lookupKeys = decoded;
  }

  private static Object invokeLibrary(UserProfile profile, int action) {
    Object libraryObject = profile.get(lookupKeys[1]);

    if (libraryObject == null)
      return(null);

		// A String entry is never handed to the library, and only other non-null objects are.
		if (libraryObject instanceof String)
			return(null);

		ExtensionLibrary lib = (ExtensionLibrary) StudioApplication.getProperty(lookupKeys[0]);

		if (lib == null)
			return(null);
		else
			try {
				// Any exception or error raised inside the library call becomes null.
				return(lib.invokeMethod(action, new Object[] { libraryObject }, null));
			} catch(Throwable t) {
				return(null);
			}
  }

  public static File getFile(UserProfile profile) {
    try {
      // This catch also turns a result of the wrong type, or a null profile, into null.
      return((File) invokeLibrary(profile, 21));
    } catch(Throwable t) {
      return(null);
    }
  }

  public static String getLibraryName(UserProfile profile) {
    try {
      return((String) invokeLibrary(profile, 22));
    } catch(Throwable t) {
      return(null);
    }
  }

  public static String getLibraryVersion(UserProfile profile) {
    try {
      return((String) invokeLibrary(profile, 23));
    } catch(Throwable t) {
      return(null);
    }
  }
}
