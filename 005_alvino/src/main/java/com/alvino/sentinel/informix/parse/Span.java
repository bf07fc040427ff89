package com.alvino.sentinel.informix.parse;

/**
 * The location of an element within the original input string.
 * The start is a zero-based offset and the length is given in
 * java chars.
 */
public class Span {
	
	/** Where this span starts */
	int start;
	
	/** How long this span is, in characters */
	int length;
	
	
	public Span(int start, int length) {
		this.start = start;
		this.length = length;
	}
	
	/** Spans from the start of one token to the end of another */
	public Span(Token2 start, Token2 end) {
		this.start = start.offset;
		// The length runs to the end of the end token, e.g. start offset 4 and end offset 10 with
		// length 3 give 9.
		this.length = end.offset + end.getLength() - start.offset;
	}
}
