/*
 * Exposes numbered entry points that open the data manager wizard for one database object or an
 * array of explorer nodes. Each call first runs checkAvailable, which registers the module
 * instance in an application-wide map and then looks up a studio action stored under a key built
 * from that instance; when that action is missing the call does nothing and returns null.
 */
package com.alvino.dataeditor;

import com.alvino.datamanager.wizard.DataManagerWindow;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.util.Map;

public final class DataEditorLibrary3
  implements ExtensionLibrary {
  public static final String libraryKey = "";

  public String getLibraryID() {
    return decode("");
  }


 // Registers the module and reports whether its studio action is available
 static boolean checkAvailable() {
   StudioAction fxh = null;

   Map oClients;
   oClients = (Map) StudioApplication.getProperty(DataEditorLibrary3.decode(""));
         // Registering again on each call replaces the earlier entry for the same key; if the
         // property is absent, oClients is null and the NullPointerException escapes, since this
         // line sits outside the try.
         oClients.put(InformixDataEditorModule.instance , null);

   fxh = (StudioAction)StudioApplication.getProperty(DataEditorLibrary3.decode("")+
         InformixDataEditorModule.instance.toString());
    try {
      // A missing action leaves fxh null, so this call throws and availability is reported as
      // false.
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
          case 0:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0065);break;
          case 1:Alphanumerics[a]=(char)(Alphanumerics[a]^0x001f);break;
          case 2:Alphanumerics[a]=(char)(Alphanumerics[a]^0x002a);break;
          case 3:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0026);break;
          default:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0020);break;
        }//end switch
      }
		return new String( Alphanumerics ) ;
  }
  /* end decode method */

  public Object invokeMethod(int methodID, Object[] parameter, Object explorerNodes)
  throws Exception {

  if( !checkAvailable() ) return null;
   // IDs 1, 2 and 5 take parameter[0] as a DatabaseObject with modes 2, 1 and 3; IDs 3, 4 and 6
   // take it as a StudioNode array with the same modes; other IDs do nothing.
   switch(methodID) {
    case 1:
		DataManagerWindow.openWizardForObject(2, (DatabaseObject) parameter[0]);
    break;
    case 2:
		DataManagerWindow.openWizardForObject(1, (DatabaseObject) parameter[0]);
    break;
    case 3:
		DataManagerWindow.openWizardForNodes(2, (StudioNode[]) parameter[0]);
    break;
    case 4:
		DataManagerWindow.openWizardForNodes(1, (StudioNode[]) parameter[0]);
    break;
    case 5:
		DataManagerWindow.openWizardForObject(3, (DatabaseObject) parameter[0]);
    break;
    case 6:
		DataManagerWindow.openWizardForNodes(3, (StudioNode[]) parameter[0]);
    break;
  }
  return null;
 }


}
