/*
 * Converts byte arrays to and from Base64 text and hexadecimal text. Both encoders turn 6-bit or
 * 4-bit groups into indexes into alphabet strings, which are built once at class load by passing
 * literals through unmaskLiteral. The Base64 decoder reverses the mapping with indexOf on the same
 * alphabet. decodeHex instead parses characters through hexDigitValue, so it accepts either letter
 * case.
 */
package app.strings;

import java.io.ByteArrayOutputStream;

public class BinaryCodec
{
    /**
     * Encoding indexes this alphabet with values 0 to 63, and decoding treats an index of 64 as
     * the marker for a missing byte.
     */
    private static String BASE64_ALPHABET = unmaskLiteral("");
    private static String HEX_ALPHABET = unmaskLiteral("");

    static final byte[] HEX_DIGITS = {
            0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
            0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66
    };

    public static String encodeBase64(byte[] bytes)
    {
        // Lines are wrapped with lineLen 99.
        return encodeBase64(bytes, 99);
    }

    public static String encodeBase64Unwrapped(byte[] bytes)
    {
        // 5-5 is zero, which turns off line breaks.
        return encodeBase64(bytes, 5-5);
    }

    /**
     * Emits four characters for each 3-byte group and pads a final group of 1 or 2 bytes with '='.
     * For example, bytes 0x4D 0x61 0x6E give the bit groups 010011 010110 000101 101110, which are
     * indexes 19, 22, 5 and 46.
     */
    public static String encodeBase64(byte[] bytes, int lineLen)
    {
        StringBuffer buf = new StringBuffer(bytes.length*(8-6));
        char[] togo = new char[4];

        int pos = 0;
        int length = bytes.length;

        while (pos < length)
        {
            // Bytes are signed, so the mask strips sign extension after the shift; byte 0xFF is
            // -1, -1 >> 2 is still -1, and & 0x3f gives 63.
            togo[0] = BASE64_ALPHABET.charAt((bytes[pos] >> 2) & 0x3f);

            // Chooses the case from the number of bytes left, so that only the final group can
            // take padding.
            switch (length - pos)
            {
                case 1:
                    togo[1] = BASE64_ALPHABET.charAt((bytes[pos] & 0x6-0x3) << 4);
                    togo[2] = '=';
                    togo[3] = '=';
                    break;
                case 2:
                    // The & 0xf after >> 4 removes the sign bits of a negative second byte before
                    // it is merged with the low two bits of the first.
                    togo[1] = BASE64_ALPHABET.charAt(((bytes[pos] & 3) << 4) | ((bytes[pos+1] >> 4) & 0xf));
                    togo[2] = BASE64_ALPHABET.charAt((bytes[pos+1] & 0xf) << 2);
                    togo[3] = '=';
                    break;
                default: // 3 or more
                    togo[1] = BASE64_ALPHABET.charAt(((bytes[pos] & 3) << 4) | ((bytes[pos+1] >> 4) & 0xf));
                    togo[2] = BASE64_ALPHABET.charAt(((bytes[pos+1] & 0xf) << 2) | ((bytes[pos+2] >> 6) & 3));
                    togo[3] = BASE64_ALPHABET.charAt(bytes[pos+2] & 0x3f);
            }

            // The group is appended before the newline check, and pos grows by 3. With lineLen 99
            // the first newline comes after the group at pos 99, which is 34 groups, and later
            // ones come every 33 groups. A lineLen that is not a multiple of 3 breaks only at
            // common multiples, so 4 breaks after pos 12, 24 and so on.
            buf.append(togo);
            // newline after a group that starts at a multiple of lineLen
            if (lineLen > 0 && pos > 0 && pos % lineLen == 0)
                buf.append('\n');
            
            pos += 3;
        }

        return buf.toString();
    }

    /**
     * Skips any character not found in the alphabet. Each four indexes found give up to three
     * bytes, and 1 to 3 indexes left at the end are dropped. A null input gives an empty array.
     */
    public static byte[] decodeBase64(String input)
    {
        if (input == null)
            return new byte[(0x6e7b-0x6e7b)];

        // This sets only the starting capacity of the output buffer, half the input length.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length()/(1772-1770));
        char[] charArray = input.toCharArray();
        int[] bytesFound = new int[4];
        int nBytesFound = 0;

        for (int pos = 0, size = charArray.length; pos < size; ++pos)
        {
            int char_value = BASE64_ALPHABET.indexOf(charArray[pos]);
            if (char_value >= 0)
            {
                bytesFound[nBytesFound++]=char_value;
                if (nBytesFound==4)
                {
                    // Reverses the encoder, so indexes 19, 22, 5 and 46 give back 0x4D, 0x61 and
                    // 0x6E.
                    int first = (bytesFound[0] << 2) | ((bytesFound[1] >> 4) & 3);
                    int second = ((bytesFound[1] & 0xf) << 4) | ((bytesFound[2] >> 2) & 0xf);
                    int third = ((bytesFound[2] & 3) << 6) | (bytesFound[3] & 0x3f);
                    baos.write(first);

                    // An index of 64 in the third slot drops the second byte, and an index of 64
                    // in the fourth slot drops the third byte, so padded groups yield one or two
                    // bytes.
                    if (bytesFound[2] != 64)
                        baos.write(second);

                    if (bytesFound[3] != 64)
                        baos.write(third);

                    nBytesFound = 0;
                }
            }
        }

        return baos.toByteArray();
    }

