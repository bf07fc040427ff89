/*
 * Reformats SQL text by inserting line breaks and indentation at clause boundaries, leaving the
 * tokens themselves untouched. Each static entry point builds a new formatter, runs one pass over
 * the statement with that formatter's lexer, and on any exception prints the trace and returns the
 * input unchanged. A pass walks the tokens from SPLMiniLexer and tracks parenthesis, bracket and
 * subselect nesting along with an estimated current column. It records code-0 tokens that carry
 * the text to insert at a source offset, and splices them in at the end. The view and trigger
 * passes have the same body.
 */
package com.alvino.ifxstudio.informix.parse;

import com.alvino.ifxstudio.miniparse.SPLMiniLexer;

import java.util.Stack;
import java.util.Vector;

public class SQLFormatter
{
	/**
	 * Each instance uses this one lexer for a single statement, which is why every static method
	 * creates a fresh SQLFormatter.
	 */
	SPLMiniLexer lexer = new SPLMiniLexer();
	/**
	 * This is the column limit that minor is compared against; a comma found past it triggers a
	 * break. It is not final, so it can be changed at runtime for all instances.
	 */
	static int MAX_LINE_LENGTH = 60;
	
	public static String foldView(String sql)
	{
		try
		{
			return (new SQLFormatter()).wrapViewLines(sql);
		}
		catch (Exception e) 
		{ e.printStackTrace(); }
		
		return sql;
	}
	
	public static String foldTrigger(String sql)
	{
		try
		{
			return (new SQLFormatter()).wrapTriggerLines(sql);
		}
		catch (Exception e) 
		{ e.printStackTrace(); }
		
		return sql;
	}
	
	public static String stripComments(String statement)
	{
		// Null or empty input is returned as it is, without running the lexer.
		if (statement == null || statement.length() == 0)
			return statement;
		try
		{
			return new SQLFormatter().stripLeadingComments(statement);
		}
		catch (Exception e) 
		{ e.printStackTrace(); }
		return statement;
	}
	
	private String stripLeadingComments(String sql)
	{
		try
		{
			// Only the first token is read: if the lexer reports 0 the text is returned whole,
			// otherwise it is cut at that token's offset, dropping whatever the lexer skipped
			// before it.
			lexer.setSourceText(sql);
			int code;
			int offset = -1;
			int loffset = -1;
			
			code = lexer.getNextToken();
			if (code == 0)
				return sql;
			
			return sql.substring(lexer.yyoffset());
			
		}
		catch (Exception e) 
		{ e.printStackTrace(); }
		
		return sql;
	}
	
	/**
	 * Instances are created only through the static methods above.
	 */
	private SQLFormatter()
	{
	}
	
	// XOR-decodes an encoded string constant
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key depends on the character's position modulo 5, so the same five keys repeat
			// along the string; applying XOR a second time with the same key restores the input.
			switch (i % 5)
			{
				case 0:
					key = 20;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// intern() returns the canonical String instance for the result.
		return new String(chars).intern();
	}
	
	private static final String indentChars = decode("");
	
	/**
	 * For counts over 20 this appends count / 20 whole copies of indentChars and then the first
	 * count % 20 characters; for example, 45 gives two copies plus 5 characters.
	 */
	private static String indent(int count)
	{
		if (count <= 20)
			return indentChars.substring(0, count);
		StringBuffer buf = new StringBuffer(count);
		int delta = count / 20;
		for (int i = 0; i < delta; i++)
			buf.append(indentChars);
		buf.append(indentChars.substring(0, count % 20));
		return buf.toString();		
	}
	
	/**
	 * Entry 0 is inserted right after an AS that follows ')', and entry 1 after a wrapping comma
	 * in a parenthesised list.
	 */
	private static String[] stringTable = {decode(""), decode("")};

