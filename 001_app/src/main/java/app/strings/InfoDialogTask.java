/*
 * Runnable that shows an error-icon message dialog with no parent frame; the message and the title
 * each come from LicenseManager.getString, using separate keys produced by this class's XOR
 * routine.
 */
package app.strings;

import javax.swing.JOptionPane;

class InfoDialogTask implements Runnable
  {
    
    private InfoDialogTask()
    {
    }
    
    //from interface: java.lang.Runnable
    public void run()
    {
      // The dialog is modal, so run blocks until it is dismissed; the first lookup is the body
      // text and the second the window title.
      JOptionPane.showMessageDialog(
                                   null,
                                   LicenseManager.getString( decryptString( "" ) ),
                                   LicenseManager.getString(
                                                 decryptString( "" ) ),
                                   JOptionPane.ERROR_MESSAGE );
    }

    // XOR-decodes an obfuscated string literal
    private static String decryptString( String input )
    {
      // Each character is XORed with one of five values chosen by index modulo 5, e.g. index 6
      // uses the second value; applying the routine twice gives back the original, and empty input
      // returns empty.
      char[] in = input.toCharArray();
      int len = in.length;
      for ( int i = 0; i < len; i++ )
      {
        int key;
        switch ( i % 5 )
        {
          case 0:
            key = 76;
            break;
          case 1:
            key = 58;
            break;
          case 2:
            key = 106;
            break;
          case 3:
            key = 115;
            break;
          default:
            key = 20;
            break;
        }
        in[i] = (char) ( in[i] ^ key );
      }
      return new String( in );
    }
  }