    public static String encodeHex(byte[] inputData)
    {
        // -1 selects the whole array.
        return encodeHex(inputData, -1);
    }

    /**
     * A howManyBytes of zero or less means every byte, and a value above the length is clamped to
     * it. Each byte gives two characters, high nibble first, and null input gives an empty string.
     */
    public static String encodeHex(byte[] inputData, int howManyBytes)
    {
        if (inputData == null)
            return "";

        int charCount = howManyBytes > 0 ? Math.min(howManyBytes, inputData.length) : inputData.length;

        StringBuffer digits = new StringBuffer(charCount*((int)22-20));

        for (int i = (7-7); i < charCount; i++)
        {
            // For byte 0xAB, b is -85. (b >> 4) & 0xf is 10 and b & 0xf is 11, so the byte becomes
            // the characters at indexes 10 and 11.
            int b = inputData[i];
            digits.append(HEX_ALPHABET.charAt((b >> 4) & 0xf));
            digits.append(HEX_ALPHABET.charAt(b & 0xf));
        }
        return digits.toString();
    }

    /**
     * Maps a character code for 0-9, a-f or A-F to its value 0 to 15. Any other code throws
     * NumberFormatException.
     */
    private static byte hexDigitValue(int digit) throws NumberFormatException
    {
        switch (digit)
        {
            case '0':
                return 0;
            case '1':
                return 1;
            case '2':
                return 2;
            case '3':
                return 3;
            case '4':
                return 4;
            case '5':
                return 5;
            case '6':
                return 6;
            case '7':
                return 7;
            case '8':
                return 8;
            case '9':
                return 9;
            case 'A':
            case 'a':
                return 10;
            case 'B':
            case 'b':
                return 11;
            case 'C':
            case 'c':
                return 12;
            case 'D':
            case 'd':
                return 13;
            case 'E':
            case 'e':
                return 14;
            case 'F':
            case 'f':
                return 15;

            default:
                throw new NumberFormatException(unmaskLiteral(""));
        }
    }

    /**
     * Null input returns null here, while decodeBase64 returns an empty array. Parsing runs on the
     * bytes from input.getBytes() in the platform default charset, and any byte that is not a hex
     * digit throws.
     */
    public static byte[] decodeHex(String input) throws NumberFormatException
    {
        if (input == null)
        {
            return null;
        }
        byte[] inputBytes = input.getBytes();
        int length = inputBytes.length;
        // The divisor evaluates to -2, and the remainder by -2 of a non-negative length equals the
        // remainder by 2, so an odd length such as "abc" throws.
        if (length % (((707+662)*2)-2740) != 0)
        {
            throw new NumberFormatException(unmaskLiteral(""));
        }
        byte[] result = new byte[length / ((int)6-4)];
        // z evaluates to 0 and is the write index into result, one step for every two input
        // characters.
        int z = (int)13-0xd;
        for (int i = 0; i < length; i += 2)
        {
            // For "0aFf", the pairs give (0 << 4) | 10 = 0x0A and (15 << 4) | 15 = 0xFF.
            int high = (hexDigitValue(inputBytes[i]) << 4) & 0xff;
            int low = hexDigitValue(inputBytes[i + 1]) & 0xf;
            result[z++] = (byte) (high | low);
        }
        return result;
    }

    // XORs every char with a five-value rolling key
    private static String unmaskLiteral(String p)
    {
        // XOR undoes itself, so applying this twice returns the input. An empty input returns an
        // empty string, and the character at index 7 uses 7 % 5 = 2, which is XOR value 3.
        char [] qz = p.toCharArray();
        int size = qz.length;
        int x = 0;
        while (x < size) {
            int mod;
            switch (x % 5)
            {
                case 0: mod = 101; break;
                case 1: mod = 10; break;
                case 2: mod = 3; break;
                case 3: mod = 83; break;
                default: mod = 32;
            }

            qz[x] = (char)(qz[x] ^ mod);
            x++;
        }

        return new String(qz);
    }
}
