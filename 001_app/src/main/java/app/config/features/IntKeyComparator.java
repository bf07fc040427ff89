/*
 * Comparator that orders Feature objects by their titles read as integers, largest first. Before
 * parsing, a title equal to one special string is replaced by another.
 */
package app.config.features;

import java.util.Comparator;

public class IntKeyComparator implements Comparator {
/**
 * Always false, even when compared with itself.
 */
public boolean equals(final Object o) {
	return false;
}

/**
 * Returns int2 - int1, so titles 5 and 12 give 12 - 5 = 7 and 12 sorts first. A title that fails
 * to parse, or a non-Feature argument, makes the pair count as equal.
 */
public int compare(final Object o, final Object o2) {

	if (o instanceof Feature && o2 instanceof Feature) {
		String s = ((Feature) o).getTitle();
		String s2 = ((Feature) o2).getTitle();
		if (s.equals(xorDecode(""))) {
			s = xorDecode("");
		}
		if (s2.equals(xorDecode(""))) {
			s2 = xorDecode("");
		}
		try {
			final int int1 = Integer.parseInt(s);
			final int int2 = Integer.parseInt(s2);
			return int2 - int1;
		} catch (Exception ex) {
			return 0;
		}
	}
	return 0;
}

// Reverses the per-character XOR applied to the string literals.
private static String xorDecode(String s) {
    final char[] charArray = s.toCharArray();
    final int length = charArray.length;
    int index = 0;
    while (index < length) {
        // Five keys used in rotation by index modulo 5.
        final int key = (index % 5 == 0 ? 118 : index % 5 == 1 ? 25 : index % 5 == 2 ? 70 : index % 5 == 3 ? 27 : 12);
        charArray[index] = (char) (charArray[index] ^ key);
        ++index;
    }
    return new String(charArray);
}
}
