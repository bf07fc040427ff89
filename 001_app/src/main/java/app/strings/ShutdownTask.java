/*
 * Applies the settings held in a ConnectionInfo through BuildFlags.apply and shuts the studio down
 * when that call returns true. A false result ends the task quietly and the application keeps
 * running. Failures open asynchronous error dialogs that name the connection through
 * ApplicationContext.formatName. A ConfigFileException adds, on a second line, the detailed
 * message of ConfigFileException.INSTANCE.
 */
package app.strings;

import ags.config.BuildFlags;
import ags.config.ConfigFileException;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

class ShutdownTask implements Runnable
  {
    private final ConnectionInfo parameterHolder;
    private final LicenseManager manager;
    
    ShutdownTask( LicenseManager param1, ConnectionInfo param2 )
    {
      this.manager = param1;
      this.parameterHolder = param2;
    }
    
    //from interface: java.lang.Runnable
    public void run()
    {
      try
      {
        boolean result = BuildFlags.apply( 
                                       parameterHolder, false );
        if ( result )
          StudioApplication.shutdown( null );
      }
      catch ( ConfigFileException ex )
      {
        // This catch must come before the general Exception catch, or Java rejects the latter as
        // unreachable; the detail is read from the shared INSTANCE, not from ex.
        NarrowOptionPane.showErrorDialogAsync( 
                                              null,
                               decryptString( "" )
                                               + ApplicationContext.formatName( 
                                                           parameterHolder.getName(),
                                     3 )
                                               + "\n"
                                               + ConfigFileException.INSTANCE.getDetailedMessage() );
      }
      catch ( Exception ex )
      {

        // Any other exception shows only the prefix and the formatted name, without the
        // exception's own message.
        NarrowOptionPane.showErrorDialogAsync(
                                              null,
     decryptString( "" )
                                               + ApplicationContext.formatName( 
                                                           parameterHolder.getName(),
                                     3 )
                                              );
      }
    }

    // XOR-decodes an obfuscated string literal
    private static String decryptString( String input )
    {
      // Each character is XORed with one of five values chosen by index modulo 5, so index 10 uses
      // the first; applying it twice restores the input.
      char[] in = input.toCharArray();
      int len = in.length;
      for ( int i = 0; i < len; i++ )
      {
        int key;
        switch ( i % 5 )
        {
          case 0:
            key = 125;
            break;
          case 1:
            key = 109;
            break;
          case 2:
            key = 121;
            break;
          case 3:
            key = 30;
            break;
          default:
            key = 63;
            break;
        }
        in[i] = (char) ( in[i] ^ key );
      }
      return new String( in );
    }
  }
