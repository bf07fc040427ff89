/*
 * Re-flows SQL text by inserting line breaks and indentation between the tokens reported by
 * SPLMiniLexer, without changing any existing character. Each static entry point builds a fresh
 * formatter, runs one pass, and returns the unchanged input if anything throws. A pass lexes the
 * whole text while tracking parenthesis, bracket and SELECT nesting. It queues each insertion as a
 * Token whose code is 0 and whose offset marks where the text goes, and splices the queue into a
 * copy of the input only at the end. Indent strings come from indent, which builds them from
 * decodeString output.
 */
package com.alvino.ifxstudio.miniparse;

import java.util.Stack;
import java.util.Vector;

public class SQLFormatter {

   /**
    * Column past which a comma in a select list, or in a parenthesised list before any SELECT,
    * triggers a wrap. It is compared after the comma's own length is added, so a line can run
    * slightly past it.
    */
   static int               MAX_LINE_LENGTH = 60;
   /**
    * Each instance owns its lexer, and every static entry point builds a new instance, so lexer
    * position is never shared between calls.
    */
   SPLMiniLexer             lexer           = new SPLMiniLexer();

   /**
    * Any exception during folding is printed and the original text is returned, so the caller
    * still gets a string.
    */
   public static String foldView(String sqltext) {
      try {
         SQLFormatter sqlf = new SQLFormatter();
         return sqlf.foldViewText(sqltext);
      } catch (Exception e) {
         e.printStackTrace();
         return sqltext;
      }
   }

   /**
    * Same fallback as foldView, but runs foldTriggerText.
    */
   public static String foldTrigger(String sqltext) {
      try {
         SQLFormatter sqlf = new SQLFormatter();
         return sqlf.foldTriggerText(sqltext);
      } catch (Exception e) {
         e.printStackTrace();
         return sqltext;
      }
   }
   
   /**
    * This method strips everything in front of the first token from the statement
    * 
    * @param sqltext
    * @return the text starting at its first token, or the unchanged text
    */

   public static String stripComments(String sqltext) {
      // Null and empty input skip lexing and come back as given.
      if ((sqltext != null) && (sqltext.length() != 0)) {
         try {
            SQLFormatter sqlf = new SQLFormatter();
            return sqlf.skipLeadingComment(sqltext);
         } catch (Exception e) {
            e.printStackTrace();
            return sqltext;
         }
      } else {
         return sqltext;
      }
   }
   
   /**
    * This method strips everything in front of the first token from the statement
    * 
    * @param sqltext
    * @return the text starting at its first token, or the unchanged text
    */
   
   private String skipLeadingComment(String sqltext) {
      try {
         lexer.setSourceText(sqltext);
         // A first token code of 0 means the lexer found no token, and the input is kept.
         if (lexer.getNextToken() == 0)
            return sqltext;
         // yyoffset is the start of the first token, so the substring drops whatever the lexer
         // passed over before it.
         return sqltext.substring(lexer.yyoffset());
      } catch (Exception e) {
         e.printStackTrace();
         return sqltext;
      }
   }

   /**
    * Private, so instances are made only by the static entry points, each with its own lexer.
    */
   private SQLFormatter() {
   }

   /**
    * Builds an indent of the requested width from the decoded text. It takes a prefix when the
    * width fits in SPACES_LEN, and otherwise whole copies plus a prefix; for example, 45 gives 45
    * / 20 = 2 whole copies and the first 45 % 20 = 5 characters.
    */
   private static String indent(int indent) {
      int SPACES_LEN = 20;

      if (indent <= SPACES_LEN)
         return decodeString("").substring(0, indent);

      StringBuffer buf = new StringBuffer(indent);
      int i = 0;
      int fullsize = indent / SPACES_LEN;
      while (i < fullsize) {
         buf.append(decodeString(""));
         i++;
      }
      buf.append(decodeString("").substring(0, indent
         % SPACES_LEN));
      return buf.toString();
   }

