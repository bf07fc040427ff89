/*
 * Exception whose only constructor is private, so other classes can't create it; each instance's
 * foo is set by decoding a literal locally and passing the result to LicenseManager.decode.
 */
package app.strings;

class StringDecodeException extends Exception
{
   String foo = LicenseManager.decode(decodeString(""));

   private StringDecodeException() {}

   // XOR-decodes an obfuscated string literal with a five-character key
   private static String decodeString(String string)
   {
      char[] data = string.toCharArray();
      int length = data.length;
      int n = 0;
      while (n < length) {
         char ch = data[n];
         char c;
         // Each character is XORed with the key character chosen by its index modulo 5.
         switch (n % 5)
         {
            case 0: c = '\u001c'; break;
            case 1: c = '\u0017'; break;
            case 2: c = 'j'; break;
            case 3: c = '<'; break;
            default: c = 'j'; break;
         }
         data[n] = (char)(ch ^ c);
         n++;
      }
      return new String(data);
   }
}
