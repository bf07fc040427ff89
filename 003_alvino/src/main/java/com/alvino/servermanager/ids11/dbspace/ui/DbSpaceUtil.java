/*
 * Static helpers for the dbspace dialogs. One enables or disables a whole component tree. The
 * others run queries through a DatabaseAccessor, retrying once after switching to masterDbName
 * when the server reports error -349.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComponent;

public class DbSpaceUtil
{
  /**
   * Works depth-first: the component itself, then each child; children that are not JComponents
   * are set but not descended into.
   */
  public static void setEnabledRecursive(final JComponent c, final boolean enabled)
  {
    c.setEnabled(enabled);
    final Component[] comps = c.getComponents();
    for (int i = 0; i < comps.length; i++)
      if (comps[i] instanceof JComponent)
        setEnabledRecursive((JComponent) comps[i], enabled);
      else
        comps[i].setEnabled(enabled);
  }

  /**
   * A single static value shared by all callers; it is the database executeQuery switches to
   * before its retry.
   */
  private static String masterDbName = "";

  /** Whether the server answers for its dbspaces. */
  public static boolean isOnlineDBSpace(final DatabaseAccessor acc)
  {
    try
    {
      final ResultSet rset = executeQuery(acc, "SELECT COUNT(*) FROM sysmaster:sysdbspaces");
      // A null result set counts as offline; executeQuery returns null when it swallows an error
      // other than -349.
      if (rset == null)
        return false;
      rset.close();
      return true;
    }
    catch(final SQLException sqlex)
    {
      return false;
    }
  }

  public static ResultSet executeQuery(final DatabaseAccessor acc,
      final String query) throws SQLException
  {
    ResultSet rset = null;
    // make sure we are on the master db!
    try
    {
      rset = acc.executeResults(query);
    }
    catch(final SQLException sqlex)
    {
      // Only error -349 leads to a retry; any other SQLException is swallowed and null is
      // returned. A failed switch is ignored, and an error from the retry propagates to the
      // caller.
      if (sqlex.getErrorCode() == -349)
      {
        // wrong database ...
        try
        {
          acc.switchDatabase(masterDbName);
        }
        catch(final Exception ignore)
        {}
        // try again
        rset = acc.executeResults(query);
      }
    }
    return rset;
  }
}
