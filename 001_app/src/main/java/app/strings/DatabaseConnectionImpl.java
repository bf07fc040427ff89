/*
 * DatabaseConnection subclass that passes its five arguments plus a trailing null to the
 * superclass, then copies I95Driver's static moduleRef into the inherited field.
 */
package app.strings;

import com.alvino.ifxstudio.informix.I95Driver;

import java.util.Map;

class DatabaseConnectionImpl extends DatabaseConnection
  {
    private final LicenseManager manager;
    
    DatabaseConnectionImpl( LicenseManager param1, String param2, String param3, String param4, Map param5 )
    {
      super( param1, param2, param3, param4, param5, null );
      this.manager = param1;  
      this.moduleRef = I95Driver.moduleRef;
    }
  }
