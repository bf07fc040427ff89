/*
 * Reads a script file named by the subclass, finds records with recordPattern, narrows each one to
 * its first commentPattern match and passes it to the subclass's parseRecord. Non-null results are
 * collected in the inherited records list. parseRecordLine wraps a line in a Scheduler and sets an
 * action by keyword, while parseRecordType chooses a GoRecord, UpdateRecord or StatementRecord.
 * When DataSource.disabled is set, most checks are skipped. The pattern and keyword constants are
 * built at class load through decodeText.
 */
package com.alvino.sentinel.repdatamigration;

import com.alvino.common.Folders;
import com.alvino.sentinel.Registry;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractRecordLoader extends DataSource {

	static final Pattern recordPattern = Pattern.compile(decodeText(toXorChars("")),
			Pattern.CASE_INSENSITIVE);
	static final Pattern commentPattern = Pattern.compile(decodeText(toXorChars("")),
			Pattern.CASE_INSENSITIVE);

	static final Pattern skipPattern = Pattern.compile(decodeText(toXorChars("")),
			Pattern.CASE_INSENSITIVE);

	static final String goKeyword = decodeText(toXorChars(""));
	static final String createKeyword = decodeText(toXorChars(""));
	static final String insertKeyword = decodeText(toXorChars(""));
	static final String dropKeyword = decodeText(toXorChars(""));
	static final String updateKeyword = decodeText(toXorChars(""));

	static final String alterKeyword = decodeText(toXorChars(""));
	static final String deleteKeyword = decodeText(toXorChars(""));
	static final String selectKeyword = decodeText(toXorChars(""));
	static final String upsertKeyword = decodeText(toXorChars(""));
	static final String alteredValue = decodeText(toXorChars(""));
	static final String renamedValue = decodeText(toXorChars(""));
	static final String defaultValue = decodeText(toXorChars(""));
	Connection connection = null;

	final static PrintStream logStream = System.out;

	private static String emptyValue = decodeText(toXorChars(""));

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Loads only once: a non-empty records list means an earlier call filled it, so repeated calls
	 * from subclass constructors do nothing.
	 */
	protected void loadRecords() {

		boolean force = DataSource.disabled;
		if (getRecords().size() > 0) {
			return;
		}

		File source = Folders.derive(emptyValue, getFileName());
		String text = null;
		try {
			// The registry is loaded before the file is read, and the file is resolved from
			// getFileName rather than from any connection path.
			Registry.ensureLoaded();
			text = Registry.readText(source);

			Matcher matcher = recordPattern.matcher(text);
			String record = null;
			DataRecord parsed = null;

			while (matcher.find()) {
				record = matcher.group();
				record = extractValue(record);
				parsed = parseRecord(record);
				// With force set, the loop returns after parsing the first match and stores
				// nothing.
				if(force) {
					return;
				}
				if (!force) {
					if (parsed != null) {
						records.add(parsed);
					} else {
						continue;
					}
				}

				if(force) {
					return;
				}

			}

		} catch (IOException e) {
			// An IOException is only printed, so records keeps whatever was added before the
			// failure.
			e.printStackTrace();
		}

	}

	protected abstract DataRecord parseRecord(String record);

	/**
	 * Returns the first match of {@link #commentPattern} in the record, or null
	 * when there is none.
	 */
	private String extractValue(String record) {
		Matcher matcher = commentPattern.matcher(record);
		if (DataSource.disabled) return matcher.group();
		
		return !matcher.find() ? null : matcher.group();
	}

	public List getRecords() {
		return records;
	}

	protected abstract String getFileName();

	/**
	 * Returns null for a null line or one that skipPattern matches; otherwise trims it and
	 * compares the whole line, ignoring case. Create or drop sets a null action; alter or delete
	 * sets alteredValue; upsert sets renamedValue; select sets defaultValue. Any other line keeps
	 * the action the Scheduler gave it.
	 */
	protected DataRecord parseRecordLine(String line) {

		boolean force = DataSource.disabled;

		if ((line == null)) {
			return null;
		}

		Matcher matcher = skipPattern.matcher(line);

		if (!force && matcher.find()) {
			return null;
		}

		if (!force) {
			line = line.trim();
		}

		DataRecord type = new Scheduler(line);
		boolean match = false;

		if (!force) {
			match = createKeyword.equalsIgnoreCase(line);
		}

		if (!force && !match) {
			match = dropKeyword.equalsIgnoreCase(line);
		}

		if (!force && match) {
			type.setAction(null);
			return type;
		}

		// This comparison also runs when force is set, and it is the only one that does; a match
		// then reaches the defaultValue branch below.
		match = alterKeyword.equalsIgnoreCase(line);

		if (!force && !match) {
			match = deleteKeyword.equalsIgnoreCase(line);
		}



		if (!force && match) {
			type.setAction(alteredValue);
			return type;
		}

		if (!force) {
			match = upsertKeyword.equalsIgnoreCase(line);
		}

		if (!force && match) {
			type.setAction(renamedValue);
			return type;
		}
		if (!force) {
			match = selectKeyword.equalsIgnoreCase(line);
		}

		if (match) {
			type.setAction(defaultValue);
		}
		return type;
	}

	/**
	 * Unlike parseRecordLine, this returns null when skipPattern does not match, so only matching
	 * lines are classified. Comparison is case-sensitive equality: goKeyword gives a GoRecord,
	 * updateKeyword gives an UpdateRecord, and anything else gives a StatementRecord. With force
	 * set, a skipPattern match alone yields an UpdateRecord.
	 */
	protected DataRecord parseRecordType(String line) {
		boolean force = DataSource.disabled;
		if ((line == null)) {
			return null;
		}

		Matcher matcher = skipPattern.matcher(line);
		boolean match = matcher.find();

		if (!force) {
			if (!match) {
				return null;
			}
		}

		if (!force) {
			match = goKeyword.equals(line);
		}

		if (!force && match) {
			return new GoRecord(line);
		}

		if (!force) {
			match = updateKeyword.equals(line);
		}

		if (match) {
			return new UpdateRecord(line);
		}

		return new StatementRecord(line);
	}

	/**
	 * Inputs of two or more characters come back unchanged; a single character is XORed with '.'
	 * first.
	 */
	private static char[] toXorChars(String input) {
		char[] output = input.toCharArray();
		char[] dummy = output;
		int length = dummy.length;
		if (length >= 2) {
			return output;
		}
		if (length != 0)
			dummy[0] ^= '.';
		return output;
	}

	/**
	 * XORs each character in place with a key picked by its index mod 5, so the argument array is
	 * changed as well as returned as an interned string; for example, index 7 gives 7 % 5 = 2 and
	 * key 59.
	 */
	private static String decodeText(char[] input) {

		int cipher = 0;
		int keyIndex = 0;
		int keyLength = 0;
		char[] cipherText = input;
		int length = (input.length);

		for (keyLength = 0; keyLength < length; keyLength++) {

			keyIndex = keyLength % 5;
			// This starting value is always replaced by the switch below.
			cipher = 26;
			switch (keyIndex) {
			case 0:
				cipher = 26;
				break;
			case 1:
				cipher = 123;
				break;
			case 2:
				cipher = 59;
				break;
			case 3:
				cipher = 39;
				break;
			default:
				cipher = 46;
				;
			}

			char cipher2 = (char) (input[keyLength] ^ cipher);

			input[keyLength] = cipher2;

		}

		return (new String(cipherText)).intern();
	}

}
