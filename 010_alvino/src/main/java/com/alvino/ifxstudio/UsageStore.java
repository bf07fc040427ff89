/*
 * Counts usage events and records timestamps in one static Hashtable of string keys and values,
 * and persists that table to an encoded file. load fills the table from the file; recordCount and
 * the stamp methods change it. save stamps a time, serializes every entry, encodes the result
 * through ByteCodec and writes it. buildReport turns the entries into two blocks of text. All
 * methods share this process-wide table, which the static initializer creates.
 */
package com.alvino.ifxstudio;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.bridge.ConfigHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Keeps usage counters and timestamps in memory and persists them
 * to an encoded file.
 */
public class UsageStore {
    static String fileName;
    static Hashtable cache;

    public static boolean recordCount(String active, String profile, String activeFormat, String recordCount) {
        String key = "";

        // An empty user falls back to the configured user name. A null user throws here.
        if (active.equals(""))
            active = ConfigHolder.getInstance().getUserName();

        key = activeFormat + "" + active + "" + profile;
        // With an empty format and an existing key, the stored value is parsed and incremented and
        // the passed recordCount is ignored; for example, a stored "4" becomes "5". A non-numeric
        // stored value throws NumberFormatException. In every other case recordCount replaces
        // whatever is stored.
        if (activeFormat.equals("")) {
            if (cache.containsKey(key))
                recordCount = Integer.toString(Integer.parseInt(((String)cache.get(key))) + 1);
        }

        cache.put(key, recordCount);
        return true;
    }

    /**
     * Appends each key followed by its value, in the Hashtable's enumeration order, which is not
     * fixed. load depends only on the tokens alternating between key and value.
     */
    private static String serializeEntries() {
        String out = "";
        Enumeration enumeration = cache.keys();

        while (enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            String value = (String)cache.get(key);
            out += key + "" + value + "";
        }

        return out;
    }

    /**
     * On any failure it records two system properties as one entry and returns false, leaving
     * earlier cache entries in place.
     */
    public static boolean load() {
        StringBuffer decodedBuffer = new StringBuffer();
        File folder = Folders.get(encodedStrings[12]);
        File file = folder != null ? new File(folder, fileName) : new File(fileName);
        byte[] buffer;

        try {
            InputStream is = new FileInputStream(file);
            byte[] tmp = new byte[1024];
            buffer = new byte[0];
            int bytesRead = 0;

            // Grows the buffer by each chunk read, and treats a chunk shorter than 1024 bytes as
            // the end. For a 1500-byte file, the first read copies 1024 bytes at offset 0 and
            // bytesRead becomes 1024. The second read copies 476 bytes at offset 1024, and the
            // loop stops.
            do {
                int length = is.read(tmp);
                if (length < 0)
                    break;
                byte[] newBuffer = new byte[buffer.length + length];
                System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
                buffer = newBuffer;
                System.arraycopy(tmp, 0, buffer, bytesRead, length);
                if (length >= tmp.length)
                    bytesRead += length;
                else
                    break;
            } while (true);
            is.close();

            String input = new String((byte[])ByteCodec.decode(buffer, null));
            decodedBuffer = new StringBuffer(input);
            // Anything after the first NUL char in the decoded text is discarded.
            int firstOccurrence = decodedBuffer.toString().indexOf(0);
            if ((firstOccurrence >= 0)) // Truncate at the first NUL character
                decodedBuffer.setLength(firstOccurrence);
        } catch (Exception ex) {
            recordCount("", "", encodedStrings[14], System.getProperty(encodedStrings[11]) + " " + System.getProperty(encodedStrings[13]));
            return false;
        }

        StringTokenizer tok = new StringTokenizer(decodedBuffer.toString());
        int idx = 0;
        String key = "", value = "";

        // Tokens pair up as key then value. A trailing key with no value is dropped, because only
        // the second token of a pair triggers put.
        while (tok.hasMoreTokens()) {
            String entry = tok.nextToken("");
            switch (idx) {
                case 0:
                    key = entry;
                    idx++;
                    break;
                case 1:
                    value = entry;
                    idx = 0;
                    cache.put(key, value);
                    break;
            }
        }

        return true;
    }

