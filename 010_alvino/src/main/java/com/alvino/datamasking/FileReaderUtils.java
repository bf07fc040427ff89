package com.alvino.datamasking;

import com.alvino.datamanager.Delimiter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class FileReaderUtils {
	private static String[] strings = {
		decode(""),
		decode(""),
		decode(""),
	};
	static HashMap flMap = new HashMap<>();

	// XOR-decodes an encoded string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static void prepare(String _file, Delimiter _delim) throws IOException {
		FileInfo info;
		
		if (flMap.get(_file) != null) {
			return;
		}
		
		RandomAccessFile in = new RandomAccessFile(_file, "");
		
		info = new FileInfo();
		info.in = in;
		info.file = _file;
		
		if (_delim != null) {
			info.delimiter = (byte) _delim.getName().charAt(0);
		}
		
		// pre read a row so that _file errors are caught prior to proceeding further
		// with the masking.
		readRow(info, false);
		
		flMap.put(_file, info);
	}
	
	private static void readRow(FileInfo info, boolean isRetry) throws IOException {
		info.buffer.clear();
		FileValue fileValue;
		do {
			fileValue = readValue(info.in, info.delimiter);
			info.buffer.add(fileValue.val);		
		} while (!fileValue.lastInRow && !fileValue.endOfFile);
		
		// we move to the beginning of the file for rereading
		if (fileValue.endOfFile) {
			info.in.seek(0);
			// when we are resetting, keep rereading until the value (field) returns something
			if (isRetry && fileValue.val == null) {
				readRow(info, isRetry);
				return;
				
			}
		}
		
		info.currRow++;
	}
	
	public static String getFileValue(String _file, int _row, int _field, boolean _resetOnSeek) throws IOException {
		/*
		 * Design notes
		 * 
		 * 1) generally, this can be quite slow as it isn't really set up for random access. 
		 * you should always process in an ordered pattern, eg, all row 1, then all row 2, etc. 
		 * 2) field numbers are human readable (starting at index 1) instead of computer readable.
		 *   
		 */
		FileInfo info = (FileInfo) flMap.get(_file);
		
		if (info == null) {
			throw new IOException(strings[2] + _file);
		}

		// read the next row when the requested row differs from the current one
		if (info.currRow != _row) {
			readRow(info, _resetOnSeek);
		}
		
		if (info.buffer.size() > _field - 1 && _field > 0) {
			return (String) info.buffer.elementAt(_field -1);
		}
		
		return null;
	}
	
	public static void close(String _file) throws IOException {
		FileInfo info = (FileInfo) flMap.get(_file);
				
		if (info == null)
			return;
		
		info.in.close();
		flMap.remove(_file);
	}

	private static FileValue readValue(RandomAccessFile reader, byte _delim) throws IOException {
		byte[] buffer = new byte[1024];
		final byte EOR = '\n';
		int bytesRead = 0;
		byte delimiter = _delim;
		StringBuffer outBuf = new StringBuffer(0);
		byte lastByte = 0;
		boolean lastInRow = false;

		int x = -1;
		int y = -1;
		
		while ((bytesRead = reader.read(buffer)) > 0) {
			y = -1;
			for (int i=0; i < bytesRead; i++) {
				if (buffer[i] == delimiter && 
					(!((i > 0 && buffer[i-1] == '\\') || (i == 0 && lastByte == '\\')))) { // unescaped delimiter
					y = i;
					break;
				} else if (buffer[i] == EOR &&
					(!((i > 0 && buffer[i-1] == '\\') || (i == 0 && lastByte == '\\')))) { // unescaped end of row
					y = i;
					lastInRow = true;
					break;
				}
			}

			lastByte = buffer[bytesRead-1];

			x = (y != -1) ? y: bytesRead;

			// trim trailing characters of the last value in a row
			if (lastInRow) {
				while (x > 0 && strings[0].indexOf(buffer[x-1]) >= 0) {
					x--;
				}
			}
			
			outBuf.append((x > 0 ? new String(buffer,0,x) : ""));
			
			if (y != -1) {
				break;
			}
		}

		if (bytesRead > x+1) {
			// we have read more bytes than we are returning, so seek back
			// so that the next read starts after the value
			if (lastInRow) {
				reader.seek(reader.getFilePointer() - (bytesRead - (x+2)));
			} else {
				reader.seek(reader.getFilePointer() - (bytesRead - (x+1)));
			}
		} else if (bytesRead == 0 && y == -1) {
			throw new IOException(strings[1]);
		}
		
		FileValue fileValue = new FileValue();
		
		if (outBuf.length() > 0) {	
			fileValue.val = outBuf.toString();
		} else {
			// a non existent field at this row
			fileValue.val = null;
		}
		fileValue.lastInRow = lastInRow;
		fileValue.endOfFile = bytesRead == -1;
		
		return fileValue;
	}
}
