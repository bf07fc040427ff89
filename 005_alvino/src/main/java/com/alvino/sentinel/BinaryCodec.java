/*
 * Converts byte arrays to and from Base64 and hexadecimal text. The encoders walk the input three
 * bytes at a time (Base64) or one byte at a time (hex) and look each 6-bit or 4-bit value up in a
 * static alphabet string. The decoders reverse this: Base64 finds each character with indexOf, and
 * hex maps each code through the hexValue switch. The alphabets and the error message are built
 * once at class load by passing a char array through xorChars and then buildString, which mask it
 * with position-dependent keys and intern the result.
 */
package com.alvino.sentinel;

import java.io.ByteArrayOutputStream;

public class BinaryCodec {

    /**
     * Indexed by a 6-bit value when encoding and searched with indexOf when decoding; decodeBase64
     * treats a character found at index 64 as padding.
     */
    private static String base64Alphabet = buildString(xorChars(""));

    /**
     * Indexed by a 4-bit nibble value in encodeHexLimited to produce each output digit.
     */
    private static String hexAlphabet = buildString(xorChars(""));

    static final byte[] hexDigits;

    /**
     * Message carried by each NumberFormatException thrown from hexValue and decodeHex.
     */
    private static String invalidHexMessage = buildString(xorChars(""));

    /**
     * Passes 48 as the line length, so lines break after groups, not after exactly 48 characters.
     */
    public static String encodeBase64Chunked(byte[] data) {
        return encodeBase64WithLineLength(data, 48);
    }

    /**
     * A line length of 0 turns off the newline check and gives one unbroken string.
     */
    public static String encodeBase64(byte[] data) {
        return encodeBase64WithLineLength(data, 0);
    }

    /**
     * Turns each run of up to three input bytes into four alphabet characters, padding a short
     * final run with '='.
     */
    public static String encodeBase64WithLineLength(byte[] data, int lineLength) {
        boolean flag = ControlFlags.FLAG != 0;
        // The capacity is only a sizing hint; the real output is about four characters per three
        // bytes, plus any newlines.
        StringBuffer out = new StringBuffer(data.length * 2);
        char[] group = new char[4];
        int byteCount = data.length;

        for (int idx = 0; idx < byteCount; idx += 3) {
            // The shift sign-extends a negative byte, but & 0x3f keeps only the top six bits of
            // the original byte.
            group[0] = base64Alphabet.charAt(data[idx] >> 2 & 0x3f);
            if (!flag) {
                // The number of bytes left picks the group shape: 1 gives two characters plus
                // "==", 2 gives three characters plus "=", and 3 or more give a full group.
                // Example: the single byte 0x4D gives indices 19 and (0x4D & 3) << 4 = 16, then
                // "==".
                switch (byteCount - idx) {
                    case 1:
                        group[1] = base64Alphabet.charAt((data[idx] & 3) << 4);
                        group[2] = '=';
                        group[3] = '=';
                        break;

                    case 2:
                        // The & 0xf after the shift drops the sign extension, so a negative second
                        // byte still yields a 4-bit value.
                        group[1] = base64Alphabet.charAt((data[idx] & 3) << 4 | data[idx + 1] >> 4 & 0xf);
                        group[2] = base64Alphabet.charAt((data[idx + 1] & 0xf) << 2);
                        group[3] = '=';
                        break;

                    default:
                        group[1] = base64Alphabet.charAt((data[idx] & 3) << 4 | data[idx + 1] >> 4 & 0xf);
                        group[2] = base64Alphabet.charAt((data[idx + 1] & 0xf) << 2 | data[idx + 2] >> 6 & 3);
                        group[3] = base64Alphabet.charAt(data[idx + 2] & 0x3f);
                        break;
                }
            } else {
                group[3] = base64Alphabet.charAt(data[idx + 2] & 0x3f);
            }

            out.append(group);
            if (!flag) {
                // A newline follows any group whose start index is a positive multiple of
                // lineLength. With 48, the first line holds 17 groups (idx 0 to 48) and later
                // lines hold 16.
                if (lineLength > 0 && idx > 0 && idx % lineLength == 0) {
                    out.append('\n');
                }
            }

            if (flag) {
                break;
            }
        }

        return out.toString();
    }

