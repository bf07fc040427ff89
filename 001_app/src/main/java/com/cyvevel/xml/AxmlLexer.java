/*
 * Turns a character stream into numbered tokens for an XML-like parser, using a small state
 * machine whose mode lives in the state field. Each yylex call runs nextToken, which loops on a
 * one-character peek from m_feed and dispatches on the current mode. Characters that are not
 * returned at once gather in buffer until a delimiter ends the token. The helpers readName,
 * readWord, readQuotedValue and matches read ahead and push characters back with unread when they
 * fail. Callers invoke yylex repeatedly, then read getTokenText and yylloc for the token just
 * returned.
 */
package com.cyvevel.xml;

import java.io.IOException;
import java.io.Reader;

class AxmlLexer implements AxmlToken
{
    /**
     * Scanner modes stored in state; the field defaults to 0, so a new lexer begins in INITIAL.
     */
    private interface State {
        public static final int INITIAL = 0;
        public static final int COMMENT = 1;
        public static final int LT = 2;
        public static final int TAG = 3;
        public static final int SLASH = 4;
        public static final int META = 5;
        public static final int CDATA = 6;
        public static final int BANG = 7;
    }

     protected Reader m_source;

     /**
      * Wraps m_source and supplies the peek, unread and getPosition calls that every look-ahead
      * helper relies on.
      */
     protected AxmlReader m_feed;

    private int state;
    private int column;
    private int line;
    /**
     * Nesting count used only in COMMENT mode; it is set to 1 on entry, and the mode returns to
     * INITIAL when it drops back to 0.
     */
    private int depth;
    /**
     * Characters of the token being built, filled one at a time by readChar and cleared when a
     * token is returned.
     */
    private StringBuffer buffer;
    /**
     * Scratch space for matches, so a pattern longer than 256 characters cannot be compared in one
     * read.
     */
    private char[] readBuffer;
    /**
     * Raw characters consumed by the last readName, readWord or readQuotedValue call, quotes and
     * backslashes included; BANG mode copies it into buffer.
     */
    private StringBuffer rawBuffer;
    private StringBuffer valueBuffer;

    private String tokenText;

    private AxmlSpan location;
    // set once a character has been consumed in the current scan step
    private boolean pendingCr;

    public AxmlLexer( Reader reader )
    {
        m_source = reader;
        m_feed = new AxmlReader( m_source );
        buffer = new StringBuffer();
        rawBuffer = new StringBuffer();
        valueBuffer = new StringBuffer();
        column = 1;
        line = 1;
        readBuffer = new char[256];
        location = new AxmlSpan();
        pendingCr = false;
    }

    /**
     * Reads as many characters as the pattern has and compares them in order; on a mismatch or a
     * short read it pushes back every character read and returns false. On success the characters
     * stay consumed but are not added to buffer, so each caller advances column itself. A read
     * that yields no characters at all returns true.
     */
    private boolean matches(String text) throws java.io.IOException {
        int len = text.length();

        try {
            int read = m_feed.read( readBuffer, 0, len );

            for( int i = 0; i < read && i < len; i++ ) {
                if( readBuffer[i] != text.charAt( i ) ) {
                    m_feed.unread( readBuffer, 0, read );
                    return false;
                }
            }

            if( read < len && read > 0 ) {
                m_feed.unread( readBuffer, 0, read );
                return false;
            }

            return true;
        }
        catch( IOException ex ) {
            return false;
        }
    }

    /**
     * Reads the longest run that starts with a letter, '_', '.', ':' or '-' and continues with
     * those or digits; the first character outside the set is pushed back. For example "a1 b"
     * gives "a1" and leaves the space unread, while "1a" gives null because a digit cannot start a
     * name.
     */
    private String readName() throws java.io.IOException {
        int read;
        rawBuffer.setLength( 0 );

        int i = 0;

        boolean done = false;

        try {
            while( !done ) {
                if( (read = m_feed.read()) == -1 ) {
                    done = true;
                }

                if( !done ) {
                    rawBuffer.append( (char) read );

                    if( (i == 0) ) {
                        if( !(Character.isLetter( (char)read ) ||
                              read == '_' || read == '.' || read == ':' ||
                              read == '-') ) {
                            m_feed.unread( (char)read );
                            rawBuffer.setLength( rawBuffer.length() - 1 );
                            done = true;
                        }
                    }
                    else
                    if( i > 0 ) {
                        if( !(Character.isLetterOrDigit( (char)read ) ||
                              read == '_' || read == '.' || read == ':' ||
                              read == '-') ) {
                            m_feed.unread( (char)read );
                            rawBuffer.setLength( rawBuffer.length() - 1 );
                            done = true;
                        }
                    }
                }
                i++;
            } // while

            if( rawBuffer.length() > 0 ) {
                return rawBuffer.toString();
            }
            else {
                return null;
            }
        }
        catch( IOException ex ) {
            return null;
        }
    }

