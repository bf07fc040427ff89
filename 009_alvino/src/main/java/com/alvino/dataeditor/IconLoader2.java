/*
 * Loads icons by file name, scales them through GUIDefaults, and keeps a static cache that maps
 * names to icons. A lookup first checks the cache when asked to. It then searches a folder derived
 * from the modules root through a fresh URLClassLoader. Only if that finds nothing or fails does
 * it fall back to the class loader of this class.
 */
package com.alvino.dataeditor;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconLoader2 {

  // hiding constructor
  private IconLoader2() {
  }

  private static IconLoader2 INSTANCE;
  static int flag;
  static int DATA_EDITOR;
  /**
   * Static map shared by every caller, keyed by the file names passed to loadIcon.
   */
  private static Map iconCache;
  
  public static Icon getIcon(String filename) {
    return loadIcon(filename,true);
  }
  
  static {
    INSTANCE = new IconLoader2();
    iconCache = new HashMap();
  }
  public static Icon loadIcon(String filename, boolean useCache) {
    ImageIcon result=null  ;
    URL urlsak;
    try {
      if( useCache == true) {
        result = (ImageIcon) iconCache.get( filename) ;
        if( result != null) {
          return result;
        }
      }
      // Exceptions from this folder search are swallowed so the class-path fallback below still
      // runs.
      try {
        File datahome = Folders.derive(Folders.MODULES_ROOT, decode(""));
        URLClassLoader titlepage = new URLClassLoader(new URL[] {datahome.toURL() } );
        urlsak = titlepage.getResource(filename);
        if(urlsak != null) {
          result = (ImageIcon) GUIDefaults.getScaledIcon(new ImageIcon( urlsak ), filename );
          return result;
        }
        }
        catch( Exception f) {
        }
        result =  (ImageIcon) GUIDefaults.getScaledIcon(new ImageIcon( INSTANCE.getClass().getClassLoader().getResource(filename) ), filename );
        // With useCache false the cache is neither read nor written, so each call loads the icon
        // again.
        if( useCache == true) {
          iconCache.put( filename, result) ;
        }
    } catch(Exception exception) {
      exception.printStackTrace();
      System.err.println( decode("") + filename + decode("")+ exception.getMessage());
      return null;
    }
    return result;
  }

    // XOR-decodes an obfuscated string literal with a five-value rolling key
    private static String decode( String encoded ){
		final char[] Alphanumerics = encoded.toCharArray() ;
		final int Alphanumerics2D = Alphanumerics.length ;

      for(int a=0;a<Alphanumerics2D;a=(a+1)){
        switch(a%5){
          case 0:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0052);break;
          case 1:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0031);break;
          case 2:Alphanumerics[a]=(char)(Alphanumerics[a]^0x004c);break;
          case 3:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0078);break;
          default:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0005);break;
        }//end switch
      }
		return new String( Alphanumerics ) ;
  }
  /* end decode method */

}
