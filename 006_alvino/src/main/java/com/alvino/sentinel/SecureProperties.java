/*
 * A HashMap of connection properties in which the values of a fixed set of key names are held as
 * RSA-encrypted bytes and turned back into text only when read through get. Entries come in
 * through parse (token text filtered by a key prefix), through loadXML and its static wrappers, or
 * through put; the first two base64-decode encrypted keys' values into bytes before storing them.
 * createXML writes entries back out, re-encoding those bytes as base64, and copy round-trips
 * through that XML form. The key names, a string table and two RSA key pairs are set once in the
 * static initializer; setKeyPair replaces only the primary pair, and the static useAltKeys flag
 * picks the pair decryptString uses for every instance. getHost, getPort, getHostAddress and
 * getUserName derive connection details from the user and address entries.
 */
package com.alvino.sentinel;

import com.alvino.global.SentinelLogger;
import com.alvino.global.ServerStudioAdvancedParameters;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import cryptix.provider.rsa.RawRSACipher;
import cryptix.provider.rsa.RawRSAPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import xjava.security.Cipher;

/**
 * Smart representation of encoded/encrypted properties.
 * <p/>
 * Includes the RSA and base64 routines used for the encrypted values.
 */

public class SecureProperties extends HashMap implements Exemelable {
    /**
     * Primary RSA key used by decryptString; it stays null when the static initializer finds blank
     * key text, until setKeyPair is called.
     */
    private static BigInteger modulus;
    private static BigInteger privateExponent;
    /**
     * Alternate key pair, built from the same key text as the primary pair; setKeyPair leaves it
     * unchanged.
     */
    private static BigInteger altModulus;
    private static BigInteger altPrivateExponent;
    /**
     * Character table for both base64 routines; a character's index in it is its 6-bit value.
     */
    private static String base64Alphabet;

    //tags
    public static final String passwordKey;
    public static final String idKey;
    public static final String userKey;
    public static final String extraKey;
    public static final String hostKey;
    public static final String portKey;
    public static final String primaryKey;
    public static final String secondaryKey;
    public static final String reserveKey;
    public static final String addressKey;
    public static final String cacheKey;
    public static final String headerKey;
    //keys whose values are stored encrypted
    public static final String secretKey;
    public static final String volatileSecretKey;
    public static final String encryptedKey;
    public static final String otherEncryptedKey;
    public static final String spareEncryptedKey;
    private static String spareText;
    /**
     * Read only by decryptString; decryptWith ignores it.
     */
    protected static boolean useAltKeys = false;
    public static final String rootTag;
    public static final String extraKeyU;
    public static final String spareKey;
    public static final String altKey;

    /**
     * Removing a key that is absent does nothing, so this can be called on any instance.
     */
    public void removeVolatileKeys() {
        remove(secretKey);
        remove(extraKey);
        remove(cacheKey);
        remove(volatileSecretKey);
    }


    /**
     * Bypasses the overridden get, so encrypted entries come back as byte[] and missing ones as
     * null; createXML relies on both.
     */
    private Object getRaw(Object key) {
        return super.get(key);
    }

    /**
     * Returns "" for missing values and decrypts values held as raw bytes.
     */
    public Object get(Object key) {
        if (key == null)
            return null;

        Object result = super.get(key);

        // Missing entries read as "", so for a non-null key get never returns null.
        if (result == null)
            result = "";

        // Decryption runs on every read and the stored bytes are not replaced, so the map keeps
        // the encrypted form.
        if (result instanceof byte[])
            result = decryptString((byte[]) result);

        return result;
    }

    /**
     * Like getRaw but public and null-tolerant: no "" substitution and no decryption.
     */
    public Object getDirect(Object key) {
        Object result = key == null ? null : super.get(key);

        return result;
    }

    /**
     * check whether the given key is one whose value is stored encrypted
     */

    public static boolean isEncryptedKey(Object obj) {
        // Null is compared as "", so the toString call below cannot fail.
        if (obj == null)
            obj = "";

        String sval = obj.toString();
        if (secretKey.equalsIgnoreCase(sval)) {
            return true;
        } else if (volatileSecretKey.equalsIgnoreCase(sval)) {
            return true;
        } else if (encryptedKey.equalsIgnoreCase(sval)) {
            return true;
        } else if (otherEncryptedKey.equalsIgnoreCase(sval)) {
            return true;
        } else if (spareEncryptedKey.equalsIgnoreCase(sval)) {
            return true;
        }
        return false;
    }

