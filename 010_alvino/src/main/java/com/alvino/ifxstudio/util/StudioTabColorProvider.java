/*
 * Supplies tab colors for workspace documents: a tab gets the color of its document's login
 * profile, and the selected tab gets that color adjusted by the color registry. Colors are given
 * only while the extension library registered under libraryId answers true to method 1.
 * requireTabColors and canUseTabColors run the same library check plus a tab-placement option, so
 * callers can test availability up front. getTabColor returns null for out-of-range indexes, an
 * unavailable library, or a document without a profile or color.
 */
package com.alvino.ifxstudio.util;

import com.alvino.global.TabColorProvider;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.options.GeneralOptions;

import java.awt.Color;

public class StudioTabColorProvider implements TabColorProvider
{
  public StudioTabColorProvider(StudioWorkspace workspace)
  {
    super();

    this.setWorkspace(workspace);
  }

  @Override
  public Color getTabColor(int nodeIndex)
  {
    StudioDocument[] docs = this.workspace.getDocuments();

    // When no tab is selected this is -1, which matches no nodeIndex, so no color is adjusted.
    int selectedDocument = this.workspace.getDocumentTabs().getSelectedIndex();

    if (nodeIndex < 0)
    {
      return null;
    }

    if (docs.length <= nodeIndex)
    {
      return null;
    }

    // The library is queried on every call, so a tab's color can switch to null as soon as the
    // library stops answering true.
    if (!checkLibrary(ConnectionManager.getAnySession(),true))
    {
      return null;
    }

    LoginProfile profile = null;
    Color result = null;

    profile = ServerStudioUtils.getDocumentLoginProfile(docs[nodeIndex]);

    result = (profile != null) ? ServerStudioUtils.getLoginColorObject(profile) : null;

    // Example: with tab 2 selected, nodeIndex 2 with a profile color gets the adjusted color,
    // while nodeIndex 1 keeps its plain profile color.
    result = (result == null || nodeIndex != selectedDocument) ? result : BufferSettings.getColorRegistry().adjustColor(result);

    return result;
  }

  public StudioWorkspace getWorkspace()
  {
    return workspace;
  }

  public void setWorkspace(StudioWorkspace workspace)
  {
    this.workspace = workspace;
  }

  /**
   * Passes an accessor from the session, or null when there is no session, plus the flag to method
   * 1 of the library. A null answer counts as false, and an exception is printed and also gives
   * false.
   */
  protected static boolean checkLibrary(DatabaseSession session, boolean lookforOne)
  {
    ExtensionLibrary lib = null;

    lib = ExtensionManager.getLibrary(libraryId);

    if (lib == null)
    {
      return false;
    }

    try
    {
      DatabaseAccessor accessor = (session == null) ? null : session.createAccessor();

      Boolean result = (Boolean) lib.invokeMethod(1,new Object[] { accessor, new Boolean(lookforOne) },accessorToken);

      result = (result == null) ? Boolean.FALSE : result;

      return result;
    }
    catch (Exception cfe)
    {
      cfe.printStackTrace();
    }

    return false;
  }

  public static void requireTabColors() throws UnsupportedTabPlacementException, TabColorLibraryUnavailableException
  {
    boolean result = false;

    // Placement style 1 is checked first, so with any other style the library is never queried.
    result = (GeneralOptions.tabPlacementStyle.intValue() == 1);

    if (!result)
    {
      throw new UnsupportedTabPlacementException();
    }

    result = checkLibrary(ConnectionManager.getAnySession(),true);

    if (!result)
    {
      throw new TabColorLibraryUnavailableException();
    }
  }

  /**
   * Either exception from requireTabColors, or any other exception thrown during the check,
   * becomes false.
   */
  public static boolean canUseTabColors()
  {
    try
    {
      requireTabColors();
      return true;
    }
    catch (Exception cfe)
    {
    }

    return false;
  }

  // Removes the XOR masking from an embedded string.
  private static String decode(String encoded)
  {
    int[] mask = new int[] { 90, 8, 72, 84, 76 };

    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++)
    {
      chars[i] ^= mask[i % mask.length];
    }

    return new String(chars).intern();
  }

  /**
   * Must be set before getTabColor runs, since that method dereferences it without a null check.
   */
  StudioWorkspace workspace;
  protected static final String libraryId = decode("");
  private static String accessorToken = decode("");

}
