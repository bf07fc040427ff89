package com.alvino.shell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

public final class TextFilter {

    private byte[][] patterns;
    private int[] matchIndex;
    private ByteArrayOutputStream escapeBuffer = new ByteArrayOutputStream( 0 );
    private int consumed;
    private boolean stripCodes;
    private boolean eatLineFeed;
    private boolean inEscape; // a partial escape sequence is pending
    private ByteArrayOutputStream scratch = new ByteArrayOutputStream( 0 );
    private String[] names;
    private ByteArrayOutputStream[] captures;

    public void setPatterns( String[] newPatterns ) {
        int found = 0;
        patterns = new byte[ newPatterns.length ] [];

        while ( found < patterns.length ) {
            patterns[ found ] = newPatterns[ found ].getBytes();
            found++;
        }
        matchIndex = new int[ patterns.length ];
    }

    public void setPatternPair( String[] norm, String[] vid ) {
        int nLen = ( norm == null ) ? 0 : norm.length;
        int vLen = ( vid == null ) ? 0 : vid.length;

        int found = 0;
        patterns = new byte[ nLen + vLen ] [];
        while ( found < nLen ) {
            patterns[ found ] = norm[ found ].getBytes();
            found++;
        }
        found = 0;
        while ( found < vLen ) {
            patterns[ nLen + found ] = vid[ found ].getBytes();
            found++;
        }
        matchIndex = new int[ patterns.length ];
    }

    public void setPattern( String newPattern ) {
        setPatterns( new String[] { newPattern } );
    }

    public void setMarkers( String[] markers ) {
        int found = 0;

        names = markers;

        patterns = new byte[ markers.length * 2 ][];
        while ( found < markers.length ) {
            int patSize = markers[ found ].indexOf( '*' );
            String initial = ( patSize > 0 ) ? markers[ found ].substring( 0, patSize )
                : markers[ found ].substring( 0, Math.min( markers[ found ].length(), 8 ) );
            String terminal;
            patSize = markers[ found ].lastIndexOf( '*' );
            if ( patSize > 0 ) {
                terminal = markers[ found ].substring( patSize + 1 );
            } else {
                int termSize = 3;
                terminal = markers[ found ].substring( 0, markers[ found ].length() - termSize );
            }
            patterns[ found * 2 ] = initial.getBytes();
            patterns[ found * 2 + 1 ] = terminal.getBytes();
            found++;
        }
        matchIndex = new int[ patterns.length ];
        captures = new ByteArrayOutputStream[ markers.length ];
    }

    public void setMarkerPair( String[] norm, String[] vid ) {
        int nLen = ( norm == null ) ? 0 : norm.length;
        int vLen = ( vid == null ) ? 0 : vid.length;
        String[] newMarks = new String[ nLen + vLen ];

        if ( nLen > 0 ) {
            System.arraycopy( norm, 0, newMarks, 0, nLen );
        }
        if ( vLen > 0 ) {
            System.arraycopy( vid, 0, newMarks, nLen, vLen );
        }

        setMarkers( newMarks );
    }

    public void setMarker( String mark ) {
        setMarkers( new String[] { mark } );
    }

    public void reset() {
        if ( matchIndex != null ) {
            int found = 0;

            while ( found < matchIndex.length ) {
                matchIndex[ found++ ] = 0;
            }
        }
        inEscape = false;
        escapeBuffer.reset();
        scratch.reset();
    }

    private static boolean isAlpha( byte b ) {
        boolean found = false;

        if ( ( b >= 'A' && b <= 'Z' ) || ( b >= 'a' && b <= 'z' ) ) {
            found = true;
        }
        return found;
    }