    /**
     * True for null, for an empty value and for an odd-length toString; for example "abc" gives 3
     * & 1 = 1, true, while "ab" gives false. Callers use a true result to choose a fallback path.
     */
    public static boolean hasOddLength(Object obj) {
        if (obj == null)
            return true;
        String slength = obj.toString();
        int iLen = slength.length();
        if (iLen == 0)
            return true;
        return (iLen & 1) != 0;
    }

    /**
     * Entries are read through get, so encrypted values are compared after decryption; the
     * do/while(false) block lets each failed test break straight to the return.
     */
    public boolean equals(Object o) {
        boolean retval = false;

        do {
            if (!(o instanceof SecureProperties))
                break;

            SecureProperties sp = (SecureProperties) o;

            // When the user entry is empty or odd-length, only the password entries decide
            // equality.
            if (hasOddLength(get(userKey))) {
                retval = get(passwordKey).equals(sp.get(passwordKey));
                break;
            }

            if (get(userKey).equals(sp.get(userKey)) == false)
                break;

            if (getHost().equals(sp.getHost()) == false)
                break;
            if (get(idKey).equals(sp.get(idKey)) == false)
                break;
            if (get(secondaryKey).equals(sp.get(secondaryKey)) == false)
                break;
            if (get(primaryKey).equals(sp.get(primaryKey)) == false)
                break;

            retval = true;
        } while (false);

        return retval;
    }

    public String toString() {
        Object ident = (String) get(addressKey);
        if (ident == null)
            ident = (String) get(userKey);
        // The result depends only on the id entry: when it is empty or odd-length the password
        // entry is returned, otherwise the id, the separator in stringTable[15] and
        // getHostAddress.
        ident = get(idKey);
        if (hasOddLength(ident)) {
            return "" + get(passwordKey);
        } else
            return "" + get(idKey) + stringTable[15] + getHostAddress();
    }

    public String getHost() {
        String host = "" + get(userKey);
        // A "true" value under the key in stringTable[9] makes a non-empty entry under
        // stringTable[8] replace the user entry as the host text.
        boolean mode = Boolean.TRUE.toString().equals(get(stringTable[9]));
        int xpos = mode ? 1 : 0;

        if (xpos != 0) {
            String xpart = "" + get(stringTable[8]);
            if (xpart.length() > 0)
                host = xpart;

            xpos = host.indexOf("");
        } else
            xpos = host.indexOf("");

        // The text is cut only when the search finds a position above zero.
        if (xpos > 0)
            host = host.substring(0, xpos);
        return host;
    }


    /**
     * Tokens are taken in key/value pairs; a final key with no value gets null, and for an
     * encrypted key decodeBase64(null) stores an empty array.
     */
    public static SecureProperties parse(String text, String prefix) throws Exception {
        TokenReader tr = new TokenReader(text);
        SecureProperties result = new SecureProperties();

        tr.reset();

        while (tr.hasMoreTokens()) {
            String key = tr.nextToken(), value = null;
            if (tr.hasMoreTokens())
                value = tr.nextToken();

            // With prefix "db.", the token "db.x" is stored as "x" and any token not starting with
            // "db." is skipped along with its value; headerKey, matched case-insensitively, keeps
            // its full text.
            if (!key.startsWith(prefix))
                continue;
            if (key.equalsIgnoreCase(headerKey) == false)
                key = key.substring(prefix.length());

            // encrypted values are kept as raw bytes and decrypted on access
            if (isEncryptedKey(key))
                result.put(key, decodeBase64(value));
            else
                result.put(key, value);
        }

        return result;
    }

    /**
     * mp[0] is the modulus and mp[1] the private exponent; an array shorter than two throws before
     * the exponent is set.
     */
    public static void setKeyPair(BigInteger[] mp) {
        modulus = mp[0];
        privateExponent = mp[1];
    }

