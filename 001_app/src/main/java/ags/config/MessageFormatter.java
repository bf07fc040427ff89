/*
 * Builds a usage message from a code string. The count read from the code is compared with a
 * limit. While the count is still below the limit, a MessageFormat pattern is chosen by whether
 * the code's timestamp falls after the given date, then filled with the count, limit, formatted
 * date and feature text. formatFeature takes the limit, date and description from a Feature and
 * always formats for the non-initial case.
 */
package ags.config;

import app.config.features.Feature;
import app.strings.CertificateUtils;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageFormatter {
	public final static String PREFIX = ""; 
	public final static String SUFFIX = ""; 
	public final static String SEPARATOR = ""; 

	public static String format2(String pattern, String a1, String a2) {
		Object[] args = new Object[] { a1, a2 };
		return new MessageFormat(pattern).format(args);
	}

	public static String formatFeature(String code, Feature f) {
		// A null or empty code yields an empty message without reading the feature.
		if(code==null || code.length() == 0)
			return "";

		int limit = f.getNumericCode();
		Date update = f.getUpdated();
		String feature = f.getDescription();

		return formatMessage(code, update, limit, feature, false);
	}
	
	public static String formatMessage(String code, Date date, int limit, String feature, boolean initial) {
		// parseInt throws NumberFormatException if the count is not numeric. A count at or above
		// the limit gives an empty string; for example, count 5 with limit 5.
		int inc = Integer.parseInt(CertificateUtils.readCount(code));
		if(inc >= limit)
			return "";
		
		// Without a timestamp, gt is -1, so the Date lies just before the epoch. gd.after(date) is
		// then false for any date at or after the epoch, and the gt > 0 test selects the empty
		// prefix.
		long gt = CertificateUtils.hasTimestamp(code)?CertificateUtils.parseTimestamp(code):-1;
	
		Date gd = new Date(gt);

		String prefix; 
		if(gd.after(date)) {
			prefix = 
				decodeText(""); 
		} else
			if(gt > 0){
				prefix = 
					decodeText(""); 
			} else {
				prefix = ""; 
			}

		// Non-initial messages have their newlines replaced by spaces, so the message becomes a
		// single line.
		if(!initial)
			prefix = prefix.replace('\n', ' ');
	
		prefix = "\n"+prefix;
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance();
		sdf.applyPattern(decodeText("")); 
		// Pattern placeholders map as {0} count, {1} limit, {2} formatted date, {3} feature text.
		Object[] args = new Object[] { new Integer(inc), new Integer(limit), sdf.format(date), feature};
		MessageFormat f = new MessageFormat(prefix);
		String result = f.format(args);
		return result;
	}
	// XOR-decodes an obfuscated string literal with a repeating five-character key.
	private static java.lang.String decodeText(java.lang.String text) {
		// The output has the same length as the input, and applying the same key twice returns the
		// original text.
		char[] chars = text.toCharArray(); for(int i = 0; i < chars.length; ++i) {
			chars[i] ^= i%5 == 0?'K':i%5 == 1?'K':i%5 == 2?0x12:i%5 == 3?']':'E'; } return new java.lang.String(chars);
	}
}
