/*
 * Pairs a keyword's spelling with the token code the lexer returns for it.
 */
package com.alvino.permission.parse;

class Keyword {
  int code;

  String word;

  Keyword( int code, String word) {
    this.code = code;
    this.word = word;
  }
}
