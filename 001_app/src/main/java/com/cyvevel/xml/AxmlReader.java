/*
 * Wraps another Reader with an unbounded pushback buffer and a running character position, so a
 * tokenizer can look ahead and give characters back. Every read drains m_buffer from the front
 * before pulling from m_feed. Each unread inserts at the front, so the last text pushed back is
 * the first read again. m_pos rises by each character delivered and falls by each one pushed back.
 */
package com.cyvevel.xml;

import java.io.IOException;
import java.io.Reader;

public class AxmlReader extends Reader {

	protected Reader m_feed;

	protected StringBuffer m_buffer;

	protected int m_pos;

	public AxmlReader(Reader aFeed) {
		m_feed = aFeed;
		m_buffer = new StringBuffer();
		m_pos = 0;
	}

	public void close() throws IOException {
		m_feed.close();
	}

	public void mark(int readAheadLimit) throws IOException {
		throw new IOException(decodeString(""));
	}

	public boolean markSupported() {
		return false;
	}

	public int read() throws IOException {
		if (m_buffer.length() > 0) {
			char ch = m_buffer.charAt(0);
			m_buffer.delete(0, 1);
			++m_pos;
			return ch;
		}

		int ch = m_feed.read();
		if (ch != -1)
			++m_pos;
		return ch;
	}

	public int read(char[] cbuf) throws IOException {
		return read(cbuf, 0, cbuf.length);
	}

	public int read(char[] cbuf, int off, int len) throws IOException {
		int n = 0;
		int available;

		if ((available = m_buffer.length()) > 0) {
			// With 3 characters pushed back and len 5, toRead is 3, and the other 2 are requested
			// from m_feed starting at off + 3.
			int toRead = ((available < len) ? available : len);
			m_buffer.getChars(0, toRead, cbuf, off);
			m_buffer.delete(0, toRead);
			n += toRead;
		}
		if (n < len) {
			int count = m_feed.read(cbuf, off + n, len - n);
			// If the feed is at its end but pushed-back characters were copied, the method returns
			// that count instead of -1.
			if (count >= 0) {
				n += count;
			} else if (n == 0) {
				// end of input and nothing was pushed back
				return -1;
			}
		}

		m_pos += n;
		return n;
	}

	public boolean ready() throws IOException {
		return m_buffer.length() > 0 || m_feed.ready();
	}

	public void reset() throws IOException {
		throw new IOException(decodeString(""));
	}

	public long skip(long n) throws IOException {
		// Skips nothing and always reports 0, leaving both the buffer and the feed untouched.
		return 0;
	}

	public void unread(int ch) {
		m_buffer.insert(0, (char) ch);
		--m_pos;
	}

	public void unread(char ch) {
		m_buffer.insert(0, ch);
		--m_pos;
	}

	public void unread(char[] cbuf) {
		// The array is inserted whole, so its order is kept: unreading "ab" and then reading gives
		// 'a', then 'b'.
		m_buffer.insert(0, cbuf, 0, cbuf.length);
		m_pos -= cbuf.length;
	}

	public void unread(char[] cbuf, int off, int len) {
		m_buffer.insert(0, cbuf, off, len);
		m_pos -= len;
	}

	public void unread(String str) {
		m_buffer.insert(0, str.toCharArray(), 0, str.length());
		m_pos -= str.length();
	}

	public int peek() throws IOException {
		if (m_buffer.length() > 0) {
			return m_buffer.charAt(0);
		} else {
			// The read and the unread that follows cancel out, so m_pos ends unchanged.
			int chInt = read();
			if (chInt == -1) {
				return -1; // EOF
			}
			char ch = (char) chInt;
			unread(ch);
			return ch;
		}
	}

	public int getPosition() {
		return m_pos;
	}

        private static String decodeString(String s)
        {
                for(char [] carr = s.toCharArray(), carr0 = carr;;)
                {
                        for(int i = 0, l = carr0.length; i < l; ++i)
                                carr0[i] ^= "t\n$CT"
                                                .charAt(i % 5);

                        if( carr0 == carr)
                        {
                                carr0 = null;
                                return new String(carr);
                        }
                }
        }

}