    /**
     * Collects four alphabet indices per block and unpacks them into up to three bytes; null input
     * gives an empty array.
     */
    public static byte[] decodeBase64(String s) {
        boolean flag = ControlFlags.FLAG != 0;

        if (s == null) {
            return new byte[0];
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(s.length() / 2);
        char[] chars = s.toCharArray();
        int charBlock[] = new int[4];
        int blockPosition = 0;
        int i = 0;

        for (int length = chars.length; i < length; i++) {
            int c = base64Alphabet.indexOf(chars[i]);
            int filled = c;
            if (!flag) {
                // characters outside the alphabet are skipped
                if (c < 0) {
                    continue;
                }
                charBlock[blockPosition++] = c;
                filled = blockPosition;
            }
            if (filled == 4) {
                // Rebuilds the 24 bits; ByteArrayOutputStream.write keeps only the low eight bits
                // of each value. Example: indices 19, 16, 64, 64 give b1 = 76 | 1 = 77, and both
                // padding checks then suppress b2 and b3, so the output is one byte.
                int b1 = charBlock[0] << 2 | (charBlock[1] >> 4) & 3;
                int b2 = (charBlock[1] & 0xf) << 4 | (charBlock[2] >> 2) & 0xf;
                int b3 = (charBlock[2] & 3) << 6 | charBlock[3] & 0x3f;
                buffer.write(b1);
                // index 64 is treated as padding and produces no byte
                if (!flag && charBlock[2] != 64) {
                    buffer.write(b2);
                }
                if (charBlock[flag ? 2 : 3] != 64) {
                    buffer.write(b3);
                }
                // Resets for the next block; a trailing block of fewer than four indices is never
                // written.
                blockPosition = 0;
            }
            if (flag) {
                break;
            }
        }

        return buffer.toByteArray();
    }

    /**
     * A negative limit falls through to the whole array.
     */
    public static String encodeHex(byte[] data) {
        return encodeHexLimited(data, -1);
    }

    /**
     * Writes two digits per byte, high nibble first, for at most maxLength bytes. A maxLength of
     * zero or less means the whole array, and null data gives an empty string. Example: byte -1
     * gives nibbles 15 and 15.
     */
    public static String encodeHexLimited(byte[] data, int maxLength) {
        boolean flag = ControlFlags.FLAG != 0;

        if (data == null) {
            return "";
        }

        int length = maxLength;
        if (!flag) {
            if (length > 0) {
                length = Math.min(length, data.length);
            } else {
                length = data.length;
            }
        }
        StringBuffer out = new StringBuffer(length * 2);
        int i;
        // The do-while body runs once before its bound is tested, so this guard keeps an empty
        // array from reading data[0].
        if (length > 0) {
            i = 0;
            do {
                byte b = data[i];
                out.append(
                        hexAlphabet.charAt(b >> 4 & 0xf));
                out.append(hexAlphabet.charAt(b & 0xf));
                i++;
            } while (!flag && i < length);
        }

        return out.toString();
    }

    /**
     * Maps one character code to its value 0 to 15, accepting both letter cases; any other code
     * throws NumberFormatException.
     */
    private static byte hexValue(int ch) throws NumberFormatException {
        boolean flag = ControlFlags.FLAG != 0;
        byte result;

        if (!flag) {
            switch (ch) {
                case 48: // '0'
                    result = 0;
                    break;

                case 49: // '1'
                    return 1;

                case 50: // '2'
                    return 2;

                case 51: // '3'
                    return 3;

                case 52: // '4'
                    return 4;

                case 53: // '5'
                    return 5;

                case 54: // '6'
                    return 6;

                case 55: // '7'
                    return 7;

                case 56: // '8'
                    return 8;

                case 57: // '9'
                    return 9;

                case 97: // 'a'
                case 65: // 'A'
                    return 10;

                case 98: // 'b'
                case 66: // 'B'
                    return 11;

                case 99: // 'c'
                case 67: // 'C'
                    return 12;

                case 100: // 'd'
                case 68: // 'D'
                    return 13;

                case 101: // 'e'
                case 69: // 'E'
                    return 14;

                case 102: // 'f'
                case 70: // 'F'
                    return 15;

                default:
                    throw new NumberFormatException(invalidHexMessage);
            }
        } else {
            result = (byte) ch;
        }
        return result;
    }

    /**
     * Reads two digits per output byte; null input gives null and an odd digit count throws. The
     * digits come from String.getBytes() in the platform default charset. Example: "0aFF" gives
     * {10, -1}.
     */
    public static byte[] decodeHex(String s) throws NumberFormatException {
        boolean flag = ControlFlags.FLAG != 0;

        if (!flag) {
            if (s == null) {
                return null;
            }
        }
        byte[] raw = s.getBytes();
        int digitCount = raw.length;
        int size = digitCount % 2;
        if (!flag) {
            if (size != 0) {
                throw new NumberFormatException(invalidHexMessage);
            }
            size = digitCount / 2;
        }
        int offset = 0;
        byte buf[] = new byte[size];
        int j = 0;

        while (j < digitCount) {
            // The high digit is moved into the upper nibble, and the masks keep both parts in
            // range before they are combined.
            int high = hexValue(raw[j]) << 4 & 0xff;
            int low = hexValue(raw[j + 1]) & 0xf;
            if (flag) {
                return buf;
            }
            buf[offset++] = (byte) (high | low);
            j += 2;
        }
        return buf;
    }

    /**
     * Empty arrays and arrays of two or more characters pass through unchanged.
     */
    private static char[] xorChars(String text) {
        char[] result = text.toCharArray();
        int length;

        if (result.length == 0) {
            return result;
        }
        do {
            length = result.length;
            if (length >= 2) {
                return result;
            }
        } while (length == 0);
        // a single character gets an extra mask on top of the positional one
        result[0] ^= 0x69;
        return result;
    }

    /**
     * XORs each character with one of five keys chosen by index modulo 5, then interns the string.
     * Example: index 7 gives 7 % 5 = 2, so key 42; index 4 takes the default key 105.
     */
    private static String buildString(char[] characters) {
        int i = 0;
        int length = characters.length;

        // each character is masked with a key chosen by its position
        while (i < length) {
            int key;

            switch (i % 5) {
                default:
                    key = 105;
                    break;

                case 0:
                    key = 36;
                    break;

                case 1:
                    key = 126;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 124;
                    break;
            }

            characters[i] = (char) (characters[i] ^ key);
            i++;
        }

        return (new String(characters)).intern();
    }

    static {
        hexDigits = new byte[]{
                48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102
        };
    }
}
