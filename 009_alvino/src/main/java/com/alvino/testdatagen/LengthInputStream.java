/*
 * Byte array stream that records the array length at construction, so getLength still reports the
 * full size after bytes have been read.
 */
package com.alvino.testdatagen;

import java.io.ByteArrayInputStream;

public class LengthInputStream extends ByteArrayInputStream {

	int length = 0;

	public LengthInputStream(byte []data) {
		super(data);
		length = data.length;
	}

	public int getLength() {
		return length;
	}

}
