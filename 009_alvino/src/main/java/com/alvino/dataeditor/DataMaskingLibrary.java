/*
 * Exposes two numbered entry points that open the export masking wizard, either for one database
 * object or for an array of explorer nodes. Each call first runs checkAvailable, which registers
 * the data editor module instance in an application-wide map and then looks up a studio action
 * keyed by that instance; without that action nothing opens.
 */
package com.alvino.dataeditor;

import com.alvino.datamasking.wizard.exportmasking.ExportMaskingWizard;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.util.Map;

public class DataMaskingLibrary
  implements ExtensionLibrary {
  public static final String libraryKey = "";

  public String getLibraryID() {
    return decode("");
  }


 // Registers the module and reports whether its studio action is available
 static boolean checkAvailable() {
   StudioAction fxh = null;

   Map oClients;
   oClients = (Map) StudioApplication.getProperty(DataMaskingLibrary.decode(""));
         oClients.put(InformixDataEditorModule.instance , null);

   fxh = (StudioAction)StudioApplication.getProperty(DataMaskingLibrary.decode("")+
         InformixDataEditorModule.instance.toString());
    try {
      // Throws NullPointerException when no action is stored under the key, which becomes a false
      // result.
      fxh.getCode();
      return true;
    }
    catch(Exception f) {
      return false;
    }
 }
 
  // XOR-decodes an obfuscated string literal with a five-value rolling key
  private static String decode( String encoded ){
		final char[] Alphanumerics = encoded.toCharArray() ;
		final int Alphanumerics2D = Alphanumerics.length ;

      for(int a=0;a<Alphanumerics2D;a=(a+1)){
        switch(a%5){
          case 0:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0027);break;
          case 1:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0078);break;
          case 2:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0036);break;
          case 3:Alphanumerics[a]=(char)(Alphanumerics[a]^0x001b);break;
          default:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0046);break;
        }//end switch
      }
		return new String( Alphanumerics ) ;
  }
  /* end decode method */

  public Object invokeMethod(int methodID, Object[] parameter, Object explorerNodes)
  throws Exception {

  if( !checkAvailable() ) return null;
   // ID 1 expects a DatabaseObject in parameter[0] and ID 3 a StudioNode array; a wrong type
   // throws ClassCastException to the caller, and every other ID does nothing and returns null.
   switch(methodID) {
    case 1:
	  ExportMaskingWizard.openForObject((DatabaseObject) parameter[0]);
    break;
    case 3:
	  ExportMaskingWizard.openForNodes((StudioNode[]) parameter[0]);
    break;
  }
  return null;
 }


}
