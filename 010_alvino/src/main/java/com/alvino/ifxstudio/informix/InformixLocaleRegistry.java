/*
 * Keeps two fixed tables of InformixCodeset entries and answers lookups against them by name, by
 * code-set number or by Java charset. The static initializer runs after the tables are built and
 * derives lookupTable and the deduplicated, sorted supportedCodeSets from codeSets; neither
 * changes afterwards. A second index over translatableCodeSets, keyed by lower-cased name, is
 * built lazily under a lock on the first resolveNewCodeSet call and is then also read by
 * getCustomEncoding. The table strings pass through decodeChars and then decodeString while the
 * class is loading.
 */
package com.alvino.ifxstudio.informix;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Raw HashMaps are used throughout, so every lookup result is cast back to InformixCodeset.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class InformixLocaleRegistry {
	
    private static final PrintStream stdout = System.out;
    // Null until the first resolveNewCodeSet call; then maps each translatable set's lower-cased
    // name to the set.
    private static HashMap nameIndex;
    // Built with the three-argument constructor. Only resolveNewCodeSet indexes these entries, and
    // getTranslatableCodeSets hands out this same array rather than a copy.
    private static InformixCodeset[] translatableCodeSets = new InformixCodeset[] {
	new InformixCodeset("", decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57372),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1256),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1257),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1250),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1250),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1250),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57357),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57352),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1251),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1253),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1255),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57350),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57356),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 0),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1254),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1258)
    };
    // Source for lookupTable and supportedCodeSets. Several entries share a number, for example
    // three with 57356 and two with 57391, which matters for the number keys built in
    // buildLookupTables.
    private static InformixCodeset[] codeSets = new InformixCodeset[] {
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 819, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 912, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57346, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57347, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 915, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1089, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 813, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 916, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 920, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57391, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57391, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 364, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57350, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 932, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57372, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57352, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1250, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1251, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1252, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1253, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1254, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1255, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1256, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 1257, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57356, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57356, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57356, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57351, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57357, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57357, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57357, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57373, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 850, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 852, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 866, decodeString(decodeChars(""))),
	new InformixCodeset(decodeString(decodeChars("")), decodeString(decodeChars("")), 57382, decodeString(decodeChars("")))
    };
    // Keys are both exact names and decimal code-set numbers as strings; filled once while the
    // class loads.
    private static HashMap lookupTable;
    private static InformixCodeset[] supportedCodeSets;
    private static Pattern namePattern;
    // Being a string literal, this is the interned instance, shared with any equal literal
    // elsewhere in the JVM.
    private static Object lock = "";
    // strings[0] is the suffix appended by encodeCodeSet and strings[1] is the regular expression
    // compiled by resolveNewCodeSet.
    private static String[] strings = new String[] {
	decodeString(decodeChars("")), decodeString(decodeChars(""))
    };

    static {
	// Static initializers run in text order, so codeSets is already filled when the lookup tables
	// are built here.
	initialize();
    }

    public static InformixCodeset[] getTranslatableCodeSets() {
	return translatableCodeSets;
    }

    public static InformixCodeset resolveNewCodeSet(String name) {
	try {
	    // Both lazy fields are created under the lock, and every caller passes through this block
	    // before reading them; the matching below runs outside the lock.
	    synchronized(lock) {
		if(namePattern == null) {
		    namePattern = Pattern.compile(strings[1], Pattern.CASE_INSENSITIVE);
		}
		if(nameIndex == null) {
		    nameIndex = new HashMap();
		    for(int i = 0, n = translatableCodeSets.length; i < n; ++i) {
			InformixCodeset set = translatableCodeSets[i];
			// Keys are lower-cased so the lookup ignores case; a later set with the same
			// lower-cased name replaces the earlier one.
			nameIndex.put(set.getName().toLowerCase(), set);
		    }
		}
	    }
	    if(name == null) {
		return null;
	    }
	    Matcher m = namePattern.matcher(name);
	    // matches() requires the whole name to fit the pattern, and group 1 is the part used as
	    // the key. A name that does not match leaves the try block and drops to the fallback
	    // below.
	    if(m.matches()) {
		String nameCodeSet = m.group(1);
		// A match whose key is unknown returns null here without reaching the fallback.
		return (InformixCodeset) nameIndex.get(nameCodeSet.toLowerCase());
	    }
	} catch(Exception ex) {
	    ex.printStackTrace();
	}
	// Fallback for a non-empty name that did not resolve: whatever set is stored under the empty
	// key, or null if there is none. A null name has already returned, and an empty name that
	// fails to match returns null.
	if(name != null && name.length() > 0) {
	    return (InformixCodeset) nameIndex.get("");
	}
	return null;
    }

    // Reads the lazily built index, so it relies on resolveNewCodeSet having run at least once.
    public static InformixCodeset getCustomEncoding() {
	return (InformixCodeset) nameIndex.get("");
    }

    // The reverse direction of resolveNewCodeSet: the set's name followed by the fixed suffix in
    // strings[0]; null in gives null out.
    public static String encodeCodeSet(InformixCodeset set) {
	if(set == null) {
	    return null;
	}
	return set.getName() + strings[0];
    }

    // Names are written unconditionally, so a later entry with the same name wins, while a number
    // key keeps the first entry that carries it. Example: the three entries numbered 57356 all try
    // key "57356", and only the first of them is stored. Names and numbers share one map, so a
    // name that reads like a number would collide with a number key.
    private static void buildLookupTables() {
	lookupTable = new HashMap();
	for(int i = 0; i < codeSets.length; i++) {
	    InformixCodeset set = codeSets[i];
	    String name = set.getName();
	    String num = String.valueOf(set.getCodeSetNumber());
	    lookupTable.put(name, set);
	    if(!lookupTable.containsKey(num)) {
		lookupTable.put(num, set);
	    }
	}
	// One representative per Java charset: the first codeSets entry with that charset is kept and
	// later ones are skipped.
	HashMap supportedMap = new HashMap();
	for(int i = 0, n = codeSets.length; i < n; ++i) {
	    InformixCodeset set = codeSets[i];
	    String jcharset = set.getJavaCodeSet();
	    if(!supportedMap.containsKey(jcharset)) {
		supportedMap.put(jcharset, set);
	    }
	}
	// values() comes back in hash order, so sorting by InformixCodeset's natural ordering gives a
	// predictable result; count equals the array length, so the whole array is sorted.
	int count = supportedMap.size();
	supportedCodeSets = (InformixCodeset[]) supportedMap.values().
		    toArray(new InformixCodeset[count]);
	Arrays.sort(supportedCodeSets, 0, count);
    }

    private static void initialize() {
	buildLookupTables();
    }

    // Exact, case-sensitive match on a name or on a decimal number string such as "819"; unknown
    // input, including null, gives null.
    public static String informixToJavaCharset(String s) {
	InformixCodeset codeset = (InformixCodeset) lookupTable.get(s);
	if(codeset != null) {
	    return codeset.getJavaCodeSet();
	}
	return null;
    }

    // Returns the shared sorted array itself, so callers see the same instance on every call.
    public static InformixCodeset[] getSupportedCodesets() {
	return supportedCodeSets;
    }

	// First stage of decoding an obfuscated string literal: single-character strings get their char flipped.
	private static char[] decodeChars(String data) {
		// Input of any length other than one comes back unchanged, because the loop body returns
		// on its first pass; for length one the loop condition is false, so the body runs once and
		// the single char is then flipped.
		char[] chars = data.toCharArray();
		int len;
		do {
			len = chars.length;
			if (len != 1) {
				return chars;
			}
		} while (len == 0);
		chars[0] ^= 0x5c;
		return chars;
	}

	// Second stage: XOR each char with a key that cycles every five positions.
	private static String decodeString(char[] chars) {
		// Works in place on the given array: position i takes key i % 5, so positions 0, 5 and 10
		// share the first key. The result is interned, so equal decoded texts are the same String
		// instance.
		int len = chars.length;
		int i = 0;
		while (i < len) {
			int key;
			switch (i % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 92;
				break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars).intern();
	}
}
