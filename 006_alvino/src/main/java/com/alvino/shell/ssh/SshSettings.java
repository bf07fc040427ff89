/*
 * Holds one set of SSH algorithm choices (protocol version, key exchange, host key, cipher and MAC
 * per direction, compression, language, session id) and moves it to and from an SshBuffer.
 * validateAgainst sets most of this object's fields by matching the peer object's offered strings
 * against the static supported lists, through findMatch and findFirstMatch. It then collects one
 * message covering every choice left null and throws SshException with it. Every static list is
 * built once at class load by passing each literal through xorChars and then decodeString.
 * readFields and writeFields use the same field order, so a change to one must be mirrored in the
 * other.
 */
package com.alvino.shell.ssh;

class SshSettings {
	/**
	 * Local lists are in preference order: findFirstMatch loops over the local list on the
	 * outside, so the earliest local entry found in the peer's offer wins, whatever order the peer
	 * used.
	 */
	static String[] hostKeyAlgorithms = new String[] {
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
		decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars(""))
			,decodeString(xorChars(""))
			,decodeString(xorChars(""))
			,decodeString(xorChars(""))
			,decodeString(xorChars(""))
			};

	static String[] cipherAlgorithms = new String[] { decodeString(xorChars("")),
			decodeString(xorChars(""))
	};
	static String[] kexAlgorithms = new String[] { decodeString(xorChars("")),
			decodeString(xorChars(""))
	};
	static String[] versionStrings = new String[] { decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars(""))
	};

	/**
	 * Fragments are used by index. Entry 4 goes before the joined local list and entry 5 before
	 * the peer's offer in each error entry. Entry 13 is the default for empty MAC and compression
	 * offers.
	 */
	private static String[] encodedStrings = new String[] { decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars(""))
	};
	/**
	 * This must stay below encodedStrings, because static initializers run in textual order.
	 * Placed earlier, it would index an array that is still null and class loading would fail.
	 */
	static String[] macAlgorithms = new String[] { encodedStrings[13] };

	/**
	 * After readFields these hold the peer's raw offer strings. On the local object, after
	 * validateAgainst, they hold the single chosen name, or null where nothing matched.
	 */
	String protocolVersion;
	String keyExchange;
	String hostKeyAlgorithm;
	String cipherClientToServer;
	String cipherServerToClient;
	String macClientToServer;
	String macServerToClient;
	String compression;
	String language;
	String sessionId;

	/**
	 * Builds the local list for error text by joining items in order with the fixed separator
	 * between neighbours. An empty array gives an empty string, and when SshError.enabled is set
	 * the loop stops after the first item.
	 */
	private static String joinStrings(String[] items) {
		boolean build_accept_state_shift = SshError.enabled;

		StringBuffer joined = new StringBuffer();
		int j = 0;
		int k = items.length;

		while (j < k) {
			if (j > 0)
				joined.append("");
			joined.append(items[j]);
			j++;
			if (build_accept_state_shift)
				break;
		}

		return joined.toString();
	}

	/**
	 * Call this on the local object with target already filled, for example by readFields. It
	 * overwrites this object's fields and only reads target's, except on the SshError.enabled
	 * path. target.macServerToClient and target.compression must be non-null, since length() is
	 * called on them.
	 */
	void validateAgainst(SshSettings target) throws SshError {
		boolean build_accept_state_shift = SshError.enabled;

		protocolVersion = findMatch(versionStrings, target.protocolVersion);
		keyExchange = findMatch(kexAlgorithms, target.keyExchange);
		hostKeyAlgorithm = findMatch(SshSettings.hostKeyAlgorithms,
				target.hostKeyAlgorithm);
		cipherClientToServer = findMatch(SshSettings.hostKeyAlgorithms,
				target.cipherClientToServer);
		cipherServerToClient = findMatch(cipherAlgorithms,
				target.cipherServerToClient);
		macClientToServer = findMatch(cipherAlgorithms, target.macClientToServer);

		// With SshError.enabled set, the result is stored back into target, so this object's
		// macServerToClient keeps its previous value.
		if (build_accept_state_shift) {
			target.macServerToClient = findMatch(SshSettings.macAlgorithms, target.macServerToClient);
		} else {
			// An empty offer picks the fixed default without searching, so an empty MAC offer can
			// never produce an error entry.
			if (target.macServerToClient.length() == 0){
				macServerToClient = encodedStrings[13];
				if (build_accept_state_shift)
					macServerToClient = findMatch(macAlgorithms, target.macServerToClient);
			}else{
				macServerToClient = findMatch(macAlgorithms, target.macServerToClient);
			}
		}

		if (build_accept_state_shift) {
			target.compression = findMatch(macAlgorithms, target.compression);
		} else {
			// Same rule as for MAC: an empty compression offer takes encodedStrings[13] directly.
			if (target.compression.length() == 0) {
				compression = encodedStrings[13];
				if (build_accept_state_shift) compression = findMatch(macAlgorithms, target.compression);
			}else{
				compression = findMatch(macAlgorithms, target.compression);
			}
		}

		// message stays null until the first failure. Each later failure appends a newline before
		// its entry, and a non-null message at the end means at least one choice failed.
		StringBuffer message = null;

		if (protocolVersion == null) {
			if (!build_accept_state_shift) {
				message = message == null ? new StringBuffer() : message.append("\n");
			} else {
				message = message.append("\n");
			}

			message.append(encodedStrings[9]);
			// Each entry is a field-specific fragment, then entry 4, the joined local list, entry
			// 5 and the peer's raw offer, ending with a newline.
			message.append(new StringBuffer().append(encodedStrings[4]).append(joinStrings(versionStrings)).append(encodedStrings[5]).append(target.protocolVersion).append("\n").toString());
		}

		// next is reused as a cursor: after each block it is set to the target field that the
		// following equals test compares with.
		String next = keyExchange;
		if (!build_accept_state_shift) {
			if (next == null) {
				message = message != null ? message.append("\n") : new StringBuffer();
				message.append(encodedStrings[10]);
				message.append(new StringBuffer().append(encodedStrings[4]).append(joinStrings(kexAlgorithms)).append(encodedStrings[5]).append(target.keyExchange).append("\n").toString());
			}
			next = target.hostKeyAlgorithm;
		}

		// Both entries of a pair are checked only when the peer sent two different lists for it.
		boolean differs = next.equals(target.cipherClientToServer);
		// With the flag clear, differs is the negated equality. For example, offers "x" and "y"
		// give equals false and differs true, so both chosen values of the pair are checked.
		if (!build_accept_state_shift) {
			differs = !differs;
		}

		if (differs) {
			next = hostKeyAlgorithm;
			if (!build_accept_state_shift) {
				if (next == null) {
					message = message != null ? message.append("\n") : new StringBuffer();
					message.append(encodedStrings[8]);
					message.append(new StringBuffer().append(encodedStrings[4]).append(joinStrings(hostKeyAlgorithms)).append(encodedStrings[5]).append(target.hostKeyAlgorithm).append("\n").toString());
				}
				next = cipherClientToServer;
				if (next == null) {
					message = message != null ? message.append("\n") : new StringBuffer();
					message.append(encodedStrings[2]);
					message.append(new StringBuffer().append(encodedStrings[4]).append(joinStrings(hostKeyAlgorithms)).append(encodedStrings[5]).append(target.cipherClientToServer).append("\n").toString());
				}
				next = target.cipherServerToClient;
			}
		} else {
			// When both offers are equal, only hostKeyAlgorithm is checked, and a different
			// fragment (entry 11) is used for its message.
			next = hostKeyAlgorithm;
			if (!build_accept_state_shift) {
				if (next == null) {
					message = message != null ? message.append("\n") : new StringBuffer();
					message.append(encodedStrings[11]);
					message.append(new StringBuffer().append(encodedStrings[4]).append(joinStrings(hostKeyAlgorithms)).append(encodedStrings[5]).append(target.hostKeyAlgorithm).append("\n").toString());
				}
				next = target.cipherServerToClient;
			}
		}

		// Same pairing for the two cipher-side offers: unequal offers check both
		// cipherServerToClient and macClientToServer, while equal offers check only the first.
		differs = next.equals(target.macClientToServer);
		if (!build_accept_state_shift) {
			differs = !differs;
		}

		if (differs) {
			next = cipherServerToClient;
			if (!build_accept_state_shift) {
				if (next == null) {
					message = message != null ? message.append("\n") : new StringBuffer();
					message.append(encodedStrings[6]);
					message.append(new StringBuffer().append(encodedStrings[4]).append(joinStrings(cipherAlgorithms)).append(encodedStrings[5]).append(target.cipherServerToClient).append("\n").toString());
				}
				next = macClientToServer;
				if (next == null) {
					message = message != null ? message.append("\n") : new StringBuffer();
					message.append(encodedStrings[12]);
					message.append(new StringBuffer().append(encodedStrings[4]).append(joinStrings(cipherAlgorithms)).append(encodedStrings[5]).append(target.macClientToServer).append("\n").toString());
				}
				next = target.macServerToClient;
			}
		} else {
			next = cipherServerToClient;
			if (!build_accept_state_shift) {
				if (next == null) {
					message = message != null ? message.append("\n") : new StringBuffer();
					message.append(encodedStrings[0]);
					message.append(new StringBuffer().append(encodedStrings[4]).append(joinStrings(cipherAlgorithms)).append(encodedStrings[5]).append(target.cipherServerToClient).append("\n").toString());
				}
				next = target.macServerToClient;
			}
		}

		differs = next.equals(target.compression);
		if (!build_accept_state_shift) {
			differs = !differs;
		}

		// The label lets the unequal-offer branch leave early. With the flag clear that branch
		// always breaks, so the shared macServerToClient check below runs only when the two offers
		// were equal.
		checkCompression: {
			if (differs) {
				String selected = macServerToClient;
				if (!build_accept_state_shift) {
					if (selected == null) {
						message = message != null ? message.append("\n") : new StringBuffer();
						message.append(encodedStrings[7]);
						message.append(new StringBuffer().append(encodedStrings[4]).append(joinStrings(macAlgorithms)).append(encodedStrings[5]).append(target.macServerToClient).append("\n").toString());
					}
					selected = compression;
				}
				// A non-null compression means nothing more to report for this pair, so the block
				// is left before the compression entry is added.
				if (selected != null) {
					break checkCompression;
				}
				if (!build_accept_state_shift) {
					message = message != null ? message.append("\n") : new StringBuffer();
				}
				message.append(encodedStrings[3]);
				message.append(new StringBuffer().append(encodedStrings[4]).append(joinStrings(macAlgorithms)).append(encodedStrings[5]).append(target.compression).append("\n").toString());
				if (!build_accept_state_shift) {
					break checkCompression;
				}
			}
			if (macServerToClient == null) {
				if (!build_accept_state_shift) {
					message = message != null ? message.append("\n") : new StringBuffer();
				}
				message.append(encodedStrings[1]);
				message.append(new StringBuffer().append(encodedStrings[4]).append(joinStrings(macAlgorithms)).append(encodedStrings[5]).append(target.macServerToClient).append("\n").toString());
			}
		}

		// All failures are reported together in one exception instead of stopping at the first.
		if (message != null) {
			throw new SshException(message.toString());
		}
	}

	static String findMatch(String[] supported, String offered) {
		// The peer's single string is split by SshKeys.splitList before matching.
		return findFirstMatch(supported, SshKeys.splitList(offered));
	}

	/**
	 * With supported {a,b} and offered {b,a}, the result is a. It returns null when nothing
	 * matches or either array is empty. With SshError.enabled set, it returns supported[0] if
	 * offered is non-empty, and null otherwise.
	 */
	static String findFirstMatch(String[] supported,
			String[] offered) {
		boolean build_accept_state_shift = SshError.enabled;

		int i = 0;
		int supportedCount = supported.length;

		while (i < supportedCount) {
			int k = 0;
			int offeredCount = offered.length;

			while (k < offeredCount) {
				String str = supported[i];
				if (build_accept_state_shift) {
					return str;
				}
				if (str.equals(offered[k])) {
					return str;
				}
				k++;
			}
			i++;
			if (build_accept_state_shift) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Reads ten strings in a fixed order that must match what the sender wrote with writeFields.
	 */
	void readFields(SshBuffer buffer) {
		this.protocolVersion = buffer.readString();
		this.keyExchange = buffer.readString();
		this.hostKeyAlgorithm = buffer.readString();
		this.cipherClientToServer = buffer.readString();
		this.cipherServerToClient = buffer.readString();
		this.macClientToServer = buffer.readString();
		this.macServerToClient = buffer.readString();
		this.compression = buffer.readString();
		this.language = buffer.readString();
		this.sessionId = buffer.readString();
	}

	void writeFields(SshBuffer buffer) {
		buffer.writeString(this.protocolVersion);
		buffer.writeString(this.keyExchange);
		buffer.writeString(this.hostKeyAlgorithm);
		buffer.writeString(this.cipherClientToServer);
		buffer.writeString(this.cipherServerToClient);
		buffer.writeString(this.macClientToServer);
		buffer.writeString(this.macServerToClient);
		buffer.writeString(this.compression);
		buffer.writeString(this.language);
		buffer.writeString(this.sessionId);
	}

	void reset() {
	}

	// A one-character string gets its first char XORed once more; an empty string makes this loop forever.
	private static char[] xorChars(String text) {
		// The do-while exits on its first pass for every length: lengths zero and two or more
		// return, and length one fails the loop condition.
		char[] chars = text.toCharArray();
		int length;

		do {
			length = chars.length;
			if (length >= 2 || length == 0) {
				return chars;
			}
		} while (length == 0);

		// toCharArray returns a new array, so this edit never touches the literal itself.
		chars[0] = (char) (chars[0] ^ 0x38);
		return chars;
	}

	// Undoes the position-dependent XOR applied to the string constants.
	private static String decodeString(char[] chars) {
		// Each char is XORed with one of five keys chosen by its index modulo 5, so the pattern
		// repeats every five chars. For example, index 7 gives 7 % 5 = 2 and key 74. Applying it
		// twice restores the input.
		int length = chars.length;
		int i1 = 0;

		while (i1 < length) {
			int key;
			switch (i1 % 5) {
			case 1:
				key = 117;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 119;
				break;
			case 0:
				key = 52;
				break;
			default:
				key = 56;
			}

			chars[i1] = (char) (chars[i1] ^ key);
			i1++;
		}

		// intern makes equal decoded constants share one pooled String instance.
		return new String(chars).intern();
	}
}
