/*
 * Stores bytes in a byte array behind BufferAccess, with byte, int and byte-range access by
 * absolute index and growth by copying into a larger array. Ints are written and read big-endian.
 */
package com.alvino.sentinel.unload;

public class ByteBuf implements BufferAccess {
	
	private byte[] data;

	public ByteBuf(int size) {
		data = new byte[size];
	}

	@Override
	public byte getByte(int index) {
		return data[index];
	}
	@Override
	public int getInt(int index) {
		// Masking with 0xff stops sign extension, so bytes 00 00 01 02 give 258.
		return	(data[index + 3] & 0xff) |
				((data[index + 2] & 0xff) << 8) |
				((data[index + 1] & 0xff) << 16) |
				((data[index] & 0xff) << 24);			
	}

	@Override
	public void setByte(int index, byte value) {
		data[index] = value;
	}
	
	@Override
	public void setInt(int index, int value) {
		try {
			data[index] = (byte) ((value >> 24) & 0xFF);
			data[index + 1] = (byte) ((value >> 16) & 0xFF);
			data[index + 2] = (byte) ((value >> 8) & 0xFF);
			data[index + 3] = (byte) ((value >> 0) & 0xFF);
		}
		catch(Exception e) {
			
		}
	}

	@Override
	public void putBytes(int index, byte[] value, int start, int len) {
		// Copies len bytes from value[start] into data[index]; an out-of-range index makes
		// arraycopy throw.
		System.arraycopy(value, start, data, index, len);
	}

	@Override
	public void getBytes(int index, byte[] buffer, int start, int len) {
		System.arraycopy(data, index, buffer, start, len);
	}

	@Override
	public int size() {
		return data.length;
	}

	@Override
	public void clear() {
		data = null;
	}

	@Override
	public void resize(int newSize) {
		// resize only grows; a smaller or equal size keeps the current array.
		if (newSize <= data.length) {
			return;
		}

		byte[] buffer = new byte[newSize];
		// Existing bytes keep their positions and the new tail is zero.
		System.arraycopy(data, 0, buffer, 0, data.length);
		data = buffer;
	}
}
