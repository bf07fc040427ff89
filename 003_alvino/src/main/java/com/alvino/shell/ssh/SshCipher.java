/*
 * Abstract cipher type with a factory. create compares the algorithm name with entries of a
 * decoded string table and returns the matching implementation, or throws CipherException naming
 * the algorithm. Subclasses supply initParams, initKey taking a channel, and accessors for state,
 * IV and key.
 */
package com.alvino.shell.ssh;

import java.io.IOException;

abstract class SshCipher {

  /**
   * Built once when the class loads. Entries 2, 0 and 3 are the names create accepts, and entries
   * 1 and 4 surround a rejected name in the error message.
   */
  private static String[] strings = {
    decode(""), decode(""), decode(""), decode(""), decode("")
  };

  // undoes the repeating five-value XOR mask on a stored string
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The mask cycles by position i % 5 through 99, 5, 105, 93 and 88, so the sixth character
      // uses 99 again.
      switch (i % 5) {
        case 0:
          mask = 99;
          break;
        case 1:
          mask = 5;
          break;
        case 2:
          mask = 105;
          break;
        case 3:
          mask = 93;
          break;
        default:
          mask = 88;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }

  public static SshCipher create(String algo) throws CipherException {
    boolean flag = SshException.enabled;
    // Names are tested against entry 2, then entry 0, then entry 3, and the first match wins. A
    // null algo throws NullPointerException at equals.
    boolean matches = algo.equals(strings[2]);

    if (!flag) {
      if (matches) {
        SshCipher cipher = new CipherOptionA();
        if (!flag) {
          return cipher;
        }
      }
      matches = algo.equals(strings[0]);
    }
    if (!flag) {
      if (matches) {
        SshCipher cipher = new CipherOptionB();
        if (!flag) {
          return cipher;
        }
      }
      matches = algo.equals(strings[3]);
    }
    if (matches) {
      SshCipher cipher = new DhKeyExchange();
      if (!flag) {
        return cipher;
      }
    }
    // A name that matched none of the three entries ends here.
    throw new CipherException((new StringBuffer()).append(strings[1]).append(algo).append(strings[4]).toString());
  }

  public abstract void initParams(CipherInitParams params)
    throws SshException, IOException;

  public abstract void initKey(BaseChannel channel)
    throws SshException, IOException;

  public abstract CipherState getState();

  public abstract byte[] getIv();

  public abstract byte[] getKey();
}
