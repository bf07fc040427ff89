/*
 * Runnable that asks ApplicationContext to reload its configuration with a null argument array;
 * run never uses the stored LicenseManager.
 */
package app.strings;

class ConfigReloadTask implements Runnable
  {
    private final LicenseManager manager;
    
    ConfigReloadTask( LicenseManager param1 )
    {
      this.manager = param1;
    }
    
    //from interface: java.lang.Runnable
    public void run()
    {
      ApplicationContext.reloadConfiguration( (Object[]) null );
    }
  }
