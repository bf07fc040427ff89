/*
 * Reads characters from a file. Subclasses supply the bulk read, skip, unread, length and
 * encoding, and the single-character read and peek are built on top of them. open picks the
 * subclass from the charset's average encoded bytes per character.
 */
package com.alvino.sentinel.unload;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public abstract class TextReader {
	public int read() throws IOException {
		char cbuf[] = new char[1];
		int nChars = read(cbuf);
		// Returns -1 when the bulk read yields zero or -1 characters.
		return (nChars > 0) ? cbuf[0] : -1;
	}

	public int read(char[] cbuf) throws IOException {
		return read(cbuf, 0, cbuf.length);
	}

	public abstract int read(char[] cbuf, int off, int len) throws IOException;

	public abstract void skip(long n) throws IOException;

	public abstract void close();

	public abstract void unread(int i) throws IOException;

	public abstract long length() throws IOException;

	public abstract String getEncoding2();

	public static Charset defaultCharset() {
		// An InputStreamReader over a one-byte stream reports the platform default encoding name.
		InputStream in = new ByteArrayInputStream(new byte[1]);
		final String defaultEncoding = new InputStreamReader(in).getEncoding();
		return defaultEncoding == null ? null : Charset.forName(defaultEncoding);
	}

	public static Charset charsetFor(String encoding) {
		// A null name gives the default charset, and an unknown or illegal name gives null instead
		// of throwing.
		if (encoding == null) {
			return defaultCharset();
		}
		try {
			return Charset.forName(encoding);
		} catch (Exception e) {
			return null;
		}
	}

	public static TextReader open(File file, String encoding) throws UnsupportedEncodingException,
			FileNotFoundException {
		Charset charset = TextReader.charsetFor(encoding);
		// An unresolved charset counts as one byte per character; for example, ISO-8859-1 averages
		// 1.0 and UTF-8 averages 1.1, which selects kb.
		float averageBytesPerChar = (charset == null) ? 1 : charset.newEncoder().averageBytesPerChar();

		if (averageBytesPerChar == 1) {
			return new lb(file, encoding);
		} else {
			return new kb(file, encoding);
		}
	}

	public int peek() throws IOException {
		int ch = read();
		// At end of input nothing was consumed, so nothing is pushed back; otherwise unread(1)
		// restores the character just read.
		if (ch != -1) {
			unread(1);
		}
		return ch;
	}
}
