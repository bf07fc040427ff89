/*
 * Copies one result-set column to the output as character data, putting a backslash before each
 * char listed in literals[1]. The stream is read in chunks into a reused 1024-char buffer. A null
 * reader writes literals[0] only in strict mode. A stream that yields no chunk writes literals[2]
 * when getString reports a zero-length string.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

class CharacterStreamSetter extends Constants {

	private static  String[] literals = {
	decode(""),
	decode(""),
	decode("") };

	private char[] buffer = new char[1024];

	// Restores a string that is stored in XOR-masked form.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 122;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	void writeColumn() throws IOException, SQLException {
		Reader reader = resultSet.getCharacterStream(columnIndex);

		if (reader == null) {
			if (strict) {
				writeLiteral(literals[0]);
			}

			return ;
		}

		String spec = literals[1];

		int count = 0;
		int read = 0;

		while ((read = reader.read(buffer)) > 0) {

			count ++;

			int index = indexOfAny(buffer,
			                       spec,
			                       0,
			                       read);

			if (index >= 0) {

				int last = 0;

				// For a chunk "abXcd" with X in spec, index 2 writes "ab" and a backslash, and
				// last becomes 2. The search from 3 misses, so "Xcd" follows. Searching from last
				// + 1 leaves the escaped char to be written at the start of the next slice.
				while ((index >= last)) {
					writeChars(buffer, last, index - last);
					writeChar('\\');

					last = index;
					index = indexOfAny(buffer,
					                   spec,
					                   last + 1,
					                   read);
				}

				if (last != -1) {
					writeChars(buffer, last, read - last);
				}
			} else {
				writeChars(buffer, 0, read);
			}
		}

		if ((count < 1) && (reader != null)) {

			try {
				String str = resultSet.getString(columnIndex);

				if ((str != null) && (str.length() == 0)) {
					writeLiteral(literals[2]);
				}
			} catch (Exception e) {
			}
		}
	}
}