    /**
     * Returns a new array on each call; the BigIntegers themselves are immutable.
     */
    public static BigInteger[] getKeyPair() {
        return new BigInteger[]{modulus, privateExponent};
    }

    /**
     * The primary key is built first and replaced when useAltKeys is set; the raw RSA output is
     * read as text in the charset named by stringTable[4]. Any failure prints the exception and
     * returns stringTable[3] instead of throwing.
     */
    public static String decryptString(byte[] raw) {
        String result = "";
        do {
            try {
                RawRSAPrivateKey key = new RawRSAPrivateKey(modulus, privateExponent);
                if (useAltKeys)
                    key = new RawRSAPrivateKey(altModulus, altPrivateExponent);
                Cipher c = new RawRSACipher();
                c.initDecrypt(key);
                byte[] bytes = c.crypt(raw);

                String str = new String(bytes, stringTable[4]);

                int pos = str.indexOf("");
                if (pos > 0)
                    str = str.substring(0, str.indexOf(""));

                result = str;
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println(ex);
                result = stringTable[3];
            }
        } while (false);

        return result;
    }

    /**
     * Same steps as decryptString with a caller-supplied key, but a failure returns "" and prints
     * no stack trace.
     */
    public static String decryptWith(byte[] raw, BigInteger modulus, BigInteger privateExponent) {
        String result = "";
        do {
            try {
                RawRSAPrivateKey key = new RawRSAPrivateKey(modulus, privateExponent);
                Cipher c = new RawRSACipher();
                c.initDecrypt(key);
                byte[] bytes = c.crypt(raw);

                String str = new String(bytes, stringTable[4]);

                int pos = str.indexOf("");
                if (pos > 0)
                    str = str.substring(0, str.indexOf(""));

                result = str;
            } catch (Exception ex) {
                System.out.println(ex);
            }
        } while (false);

        return result;
    }

    // ------------------------------------------------------------
    // base 64 encoding / decoding
    // ------------------------------------------------------------
    public static byte[] decodeBase64(String text) {
        do {
            // Null decodes to an empty array rather than throwing.
            if (text == null) {
                return new byte[0];
            }

            ByteArrayOutputStream bout = new ByteArrayOutputStream(text.length() / 2);
            char chars[] = text.toCharArray();
            int bits[] = new int[4];
            int count = 0;
            for (int i = 0, l = chars.length; i < l; i++) {
                // Characters absent from the alphabet are skipped, so separators between quartets
                // do not change the result.
                int bit = base64Alphabet.indexOf(chars[i]);

                if (bit < 0)
                    continue;
                // A character at index 66 of the alphabet decodes as 62.
                if (bit == 66)
                    bit = 62;

                bits[count++] = bit;
                // Four 6-bit values form 24 bits split into three bytes; for values 19, 22, 5 and
                // 46: b0 = 76|1 = 77, b1 = 96|1 = 97, b2 = 64|46 = 110. One to three values left
                // over at the end never reach four and are dropped.
                if (count == 4) {
                    int b0 = (bits[0] << 2) | ((bits[1] >> 4) & 0x3);
                    int b1 = ((bits[1] & 0xf) << 4) | ((bits[2] >> 2) & 0xf);
                    int b2 = ((bits[2] & 0x3) << 6) | (bits[3] & 0x3f);

                    bout.write(b0);
                    // A third or fourth value of 64 or more marks padding and suppresses the
                    // matching byte, so a quartet ending in two such values yields one byte.
                    if (bits[2] < 64)
                        bout.write(b1);
                    if (bits[3] < 64)
                        bout.write(b2);

                    count = 0;
                }
            }

            byte[] result = bout.toByteArray();
            return result;
        } while (false);
    }