	private String wrapViewLines(String statement)
	{
		lexer.setSourceText(statement);
		
		// Insertions are added in non-decreasing offset order, because each one sits at or just
		// past the current token and tokens arrive in source order.
		Vector insertions = new Vector();

		Token out = null;
		int code;

		int previousEnd = 0;
		// This holds the previous token's code, which is used to spot '(' before SELECT, '.'
		// before FROM, WHERE or a comma (a qualified name), and ')' before AS.
		int previousCode = 0;
		
		Token select = null;
		Token from = null;
		Token outerFrom = null;
		Token outerJoin = null;
		Token parenStart = null;
		Token border = null;

		// Each entry is the parenLevel just inside the '(' that opened a subselect, so the ')'
		// that brings parenLevel back to that value is recognised as the one closing it.
		Stack parenStack = new Stack();

		// This is the estimated column since the last inserted break: each token adds its end
		// minus the previous token's end, so the gap counts too. For example, previousEnd 10 and a
		// 4-character token at 12 add 6.
		int minor = 0;
		int parenLevel = 0;
		int bracketLevel = 0;
		// This counts the SELECTs that are currently open, and sets indentation in steps of 3.
		int depth = 0;
		
		while ((code = lexer.getNextToken()) != 0)
		{
			int offset = lexer.yyoffset();
			Token t = new Token(code, offset, lexer.yytext());

			minor += t.end() - previousEnd;

			switch (code)
			{
				case 269: // select
					select = t;
					// A SELECT directly after '(' inside an outer select is taken as a subquery
					// and starts on a new line; with depth 1 the indent is 3 + 1 + 2 = 6.
					if (previousCode == '(' && depth > 0)
					{
						parenStack.push(new Integer(parenLevel));
						int x = (depth * 3) + 1;
						if (depth > 0)
							x += 2;
						insertions.add(new Token(0,offset,'\n' + indent(x)));
						minor = x;
					}
					// Resetting from makes commas in the new select list eligible for wrapping
					// again.
					depth++;
					from = null;
					break;
				
				case '(':
					parenStart = t;
					parenLevel++;
					break;
				
				case ')':
					// Only a nested subselect (depth > 1) is closed here, with a break before ')'
					// at depth * 3 + 1; returning to depth 1 gives an indent of 4.
					if (depth > 1 && !parenStack.empty()
					&& ((Integer)parenStack.peek()).intValue() == parenLevel)
					{
						depth--;
						int x = (depth * 3) + 1;
						insertions.add(new Token(0,offset,'\n' + indent(x)));
						minor = x;
						parenStack.pop();
					}
					// parenLevel is never allowed below zero, even when a ')' is unbalanced.
					if (parenLevel > 0)
						parenLevel--;
					if (parenLevel == 0)
						parenStart = null;
					break;
				
				case ',':
					// Commas inside brackets never wrap.
					if (bracketLevel > 0)
						break;
					// This case is a comma at the first parenthesis level before any SELECT, such
					// as a column list ahead of the query; past the limit it wraps after the comma
					// and minor becomes 7.
					if (parenStart != null && parenLevel == 1 && select == null)
					{
						if (minor > MAX_LINE_LENGTH)
						{
							insertions.add(new Token(0,offset + 1, stringTable[1]));
							minor = 6 + 1;
						}
					}
					else if (previousCode != '.')
					{
						// This case is a select-list comma outside parentheses and before FROM;
						// the continuation indent is 4 + depth * 3, which is 7 at depth 1.
						if (parenLevel == 0 && select != null && from == null)
						{
							if (minor > MAX_LINE_LENGTH)
							{
								int x = 4 + (depth * 3);
								// The insertion goes at offset + 1, so the comma stays at the end
								// of the earlier line.
								insertions.add(new Token(0,offset + 1, '\n' + indent(x)));
								minor = x;
							}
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
					
				case 264: // from
					// FROM breaks at depth * 3, which is 3 for the top select, because depth was
					// already incremented; setting from stops select-list wrapping.
					if (previousCode != '.')
					{
						if (select != null)
						{
							int x = depth * 3;
							insertions.add(new Token(0,offset,'\n' + indent(x)));		
							from = t;
							minor = x;
						}
					}
					break;
					
				case 271: // where
					if (previousCode != '.')
					{
						// WHERE breaks only after a FROM of the current select, and clearing from
						// keeps a later WHERE from breaking again.
						if (from != null)
						{
							int x = depth * 3;
							insertions.add(new Token(0,offset,'\n' + indent(x)));		
							border = t;
							minor = x;
							from = null;
						}
					}
					break;
					
				case 268: // as
					// After a ')', AS gets stringTable[0] inserted just past its text, and the
					// column restarts at 3.
					if (previousCode == ')')
					{
						insertions.add(new Token(0,offset + t.getLength(), stringTable[0]));
						minor = 3;
						out = t;
					}					
					break;
			}
			
			previousCode = t.code;
			previousEnd = t.end();
						
			out = t;
		}

		
		StringBuffer buf = new StringBuffer(statement);
		// Applying insertions from last to first keeps the offsets of the earlier ones valid.
		// Insertions that share an offset still come out in the order they were recorded.
		for (int i = insertions.size() - 1; i >= 0; i--)
		{
			Token n = (Token)insertions.get(i);
			buf.insert(n.offset, n.text);
		}		

		return buf.toString();
	}
	
	/**
	 * This runs the same token pass as wrapViewLines, with identical rules and indent arithmetic.
	 */
	private String wrapTriggerLines(String statement)
	{
		lexer.setSourceText(statement);
		
		Vector insertions = new Vector();

		Token out = null;
		int code;

		int previousEnd = 0;
		int previousCode = 0;
		
		Token select = null;
		Token from = null;
		Token outerFrom = null;
		Token outerJoin = null;
		Token parenStart = null;
		Token border = null;

		Stack parenStack = new Stack();

		int minor = 0;
		int parenLevel = 0;
		int bracketLevel = 0;
		int depth = 0;
		
		while ((code = lexer.getNextToken()) != 0)
		{
			int offset = lexer.yyoffset();
			Token t = new Token(code, offset, lexer.yytext());

			minor += t.end() - previousEnd;

			switch (code)
			{
				case 269: // select
					select = t;
					if (previousCode == '(' && depth > 0)
					{
						parenStack.push(new Integer(parenLevel));
						int x = (depth * 3) + 1;
						if (depth > 0)
							x += 2;
						insertions.add(new Token(0,offset,'\n' + indent(x)));
						minor = x;
					}
					depth++;
					from = null;
					break;
				
				case '(':
					parenStart = t;
					parenLevel++;
					break;
				
				case ')':
					if (depth > 1 && !parenStack.empty()
					&& ((Integer)parenStack.peek()).intValue() == parenLevel)
					{
						depth--;
						int x = (depth * 3) + 1;
						insertions.add(new Token(0,offset,'\n' + indent(x)));
						minor = x;
						parenStack.pop();
					}
					if (parenLevel > 0)
						parenLevel--;
					if (parenLevel == 0)
						parenStart = null;
					break;
				
				case ',':
					if (bracketLevel > 0)
						break;
					if (parenStart != null && parenLevel == 1 && select == null)
					{
						if (minor > MAX_LINE_LENGTH)
						{
							insertions.add(new Token(0,offset + 1, stringTable[1]));
							minor = 6 + 1;
						}
					}
					else if (previousCode != '.')
					{
						if (parenLevel == 0 && select != null && from == null)
						{
							if (minor > MAX_LINE_LENGTH)
							{
								int x = 4 + (depth * 3);
								insertions.add(new Token(0,offset + 1, '\n' + indent(x)));
								minor = x;
							}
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
					
				case 264: // from
					if (previousCode != '.')
					{
						if (select != null)
						{
							int x = depth * 3;
							insertions.add(new Token(0,offset,'\n' + indent(x)));		
							from = t;
							minor = x;
						}
					}
					break;
					
				case 271: // where
					if (previousCode != '.')
					{
						if (from != null)
						{
							int x = depth * 3;
							insertions.add(new Token(0,offset,'\n' + indent(x)));		
							border = t;
							minor = x;
							from = null;
						}
					}
					break;
					
				case 268: // as
					if (previousCode == ')')
					{
						insertions.add(new Token(0,offset + t.getLength(), stringTable[0]));
						minor = 3;
						out = t;
					}					
					break;
			}
			
			previousCode = t.code;
			previousEnd = t.end();
						
			out = t;
		}

		
		StringBuffer buf = new StringBuffer(statement);
		for (int i = insertions.size() - 1; i >= 0; i--)
		{
			Token n = (Token)insertions.get(i);
			buf.insert(n.offset, n.text);
		}		

		return buf.toString();
	}
	
}
