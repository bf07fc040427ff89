/*
 * Writes one binary result-set column as hexadecimal text. The stream is read in 1024-byte chunks,
 * and each byte becomes two hex characters, high nibble first, which are passed on through
 * writeChars chunk by chunk. A null stream writes a placeholder only when writeNulls is set.
 */
package com.quavotia.unload;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

class BinaryStreamExporter extends ColumnExporter
{

	private byte[] buffer = new byte[1024];

	void writeColumn() throws IOException, SQLException
	{
	

		InputStream is = resultSet.getBinaryStream(columnIndex);

		if (is == null)
		{
			if(writeNulls)
			writeString(decryptString(""));

			return;
		}

		char[] cha = null;

		int read;
		// The loop stops once read returns 0 or -1, so an empty stream writes nothing.
		while ((read = is.read(buffer)) > 0)
		{
			if (cha == null)
			{
				// Each byte yields two characters, so this array is twice the buffer size; it is
				// allocated on the first chunk and reused after that.
				cha = new char[buffer.length << 1];
			}
			int idx = 0;
			for (int i = 0; i < read; ++i)
			{
				int temp = buffer[i];
				// The mask drops the sign-extension bits: byte 0xAB is -85, shifting gives -6, and
				// masking gives index 10; the low nibble 0xB gives index 11.
				temp >>= 4;
				temp &= 0xf;
				cha[idx++] = HEX_DIGITS[temp];
				cha[idx++] = HEX_DIGITS[buffer[i] & 0xf];
			}
			writeChars(cha, 0, idx);
		}
	}
	
	//XOR string obfuscator
		private static String decryptString(String s)
		{ 
			char[] chars = s.toCharArray();
			// Each character is XORed with a key that repeats every five positions, and the len
			// flag alternates between a bounds check and one XOR step.
			int len = chars.length != 1 ? 1 : 0;
			for(int i=0;;)
			{
				if(len != 0){
					if(i >= chars.length)
						return new String(chars);
					else
						len = 0;
				} else {
					chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 92 : i % 5 == 1 ? 7 : i % 5 == 2 ? 33 : i % 5 == 3 ? 116 : 9));
					i++;
					len = chars.length;
				}
			}
		}	

}
