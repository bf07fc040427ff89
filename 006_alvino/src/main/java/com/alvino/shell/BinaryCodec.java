package com.alvino.shell;

import java.io.ByteArrayOutputStream;

/**
 * This class provides the following utility functions for binary-alphanumeric
 * conversion:
 * <ol>
 * <li><b>encodeBase64Lines(byte[])</b> Encodes binary input as base64
 * text, inserting a newline after every 48 bytes of input.
 * <li><b>encodeBase64Unwrapped(byte[])</b> Encodes binary input as a single
 * line of text in base-64 format.
 * <li><b>encodeBase64(byte[], int)</b> Encodes binary input in base-64 format,
 * inserting newlines at the given input interval. If the interval is not
 * &gt;0, lines are not wrapped.
 * 
 * <li><b>decodeBase64(String)</b> Decodes base64 encoded data into binary data, regardless of any CR/LF formatting that the string may contain.
 * <li><b>encodeHex(bytes)</b> Encodes the supplied binary data as a hex-string.
 * <li><b>encodeHexBounded(bytes, int)</b> Encodes the supplied binary data as a
 * hex-string, providing a parametric maximum input length.
 * <li><b>decodeHex(String)</b> Decodes a valid hex-string into a byte[] array.
 * </ol>
 */

public class BinaryCodec {

