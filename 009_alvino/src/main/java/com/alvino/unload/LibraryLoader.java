/*
 * Fetches a named extension library from ExtensionManager; when none is registered, creates one by
 * reflection, registers it and invokes its method 5 with the caller's object. The result is stored
 * in the static library field and returned.
 */
package com.alvino.unload;

import com.alvino.ifxstudio.api.config.StringParameter;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

public class LibraryLoader {
    /**
     * Overwritten on every loadLibrary call, so it holds the latest lookup result.
     */
    static ExtensionLibrary library;

    /**
     * Built once when the class is initialized.
     */
    static final StringParameter parameter = new StringParameter(0, decode(""), decode(""), null);

    LibraryLoader() {
    }

    /**
     * Returns the registered extension library, creating and registering it first if it is missing.
     */
    public static Object loadLibrary(final Object o) {
        library = ExtensionManager.getLibrary(decode(""));
        if (library == null) {
            try {
                // Registration comes before the invoke; any Throwable is printed and swallowed, so
                // the caller may get null or a registered library whose invoke failed.
                library = (ExtensionLibrary) Class.forName(decode("")).newInstance();
                ExtensionManager.registerLibrary(library);
                library.invokeMethod(5, null, o);
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return library;
    }

    /**
     * Same XOR scheme as elsewhere, cycling through its own five keys by index mod 5.
     */
    private static String decode(final String s) {
        final char[] array = s.toCharArray();
        final int length = array.length;
        if (length == 0) return new String(array);
        int i = (length > 1) ? 1 : 0;
        int n = 0;
        while (true) {
            if (i != 0) {
                if (n >= length) {
                    return new String(array);
                }
                i = 0;
            }
            else {
                char[] array2 = array;
                int n2 = n;
                while (true) {
                    final char c = array2[n2];
                    int n4 = 0;
                    switch (n % 5) {
                        case 0: {
                            n4 = 106;
                            break;
                        }
                        case 1: {
                            n4 = 95;
                            break;
                        }
                        case 2: {
                            n4 = 41;
                            break;
                        }
                        case 3: {
                            n4 = 106;
                            break;
                        }
                        default: {
                            n4 = 1;
                            break;
                        }
                    }
                    array2[n2] = (char)(c ^ n4);
                    ++n;
                    if (length != 0) {
                        i = 1;
                        break;
                    }
                    array2 = array;
                    n2 = length;
                }
            }
        }
    }
}