    public int filter( PushbackInputStream stream, byte[] src, int len, StringBuffer newData ) {
        int pos = 0;

        while ( pos < len ) {
            int found = 0;

            if ( newData != null && src[ pos ] != '\u001b' && !inEscape ) {
                // append unconsumed data
                newData.append( ( char ) src[ pos ] );
            }

            if ( stripCodes && ( ( src[ pos ] == '\u001b' ) || inEscape ) ) {
                int escSize = pos + 1;
                while ( escSize < len && !isAlpha( src[ escSize ] ) ) {
                    escSize++;
                }

                if ( escSize < len ) { // skip escape code

                    escSize++;
                    if ( inEscape && escapeBuffer.size() > 0 ) {
                        if ( newData != null ) {
                            newData.append( escapeBuffer.toString() );
                        }
                        escapeBuffer.reset();
                    }
                    inEscape = false;
                    if ( newData != null ) {
                        int z = pos;
                        while ( z < escSize ) {
                            newData.append( ( char ) src[ z++ ] );
                        }
                    }
                    pos = escSize;
                    continue;
                }

                inEscape = true; // partial escape sequence - save for later processing
                int z = pos;

                while ( z < escSize ) {
                    escapeBuffer.write( src[ z++ ] & 0xFF );
                }

                consumed = 0;
                return -1;
            }

            if ( ( stripCodes && src[ pos ] == '\r' ) || ( eatLineFeed && src[ pos ] == '\n' ) ) {
                pos++;
                continue;
            }

            // maintains pattern markers
            while ( found < patterns.length ) {
                if ( patterns[ found ][ matchIndex[ found ] ] == src[ pos ] ) {
                    matchIndex[ found ]++;
                    if ( matchIndex[ found ] >= patterns[ found ].length ) { // pattern matched-- look for the tail of another pattern
                        matchIndex[ found ] = 0;
                        int nextPat = found;
                        // a partly matched pattern whose remainder follows in the buffer takes over
                        int z = 0;
                        while ( z < patterns.length ) {
                            if ( z != found ) {
                                if ( matchIndex[ z ] >= 0 && matchIndex[ z ] + 1 >= patterns[ found ].length ) {
                                    if ( regionMatches( src, ( z > found ) ? pos : pos + 1, patterns[ z ], matchIndex[ z ], patterns[ z ].length - matchIndex[ z ] ) ) {
                                        pos += ( patterns[ z ].length - matchIndex[ z ] );
                                        matchIndex[ z ] = 0;
                                        nextPat = z;
                                        z = patterns.length;
                                    }
                                }
                            }
                            z++;
                        }

                        // push back the data after the match
                        if ( pos + 1 < len ) {
                            if ( stream != null ) {
                                try {
                                    stream.unread( src, pos + 1, len - pos - 1 );
                                } catch ( IOException e ) {
                                }
                            }
                        }
                        consumed = pos + 1;
                        if ( consumed >= len ) {
                            consumed = 0;
                        }

                        // wind back pattern/stop marker index trackers
                        z = 0;
                        while ( z < patterns.length ) {
                            matchIndex[ z++ ] = 0;
                        }
                        return nextPat;
                    }
                } else if ( patterns[ found ][ 0 ] == src[ pos ] ) {
                    matchIndex[ found ] = 1;
                } else {
                    matchIndex[ found ] = 0;
                }
                found++;
            }
            pos++;
        }
        consumed = 0;
        return -1;
    }

