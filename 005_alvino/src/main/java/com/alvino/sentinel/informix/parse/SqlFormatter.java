/*
 * Reformats a SQL string by inserting line breaks, indentation and two fixed texts, and never
 * removes or changes the characters already there. A SqlLexer supplies token types and start
 * offsets. formatLayout reads them once, tracking parenthesis, bracket and nesting depth and a
 * running line length, and records each insertion as a type 0 Token2 whose offset points into the
 * original text. Those insertions are then applied from last to first. Each static entry point
 * builds a new formatter and returns the input unchanged if anything throws.
 */
package com.alvino.sentinel.informix.parse;

import java.util.Stack;
import java.util.Vector;

public class SqlFormatter
{
	/**
	 * Every formatting method re-points this lexer with setInput. Each static entry point creates
	 * its own formatter, so separate calls do not share lexer state.
	 */
	SqlLexer  tokenizer = new SqlLexer();

	////////////////////////////////////////////////////////////////////////////////
	//  Static
	////////////////////////////////////////////////////////////////////////////////

	public static String format(String sql)
	{
		// Any exception is printed and the caller gets the input back instead of an exception.
		try
		{
			return (new SqlFormatter()).formatLayout(sql);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return sql;
		}
	}

	public static String formatVariant(String sql)
	{
		try
		{
			return (new SqlFormatter()).formatLayoutVariant(sql);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return sql;
		}
	}

	public static String formatIfNeeded(String sql)
	{
		// Null or empty input is returned as is, without tokenizing.
		if (sql == null || sql.length() == 0)
			return sql;

		try
		{
			SqlFormatter formatter = new SqlFormatter();
			return formatter.stripPrefix(sql);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return sql;
		}
	}

	private String stripPrefix(String sql)
	{
		try
		{
			//	Tokenize the line
			tokenizer.setInput(sql);

			int begin = -1;
			int end = -1;

			// A type of 0 means the lexer found no token, so the text comes back unchanged.
			// Otherwise everything before the first token's start offset is dropped.
			int tokenType = tokenizer.nextType();
			if (tokenType == 0) return sql;

			begin = tokenizer.getStart();
			return sql.substring(begin);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return sql;
		}
	}


	////////////////////////////////////////////////////////////////////////////////
	//  Object methods
	////////////////////////////////////////////////////////////////////////////////

