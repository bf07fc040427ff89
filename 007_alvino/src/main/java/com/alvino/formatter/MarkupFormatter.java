/*
 * Formats markup text by splitting it into tokens and writing them back out with line breaks and
 * depth-based indentation. format splits the input into pieces, tokenize turns each piece into
 * tokens (sometimes merging a piece into an earlier token), and render walks the tokens once,
 * appending to a shared buffer while it updates depth, levelStack and nesting. The static
 * initializer builds the placeholders and indent strings when the class loads, before any instance
 * can use them. Instance fields keep their values between calls, which is why decodeString formats
 * on a fresh instance.
 */
package com.alvino.formatter;

import java.util.ArrayList;
import java.util.Stack;
import java.util.StringTokenizer;

/*
 * Splits markup text into tokens and writes them back out with line
 * breaks and indentation.
 */
public class MarkupFormatter
{

	/**
	 * Number of indent copies that indentPrefix writes; opensLevel tokens raise it, block ends
	 * lower it, and breakLine sets it to 0 when nesting is 0.
	 */
	int depth = 0;
	
	//depths saved when a level opens with an empty-text token,
	//restored when a block ends with an empty-text token
	public Stack levelStack = new Stack();
	
	//when set, a line prefix is written after empty-text tokens
	public boolean pending = false;
	
	private StringBuffer output;
	/**
	 * Suffix that ends a tag spread over several pieces: the line separator or placeholders[10],
	 * depending on how the tag began.
	 */
	private String closer;
	/**
	 * Count of upcoming indent prefixes to skip, raised by each token's getIndentSkip and lowered
	 * by one for each prefix skipped.
	 */
	private int pendingIndent;
	/**
	 * Set by a bare line-separator piece outside a tag, so the next tag to close gets a break
	 * after it and no longer opens a level.
	 */
	private boolean atNewline;
	private boolean inTag;
	/**
	 * Raised by placeholders[3] tokens and lowered by placeholders[12] tokens; breakLine resets
	 * depth only while this is 0.
	 */
	private int nesting;
	private boolean afterPrefix;
	/**
	 * Token list of the whole format call; tokenize merges into its last element, so merges reach
	 * only tokens from earlier pieces.
	 */
	private ArrayList tokens;
	
	public MarkupFormatter()
	{
		nesting = 0;
		pendingIndent = 0;
	}

	public static String decodeString(String s) throws Exception
	{
		return new MarkupFormatter().format(s);
	}

	public String format(String value) throws Exception
	{
		prepare(value);
		
		tokens = new ArrayList();
		// Each character of placeholders[0] acts as a delimiter, and delimiters are dropped; once
		// the pieces run out, render produces the result.
		StringTokenizer stringtokenizer = new StringTokenizer(value, placeholders[0]);
		do
			if(stringtokenizer.hasMoreTokens())
				tokens.addAll(tokenize(stringtokenizer.nextToken()));
			else
				return render(tokens);
		while(true);
	}

	private void prepare(String s)
		throws Exception
	{}

