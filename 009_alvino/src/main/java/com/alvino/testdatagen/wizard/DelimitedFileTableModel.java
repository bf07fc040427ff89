/*
 * Loads a small preview batch of values from a ValueGenerator and exposes it as a read-only table
 * model. load chooses a path by the source's runtime type. A FileColumnValue source has up to
 * batchSize raw lines read, picks a delimiter (configured or detected), and refresh splits each
 * line into a Vector of fields. A DbColumnValue or any other source takes batchSize values from
 * nextValue, one per row. getValueAt handles both row shapes. refresh relies on the lines and
 * format fields that readFile sets.
 */
package com.alvino.testdatagen.wizard;

import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class DelimitedFileTableModel extends AbstractTableModel {
	/**
	 * When true, the model reports a single column. For file sources it then picks one field per
	 * row through a source property.
	 */
	boolean singleColumn;
	String filePath;
	boolean loaded;
	Vector headers;
	char readBuffer[];
	com.alvino.testdatagen.SpecialValue format;
	Vector lines;
	Vector rows;
	String blank;
	Vector pendingRows;
	/**
	 * Grows to the widest split row seen. refresh never resets it, so it never shrinks.
	 */
	int columnCount;
	boolean finished;
	String sourceName;
	/**
	 * Caps every load path at ten rows or lines.
	 */
	int batchSize;
	com.alvino.testdatagen.ValueGenerator source;

	public DelimitedFileTableModel(com.alvino.testdatagen.ValueGenerator source) {
		rows = new Vector(0);
		blank = "";
		pendingRows = new Vector(10);
		batchSize = 10;
		this.source = null;
		this.source = source;
	}

	/**
	 * loaded becomes true only when the chosen path finishes without throwing.
	 */
	public void load() throws Exception {
		if (source instanceof com.alvino.testdatagen.FileColumnValue)
			readFile();
		else
		if (source instanceof com.alvino.testdatagen.DbColumnValue)
			fillRows();
		else
			fillRowsFromSource();
		loaded = true;
	}

	void fillRows() throws Exception {
		columnCount = 1;
		// Skips batchSize values first, then takes batchSize values, passing row indexes 0 to 9.
		// The source is closed afterwards.
		source.skip(batchSize);
		int i = 0;
		do {
			if (i >= batchSize)
				break;
			Object next = source.nextValue(i);
			rows.add(next);
			i++;
		} while (true);
		source.close();
	}

	void fillRowsFromSource() throws Exception {
		columnCount = 1;
		source.skip(batchSize);
		int i = 0;
		do {
			if (i >= batchSize)
				break;
			Object next = source.nextValue(i);
			rows.add(next);
			i++;
		} while (true);
		source.close();
	}

	// Reads one line; a newline preceded by a backslash does not end the line
	private String readLine(PushbackReader r) throws IOException {
		if (readBuffer == null)
			readBuffer = new char[1024];
		StringBuffer buf = new StringBuffer(0);
		readLoop:
		do {
			// Reads up to 1024 characters. When an unescaped newline is found, the characters
			// after it are pushed back so the next call starts there. The PushbackReader's
			// capacity of 1024 matches the buffer, so the pushed-back n-i-1 characters always fit.
			int n = r.read(readBuffer);
			if (n <= 0)
				break;
			for (int i = 0; i < n; i++) {
				if (readBuffer[i] == '\n' && (i <= 0 || readBuffer[i - 1] != '\\')) {
					if (i + 1 < n)
						r.unread(readBuffer, i + 1, n - i - 1);
					buf.append(readBuffer, 0, i);
					break readLoop;
				}
			}

			// If no line break is in this chunk, the whole chunk is kept and reading continues.
			buf.append(readBuffer, 0, n);
		} while (true);
		// Returns null at end of input, and also for an empty line. readFile therefore stops at
		// the first blank line.
		if (buf.length() == 0)
			return null;
		// Drops one trailing carriage return so that CRLF line endings give the same text as LF.
		if (buf.charAt(buf.length() - 1) == '\r')
			buf.deleteCharAt(buf.length() - 1);
		return buf.toString();
	}

	private void readFile() throws Exception {
		lines = new Vector(100);
		rows = new Vector(100);
		filePath = (String) source.getProperty(com.alvino.testdatagen.wizard.DelimitedFileTableModel.decode(""));
		File tf = new File(filePath);
		FileReader r = new FileReader(tf);
		PushbackReader pr = new PushbackReader(r, 1024);
		int commaCount = 0;
		int semiCount = 0;
		int tabCount = 0;
		int pipeCount = 0;
		boolean countSpecialChar = false;
		String formatStr = null;
		// When no format is configured, or its value is null, delimiter occurrences are counted
		// for every line read.
		format = (com.alvino.testdatagen.SpecialValue) source.getProperty(com.alvino.testdatagen.wizard.DelimitedFileTableModel.decode(""));
		if (format != null)
			formatStr = format.getValue();
		if (formatStr == null)
			countSpecialChar = true;
		com.alvino.testdatagen.SpecialValue comma = com.alvino.testdatagen.SpecialValue.forIndex(0);
		com.alvino.testdatagen.SpecialValue tab = com.alvino.testdatagen.SpecialValue.forIndex(3);
		com.alvino.testdatagen.SpecialValue semi = com.alvino.testdatagen.SpecialValue.forIndex(1);
		com.alvino.testdatagen.SpecialValue pipe = com.alvino.testdatagen.SpecialValue.forIndex(2);
		try {
			int i = 0;
			do {
				// At most batchSize lines are cached in lines.
				if (i >= batchSize)
					break;
				String nextLine = readLine(pr);
				if (nextLine == null) {
					break;
				}
				if (countSpecialChar) {
					commaCount += countOccurrences(comma.getValue(), nextLine);
					semiCount += countOccurrences(semi.getValue(), nextLine);
					tabCount += countOccurrences(tab.getValue(), nextLine);
					pipeCount += countOccurrences(pipe.getValue(), nextLine);
				}
				i++;
				lines.add(nextLine);
			} while (true);
		} catch (EOFException e) {
		}
		pr.close();
		r.close();
		// Without a configured format, pick the delimiter seen most often
		if (countSpecialChar) {
			// The innermost 0 keeps maxcount at zero or above. Ties resolve in the order comma,
			// semi, tab, pipe. For example, three commas and three tabs pick comma, and a file
			// with no delimiters at all also picks comma.
			int maxcount = Math.max(
					pipeCount,
					Math.max(
							tabCount,
							Math.max(
									semiCount,
									Math.max(
											commaCount,
											0))));
			if (maxcount == commaCount) {
				format = comma;
			} else if (maxcount == semiCount) {
				format = semi;
			} else if (maxcount == tabCount) {
				format = tab;
			} else if (maxcount == pipeCount) {
				format = pipe;
			}
		}
		// Splits the cached lines using the chosen format and notifies listeners.
		refresh();
	}

	public boolean isFinished() {
		return finished;
	}

	public String getSourceName() {
		return sourceName;
	}

	// Counts occurrences of key in val that are not escaped with a backslash
	private int countOccurrences(String key, String val) {
		int count = 0;
		int i = -1;
		// Each search restarts one past the last match, so overlapping matches count. An escaped
		// match is skipped but the search still advances; for example, "a,b\,c" with "," gives 1.
		while ((i = val.indexOf(key, i + 1)) > -1) {
			if (i > 0) {
				char ch = val.charAt(i - 1);
				if (ch == '\\')
					continue;
			}
			count++;
		}
		return count;
	}

	// Splits row at delim, skipping delimiters escaped with a backslash
	private Vector splitRow(String row, char delim) {
		int i = 0;
		Vector vals = new Vector(0);
		int j = 0;
		int k = 0;
		do {
			int pos;
			if ((pos = row.indexOf(delim, k)) <= -1)
				break;
			// An escaped delimiter stays inside the field with its backslash kept. For example,
			// "a\,b,c" split at ',' gives "a\,b" and "c".
			if (pos <= 0 || row.charAt(pos - 1) != '\\') {
				String nextVal = row.substring(i, pos);
				vals.add(nextVal);
				pos++;
				i = pos;
				k = pos;
			} else {
				k = pos + 1;
			}
		} while (true);
		// A trailing delimiter adds no empty last field, so "a," gives just "a". An empty row
		// gives an empty Vector.
		if (i < row.length())
			vals.add(row.substring(i));
		return vals;
	}

	public void refresh() throws Exception {
		if (rows == null)
			return;
		rows.clear();
		com.alvino.testdatagen.SpecialValue s = format;
		pendingRows.clear();
		int i = 0;
		do {
			if (i >= lines.size())
				break;
			String line = (String) lines.elementAt(i);
			// Only the first character of the format's value is used as the delimiter, so format
			// must be non-null here.
			Vector parts = splitRow(line, s.getValue().charAt(0));
			int partLen = parts.size();
			// An empty result occurs only for an empty line, which is stored as the raw String
			// instead.
			if (partLen > 0) {
				columnCount = Math.max(columnCount, parts.size());
				try {
					rows.add(parts);
				} catch (Exception ex) {
					rows.add(line);
				}
			} else {
				rows.add(line);
			}
			columnCount = Math.max(columnCount, 1);
			i++;
		} while (true);
		// Structure changes are fired because columnCount may have changed, and this makes JTable
		// rebuild its columns.
		fireTableStructureChanged();
		fireTableChanged(new TableModelEvent(this));
	}

	private void initHeaders() {
		int n = getColumnCount();
		if (headers != null)
			headers.clear();
		headers = new Vector(n);
		for (int i = 0; i < n; i++)
			headers.add((new StringBuffer(String.valueOf(com.alvino.testdatagen.wizard.DelimitedFileTableModel.decode(""))))
					.append(i).toString());

	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public int getColumnCount() {
		if (singleColumn)
			return 1;
		else
			return columnCount;
	}

	public int getRowCount() {
		return rows.size();
	}

	public String getColumnName(int col) {
		if (singleColumn) {
			if (source instanceof com.alvino.testdatagen.DbColumnValue)
				return (String) source.getProperty(com.alvino.testdatagen.DbColumnValue.columnKey);
			if (source instanceof com.alvino.testdatagen.FileColumnValue)
				return (String) source.getProperty(com.alvino.testdatagen.wizard.DelimitedFileTableModel.decode(""));
			else
				return com.alvino.testdatagen.wizard.DelimitedFileTableModel.decode("");
		} else {
			// Headers are 1-based numbers, so column 0 is titled "1".
			int i = col + 1;
			return (new StringBuffer("")).append(i).toString();
		}
	}

	public Object getValueAt(int row, int col) {
		if (row < 0 || col < 0)
			return null;
		if (row > getRowCount())
			return null;
		if (col > getColumnCount())
			return null;
		if (row >= rows.size())
			return null;
		Object value = rows.elementAt(row);
		if (value == null)
			return null;
		// String rows come from empty lines or from String values returned by nextValue. In
		// single-column file mode, such a row is shown only when the index property parses to 0.
		if (value instanceof String) {
			if (singleColumn && (source instanceof com.alvino.testdatagen.FileColumnValue)) {
				try {
					if (Integer.parseInt((String) source.getProperty(com.alvino.testdatagen.wizard.DelimitedFileTableModel.decode(""))) == 0)
						return value;
					else
						return null;
				} catch (Exception e) {
					return null;
				}
			}
			if (col == 0)
				return value;
			else
				return null;
		}
		// Split rows check col against the row's own length first. A shorter row returns null for
		// missing fields.
		if (value instanceof Vector) {
			Vector vector = (Vector) value;
			if (col >= vector.size())
				return null;
			if (singleColumn && (source instanceof com.alvino.testdatagen.FileColumnValue)) {
				try {
					// The property is a 1-based field index. For example, "2" returns element 1 of
					// the row whatever col is asked for. A missing or non-numeric value gives
					// null.
					int idx = Integer.parseInt((String) source.getProperty(com.alvino.testdatagen.wizard.DelimitedFileTableModel.decode("")));
					if (idx - 1 >= vector.size())
						return null;
					else
						return vector.elementAt(idx - 1);
				} catch (Exception e) {
					return null;
				}
			} else {
				return vector.elementAt(col);
			}
		}
		// Other value types from nextValue are shown through toString in every in-range column.
		return value != null ? value.toString() : null;
	}

	public boolean isLoaded() {
		return loaded;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char data[] = s.toCharArray();
		int datalen = data.length;
		char xorPattern[] = (new char[] {
				'0', 'A', 'k', '!', '/'
		});
		int i = 0;
		while (i < datalen) {
			// Each character is XORed with the five-character key, repeating by index mod 5.
			// Running the result through the method again restores the input.
			data[i] ^= xorPattern[i % 5];
			i++;
		}
		return new String(data);
	}
}
