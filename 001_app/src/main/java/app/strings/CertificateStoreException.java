/*
 * A checked exception whose only constructor is private; that constructor sets foo by passing a
 * string decoded with this class's five-entry XOR key through LicenseManager.decode.
 */
package app.strings;

class CertificateStoreException extends Exception
{

    private CertificateStoreException()
    {
        foo = LicenseManager.decode(xorString(""));
    }

    String foo;

    // Decodes an obfuscated string literal
    private static String xorString(String s)
    {
        char c[] = s.toCharArray();
        int j = c.length;
        int i = 0;
        while (i < j) {
            c[i] = (char)(c[i] ^ XOR_BYTE[i % XOR_BYTE.length]);
            i++;
        }

        return new String(c);
    }
    private static final int XOR_BYTE[] = {
  1, 45, 32, 124, 88
};
}