	private String render(ArrayList tokenList)
	{
		output = new StringBuffer();

		for(int i = 0; i < tokenList.size(); i++)
		{
			//print the output so far once the depth has gone negative
			if(depth < 0)
				System.out.println(output.toString());
				
			Token token = (Token)tokenList.get(i);
			// No break is written before the first token or directly after a placeholders[11]
			// token.
			if(token.breaksBefore() && i != 0 && !((Token)tokenList.get(i - 1)).getText().equalsIgnoreCase(placeholders[11]))
				breakLine(tokenList, i);
			String s = token.getText();
			// pred2 stops a block-end token that also matches placeholders[12] from lowering depth
			// twice.
			boolean pred2 = s.equalsIgnoreCase(placeholders[12]);
			if(pred2)
				depth--;

			// at the end of a block with empty text, return to the
			// depth that was saved when the level was opened
			if(token.isBlockEnd())
			{
				if(token.getText().equals(""))
				{
					// Pops the depth pushed when the level opened; an empty-text block end with no
					// matching push throws EmptyStackException.
					depth = ((Integer)levelStack.pop()).intValue();
					pending = false;
				}
				else if(!pred2)
					depth--;
			}
			if(placeholders[11].equalsIgnoreCase(s))
				System.out.println(placeholders[3]);
			if(token.indentsBefore())
				if(i != 0 && output.length() != 0 && output.charAt(output.length() - 1) != '\n' && !((Token)tokenList.get(i - 1)).getText().equalsIgnoreCase(placeholders[11]))
				{
					if(pendingIndent == 0)
					{
						output.append(indentPrefix());
					} else
					{
						pendingIndent--;
					}
				}
			if(token.spaceBefore() && i != 0)
			{
				if(((Token)tokenList.get(i - 1)).getText().equalsIgnoreCase(""))
					;
				else
					output.append(' ');
			}
			output.append(token.getText());
			if(token.opensLevel())
			{
				if (token.getText().equals(""))
				{
					// The depth before the increment is saved, so with depth 2 the stack gets 2,
					// depth becomes 3, and the matching empty-text end restores 2.
					levelStack.push(new Integer(depth));
				}
				depth++;
				
			}
			if(pending)
			{
				if(token.getText().equals(""))
					output.append(indentPrefix());
			}
			if(pending)
			{
				// afterPrefix lets this extra prefix and space appear only once until a
				// placeholders[13] token sets pending again.
				if(token.getText().equals("") && !afterPrefix)
				{
					output.append(indentPrefix());
					output.append(" ");
					afterPrefix = true;
				}
			}
			if(token.breaksAfter())
				output.append(indentPrefix());
			if(token.spaceAfter())
				output.append(' ');
			if(s.equalsIgnoreCase(placeholders[3]))
				nesting++;
			if(token.getText().equalsIgnoreCase(placeholders[12]))
				nesting--;
			if(placeholders[13].equalsIgnoreCase(token.getText()))
			{
				pending = true;
				afterPrefix = false;
			}
			if("".equalsIgnoreCase(token.getText()))
				breakLine(tokenList, i);
			// The skip takes effect on the tokens after this one.
			pendingIndent += token.getIndentSkip();
		}

		return output.toString();
	}

	private void breakLine(ArrayList tokenList, int i)
	{
		// Depth and the level stack are reset only at nesting 0. No separator is written for the
		// last token or while the output is empty.
		if(nesting == 0)
		{
			depth=0;
			levelStack.clear();
			pending = false;
		}
		if(i == tokenList.size() - 1)
			return;
		if(output.length() != 0)
		{
			output.append(lineSeparator());
		}
	}

	/**
	 * Writes a newline, then indent once per depth level; depth 3 gives a newline and three indent
	 * copies, and zero or negative depth gives only the newline.
	 */
	private String indentPrefix()
	{
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(lineSeparator());
		for(int i = 0; i < depth; i++)
			stringbuffer.append(indent);

		return stringbuffer.toString();
	}