	//  Stored strings are XOR-masked with a five step key
	private static String decode(String text)
	{
		// Each character is XORed with one of five key values chosen by its index modulo 5, so
		// index 7 uses the third key. Running the result through again restores the input, and the
		// result is interned.
		char[] chars = text.toCharArray();
		for (int i=0; i<chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 66;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 3;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	//  Indent unit of 20 characters
	private static final String indentUnit = decode("");


	/**
	 * Builds the prefix from one whole copy of indentUnit for each full 20 of size, then the first
	 * size%20 characters of it. For example, 45 gives two copies plus 5 characters, and sizes up
	 * to 20 take a single substring.
	 */
	private static String indent(int size)
	{
		if (size <= 20)
			return indentUnit.substring(0, size);

		else
		{
			StringBuffer text = new StringBuffer(size);
			int boxes = size/20;
			int spaces = size%20;
			for (int i=0; i<boxes; i++)
				text.append(indentUnit);
			text.append(indentUnit.substring(0, spaces));
			return text.toString();
		}
	}

	/**
	 * The first text is inserted after a TOKEN_268 that follows ')'. The second is inserted after
	 * a long comma inside the first parenthesis level.
	 */
	private static String[] literals = new String[] { 
		decode(""), 
		decode("") 
	};


	/**
	 * A comma wraps only when the running line length is above this.
	 */
	static int lineLimit = 60;						//  30 * 2


    private SqlFormatter()
    {
    }


	private String formatLayout(String sql) 
	{
		//	Tokenize the line
		tokenizer.setInput(sql);

		// Holds the insertions to apply at the end, in token order, each with an offset into the
		// original sql.
		Vector  inserts = new Vector();
		int 	last = 0;
		int		position = 0;
		Token2  lastToken = null;
		Token2	fromToken = null;
		Object  onClause = null;
		Object  whereClause = null;
		Token2	parenToken = null;
		// Holds the parenDepth value seen when a nested TOKEN_269 began, so the matching ')' can
		// undo its indent.
		Stack	stack = new Stack();

		int 	lineLength = 0;
		int	 	parenDepth = 0;
		int		bracketDepth = 0;
		int		indentLevel = 0;

		int tokenType;
		while ((tokenType = tokenizer.nextType()) != 0)
		{
			//	Find the token and length
			int start = tokenizer.getStart();
			Token2 token = new Token2(tokenType, start, tokenizer.currentText());
			// Adds the gap since the previous token's end plus this token's text. If the last
			// token ended at 10 and this 3-character one starts at 12, lineLength grows by 5.
			lineLength += token.getEnd() - position;

			switch (tokenType)
			{
			case Token2.TOKEN_269:
				lastToken = token;
				// Only a TOKEN_269 directly after '(' while another is already open starts a
				// nested block. At indentLevel 1 the new line gets indent(1+3+2) = indent(6).
				if (last == '(' && indentLevel > 0)
				{
					// parenDepth already counts the '(' at this point, and that is the value ')'
					// compares against before it decrements.
					stack.push(new Integer(parenDepth));
					lineLength = 1+(3*indentLevel);			//	For subselects

					if (indentLevel > 0)
						lineLength += 2;

					inserts.add(new Token2(0, start, "\n" + indent(lineLength)));
				}
				indentLevel++;
				fromToken = null;
				break;
			case ')':
				// Closes a nested block only when the stack top equals the current depth, meaning
				// this ')' matches the '(' before the nested TOKEN_269. Back at level 1 the line
				// gets indent(3*1+1) = indent(4).
				if (indentLevel > 1 && !stack.empty() && ((Integer)stack.peek()).intValue() == parenDepth)
				{
					indentLevel--;
					lineLength = (3*indentLevel)+1;					//	Stretch group indent a bit
					inserts.add(new Token2(0, start, "\n" + indent(lineLength)));
					stack.pop();
				}
				// This guard keeps an unmatched ')' from driving the depth below zero.
				if (parenDepth > 0)
					parenDepth--;

				if (parenDepth == 0)
					parenToken = null;
				break;
			case '(':
				parenToken = token;
				parenDepth++;
				break;
			case Token2.TOKEN_271:
				// Breaks only for the first TOKEN_271 after a TOKEN_264 that broke, because
				// fromToken is cleared here. A preceding '.' suppresses the break.
				if (last != '.' && fromToken != null)
				{
					lineLength = (3*indentLevel);
					inserts.add(new Token2(0, start, "\n" + indent(lineLength)));
					fromToken = null;
				}
				break;
			case Token2.TOKEN_264:
				// Requires an earlier TOKEN_269 and no preceding '.'. Sets fromToken so the next
				// TOKEN_271 also breaks, until another TOKEN_269 clears it.
				if (last != '.')
				{
					if (lastToken != null)
					{
						lineLength = 3*indentLevel;
						inserts.add(new Token2(0, start, "\n" + indent(lineLength)));
						fromToken = token;
					}
				}
				break;
			case Token2.TOKEN_268:
				if (last == ')')
				{
					// The text goes after this token rather than before it, and the running length
					// restarts at 3.
					inserts.add(new Token2(0, start+token.getLength(), literals[0]));
					lineLength = 3;
				}
				break;

			case ',':
				// Commas inside [ ] never wrap.
				if (bracketDepth > 0)
					break;

				//	Long line inside the first parenthesis level
				if (parenToken != null && parenDepth == 1 && lastToken == null)
				{
					// Applies only before any TOKEN_269 has been seen. Once lineLength passes 60,
					// literals[1] goes right after the comma and the count restarts at 7.
					if (lineLength > lineLimit)
					{
						inserts.add(new Token2(0, start+1, literals[1]));
						lineLength = 7;
					}
					break;
				}
				
				// Otherwise a comma outside all parentheses wraps only after a TOKEN_269, while
				// fromToken is null and the line is past lineLimit. At indentLevel 1 the text
				// after the comma gets indent(4+3) = indent(7).
				if (last != '.')
				if (parenDepth == 0)
				if (lastToken != null)
				if (fromToken == null)
				if (lineLength > lineLimit)
				{
					//	Place the next line
					position = 4+(indentLevel*3);
					inserts.add(new Token2(0, start+1, "\n" + indent(position)));
					lineLength = position;
					break;
				}
				break;
			case '[':
				bracketDepth++;
				break;
			case ']':
				if (bracketDepth > 0)
					bracketDepth--;
				break;
			}

			// These let the next token test for a preceding '.', '(' or ')' and measure its gap.
			last = tokenType;
			position = token.getEnd();
		}

		StringBuffer  buffer = new StringBuffer(sql);

		//  Work backwards from the end so that we need not
		//  track the offset
		Token2 insert;
		for (int i=inserts.size()-1; i>=0; i--)
		{
			insert = (Token2)inserts.get(i);
			// Each insert shifts only the text after its offset, so offsets still to be applied,
			// which are all smaller, stay correct.
			buffer.insert(insert.offset, insert.text);
		}
		return buffer.toString();
	}



////////////////////////////////////////////////////////////////////////////////
//  Variant formatted layout
////////////////////////////////////////////////////////////////////////////////

	private String formatLayoutVariant(String sql) 
	{
		//	Tokenize the line
		tokenizer.setInput(sql);

		// Uses the same state, cases and insert rules as formatLayout, token for token.
		Vector  inserts = new Vector();
		int 	last = 0;
		int		position = 0;
		Token2  lastToken = null;
		Token2	fromToken = null;
		Object  onClause = null;
		Object  whereClause = null;
		Token2	parenToken = null;
		Stack	stack = new Stack();

		int 	lineLength = 0;
		int	 	parenDepth = 0;
		int		bracketDepth = 0;
		int		indentLevel = 0;

		int tokenType;
		while ((tokenType = tokenizer.nextType()) != 0)
		{
			//	Find the token and length
			int start = tokenizer.getStart();
			Token2 token = new Token2(tokenType, start, tokenizer.currentText());
			lineLength += token.getEnd() - position;

			switch (tokenType)
			{
			case Token2.TOKEN_269:
				lastToken = token;
				if (last == '(' && indentLevel > 0)
				{
					stack.push(new Integer(parenDepth));
					lineLength = 1+(3*indentLevel);			//	For subselects

					if (indentLevel > 0)
						lineLength += 2;

					inserts.add(new Token2(0, start, "\n" + indent(lineLength)));
				}
				indentLevel++;
				fromToken = null;
				break;
			case ')':
				if (indentLevel > 1 && !stack.empty() && ((Integer)stack.peek()).intValue() == parenDepth)
				{
					indentLevel--;
					lineLength = (3*indentLevel)+1;					//	Stretch group indent a bit
					inserts.add(new Token2(0, start, "\n" + indent(lineLength)));
					stack.pop();
				}
				if (parenDepth > 0)
					parenDepth--;

				if (parenDepth == 0)
					parenToken = null;
				break;
			case '(':
				parenToken = token;
				parenDepth++;
				break;
			case Token2.TOKEN_271:
				if (last != '.' && fromToken != null)
				{
					lineLength = (3*indentLevel);
					inserts.add(new Token2(0, start, "\n" + indent(lineLength)));
					fromToken = null;
				}
				break;
			case Token2.TOKEN_264:
				if (last != '.')
				{
					if (lastToken != null)
					{
						lineLength = 3*indentLevel;
						inserts.add(new Token2(0, start, "\n" + indent(lineLength)));
						fromToken = token;
					}
				}
				break;
			case Token2.TOKEN_268:
				if (last == ')')
				{
					inserts.add(new Token2(0, start+token.getLength(), literals[0]));
					lineLength = 3;
				}
				break;

			case ',':
				if (bracketDepth > 0)
					break;

				//	Long line inside the first parenthesis level
				if (parenToken != null && parenDepth == 1 && lastToken == null)
				{
					if (lineLength > lineLimit)
					{
						inserts.add(new Token2(0, start+1, literals[1]));
						lineLength = 7;
					}
					break;
				}
				
				if (last != '.')
				if (parenDepth == 0)
				if (lastToken != null)
				if (fromToken == null)
				if (lineLength > lineLimit)
				{
					//	Place the next line
					position = 4+(indentLevel*3);
					inserts.add(new Token2(0, start+1, "\n" + indent(position)));
					lineLength = position;
					break;
				}
				break;
			case '[':
				bracketDepth++;
				break;
			case ']':
				if (bracketDepth > 0)
					bracketDepth--;
				break;
			}

			last = tokenType;
			position = token.getEnd();
		}

		StringBuffer  buffer = new StringBuffer(sql);

		//  Work backwards from the end so that we need not
		//  track the offset
		Token2 insert;
		for (int i=inserts.size()-1; i>=0; i--)
		{
			insert = (Token2)inserts.get(i);
			buffer.insert(insert.offset, insert.text);
		}
		return buffer.toString();
	}
}
