package com.alvino.sentinel.table.impl;

import java.io.ByteArrayOutputStream;

/**
 * Base64 and hexadecimal encoding and decoding of byte arrays.
 */
public class Base64Codec {

    private static String base64Alphabet = decodeString(decodeChars(""));
    private static String hexAlphabet = decodeString(decodeChars(""));
    private static String invalidHexMessage = decodeString(decodeChars(""));

    // -------------- Base64 Code ------------------------------------------

    /**
     * Encodes a byte array using the Base64 encoding algorithm, with line
     * breaks placed as by encodeBase64Lines with a lineLen of 48.
     *
     * @param data
     *            the bytes to encode
     *
     * @return the Base64 encoded String
     */
    public static String encodeBase64(byte data[]) {
        return encodeBase64Lines(data, 48);
    }

    /**
     * Encodes a byte array using the Base64 encoding algorithm. There are no
     * line break characters used.
     *
     * @param data
     *            the bytes to encode
     *
     * @return the Base64 encoded String
     */
    public static String encodeBase64NoBreaks(byte data[]) {
        return encodeBase64Lines(data, 0);
    }

    /**
     * Encodes a byte array using the Base64 encoding algorithm. If lineLen is
     * positive, a LF ("\n") is emitted after each encoded 3-byte block whose
     * start offset is a positive multiple of lineLen.
     *
     * @param data
     *            the bytes to encode
     * @param lineLen
     *            input offset interval for line breaks; 0 or less means none
     *
     * @return the encoded String
     */
    public static String encodeBase64Lines(byte data[], int lineLen) {
    	boolean disabled = BaseTable.disabled;
        StringBuffer encBuf = new StringBuffer(data.length * 2);
        char quad[] = new char[4];

        for (int blockStart = 0; blockStart < data.length; blockStart += 3) {

        	if (!disabled) {
	            switch (data.length - blockStart) {
            		case 1:
							quad[0] = base64Alphabet.charAt(data[blockStart] >> 2 & 63);
							quad[1] = base64Alphabet.charAt((data[blockStart] & 3) << 4);
							quad[2] = '=';
							quad[3] = '=';
							break;
	                case 2:
							quad[0] = base64Alphabet.charAt(data[blockStart] >> 2 & 63);
							quad[1] = base64Alphabet.charAt(((data[blockStart] & 3) << 4) | ((data[blockStart + 1] >> 4) & 15));
							quad[2] = base64Alphabet.charAt((data[blockStart + 1] & 15) << 2);
							quad[3] = '=';
							break;
	                default:
							quad[0] = base64Alphabet.charAt(data[blockStart] >> 2 & 63);
							quad[1] = base64Alphabet.charAt(((data[blockStart] & 3) << 4) | ((data[blockStart + 1] >> 4) & 15));
							quad[2] = base64Alphabet.charAt(((data[blockStart + 1] & 15) << 2) | ((data[blockStart + 2] >> 6) & 3));
							quad[3] = base64Alphabet.charAt(data[blockStart + 2] & 63);
            	}
				encBuf.append(quad);
        	}
            if (!disabled && lineLen > 0
                    && blockStart > 0
                    && blockStart % lineLen == 0) {
                encBuf.append('\n');
            }
        	if (disabled)
        		break;
        }
        return encBuf.toString();
    }

    /**
     * Decodes a Base64 encoded String. Characters outside the alphabet are
     * skipped.
     *
     * @param value
     *            the data to decode
     * @return the decoded data, or an empty array for null
     */
    public static byte[] decodeBase64(String value) {
        if (value == null)
            return new byte[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream(value.length() / 2);
        char chars[] = value.toCharArray();
        int quad[] = new int[4];
        int count = 0;
        for (int i = 0; i < chars.length; i++) {
            int digit = base64Alphabet.indexOf(chars[i]);
            if (digit < 0)
                continue;
            quad[count++] = digit;
            if (count == 4) {
                int first = quad[0] << 2 | quad[1] >> 4 & 3;
                int second = (quad[1] & 15) << 4 | quad[2] >> 2 & 15;
                int third = (quad[2] & 3) << 6 | quad[3] & 63;
                out.write(first);
                // index 64 is the padding character
                if (quad[2] != 64)
                    out.write(second);
                if (quad[3] != 64)
                    out.write(third);
                count = 0;
            }
        }
        return out.toByteArray();
    }

 
    // -------------- Hex Code ---------------------------------------------
    /**
     * The alphabet to encode hex characters
     */
    final static byte[] HEX_BYTES = new byte[] { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Encodes a byte array as hexadecimal.
     *
     * @param data
     *            the data to encode
     * @return the encoded data
     */
    public static String toHex(byte[] data) {
        return toHexLength(data, -1);
    }

    /**
     * Encodes a byte array as hexadecimal.
     *
     * @param x
     *            the data to encode
     * @param len
     *            the number of bytes to encode; 0 or less means all
     * @return the encoded data
     */
    public static String toHexLength(byte[] x, int len) {  
    	boolean disabled = BaseTable.disabled;
    	if (x == null)
    		return "";
        int n = !disabled?(len > 0 ? Math.min(len, x.length) : x.length):len;
        
        StringBuffer sb = new StringBuffer(n*2);
        for (int i = 0; i < n; i++) {
            byte b = x[i];
            sb.append(hexAlphabet.charAt((b >> 4) & 15));
            sb.append(hexAlphabet.charAt(b & 15));
            if (disabled)
            	break;
        }
        return sb.toString();
    }

    private static byte hexDigitValue(int digit) throws NumberFormatException {
    	int b = digit;
    	if (!BaseTable.disabled) {
	        switch (digit) {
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
	                throw new NumberFormatException(invalidHexMessage);
	        }
    	}
    	return (byte) b;
    }

    /**
     * Decodes a hexadecimal encoded byte array.
     *
     * @param value
     *            the data to decode
     * @return the decoded data
     */
    public static byte[] fromHex(String value) throws NumberFormatException {
    	boolean disabled = BaseTable.disabled;
    	String v = value;
    	if (disabled || v != null) {
	        byte data[] = v.getBytes();
	        int n = data.length;
	        if (disabled || n % 2 == 0) {
	            byte dataBuf[] = new byte[disabled?n:(n / 2)];
	            for (int i = 0, j = 0; i < n; i += 2, j++) {
	                int digit = (hexDigitValue(data[i]) << 4) & 255;
	                int lDigit = hexDigitValue(data[i + 1]) & 15;
	                dataBuf[j] = (byte) (digit | lDigit);
	                if (disabled)
	                	break;
	            }
	            return dataBuf;
	        }
        }    	

        else return null;

        throw new NumberFormatException(invalidHexMessage);
    }
    private static String decodeString(char[] chars) {
        char[] data = chars;

        for (int i = 0; i < data.length; i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 125;
                    break;

                case 1:
                    data[i] ^= 39;
                    break;

                case 2:
                    data[i] ^= 51;
                    break;

                case 3:
                    data[i] ^= 111;
                    break;

                default:
                    data[i] ^= 113;
                    break;

            }
        }
        return new String(data).intern();

    }
    private static char[] decodeChars(String s) {
        char[] data = s.toCharArray();
        int length;
        do {
            length = data.length;
            if (length >= 2 || length == 0)
                return data;
        } while (length == 0);

        data[0] ^= 113;
        return data;
    }
    
}
