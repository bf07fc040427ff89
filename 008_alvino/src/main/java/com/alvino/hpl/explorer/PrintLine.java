/*
 * One printable row holding text and its source line index, with -1 for wrapped continuations.
 */
package com.alvino.hpl.explorer;

class PrintLine {
	public String text;
	public int number;

	PrintLine(ReportPrinter parent) {
		text = "";
		number = -1;
	}
}
