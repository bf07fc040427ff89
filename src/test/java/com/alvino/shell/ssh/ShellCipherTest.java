/*
 * Compares the shell's Triple DES, ArcFour and MD5 code against the JDK providers on fixed inputs.
 * Triple DES is checked in each of five block modes, indexed as in MODES, in both directions: its
 * encryption must equal the JDK's, and its decryption must restore the plain text. The
 * single-block and whole-buffer entry points are held to ECB. MD5 is checked at lengths that fall
 * on either side of its padding boundary.
 */
package com.alvino.shell.ssh;

import static org.junit.Assert.assertArrayEquals;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The remote shell's ciphers and digest give what the JDK's do for the same
 * key and data, in every block mode, and the ciphers undo it again.
 */
public class ShellCipherTest {

    /**
     * 24 bytes, as DESede takes: three 8-byte DES keys.
     */
    private static final byte[] KEY = "0123456789abcdefFEDCBA98".getBytes();
    /**
     * 8 bytes, one DES block, as the chaining and stream modes need for their IV.
     */
    private static final byte[] IV = "initvect".getBytes();
    /**
     * Cut to 24 bytes, exactly three 8-byte blocks, since every cipher here runs without padding.
     */
    private static final byte[] DATA = "three blocks of plain text here!".substring(0, 24).getBytes();
    private static final String[] MODES = { "ECB", "CBC", "CFB", "OFB", "CTR" };

    @Test
    public void tripleDesModesMatchTheJdk() throws Exception {
        for (int mode = 0; mode < MODES.length; mode++) {
            Cipher jdk = Cipher.getInstance("DESede/" + MODES[mode] + "/NoPadding");
            // ECB takes no IV, so index 0 is initialised with the key alone.
            if (mode == 0) {
                jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
            } else {
                jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"), new IvParameterSpec(IV));
            }
            byte[] expected = jdk.doFinal(DATA);

            TripleDesCipher encrypter = new TripleDesCipher(mode);
            // The test encrypts with 2 and decrypts with 1. Each cipher gets its own copy of the
            // IV, so nothing done to the array reaches the shared constant used for the next mode.
            encrypter.initCipher(2, KEY, IV.clone());
            byte[] encrypted = new byte[DATA.length];
            encrypter.processBytes(DATA, 0, DATA.length, encrypted, 0);
            assertArrayEquals(MODES[mode], expected, encrypted);

            TripleDesCipher decrypter = new TripleDesCipher(mode);
            decrypter.initCipher(1, KEY, IV.clone());
            byte[] decrypted = new byte[DATA.length];
            decrypter.processBytes(encrypted, 0, encrypted.length, decrypted, 0);
            assertArrayEquals(MODES[mode], DATA, decrypted);
        }
        // The single-key variant is checked on one block: its output must equal the first 8 bytes
        // of the JDK's ECB encryption.
        TripleDesKeyCipher keyed = new TripleDesKeyCipher(0);
        keyed.initCipher(2, KEY);
        byte[] block = new byte[8];
        keyed.encryptBlock(DATA, 0, block, 0);
        Cipher jdk = Cipher.getInstance("DESede/ECB/NoPadding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
        assertArrayEquals(jdk.doFinal(DATA, 0, 8), block);
    }

    @Test
    public void wholeBuffersMatchTheJdk() throws Exception {
        Cipher jdk = Cipher.getInstance("DESede/ECB/NoPadding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
        byte[] expected = jdk.doFinal(DATA);

        TripleDesCipher cipher = new TripleDesCipher(0);
        cipher.initCipher(2, KEY);
        assertArrayEquals(expected, cipher.encrypt(DATA));
        assertArrayEquals(DATA, cipher.decrypt(expected));

        byte[] out = new byte[DATA.length];
        // The block entry points take offsets and a byte count. out is reused, so the decryption
        // overwrites the ciphertext written just before.
        cipher.encryptBlocks(DATA, 0, out, 0, DATA.length);
        assertArrayEquals(expected, out);
        cipher.decryptBlocks(expected, 0, out, 0, DATA.length);
        assertArrayEquals(DATA, out);
    }

    @Test
    public void arcFourMatchesTheJdk() throws Exception {
        ArcFourCipher cipher = new ArcFourCipher();
        cipher.initCipher(2, KEY);
        byte[] out = new byte[DATA.length];
        cipher.processBytes(DATA, 0, DATA.length, out, 0);
        Cipher jdk = Cipher.getInstance("ARCFOUR");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "ARCFOUR"));
        assertArrayEquals(jdk.doFinal(DATA), out);
    }

    @Test
    public void md5DigestMatchesTheJdkAcrossTheLengthField() throws Exception {
        // All bytes are zero, since only the length matters. Lengths run from 0 to 120 in steps of
        // 20. MD5 adds one pad byte and an 8-byte length and rounds up to a multiple of 64, so 40
        // bytes fit one block (40+9=49), 60 need two (69) and 120 need three (129).
        byte[] data = new byte[120];
        for (int length = 0; length <= data.length; length += 20) {
            byte[] part = new byte[length];
            System.arraycopy(data, 0, part, 0, length);
            assertArrayEquals(MessageDigest.getInstance("MD5").digest(part), new Md5Digest().digest(part));
        }
    }
}