   /**
    * Single left-to-right pass in which each token updates the nesting counters and some tokens
    * queue a break-and-indent insertion. Insertions are applied only after lexing, so lexer
    * offsets stay valid against the untouched input.
    */
   private String foldViewText(String sqltext) {
      lexer.setSourceText(sqltext);
      int indentLevel = 0;
      int col = 0;
      int bracketLevel = 0;
      int parentLevel = 0;
      int tokLen = 0;
      // Code of the previous token. A dot before FROM, WHERE or a comma marks that word as part of
      // a qualified name rather than a clause, so no break is queued.
      int pendingToken = 0;
      Token openparen = null;
      Token firstToken = null;  // FROM of the current SELECT, cleared by WHERE
      Token lastToken = null;   // most recent SELECT
      // Queued insertions, appended in lexing order so their offsets never decrease; the reverse
      // splice at the end relies on this order.
      Vector addedText = new Vector();
      int token;
      int stokEnd = 0;
      // Paren depths at which a nested SELECT opened; a ')' closes the subquery only when its
      // depth matches the top entry.
      Stack parentStack = new Stack();

      while ((token = lexer.getNextToken()) != 0) {
         int stok = lexer.yyoffset();
         Token thisToken = new Token(token, stok, lexer
               .yytext());
         // Counts from the end of the previous token to the end of this one, so whitespace between
         // them is included. For example, a previous end of 10 and "abc" at offset 12 add 5 to
         // col.
         tokLen = thisToken.end() - stokEnd;
         col += tokLen;

         switch (token) {
            // openparen serves only as a flag that some paren is open; it is cleared once depth
            // returns to 0.
            case '(':
               openparen = thisToken;
               parentLevel++;
               break;
            // Only a nested SELECT (indentLevel above 1) can close here; the break goes before the
            // ')' and col resets to the new indent.
            case ')':
               if (indentLevel > 1) {
                  if (!parentStack.empty()) {
                     if (((Integer) parentStack.peek()).intValue() == parentLevel) {
                        indentLevel--;
                        // One level out: leaving indentLevel 2 gives 1 and puts the ')' at column
                        // 1*3+1 = 4.
                        int backTo = indentLevel * 3 + 1;
                        addedText.add(new Token(
                           0, stok, "\n"
                              + indent(backTo)));
                        col = backTo;
                        // leaving the subquery opened at this paren level
                        parentStack.pop();
                     }
                  }
               }
               // Keeps depth from going negative on an unmatched ')'.
               if (parentLevel > 0)
                  parentLevel--;
               if (parentLevel == 0)
                  openparen = null;
               break;
            // Commas inside [ ] never wrap.
            case ',':
               if (bracketLevel > 0)
                  break;
               // A comma at paren depth 1 before any SELECT has been seen. Past the limit, the
               // decoded text is inserted after the comma and col is set to 7.
               if ((openparen != null) && (parentLevel == 1)
                  && (lastToken == null)) {
                  if (col > MAX_LINE_LENGTH) {
                     addedText.add(new Token(
                        0, stok + 1,
                        decodeString("")));
                     col = 7;
                  }
                  break;
               }
               // A select-list comma of the outer query: after a SELECT, before its FROM, at paren
               // depth 0 and not after a dot. The depth test means commas in subquery lists never
               // wrap.
               if ((pendingToken != '.') && (parentLevel == 0)
                  && (lastToken != null) && (firstToken == null)) {
                  if (col > MAX_LINE_LENGTH) {
                     // Continuation lines sit 4 past the clause column; for example, indentLevel 1
                     // gives 7.
                     int newcol = 4 + (indentLevel * 3); // add extra indent
                     addedText.add(new Token(
                        0, stok + 1, "\n"
                           + indent(newcol)));
                     col = newcol;
                  }
               }
               break;
            case '[':
               bracketLevel++;
               break;
            case ']':
               if (bracketLevel > 0)
                  bracketLevel--;
               break;
            // FROM starts its own line at indentLevel*3, which is 3 for the outer query since its
            // SELECT raised the level to 1. The token is remembered so WHERE knows a FROM preceded
            // it and later commas stop wrapping.
            case Token.FROM:
               if (pendingToken != '.') {
                  if (lastToken != null) {
                     int newcol = indentLevel * 3;
                     addedText.add(new Token(0, stok, "\n"
                        + indent(newcol)));
                     col = newcol;
                     firstToken = thisToken;
                  }
               }
               break;
            // Only an AS directly after ')' gets text inserted after it, and col becomes 3.
            case Token.AS:
               if (pendingToken != ')')
                  break;
               addedText.add(new Token(0, stok + thisToken.getLength(),
                  decodeString("")));
               col = 3;
               break;
            // A SELECT right after '(' inside an outer query opens a subquery. Its paren depth is
            // pushed and a break at 1 + indentLevel*3 + 2 is queued, which is 6 for the first
            // nesting.
            case Token.SELECT:
               lastToken = thisToken;
               if (pendingToken == '(') {
                  if (indentLevel > 0) {
                     // remember the paren level that opens this subquery
                     parentStack
                        .push(new Integer(parentLevel));
                     int newcol = 1 + (indentLevel * 3);
                     if (indentLevel > 0)
                        newcol = newcol + 2;
                     addedText.add(new Token(0, stok, "\n"
                        + indent(newcol)));
                     col = newcol;
                  }
               }
               // Raised for every SELECT, nested or not, and firstToken is cleared so this
               // SELECT's list commas can wrap until its FROM.
               indentLevel++;
               firstToken = null;
               break;
            // WHERE breaks only if a FROM was seen since the last SELECT or WHERE. Clearing it
            // means a second WHERE gets no break.
            case Token.WHERE:
               if (pendingToken != '.') {
                  if (firstToken != null) {
                     int newcol = indentLevel * 3;
                     addedText.add(new Token(0, stok, "\n"
                        + indent(newcol)));
                     col = newcol;
                     firstToken = null;
                  }
               }
               break;
            default:
               break;
         }
         // Saved for the next iteration's checks against '.', '(' and ')'.
         pendingToken = token;
         stokEnd = thisToken.end();
      } // while
      StringBuffer buffer = new StringBuffer(sqltext);
      // Splicing from last to first keeps each queued offset correct, since an insertion only
      // shifts text at or after its own offset. Going forward would push later offsets off target.
      for (int i = addedText.size() - 1; i >= 0; i--) {
         Token aText = (Token) addedText.get(i);
         buffer.insert(aText.offset, aText.text);
      }
      return buffer.toString();
   }