    /**
     * Same as readName except that digits are also accepted as the first character, so "1a" gives
     * "1a"; it returns null when the next character is outside the set.
     */
    private String readWord() throws java.io.IOException {
        int read;
        rawBuffer.setLength( 0 );

        int i = 0;

        boolean done = false;

        try {
            while( !done ) {
                if( (read = m_feed.read()) == -1 ) {
                    done = true;
                }

                if( !done ) {
                    rawBuffer.append( (char) read );

                    if( !(Character.isLetterOrDigit( (char)read ) ||
                        read == '_' || read == '.' || read == ':' ||
                        read == '-') ) {
                        m_feed.unread( (char)read );
                        rawBuffer.setLength( rawBuffer.length() - 1 );
                        done = true;
                    }
                }
                i++;
            }

            if( rawBuffer.length() > 0 ) {
                return rawBuffer.toString();
            }
            else {
                return null;
            }
        }
        catch( IOException ex ) {
            return null;
        }
    }

    /**
     * Expects a single or double quote as the next character and returns the text up to the
     * matching unescaped quote, with backslash escapes resolved. For example 'a\tb' yields a, a
     * tab, then b, while rawBuffer keeps all six source characters. If input ends first, the whole
     * raw text, opening quote included, is pushed back and null is returned.
     */
    private String readQuotedValue() throws java.io.IOException {
        int read;
        boolean termQuote = false;
        boolean done = false;
        boolean escape = false;

        rawBuffer.setLength( 0 );
        valueBuffer.setLength( 0 );

        try {
          int quote;

          if( (quote = m_feed.peek()) == '"' || (quote ==  '\'') ) {
              rawBuffer.append( (char) quote );
              m_feed.read(); // consume quote
          } else {
              return null;
          }

          while( !done ) {
              if( (read = m_feed.read()) == -1 ) {
                  done = true;
              }

              if( !done ) {
                  rawBuffer.append( (char) read );

                  // An escaped quote of the same kind takes the escape branch, so \" inside double
                  // quotes becomes a literal quote and does not end the value.
                  if( !escape && read == quote ) {
                      done = true;
                      termQuote = true;
                  }
                  else
                  if( !escape && (read == '\\') ) {
                      escape = true;
                  }
                  else
                  if( escape ) {
                      escape = false;
                      switch( read ) {
                      case 'n': valueBuffer.append( '\n' ); break;
                      case 'r': valueBuffer.append( '\r' ); break;
                      case 't': valueBuffer.append( '\t' ); break;
                      default:
                          valueBuffer.append( (char) read );
                          break;
                      }
                  }
                  else {
                      valueBuffer.append( (char) read );
                  }
              }
          }

          if( termQuote ) {
              return valueBuffer.toString();
          }
          else {
              m_feed.unread( rawBuffer.toString() );
              return null;
          }

        }
        catch( IOException ex ) {
            return null;
        }
    }

    private void advanceColumn( int howMany ) {
        column += howMany;
    }

    /**
     * Consumes one character into buffer and updates the position: a newline increments line and
     * resets column to 1, and any other character increments column.
     */
    private void readChar() throws java.io.IOException {
        int nextChar;

        // The flag is cleared only at the top of each nextToken iteration, so a second call within
        // the same iteration consumes nothing.
        if( pendingCr ) {
            return;
        }

        nextChar = m_feed.read();

        if( nextChar == '\r' ) {
            column++;
            buffer.append( '\r' );
            pendingCr = true;
        } else if( nextChar == '\n' ) {
            line++;
            column = 1;
            buffer.append( '\n' );
            pendingCr = true;
        } else {
            column++;
            buffer.append( (char) nextChar );
            pendingCr = true;
        }
    }

    /**
     * Used to remove the '<' that readChar already appended before the preceding text is returned
     * as a token.
     */
    private void removeLastChar() {
        if( buffer.length() > 0 ) {
            buffer.setLength( buffer.length() - 1 );
        }
    }

    public String getTokenText() {
        return tokenText;
    }

    public AxmlSpan yylloc() {
        return location;
    }