    public static String encodeBase64(byte[] arr) {
        String result = "";
        do {
            // Null encodes to "" rather than throwing.
            if (arr == null) {
                return "";
            }

            StringBuffer result_buf = new StringBuffer(arr.length * 2);
            char[] quartet = new char[4];
            String alpha = base64Alphabet;
            for (int i = 0, l = arr.length; i < l; i += 3) {
                // The 0x3f mask keeps six bits even when the signed byte shift carries in sign
                // bits, so negative bytes encode correctly.
                quartet[0] = alpha.charAt((arr[i] >> 2) & 0x3f);
                // The case is the number of bytes left; default handles more than three exactly as
                // three, and the short cases pad with '=' so every group is four characters. One
                // byte of 77 gives alphabet[19], alphabet[16], '=', '='.
                switch (l - i) {
                    default:
                    case 3:
                        quartet[1] = alpha.charAt(((arr[i] & 0x3) << 4) | ((arr[i + 1] >> 4) & 0xf));
                        quartet[2] = alpha.charAt(((arr[i + 1] & 0xf) << 2) | ((arr[i + 2] >> 6) & 0x3));
                        quartet[3] = alpha.charAt(arr[i + 2] & 0x3f);
                        break;
                    case 2:
                        quartet[1] = alpha.charAt(((arr[i] & 0x3) << 4) | ((arr[i + 1] >> 4) & 0xf));
                        quartet[2] = alpha.charAt(((arr[i + 1] & 0xf) << 2));
                        quartet[3] = '=';
                        break;
                    case 1:
                        quartet[1] = alpha.charAt(((arr[i] & 0x3) << 4));
                        quartet[2] = '=';
                        quartet[3] = '=';
                        break;
                }

                result_buf.append(quartet);
            }

            result = result_buf.toString();
        } while (false);
        return result;
    }

    /**
     * True when v equals stringTable[1] or stringTable[0], or starts with stringTable[2]; null
     * gives false. createXML skips keys that match.
     */
    public static boolean isPlaceholder(String v) {
        boolean retval = false;

        do {
            if (v == null)
                break;

            String tVal = stringTable[1];
            retval = tVal.equals(v);

            if (retval)
                break;

            tVal = stringTable[0];
            retval = tVal.equals(v);

            if (retval)
                break;

            tVal = stringTable[2];
            retval = v.startsWith(tVal);

            if (retval)
                break;
        } while (false);

        return retval;
    }

    /**
     * Labels, separators, a charset name and the RSA key text, all filled by the static
     * initializer below.
     */
    private static String[] stringTable;
    static {
        stringTable = new String[19];
        // Each blank static final key name must be assigned exactly once here, and each is decoded
        // through toXorChars then xorToString.
        primaryKey = xorToString(toXorChars(""));
        encryptedKey = xorToString(toXorChars(""));
        volatileSecretKey = xorToString(toXorChars(""));
        otherEncryptedKey = xorToString(toXorChars(""));
        extraKey = xorToString(toXorChars(""));
        altKey = xorToString(toXorChars(""));
        reserveKey = xorToString(toXorChars(""));
        spareEncryptedKey = xorToString(toXorChars(""));
        addressKey = xorToString(toXorChars(""));
        rootTag = xorToString(toXorChars(""));
        userKey = xorToString(toXorChars(""));
        idKey = xorToString(toXorChars(""));
        secondaryKey = xorToString(toXorChars(""));
        extraKeyU = xorToString(toXorChars(""));
        portKey = xorToString(toXorChars(""));
        secretKey = xorToString(toXorChars(""));
        spareKey = xorToString(toXorChars(""));
        passwordKey = xorToString(toXorChars(""));
        cacheKey = xorToString(toXorChars(""));
        headerKey = xorToString(toXorChars(""));
        hostKey = xorToString(toXorChars(""));
        stringTable[0] = xorToString(toXorChars(""));
        stringTable[1] = xorToString(toXorChars(""));
        stringTable[2] = xorToString(toXorChars(""));
        stringTable[3] = xorToString(toXorChars(""));
        stringTable[4] = xorToString(toXorChars(""));
        stringTable[5] = xorToString(toXorChars(""));
        stringTable[6] = xorToString(toXorChars(""));
        stringTable[7] = xorToString(toXorChars(""));
        stringTable[8] = xorToString(toXorChars(""));
        stringTable[9] = xorToString(toXorChars(""));
        stringTable[10] = xorToString(toXorChars(""));
        stringTable[11] = xorToString(toXorChars(""));
        stringTable[12] = xorToString(toXorChars(""));
        stringTable[13] = xorToString(toXorChars(""));
        stringTable[14] = xorToString(toXorChars(""));
        stringTable[15] = xorToString(toXorChars(""));
        stringTable[16] = xorToString(toXorChars(""));
        stringTable[17] = xorToString(toXorChars(""));
        stringTable[18] = xorToString(toXorChars(""));
        // a blank key text holds no key: none is set until setKeyPair
        if (stringTable[17].length() > 0 && stringTable[18].length() > 0) {
        // Both pairs come from the same two texts, so the alternate pair equals the primary until
        // setKeyPair changes the primary.
        modulus = new BigInteger(stringTable[17]);
        privateExponent = new BigInteger(stringTable[18]);
        altModulus = new BigInteger(stringTable[17]);
        altPrivateExponent = new BigInteger(stringTable[18]);
        }
        base64Alphabet = xorToString(toXorChars(""));
        spareText = xorToString(toXorChars(""));
    }

