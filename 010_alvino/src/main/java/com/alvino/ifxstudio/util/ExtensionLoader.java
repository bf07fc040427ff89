/*
 * Registers itself as an ExtensionLibrary whose method id 1 reports whether an installation check
 * passes. The check first requires a system property to contain a marker substring, then passes if
 * either of two paths is an existing file or a third path is an existing directory. Any Throwable
 * during the check counts as not installed. The three paths are read from source objects once when
 * the class loads.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

import java.io.File;

public class ExtensionLoader implements ExtensionLibrary
{
  public static final boolean isInstalled()
  {
    try
    {
      if (!hasMarkerProperty())
      {
        return false;
      }

      File installFile = new File(installPath);
      File fallbackFile = new File(fallbackPath);
      File directoryFile = new File(directoryPath);

      boolean result = (installFile.isFile());
      result = result ? result : (fallbackFile.isFile());
      result = result ? result : (directoryFile.isDirectory());

      return (result) ? true : false;
    }
    catch (Throwable te)
    {
      return false;
    }
  }

  private static boolean hasMarkerProperty()
  {
    String value = System.getProperty(strings[0]);
    // A missing property is replaced by a default string, so indexOf never runs on null.
    value = (value == null) ? strings[2] : value;

    int loc = value.indexOf(strings[1]);

    return (loc != -1) ? true : false;
  }

  public static void register()
  {
    ExtensionManager.registerLibrary(new ExtensionLoader());
  }

  public String getLibraryID()
  {
    return libraryId;
  }

  /**
   * Evaluated once at class initialization, so a path source that throws here fails class loading
   * rather than the check inside isInstalled.
   */
  static final String installPath = (String) new InstallPathSource().getValue();

  static final String fallbackPath = (String) new FallbackPathSource().getValue();

  static final String directoryPath = (String) new DirectoryPathSource().getValue();

  @Override
  public Object invokeMethod(int mid,Object[] params,Object context) throws Exception
  {
    // Only id 1 is handled and params and context are ignored; any other id falls through to null.
    switch (mid)
    {
      case 1:
        return new Boolean(ExtensionLoader.isInstalled());


    }
    return null;
  }

  static final String libraryId = decode("");

  private static byte[] markerBytes = new byte[] {};

  private static String[] strings = new String[] { decode(""), decode(""), decode("") };

  // Removes the XOR masking from an embedded string.
  private static String decode(String encoded)
  {
    int[] mask = new int[] { 30, 66, 100, 66, 105 };

    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++)
    {
      chars[i] ^= mask[i % mask.length];
    }

    return new String(chars).intern();
  }
}
