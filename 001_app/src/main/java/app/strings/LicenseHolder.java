package app.strings;

/**
 * Keeps a LicenseManager reference and nothing else; its only constructor is private.
 */
class LicenseHolder
  {
    private final LicenseManager manager;
    
    private LicenseHolder( LicenseManager param1 )
    {
      this.manager = param1;
    }
  }
