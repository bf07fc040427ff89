/*
 * One lexed token: its code, its start offset in the source text and its text. The formatter
 * compares single characters such as '(' and ',' directly as codes. Keyword constants here start
 * at 256, and STRING, NUMBER and WORD start at 1024. The formatter also uses code 0 to mark
 * inserted text.
 */
package com.alvino.ifxstudio.miniparse;

/**
 * This class represents a token. 
 */
public class Token {
   int code;
   int offset;
   String text;

   public Token(int code, int offset, String text) {
      // Null text becomes empty, so getLength and end never fail, and such a token ends at its own
      // offset.
      if (text == null)
         text = "";
      this.code = code;
      this.offset = offset;
      this.text = text;
   }

   public int getCode() {
      return this.code;
   }

   int getLength() {
      return text.length();
   }

   public String getText() {
      return this.text;
   }

   /**
    * First offset past the token; for example, FROM at offset 12 ends at 16.
    */
   int end() {
      return this.offset + text.length();
   }

   public static final int STRING      = 1024;
   public static final int NUMBER      = 1025;
   public static final int WORD        = 1026;
   public static final int CREATE      = 256; // 0x100
   public static final int PROCEDURE   = 257; // 0x101
   public static final int FUNCTION    = 258; // 0x102
   public static final int DBA         = 259; // 0x103
   public static final int END         = 260; // 0x104
   public static final int EXTERNAL    = 261; // 0x105
   public static final int DATABASE    = 262; // 0x106
   public static final int DROP        = 263; // 0x107
   public static final int FROM        = 264; // 0x108
   public static final int NAME        = 265; // 0x109
   public static final int TRIGGER     = 266; // 0x10a
   public static final int VIEW        = 267; // 0x10b
   public static final int AS          = 268; // 0x10c
   public static final int SELECT      = 269; // 0x10d
   public static final int WHERE       = 271; // 0x10f
   public static final int RENAME      = 272; // 0x110
   public static final int UPDATE      = 273; // 0x111
   public static final int DELETE      = 274; // 0x112
   public static final int STATISTICS  = 275; // 0x113
   public static final int REPLACE     = 276; // 0x114
   public static final int OR          = 277; // 0x115
}
