/*
 * Builds a SecureProperties from a ConfigMap by keeping only keys that start with PREFIX. It
 * strips that prefix from every kept key except the marker key, and Base64-decodes the values of
 * keys that the inherited isEncryptedKey check selects. Both key constants are produced by
 * decodeKey when the class loads.
 */
package com.alvino.sentinel.versioncontrol;

import com.alvino.sentinel.ConfigMap;
import com.alvino.sentinel.SecureProperties;

import java.util.Iterator;

public class VcConfigBuilder extends SecureProperties {

	private static String MARKER_KEY = decodeKey("");
	public static final String PREFIX = decodeKey("");

	public static SecureProperties build(ConfigMap parameterMap) throws Exception {
		SecureProperties newSP = new VcConfigBuilder();
		Iterator iter = parameterMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			String value;
			// Values that are not strings are stored as null rather than converted.
			if (parameterMap.get(key) instanceof String)
				value = (String) parameterMap.get(key);
			else
				value = null;
			if (!key.startsWith(PREFIX))
				continue;
			// Only keys that passed the case-sensitive prefix test get here; the marker test
			// ignores case, and a matching key keeps its full name.
			boolean isMarker = key.equalsIgnoreCase(MARKER_KEY);
			if (!isMarker)
				key = key.substring(PREFIX.length());
			// The encryption test sees the key after stripping, so isEncryptedKey gets names
			// without PREFIX.
			if (isEncryptedKey((Object) key))
				newSP.put(key, decodeBase64(value));
			else
				newSP.put(key, value);
		}
		return newSP;
	}

	// xor each character with a rotating five-value key
	private static String decodeKey(String encoded) {
		// toCharArray returns a fresh array, so XORing it in place leaves the argument unchanged;
		// the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 36;
				break;
			case 1:
				chars[i] ^= 87;
				break;
			case 2:
				chars[i] ^= 17;
				break;
			case 3:
				chars[i] ^= 33;
				break;
			default:
				chars[i] ^= 3;
				break;
			}
		}
		return new String(chars).intern();
	}

}
