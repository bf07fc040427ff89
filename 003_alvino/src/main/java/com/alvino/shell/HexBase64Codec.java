/*
 * Provides static Base64 and hex encoding and decoding. The alphabets and the error message are
 * built at class load by passing literals through toXorChars and then xorDecode. Encoding indexes
 * into base64Alphabet or hexAlphabet, and Base64 decoding maps characters back with indexOf. Hex
 * decoding does not use hexAlphabet; it goes through the fixed hexValue switch.
 */
package com.alvino.shell;

import java.io.ByteArrayOutputStream;

public class HexBase64Codec
{
	private static String errorMessage = xorDecode( toXorChars( "" ) );

	private static String base64Alphabet = xorDecode( toXorChars( "" ) );

	private static String hexAlphabet = xorDecode( toXorChars( "" ) );

	static final byte[] hexDigits = {
			0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39,
			0x61, 0x62, 0x63, 0x64, 0x65, 0x66 };

	public static String encodeBase64( byte[] raw )
	{
		return encodeBase64Lines( raw, 48 );
	}

	public static String encodeBase64Unwrapped( byte[] raw )
	{
		return encodeBase64Lines( raw, 0 );
	}

	public static String encodeBase64Lines( byte[] raw, int lineLength )
	{
		StringBuffer encoded = new StringBuffer( raw.length * 2 );
		char[] three = new char[ 4 ];
		int i = 0, len = raw.length;

		// Each pass turns three bytes into four characters, and len - i picks the tail case: with
		// one byte left, 0x4D gives indices 19 and 16 followed by "==", and with two left a single
		// "=" is added.
		while( i < len )
		{
			// The & 0x3F masks sign extension, so a byte of -1 (0xFF) shifted right by 2 still
			// gives index 63.
			three[ 0 ] = base64Alphabet.charAt( ( raw[ i ] >> 2 ) & 0x3F );

			switch( len - i )
			{
			case 1:
				three[ 1 ] = base64Alphabet
						.charAt( ( raw[ i ] & 0x3 ) << 4 );
				three[ 2 ] = '=';
				three[ 3 ] = '=';
				break;
			case 2:
				three[ 1 ] = base64Alphabet
						.charAt( ( raw[ i ] & 0x3 ) << 4
								| ( raw[ i + 1 ] >> 4 & 0x0F ) );
				three[ 2 ] = base64Alphabet
						.charAt( ( raw[ i + 1 ] & 0x0F ) << 2 );
				three[ 3 ] = '=';
				break;
			default:
				three[ 1 ] = base64Alphabet
						.charAt( ( raw[ i ] & 0x3 ) << 4
								| ( raw[ i + 1 ] >> 4 & 0x0F ) );
				three[ 2 ] = base64Alphabet
						.charAt( ( raw[ i + 1 ] & 0x0F ) << 2
								| ( raw[ i + 2 ] >> 6 & 0x03 ) );
				three[ 3 ] = base64Alphabet.charAt( ( raw[ i + 2 ] ) & 0x3F );
			}

			encoded.append( three );

			// Makes nice readable output
			if( lineLength > 0 && i > 0 && ( i % lineLength ) == 0 )
			{
				// i is the offset of the group just appended, so with 48 a newline follows the
				// groups starting at 48, 96 and so on, and 0 turns wrapping off.
				encoded.append( '\n' );
			}

			i += 3;
		}
		return encoded.toString();
	}

