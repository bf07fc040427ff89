/*
 * Runnable that marks the license expired through the CmdLineFile singleton; any exception is
 * swallowed, so the caller never learns of a failure.
 */
package app.strings;

import com.alvino.global.sqlexec.CmdLineFile;

class ExpireLicenseTask implements Runnable
  {
    private final LicenseManager manager;
    
    ExpireLicenseTask( LicenseManager param1 )
    {
      this.manager = param1;
    }
    
    //from interface: java.lang.Runnable
    public void run()
    {
      try
      {
        CmdLineFile.getInstance().setLicenseExpired();
      }
      catch ( Exception ex )
      {
      }
    }
  }
