/*
 * Re-indents SQL text for views and triggers, and strips leading text before the first token. Each
 * public entry point creates a fresh SQLFormatter, and its lexer walks the text once. The reflow
 * methods track paren, bracket and SELECT nesting token by token. They record line breaks and
 * padding as code-0 Token insertions keyed by source offset. These are then spliced into a copy of
 * the input from the last offset back. An exception is printed and the unchanged input returned,
 * so callers still get text back.
 */
package com.alvino.ifxstudio.miniparse;

import java.util.Stack;
import java.util.Vector;

public class SQLFormatter
{
	/**
	 * Index 0 is spliced in after an AS that follows ')'. Index 1 goes after an over-long comma
	 * inside a top-level paren. Both are set once in the static block.
	 */
	private static String[] literals;
					/**
					 * Evaluates to 60: a comma is followed by a break only once the running column
					 * estimate linelen exceeds this.
					 */
					static int
	MAX_LINE_LENGTH = (new int[]
				{60})[0]
	;

	/**
	 * The constructor is private, so only the static entry points create instances, each with its
	 * own lexer state.
	 */
	SPLMiniLexer lexer = new SPLMiniLexer();
	public static String foldView(String s)
	{
		try
		{
			return new SQLFormatter().reflowViewSql(s);
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
			return s;
		}
	}//end foldView
	
	public static String foldTrigger(String s)
	{
		try
		{
			return new SQLFormatter().reflowTriggerSql(s);
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
			return s;
		}
	}//end foldTrigger
	
	public static String stripComments(String s)
	{
		// Null or empty text is returned as is, without touching the lexer.
		if (s == null || s.length() == 0)
		{
			return s;
		}
		else
		{
			try
			{
				return new SQLFormatter().skipFirstToken(s);
			}
			catch(Exception ex) 
			{
				ex.printStackTrace();
			}
		}
		return s;
	}//end stripComments
	
	//use the lexer to drop everything in sql before its first token
	private String skipFirstToken(String s)
	{
		try
		{
			lexer.setSourceText(s);

			int tok = -1, 
			nexttok = -1;
			// A return of 0 means the lexer found no token at all, so the whole text is kept.
			tok = lexer.getNextToken();

			if (tok == 0)
			{
				return s;
			}
			else
			{
				// yyoffset is the start of the first token, so the substring keeps that token and
				// drops only the text the lexer skipped before it.
				nexttok = lexer.yyoffset();
			}
						
			return s.substring(nexttok);
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
			return s;
		}
	}//end skipFirstToken
	
	/**
	 * All indent padding comes from prefixes of this string; makeIndent expects it to hold at
	 * least 20 characters.
	 */
	private static final String indentUnit;
	static 
	{
		char g[] = "".toCharArray();
		for (int i = 0; i < g.length; i++)
		{
			g[i] = (char)(g[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 28 : 42 : 10 : 88 : 65));
		}

		indentUnit = new String(g).intern();
		
		literals = new String[2];

		char g2[] = "".toCharArray();
		for (int i = 0; i < g2.length; i++)
		{
			g2[i] = (char)(g2[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 28 : 42 : 10 : 88 : 65));
		}

		literals[0] = new String(g2).intern();
		
		char g3[] = "".toCharArray();
		for (int i = 0; i < g3.length; i++)
		{
			g3[i] = (char)(g3[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 28 : 42 : 10 : 88 : 65));
		}

		literals[1] = new String(g3).intern();
	}
	
	private SQLFormatter()
	{
	}
	
	//indentUnit is repeated in blocks of 20 characters
	private static String makeIndent(int size)
	{
		String s;
		if (size <= 20)
		{
			return indentUnit.substring(0, size);
		}
		StringBuffer indent = new StringBuffer(size);
		// For size 45, the loop appends two whole copies of indentUnit, then substring(0, 45 % 20)
		// adds the first 5 characters.
		int indentUnits = size / 20;
		for (int i = 0; i < indentUnits; i++)
		{
			indent.append(indentUnit);
		}
		indent.append(indentUnit.substring(0, size % 20));
		s = indent.toString();
		return s;
	}
	
