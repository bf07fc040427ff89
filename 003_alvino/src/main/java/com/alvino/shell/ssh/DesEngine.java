/*
 * Runs single DES on 8-byte blocks, keeping its tables as static arrays and using one bit-permute
 * helper for every permutation. makeKeySchedule turns 8 key bytes into sixteen 48-bit subkeys, in
 * forward or reversed order; crypt reads a block, applies the initial permutation, runs eight
 * pairs of in-place rounds and writes the final permutation back. The key schedule, set by loadKey
 * or setKeySchedule, is the only instance state.
 */
package com.alvino.shell.ssh;

/**
 * One DES stage of the triple DES ciphers. A block is held as two ints read
 * little-endian from its bytes; after the initial permutation the second int
 * holds the left half. The rounds work on halves rotated left by one bit, as
 * the triple DES ciphers hand them over, and take round r's subkey from
 * entries 2r (high 24 bits) and 2r + 1 (low 24 bits) of the key schedule.
 */
final class DesEngine {

    private static final int[] IP = {
        58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
        62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8,
        57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3,
        61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7 };

    private static final int[] FP = new int[64];

    /**
     * Expansion table of 48 entries picking from 32 bits, so f can XOR the result with a 48-bit
     * subkey.
     */
    private static final int[] E = {
        32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9, 8, 9, 10, 11, 12, 13, 12, 13, 14, 15, 16, 17,
        16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25, 24, 25, 26, 27, 28, 29, 28, 29, 30, 31, 32, 1 };

    private static final int[] P = {
        16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
        2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25 };

    /**
     * PC1 takes 56 of the 64 key bits, skipping the lowest bit of each byte.
     */
    private static final int[] PC1 = {
        57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18, 10, 2, 59, 51, 43, 35, 27, 19, 11, 3,
        60, 52, 44, 36, 63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45, 37,
        29, 21, 13, 5, 28, 20, 12, 4 };

    private static final int[] PC2 = {
        14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4, 26, 8, 16, 7, 27, 20, 13, 2,
        41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48, 44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32 };

    /**
     * Per-round rotation of the two 28-bit key halves; the counts sum to 28.
     */
    private static final int[] SHIFTS = { 1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };

    /**
     * Eight substitution boxes of 64 entries each, stored row by row as four rows of sixteen
     * values from 0 to 15.
     */
    private static final int[][] S = {
        { 14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7, 0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
          4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0, 15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13 },
        { 15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10, 3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
          0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15, 13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9 },
        { 10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8, 13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
          13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7, 1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12 },
        { 7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15, 13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
          10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4, 3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14 },
        { 2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9, 14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
          4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14, 11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3 },
        { 12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11, 10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
          9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6, 4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13 },
        { 4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1, 13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
          1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2, 6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12 },
        { 13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7, 1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
          7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8, 2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11 } };

    static {
        for (int i = 0; i < 64; i++) {
            // Built as the inverse of IP: IP moves input bit IP[i] to position i + 1, and FP moves
            // it back.
            FP[IP[i] - 1] = i + 1;
        }
    }

    private int[] keySchedule = new int[32];

    /** Bit i of the result (counted from the top) is bit table[i] of the width-bit input. */
    private static long permute(long in, int width, int[] table) {
        long out = 0;
        for (int i = 0; i < table.length; i++) {
            // Each entry shifts the result left and appends one bit; for width 4 and table {4, 1},
            // input 0b1000 gives 0b01.
            out = (out << 1) | ((in >>> (width - table[i])) & 1);
        }
        return out;
    }

    /** The cipher function of one round on a right half. */
    private static int f(int half, long subkey) {
        long x = permute(half & 0xffffffffL, 32, E) ^ subkey;
        int out = 0;
        for (int i = 0; i < 8; i++) {
            int six = (int) (x >>> (42 - 6 * i)) & 0x3f;
            // The outer two bits pick the row and the middle four the column; a group of 0b100001
            // gives index 0x20 | 0x10 = 48, which is row 3, column 0.
            out = (out << 4) | S[i][((six & 0x20) | ((six & 1) << 4)) | ((six >>> 1) & 0xf)];
        }
        return (int) permute(out & 0xffffffffL, 32, P);
    }

    private long subkey(int round) {
        // As makeKeySchedule builds them, both entries are nonnegative 24-bit values, so the int
        // OR does not sign-extend into the high half.
        return ((long) keySchedule[2 * round] << 24) | keySchedule[2 * round + 1];
    }

