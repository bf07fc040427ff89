package app.strings;

import com.alvino.global.sqlexec.CmdLineFile;

/**
 * Runnable that marks the license permanent through the CmdLineFile singleton; any exception is
 * swallowed, so a failure leaves no trace for the caller.
 */
class SetPermanentLicenseTask implements Runnable
  {
    private final LicenseManager manager;
    
    SetPermanentLicenseTask( LicenseManager param1 )
    {
      this.manager = param1;
    }
    
    //from interface: java.lang.Runnable
    public void run()
    {
      try
      {
        CmdLineFile.getInstance().setPermanentLicense();
      }
      catch ( Exception ex )
      {
      }
    }
  }
