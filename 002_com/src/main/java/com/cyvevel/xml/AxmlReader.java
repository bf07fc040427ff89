/*
 * Wraps another Reader with a pushback buffer. unread inserts characters at the front of m_buffer,
 * and every read drains that buffer before asking the wrapped reader, so characters come back in
 * their original order. m_pos counts characters consumed minus characters pushed back, which gives
 * callers a position for measuring widths. peek reads one character and unreads it, leaving the
 * position unchanged. mark and reset throw IOException, and skip returns 0 without consuming.
 */
package com.cyvevel.xml;

import java.io.IOException;
import java.io.Reader;

public class AxmlReader extends Reader {
    protected Reader     m_feed;
    protected StringBuffer m_buffer;
    protected int          m_pos;

    // Decodes an obfuscated string literal
    private static String decrypt(String str) {
        char[] arr = str.toCharArray();
        int key;
        int len = arr.length;
        int i = 0;
        do {
            key = ((i % 5) == 0)? 57 : ((i % 5) == 1) ? 33:
                  ((i % 5) == 2)? 3 : ((i % 5) == 3)? 39 : 124;
            arr[i] ^= key;
            i++;
        } while(i < len);
        return new String(arr);
    }

    public AxmlReader(Reader rd) {
        m_feed = rd;
        m_buffer = new StringBuffer();
        m_pos = 0;
    }

    public void close() throws IOException {
        m_feed.close();
    }

    public void mark(int val) throws IOException {
        throw new IOException(decrypt(""));
    }

    public boolean markSupported() {
        return false;
    }

    public int read() throws IOException {
        if(m_buffer.length() > 0) {
            char tmp = m_buffer.charAt(0);
            m_buffer.delete( 0, 1 );
            ++m_pos;
            return tmp;
        }
        int tmp = m_feed.read();
        if(tmp != -1)
            ++m_pos;
        return tmp;
    }

    public int read(char[] btoFill) throws IOException {
        return this.read( btoFill, 0, btoFill.length );
    }

    public int read(char[] btoFill, int offset, int length) throws IOException {
        int count = 0;
        int bufLen = 0;
        // Pushed-back characters fill the array first and the wrapped reader supplies the rest, so
        // with "ab" buffered and length 5, two characters come from the buffer and up to three
        // from the source.
        if((bufLen = m_buffer.length()) > 0) {
            int len = (bufLen < length)? bufLen : length;
            this.m_buffer.getChars( 0, len, btoFill, offset );
            this.m_buffer.delete( 0, len );
            count += len;
        }
        if(count < length) {
            int n = this.m_feed.read( btoFill, offset + count, length - count );
            // end of input only counts when nothing came from the pushback buffer
            if(n < 0 && count == 0)
                return n;
            if(n > 0)
                count += n;
        }
        this.m_pos += count;
        return count;
    }

    public boolean ready() throws IOException {
        return (m_buffer.length() > 0)? true : m_feed.ready();
    }

    public void reset() throws IOException {
        throw new IOException(decrypt(""));
    }

    public long skip(long val) throws IOException {
        return 0;
    }

    public void unread( int val )  {
        m_buffer.insert( 0, (char)val );
        --m_pos;
    }

    public void unread( char val )  {
        m_buffer.insert( 0, val );
        --m_pos;
    }

    public void unread( char[] btoUnread )  {
        // Inserting at index 0 keeps the array's order, so unreading "xy" and then reading twice
        // gives 'x' then 'y'.
        m_buffer.insert(0, btoUnread, 0, btoUnread.length);
        m_pos -= btoUnread.length;
    }

    public void unread( char[] btoUnread, int offset, int length )  {
        m_buffer.insert( 0, btoUnread, offset, length );
        m_pos -= length;
    }

    public void unread( String val )  {
        m_buffer.insert( 0, val.toCharArray(), 0, val.length() );
        m_pos -= val.length();
    }

    public int peek( ) throws IOException {
        int tmp;
        // The front of the pushback buffer is returned without being removed; otherwise the read
        // and unread cancel out in m_pos.
        if(m_buffer.length() > 0)
            return m_buffer.charAt( 0 );

        tmp = read();
        if(tmp == (-1)) return (-1);
        unread( (char)tmp );
        return (char)tmp;
    }

    public int getPosition( ) { return m_pos; }
}
