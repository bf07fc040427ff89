/*
 * Runnable that shows a plain message dialog with no parent frame, whose text comes from
 * LicenseManager.getString with a key produced by this class's XOR routine.
 */
package app.strings;

import javax.swing.JOptionPane;

class ErrorDialogTask implements Runnable
  {
    
    private ErrorDialogTask()
    {
    }
    
    //from interface: java.lang.Runnable
    public void run()
    {
      // showMessageDialog is modal, so run does not return until the user closes the dialog.
      JOptionPane.showMessageDialog( null, 
                                    LicenseManager.getString( decryptString( "" ) ) );
    }

    // XOR-decodes an obfuscated string literal
    private static String decryptString( String input )
    {
      // Each character is XORed with one of five values chosen by index modulo 5, so indexes 0 and
      // 5 share a value; running the result through again restores the input.
      char[] in = input.toCharArray();
      int len = in.length;
      for ( int i = 0; i < len; i++ )
      {
        int key;
        switch ( i % 5 )
        {
          case 0:
            key = 44;
            break;
          case 1:
            key = 73;
            break;
          case 2:
            key = 124;
            break;
          case 3:
            key = 67;
            break;
          default:
            key = 117;
            break;
        }
        in[i] = (char) ( in[i] ^ key );
      }
      return new String( in );
    }
  }