    /**
     * Position values are taken after scanning, so they describe where the lexer stopped. For
     * example, with column 10 and token text "abc", firstColumn is 10 and lastColumn is 13; both
     * line fields get the same current line.
     */
    public int yylex() throws java.io.IOException {

        int token;
        token = nextToken();

        location.firstLine     = line;
        location.lastLine      = line;
        location.firstColumn   = column;
        location.lastColumn    = column + (tokenText != null ? tokenText.length() : 0);
        return token;
    }

    /**
     * Codes 0 through 7 each return a fixed stored string; any other value falls back to its
     * decimal form, so 306 yields "306".
     */
    private String describeToken( int token ) {
        switch( token ) {
        case 0:
            return decodeString( "" );
        case 1:
            return decodeString( "" );
        case 2:
            return decodeString( "" );
        case 3:
            return decodeString( "" );
        case 4:
            return decodeString( "" );
        case 5:
            return decodeString( "" );
        case 6:
                return decodeString( "" );
        case 7:
                return decodeString( "" );
        default:
            return String.valueOf( token );
        }
    }

    /**
     * Runs the state machine until a token is complete. At end of input it returns -1 in any mode,
     * and whatever sits in buffer at that point is not returned.
     */
    private int nextToken() throws java.io.IOException {
        boolean valid;
        buffer.setLength( 0 );
        tokenText = null;

        for( ;; ) {
            int peek = m_feed.peek();

            if( peek == -1 ) {
                return -1;
            }
            else {
                pendingCr = false;

                switch( state ) {
                  case State.INITIAL:
                      // The '<' is read into buffer before the look-ahead matches, so each branch
                      // below either strips it with removeLastChar or clears the buffer.
                      if( peek == '<' ) {
                          readChar();

                          valid = matches( "" );

                          if( valid ) {
                              advanceColumn( 2 );
                              state = State.META;
                          }
                          else {
                              valid = matches( decodeString("") );

                              if( valid ) {
                                  advanceColumn( 4 );
                                  state = State.COMMENT;
                                  depth = 1;

                                  // Text collected before the '<' is returned first as code 304,
                                  // with the trailing '<' stripped; for "hi<" the token text is
                                  // "hi".
                                  if( buffer.length() > 0 ) {
                                    removeLastChar();
                                    tokenText = buffer.toString();
                                    buffer.setLength( 0 );
                                    return 304;
                                  }
                              }
                              else {
                                  valid = matches( decodeString("") );

                                  if( valid ) {
                                      advanceColumn( 9 );
                                      state = State.CDATA;
                                      buffer.setLength( 0 );
                                  }
                                  else {
                                      valid = matches( "" );

                                      if( valid ) {
                                          advanceColumn( 2 );

                                          buffer.setLength( 0 );
                                          buffer.append( "" );
                                          state = State.BANG;
                                          continue;
                                      }
                                      else {
                                          advanceColumn( 1 );
                                          state = State.LT;

                                          if( buffer.length() > 0 ) {
                                              removeLastChar();
                                              tokenText = buffer.toString();
                                              buffer.setLength( 0 );
                                              return 304;
                                          }
                                      }
                                  }

                              }
                          }
                          // Clears the '<' so it does not carry into the text of the next mode.
                          buffer.setLength( 0 );
                      }
                      else {
                          // Plain character data: it accumulates in buffer until a '<' is seen.
                          readChar();
                      }
                      break;
                  case State.META:
                      // Gathers the body in buffer until the closing match, then returns 311 with
                      // that body.
                      valid = matches( decodeString("") );

                      if( valid ) {
                          advanceColumn( 2 );
                          state = State.INITIAL;
                          tokenText = buffer.toString();
                          return 311;
                      }
                      else {
                          readChar();
                      }
                      break;
                  case State.COMMENT:
                      valid = matches( decodeString("") );

                      if( valid ) {
                          advanceColumn( 4 );

                          // Nested openers increment depth, so the mode ends only when the
                          // outermost closer is matched.
                          if( --depth == 0 ) {
                              state = State.INITIAL;
                          }
                      }
                      else {
                          valid = matches( decodeString("") );

                          if( valid ) {
                              advanceColumn( 5 );
                              depth++;
                          }
                      }
                      // Runs after a match as well, so one more character is consumed in the same
                      // iteration.
                      readChar();
                      break;
                  case State.LT:
                      if( peek == '!' ) {
                          valid = matches( decodeString("") );
                          if( valid ) {
                              advanceColumn( 9 );
                              state = State.CDATA;
                              buffer.setLength( 0 );
                              continue;
                          }
                      }

                      // The '/' is consumed here; readWord then reads the name that follows.
                      if( peek == '/' ) {
                          m_feed.read();
                      }
                      else {
                          String name;
                          if( (name = readName()) != null ) {
                              state = State.TAG;
                              tokenText = name;
                              return 306;
                          }
                          else {
                              state = State.INITIAL;
                              // buffer was cleared on '<', so the token text is just the rejected
                              // character; for "<1" it is "1". readChar then consumes that
                              // character and the buffer is cleared again.
                              tokenText = "" + buffer + (char)peek;
                              readChar();
                              buffer.setLength( 0 );
                              return 350;
                          }
                      }

                      String word;

                      if( (word = readWord()) == null ) {
                          readChar();
                      }
                      else {
                          // A word followed by the closing match returns 309; otherwise the word
                          // is pushed back and a single character is consumed instead.
                          if( matches( "" ) ) {
                              advanceColumn( word.length() + 1 );
                              state = State.INITIAL;
                              tokenText = word;
                              return 309;
                          }
                          else {
                              m_feed.unread( word );
                              readChar();
                          }
                      }

                      break;
                  case State.CDATA:
                      // Contents are returned with code 304, the same code used for plain text.
                      if( matches( decodeString("") ) ) {
                          advanceColumn( 3 );
                          tokenText = buffer.toString();
                          state = State.INITIAL;
                          return 304;
                      }
                      else {
                          readChar();
                      }
                      break;
                  case State.BANG:
                      int lastPosition = m_feed.getPosition();

                      String data;
                      // A quoted value is copied raw, quotes included, so a '>' inside quotes does
                      // not end the section.
                      if( (data = readQuotedValue()) != null ) {
                          buffer.append( rawBuffer.toString() );
                          advanceColumn( m_feed.getPosition() - lastPosition );
                      }
                      else {
                          // Uses the peek taken at the top of the loop; readQuotedValue leaves the
                          // input unchanged when the next character is not a quote.
                          if( peek == '>' ) {
                              state = State.INITIAL;
                              tokenText = buffer.toString();
                              buffer.setLength( 0 );
                              readChar();
                              return 311;
                          }
                          else {
                              readChar();
                          }
                      }
                      break;
                  case State.TAG:
                      lastPosition = m_feed.getPosition();

                      // Returns the character code of '=' itself, 61, with empty token text.
                      if( peek == '=' ) {
                          advanceColumn( 1 );
                          readChar();
                          tokenText = "";
                          return '=';
                      }
                      else {
                          // A quoted attribute value is returned as 302 with escapes resolved;
                          // column moves by the number of characters the reader reports as
                          // consumed.
                          if( (data = readQuotedValue()) != null ) {
                              advanceColumn( m_feed.getPosition() - lastPosition );
                              tokenText = data;
                              return 302;
                          }
                          else {
                              if( matches( decodeString("") ) ) {
                                  advanceColumn( 2 );
                                  state = State.INITIAL;
                                  tokenText = buffer.toString();
                                  return 308;
                              }
                              else {
                                  if( peek != '>' ) {
                                      // A bare word is returned as 310. Other characters, such as
                                      // whitespace, are consumed into buffer one per iteration,
                                      // and that buffer text is what 308 and 307 later return.
                                      if( (data = readWord()) != null ) {
                                          advanceColumn( m_feed.getPosition() - lastPosition );
                                          tokenText = data;
                                          buffer.setLength( 0 );
                                          return 310;
                                      }
                                      else {
                                          readChar();
                                      }
                                  }
                                  else {
                                      advanceColumn( 1 );
                                      state = State.INITIAL;
                                      tokenText = buffer.toString();
                                      buffer.setLength( 0 );
                                      readChar();
                                      return 307;
                                  }
                              }
                          }
                      }
                      break;
                  default:
                      readChar();
                      break;
                }
            }
        }
    }

    /**
     * XORs each character with a key picked by its index modulo 5, cycling through 95, 68, 16, 120
     * and 83. For example, index 7 uses 7 % 5 = 2, so key 16. Since XOR undoes itself, applying
     * the method twice returns the input.
     */
    private static String decodeString( String text ) {

		char[] characters = text.toCharArray();
		int length = characters.length;
		int i = 0;

		while (i < length) {
			int key;
			switch( i % 5 ) {
			case 0: key = 95; break;
			case 1: key = 68; break;
			case 2: key = 16; break;
			case 3: key = 120; break;
			default: key = 83; break;
			}
			characters[i] = (char) (characters[i] ^ key);
			i++;
		}

		return new String( characters );
	}

}