    /**
     * Stamps a time first, so the saved file contains it. A failure while writing or encoding is
     * swallowed and reported as false.
     */
    public static boolean save() {
        stampStartTime();
        String buffer = serializeEntries();
        File folder = Folders.get(encodedStrings[12]);
        File file = folder != null ? new File(folder, fileName) : new File(fileName);

        try {
            OutputStream os = new FileOutputStream(file);
            Object tmp = ByteCodec.toBytes((Object)buffer);
            byte[] tmp2 = (byte[])ByteCodec.encode(tmp, null);

            os.write(tmp2);
            os.close();
            return true;
        } catch (Exception ignore) {
        }

        return false;
    }

    public static void stampStartTime() {
        Date when = new Date();
        recordCount("", "", encodedStrings[18], Long.toString(when.getTime()));
    }

    /**
     * Returns 0 when the key is absent; otherwise parses the stored value as milliseconds.
     */
    public static long getStartTime() {
        String time = (String)cache.get(encodedStrings[17]);
        if (time == null)
            return 0;
        return Long.parseLong(time);
    }

    /**
     * Splits each key into three tokens, taken as profile, user and format, and throws if a key
     * has fewer than three. Entries whose user token is empty are skipped. An empty profile adds
     * the entry to the title text; otherwise it goes to the message text. Both texts get closing
     * text and are joined with a newline.
     */
    public static String buildReport() {
        String msg = encodedStrings[2];
        String title = encodedStrings[4];

        Enumeration enumeration = cache.keys();
        while (enumeration.hasMoreElements()) {
            String profile, active, activeFormat, key = (String)enumeration.nextElement();
            String value = (String)cache.get(key);
            StringTokenizer tok = new StringTokenizer(key);
            profile = tok.nextToken("");
            active = tok.nextToken("");
            activeFormat = tok.nextToken("");
            if (!active.equals(""))
                if (profile.equals(""))
                    title += encodedStrings[5] + active + encodedStrings[7] + activeFormat + encodedStrings[0] + value + encodedStrings[3];
                else
                    msg += encodedStrings[1] + profile + encodedStrings[6] + value + encodedStrings[10];
        }
        msg += encodedStrings[8];
        title += encodedStrings[9];
        return msg + "\n" + title;
    }

    /**
     * Stores the current time in milliseconds through recordCount. With a non-empty format, any
     * earlier value is overwritten.
     */
    public static void stampEndTime() {
        Date when = new Date();
        recordCount("", "", encodedStrings[19], Long.toString(when.getTime()));
    }

    /**
     * Returns 0 if nothing is stored under the key.
     */
    public static long getEndTime() {
        String time = (String)cache.get(encodedStrings[16]);
        if (time == null)
            return 0;
        return Long.parseLong(time);
    }

    /**
     * Stores the current time in milliseconds through recordCount, replacing any earlier value
     * under the same key.
     */
    public static void stampLastSync() {
        Date when = new Date();
        recordCount("", "", encodedStrings[15], Long.toString(when.getTime()));
    }

    public static long getLastSync() {
        String time = (String)cache.get(encodedStrings[20]);
        if (time == null)
            return 0;
        return Long.parseLong(time);
    }

    /** Decodes an obfuscated string. */
    private static String decodeString(char[] s) {
        for (int i = 0, l = s.length; i < l; i++) {
            char c = s[i];
            switch (i % 5) { case 0: c ^= 24; break; case 1: c ^= 32; break; case 2: c ^= 4; break;
                case 3: c ^= 54; break; default: c ^= 47;
            }
            s[i] = c;
        }

        return new String(s).intern();
    }

    private static char[] decodeChars(String s) {
        char[] d = s.toCharArray();
        // Only single-character strings get the extra mask
        if (d.length == 1)
            d[0] ^= '/';

        return d;
    }

    private static String[] encodedStrings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    static {
        // Runs after encodedStrings is filled, so the cache exists before any static method can
        // use it.
        fileName = decodeString(decodeChars(""));
        cache = new Hashtable();
    }
}
