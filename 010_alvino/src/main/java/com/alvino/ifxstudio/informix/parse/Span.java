/*
 * Holds a character range in source text; the two-token form runs from the first token's start to
 * the end of the second.
 */
package com.alvino.ifxstudio.informix.parse;

public class Span
{
	int offset;
	int length;
	
	public Span(int offset, int length)
	{
		this.offset = offset;
		this.length = length;
	}
	
	public Span(Token t1, Token t2)
	{
		this.offset = t1.offset;
		this.length = (t2.offset + t2.getLength()) - t1.offset;
	}
}