	public static byte[] decodeBase64( String base64Text )
	{
		// A null input gives an empty array, unlike decodeHex, which returns null.
		if( base64Text == null )
		{
			return new byte[ 0 ];
		}
		ByteArrayOutputStream rawOut = new ByteArrayOutputStream(
				base64Text.length() / 2 );
		char[] base64Chars = base64Text.toCharArray();
		int[] four = new int[ 4 ];
		int i = 0, n = 0, l;

		for( i = 0, n = 0, l = base64Chars.length; i < l; i++ )
		{
			int indx = base64Alphabet.indexOf( base64Chars[ i ] );
			// Characters with no position in base64Alphabet are skipped, and a final group of
			// fewer than four indices is dropped.
			if( indx < 0 )
			{
				continue;
			}
			four[ n++ ] = indx;
			if( n == 4 )
			{
				// Indices 19, 16, 64, 64 give b1 = (19 << 2) | (16 >> 4) = 76 | 1 = 77, which is
				// 0x4D, the same byte as in the encoding example.
				int b1 = ( four[ 0 ] << 2 & 0xFF | four[ 1 ] >> 4 & 0x03 ), b2 = ( four[ 1 ] << 4
						& 0xFF | four[ 2 ] >> 2 & 0x0F ), b3 = ( four[ 2 ] << 6
						& 0xFF | four[ 3 ] & 0x3F );
				rawOut.write( b1 );
				// An index of 64 in the third or fourth slot suppresses the byte it would have
				// completed.
				if( four[ 2 ] != 64 )
				{
					rawOut.write( b2 );
				}
				if( four[ 3 ] != 64 )
				{
					rawOut.write( b3 );
				}
				n = 0;
			}
		}
		return rawOut.toByteArray();
	}

	public static String encodeHex( byte[] raw )
	{
		return encodeHexLimit( raw, -1 );
	}

	public static String encodeHexLimit( byte[] raw, int limit )
	{
		if( raw == null )
		{
			return "";
		}

		// A limit of zero or less means the whole array; a positive limit is clipped, so limit 4
		// on ten bytes yields eight characters.
		int len = limit;
		if( len > 0 )
		{
			len = Math.min( limit, raw.length );
		}
		else
		{
			len = raw.length;
		}

		StringBuffer hex = new StringBuffer( len * 2 );

		for( int i = 0; i < len; i++ )
		{
			byte c = raw[ i ];
			// The high nibble comes first, and & 0x0F undoes the sign extension of negative bytes.
			hex.append( hexAlphabet.charAt( ( c >> 4 ) & 0x0F ) );
			hex.append( hexAlphabet.charAt( c & 0x0F ) );
		}
		return hex.toString();
	}

	/**
	 * Accepts upper- and lower-case letters; any other character throws NumberFormatException
	 * carrying errorMessage.
	 */
	private static byte hexValue( int charValue ) throws NumberFormatException
	{
		switch( charValue )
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
			throw new NumberFormatException( errorMessage );
		}
	}

	public static byte[] decodeHex( String hex ) throws NumberFormatException
	{
		if( hex == null )
		{
			return null;
		}

		// The string is converted with the platform default charset, and the length check uses
		// that byte count.
		byte[] bytes = hex.getBytes();
		int l = bytes.length;

		if( l % 2 != 0 )
		{
			throw new NumberFormatException( errorMessage );
		}
		byte[] decodedHex = new byte[ l / 2 ];

		for( int i = 0, p = 0; p < l; p += 2 )
		{
			// For "4d", b1 = 4 << 4 = 64 and b2 = 13, so the result is the byte 77.
			int b1 = ( hexValue( bytes[ p ] ) << 4 & 0xFF ), b2 = hexValue( bytes[ p + 1 ] ) & 0x0F;
			decodedHex[ i++ ] = ( byte ) ( b1 | b2 );
		}
		return decodedHex;
	}

	private static char[] toXorChars( String textData )
	{
		char[] toChars = textData.toCharArray();
		// Only a one-character string gets this extra XOR; longer strings pass through unchanged
		// before xorDecode.
		if( toChars.length == 1 )
		{
			toChars[ 0 ] ^= 0x70;
		}
		return toChars;
	}

	private static String xorDecode( char[] textData )
	{
		char[] toChars = textData;
		int i = 0, l;
		// The array is changed in place with keys that cycle every five positions, and the result
		// is interned.
		for( i = 0, l = toChars.length; i < l; i++ )
		{
			switch( i % 5 )
			{
			case 0:
				toChars[ i ] ^= 3;
				break;
			case 1:
				toChars[ i ] ^= 95;
				break;
			case 2:
				toChars[ i ] ^= 82;
				break;
			case 3:
				toChars[ i ] ^= 127;
				break;
			default:
				toChars[ i ] ^= 112;
			}
		}
		return new String( toChars ).intern();
	}
}