	private ArrayList tokenize(String s)
	{
		ArrayList tokenList = new ArrayList();
		// Delimiters are returned as pieces, so line-separator pieces reach the branches below.
		StringTokenizer stringtokenizer = new StringTokenizer(s, placeholders[1], true);
		do
		{
			if(!stringtokenizer.hasMoreTokens())
				break;
			String piece = stringtokenizer.nextToken();
			if (inTag)
			{
				// still inside a tag: append to the last token until the closer is seen
				Token lastToken = (Token)tokens.get(tokens.size() - 1);
				lastToken.setText(new StringBuffer().append(lastToken.getText()).append(" ").append(piece).toString());
				// The tag stays open across pieces until one of them ends with closer.
				if (piece.endsWith(closer))
				{
					inTag = false;
					closer = "";
					if (atNewline)
					{
						lastToken.setBreakAfter(true);
						lastToken.setOpensLevel(false);
					}
					atNewline = false;
				}
			}
			else
			{
				// placeholders[2] or placeholders[3] after a placeholders[7] token is merged into
				// that token, which then gets a space before it and, for placeholders[2], a break
				// after it.
				if((piece.equalsIgnoreCase(placeholders[2]) || piece.equalsIgnoreCase(placeholders[3])) && tokens.size() != 0 && ((Token)tokens.get(tokens.size() - 1)).getText().equalsIgnoreCase(placeholders[7]))
				{
					Token lastToken = (Token)tokens.get(tokens.size() - 1);
					lastToken.setText((new StringBuffer()).append(lastToken.getText()).append(" ").append(piece).toString());
					lastToken.setSpaceBefore(true);
					lastToken.setBreakAfter(piece.equalsIgnoreCase(placeholders[2]));
				} else
				if(piece.equalsIgnoreCase(placeholders[6]) && tokens.size() != 0 && (((Token)tokens.get(tokens.size() - 1)).getText().equalsIgnoreCase(placeholders[5]) || ((Token)tokens.get(tokens.size() - 1)).getText().equalsIgnoreCase(placeholders[4])))
				{
					Token lastToken = (Token)tokens.get(tokens.size() - 1);
					lastToken.setText((new StringBuffer()).append(lastToken.getText()).append(" ").append(piece).toString());
				} else if (piece.startsWith(placeholders[9]))
				{
					inTag = true;
					closer = lineSeparator();
					tokenList.add(Token.create(piece));
				} else if (piece.startsWith(placeholders[8]))
				{
					inTag = true;
					closer = placeholders[10];
					tokenList.add(Token.create(piece));
				} else if (!piece.equalsIgnoreCase(lineSeparator()))
				{
					tokenList.add(Token.create(piece));
				} else if (piece.equals(lineSeparator()))
				{
					atNewline = true;
				}
				else
				{
					atNewline = false;
				}
			}
		} while(true);
		return tokenList;
	}

	private String lineSeparator()
	{
		return "\n";
	}

	private static String[] markers;
	public static final String indent;
	private static String[] placeholders;
	
	// second stage of the string decoding: XOR with a repeating five-value key
	private static String xorString(char[] c)
	{
		// The key depends on the index mod 5; for example index 7 gives 7 % 5 = 2, so key 78. The
		// result is interned.
		int i = 0;

		for(; i < c.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 64;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 3;
					break;
			}
			c[i] ^= key;
		}
	
		return new String(c).intern();
	}
	
	// first stage of the string decoding: a single character is XORed with 3
	private static char[] xorChars(String s)
	{
		char[] ac = s.toCharArray();
		char[] ac1 = ac;

		// The loop body runs once: arrays of two or more chars and empty arrays come back
		// unchanged.
		do
		{
			if(ac1.length >= 2)
				break;
			ac1 = ac;
			if(ac1.length == 0)
				break;
			ac1 = ac;
			ac1[0] ^= 3;
			break;
		} while(true);
		return ac1;
	}

	static 
	{
		String[] astring = new String[14];
		
		indent = xorString(xorChars(""));
		
		astring[0] = xorString(xorChars(""));
		
		astring[1] = xorString(xorChars(""));
		
		astring[2] = xorString(xorChars(""));
		
		astring[3] = xorString(xorChars(""));
		
		astring[4] = xorString(xorChars(""));
		
		astring[5] = xorString(xorChars(""));
		
		astring[6] = xorString(xorChars(""));
		
		astring[7] = xorString(xorChars(""));
		
		astring[8] = xorString(xorChars(""));
		
		astring[9] = xorString(xorChars(""));
		
		astring[10] = xorString(xorChars(""));
		
		astring[11] = xorString(xorChars(""));
		
		astring[12] = xorString(xorChars(""));
		
		astring[13] = xorString(xorChars(""));
		
		placeholders = astring;
		// markers is built after placeholders is assigned, because entries 5 and 6 copy
		// placeholders[8] and placeholders[10].
		String[] astring1 = new String[7];
		astring1[0] = "";
		astring1[1] = "";
		astring1[2] = "";
		astring1[3] = "";
		astring1[4] = xorString(xorChars(""));
		astring1[5] = placeholders[8];
		astring1[6] = placeholders[10];
		markers = astring1;
	}
}
