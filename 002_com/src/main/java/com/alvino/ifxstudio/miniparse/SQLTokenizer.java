package com.alvino.ifxstudio.miniparse;

import java.util.Vector;

public final class SQLTokenizer {
   /**
    * The lexical analyser used to divide up the source text passed to the constructor into tokens.
    */
   private SPLMiniLexer lexer = new SPLMiniLexer();

   private boolean exhausted;
   private Vector   tokens;
   private int      index;

   /**
    * Constructor.
    * 
    * @param text
    *           The text to be tokenized.
    */
   public SQLTokenizer(String text) {
      lexer.setSourceText(text);
      this.index = -1;
   }

   /**
    * Extracts the next symbol from the current statement and returns the token
    * type for the symbol or 0 if the end of the statement has already been
    * reached. Tokens read before a rewind are replayed from the cache.
    */
   public int getNextToken() {
      if (index >= lastIndex()) {
         int code;
         if (this.lexer == null)
            code = 0;
         else
            code = this.lexer.getNextToken();

         if (code != 0) {
           addToken(new Token(code, lexer.yyoffset(), this.lexer.yytext()));
            index++;
            return code;
         }
         lexer = null;
         return code;
      } else {
         return ((Token) tokens.get(++index)).getCode();
      }
   }

   private int lastIndex() {
      if (tokens == null)
         return -1;
      return tokens.size() - 1;
   }

   private void addToken(Token token) {
      if (tokens == null)
         tokens = new Vector();
      tokens.add(token);
   }

   public String getTokenText() {
      if (tokens != null && index < tokens.size()) {
         return ((Token) tokens.get(index)).getText();
      } else {
         return "";
      }
   }

   public void rewind() {
      this.index = -1;
   }
}
