/*
 * Holds one value read from a file, plus row-end and end-of-file flags.
 */
package com.alvino.datamasking;

class FileValue {
	String val;
	boolean lastInRow;
	boolean endOfFile = false;
}