    private static String errorMessage = xorDecode(toCharsXor("")),
            base64Alphabet = xorDecode(toCharsXor("")),
            hexAlphabet = xorDecode(toCharsXor(""));
    static final byte[] hexDigits = new byte[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f' };

    /**
     * Encodes the supplied data as a series of base-64 blocks, with a newline
     * character \n inserted after every <tt>48</tt> bytes of input.
     * 
     * @param data
     *            Binary data.
     * @return Base64 encoded data.
     */
    public static String encodeBase64Lines(byte[] data) {
        return encodeBase64(data, 48);
    }

    /**
     * Encodes the supplied data as a single-line string of base-64 characters
     * with no line-termination.
     * 
     * @param data
     *            Binary data.
     * @return Base64 unwrapped encoded data.
     */
    public static String encodeBase64Unwrapped(byte[] data) {
        return encodeBase64(data, 0);
    }

    /**
     * Encodes binary data as a series of base-64 characters. If the width is
     * greater than <tt>0</tt>, a newline is appended after each block whose
     * input offset is a positive multiple of the width; otherwise the output
     * has no new lines.
     * 
     * @param data
     *            Binary data.
     * @param length
     *            The wrap interval in input bytes.
     * @return The base-64 encoded text.
     */
    public static String encodeBase64(byte[] data, int length) {
        // initialise output buffer with two times the buffer length that is
        // known to be required
        StringBuffer destination = new StringBuffer(data.length * 2);

        // create input block buffer
        char[] block = new char[4];

        // process each 3-byte chunk
        for (int i = 0, k = data.length; i < k; i += 3) {
            // byte #1
            block[0] = base64Alphabet.charAt((data[i] >> 2) & 0x3f);

            if (!Flags.controlFlag) {
                switch (k - i) {
                // remaining chunk has 1 byte
                case 1:
                    block[1] = base64Alphabet.charAt((data[i] & 0x3) << 4);
                    block[2] = '=';
                    block[3] = '=';
                    break;
                // remaining chunk has 2 bytes
                case 2:
                    block[1] = base64Alphabet.charAt(((data[i] & 0x3) << 4) | ((data[i + 1] >> 4) & 0x0f));
                    block[2] = base64Alphabet.charAt((data[i + 1] & 0xf) << 2);
                    block[3] = '=';
                    break;
                default:
                    block[1] = base64Alphabet.charAt(((data[i] & 0x3) << 4) | ((data[i + 1] >> 4) & 0x0f));
                    block[2] = base64Alphabet.charAt(((data[i + 1] & 0x0f) << 2) | ((data[i + 2] >> 6) & 0x03));
                    block[3] = base64Alphabet.charAt(data[i + 2] & 0x3f);
                    break;
                }
            } else {
                block[3] = base64Alphabet.charAt(data[i + 2] & 0x3f);
            }

            // write out
            destination.append(block);

            if (Flags.controlFlag) {
                break;
            }

            // do we need to cause a break?
            if (length > 0) {
                if (i > 0 && (i % length) == 0) {
                    destination.append('\n');
                }
            }
        }

        // return the base 64 text
        return destination.toString();
    }

    /**
     * Decodes base64 encoded data into binary data.
     * 
     * @param source
     *            The source string to be decoded
     * @return A possibly empty <tt>byte[]</tt> array.
     */
    public static byte[] decodeBase64(String source) {
        // check
        if (Flags.controlFlag) {
            if (null == source) {
                return new byte[] {};
            }
        } else if (null == source) {
            return new byte[] {};
        }

        // create output stream
        ByteArrayOutputStream outBuffer = new ByteArrayOutputStream(source.length() / 2);
        // create buffer
        char[] in = source.toCharArray();
        int buffer = 0;
        int[] buffer61 = new int[4];

        // process
        for (int i = 0, k = in.length; i < k; i++) {
            int o = base64Alphabet.indexOf(in[i]);

            if (!Flags.controlFlag) {
                if (o < 0) {
                    // invalid char, skip it
                    continue;
                }
                // valid char, add to batch
                buffer61[buffer++] = o;
                o = buffer;
            }

            // ready to flush?
            if (o == 4) {
                // flush as bytes (3)
                int value1 = (buffer61[0] << 2) | ((buffer61[1] >> 4) & 0b11);
                int value2 = ((buffer61[1] & 0xf) << 4) | ((buffer61[2] >> 2) & 0xf);
                int value3 = ((buffer61[2] & 0b11) << 6) | (buffer61[3] & 0b111111);

                // write out
                outBuffer.write(value1);

                int marker = buffer61[2];
                if (!Flags.controlFlag) {
                    // second value is skipped when '=' was encountered
                    if (marker != 0b1000000) {
                        // write out second value
                        outBuffer.write(value2);
                    }
                    marker = buffer61[3];
                }

                // third value is skipped when '=' was encountered
                if (marker != 0b1000000) {
                    // write out third value
                    outBuffer.write(value3);
                }

                buffer = 0;
            }

            if (Flags.controlFlag) {
                break;
            }
        }

        // return as a array
        return outBuffer.toByteArray();
    }

    /**
     * Encode the supplied byte data as a string which represents the
     * hexadecimal "value" of the buffer.
     * 
     * @return The hex text, or <tt>""</tt> for <tt>null</tt> input.
     */
    public static String encodeHex(byte[] bytes) {
        return encodeHexBounded(bytes, -1);
    }

    public static String encodeHexBounded(byte[] src, int maxChars) {
        if (null == src) {
            return "";
        }

        // result
        StringBuffer result;

        if (!Flags.controlFlag) {
            if (maxChars > 0) {
                // set max chars to smallest
                maxChars = Math.min(maxChars, src.length);
            }
            else {
                // set to max chars possible
                maxChars = src.length;
            }
        }

        // set max hex chars to smallest
        result = (new StringBuffer(maxChars * 2));

        // buffer
        byte b;
        for (int i = 0; i < maxChars; i++) {
            // get
            b = src[i];

            // append the high-order 4 bits
            result.append(hexAlphabet.charAt((b >> 4) & 0xf));
            // append the low-order 4 bits
            result.append(hexAlphabet.charAt(b & 0xf));

            if (Flags.controlFlag) {
                break;
            }
        }

        // cast and return
        return result.toString();
    }

    /**
     * Decodes a HEX string into a byte array. Note that formatting is not
     * accepted; the src string must be validly decomposable or the function
     * throws a <tt>NumberFormatException</tt>.
     * 
     * @param src
     *            The source data, which must be hex-formed string and valid.
     * @return The decoded bytes, or <tt>null</tt> if src is <tt>null</tt>.
     * @throws NumberFormatException
     *             if a decomposition is not possible due to input, or the source
     *             data is semantically invalid.
     */
    public static byte[] decodeHex(String src) throws NumberFormatException {
        if (!Flags.controlFlag) {
            // test str
            if (null == src) {
                return null;
            }
        }

        // create byte[] varient
        byte[] srcRaw = src.getBytes();

        // must have interval of 2
        int targetLength = srcRaw.length % 2;

        if (!Flags.controlFlag) {
            if (targetLength != 0) {
                // this is an error
                throw new NumberFormatException(errorMessage);
            }
            targetLength = srcRaw.length / 2;
        }

        // create and process
        byte[] target = new byte[targetLength];

        for (int i = 0, j = 0, k = srcRaw.length; i < k; i += 2, j++) {
            // get value of each byte, & with 0xff to allow shifting of
            // unsigned
            int hexValue1 = ((hexDigitValue(srcRaw[i])) << 4) & 0xff;
            int hexValue2 = hexDigitValue(srcRaw[i + 1]) & 0xf;

            if (Flags.controlFlag) {
                return target;
            }

            target[j] = (byte) (hexValue1 | hexValue2);

            if (Flags.controlFlag) {
                break;
            }
        }

        // target is ready
        return target;
    }

    private static byte hexDigitValue(int c) throws NumberFormatException {

        if (Flags.controlFlag) {
            return (byte) c;
        }

        switch (c) {
        case '0':
            c = 0;
            break;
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
        case 'a':
        case 'A':
            return 10;
        case 'b':
        case 'B':
            return 11;
        case 'c':
        case 'C':
            return 12;
        case 'd':
        case 'D':
            return 13;
        case 'e':
        case 'E':
            return 14;
        case 'f':
        case 'F':
            return 15;
        default:
            // bad character in string
            throw new NumberFormatException(errorMessage);
        }

        return (byte) c;
    }

    // a single-character string has its only character unmasked here
    private static char[] toCharsXor(final String encoded) {
        char[] buf = encoded.toCharArray();
        int length;
        do {
            length = buf.length;
            if (length >= 2 || length == 0) {
                return buf;
            }
        } while (length == 0);
        buf[0] ^= 'O';
        return buf;
    }

    private static String xorDecode(char[] buf) {
        int i = 0;
        while (i < buf.length) {
            // get the key
            int kk;
            switch (i % 5) {
            case 0:
                kk = 110;
                break;
            case 1:
                kk = 49;
                break;
            case 2:
                kk = 22;
                break;
            case 3:
                kk = 100;
                break;
            default:
                kk = 79;
                break;
            }
            buf[i] ^= kk;
            i++;
        }
        return new String(buf).intern();
    }

}
