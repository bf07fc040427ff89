package com.alvino.shell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * This class provides a mechanism to filter other text for
 * specific patterns, while passing through the original text.
 * <P>
 * Note: The order of processing goes in this order:
 * <UL>
 *   <LI /> Detect and skip escape sequences, if enabled
 *   <LI /> Detect and skip newline sequences, if enabled
 *   <LI /> Detect and process pattern matches
 * </UL>
 * <UL>
 *   <LI />Note: Carriage returns (char #13) are skipped while escape sequence stripping is enabled.
 *   <LI />Note: Line feeds (char #10) are skipped while newline stripping is enabled.
 * </UL>
 */
public final class ShellOutputFilter
{
	private static String[] escapeTable = {decode(""),
											decode(""),
											decode(""),
											decode(""),
											decode(""),
											decode(""),
											decode(""),
											decode("")};
	private byte[][] patterns;
	private int[] matchPositions;
	private int consumed;
	private boolean stripSequences;
	private boolean stripNewlines;
	private boolean inEscape;
	private ByteArrayOutputStream escapeBuffer = new ByteArrayOutputStream(0);

	private String[] names;
	private ByteArrayOutputStream pendingBuffer = new ByteArrayOutputStream(0);
	private ByteArrayOutputStream[] outputs;

	public ShellOutputFilter()
	{
		super();
	}

	/** the table strings are stored XOR-masked */
	private static String decode(String pText)
	{
		char[] chars = pText.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int mask;

			switch (i % 5)
			{
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 39;
					break;
				default:
					mask = 15;
					break;
			}

			chars[i] = (char)(chars[i] ^ mask);
		}

		return new String(chars).intern();
	}
	
	/**
	 * Specify an array of strings to use as filter patterns.
	 * Lowercase and uppercase are considered different
	 */
	public void setPatterns(String[] pTokens)
	{
		// clear existing patterns
		int length = pTokens.length;
		
		patterns = new byte[length][];

		// construct match pattern byte arrays
		for (int i = 0; i < length; i++)
		{
			patterns[i] = pTokens[i].getBytes();
		}

		// allocate match positions array
		matchPositions = new int[length];
	}
	
	/**
	 * Allows 2 patterns arrays to be combine, and specified as 1 array to <code>setPatterns</code>
	 */
	public void setPatternsCombined(String[] pTokensBase, String[] pTokensAdd)
	{
		int baseLength = (pTokensBase == null) ? 0 : pTokensBase.length;
		int addLength = (pTokensAdd == null) ? 0 : pTokensAdd.length;

		int number = baseLength + addLength;

		// clear existing patterns
		patterns = new byte[number][];

		// construct match pattern byte arrays
		for (int a=0; a<baseLength; a++)
		{
			patterns[a] = pTokensBase[a].getBytes();
		}

		// construct match pattern byte arrays
		for (int a=0; a<addLength; a++)
		{
			patterns[a+baseLength] = pTokensAdd[a].getBytes();
		}

		// allocate match positions array
		matchPositions = new int[number];
	}
	
	/** set a single pattern */
	public void setPattern(String pToken)
	{
		String[] tmpTokens = {pToken};
		
		setPatterns(tmpTokens);
	}
	
	/**
	 * Specify an array of tagged patterns. Each one gives a start pattern
	 * (the text before the first '*', else its first 8 characters) and an
	 * end pattern (the text after the last '*', else all but its last 3
	 * characters), and is kept whole as the tag's wildcard pattern.
	 */
	public void setTaggedPatterns(String[] pTokens)
	{
		int found;
		String tmpSub;
		int length = pTokens.length;
		
		// Tagged patterns require 2 patterns (start and end) per tag
		patterns = new byte[length << 1][];
		
		this.names = pTokens;

		// construct match pattern byte arrays
		for (int a=0; a<length; a++)
		{
			// Get a starting text for the pattern
			found = pTokens[a].indexOf('*');

			if (found > 0)
			{
				tmpSub = pTokens[a].substring(0, found);
			}
			else
			{
				tmpSub = pTokens[a].substring(0, Math.min(pTokens[a].length(), 8));
			}

			patterns[a << 1] = tmpSub.getBytes();

			// Get an ending text for the pattern
			found = pTokens[a].lastIndexOf('*');

			if (found > 0)
			{
				tmpSub = pTokens[a].substring(found + 1);
			}
			else
			{
				tmpSub = pTokens[a].substring(0, pTokens[a].length() - 3);
			}

			patterns[(a << 1) + 1] = tmpSub.getBytes();
		}

		// allocate match positions array
		matchPositions = new int[length << 1];
		outputs = new ByteArrayOutputStream[length];
	}
	
	/**
	 * Allows 2 patterns arrays to be combine, and specified as 1 array to <code>setTaggedPatterns</code>
	 */
	public void setTaggedPatternsCombined(String[] pTokensBase, String[] pTokensAdd)
	{
		int baseLength = (pTokensBase == null) ? 0 : pTokensBase.length;
		int addLength = (pTokensAdd == null) ? 0 : pTokensAdd.length;

		int number = baseLength + addLength;

		// clear existing patterns
		String[] tmpTokens = new String[number];

		// Copy base array
		if (baseLength > 0) System.arraycopy(pTokensBase, 0, tmpTokens, 0, baseLength);

		// Copy add array
		if (addLength > 0) System.arraycopy(pTokensAdd, 0, tmpTokens, baseLength, addLength);
		
		// Set the required patterns
		setTaggedPatterns(tmpTokens);
	}
	
	/** set a single pattern */
	public void setTaggedPattern(String pToken)
	{
		String[] tmpTokens = {pToken};
		
		setTaggedPatterns(tmpTokens);
	}
	
	/** allow internal state to be reset */
	public void reset()
	{
		if (matchPositions != null)
		{
			for (int i=0, a=matchPositions.length; i<a; i++)
			{
				matchPositions[i] = 0;
			}
		}
		
		inEscape = false;

		escapeBuffer.reset();
		pendingBuffer.reset();
	}
	
	private static boolean isLetter(byte pValue)
	{
		if ((pValue >= 'A') && (pValue <= 'Z')) return true;
		if ((pValue >= 'a') && (pValue <= 'z')) return true;

		return false;
	}

	/** 
	 * Scans the buffer, appending the text to the output (if provided) and
	 * matching it against the patterns. The index of the matched pattern
	 * (referencing the array provided to the <code>setPatterns</code> call)
	 * is returned on a match; -1 is returned at the end of the buffer or
	 * when the buffer ends inside an escape sequence.
	 * <P/>
	 * After a match, the pushback stream (if provided) is loaded with the
	 * remainder of the input buffer after the matched pattern, and
	 * <code>getConsumed</code> gives the number of bytes used up to the match.
	 */
	public int filter(PushbackInputStream pStream, byte[] pBuffer, int pLength, StringBuffer pOutput)
	{
		int skipCount;
		int skipPos;
		int tmpPos;

		for (int reader = 0; reader < pLength; reader++)
		{
			if ((pOutput != null) && (pBuffer[reader] != 27) && (!inEscape))
			{
				pOutput.append((char)pBuffer[reader]);
			}

			if (stripSequences)
			{
				if ((pBuffer[reader] == 27) || (inEscape))
				{
					// start of escape sequence

					// fetch the number of chars to skip
					skipCount = 1;

					for (skipPos=reader+skipCount; (skipPos<pLength) && (!isLetter(pBuffer[skipPos])); skipPos++);

					if (skipPos < pLength)
					{
						// got an end to the sequence, include its final letter
						skipPos++;

						if (inEscape && (escapeBuffer.size() > 0))
						{
							if (pOutput != null) pOutput.append(escapeBuffer.toString());

							escapeBuffer.reset();
						}

						inEscape = false;

						if (pOutput != null)
						{
							for (int i = reader; i < skipPos; i++)
							{
								pOutput.append((char)pBuffer[i]);
							}
						}

						reader = skipPos - 1;

						// Ignore end of escape sequence
						continue;
					}
					else
					{
						// no end to sequence found
						inEscape = true;

						for (int i = reader; i < skipPos; i++)
						{
							escapeBuffer.write(pBuffer[i] & 255);
						}

						// return not matched
						consumed = 0;

						return -1;
					}
				}

				// carriage returns are skipped while stripping sequences
				if (pBuffer[reader] == '\r') continue;
			}

			if (!stripNewlines || (pBuffer[reader] != '\n'))
			{
				// Check for pattern match(es)
				for (int pattern=0, terminator = patterns.length;
						pattern < terminator; pattern++)
				{
					int desired = patterns[pattern].length;

					if (pBuffer[reader] != patterns[pattern][matchPositions[pattern]])
					{
						if (pBuffer[reader] == patterns[pattern][0]) matchPositions[pattern] = 1;
						else matchPositions[pattern] = 0;
					}
					else
					{
						matchPositions[pattern]++;
					}

					if (matchPositions[pattern] >= desired)
					{
						// Clear match positions for next pass
						matchPositions[pattern] = 0;

						// Check for previous match pattern(s)
						for (int markIndex=0; markIndex<patterns.length; markIndex++)
						{
							if (markIndex == pattern) continue;

							if (matchPositions[markIndex] < 0) continue;

							tmpPos = matchPositions[markIndex] + 1;

							if (tmpPos < desired) continue;

							tmpPos = markIndex > pattern ? reader : reader + 1;

							if (regionMatches(pBuffer, tmpPos,
								patterns[markIndex], matchPositions[markIndex],
									patterns[markIndex].length - matchPositions[markIndex]))
							{
								reader += patterns[markIndex].length - matchPositions[markIndex];

								// Clear previous match and select it
								matchPositions[markIndex] = 0;
								pattern = markIndex;

								break;
							}
						}

						if ((reader + 1) < pLength)
						{
							if (pStream != null)
							{
								// Push buffer back to stream
								try
								{
									pStream.unread(pBuffer, reader + 1, pLength - reader - 1);
								}
								catch (IOException e)
								{
									// do nothing
								}
							}

							// record how much of the buffer was used
							consumed = reader + 1;
						}
						else
						{
							// whole buffer used
							consumed = (reader + 1 >= pLength) ? 0 : reader + 1;
						}
						// Reset match positions
						for (int a=0;a<patterns.length;a++)
						{
							matchPositions[a] = 0;
						}

						return pattern;
					}
				}
			}
		}

		consumed = 0;

		return -1;
	}
	
	private boolean regionMatches(
		byte[] pFirst,
		int pFirstOffset,
		byte[] pSecond,
		int pSecondOffset,
		int pLength)
	{
		int firstLength = pFirst.length;
		int secondLength = pSecond.length;
		
		for (int i=0; i < pLength; i++)
		{
			if (pFirstOffset + i >= firstLength)
				return false;
			
			if (pSecondOffset + i >= secondLength)
				return false;
			
			if (pFirst[pFirstOffset + i] != pSecond[pSecondOffset + i])
				return false;
		}
		
		return true;
	}
	
	/**
	 * Simply <code>filter</code> with no pushback stream
	 */
	public int read(byte[] pBuffer, int pLength, StringBuffer pOutput)
	{
		return filter(null, pBuffer, pLength, pOutput);
	}

	/**
	 * Simply <code>filter</code> with no pushback stream or output buffer
	 */
	public int read(byte[] pBuffer, int pLength)
	{
		return filter(null, pBuffer, pLength, null);
	}
	
    /**
	 * Specify how input was consumed from buffer - after a pattern
	 * match, the number of bytes used up to and including the match;
	 * zero when the whole buffer was used or no match was found
	 */
	public int getConsumed()
	{
		return consumed;
	}

	/** sequence stripping enabled */
	public void setStripSequences(boolean pStripSequences)
	{
		stripSequences = pStripSequences;
	}
	
	/** newline stripping enabled */
	public void setStripNewlines(boolean pStripNewlines)
	{
		stripNewlines = pStripNewlines;
	}

	private void appendOutput(StringBuffer pOutput, char pChar)
	{
		if (outputs == null) return;

		if (pOutput != null) pOutput.append(pChar);

		for (int a=0, t=outputs.length; a<t; a++)
		{
			if (outputs[a] != null) outputs[a].write(pChar);
		}
	}

	/**
	 * Scans the buffer against the tagged patterns, writing the text to the
	 * output and to any open captures. A start pattern opens a capture for
	 * its tag; an end pattern completes it when the captured text fits the
	 * tag's wildcard pattern. The tag index is returned on a match, else -1.
	 */
	public int readCaptured(PushbackInputStream pStream, byte[] pBuffer, int pLength, StringBuffer pOutput)
	{
		int skipCount = 0;
		int skipPos;

		for (int reader = 0; reader < pLength; reader++)
		{
			if ((pBuffer[reader] != 27) && (!inEscape))
			{
				appendOutput(pOutput, (char)pBuffer[reader]);
			}

			if (stripSequences)
			{
				if ((pBuffer[reader] == 27) || (inEscape))
				{
					// start of escape sequence

					// fetch the number of chars to skip
					skipCount = 1;

					for (skipPos=reader+skipCount; (skipPos<pLength) && (!isLetter(pBuffer[skipPos])); skipPos++);

					if (skipPos < pLength)
					{
						// got an end to the sequence, include its final letter
						skipPos++;

						if (inEscape && (escapeBuffer.size() > 0))
						{
							if (pOutput != null) pOutput.append(escapeBuffer.toString());

							escapeBuffer.reset();
						}

						inEscape = false;

						if (pOutput != null)
						{
							for (int i = reader; i < skipPos; i++)
							{
								pOutput.append((char)pBuffer[i]);
							}
						}

						reader = skipPos - 1;

						// Ignore end of escape sequence
						continue;
					}
					else
					{
						// no end to sequence found
						inEscape = true;

						for (int i = reader; i < skipPos; i++)
						{
							escapeBuffer.write(pBuffer[i] & 255);
						}

						// return not matched
						consumed = 0;

						return -1;
					}
				}

				// carriage returns are skipped while stripping sequences
				if (pBuffer[reader] == '\r') continue;
			}

			if (!stripNewlines || (pBuffer[reader] != '\n'))
			{
				// Check for pattern match(es)
				for (int pattern=0, terminator = patterns.length;
						pattern < terminator; pattern++)
				{
					int desired = patterns[pattern].length;

					if (pBuffer[reader] != patterns[pattern][matchPositions[pattern]])
					{
						matchPositions[pattern] = 0;
					}
					else
					{
						matchPositions[pattern]++;
					}

					if (matchPositions[pattern] >= desired)
					{
						// Clear match positions for next pass
						matchPositions[pattern] = 0;

						// output a copy
						int outPos = pattern / 2;

						if (names == null) names = new String[desired];

						if (pattern % 2 == 0) // If even it's a start pattern
						{
							if (outputs == null)
							{
								outputs = new ByteArrayOutputStream[patterns.length];
							}

							ByteArrayOutputStream tmpStream = outputs[outPos];

							if (tmpStream == null)
							{
								outputs[outPos] = new ByteArrayOutputStream();
							}
							else
							{
								tmpStream.reset();
							}

							try
							{
								outputs[outPos].write(patterns[pattern]);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							// an end pattern only counts for an open capture that fits the tag
							if (outputs[outPos] == null) continue;

							if (!wildcardMatch(names[outPos], outputs[outPos].toString())) continue;
						}

						(outputs[outPos]) = null;

						if ((reader + 1) < pLength)
						{
							if (pStream != null)
							{
								// Push buffer back to stream
								try
								{
									pStream.unread(pBuffer, reader + 1, pLength - reader - 1);
								}
								catch (IOException e)
								{
									// do nothing
								}
							}

							// record how much of the buffer was used
							consumed = reader + 1;
						}
						else
						{
							// whole buffer used
							consumed = (reader + 1 >= pLength) ? 0 : reader + 1;
						}

						return outPos;
					}
				}
			}
		}

		consumed = 0;

		return -1;
	}

	/** Case-insensitive wildcard match:
		asterisk (*) is any number of characters
		question mark (?) is a single character */
	public static final boolean wildcardMatch(String pPattern, String pInput)
	{
		int pLength = pPattern == null ? 0 : pPattern.length();
		int iLength = pInput == null ? 0 : pInput.length();
		int iPos = 0;
		int pPos = 0;
		char pChar;

		while (pPos < pLength)
		{
			pChar = Character.toLowerCase(pPattern.charAt(pPos++));

			switch (pChar)
			{
				case '?':
					// wildcard single character
					if (iPos >= iLength) return false;

					iPos++;
					break;

				case '*':
					// wildcard multiple characters

					// get position of next character
					if (pPos == pLength) return true; // end with a star means all match
					int nextC = pPattern.charAt(pPos++);

					// skip further wildcards, each question mark still takes one character
					while ((nextC == '?') || (nextC == '*'))
					{
						if (nextC == '?')
						{
							if (iPos >= iLength) return false;

							iPos++;
						}

						if (pPos == pLength) return true;

						nextC = pPattern.charAt(pPos++);
					}

					int limitC = Character.toLowerCase((char)nextC);

					pPos--;

					// search for next character
					while (iPos < iLength)
					{
						if (Character.toLowerCase(pInput.charAt(iPos)) == limitC)
						{
							// try to match the rest from here
							if (wildcardMatch(pPattern.substring(pPos), pInput.substring(iPos)))
							{
								return true;
							}
						}

						iPos++;
					}

					return false;

				default:
					if (iPos >= iLength) return false;

					if (pChar != Character.toLowerCase(pInput.charAt(iPos)))
					{
						return false;
					}

					iPos++;

					break;
			}
		}

		// end of the pattern, matches if the input is used up
		return (iPos >= iLength);
	}

	public static String escapeBuffer(StringBuffer pBuffer)
	{
		return escapeText(pBuffer.toString());
	}

	public static String escapeBytes(byte[] pBuffer, int pLength)
	{
		return escapeText(new String(pBuffer, 0, pLength));
	}

	public static String escapeBytesRange(byte[] pBuffer, int pOffset, int pLength)
	{
		return escapeText(new String(pBuffer, pOffset, pLength));
	}

	public static String escapeText(String pInput)
	{
		if (pInput == null) return "";

		StringBuffer buffer = new StringBuffer();

		for (int reader=0, length=pInput.length(); reader < length;reader++)
		{
			char unit = pInput.charAt(reader);
			
			if (unit == 27)
			{
				buffer.append(escapeTable[5]);
			}
			else if (unit == 10)
			{
				buffer.append(escapeTable[1]);
			}
			else if (unit == 13)
			{
				buffer.append(escapeTable[6]);
			}
			else if (unit == 9)
			{
				buffer.append(escapeTable[7]);
			}
			else if (unit == 12)
			{
				buffer.append(escapeTable[4]);
			}
			else if (unit == 0)
			{
				buffer.append(escapeTable[2]);
			}
			else if (unit == '\\')
			{
				buffer.append(escapeTable[0]);
			}
			else if (((int)unit < 32) || ((int)unit >= 127))
			{
				buffer.append('\\');
				buffer.append(escapeTable[3].charAt((unit >> 4) & 15));
				buffer.append(escapeTable[3].charAt(unit & 15));
			}
			else
			{
				// printable, copy as is
				buffer.append(unit);
			}
		}

		return buffer.toString();
	}
}
