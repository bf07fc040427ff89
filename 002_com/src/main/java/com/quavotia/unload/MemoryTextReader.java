/*
 * Decodes a character stream and caches every character read so far in a memory block, two bytes
 * per char, so callers can seek back over text already read. read serves chars from the cache
 * first, then pulls new ones from the reader and appends them. position and length count chars
 * within that cache. On the first read, a leading U+FEFF mark is dropped from the returned chars.
 * close or finalize releases the block.
 */
package com.quavotia.unload;

import com.alvino.ifxstudio.util.MemoryFactory;
import com.alvino.ifxstudio.util.mblock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;

public class MemoryTextReader extends TextFileReader {
	private Reader reader;
	private mblock buffer;
	private int length;
	private int position;
	private String encoding;

	private MemoryTextReader(InputStream in, String encoding) throws UnsupportedEncodingException {
		this.reader = new InputStreamReader(in, encoding);
		this.encoding = encoding;
		// The stream constructor has no known size, so it starts with a 1 MiB block that
		// appendToBuffer grows as needed.
		this.buffer = MemoryFactory.createMemoryBlock(1024 * 1024 * 1);
	}

	MemoryTextReader(File file, String encoding) throws UnsupportedEncodingException, FileNotFoundException {
		FileInputStream in = new FileInputStream(file);
		this.reader = new InputStreamReader(in, encoding);
		this.encoding = encoding;
		// A file of 1073741823 bytes or more is refused with an Error, not an IOException; smaller
		// files size the starting block from their byte length.
		if (file.length() >= 1073741823L) {
			throw new Error(decryptString2("") + file.getAbsolutePath() + decryptString2("") + encoding + decryptString2(""));
		}

		this.buffer = MemoryFactory.createMemoryBlock((int)file.length());
	}

	public String getEncoding2() {
		return this.encoding;
	}

	public long getPosition() {
		return this.position;
	}

	private void checkPosition(long pos) throws IOException {
		if (pos < 0L)
			throw new IOException(decryptString2(""));
		if (pos >= 2147483647L)
			throw new IOException(decryptString2(""));
	}

	private int getLength() {
		return this.length;
	}

	private void readFromBuffer(int pos, int len, char[] target, int toff) {
		byte[] b2 = new byte[len * 2];
		// Char offsets are doubled to byte offsets, and the bytes are read back in big-endian
		// order, the ByteBuffer default, matching how appendToBuffer wrote them.
		this.buffer.bulkGet(pos * 2, b2, 0, len * 2);
		ByteBuffer temp = ByteBuffer.wrap(b2);
		CharBuffer cb = temp.asCharBuffer();
		cb.get(target, toff, len);
	}

	public int read(char[] target, int toff, int len) throws IOException {
		int bytesReaded = 0;
		int pos = this.position;

		// A request whose end would reach Integer.MAX_VALUE chars is rejected before anything is
		// read.
		checkPosition((long) this.position + len);

		int needFromFile = len;

		// Example: with length 100, position 90 and len 30, 10 chars come from the cache and 20
		// from the reader, placed right after them in target.
		int needFromBuffer = Math.min(getLength() - this.position, needFromFile);
		if (needFromBuffer > 0) {
			readFromBuffer(this.position, needFromBuffer, target, toff);
			needFromFile -= needFromBuffer;
			this.position += needFromBuffer;
			bytesReaded += needFromBuffer;

		}

		if (needFromFile > 0) {

			int read = this.reader.read(target, toff + needFromBuffer, needFromFile);

			// New chars are cached before position advances, so a later seek can revisit them.
			if (read > 0) {
				appendToBuffer(target, toff + needFromBuffer, read);
				this.position += read;
				bytesReaded += read;
			}

			if (pos == 0 && read > 0)
			{
				// 65279 is U+FEFF. It is removed from the returned chars by shifting them left one
				// place, and the freed last slot is refilled with one more char from the reader;
				// at end of stream the count drops by one instead.
				if(target[toff] == 65279)
				{

					System.arraycopy(target, toff + 1, target, toff, read - 1);
					if(reader.read(target, toff + read - 1, 1) == -1)
					{
						bytesReaded--;	
					}
					else{
						appendToBuffer(target, toff + read - 1, 1);
						this.position ++;
					}

				}

			}

		}
		return bytesReaded;
	}

	private void appendToBuffer(char[] target, int index, int len) {
		// Capacity is counted in bytes, two per char.
		int min_capacity = (this.length + len) * 2;


		if (min_capacity > this.buffer.getCapacity()) {

			this.buffer.growTo(min_capacity);
		}

		// Chars are encoded into bytes through a direct buffer. temp.get starts at offset 0
		// because putting through the char view leaves temp's own position unchanged.
		ByteBuffer temp = ByteBuffer.allocateDirect(len * 2);

		CharBuffer b2 = temp.asCharBuffer();
		b2.put(target, index, len);

		byte[] b3 = new byte[len * 2];
		temp.get(b3);

		this.buffer.bulkPut(this.length * 2, b3, 0, b3.length);

		this.length += len;
	}

	public void seek(long pos) throws IOException {
		checkPosition(pos);
		// Only cached positions are reachable, so seeking to or past length throws.
		if(pos >= this.length)
			throw new IOException(decryptString2(""));
		this.position = (int)pos;
	}


	public void close() {
		try {
			this.buffer.discard();
		}
		catch (Throwable e) {
		}

		try {
			this.reader.close();
		}
		catch (Throwable e) {
		}
	}

	public void skip(int skip) throws IOException {
		// skip moves backwards: skip(1) steps back one char, which is what peek relies on.
		seek(getPosition() - skip);
	}

	public void finalize() {
		try {
			this.buffer.discard();
		} catch (Throwable e) {
		}
	}

	public static TextFileReader openStream(InputStream in, String encoding)throws UnsupportedEncodingException {
		return new MemoryTextReader(in, encoding);
	}
	
	//XOR string obfuscator
			private static String decryptString2(String s)
			{ 
				char[] chars = s.toCharArray();
				int len = chars.length != 1 ? 1 : 0;
				for(int i=0;;)
				{
					if(len != 0){
						if(i >= chars.length)
							return new String(chars);
						else
							len = 0;
					} else {
						chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 78 : i % 5 == 1 ? 85 : i % 5 == 2 ? 12 : i % 5 == 3 ? 59 : 35));
						i++;
						len = chars.length;
					}
				}
			}
}
