/*
 * Defines a seekable character reader and picks its implementation. open resolves the encoding to
 * a Charset: an encoder averaging exactly one byte per char gets the file-backed reader, and any
 * other gets the in-memory caching reader. The single-char read and peek are built on the abstract
 * bulk read and skip, where skip moves backwards. Charset lookup logs through a logger class that
 * is loaded lazily and kept in a static field.
 */
package com.quavotia.unload;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public abstract class TextFileReader {
	
	public TextFileReader() {}

	/**
	 * Returns the char as 0 to 65535, or -1 when the bulk read returns zero or less.
	 */
	public int read() throws IOException {
		char[] c = new char[1];
		if(read(c) > 0)
			return c[0];
		return -1;
	}
	
	public int read(char[] cbuf) throws IOException {
		return read(cbuf, 0, cbuf.length);
	}
	
	public abstract int read(char[] cbuf, int off, int len) throws IOException; 
	
	public abstract void seek(long pos) throws IOException;
	
	public abstract long getPosition() throws IOException;
	
	public abstract void close();
	
	public abstract void skip(int numberOfCharacters) throws IOException;
	
	public abstract String getEncoding2();
	
	public static Charset defaultCharset() {

		boolean macosx = ServerStudioUtils.isMacOS();

		SSLogger.getLogger(
				(TextFileReader.loggerClass != null ?
						TextFileReader.loggerClass :
							(TextFileReader.loggerClass = loadClass(decryptString(""))
									)
								)
							).debug(decryptString("") + macosx);

		// On macOS a fixed named charset is returned instead of the platform default.
		if (macosx)
		{
			Charset charset = Charset.forName(decryptString(""));

			SSLogger.getLogger(
					(TextFileReader.loggerClass != null ?
							TextFileReader.loggerClass :
								(TextFileReader.loggerClass = loadClass(decryptString(""))
										)
									)
								).debug(decryptString("") + charset);

			return charset;
		} else {

			// reader picks encoding based on platform defaults.
			ByteArrayInputStream baos = new ByteArrayInputStream(new byte[1]);
			String encoding = new InputStreamReader(baos).getEncoding();

			// If the reader reports no encoding, the method falls through and returns null.
			if (encoding != null) {
				return Charset.forName(encoding);
			}
		}
		return null;
	}

	public static Charset charsetForName(String name) {


		SSLogger.getLogger( (TextFileReader.loggerClass != null ?
				TextFileReader.loggerClass :
					(TextFileReader.loggerClass = loadClass(decryptString("")
							)
							)
						)
					).debug(decryptString("") + name);

		Charset charset = null;
		try {

			// A null name falls back to the platform default. An unknown or illegal name is
			// swallowed and yields null, and the readers then decode with the platform default.
			if (name == null) {

				charset = TextFileReader.defaultCharset();

			} else {
				try {
					charset = Charset.forName(name);
				} catch (Exception ex) {
				}
			}
		}	
		finally {
			SSLogger.getLogger(
					(TextFileReader.loggerClass != null ?
							TextFileReader.loggerClass :
								(TextFileReader.loggerClass = loadClass(decryptString("")
									)
									)
							)
						).debug(decryptString("") + name);
				}
		return charset;
	}

	public static TextFileReader open(File file, String encoding) throws UnsupportedEncodingException, FileNotFoundException {

		Charset charset = charsetForName(encoding);
		// Example: ISO-8859-1 averages 1.0 byte per char and gets the random-access reader; UTF-8
		// averages 1.1 and gets the memory reader; an unresolved name keeps 1.0.
		float bytesPerChar = 1.0F;
		if (charset != null) {
			bytesPerChar = charset.newEncoder().averageBytesPerChar();
		}

		if (bytesPerChar == 1.0F) {
			return new RandomAccessTextReader(file, encoding);
		} else {

			return (TextFileReader)new MemoryTextReader(file, encoding);
		}
	}

	public int peek() throws IOException {
		// Reads one char and then steps back one, leaving the position where it was; at end of
		// input nothing is undone.
		int i = read();
		if (i != -1) {
			skip(1);
		}
		return i;
	}
	
	//XOR string obfuscator
		private static String decryptString(String s)
		{ 
			char[] chars = s.toCharArray();
			int len = chars.length != 1 ? 1 : 0;
			for(int i=0;;)
			{
				if(len != 0){
					if(i >= chars.length)
						return new String(chars);
					else
						len = 0;
				} else {
					chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 33 : i % 5 == 1 ? 14 : i % 5 == 2 ? 3 : i % 5 == 3 ? 105 : 65));
					i++;
					len = chars.length;
				}
			}
		}	
		/**
		 * Filled on the first logging call and reused after that.
		 */
		static Class loggerClass;

		static Class loadClass(String className) {
			// a blank name names no particular class
			if (className.length() == 0) return Object.class;
			// Any other name must resolve; a missing class is rethrown as NoClassDefFoundError.
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

}
