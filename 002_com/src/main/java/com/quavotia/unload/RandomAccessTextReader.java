/*
 * Reads text straight from a random-access file for encodings taken to use one byte per char, so
 * file byte offsets double as char positions for getPosition, seek and skip. Each read fetches up
 * to len bytes and decodes them with the charset's decoder, or with the platform default when the
 * name resolved to no charset.
 */
package com.quavotia.unload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class RandomAccessTextReader extends TextFileReader  {
	private RandomAccessFile file;
	private String encoding;
	private Charset charset;
	private CharsetDecoder decoder;

	RandomAccessTextReader(File file, String encoding) throws FileNotFoundException {
		this.encoding = encoding;

		this.charset = charsetForName(encoding);
		if (this.charset != null) {
			this.decoder = this.charset.newDecoder();
		}

		this.file = new RandomAccessFile(file, "");
	}

	public String getEncoding2() {
		return this.encoding;
	}

	public long getPosition() throws IOException {
		return this.file.getFilePointer();
	}

	public int read(char[] target, int toff, int len) throws IOException {
		byte[] b = new byte[len];
		// At most len bytes are read into b from offset 0. End of file returns 0 rather than -1,
		// and the base read() then reports -1.
		int read = file.read(b);

		if (read < 0)
			return 0;
		if(read > 0)
		{
			if (this.decoder != null)
			{
				ByteBuffer temp_bb = ByteBuffer.wrap(b, 0, read);
				CharBuffer bb = this.decoder.decode(temp_bb);
				// Copying read chars assumes one decoded char per byte read.
				bb.get(target, toff, read);
			}
			else
			{
				String temp = new String(b, 0, read);
				char[] temp_cha = temp.toCharArray();
				System.arraycopy(temp_cha, 0, target, toff, read);
			}
		}

		return read;
	}

	public void seek(long n)
			throws IOException
			{
		this.file.seek(n);
			}


	public void close()
	{
		try
		{
			this.file.close();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	public void skip(int skip) throws IOException
	{
		seek(getPosition() - skip);
	}

	public void finalize()
	{
		// Finalization closes the file, and any close failure is printed.
		close();
	}
}