    public int filterMarked( PushbackInputStream stream, byte[] src, int len, StringBuffer newData ) {
        int pos = 0;

        while ( pos < len ) {
            int found = 0;

            if ( src[ pos ] != '\u001b' && !inEscape ) {
                // append unconsumed data
                appendChar( newData, ( char ) src[ pos ] );
            }
            if ( stripCodes && ( ( src[ pos ] == '\u001b' ) || inEscape ) ) {
                int escSize = pos + 1;
                while ( escSize < len && !isAlpha( src[ escSize ] ) ) {
                    escSize++;
                }

                if ( escSize < len ) { // skip escape code

                    escSize++;
                    if ( inEscape && escapeBuffer.size() > 0 ) {
                        if ( newData != null ) {
                            newData.append( escapeBuffer.toString() );
                        }
                        escapeBuffer.reset();
                    }
                    inEscape = false;
                    if ( newData != null ) {
                        int z = pos;
                        while ( z < escSize ) {
                            newData.append( ( char ) src[ z++ ] );
                        }
                    }
                    pos = escSize;
                    continue;
                }

                inEscape = true; // partial escape sequence - save for later processing
                int z = pos;

                while ( z < escSize ) {
                    escapeBuffer.write( src[ z++ ] & 0xFF );
                }
                consumed = 0;
                return -1;
            }

            if ( ( stripCodes && src[ pos ] == '\r' ) || ( eatLineFeed && src[ pos ] == '\n' ) ) {
                pos++;
                continue;
            }

            // maintains pattern markers
            while ( found < patterns.length ) {
                if ( patterns[ found ][ matchIndex[ found ] ] == src[ pos ] ) {
                    matchIndex[ found ]++;
                    if ( matchIndex[ found ] >= patterns[ found ].length ) { // pattern matched

                        matchIndex[ found ] = 0;
                        int groupID = found / 2;

                        if ( names == null ) {
                            names = new String[ patterns[ found ].length ];
                        }

                        // start marker?
                        if ( ( found % 2 ) == 0 ) {
                            if ( captures == null ) {
                                captures = new ByteArrayOutputStream[ patterns.length ];
                            }
                            if ( captures[ groupID ] == null ) {
                                captures[ groupID ] = new ByteArrayOutputStream();
                            } else {
                                captures[ groupID ].reset();
                            }
                            try {
                                // we're inside pattern-- start capture
                                captures[ groupID ].write( patterns[ found ] );
                            } catch ( IOException e ) {
                                e.printStackTrace();
                            }
                            // the capture runs on to its stop marker
                            found++;
                            continue;
                        } else if ( ( captures[ groupID ] == null )
                                    || !matchesWildcard( names[ groupID ], captures[ groupID ].toString() )
                        ) {
                            // stop-pattern without a matching capture; keep
                            // looking...
                            found++;
                            continue;
                        }

                        // reset capture (if one exists)
                        captures[ groupID ] = null;

                        // push back the data after the match
                        if ( pos + 1 < len ) {
                            if ( stream != null ) {
                                try {
                                    stream.unread( src, pos + 1, len - pos - 1 );
                                } catch ( IOException e ) {
                                }
                            }
                        }
                        consumed = pos + 1;
                        if ( consumed >= len ) {
                            consumed = 0;
                        }
                        return groupID;
                    }
                } else {
                    matchIndex[ found ] = 0;
                }
                found++;
            }
            pos++;
        }

        consumed = 0;
        return -1;
    }

    public int filterInto( byte[] src, int len, StringBuffer newData ) {
        return filter( null, src, len, newData );
    }

    public int filterBytes( byte[] src, int len ) {
        return filter( null, src, len, null );
    }

    public int getConsumed() {
        return consumed;
    }


    public void setStripCodes( boolean newStrip ) {
        stripCodes = newStrip;
    }

    public void setEatLineFeed( boolean newEat ) {
        eatLineFeed = newEat;
    }

    private void appendChar( StringBuffer newData, char ch ) {
        if ( captures == null ) {
            return;
        }
        if ( newData != null ) {
            newData.append( ch );
        }
        for ( int z = 0; z < captures.length; z++ ) {
            if ( captures[ z ] != null ) {
                captures[ z ].write( ch );
            }
        }
    }

    private boolean regionMatches( byte[] buf, int pos, byte[] matcher, int matchNdx, int size ) {
        no_break_workaround:
        {
            int s = buf.length;
            int m = matcher.length;
            int idx = 0;

            while ( idx < size ) {
                if ( pos + idx >= s || matchNdx + idx >= m ) {
                    break no_break_workaround;
                }
                if ( buf[ pos + idx ] != matcher[ matchNdx + idx ] ) {
                    break no_break_workaround;
                }
                idx++;
            }
            return true;
        }
        return false;
    }

