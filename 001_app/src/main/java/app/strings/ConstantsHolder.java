/*
 * Holds one text looked up through LicenseManager.getString with a key produced by the class's own
 * XOR routine; the private constructor means instances are made only inside this class.
 */
package app.strings;

class ConstantsHolder
  {
    String foo;

    private ConstantsHolder()
    {
      this.foo = LicenseManager.getString( decryptString( "" ) );
    }

    // XOR-decodes an obfuscated string literal
    private static String decryptString( String input )
    {
      // Each character is XORed with the value picked by index modulo 5, so index 7 uses the third
      // value; applying it twice returns the input.
      char[] in = input.toCharArray();
      int len = in.length;
      for ( int i = 0; i < len; i++ )
      {
        int key;
        switch ( i % 5 )
        {
          case 0:
            key = 94;
            break;
          case 1:
            key = 6;
            break;
          case 2:
            key = 116;
            break;
          case 3:
            key = 41;
            break;
          default:
            key = 45;
            break;
        }
        in[i] = (char) ( in[i] ^ key );
      }
      return new String( in );
    }
  }
