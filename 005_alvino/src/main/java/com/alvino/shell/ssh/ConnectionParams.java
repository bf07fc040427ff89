/*
 * Holds the ten algorithm name-lists exchanged during an SSH key exchange and negotiates a result
 * against a peer's lists. readFields and writeFields move the ten strings to and from a DataStream
 * in one fixed order. validateAgainst then picks, for each category, the first local preference
 * the peer also offers, and stores the choices in this object's own fields. Each category with no
 * common name adds a line to a message built from the static string tables, and any such line ends
 * the call with a ConfigException. The static tables are filled once at class load by passing
 * literals through toXorChars and toDecodedString.
 */
package com.alvino.shell.ssh;

class ConnectionParams {
    /**
     * Message fragments and defaults used by validateAgainst. Index 10 is the default compression
     * name. Indexes 13 and 9 wrap the local list in each failure line, and most other entries head
     * one category's failure. This array must stay declared before compressionNames, which reads
     * index 10 during the same static initialization.
     */
    private static String[] encodedStrings = {
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars(""))
    };
    /**
     * Local cipher preferences in priority order. findFirstMatch scans this array in its outer
     * loop, so earlier entries win over the peer's ordering.
     */
    static String[] cipherNames = {
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars(""))
    };
    /**
     * Local MAC preferences in priority order, shared by both directions.
     */
    static String[] macNames = {
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars(""))
    };
    /**
     * Local host key algorithm preferences in priority order.
     */
    static String[] hostKeyNames = {
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars(""))
    };
    /**
     * Local key exchange preferences in priority order.
     */
    static String[] kexNames = {
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars("")),
        toDecodedString(toXorChars(""))
    };
    /**
     * Its single entry is the same string as encodedStrings[10], so the default taken for an empty
     * peer compression list is also the only name lookupName can match.
     */
    static String[] compressionNames = {
        encodedStrings[10]
    };

    /**
     * Ten name-lists in the order readFields and writeFields use. validateAgainst overwrites the
     * first eight on this object with single chosen names, or with null where nothing matched.
     */
    String kexAlgorithms;
    String serverHostKeyAlgorithms;
    String encryptionClientToServer;
    String encryptionServerToClient;
    String macClientToServer;
    String macServerToClient;
    String compressionClientToServer;
    String compressionServerToClient;
    /**
     * Language lists are carried through reads and writes but are never negotiated in
     * validateAgainst.
     */
    String languagesClientToServer;
    String languagesServerToClient;

    /**
     * Concatenates a local preference array for use in a failure message. When
     * ProtocolException.flag is nonzero, only the first item is appended.
     */
    private static String joinNames(String[] items) {
        int mode = ProtocolException.flag;
        StringBuffer sb = new StringBuffer();
        for (int i = 0, len = items.length; i < len; i = i + 1) {
            if (i > 0) {
                sb.append("");
            }
            sb.append(items[i]);
            if (mode != 0) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Picks the first locally supported algorithm from each of the peer's lists
     * and reports every category that has no common algorithm.
     */
    void validateAgainst(ConnectionParams peerParams) throws ProtocolException {
        // Every check below branches on this single read of ProtocolException.flag. The comments
        // that follow describe the zero case.
        int mode = ProtocolException.flag;

        // Each lookup yields the first entry of the local array that the peer also lists, or null
        // when there is none. A null here marks a failure that is reported further down.
        this.kexAlgorithms = lookupName(kexNames, peerParams.kexAlgorithms);
        this.serverHostKeyAlgorithms = lookupName(hostKeyNames, peerParams.serverHostKeyAlgorithms);
        this.encryptionClientToServer = lookupName(cipherNames, peerParams.encryptionClientToServer);
        this.encryptionServerToClient = lookupName(cipherNames, peerParams.encryptionServerToClient);
        this.macClientToServer = lookupName(macNames, peerParams.macClientToServer);
        this.macServerToClient = lookupName(macNames, peerParams.macServerToClient);

        if (mode == 0) {
            // An empty peer compression list is not a failure: the local default at
            // encodedStrings[10] is taken without a lookup.
            if ((peerParams.compressionClientToServer.length() == 0)) {
                this.compressionClientToServer = encodedStrings[10];
                if (mode != 0) {
                    this.compressionClientToServer = lookupName(compressionNames, peerParams.compressionClientToServer);
                }
            } else {
                this.compressionClientToServer = lookupName(compressionNames, peerParams.compressionClientToServer);
            }
        } else {
            peerParams.compressionClientToServer = lookupName(compressionNames, peerParams.compressionClientToServer);
        }
        if (mode == 0) {
            // Same empty-list default as the client-to-server compression above.
            if ((peerParams.compressionServerToClient.length() == 0)) {
                this.compressionServerToClient = encodedStrings[10];
                if (mode != 0) {
                    this.compressionServerToClient = lookupName(compressionNames, peerParams.compressionServerToClient);
                }
            } else {
                this.compressionServerToClient = lookupName(compressionNames, peerParams.compressionServerToClient);
            }
        } else {
            peerParams.compressionServerToClient = lookupName(compressionNames, peerParams.compressionServerToClient);
        }

        // Stays null until the first failure, so a null at the end means every category matched
        // and no exception is thrown.
        StringBuffer diffs = null;
        if (this.kexAlgorithms == null) {
            if ((mode == 0) && diffs == null) {
                diffs = new StringBuffer();
            } else {
                diffs.append("\n");
            }
            // Each failure line is built as a category message, then encodedStrings[13], the
            // joined local list, encodedStrings[9] and the peer's raw list, ending in a newline.
            diffs.append(encodedStrings[5]);
            String hdr = encodedStrings[13] + joinNames(kexNames) + encodedStrings[9];
            diffs.append(hdr + peerParams.kexAlgorithms + "\n");
        }

        String compared = this.serverHostKeyAlgorithms;
        if (mode == 0) {
            if (compared == null) {
                if (mode == 0) {
                    // An existing buffer already ends with a newline, so appending another one
                    // puts a blank line between failure entries.
                    diffs = diffs != null ? diffs.append("\n") : new StringBuffer();
                }
                diffs.append(encodedStrings[2]);
                String hdr = encodedStrings[13] + joinNames(hostKeyNames) + encodedStrings[9];
                diffs.append(hdr + peerParams.serverHostKeyAlgorithms + "\n");
            }
            // Reuses compared to hold the peer's client-to-server cipher list, so it can be tested
            // against the server-to-client list.
            compared = peerParams.encryptionClientToServer;
        }
        // After the negation below, this is true when the peer's two cipher lists differ. For
        // example, peer lists x,y and x,y give false, so a single combined check runs with
        // encodedStrings[6]. Lists x,y and y give true, so each direction is checked separately
        // with encodedStrings[12] and [3].
        boolean ciphersEqual = compared.equals(peerParams.encryptionServerToClient);
        if (mode == 0) {
            ciphersEqual = !ciphersEqual;
        }
        boolean checkBothCiphers = ciphersEqual;
        String cipher;
        // The labeled block lets each branch jump straight to the MAC comparison once its cipher
        // checks are done.
        cipherCheck: {
            if (checkBothCiphers) {
                cipher = this.encryptionClientToServer;
                if (mode == 0) {
                    if (cipher == null) {
                        if (mode == 0) {
                            diffs = diffs != null ? diffs.append("\n") : new StringBuffer();
                        }
                        diffs.append(encodedStrings[12]);
                        String hdr = encodedStrings[13] + joinNames(cipherNames) + encodedStrings[9];
                        diffs.append(hdr + peerParams.encryptionClientToServer + "\n");
                    }
                    // Switches to the server-to-client choice so that the shared code below tests
                    // it.
                    cipher = this.encryptionServerToClient;
                }
                if (mode != 0) {
                    break cipherCheck;
                }
                if (cipher != null) {
                    // Loads the peer's client-to-server MAC list as the left side of the next
                    // comparison, the same way the cipher step was set up.
                    cipher = peerParams.macClientToServer;
                    break cipherCheck;
                }
                if (mode == 0) {
                    diffs = diffs != null ? diffs.append("\n") : new StringBuffer();
                }
                diffs.append(encodedStrings[3]);
                String hdr = encodedStrings[13] + joinNames(cipherNames) + encodedStrings[9];
                diffs.append(hdr + peerParams.encryptionServerToClient + "\n");
                if (mode == 0) {
                    cipher = peerParams.macClientToServer;
                    break cipherCheck;
                }
            }
            // Identical peer lists give identical lookup results, so testing only the
            // client-to-server choice covers both directions.
            cipher = this.encryptionClientToServer;
            if (mode == 0) {
                if (cipher == null) {
                    if (mode == 0) {
                        diffs = diffs != null ? diffs.append("\n") : new StringBuffer();
                    }
                    diffs.append(encodedStrings[6]);
                    String hdr = encodedStrings[13] + joinNames(cipherNames) + encodedStrings[9];
                    diffs.append(hdr + peerParams.encryptionClientToServer + "\n");
                }
                cipher = peerParams.macClientToServer;
            }
        }

        // Same pattern as the ciphers. After negation this is true when the peer's MAC lists
        // differ, which selects encodedStrings[1] and [0] per direction. Otherwise a single check
        // reports with encodedStrings[11].
        boolean macsEqual = cipher.equals(peerParams.macServerToClient);
        if (mode == 0) {
            macsEqual = !macsEqual;
        }
        boolean checkBothMacs = macsEqual;
        String mac;
        macCheck: {
            if (checkBothMacs) {
                mac = this.macClientToServer;
                if (mode == 0) {
                    if (mac == null) {
                        if (mode == 0) {
                            diffs = diffs != null ? diffs.append("\n") : new StringBuffer();
                        }
                        diffs.append(encodedStrings[1]);
                        String hdr = encodedStrings[13] + joinNames(macNames) + encodedStrings[9];
                        diffs.append(hdr + peerParams.macClientToServer + "\n");
                    }
                    mac = this.macServerToClient;
                }
                if (mode != 0) {
                    break macCheck;
                }
                if (mac != null) {
                    // Carries the peer's client-to-server compression list forward as the left
                    // side of the compression comparison.
                    mac = peerParams.compressionClientToServer;
                    break macCheck;
                }
                if (mode == 0) {
                    diffs = diffs != null ? diffs.append("\n") : new StringBuffer();
                }
                diffs.append(encodedStrings[0]);
                String hdr = encodedStrings[13] + joinNames(macNames) + encodedStrings[9];
                diffs.append(hdr + peerParams.macServerToClient + "\n");
                if (mode == 0) {
                    mac = peerParams.compressionClientToServer;
                    break macCheck;
                }
            }
            mac = this.macClientToServer;
            if (mode == 0) {
                if (mac == null) {
                    if (mode == 0) {
                        diffs = diffs != null ? diffs.append("\n") : new StringBuffer();
                    }
                    diffs.append(encodedStrings[11]);
                    String hdr = encodedStrings[13] + joinNames(macNames) + encodedStrings[9];
                    diffs.append(hdr + peerParams.macClientToServer + "\n");
                }
                mac = peerParams.compressionClientToServer;
            }
        }

        // True after negation when the peer's compression lists differ. In that case each
        // direction is checked with encodedStrings[7] and [4]; otherwise a single check uses [8].
        // An empty peer list has already resolved to the non-null default above, so it never fails
        // here.
        boolean compressionsEqual = mac.equals(peerParams.compressionServerToClient);
        if (mode == 0) {
            compressionsEqual = !compressionsEqual;
        }
        boolean checkBothCompressions = compressionsEqual;
        // The labeled block lets the separate-direction branch skip the single combined check
        // below.
        compressionCheck: {
            if (checkBothCompressions) {
                String compression = this.compressionClientToServer;
                if (mode == 0) {
                    if (compression == null) {
                        if (mode == 0) {
                            diffs = diffs != null ? diffs.append("\n") : new StringBuffer();
                        }
                        diffs.append(encodedStrings[7]);
                        String hdr = encodedStrings[13] + joinNames(compressionNames) + encodedStrings[9];
                        diffs.append(hdr + peerParams.compressionClientToServer + "\n");
                    }
                    compression = this.compressionServerToClient;
                }
                if (compression != null) {
                    break compressionCheck;
                }
                if (mode == 0) {
                    diffs = diffs != null ? diffs.append("\n") : new StringBuffer();
                }
                diffs.append(encodedStrings[4]);
                String hdr = encodedStrings[13] + joinNames(compressionNames) + encodedStrings[9];
                diffs.append(hdr + peerParams.compressionServerToClient + "\n");
                if (mode == 0) {
                    break compressionCheck;
                }
            }
            if (this.compressionClientToServer == null) {
                if (mode == 0) {
                    diffs = diffs != null ? diffs.append("\n") : new StringBuffer();
                }
                diffs.append(encodedStrings[8]);
                String hdr = encodedStrings[13] + joinNames(compressionNames) + encodedStrings[9];
                diffs.append(hdr + peerParams.compressionClientToServer + "\n");
            }
        }

        // All failures are reported together in one exception rather than stopping at the first.
        if (diffs != null) {
            throw new ConfigException(diffs.toString());
        }
    }

    /**
     * Splits the peer's raw list with StringCodec.split and returns the first local preference
     * found in it, or null.
     */
    static String lookupName(String[] names, String value) {
        return findFirstMatch(names, StringCodec.split(value));
    }

    /**
     * Local order wins because preferred drives the outer loop: preferred A,B against peer B,A
     * returns A. Returns null if either array is empty or nothing matches. A nonzero
     * ProtocolException.flag makes it return preferred[0] as soon as the peer set is non-empty.
     */
    static String findFirstMatch(String[] preferred, String[] peerSet) {
        int mode = ProtocolException.flag;
        for (int i = 0, iLen = preferred.length; i < iLen; i = i + 1) {
            for (int j = 0, jLen = peerSet.length; j < jLen; j = j + 1) {
                if (mode != 0) {
                    return preferred[i];
                }
                boolean match = preferred[i].equals(peerSet[j]);
                if (match) {
                    return preferred[i];
                }
            }
            if (mode != 0) {
                return null;
            }
        }

        return null;
    }

    /**
     * Reads the ten strings in the same fixed order that writeFields writes them. Changing either
     * order alone misaligns every field that follows.
     */
    void readFields(DataStream stream) {
        this.kexAlgorithms = stream.readString();
        this.serverHostKeyAlgorithms = stream.readString();
        this.encryptionClientToServer = stream.readString();
        this.encryptionServerToClient = stream.readString();
        this.macClientToServer = stream.readString();
        this.macServerToClient = stream.readString();
        this.compressionClientToServer = stream.readString();
        this.compressionServerToClient = stream.readString();
        this.languagesClientToServer = stream.readString();
        this.languagesServerToClient = stream.readString();
    }

    void writeFields(DataStream stream) {
        stream.writeString(this.kexAlgorithms);
        stream.writeString(this.serverHostKeyAlgorithms);
        stream.writeString(this.encryptionClientToServer);
        stream.writeString(this.encryptionServerToClient);
        stream.writeString(this.macClientToServer);
        stream.writeString(this.macServerToClient);
        stream.writeString(this.compressionClientToServer);
        stream.writeString(this.compressionServerToClient);
        stream.writeString(this.languagesClientToServer);
        stream.writeString(this.languagesServerToClient);
    }

    void reset() {
    }

    /**
     * Returns sequences of two or more characters unchanged and XORs a one-character sequence with
     * 'f'. The array is modified in place and then handed to toDecodedString.
     */
    private static char[] toXorChars(String source) {
        char[] sequence = source.toCharArray();
        int length;
        do {
            length = sequence.length;
            if (length >= 2) {
                return sequence;
            }
        } while (length == 0);
        sequence[0] = (char) (sequence[0] ^ 'f');
        return sequence;
    }

    // XORs every character with a five-step repeating key.
    private static String toDecodedString(char[] sequence) {
        int size = sequence.length;
        int i = 0;
        do {
            int key;
            // The key depends on the position modulo 5. Index 7 gives 7 % 5 = 2 and uses '\032',
            // while positions 3 and 4 both use 'f'.
            switch (i % 5) {
                case 0:
                    key = 'd';
                    break;
                case 1:
                    key = '(';
                    break;
                case 2:
                    key = '\032';
                    break;
                case 3:
                    key = 'f';
                    break;
                default:
                    key = 'f';
            }
            // The caller's array is overwritten in place, so it holds the result as well.
            sequence[i] = ((char) (sequence[i] ^ key));
            i++;
        } while (size > i);
        // Interning makes equal decoded names share one instance, though findFirstMatch still
        // compares them with equals.
        return new String(sequence).intern();
    }
}