	//Really simple sql formatter.  Breaks over-long select lists at commas,
	//puts FROM and WHERE on new lines and indents nested selects by depth.
	private String reflowViewSql(String sql)
	{
		// The lexer is reset to this text, so the scan always starts at offset 0 of sql.
		lexer.setSourceText(sql);
		// Collects code-0 Tokens: offset is where text goes in the original sql, and text is the
		// break or padding to insert. They are added in scan order, so offsets ascend.
		Vector vector=new Vector();
		int tok = 0, 
		prevtok = 0,
		prevend = 0,
		parendepth = 0, 
		brackdepth = 0, 
		selectdepth = 0,
		linelen = 0, 
		nexttok = 0;
		Token lastselect = null, 
		lastfrom = null,
		currparen = null;
		Stack stack = new Stack();
		while ((tok = lexer.getNextToken()) != 0)
		{
			nexttok = lexer.yyoffset();
			Token token = new Token(tok, nexttok, lexer.yytext());
			// Adds the gap since the previous token plus this token's length. For example, prevend
			// 10 and a 4-character token at offset 12 adds 6.
			linelen += token.end() - prevend;
			switch (tok)
			{
			default:
				break;

			case 40: //'('
				currparen = token;
				parendepth++;
				break;

			case 41: //')'
				//end of a nested select: go back to the outer indent
				if (selectdepth > 1 && ! stack.empty()
							&& ((Integer) stack.peek()).intValue() == parendepth)
				{
					// The stack top equals parendepth only at the ')' that closes the paren the
					// subquery opened in, because the pushed value was taken after that '(' was
					// counted. Back at selectdepth 1, the break is indented 4.
					selectdepth--;
					int spacecnt = (selectdepth * 3) + 1;
					vector.add(new Token(0,nexttok,"\n" +  makeIndent(spacecnt)));
					linelen = spacecnt;
					stack.pop();
				}
				// A stray ')' cannot push the depth below zero.
				if (parendepth > 0)
				{
					parendepth--;
				}
				if (parendepth == 0)
				{
					currparen = null;
				}
				break;

			case 44: //','
				// Commas inside [...] are never split.
				if (brackdepth > 0)
				{
					break;
				}
				//comma directly inside a paren outside any select
				if (currparen != null && parendepth == 1 && lastselect == null)
				{
					if (linelen > MAX_LINE_LENGTH)
					{
						vector.add(new Token(0, nexttok + 1, literals[1]));
						linelen = 7;
					}
					break;
				}
				//comma in a select list that has grown too long
				if (prevtok != 46 && parendepth == 0 && lastselect != null
							&& lastfrom == null && linelen > MAX_LINE_LENGTH)
				{
					// Continuation lines sit 4 past the select's level: at selectdepth 1 the tab
					// is 7.
					int tab = 4 + selectdepth * 3;
					vector.add(new Token(0, nexttok + 1, 
							"\n" + makeIndent(tab)));
					linelen = tab;
				}
				break;

			case 91: //'['
				++brackdepth;
				break;
				
			case 93: //']'
				if (brackdepth > 0) brackdepth--;
				break;
				
			case 264: //FROM
				// A FROM right after '.' is part of a qualified name, not the clause. The clause
				// lines up with its select level, for example 3 spaces at selectdepth 1.
				if (prevtok != 46 && lastselect != null)
				{
					int tab = selectdepth * 3;
					vector.add(new Token(0, nexttok,
							"\n" + makeIndent(tab)));
					linelen = tab;
					lastfrom = token;
				}
				break;

			case 268: //AS
				// literals[0] is inserted after the AS text itself, at its offset plus its length.
				if (prevtok == 41)
				{
					vector.add(new Token(0, nexttok + token.getLength(), literals[0]));
					linelen = 3;
				}
				break;
				
			case 269: //SELECT
				lastselect = token;
				//select nested in parens: remember its paren level
				if (prevtok == 40 && selectdepth > 0)
				{
					// parendepth already includes the '(' just before this SELECT, so the pushed
					// value is the level its closing ')' will see. At selectdepth 1 the indent is
					// 1 + 3 + 2 = 6.
					stack.push(new Integer(parendepth));
					int len = 1 + (selectdepth * 3);
					if (selectdepth > 0)len += 2;
					vector.add(new Token ( 0, nexttok, "\n" + makeIndent(len)));
					linelen = len;
				}
				// A SELECT not right after '(', or the first one seen, only raises selectdepth,
				// with no break and no stack entry.
				selectdepth++;
				// Clearing lastfrom re-enables select-list comma breaks and blocks WHERE breaks
				// until this select's FROM.
				lastfrom = null;
				break;
				
			case 271: //WHERE 
				// A WHERE breaks only once per FROM, since lastfrom is cleared here.
				if (prevtok != 46 && lastfrom != null)
				{
					int tab = selectdepth * 3;
					vector.add(new Token(0, nexttok,
							"\n" + makeIndent(tab)));
					linelen = tab;
					lastfrom = null;
				}
				break;
			}
			prevtok = token.code;
			prevend = token.end();
		}
		StringBuffer reflowed = new StringBuffer(sql);
		// Inserting from the last offset backwards keeps earlier offsets valid, because each
		// insertion shifts only the text after it.
		for (int i = vector.size() - 1; i >= 0; i--)
		{
			Token insertion = (Token) vector.get(i);
			reflowed.insert(insertion.offset, insertion.text);
		}

		return reflowed.toString();
	}//end reflowViewSql
	
