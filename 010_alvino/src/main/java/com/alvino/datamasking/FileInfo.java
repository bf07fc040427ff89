package com.alvino.datamasking;

import java.io.RandomAccessFile;
import java.util.Vector;

/** An open substitution file and the row last read from it. */
class FileInfo {
	String file;
	RandomAccessFile in;
	byte delimiter = '|';
	Vector buffer = new Vector();
	int currRow = -1;
}