    public static int sentinelMode = 0;

    /**
     * Values are read from entrySet, so encrypted entries print as byte-array objects, not
     * decrypted text; any exception is printed and the dump stops.
     */
    public void dump(PrintStream ps) {
        try {
            ps.println(stringTable[13] + getIdentity() + stringTable[14]);
            Iterator iter = entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry me = (Map.Entry) iter.next();
                ps.print((String) me.getKey() + stringTable[11]);
                Object value = me.getValue();
                if (value == null) {
                    ps.println(stringTable[12]);
                } else {
                    String s = value.getClass().getName();
                    int pos = s.lastIndexOf('.');
                    if (pos > 0)
                        s = s.substring(pos + 1);
                    ps.println("" + value + stringTable[10] + s + "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getPort() {
        // Stays the result when no separator position above zero is found, when parsing fails, or
        // when the parsed port is 0.
        int result = 1526;
        // The address entry takes precedence; the user entry is used when it is empty.
        String host = (String) get(addressKey);
        if (host == null || host.length() == 0)
            host = (String) get(userKey);

        int pos = host.indexOf("");
        if (pos > 0) {
            try {
                String portStr = host.substring(pos + 1);
                int val = Integer.parseInt(portStr);
                if (val != 0)
                    result = val;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns the raw address cut before the separator when the search finds it past position 0.
     */
    public String getHostAddress() {
        String hostAddress = getRawAddress();

        int pos = hostAddress.indexOf("");
        if (pos > 0)
            hostAddress = hostAddress.substring(0, pos);

        return hostAddress;
    }

    public String getRawAddress() {
        String address = (String) get(addressKey);
        if (address == null || address.length() == 0)
            address = (String) get(userKey);
        return address;
    }

    public ResourceKey toCredentials() {
        // All three values go through get, so encrypted ones arrive decrypted and missing ones as
        // "".
        return new ResourceKey(null, (String) get(idKey), (String) get(userKey), (String) get(extraKey));
    }

    public String getPassword() {
        return getString(passwordKey);
    }


    public String getString(String key) {
        // get gives null only for a null key, so this returns null only then.
        Object v = get(key);
        return v == null ? null : v.toString();
    }

    public void setValue(String key, String value) {
        // A String stored under an encrypted key name is returned by get unchanged, since only
        // byte[] values are decrypted.
        put(key, value);
    }

    public String[] keyNames() {
        return (String[]) keySet().toArray(new String[0]);
    }

    public String getServerName() {
        String uid = (String) get(idKey);
        // The alias is used unless it is empty or odd-length, in which case the id entry is
        // returned; both values are logged first.
        String sn = (String) get(ServerStudioAdvancedParameters.INFORMIX_SERVER_ALIAS);
        SentinelLogger.getLogger(this).debug(stringTable[7] + uid + stringTable[6] + sn);
        if (hasOddLength(sn))
            sn = uid;
        return sn;
    }

    public String getUserName() {
        String usn = (String) get(userKey);
        int pos = usn.indexOf("");
        if (pos > 0)
            usn = usn.substring(0, pos);
        return usn;
    }

    // ------------------------------------------------------------
    // xml I/O
    // ------------------------------------------------------------
    public AxmlNode createXML(AxmlNode doc) {
        // One entry node per key that isPlaceholder does not match, holding the key and its value.
        AxmlNode root = doc.addNode(rootTag);

        String text = "";

        for (Iterator i = keySet().iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            if (isPlaceholder(key))
                continue;

            AxmlNode em = root.addNode(stringTable[5]);
            em.setFlag(AxmlNode.OPT_COMPACT_PRINT, true);
            em.addSubNode(text, key);

            // An empty or odd-length raw value is written as an empty value node and the rest of
            // the loop body is skipped.
            if (hasOddLength(getRaw(key))) {
                em.addSubNode(text, "");
                continue;
            }

            // Encrypted keys use the stored bytes, so the output carries the encrypted value as
            // base64, never decrypted text.
            Object value = isEncryptedKey(key) ? getRaw(key) : get(key);

            if (value instanceof byte[])
                value = encodeBase64((byte[]) value);

            if (value == null)
                continue;
            em.addSubNode(text, value);
        }
        return root;
    }

    /**
     * AxmlNode parser to build props from xml data stream.
     */
    public void loadXML(AxmlNode root) {
        // Accepts either the root tag itself or a direct child with that tag; anything else throws
        // an Error naming the tag found.
        if (!root.isTag(rootTag)) {
            AxmlNode sub = root.getSubNode(rootTag);
            if (sub != null)
                root = sub;
        }

        if (root.isTag(rootTag) == false)
            throw new Error(stringTable[16] + root.getTagName());

        AxmlNode em = root.getSubNode(stringTable[5]);
        while (em != null) {
            String key = em.getSubNodeText("");
            String value = em.getSubNodeText("");

            // Encrypted values are turned back into bytes so get decrypts them on read, matching
            // what parse stores.
            if (isEncryptedKey(key))
                put(key, decodeBase64(value));
            else
                put(key, value);

            // Passing the previous node asks for the next sibling with the same tag, ending the
            // loop when none is left.
            em = root.getSubNode(stringTable[5], em);
        }
    }

    // ------------------------------------------------------------
    // static constructors
    // ------------------------------------------------------------

    public static SecureProperties fromXML(AxmlNode root) {
        SecureProperties t = new SecureProperties();
        t.loadXML(root);
        return t;
    }

    public SecureProperties copy() {
        // Round-trips through XML, so the copy has its own map, keeps encrypted values as bytes,
        // and omits keys matched by isPlaceholder.
        AxmlDocument doc = new AxmlDocument();
        doc.setFlag(16L, true);
        AxmlNode root = createXML(doc.createEmptyRoot());

        SecureProperties t = new SecureProperties();
        t.loadXML(root);

        return t;
    }

    public static SecureProperties parseXML(String xml) {
        AxmlDocument doc = new AxmlDocument();
        doc.setFlag(16L, true);
        doc.setFlag(1L, true);
        doc.parseString(xml);

        SecureProperties t = new SecureProperties();
        t.loadXML(doc.getRoot());

        return t;
    }

    /**
     * Only the hash of the decrypted secret is included, not its text; a missing secret reads as
     * "", whose hash is 0.
     */
    public String getIdentity() {
        StringBuffer ident = new StringBuffer();
        ident.append("" + get(idKey));
        ident.append("");
        ident.append("" + get(userKey));
        ident.append("");
        ident.append("" + get(extraKey));
        ident.append("");
        ident.append("" + get(secretKey).hashCode());
        return ident.toString();
    }

    /**
     * Only a one-character array is changed, xor-ed with 0x0f; longer arrays pass through
     * unchanged to xorToString.
     */
    private static char[] toXorChars(String s) {
        int x = 0x0f;
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] ^= x;
        }

        return result;
    }

    private static String xorToString(char[] chars) {
        // The array is changed in place and the result is interned, so equal names share one
        // String instance.
        char[] result = chars;
        int i = 0;
        int l = result.length;

        // each char is xor-ed with a key cycling over five values
        while (i < l) {
            int x;
            // The key is chosen by position modulo five; index 7 gives 7 % 5 = 2 and so xor 51.
            switch (i % 5) {
                case 0:
                    x = 48;
                    break;
                case 1:
                    x = 112;
                    break;
                case 2:
                    x = 51;
                    break;
                case 3:
                    x = 94;
                    break;
                default:
                    x = 15;
                    break;
            }
            result[i] ^= x;
            i++;
        }
        return new String(result).intern();
    }
}
