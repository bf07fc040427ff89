/*
 * Implements the RC4 stream cipher. setKey builds a 256-entry permutation from the key, and
 * processBytes XORs each input byte with the next keystream byte taken from that permutation.
 * indexI, indexJ and sBox carry over between calls, so consecutive processBytes calls continue one
 * keystream, and the same call both encrypts and decrypts. initCipher must run before processBytes
 * so that sBox holds a keyed permutation.
 */
package com.alvino.shell.ssh;

public class ArcFourCipher extends CipherBase
{
    ArcFourCipher()
    {
        indexI = 0;
        indexJ = 0;
        sBox = new int[256];
    }

    public void setKey(byte key[])
    {
        boolean flag = SshException.enabled;
        for(int i = 0; i < 256; i++)
        {
            // Starts from the identity permutation. The byte cast stores 128..255 as negatives
            // (200 becomes -56), but every later index is masked with 0xff, so only the value mod
            // 256 counts.
            sBox[i] = (byte)i;
            if(flag)
                break;
        }

        int keyIndex = 0;
        int j = 0;
        for(int i = 0; i < 256;)
        {
            int value = sBox[i];
            // The sum is masked after adding, so signed key bytes still work mod 256: with j 5,
            // key byte -1 and value 3 the result is 7, the same as with key byte 255.
            j = j + key[keyIndex] + value & 0xff;
            int swapped = sBox[j];
            sBox[j] = value;
            sBox[i] = swapped;
            keyIndex++;
            if(flag)
                break;
            // Key bytes repeat cyclically, so a 16-byte key is used 16 times over the 256 steps.
            // An empty key throws ArrayIndexOutOfBoundsException at key[0].
            if(keyIndex == key.length)
                keyIndex = 0;
            i++;
        }

    }

    protected int processBytes(byte input[], int inOff, int len, byte output[], int outOff)
    {
        boolean flag = SshException.enabled;
        int end = inOff + len;
        for(int pos = inOff; pos < end;)
        {
            // Each output byte advances i by one and j by the entry at i, then swaps the two
            // entries. The entry at (S[i]+S[j]) mod 256 becomes the keystream byte.
            int nextI = indexI + 1 & 0xff;
            int valueI = sBox[nextI];
            int nextJ = valueI + indexJ & 0xff;
            int valueJ = sBox[nextJ];
            if(flag)
                return valueJ;
            indexI = nextI;
            indexJ = nextJ;
            sBox[nextJ] = valueI & 0xff;
            sBox[nextI] = valueJ & 0xff;
            output[outOff] = (byte)((input[pos] ^ sBox[valueI + valueJ & 0xff]) & 0xff);
            pos++;
            outOff++;
            if(flag)
                break;
        }

        return len;
    }

    protected void initCipher(int opmode, byte key[], Object ivObject)
        throws CipherException
    {
        // The iv is kept only so getIv can return it; the keystream depends on the key alone.
        setKey(key);
        direction = opmode;
        iv = (byte[])ivObject;
    }

    protected void initCipher(int opmode, byte key[])
        throws CipherException
    {
        initCipher(opmode, key, null);
    }

    protected void encryptBlock(byte input[], int inOff, byte output[], int outOff, int len)
    {
        // A stream cipher has no blocks, so all data goes through processBytes instead.
        throw new UnsupportedOperationException();
    }

    protected void decryptBlock(byte input[], int inOff, byte output[], int outOff, int len)
    {
        throw new UnsupportedOperationException();
    }

    protected void setMode(int mode)
    {
        direction = mode;
    }

    protected void setPadding(int padding)
    {
    }

    protected byte[] getIv()
    {
        return iv;
    }

    protected int getOutputSize(int len)
    {
        return len;
    }

    protected int getBlockSize()
    {
        // A block size of 1 lets any length be processed without padding.
        return 1;
    }

    protected int getKeySize()
    {
        return 16;
    }

    static final int KEY_SIZE = 16;
    int indexI;
    int indexJ;
    private byte iv[];
    int sBox[];
}