    static int[] makeKeySchedule(boolean decrypt, byte[] key, int offset) {
        long k = 0;
        for (int i = 0; i < 8; i++) {
            // The 8 key bytes from offset are read big-endian; the array must hold offset + 8
            // bytes.
            k = (k << 8) | (key[offset + i] & 0xff);
        }
        long cd = permute(k, 64, PC1);
        int c = (int) (cd >>> 28) & 0xfffffff;
        int d = (int) cd & 0xfffffff;
        int[] schedule = new int[32];
        for (int round = 0; round < 16; round++) {
            c = ((c << SHIFTS[round]) | (c >>> (28 - SHIFTS[round]))) & 0xfffffff;
            d = ((d << SHIFTS[round]) | (d >>> (28 - SHIFTS[round]))) & 0xfffffff;
            long subkey = permute(((long) c << 28) | d, 56, PC2);
            // For decryption the subkeys are stored last first, so running rounds in schedule
            // order applies subkey 15 first.
            int slot = decrypt ? 15 - round : round;
            schedule[2 * slot] = (int) (subkey >>> 24) & 0xffffff;
            schedule[2 * slot + 1] = (int) subkey & 0xffffff;
        }
        return schedule;
    }

    void setKeySchedule(int[] schedule) {
        keySchedule = schedule;
    }

    void loadKey(byte[] key) {
        // Forward order, so processBlock with this schedule encrypts.
        keySchedule = makeKeySchedule(false, key, 0);
    }

    static void initialPermutation(int[] block) {
        long v = permute(toBlock(block), 64, IP);
        block[1] = (int) (v >>> 32);
        block[0] = (int) v;
    }

    static void finalPermutation(int[] block) {
        // block[1] is taken as the high half; after the in-place rounds it holds R16, so this
        // gives the R16 L16 order that DES's final step expects without an explicit swap.
        long v = permute(((long) block[1] << 32) | (block[0] & 0xffffffffL), 64, FP);
        for (int i = 0; i < 8; i++) {
            int b = (int) (v >>> (56 - 8 * i)) & 0xff;
            // Each byte lane is cleared before the new byte is ORed in, keeping the little-endian
            // layout crypt reads.
            block[i / 4] = (block[i / 4] & ~(0xff << (8 * (i % 4)))) | (b << (8 * (i % 4)));
        }
    }

    /** The 64-bit block of the bytes the two little-endian ints were read from. */
    private static long toBlock(int[] block) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            // Byte i comes from lane i % 4 of block[i / 4], so v holds the eight bytes in their
            // array order, big-endian.
            v = (v << 8) | ((block[i / 4] >>> (8 * (i % 4))) & 0xff);
        }
        return v;
    }

    private static int rotateLeft(int x) {
        return (x << 1) | (x >>> 31);
    }

    private static int rotateRight(int x) {
        return (x >>> 1) | (x << 31);
    }

    /** The round with subkey index / 2 on the first half, from the second. */
    void roundLeft(int[] block, int index) {
        // f is applied to the unrotated half and its result rotated back; since XOR commutes with
        // rotation, this equals the plain DES round on the rotated storage.
        block[0] ^= rotateLeft(f(rotateRight(block[1]), subkey(index / 2)));
    }

    /** The round with subkey index / 2 on the second half, from the first. */
    void roundRight(int[] block, int index) {
        block[1] ^= rotateLeft(f(rotateRight(block[0]), subkey(index / 2)));
    }

    /** Runs the sixteen rounds in the order of the key schedule on one block. */
    void processBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
        crypt(in, inOffset, out, outOffset, false);
    }

    private void crypt(byte[] in, int inOffset, byte[] out, int outOffset, boolean reverse) {
        int[] block = new int[2];
        for (int i = 0; i < 8; i++) {
            // block starts at zero, so ORing each byte into its lane builds the ints; in needs 8
            // bytes from inOffset.
            block[i / 4] |= (in[inOffset + i] & 0xff) << (8 * (i % 4));
        }
        initialPermutation(block);
        int left = rotateLeft(block[1]);
        int right = rotateLeft(block[0]);
        block[0] = left;
        block[1] = right;
        // Rounds alternate which half they update instead of swapping: step i = 0 uses subkeys 0
        // and 1, and i = 28 uses 14 and 15; with reverse, i = 0 uses 15 and 14.
        for (int i = 0; i < 32; i += 4) {
            if (reverse) {
                roundLeft(block, 30 - i);
                roundRight(block, 28 - i);
            } else {
                roundLeft(block, i);
                roundRight(block, i + 2);
            }
        }
        block[0] = rotateRight(block[0]);
        block[1] = rotateRight(block[1]);
        finalPermutation(block);
        for (int i = 0; i < 8; i++) {
            out[outOffset + i] = (byte) (block[i / 4] >>> (8 * (i % 4)));
        }
    }

    void encryptBlocks(byte[] in, int inOffset, byte[] out, int outOffset, int length) {
        // Only whole 8-byte blocks are processed: with length 20, blocks at 0 and 8 are done and
        // bytes 16 to 19 of out are left as they are.
        for (int i = 0; i + 8 <= length; i += 8) {
            crypt(in, inOffset + i, out, outOffset + i, false);
        }
    }

    void decryptBlocks(byte[] in, int inOffset, byte[] out, int outOffset, int length) {
        // Walks the schedule from subkey 15 down to 0 on each whole block.
        for (int i = 0; i + 8 <= length; i += 8) {
            crypt(in, inOffset + i, out, outOffset + i, true);
        }
    }
}
