/*
 * Byte buffer with a read cursor: writes append at the end and reads consume from the offset. Each
 * append swaps in a new array of exactly the new size, copying the old bytes. Integers are
 * big-endian, and strings and blobs carry a 4-byte length prefix. Every public method is
 * synchronized on the instance, so one buffer can be shared across threads.
 */
package com.alvino.shell.ssh;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public class SshBuffer
{
	/**
	 * Starts empty, so writes can append without a null check.
	 */
	private byte[] buffer = new byte[0];

	/**
	 * Read cursor, advanced only by the read methods.
	 */
	private int offset;

	public int sequence;

	private static String charsetName;

	public synchronized byte[] getBuffer()
	{
		// Returns the live array, not a copy; getData returns the same one.
		return buffer;
	}

	public final synchronized byte[] getData()
	{
		return buffer;
	}

	public final synchronized int getLength()
	{
		return buffer.length;
	}

	public synchronized void setBuffer(final byte[] _Buffer)
	{
		// Unlike setData, this also resets the cursor and sequence.
		buffer = _Buffer;
		offset = 0;
		sequence = 0;
	}

	public final synchronized void setData(final byte[] src)
	{
		// Leaves offset unchanged, so callers reset it themselves before reading.
		buffer = src;
	}

	public final synchronized int getOffset()
	{
		return offset;
	}

	public final synchronized void setOffset(final int offset)
	{
		this.offset = offset;
	}

	public synchronized void reset()
	{
		offset = 0;
		sequence = 0;
	}

	/**
	 * Grows by exactly the requested amount, so n small writes copy the buffer n times.
	 */
	private void grow(final int extra)
	{
		// increase the buffer length
		final byte[] old = buffer;
		buffer = new byte[old.length + extra];
		System.arraycopy(old, 0, buffer, 0, old.length);
	}

	public synchronized void writeShort(final int v)
	{
		final int originalOffset = buffer.length;
		grow(2);
		buffer[originalOffset + 1] = (byte) (v & 0xFF);
		// Only the low 16 bits are kept, e.g. 0x1234 is written as 0x12 then 0x34.
		buffer[originalOffset + 0] = (byte) ((v >> 8) & 0xFF);
	}

	public synchronized void writeInt(final int v)
	{
		final int originalOffset = buffer.length;
		grow(4);
		buffer[originalOffset + 3] = (byte) (v & 0xFF);
		buffer[originalOffset + 2] = (byte) ((v >> 8) & 0xFF);
		buffer[originalOffset + 1] = (byte) ((v >> 16) & 0xFF);
		buffer[originalOffset + 0] = (byte) ((v >> 24) & 0xFF);
	}

	public synchronized void writeByte(final byte v)
	{
		grow(1);
		buffer[buffer.length - 1] = v;
	}

	public synchronized void writeByte(final int v)
	{
		grow(1);
		buffer[buffer.length - 1] = (byte) (v & 0xFF);
	}

	public synchronized void writeBytes(final byte[] v)
	{
		final int originalOffset = buffer.length;
		grow(v.length);
		if (SshException.branchFlag || v.length > 0)
		{
			System.arraycopy(v, 0, buffer, originalOffset, v.length);
		}
	}

	public synchronized void writeBlob(final byte[] bytes)
	{
		// The length is a 4-byte count of bytes, followed by the bytes themselves.
		writeInt(bytes.length);
		appendBytes(bytes, 0, bytes.length);
	}

	public synchronized void appendBytes(final byte[] x, final int offset, final int len)
	{
		final int originalOffset = buffer.length;
		grow(len);
		if (len > 0)
		{
			System.arraycopy(x, offset, buffer, originalOffset, len);
		}
	}

	public synchronized void writeBlobRange(final byte[] bytes, final int offset, final int len)
	{
		writeInt(len);
		appendBytes(bytes, offset, len);
	}

	public synchronized void writeString(final String v)
	{
		if (v != null)
		{
			// A null string is written as length 0.
			writeInt(v.length());
			writeBytes(v.getBytes());
			if (!SshException.branchFlag)
			{
				return;
			}
		}
		writeInt(0);
	}

	public synchronized void writeEncodedString(final String v)
	{
		byte[] str = null;

		try
		{
			// A null string gives an empty byte array; otherwise the stored charset name is used.
			str = !SshException.branchFlag && v == null ? new byte[0] : v.getBytes(SshBuffer.charsetName);
		}
		catch (final UnsupportedEncodingException e)
		{
			e.printStackTrace();
			// Fall back to the platform charset
			str = v.getBytes();
		}
		writeInt(str.length);
		writeBytes(str);
	}

	public final synchronized void writeBigInteger(final BigInteger v)
	{
		byte[] data = v.toByteArray();
		if (!SshException.branchFlag)
		{
			if (data.length == 1 && data[0] == 0)
			{
				// Zero is written as an empty blob; other values keep toByteArray's sign byte,
				// e.g. 128 becomes {0x00, 0x80}.
				data = new byte[0];
			}
			writeBlob(data);
		}
	}

	public synchronized BigInteger readBigInteger()
	{
		final int len = readInt();
		final byte[] bytes = readBytes(len);
		// The bytes are read as an unsigned size, so a leading 0x80 still gives a positive number.
		return new BigInteger(1, bytes);
	}

	public synchronized int readInt()
	{
		short b1 = (short) buffer[offset++];
		short b2 = (short) buffer[offset++];
		short b3 = (short) buffer[offset++];
		short b4 = (short) buffer[offset++];
		int ret = b1;
		if (!SshException.branchFlag)
		{
			if (b1 < 0)
			{
				// Java bytes are signed, so adding 256 maps -1 to 255, keeping each byte in 0 to
				// 255.
				b1 += 256;
			}
			if (!SshException.branchFlag)
			{
				if (b2 < 0)
				{
					b2 += 256;
				}
				if (!SshException.branchFlag)
				{
					if (b3 < 0)
					{
						b3 += 256;
					}
					if (!SshException.branchFlag)
					{
						if (b4 < 0)
						{
							b4 += 256;
						}
						// The top byte can set the sign bit, e.g. FF 00 00 01 gives a negative
						// int.
						ret = (b1 << 24) + (b2 << 16) + (b3 << 8) + b4;
					}
				}
			}
		}
		return ret;
	}

	public synchronized int readShort()
	{
		short b1 = (short) buffer[offset++];
		short b2 = (short) buffer[offset++];
		int ret = b1;
		if (!SshException.branchFlag)
		{
			if (b1 < 0)
			{
				b1 += 256;
			}
			if (!SshException.branchFlag)
			{
				if (b2 < 0)
					b2 += 256;
				// The result is always in 0 to 65535.
				ret = (b1 << 8) + b2;
			}
		}
		return ret;
	}

	public synchronized String readAsciiString()
	{
		final int len = readInt();
		String ret = "";

		for (int i = 0; i < len; i++)
		{
			int b = offset;
			if (!SshException.branchFlag)
			{
				if (offset >= buffer.length)
				{
					// If the buffer ends before len bytes are read, the characters read so far are
					// returned.
					return ret;
				}
				b = buffer[offset];
			}
			if (b >= 0)
			{
				ret = new StringBuffer().append(ret).append((char) buffer[offset++]).toString();
				if (!SshException.branchFlag)
				{
					continue;
				}
			}
			// Bytes 0x80 to 0xFF become chars 128 to 255, one char per byte with no decoding.
			ret = new StringBuffer().append(ret).append((char) (256 + buffer[offset++])).toString();
			if (SshException.branchFlag)
			{
				break;
			}
		}
		return ret;
	}

	public synchronized String readString()
	{
		final int len = readInt();
		String ret;
		try
		{
			// len is a byte count, so the cursor moves by bytes, whatever the decoded character
			// count.
			ret = new String(buffer, offset, len, SshBuffer.charsetName);
		}
		catch (final UnsupportedEncodingException e)
		{
			// If the charset is not supported, the platform default is used.
			ret = new String(buffer, offset, len);
		}
		offset += len;
		return ret;
	}

	public synchronized byte readByte()
	{
		return buffer[offset++];
	}

	public synchronized byte[] readBytes(final int len)
	{
		byte[] ret = new byte[len];
		// Throws if fewer than len bytes remain after the cursor.
		System.arraycopy(buffer, offset, ret, 0, len);
		offset += len;

		return ret;
	}

	static
	{
		// XOR-decode the stored text
		final char[] buff = "".toCharArray();
		int i = 0;
		while (i < buff.length)
		{
			final int key;
			switch (i % 5)
			{
			case 0:
				key = 27;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 6;
				break;
			}
			buff[i] = (char) (buff[i] ^ key);
			i++;
		}
		// Used as the charset name by writeEncodedString and readString.
		SshBuffer.charsetName = new String(buff).intern();
	}
}
