/*
 * DatabaseConnection subclass built from a LicenseManager, passing null as the superclass's second
 * argument, which also keeps the manager and one text resolved through LicenseManager.getString.
 */
package app.strings;

class DatabaseConnectionHelper extends DatabaseConnection
  {
    String foo;
    private final LicenseManager manager;
    
    private DatabaseConnectionHelper( LicenseManager param1 )
    {
      super( param1, null );
      this.manager = param1;  
      this.foo = LicenseManager.getString( decryptString( "" ) );
    }

    // XOR-decodes an obfuscated string literal
    private static String decryptString( String input )
    {
      // Same position-keyed XOR scheme as the other tasks here, but with its own five values:
      // index 5 wraps back to the first one.
      char[] in = input.toCharArray();
      int len = in.length;
      for ( int i = 0; i < len; i++ )
      {
        int key;
        switch ( i % 5 )
        {
          case 0:
            key = 80;
            break;
          case 1:
            key = 113;
            break;
          case 2:
            key = 31;
            break;
          case 3:
            key = 76;
            break;
          default:
            key = 56;
            break;
        }
        in[i] = (char) ( in[i] ^ key );
      }
      return new String( in );
    }
  }
