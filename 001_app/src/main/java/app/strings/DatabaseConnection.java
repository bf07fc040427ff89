package app.strings;

import com.alvino.ifxstudio.api.module.StudioModule;

import java.util.Map;

/**
 * An entry of the licence engine (LicenseManager) that ties a module to it:
 * the driver hands in its module (DatabaseConnectionImpl). The engine's key
 * logic is not part of this program, so nothing creates an entry.
 */
abstract class DatabaseConnection
  {
    StudioModule moduleRef;

    DatabaseConnection( LicenseManager manager, Object access )
    {
    }

    DatabaseConnection( LicenseManager manager, String name, String user, String key, Map settings, Object access )
    {
    }
  }