    /**
     * performs a case insensitive compare of a wildcard filter to a target.
     * "*" matches any run of characters and "?" matches exactly one character.
     *
     * @param wildcard string containing wildcards
     * @param test     string under test
     * @return <code>true</code> if <code>test</code> matches <code>wildcard</code>
     */
    public final static boolean matchesWildcard( String wildcard, String test ) {
        int m = 0;
        int n = 0;
        int M = ( wildcard == null ) ? 0 : wildcard.length();
        int N = ( test == null ) ? 0 : test.length();

        int mPat;
        int nPat;

        while ( m < M ) {
            mPat = Character.toLowerCase( wildcard.charAt( m++ ) );

            switch ( mPat ) {

                case '?':
                    if ( n < N ) {
                        n++;
                        break;
                    } else {
                        return false;
                    }

                case '*':

                    if ( m == M ) { // matches remainder of string
                        return true;
                    }
                    nPat = wildcard.charAt( m++ );

                    while ( nPat == '?'
                            || nPat == '*' ) {

                        if ( nPat == '?' ) {
                            if ( n >= N ) {
                                return false;
                            }
                            n++;
                        }

                        if ( m == M ) { // matches remainder of string
                            return true;
                        }
                        nPat = wildcard.charAt( m++ );
                    }

                    nPat = Character.toLowerCase( ( char ) nPat );

                    for ( --m; n < N; n++ ) {

                        mPat = Character.toLowerCase( test.charAt( n ) );

                        if ( mPat == nPat ) {
                            if ( matchesWildcard( wildcard.substring( m ), test.substring( n ) ) ) {
                                return true;
                            }
                        }
                    }

                    return false;

                default:
                    if ( n >= N || mPat != Character.toLowerCase( test.charAt( n++ ) ) ) {
                        return false;
                    }
                    break;
            }
        }

        return ( n >= N ) ? true : false;
    }

    // the escape table is stored masked with a repeating five-value key
    private static String[] escapeTokens = {
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" )
    };

    private static String decode( String masked ) {
        char[] chars = masked.toCharArray();
        for ( int x = 0; x < chars.length; x++ ) {
            int key;
            switch ( x % 5 ) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[ x ] = ( char ) ( chars[ x ] ^ key );
        }
        return new String( chars ).intern();
    }

    public static String escape( StringBuffer buf ) {
        return escapeString( buf.toString() );
    }

    public static String escapeBytes( byte[] array, int size ) {
        return escapeString( new String( array, 0, size ) );
    }

    public static String escapeRange( byte[] array, int offset, int size ) {
        return escapeString( new String( array, offset, size ) );
    }

    public static String escapeString( String arg ) {
        String converted = ( arg == null ) ? "" : arg;

        StringBuffer converter = new StringBuffer();

        int s = converted.length();
        for ( int x = 0; x < s; x++ ) {
            char ch = converted.charAt( x );

            if ( ch
                 == '\u001b' ) {
                converter.append( escapeTokens[ 4 ] );
            } else if ( ch == '\n' ) {
                converter.append( escapeTokens[ 2 ] );
            } else if ( ch == '\r' ) {
                converter.append( escapeTokens[ 3 ] );
            } else if ( ch == '\t' ) {
                converter.append( escapeTokens[ 7 ] );
            } else if ( ch == '\f' ) {
                converter.append( escapeTokens[ 0 ] );
            } else if ( ch == '\u0000' ) {
                converter.append( escapeTokens[ 6 ] );
            } else if ( ch == '\\' ) {
                converter.append( escapeTokens[ 5 ] );
            } else if ( ch < ' ' || ch >= '\u007f' ) { // non-printable: backslash and two hex digits
                char x1 = ch;
                converter.append( '\\' );
                converter.append( escapeTokens[ 1 ].charAt( ( x1 >> 4 ) & 0xf ) );
                converter.append( escapeTokens[ 1 ].charAt( x1 & 0xf ) );
            } else {
                converter.append( ch );
            }

        }

        return converter.toString();
    }
}
