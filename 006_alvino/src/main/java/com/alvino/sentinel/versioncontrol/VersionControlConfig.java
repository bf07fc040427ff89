/*
 * Holds version-control settings as ConfigMap string entries plus an optional SecureProperties
 * object in vcSettings. One way to fill it is from another ConfigMap: VcConfigBuilder builds
 * vcSettings from prefixed keys, then loadFromMap copies the entries under the managed prefixes.
 * The other is from an XML node, where loadXML reads a settings subnode and a chain of key/value
 * nodes. Key names, tag names and message texts are kept only in XOR-encoded form and are decoded
 * into static constants when the class loads.
 */
package com.alvino.sentinel.versioncontrol;

import com.alvino.sentinel.ConfigMap;
import com.alvino.sentinel.SecureProperties;
import com.cyvevel.xml.AxmlNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VersionControlConfig extends ConfigMap {
	/**
	 * All eight positions are read by index in loadXML, loadFromMap, isManagedKey and describe, so
	 * their order must not change.
	 */
	private static String[] strings = new String[] {
			decodeChars(toXorChars("")), decodeChars(toXorChars("")),
			decodeChars(toXorChars("")), decodeChars(toXorChars("")),
			decodeChars(toXorChars("")), decodeChars(toXorChars("")),
			decodeChars(toXorChars("")), decodeChars(toXorChars("")) };

	public static final String KEY_BETA = decodeChars(toXorChars(""));

	public static final String KEY_THETA = decodeChars(toXorChars(""));

	public static final Object DEFAULT_B = decodeChars(toXorChars(""));

	public static final String KEY_GAMMA = decodeChars(toXorChars(""));

	public static final String SPECIAL_KEY = decodeChars(toXorChars(""));

	public static final String KEY_ALPHA = decodeChars(toXorChars(""));

	public static final String KEY_ZETA = decodeChars(toXorChars(""));

	public static final String PREFIX_KEY = decodeChars(toXorChars(""));

	public static final String LIST_KEY = decodeChars(toXorChars(""));

	public static final Object DEFAULT_A = decodeChars(toXorChars(""));

	public static final String KEY_EPSILON = decodeChars(toXorChars(""));

	public static final String KEY_DELTA = decodeChars(toXorChars(""));

	public static final String KEY_ETA = decodeChars(toXorChars(""));

	/**
	 * Null until a constructor or loadXML sets it. loadXML sets it back to null when the XML has
	 * no settings node or that node fails to parse, and describe checks for this.
	 */
	SecureProperties vcSettings;

	public SecureProperties getVcSettings() {
		return vcSettings;
	}

	public VersionControlConfig() {
	}

	/**
	 * Builds vcSettings first, then copies the matching entries; an exception from either step is
	 * printed and leaves whatever was set before it.
	 */
	public VersionControlConfig(ConfigMap parameterMap) {
		try {
			vcSettings = VcConfigBuilder.build(parameterMap);
			loadFromMap((HashMap) parameterMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ===========
	// =ITEMS
	// ===========
	public void setItems(List list) {
		// Each element is written in its string form followed by ';', including the last one, so
		// the items a and b become "a;b;".
		StringBuffer v = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			v.append(list.get(i));
			v.append(';');
		}
		put(LIST_KEY, v.toString());
	}

	public List getItems() {
		List r = new LinkedList();
		String value = (String) get(LIST_KEY);
		// Missing or blank stored text gives an empty list, never null.
		if (value == null || value.trim().length() <= 0)
			return r;
		String[] parts = value.split("");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0)
				r.add(parts[i]);
		}
		return r;
	}

	public void setVcSettings(SecureProperties z) {
		vcSettings = z;
	}

	@Override
	public void mergeFrom(ConfigMap config) {
	}

	@Override
	public void saveTo(ConfigMap config) {
	}

	public static ConfigMap fromXml(AxmlNode x) {
		VersionControlConfig config = new VersionControlConfig();
		config.loadXML(x);
		return config;
	}

	public void loadFromMap(HashMap properties) throws Exception {
		Iterator iter = properties.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			String value;
			if (properties.get(key) instanceof String) {
				value = (String) properties.get(key);
			} else {
				value = null;
			}

			// Only keys under one of the two managed prefixes are copied; values that are not
			// strings are kept as null.
			if (key.startsWith(PREFIX_KEY) || key.startsWith(strings[6]))
				put(key, value);
		}
	}

	public void loadXML(AxmlNode root) {
		// Reset first so that a missing or unreadable settings subnode leaves null rather than
		// earlier settings.
		vcSettings = null;
		// A root with the wrong tag aborts with an Error that names the tag found.
		if (!root.isTag(strings[2])) {
			throw new Error(strings[4] + root.getTagName());
		}
		AxmlNode xvSettings = root.getSubNode(strings[1]);

		if (xvSettings != null) {
			try {
				vcSettings = SecureProperties.fromXML(xvSettings);
			} catch (Exception x) {
				vcSettings = null;
			}
		}

		// Walks from the first item node through its following nodes via next() until null.
		for (AxmlNode xmx = root.getSubNode(strings[5]); xmx != null; xmx = xmx
				.next()) {

			String key = xmx.getSubNodeText("");
			String value = xmx.getSubNodeText("");
			// The two special keys, matched ignoring case, get Base64-decoded values; other
			// entries are kept only when the key is non-empty.
			if (strings[0].equalsIgnoreCase(key)
					|| strings[3].equalsIgnoreCase(key)) {
				put(key, SecureProperties.decodeBase64(value));
			} else {
				if (key != null && key.length() > 0) {
					put(key, value);
				}
			}
		}
	}

	/**
	 * Applies the same prefix test as loadFromMap, plus one exact key match.
	 */
	public static boolean isManagedKey(String key) {
		return (key.startsWith(VersionControlConfig.PREFIX_KEY) || key
				.startsWith(strings[6]))
				|| key.equals(SPECIAL_KEY);
	}

	public String describe() {
		// Without settings, puts a fixed prefix before the inherited toString text; otherwise
		// returns the text of vcSettings.
		if (vcSettings == null)
			return strings[7] + super.toString();
		return vcSettings.toString();
	}

	// single-character strings get an extra xor before decoding
	private static char[] toXorChars(String rc) {
		int KEY = 50;
		char[] chars = rc.toCharArray();
		// For one character, decodeChars then XORs index 0 again with 113, so both keys are
		// applied to it.
		if (chars.length == 1) {
			chars[0] ^= KEY;
		}
		return chars;
	}

	/**
	 * Changes the given array in place and interns the result, so equal decoded names share one
	 * String instance.
	 */
	private static String decodeChars(char[] chars) {
		int KEY = 50;
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 113;
				break;
			case 1:
				chars[i] ^= 18;
				break;
			case 2:
				chars[i] ^= 124;
				break;
			case 3:
				chars[i] ^= 33;
				break;
			default:
				chars[i] ^= KEY;
				break;
			}
		}
		return (new String(chars)).intern();
	}

	public static int flag = 0;
}
