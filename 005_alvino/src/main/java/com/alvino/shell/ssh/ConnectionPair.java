/*
 * Pairs one public and one private key-parameters object, both set only by the constructor.
 */
package com.alvino.shell.ssh;

public class ConnectionPair {

   PublicKeyParameters first;
   PrivateKeyParameters second;

   public ConnectionPair(PublicKeyParameters first, PrivateKeyParameters second) {
      this.first = first;
      this.second = second;
   }
}
