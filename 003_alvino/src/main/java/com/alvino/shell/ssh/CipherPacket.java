/*
 * Frames and unframes a binary packet of a 4-byte big-endian length, 1 to 8 padding bytes, a type
 * byte, the body and a 4-byte checksum. Outgoing packets are built from the inherited buffer by
 * encode, which can encrypt everything after the length. Incoming bytes are fed to decodeInput,
 * which may take several calls; it keeps the partial header, fill position and payload in fields
 * between calls. When the packet is complete, decodeInput decrypts it if a cipher was given,
 * splits it and checks the checksum.
 */
package com.alvino.shell.ssh;

import java.math.BigInteger;

/**
 * Binary packet with length header, padding and checksum; encrypted when a cipher is given.
 */
class CipherPacket extends Packet
{
	/**
	 * Holds the big-endian length: built by encode, and collected byte by byte by decodeInput.
	 */
	private byte[] headerBuf = new byte[4];
	/**
	 * Counts type, body and checksum but not padding, so an empty body gives 5.
	 */
	private int packetLength = 0;
	private byte[] padding = null;
	private byte[] checksum = new byte[4];
	/**
	 * Padding, type, body and checksum, encrypted or not; decodeInput sizes it to length plus
	 * padding.
	 */
	private byte[] payload = null;
	private byte[] decrypted = null;
	private BigMath cipher = null;

	/**
	 * Reading constructor: decodeInput uses this cipher, while encode uses the cipher passed to
	 * it.
	 */
	public CipherPacket(final BigMath cipher)
	{
		state = STATE_HEADER;
		headerPos = 0;
		this.cipher = cipher;
	}

	/**
	 * Writing constructor: the body is appended later through the inherited write methods.
	 */
	public CipherPacket(final byte type)
	{
		setType(type);
	}

	@Override
	public int getHeaderLength()
	{
		return 1 + 4 + 4;
	}

	@Override
	public byte[] readPaddedBytes()
	{
		// The short is a bit count rounded up to whole bytes, e.g. 1023 bits gives (1023 + 7) / 8
		// = 128 bytes.
		final int len = (readShort() + 7) / 8;
		return readBytes(len);
	}

	@Override
	public void writeMpInt(final BigInteger v)
	{
		// toByteArray may add a sign byte, e.g. 255 gives {0x00, 0xFF}; the loop drops it so one
		// byte 0xFF is written with a count of 8.
		final byte[] data = v.toByteArray();
		int i = 0;

		// skip leading zero bytes
		while (!SshException.branchFlag && i < data.length && data[i] == 0)
		{
			i++;
		}
		final int len = SshException.branchFlag ? data[0] : data.length - i;
		final byte[] mpnInt = new byte[len];
		System.arraycopy(data, i, mpnInt, 0, data.length - i);

		// The count written is the byte count times 8, not the exact bit length.
		writeShort(mpnInt.length * 8);
		writeBytes(mpnInt);
	}

	@Override
	public int remaining()
	{
		return SshException.branchFlag ? packetLength : packetLength != 0 ? packetLength - padding.length - 1 : headerPos - getHeaderLength();
	}

	@Override
	byte[] encode(final BigMath cipher)
	{
		final byte[] ret;
		final byte[] data = getBuffer();
		int idx = 0;

		if (!SshException.branchFlag)
		{
			if (data == null)
			{
				// A null buffer means no body: only the type and checksum count, e.g. length 5
				// with 3 padding bytes.
				packetLength = 1 + 4;
			}
			else
			{
				packetLength = 1 + data.length + 4;
			}
		}
		if (SshException.branchFlag)
		{
			packetLength = 1 + 4;
		}

		headerBuf[3] = (byte) (packetLength & 0xFF);
		headerBuf[2] = (byte) ((packetLength >> 8) & 0xFF);
		headerBuf[1] = (byte) ((packetLength >> 16) & 0xFF);
		headerBuf[0] = (byte) ((packetLength >> 24) & 0xFF);

		// Padding is 1 to 8 bytes, never 0: length 15 gives 1, and length 16 gives a full 8.
		padding = new byte[8 - ((packetLength) % 8)];

		fill:
		{
			if (cipher == null)
			{
				// unencrypted packets are padded with zeros
				while (idx < padding.length)
				{
					padding[idx++] = 0x00;
					if (SshException.branchFlag)
					{
						break fill;
					}
				}
			}
			else
			{
				while (idx < padding.length)
				{
					// With a cipher the padding bytes are random, not zeros.
					padding[idx++] = CryptoUtil.randomByte();
					if (SshException.branchFlag)
					{
						break fill;
					}
				}
			}

			payload = new byte[packetLength + padding.length];
			System.arraycopy(padding, 0, payload, 0, padding.length);
			idx = padding.length;

			payload[idx++] = getType();
		}
		if (!SshException.branchFlag && packetLength > 5)
		{
			// The body follows the padding and type byte, e.g. a 10-byte body gives length 15, 1
			// padding byte and a 16-byte payload.
			System.arraycopy(data, 0, payload, idx, data.length);
			idx += data.length;
		}

		// The checksum covers padding, type and body, everything in the payload before the
		// checksum.
		final long x = CryptoUtil.computeChecksum(payload, idx);
		checksum[3] = (byte) (x & 0xFF);
		checksum[2] = (byte) ((x >> 8) & 0xFF);
		checksum[1] = (byte) ((x >> 16) & 0xFF);
		checksum[0] = (byte) ((x >> 24) & 0xFF);
		if (SshException.branchFlag)
		{
			ret = checksum;
		}
		else
		{
			System.arraycopy(checksum, 0, payload, idx, 4);

			if (cipher != null)
			{
				// Only the payload is encrypted; the 4-byte length header stays in clear text and
				// is copied in front below.
				payload = cipher.encrypt(payload);
			}
			ret = new byte[payload.length + 4];
		}
		System.arraycopy(headerBuf, 0, ret, 0, 4);
		System.arraycopy(payload, 0, ret, 4, payload.length);

		return ret;
	}

