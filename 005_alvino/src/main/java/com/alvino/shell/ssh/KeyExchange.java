/*
 * Chooses a key exchange implementation by algorithm name and defines the steps every
 * implementation must provide. create compares the name with entries of a five-slot static table
 * filled when the class loads, and returns one of three subclasses or throws Codec. In the shown
 * subclass, processReply uses the transport stored by startExchange, so startExchange must run
 * first; the digest, shared secret and exchange hash are read afterwards.
 */
package com.alvino.shell.ssh;

import java.io.IOException;

abstract class KeyExchange {

   /**
    * The entries are tested in the order 0, 4, 3, so if two entries matched the same name the
    * earlier branch would win; a null alg throws NullPointerException from equals.
    */
   public static KeyExchange create(String alg) throws Codec {
      KeyExchange keyExchange = null;

      if (alg.equals(names[0])) {
         keyExchange = new DiffieHellmanExchange();
      } else if (alg.equals(names[4])) {
         keyExchange = new CipherDefaults();
      } else if (alg.equals(names[3])) {
         keyExchange = new DhKeyExchange();
      } else {
         // The message is names[2] + alg + names[1], so the rejected name sits between the two
         // fixed parts.
         throw new Codec(names[2] + alg + names[1]);
      }

      return keyExchange;
   }

   public abstract void startExchange(Transport t) throws ProtocolException, IOException;

   public abstract void processReply(DataStream reply) throws ProtocolException, IOException;

   public abstract Digest getDigest();

   public abstract byte[] getSharedSecretBytes();

   public abstract byte[] getExchangeHash();

   /**
    * Indices 0, 3 and 4 serve as algorithm names and 1 and 2 as message parts; all five are set by
    * the static block below before create can run.
    */
   static private String[] names = new String[5];

    static {    
        // Each of the five blocks XORs every character of a literal with a key that repeats every
        // five positions and interns the result into the next slot.
        char[]b = "".toCharArray();
        int j=0,i=j,m=b.length;
		for(;;) {
			if(j>=m) break;
			switch(j%5) {
				case 0: i=b[j]^32; break;
				case 1: i=b[j]^30; break;
				case 2: i=b[j]^12; break;
				case 3: i=b[j]^17; break;
                                default: i=b[j]^60; break;
			}
			b[j++]=(char)i;
		}
		names[0]=new String(b).intern();
        b = "".toCharArray();
        j=0;i=j;m=b.length;
		for(;;) {
			if(j>=m) break;
			switch(j%5) {
				case 0: i=b[j]^32; break;
				case 1: i=b[j]^30; break;
				case 2: i=b[j]^12; break;
				case 3: i=b[j]^17; break;
                                default: i=b[j]^60; break;
			}
			b[j++]=(char)i;
		}
		names[1]=new String(b).intern();
        b = "".toCharArray();
        j=0;i=j;m=b.length;
		for(;;) {
			if(j>=m) break;
			switch(j%5) {
				case 0: i=b[j]^32; break;
				case 1: i=b[j]^30; break;
				case 2: i=b[j]^12; break;
				case 3: i=b[j]^17; break;
                                default: i=b[j]^60; break;
			}
			b[j++]=(char)i;
		}
		names[2]=new String(b).intern();
        b = "".toCharArray();
        j=0;i=j;m=b.length;
		for(;;) {
			if(j>=m) break;
			switch(j%5) {
				case 0: i=b[j]^32; break;
				case 1: i=b[j]^30; break;
				case 2: i=b[j]^12; break;
				case 3: i=b[j]^17; break;
                                default: i=b[j]^60; break;
			}
			b[j++]=(char)i;
		}
		names[3]=new String(b).intern();
        b = "".toCharArray();
        j=0;i=j;m=b.length;
		for(;;) {
			if(j>=m) break;
			switch(j%5) {
				case 0: i=b[j]^32; break;
				case 1: i=b[j]^30; break;
				case 2: i=b[j]^12; break;
				case 3: i=b[j]^17; break;
                                default: i=b[j]^60; break;
			}
			b[j++]=(char)i;
		}
		names[4]=new String(b).intern();
    }
}
