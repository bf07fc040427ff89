/*
 * Exposes a ConfigFile through numbered method IDs. invokeMethod reads its arguments from params
 * by position and maps each ID to one ConfigFile call. It returns that call's result, or null for
 * calls that return nothing.
 */
package com.alvino.ifxstudio.profile.ui;

import com.alvino.ifxstudio.api.config.ConfigFile;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

public class ConfigExtensionLibrary implements ExtensionLibrary {
   private ConfigFile config;

   public ConfigExtensionLibrary(ConfigFile config) {
      this.config = config;
   }

   public Object invokeMethod(int methodId, Object[] params, Object object) throws Exception {
      switch(methodId) {
      case 1:
         // ID 1 expects params[0] and params[1] to be strings and params[2] to be the value.
         // Integer and Boolean values are unboxed so the int and boolean putValue overloads are
         // chosen, and any other value goes to the Object overload.
         if(params[2] instanceof Integer) {
            this.config.putValue((String)params[0], (String)params[1], ((Integer)params[2]).intValue());
         } else if(params[2] instanceof Boolean) {
            this.config.putValue((String)params[0], (String)params[1], ((Boolean)params[2]).booleanValue());
         } else {
            this.config.putValue((String)params[0], (String)params[1], params[2]);
         }
         break;
      default:
         break;
      case 3:
         return this.config.getAllKeys((String)params[0]);
      case 4:
         return this.config.getSectionMap((String)params[0]);
      case 5:
         return new Boolean(this.config.wasLoaded());
      case 6:
         this.config.save();
         break;
      case 7:
         this.config.load();
      }

      // Writes, save, load and any unlisted ID such as 2 end here and return null.
      return null;
   }

   public String getLibraryID() {
      return null;
   }
}
