package com.alvino.sqlparse;

import antlr.ANTLRHashString;
import antlr.ByteBuffer;
import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.CharStreamIOException;
import antlr.InputBuffer;
import antlr.LexerSharedInputState;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;
import antlr.collections.impl.BitSet;

import com.alvino.refanalyzer.RefAnalyzerSettings;

import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

public class SqlLexer extends CharScanner implements TokenTypes, TokenStream {
   public void consume() throws CharStreamException {
      if (inputState.guessing == 0) {
         /*
          * If we're just starting this token, remember its
          * column and character offset for makeToken().
          */
         if (text.length() == 0) {
            tokenColumn = currentColumn;
            tokenOffset = charOffset;
         }
         currentColumn++;
         charOffset++;
      }
      super.consume();
   }

   public void newline() {
      currentColumn = 1;
      super.newline();
   }

   /**
    * Returns the hint comments collected since the last call and clears them.
    * Returns null if there are none.
    */
   public synchronized Vector takeComments() {
      Vector rc = comments;
      comments = new Vector();
      if (rc.size() == 0) {
         rc = null;
      }
      return rc;
   }

   protected Token makeToken(int t) {
      SqlToken n = (SqlToken) super.makeToken(t);
      n.setMarked(identifierSeen);
      n.setColumn(tokenColumn);
      n.setOffset(tokenOffset);
      identifierSeen = false;
      return n;
   }


   public void setTokenObjectClass(String name) {
      /*
       * Loads the token class with this class's own class loader.
       */
      ClassLoader cl = getClass().getClassLoader();
      try {
         tokenObjectClass = cl.loadClass(name);
      } catch (ClassNotFoundException ce) {
         System.out.println(decodeString("") + name);
      }
   }

   public void setTokenObjectClass(Class cl) {
      tokenObjectClass = cl;
   }


   /**
    * Hint comments collected by the lexer; drained by takeComments().
    */
   protected Vector comments = new Vector();

   /**
    * identifierSeen is set when an identifier has been matched. It is
    * passed on to the next token made by makeToken() and then cleared.
    */
   protected boolean identifierSeen;

   /**
    * The column where the current token starts
    */
   protected int tokenColumn = 1;

   /**
    * The character offset at which the current token starts
    */
   protected int tokenOffset = 0;

   /**
    * The current column
    */
   protected int currentColumn = 1;

   /**
    * The current character offset
    */
   protected int charOffset = 0;

   public SqlLexer(InputStream in) {
      this(new ByteBuffer(in));
   }

   public SqlLexer(Reader in) {
      this(new CharBuffer(in));
   }

   public SqlLexer(InputBuffer ib) {
      this(new LexerSharedInputState(ib));
   }