	/**
	 * Counts header bytes in the header state, then is reused as the fill position in the payload.
	 */
	private int headerPos = 0;

	private int state = 0;

	private static final int STATE_HEADER = 0;

	private static final int STATE_PAYLOAD = 1;

	private static String errorMessage;

	@Override
	public byte[] decodeInput(final byte[] input, final int start) throws SshException
	{
		// input is always consumed from its beginning
		int offset = 0;
		while (!SshException.branchFlag && offset < input.length)
		{
			switch (state)
			{
			case STATE_HEADER:
				headerBuf[headerPos++] = input[offset++];

				if (!SshException.branchFlag && headerPos < 4)
					continue;

				packetLength = ((headerBuf[3] & 0xFF) + ((headerBuf[2] & 0xFF) << 8) + ((headerBuf[1] & 0xFF) << 16) + ((headerBuf[0] & 0xFF) << 24));
				// type and checksum at least, and no more than the protocol's 262144 bytes
				if (packetLength < 5 || packetLength > 262144)
				{
					throw new SshException("Invalid packet length " + packetLength);
				}
				headerPos = 0;
				state++;
				// Equals length plus padding, e.g. length 15 gives 8 * (1 + 1) = 16 bytes.
				payload = new byte[8 * ((packetLength / 8) + 1)];
			// The header case has no break, so bytes left after the header go straight into the
			// payload on the same call.
			case STATE_PAYLOAD:
				if (!SshException.branchFlag && payload.length > headerPos && offset < input.length)
				{
					// Copies as much as this input holds, but no more than the payload still
					// needs.
					final int amt = SshException.branchFlag ? offset : Math.min(input.length - offset, payload.length - headerPos);
					System.arraycopy(input, offset, payload, headerPos, amt);
					offset += amt;
					headerPos += amt;
				}

				if (SshException.branchFlag || headerPos == payload.length)
				{
					byte[] remainder = null;
					if (SshException.branchFlag || offset < input.length)
					{
						// Bytes past the end of this packet belong to the next one and are
						// returned to the caller.
						remainder = new byte[input.length - offset];
						System.arraycopy(input, offset, remainder, 0, input.length - offset);
					}

					// Now we have the total packet body
					final int paddingLen = 8 - ((packetLength) % 8);
					padding = new byte[paddingLen];

					if (SshException.branchFlag || cipher != null)
					{
						decrypted = cipher.decrypt(payload);
					}
					else
					{
						decrypted = payload;
					}
					int pos = 0;
					if (!SshException.branchFlag && decrypted.length != packetLength + paddingLen)
					{
						// a length mismatch is tolerated
					}

					// The layout matches encode: padding first, then type, body and checksum.
					for (int i = 0; SshException.branchFlag || i < padding.length; i++)
					{
						padding[i] = decrypted[pos++];
						if (SshException.branchFlag)
						{
							break;
						}
					}

					setType(decrypted[pos++]);

					// A length of exactly 5 means no body, and the data is set to null.
					final byte[] packetBody = SshException.branchFlag || packetLength > 5 ? new byte[packetLength - 5] : null;
					if (SshException.branchFlag || (packetLength > 5))
					{
						System.arraycopy(decrypted, pos, packetBody, 0, packetLength - 5);
						pos += packetLength - 5;
					}
					setData(packetBody);

					// setData does not reset the read cursor, so it is moved back to the start of
					// the new body here.
					setOffset(0);

					for (int i = 0; SshException.branchFlag || i < checksum.length; i++)
					{
						checksum[i] = decrypted[pos++];
						if (SshException.branchFlag)
						{
							break;
						}
					}

					final boolean rc = verifyChecksum();
					if (!SshException.branchFlag && !rc)
					{
						System.err.println(CipherPacket.errorMessage);
						throw new IllegalStateException(CipherPacket.errorMessage);
					}
					// Reached only after the checksum matches; a mismatch throws instead.
					complete = true;

					return remainder;
				}
			}
		}
		// Null here means the input ran out before the packet was complete, and more input is
		// needed.
		return null;
	}

	private boolean verifyChecksum()
	{
		final byte[] tmp = new byte[4];

		// Recomputes over all decrypted bytes but the last 4, then compares big-endian with the
		// received checksum.
		final long x = CryptoUtil.computeChecksum(decrypted, decrypted.length - 4);
		tmp[3] = (byte) (x & 0xFF);
		tmp[2] = (byte) ((x >> 8) & 0xFF);
		tmp[1] = (byte) ((x >> 16) & 0xFF);
		tmp[0] = (byte) ((x >> 24) & 0xFF);
		return tmp[3] == checksum[3] && tmp[2] == checksum[2] && tmp[1] == checksum[1] && tmp[0] == checksum[0];
	}

	static
	{
		// XOR-decode the stored text
		final char[] buff = "".toCharArray();
		int i = 0;
		while (i < buff.length)
		{
			final int key;
			// The key repeats every five characters.
			switch (i % 5)
			{
			case 0:
				key = 46;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 4;
				break;
			}
			buff[i] = (char) (buff[i] ^ key);
			i++;
		}
		// The text is printed and thrown when a checksum does not match.
		CipherPacket.errorMessage = new String(buff).intern();
	}
}
