/*
 * Character range in source text, given directly or running from the start of one token to the end
 * of another.
 */
package com.alvino.ifxstudio.miniparse;

public class Span {
   int offset;
   int length;

   public Span (int offset, int len) {
      this.offset = offset;
      this.length = len;
   }

   public Span (Token startToken, Token endToken) {
      offset = startToken.offset;
      length = (endToken.offset + endToken.getLength())
            - startToken.offset;
   }
}
