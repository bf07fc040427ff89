/*
 * Defines an SQLException whose message is a fixed prefix, decoded once in the static block,
 * followed by the caller's text.
 */
package com.alvino.sentinel.versioncontrol;

import java.sql.SQLException;

public class VersionControlException extends SQLException {
	private static final String MESSAGE_PREFIX;

	static {
		char[] chars = "".toCharArray();
		// xor each character with a rotating five-value key
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 74;
				break;
			case 1:
				chars[i] ^= 108;
				break;
			case 2:
				chars[i] ^= 17;
				break;
			case 3:
				chars[i] ^= 34;
				break;
			default:
				chars[i] ^= 66;
				break;
			}
		}
		MESSAGE_PREFIX = new String(chars).intern();
	}

	public VersionControlException(StringBuffer message) {
		// Prefix and message are appended into a new buffer, so the caller's StringBuffer is left
		// unchanged; the second argument is passed as the SQLState.
		super((new StringBuffer(MESSAGE_PREFIX)).append(message).toString(), "");
	}
}