	//Same reflow as for views, applied to trigger definitions.
	private String reflowTriggerSql(String sql)
	{
		// Same state machine as reflowViewSql, case for case; the two must change together to keep
		// views and triggers formatted alike.
		lexer.setSourceText(sql);
		Vector vector=new Vector();
		int tok = 0, 
		prevtok = 0,
		prevend = 0,
		parendepth = 0, 
		brackdepth = 0, 
		selectdepth = 0,
		linelen = 0, 
		nexttok = 0;
		Token lastselect = null, 
		lastfrom = null,
		currparen = null;
		
		Stack stack = new Stack();
		while ((tok = lexer.getNextToken()) != 0)
		{
			nexttok = lexer.yyoffset();
			Token token = new Token(tok, nexttok, lexer.yytext());
			// linelen is a column estimate from source offsets only; earlier insertions are
			// accounted for by the resets after each break.
			linelen += token.end() - prevend;
			switch (tok)
			{
			default:
				break;

			case 40: //'('
				currparen = token;
				parendepth++;
				break;

			case 41: //')'
				//end of a nested select: go back to the outer indent
				if (selectdepth > 1 && ! stack.empty()
							&& ((Integer) stack.peek()).intValue() == parendepth)
				{
					selectdepth--;
					int spacecnt = (selectdepth * 3) + 1;
					vector.add(new Token(0,nexttok,"\n" +  makeIndent(spacecnt)));
					linelen = spacecnt;
					stack.pop();
				}
				if (parendepth > 0)
				{
					parendepth--;
				}
				if (parendepth == 0)
				{
					currparen = null;
				}
				break;

			case 44: //','
				if (brackdepth > 0)
				{
					break;
				}
				//comma directly inside a paren outside any select
				if (currparen != null && parendepth == 1 && lastselect == null)
				{
					if (linelen > MAX_LINE_LENGTH)
					{
						vector.add(new Token(0, nexttok + 1, literals[1]));
						linelen = 7;
					}
					break;
				}
				//comma in a select list that has grown too long
				if (prevtok != 46 && parendepth == 0 && lastselect != null
							&& lastfrom == null && linelen > MAX_LINE_LENGTH)
				{
					int tab = 4 + selectdepth * 3;
					vector.add(new Token(0, nexttok + 1, 
							"\n" + makeIndent(tab)));
					linelen = tab;
				}
				break;

			case 91: //'['
				++brackdepth;
				break;
				
			case 93: //']'
				if (brackdepth > 0) brackdepth--;
				break;
				
			case 264: //FROM
				if (prevtok != 46 && lastselect != null)
				{
					int tab = selectdepth * 3;
					vector.add(new Token(0, nexttok,
							"\n" + makeIndent(tab)));
					linelen = tab;
					lastfrom = token;
				}
				break;

			case 268: //AS
				if (prevtok == 41)
				{
					vector.add(new Token(0, nexttok + token.getLength(), literals[0]));
					linelen = 3;
				}
				break;
				
			case 269: //SELECT
				lastselect = token;
				//select nested in parens: remember its paren level
				if (prevtok == 40 && selectdepth > 0)
				{
					stack.push(new Integer(parendepth));
					int len = 1 + (selectdepth * 3);
					if (selectdepth > 0)len += 2;
					vector.add(new Token ( 0, nexttok, "\n" + makeIndent(len)));
					linelen = len;
				}
				selectdepth++;
				lastfrom = null;
				break;
				
			case 271: //WHERE 
				if (prevtok != 46 && lastfrom != null)
				{
					int tab = selectdepth * 3;
					vector.add(new Token(0, nexttok,
							"\n" + makeIndent(tab)));
					linelen = tab;
					lastfrom = null;
				}
				break;
			}
			prevtok = token.code;
			prevend = token.end();
		}
		StringBuffer reflowed = new StringBuffer(sql);
		// Insertion order matters: going forward would shift every later offset by the length of
		// the text already inserted.
		for (int i = vector.size() - 1; i >= 0; i--)
		{
			Token insertion = (Token) vector.get(i);
			reflowed.insert(insertion.offset, insertion.text);
		}

		return reflowed.toString();
	}//end reflowTriggerSql
}//end SQLFormatter
