package app.strings;

import com.alvino.global.sqlexec.CmdLineFile;

/**
 * Runnable that passes the expiration value fixed at construction to the CmdLineFile singleton;
 * any exception is swallowed, so a failed update leaves no trace for the caller.
 */
class SetExpirationTask implements Runnable
  {
    private final long expiration;
    private final LicenseManager manager;
    
    SetExpirationTask( LicenseManager param1, long param2 )
    {
      this.manager = param1;
      this.expiration = param2;
    }
    
    //from interface: java.lang.Runnable
    public void run()
    {
      try
      {
        CmdLineFile.getInstance().setExpirationDate( this.expiration );
      }
      catch ( Exception ex )
      {   
      }
    }
  }