   /**
    * Same pass and insertion rules as foldViewText, line for line, applied to trigger text.
    */
   private String foldTriggerText(String sqltext) {
      lexer.setSourceText(sqltext);
      int indentLevel = 0;
      int col = 0;
      int bracketLevel = 0;
      int parentLevel = 0;
      int tokLen = 0;
      int pendingToken = 0;
      Token openparen = null;
      Token firstToken = null;  // FROM of the current SELECT, cleared by WHERE
      Token lastToken = null;   // most recent SELECT
      Vector addedText = new Vector();
      int token;
      int stokEnd = 0;
      Stack parentStack = new Stack();
      while ((token = lexer.getNextToken()) != 0) {
         int stok = lexer.yyoffset();
         Token thisToken = new Token(token, stok, lexer
               .yytext());
         tokLen = thisToken.end() - stokEnd;
         col += tokLen;

         switch (token) {
            case '(':
               openparen = thisToken;
               parentLevel++;
               break;
            case ')':
               if (indentLevel > 1) {
                  if (!parentStack.empty()) {
                     if (((Integer) parentStack.peek()).intValue() == parentLevel) {
                        indentLevel--;
                        int backTo = indentLevel * 3 + 1;
                        addedText.add(new Token(
                           0, stok, "\n"
                              + indent(backTo)));
                        col = backTo;
                        // leaving the subquery opened at this paren level
                        parentStack.pop();
                     }
                  }
               }
               if (parentLevel > 0)
                  parentLevel--;
               if (parentLevel == 0)
                  openparen = null;
               break;
            case ',':
               if (bracketLevel > 0)
                  break;
               if ((openparen != null) && (parentLevel == 1)
                  && (lastToken == null)) {
                  if (col > MAX_LINE_LENGTH) {
                     addedText.add(new Token(
                        0, stok + 1,
                        decodeString("")));
                     col = 7;
                  }
                  break;
               }
               if ((pendingToken != '.') && (parentLevel == 0)
                  && (lastToken != null) && (firstToken == null)) {
                  if (col > MAX_LINE_LENGTH) {
                     int newcol = 4 + (indentLevel * 3); // add extra indent
                     addedText.add(new Token(
                        0, stok + 1, "\n"
                           + indent(newcol)));
                     col = newcol;
                  }
               }
               break;
            case '[':
               bracketLevel++;
               break;
            case ']':
               if (bracketLevel > 0)
                  bracketLevel--;
               break;
            case Token.FROM:
               if (pendingToken != '.') {
                  if (lastToken != null) {
                     int newcol = indentLevel * 3;
                     addedText.add(new Token(0, stok, "\n"
                        + indent(newcol)));
                     col = newcol;
                     firstToken = thisToken;
                  }
               }
               break;
            case Token.AS:
               if (pendingToken != ')')
                  break;
               addedText.add(new Token(0, stok + thisToken.getLength(),
                  decodeString("")));
               col = 3;
               break;
            case Token.SELECT:
               lastToken = thisToken;
               if (pendingToken == '(') {
                  if (indentLevel > 0) {
                     // remember the paren level that opens this subquery
                     parentStack
                        .push(new Integer(parentLevel));
                     int newcol = 1 + (indentLevel * 3);
                     if (indentLevel > 0)
                        newcol = newcol + 2;
                     addedText.add(new Token(0, stok, "\n"
                        + indent(newcol)));
                     col = newcol;
                  }
               }
               indentLevel++;
               firstToken = null;
               break;
            case Token.WHERE:
               if (pendingToken != '.') {
                  if (firstToken != null) {
                     int newcol = indentLevel * 3;
                     addedText.add(new Token(0, stok, "\n"
                        + indent(newcol)));
                     col = newcol;
                     firstToken = null;
                  }
               }
               break;
            default:
               break;
         }
         pendingToken = token;
         stokEnd = thisToken.end();
      } // while
      StringBuffer buffer = new StringBuffer(sqltext);
      for (int i = addedText.size() - 1; i >= 0; i--) {
         Token aText = (Token) addedText.get(i);
         buffer.insert(aText.offset, aText.text);
      }
      return buffer.toString();
   }

   /**
    * Each character is XORed with one of five fixed key values chosen by its position modulo 5, so
    * applying the method twice returns the input.
    */
   private static String decodeString(String _s) {
      int counter = 0;
      char map[] = _s.toCharArray();
      do {
         int key = counter % 5;
         map[counter] = (char) (map[counter] ^ (key == 0 ? 'J'
            : key == 1 ? '\037'
               : key == 2 ? '9' : key == 3 ? 'v'
                  : (char) 21));
         counter++;
      } while (counter < map.length);
      return new String(map);
   }
}