   public SqlLexer(LexerSharedInputState state) {
      super(state);
      int guard = SqlNode2.guard;
      // SqlLexer never distinguishes 'input' from 'INPUT' etc.
      this.caseSensitiveLiterals = false;
      this.setCaseSensitive(false);
      literals = new Hashtable();
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(57));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(199));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(7));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(239));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(182));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(243));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(238));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(131));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(56));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(54));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(264));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(79));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(53));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(46));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(251));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(103));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(95));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(58));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(69));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(29));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(223));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(174));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(213));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(64));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(102));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(80));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(206));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(186));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(119));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(162));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(34));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(170));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(20));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(197));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(113));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(156));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(263));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(129));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(87));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(161));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(115));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(23));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(172));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(132));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(67));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(81));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(5));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(148));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(75));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(31));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(10));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(105));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(52));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(126));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(28));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(207));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(166));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(159));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(107));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(127));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(169));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(86));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(188));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(227));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(253));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(39));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(106));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(193));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(237));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(26));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(77));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(158));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(71));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(130));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(165));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(108));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(204));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(27));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(191));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(255));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(147));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(250));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(60));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(218));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(234));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(128));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(99));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(242));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(61));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(157));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(254));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(195));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(19));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(82));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(183));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(200));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(260));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(246));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(233));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(203));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(55));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(6));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(164));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(78));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(202));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(176));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(84));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(63));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(208));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(173));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(114));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(154));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(100));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(41));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(93));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(219));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(259));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(171));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(261));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(83));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(62));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(252));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(215));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(180));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(16));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(38));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(184));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(101));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(33));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(153));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(194));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(122));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(12));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(230));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(205));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(226));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(210));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(262));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(74));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(92));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(104));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(175));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(232));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(90));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(96));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(177));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(163));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(245));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(8));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(66));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(88));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(40));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(229));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(72));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(241));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(18));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(155));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(9));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(216));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(91));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(201));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(189));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(140));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(37));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(228));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(65));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(258));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(48));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(265));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(168));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(247));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(110));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(120));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(178));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(43));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(240));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(235));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(47));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(32));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(236));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(21));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(22));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(179));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(59));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(221));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(167));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(45));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(11));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(70));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(181));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(68));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(112));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(198));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(50));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(13));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(185));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(190));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(222));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(211));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(42));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(116));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(14));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(89));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(30));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(118));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(25));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(212));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(244));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(220));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(187));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(256));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(85));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(152));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(192));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(73));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(111));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(196));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(109));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(15));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(121));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(17));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(51));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(76));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(117));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(257));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(217));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(94));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(209));
      literals.put(new ANTLRHashString(decodeString(""), this), new Integer(224));
      if (guard != 0) RefAnalyzerSettings.guardToggle = !RefAnalyzerSettings.guardToggle;
   }

   public Token nextToken() throws TokenStreamException {
      int guard = SqlNode2.guard;
      Token theRetToken = null;
      for (;;) {
         resetText();
         try {
            switch (LA(1)) {
               case '+':
                  matchPlus(true);
                  if (guard == 0) break;
               case '*':
                  matchStar(true);
                  if (guard == 0) break;
               case '|':
                  matchEncodedOp137(true);
                  if (guard == 0) break;
               case '=':
                  if ((LA(1) == '=') && (LA(2) == '=')) {
                     matchEncodedOp141(true);
                  } else {
                     matchEquals(true);
                  }
                  if (guard == 0) break;
               case '!':
                  matchEncodedOp143(true);
                  if (guard == 0) break;
               case '(':
                  matchOpenParen(true);
                  if (guard == 0) break;
               case ')':
                  matchCloseParen(true);
                  if (guard == 0) break;
               case '[':
                  matchOpenBracket(true);
                  if (guard == 0) break;
               case ']':
                  matchCloseBracket(true);
                  if (guard == 0) break;
               case ';':
                  matchSemicolon(true);
                  if (guard == 0) break;
               case ',':
                  matchComma(true);
                  if (guard == 0) break;
               case '@':
                  matchAt(true);
                  if (guard == 0) break;
               case '#':
                  matchHash(true);
                  if (guard == 0) break;
               case '?':
                  matchQuestion(true);
                  if (guard == 0) break;
               case '_':
               case 'a':
               case 'b':
               case 'c':
               case 'd':
               case 'e':
               case 'f':
               case 'g':
               case 'h':
               case 'i':
               case 'j':
               case 'k':
               case 'l':
               case 'm':
               case 'n':
               case 'o':
               case 'p':
               case 'q':
               case 'r':
               case 's':
               case 't':
               case 'u':
               case 'v':
               case 'w':
               case 'x':
               case 'y':
               case 'z':
                  matchIdentifier(true);
                  if (guard == 0) break;
               case '\"':
               case '\'':
                  matchStringLiteral(true);
                  if (guard == 0) break;
               case '\t':
               case '\n':
               case '\f':
               case '\r':
               case ' ':
                  matchWhitespace(true);
                  if (guard == 0) break;
               case '{':
                  matchBraceComment(true);
                  if (guard == 0) break;
               case '.':
               case '0':
               case '1':
               case '2':
               case '3':
               case '4':
               case '5':
               case '6':
               case '7':
               case '8':
               case '9':
                  matchNumber(true);
                  if (guard == 0) break;
               default:
                  // two-character operators and comment openers are tried before their one-character prefixes
                  if ((LA(1) == '<') && (LA(2) == '=')) {
                     matchEncodedOp145(true);
                  } else if ((LA(1) == '<') && (LA(2) == '>')) {
                     matchEncodedOp144(true);
                  } else if ((LA(1) == '>') && (LA(2) == '=')) {
                     matchEncodedOp146(true);
                  } else if ((LA(1) == ':') && (LA(2) == ':')) {
                     matchEncodedOp125(true);
                  } else if ((LA(1) == '-') && (LA(2) == '-')) {
                     matchLineComment(true);
                  } else if ((LA(1) == '/') && (LA(2) == '*')) {
                     matchBlockComment(true);
                  } else if (LA(1) == '-') {
                     matchMinus(true);
                  } else if (LA(1) == '/') {
                     matchSlash(true);
                  } else if (LA(1) == '<') {
                     matchLessThan(true);
                  } else if (LA(1) == '>') {
                     matchGreaterThan(true);
                  } else if (LA(1) == ':') {
                     matchColon(true);
                  } else if (LA(1) == EOF_CHAR) {
                     uponEOF();
                     _returnToken = makeToken(Token.EOF_TYPE);
                  } else {
                     throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
                  }
            }
            theRetToken = _returnToken;
            if (guard == 0) {
               // skipped tokens (whitespace, comments) leave no token; scan again
               if (theRetToken == null) continue;
               int _ttype = _returnToken.getType();
               _returnToken.setType(_ttype);
               theRetToken = _returnToken;
            }
            return theRetToken;
         } catch (RecognitionException ex) {
            throw new TokenStreamRecognitionException(ex);
         } catch (CharStreamException io) {
            if (io instanceof CharStreamIOException) {
               throw new TokenStreamIOException(((CharStreamIOException) io).io);
            } else {
               throw new TokenStreamException(io.getMessage());
            }
         }
      }
   }

   public final void matchPlus(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 135;
      match('+');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchMinus(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 136;
      match('-');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchStar(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 138;
      match('*');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchSlash(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 139;
      match('/');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchEncodedOp137(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 137;
      match(decodeString(""));
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchEquals(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 141;
      match('=');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchEncodedOp141(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 141;
      match(decodeString(""));
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchEncodedOp145(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 145;
      match(decodeString(""));
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchEncodedOp143(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 143;
      match(decodeString(""));
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchEncodedOp144(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 144;
      match(decodeString(""));
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchLessThan(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 133;
      match('<');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchEncodedOp146(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 146;
      match(decodeString(""));
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchGreaterThan(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 134;
      match('>');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchOpenParen(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 35;
      match('(');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchCloseParen(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 36;
      match(')');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchOpenBracket(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 123;
      match('[');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchCloseBracket(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 124;
      match(']');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchSemicolon(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 4;
      match(';');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchComma(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 24;
      match(',');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchColon(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 149;
      match(':');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchEncodedOp125(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 125;
      match(decodeString(""));
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchAt(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 150;
      match('@');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchHash(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 160;
      match('#');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchQuestion(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 151;
      match('?');
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchIdentifier(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 44;
      switch (LA(1)) {
         case '_':
            match('_');
            break;
         case 'a':
         case 'b':
         case 'c':
         case 'd':
         case 'e':
         case 'f':
         case 'g':
         case 'h':
         case 'i':
         case 'j':
         case 'k':
         case 'l':
         case 'm':
         case 'n':
         case 'o':
         case 'p':
         case 'q':
         case 'r':
         case 's':
         case 't':
         case 'u':
         case 'v':
         case 'w':
         case 'x':
         case 'y':
         case 'z':
            matchRange('a', 'z');
            break;
         default:
            throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
      }
      _loop:
      for (; ; ) {
         switch (LA(1)) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
               matchRange('0', '9');
               break;
            case '$':
               match('$');
               break;
            case '_':
               match('_');
               break;
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
            case 'g':
            case 'h':
            case 'i':
            case 'j':
            case 'k':
            case 'l':
            case 'm':
            case 'n':
            case 'o':
            case 'p':
            case 'q':
            case 'r':
            case 's':
            case 't':
            case 'u':
            case 'v':
            case 'w':
            case 'x':
            case 'y':
            case 'z':
               matchRange('a', 'z');
               break;
            default:
               break _loop;
         }
      }
      identifierSeen = true;
      _ttype = testLiteralsTable(_ttype);
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchStringLiteral(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 97;
      switch (LA(1)) {
         case '\'':
            match('\'');
            do {
               // a doubled quote stands for one quote inside the literal
               if ((LA(1) == '\'') && ((LA(2) == '\''))) {
                  match(decodeString(""));
               } else if (!singleQuoteChars.member(LA(1))) {
                  break;
               } else {
                  match(singleQuoteChars);
               }
            } while (true);
            match('\'');
            break;
         case '\"':
            match('\"');
            do {
               if ((LA(1) == '\"') && ((LA(2) == '\"'))) {
                  match(decodeString(""));
               } else if (!doubleQuoteChars.member(LA(1))) {
                  break;
               } else {
                  match(doubleQuoteChars);
               }
            } while (true);
            match('\"');
            break;
         default:
            throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
      }
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchWhitespace(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 271;
      switch (LA(1)) {
         case ' ':
            match(' ');
            break;
         case '\t':
            match('\t');
            break;
         case '\f':
            match('\f');
            break;
         case '\n':
         case '\r':
            if ((LA(1) == '\r') && (LA(2) == '\n')) {
               match(decodeString(""));
               newline();
            } else if (LA(1) == '\r') {
               match('\r');
            } else if (LA(1) == '\n') {
               match('\n');
               newline();
            } else {
               throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
            }
            break;
         default:
            throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
      }
      _ttype = Token.SKIP;
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchLineComment(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 272;
      match(decodeString(""));
      // a '+' right after the comment opener marks a hint comment, which is kept in the comments vector
      boolean isSuperComment = false;
      if ((LA(1) == '+') && (LA(1) == '+')) {
         match('+');
         isSuperComment = true;
      }
      do {
         if (!lineCommentChars.member(LA(1)))
            break;
         match(lineCommentChars);
      } while (true);
      if ((LA(1) == '\n')) {
         match('\n');
      }
      _ttype = Token.SKIP;
      newline();
      if (isSuperComment) {
         SqlToken comment = (SqlToken) makeToken(266);
         comment.setText(new String(text.getBuffer(), _begin + 2, text.length() - _begin - 2));
         comment.setOffset(_begin);
         comments.add(comment);
      }
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchBlockComment(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 273;
      match(decodeString(""));
      boolean isSuperComment = false;
      if ((LA(1) == '+') && (LA(2) >= '\u0000' && LA(2) <= '\u00ff') && (LA(3) >= '\u0000' && LA(3) <= '\u00ff')
         && (LA(1) == '+')) {
         match('+');
         isSuperComment = true;
      } else if ((LA(1) >= '\u0000' && LA(1) <= '\u00ff') && (LA(2) >= '\u0000' && LA(2) <= '\u00ff')) {
      } else {
         throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
      }
      for (; ; ) {
         if ((LA(1) == '\r') && (LA(2) == '\n')
            && (LA(3) >= '\u0000' && LA(3) <= '\u00ff') && (LA(4) >= '\u0000' && LA(4) <= '\u00ff')) {
            match('\r');
            match('\n');
            newline();
         } else if ((LA(1) == '*') && (LA(2) >= '\u0000' && LA(2) <= '\u00ff')
            && (LA(3) >= '\u0000' && LA(3) <= '\u00ff') && (LA(2) != '/')) {
            match('*');
         } else if ((LA(1) == '\r') && (LA(2) >= '\u0000' && LA(2) <= '\u00ff')
            && (LA(3) >= '\u0000' && LA(3) <= '\u00ff')) {
            match('\r');
            newline();
         } else if (LA(1) == '\n') {
            match('\n');
            newline();
         } else if (blockCommentChars.member(LA(1))) {
            match(blockCommentChars);
         } else {
            break;
         }
      }
      match(decodeString(""));
      _ttype = Token.SKIP;
      if (isSuperComment) {
         SqlToken comment = (SqlToken) makeToken(266);
         comment.setText(new String(text.getBuffer(), _begin + 2, text.length() - _begin - 4));
         comment.setOffset(_begin);
         comments.add(comment);
      }
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchBraceComment(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 274;
      match('{');
      boolean isSuperComment = false;
      if ((LA(1) == '+') && (LA(2) >= '\u0000' && LA(2) <= '\u00ff') && (LA(1) == '+')) {
         match('+');
         isSuperComment = true;
      } else if (!(LA(1) >= '\u0000' && LA(1) <= '\u00ff')) {
         throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
      }
      do {
         if ((LA(1) == '\r') && (LA(2) == '\n') && (LA(3) >= '\u0000' && LA(3) <= '\u00ff')) {
            match('\r');
            match('\n');
            newline();
         } else if ((LA(1) == '\r') && (LA(2) >= '\u0000' && LA(2) <= '\u00ff')) {
            match('\r');
            newline();
         } else if (LA(1) == '\n') {
            match('\n');
            newline();
         } else if (braceCommentChars.member(LA(1))) {
            match(braceCommentChars);
         } else {
            break;
         }
      } while (true);
      match('}');
      _ttype = Token.SKIP;
      if (isSuperComment) {
         SqlToken comment = (SqlToken) makeToken(266);
         comment.setText(new String(text.getBuffer(), _begin + 1, text.length() - _begin - 2));
         comment.setOffset(_begin);
         comments.add(comment);
      }
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   public final void matchNumber(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 49;
      boolean isDecimal = false;
      if ((LA(1) == '.') && (LA(2) == '.')) {
         match(decodeString(""));
         _ttype = 249;
      } else if (LA(1) == '.') {
         match('.');
         _ttype = 98;
         if ((LA(1) >= '0') && (LA(1) <= '9')) {
            int _cnt = 0;
            while ((LA(1) >= '0') && (LA(1) <= '9')) {
               matchRange('0', '9');
               _cnt++;
            }
            if (_cnt < 1) {
               throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
            }
            if (LA(1) == 'e') {
               matchExponent(false);
            }
            _ttype = 248;
         }
      } else if ((LA(1) >= '0') && (LA(1) <= '9')) {
         matchRange('0', '9');
         while ((LA(1) >= '0') && (LA(1) <= '9')) {
            matchRange('0', '9');
         }
         isDecimal = true;
         // a '.' followed by another '.' is left for the range operator
         if (((LA(1) == '.') || (LA(1) == 'e')) && (LA(2) != '.') && (LA(3) != '.') && isDecimal) {
            switch (LA(1)) {
               case '.':
                  match('.');
                  while ((LA(1) >= '0') && (LA(1) <= '9')) {
                     matchRange('0', '9');
                  }
                  if (LA(1) == 'e') {
                     matchExponent(false);
                  }
                  break;
               case 'e':
                  matchExponent(false);
                  break;
               default:
                  throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
            }
            _ttype = 248;
         }
      } else {
         throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
      }
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   protected final void matchExponent(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
      Token _token = null;
      int _begin = text.length();
      int _ttype = 275;
      match('e');
      switch (LA(1)) {
         case '+':
            match('+');
            break;
         case '-':
            match('-');
            break;
         case '0':
         case '1':
         case '2':
         case '3':
         case '4':
         case '5':
         case '6':
         case '7':
         case '8':
         case '9':
            break;
         default:
            throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
      }
      int _cnt183 = 0;
      while ((LA(1) >= '0') && (LA(1) <= '9')) {
         matchRange('0', '9');
         _cnt183++;
      }
      if (_cnt183 < 1) {
         throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
      }
      if (_createToken && _token == null && _ttype != Token.SKIP) {
         _token = makeToken(_ttype);
         _token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
      }
      _returnToken = _token;
   }

   private static final long[] bitsetWords1() {
      int guard = SqlNode2.guard;
      long[] data = new long[8];
      data[0] = -549755813889L;
      int i = 1;
      while (i <= 3) {
         if (guard != 0) break;
         data[i] = -1L;
         i++;
         if (guard != 0) break;
      }
      return data;
   }

   private static final long[] bitsetWords2() {
      int guard = SqlNode2.guard;
      long[] data = new long[8];
      data[0] = -17179869185L;
      int i = 1;
      while (i <= 3) {
         if (guard != 0) break;
         data[i] = -1L;
         i++;
         if (guard != 0) break;
      }
      return data;
   }

   private static final long[] bitsetWords3() {
      int guard = SqlNode2.guard;
      long[] data = new long[8];
      data[0] = -1025L;
      int i = 1;
      while (i <= 3) {
         if (guard != 0) break;
         data[i] = -1L;
         i++;
         if (guard != 0) break;
      }
      return data;
   }

   private static final long[] bitsetWords4() {
      int guard = SqlNode2.guard;
      long[] data = new long[8];
      data[0] = -4398046520321L;
      int i = 1;
      while (i <= 3) {
         if (guard != 0) break;
         data[i] = -1L;
         i++;
         if (guard != 0) break;
      }
      return data;
   }

   private static final long[] bitsetWords5() {
      int guard = SqlNode2.guard;
      long[] data = new long[8];
      data[0] = -9217L;
      data[1] = -2305843009213693953L;
      int i = 2;
      while (i <= 3) {
         if (guard != 0) break;
         data[i] = -1L;
         i++;
         if (guard != 0) break;
      }
      return data;
   }

   public static final BitSet singleQuoteChars = new BitSet(bitsetWords1());
   public static final BitSet doubleQuoteChars = new BitSet(bitsetWords2());
   public static final BitSet lineCommentChars = new BitSet(bitsetWords3());
   public static final BitSet blockCommentChars = new BitSet(bitsetWords4());
   public static final BitSet braceCommentChars = new BitSet(bitsetWords5());


   private static String decodeString(String value) {
   char[] array = value.toCharArray();
   int len = array.length;
   int i = 0, p, c;
   while (i < len) {
      // each character is XORed with a five-character repeating key
      c = array[i];
      switch (i % 5) {
         case 0:
            p = 'O';
            break;
         case 1:
            p = 'C';
            break;
         case 2:
            p = 'Z';
            break;
         case 3:
            p = '+';
            break;
         default:
            p = 'v';
      }
      array[i] = (char) (c ^ p);
      ++i;
         }
         return new String(array);
   }

}
