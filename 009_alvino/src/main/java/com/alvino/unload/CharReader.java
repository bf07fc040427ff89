/*
 * Gives a character-by-character view of a file in a chosen encoding: subclasses supply the bulk
 * read, advance, skip, length and encoding name, and the single-character read and next are built
 * on the bulk read and advance. Static helpers turn a charset name into a Charset, falling back to
 * the platform default for a null name. open uses that Charset to pick between a file-backed and a
 * memory-backed subclass. The logging calls share the lazily filled loaderClass field.
 */
package com.alvino.unload;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Character reader over a file in a given encoding.
 */
public abstract class CharReader {
    /**
     * Filled by the first logging call and reused afterwards, so loadClass runs only while this is
     * still null.
     */
    static Class loaderClass;

    public abstract void close();

    /**
     * Returns how many characters were stored; read() treats any result of zero or less as no
     * character.
     */
    public abstract int read(char[] paramArrayOfChar, int paramInt1, int paramInt2) throws IOException;

    /**
     * Reads a single character, or returns -1 if none is available.
     */
    public int read() throws IOException {
        final char[] arrayOfChar = new char[1];
        // Zero, not only -1, counts as end of input here.
        if (read(arrayOfChar) <= 0) {
            return -1;
        }
        return arrayOfChar[0];
    }

    public int read(final char[] paramArrayOfChar) throws IOException {
        return read(paramArrayOfChar, 0, paramArrayOfChar.length);
    }

    /**
     * next() calls this with 1 after each successful single-character read.
     */
    public abstract void advance(int paramInt) throws IOException;

    public abstract void skip(long paramLong) throws IOException;

    public abstract long getLength() throws IOException;

    public abstract String getEncodingName();

    /**
     * Returns a fixed charset on macOS, otherwise the platform's default reader encoding.
     */
    public static Charset getDefaultCharset() {
        final boolean matchesMacOS = ServerStudioUtils.isMacOS();
        SSLogger.getLogger( ( loaderClass == null ) ? ( loaderClass = loadClass( decode( "" ) ) ) : loaderClass )
                .debug( decode( "" ) + matchesMacOS );
        // On macOS the platform default is not consulted at all.
        if ( matchesMacOS )
        {
            final Charset MACROMAN = Charset.forName( decode( "" ) );
            SSLogger.getLogger( ( loaderClass == null ) ? ( loaderClass = loadClass( decode( "" ) ) ) : loaderClass )
                    .debug( decode( "" ) + MACROMAN );
            return MACROMAN;
        }
        // An InputStreamReader built without a charset reports the platform default encoding; the
        // one-byte stream exists only so the reader can be constructed.
        final ByteArrayInputStream bais = new ByteArrayInputStream(new byte[1]);
        final InputStreamReader r = new InputStreamReader(bais);
        final String enc = r.getEncoding();
        Charset cs = null;
        // A null encoding name is passed through as a null result instead of being given to
        // Charset.forName.
        if (enc != null) {
            cs = Charset.forName(enc);
        }
        return cs;

    }

    /**
     * Returns the named charset, the default charset when the name is null,
     * or null when the named charset is not available.
     *
     * @param charsetName the name of the charset
     *
     * @return the charset or null
     *
     * @see java.nio.charset.Charset#forName(String)
     */
    public static Charset charsetFor(final String charsetName) {
        // Paired with the finally block below, so every call logs once on entry and once on exit,
        // including the early return for a null name.
        SSLogger.getLogger( ( loaderClass == null ) ? ( loaderClass = loadClass( decode( "" ) ) ) : loaderClass )
                .debug( decode( "" ) + charsetName );
        Object o = null;
        try
        {
            Charset cs = null;
            if (charsetName == null) {
                // A null name means the platform or macOS default, not a failure.
                return getDefaultCharset();
            }

            // Any exception from Charset.forName, such as an illegal or unsupported name, is
            // swallowed and leaves cs null.
            try {
                final Charset c = Charset.forName(charsetName);
                cs = c;
            } catch (final Exception ignored) {

            }
            return cs;
        }
        finally
        {
            SSLogger.getLogger( ( loaderClass == null ) ? ( loaderClass = loadClass( decode( "" ) ) ) : loaderClass )
                    .debug(decode("") + charsetName);
        }
    }

    /**
     * Opens a reader for the file, choosing the implementation by the
     * average bytes per character of the charset.
     */
    public static CharReader open(final File file, final String charsetName) throws UnsupportedEncodingException,
        FileNotFoundException {

        // An unknown name gives a null charset, so avg stays 1.0 and FileCharReader is used; the
        // raw name, not the Charset, goes to either constructor.
        final Charset cs = charsetFor(charsetName);
        float avg = 1.0F;
        if (cs != null) {
            avg = cs.newEncoder().averageBytesPerChar();
        }

        // Exact float test: ISO-8859-1 averages 1.0 and stays file-backed, while UTF-8 (1.1) or
        // UTF-16 (2.0) goes to MemoryBackedReader.
        if (avg == 1.0F) {
            return new FileCharReader(file, charsetName);
        }
        return new MemoryBackedReader(file, charsetName);
    }

    /**
     * Reads a single character and advances past it; returns -1 if none is available.
     */
    public int next() throws IOException {
        // Reads one character and then moves past it with advance(1), so next walks forward while
        // read alone leaves the position to advance.
        final int c = read();
        if (c != -1) {
            advance(1);
        }
        return c;
    }

    /**
     * Finds and loads the class.
     */
    static Class loadClass(final String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        // A missing class surfaces as an unchecked NoClassDefFoundError carrying the original
        // message.
        try {
            return Class.forName(className);

        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * XORs each character of a copy of the input with one of five keys chosen by index mod 5;
     * applying it twice gives the input back.
     */
    private static String decode(final String s) {
        final char[] array = s.toCharArray();
        final int length = array.length;
        if (length == 0) return new String(array);
        int i = (length > 1) ? 1 : 0;
        int n = 0;
        while (true) {
            if (i != 0) {
                if (n >= length) {
                    return new String(array);
                }
                i = 0;
            }
            else {
                char[] array2 = array;
                int n2 = n;
                while (true) {
                    final char c = array2[n2];
                    int n4 = 0;
                    switch (n % 5) {
                        case 0: {
                            n4 = 106;
                            break;
                        }
                        case 1: {
                            n4 = 36;
                            break;
                        }
                        case 2: {
                            n4 = 48;
                            break;
                        }
                        case 3: {
                            n4 = 75;
                            break;
                        }
                        default: {
                            n4 = 52;
                            break;
                        }
                    }
                    array2[n2] = (char)(c ^ n4);
                    ++n;
                    // Always true here, since empty input returned earlier, so each character is
                    // transformed once and control returns to the outer loop.
                    if (length != 0) {
                        i = 1;
                        break;
                    }
                    array2 = array;
                    n2 = length;
                }
            }
        }
    }
}
