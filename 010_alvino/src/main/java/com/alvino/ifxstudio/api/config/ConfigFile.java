package com.alvino.ifxstudio.api.config;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.ByteCodec;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.XMLParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConfigFile {
    /**
     * This class defines a section entry found in the configuration store
     */
    public static final class Section {
        private String name;
        private HashMap entries;

        /**
         * Creates a new instance of a section.
         * This class should only be instantiated by the ConfigFile class
         */
        protected Section(String sectionName) {
            this.name = sectionName;
            this.entries = new HashMap();
        }

        /**
         * Get the name of this section.
         */
        public String getName() {
            return name;
        }

        /**
         * Get a map of all the values in this section.
         * You can manipulate the values directly from the returned map.
         * This methods should be used only when necessary, otherwise you can
         * use the provided methods to get/put values.
         */
        public HashMap getEntries() {
            return entries;
        }

        /**
         * Gets the number of values inside this section
         */
        public int size() {
            return entries.size();
        }

        /**
         * Get the name of this section.
         */
        public String toString() {
            return name;
        }
    }

    ;

    /*
    * Config file data
    */
    protected boolean loaded;
    protected boolean isAutoSave;
    protected boolean isSecured;
    protected Map sections;

    public File file;
    protected String header;

    /*
    * Encoding/Encryption
    */
    protected byte cipherKey[] = null;

    /*
    * Various
    */
    private static String eChars;

    /**
     * Initializes a configuration file store
     */
    public ConfigFile(String file) {
        this.sections = new HashMap();
        this.file = new File(file);
    }

    /**
     * Initializes a configuration file store
     */
    public ConfigFile(String path, String file) {
        this.sections = new HashMap();
        this.file = new File(path, file);
    }

    /**
     * Initializes a configuration file store
     */
    public ConfigFile(File path, String file) {
        this.sections = new HashMap();
        this.file = new File(path, file);
    }

    /**
     * Initializes and specifies if entries should be encoded
     */
    public ConfigFile(String path, String file, boolean encoded) {
        this(path, file);
        this.isSecured = encoded;
    }

    /**
     * Initializes and specifies if entries should be encoded
     */
    public ConfigFile(String file, boolean encoded) {
        this(file);
        this.isSecured = encoded;
    }

    /**
     * Sets cryptography key for encoding
     */
    public void setDecodingKey(byte[] keys) {
        this.cipherKey = keys;
    }

    /**
     * Get the header
     */
    public String getHeader() {
        return header;
    }

    /**
     * Sets a header for this store
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Gets the file name with full path
     */
    public String getFullName() {
        return file.getAbsolutePath();
    }

    /**
     * Gets the file name without the path
     */
    public String getFileName() {
        return file.getName();
    }

    /**
     * Enables or disables the auto-save feature.
     * When auto-save is enabled, any changes made to the values in this store
     * are automatically saved.
     * The default is false.
     */
    public void setAutoSave(boolean enable) {
        isAutoSave = enable;
    }

    /**
     * Used to escape characters
     */
    public static final String escape(String str) {
        if (str == null) return "";
        char c;
        StringBuffer sb = new StringBuffer(str.length());
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (eChars.indexOf(c = str.charAt(i)) >= 0
            ) {
                sb.append('%');
                sb.append(Character.forDigit((c >> 4) & 0xF, 16));
                sb.append(Character.forDigit(c & 0xF, 16));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Used to unescape characters
     */
    public static final String unescape(String str) {
        if (str == null) return "";
        if (str.indexOf('%') == -1) return str;

        char c;
        StringBuffer sb = new StringBuffer(str.length());
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if ((c = str.charAt(i)) == '%') {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 1, i + 3), 16));
                    i += 2;
                } catch (Exception e) {
                    sb.append(c);
                }
            } else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Saves this configuration, but does not throw an exception
     */
    public void saveNoException() {
        try {
            save();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Save all data into the configuration file
     */
    public void save() throws IOException {
        String key;
        Map.Entry entry;
        StringBuffer buffer = new StringBuffer();
        String value = "";

        for (Iterator s = sections.values().iterator(); s.hasNext();) {
            Section section = (Section) s.next();
            buffer.append(encodedStrings[6]);
            buffer.append(encodedStrings[10]);
            buffer.append(section.name);
            buffer.append(encodedStrings[13]);
            for (Iterator i = section.entries.entrySet().iterator(); i.hasNext();) {
                entry = (Map.Entry)i.next();
                key = (String)entry.getKey();
                try {
                    value = "";
                    if (entry.getValue() != null && entry.getValue() instanceof String) {
                        value = (String)entry.getValue();
                    }
                    else if (entry.getValue() != null) {
                        value = entry.getValue().toString();
                    }
                    key = escape(key);
                    value = escape(value);
                    buffer.append(encodedStrings[14]);
                    buffer.append(key);
                    buffer.append(encodedStrings[7]);
                    buffer.append(value);
                    buffer.append(encodedStrings[12]);
                } catch (Exception e) {
                    System.err.println(encodedStrings[9] + key + encodedStrings[5] + section.name + encodedStrings[17] + file.getAbsolutePath() + encodedStrings[8] + e.toString());
                    e.printStackTrace(System.err);
                }
            }
            buffer.append(encodedStrings[16]);
        }

        value = buffer.toString();
        File parent = file.getParentFile();
        if (parent == null) parent = Folders.get(encodedStrings[15]);
        if (!parent.isDirectory()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        if (header != null && header.length() > 0) {
            out.write(encodedStrings[11].getBytes());
            out.write(header.getBytes());
            out.write(encodedStrings[18].getBytes());
        }

        if (isSecured) {
            out.write((byte[])ByteCodec.encode(ByteCodec.toBytes((Object)value),cipherKey));
        } else {
            out.write(value.getBytes());
        }
        entry = null;
        buffer.setLength(0);
        buffer = null;

        out.flush();
        out.close();
        out = null;
    }

    /**
     * Either creates or gets an existing section
     */
    private Section getOrCreateSection(String sectionName) {
        Section section = (Section) sections.get(sectionName);
        if (section != null) return section;
        section = new Section(sectionName);
        sections.put(sectionName, section);
        return section;
    }

    /**
     * Finds a section.
     * Returns null if not found.
     */
    public Section findSection(String sectionName) {
        Section section = (Section) sections.get(sectionName);
        return section != null ? section : null;
    }

    /**
     * Remove a section from the store (if exists)
     */
    public void removeSection(String sectionName) {
        sections.remove(sectionName);
    }

    /**
     * Remove all sections from the store
     */
    public void removeAllSections() {
        sections.clear();
    }

    /**
     * Reads all available data from a stream
     */
    private byte[] readStream(InputStream in, int streamSize)
            throws IOException {
        byte buffer[] = new byte[1024];
        int pos = 0, len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = in.read(buffer, 0, Math.max(0, streamSize - pos))) > 0) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    /**
     * Loads all data found in the file.
     * The data is loaded in memory for reuse
     * If the file is encoded, you must provide encoding keys BEFORE loading
     * the file
     */
    public void load() throws IOException {
        byte data[] = ServerStudioUtils.readBytes(file);
        load(data);
    }

    /**
     * Loads a byte array acting as the settings
     */
    public void load(byte[] data) throws IOException {
        String value;
        if (isSecured) {
            value = new String((byte[])ByteCodec.decode(data, cipherKey));
            int nullPos = value.indexOf('\u0000');
            if (nullPos >= 0) {
                value = value.substring(0, nullPos);
            }
        } else {
            value = new String(data);
        }

        XMLParser parser = new XMLParser(value);
        int sectionPos = 0;
        try {
            int keyPos = 0;
            String sectionName;

            while (true) {
                sectionName = null;
                Section section = null;

                try {
                    sectionName = parser.getValue(encodedStrings[1] + sectionPos + encodedStrings[3]);
                    section = getOrCreateSection(sectionName);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    break;
                }
                if (section == null) {
                    sectionPos++;
                    continue;
                }
                keyPos = 0;
                try {
                    while (true) {
                        String key = unescape(parser.getValue(encodedStrings[1] + sectionPos + encodedStrings[4] + keyPos + encodedStrings[2]));
                        if (key == null) {
                            keyPos++;
                            continue;
                        }
                        value = parser.getValue(encodedStrings[1] + sectionPos + encodedStrings[4] + keyPos + encodedStrings[0]);
                        if (value == null) {
                            keyPos++;
                            continue;
                        }
                        value = unescape(value);
                        section.entries.put(key, value);
                        keyPos++;
                    }
                } catch (ArrayIndexOutOfBoundsException ex) {
                    sectionPos++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        loaded = true;
    }

    /**
     * Returns true if this config file was loaded.
     */
    public boolean wasLoaded() {
        return loaded;
    }

    /**
     * Sets a value in baked by including the section name and the key,
     * into the configuration file.
     * The value may be of any type supported by the Section class.
     */
    public void putValue(String sectionName, String key, Object value) {
        Section section = getOrCreateSection(sectionName);
        section.entries.put(key, value);
        // Auto-save when necessary only
        if (isAutoSave) {
            try {
                save();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets a value in baked by including the section name and the key,
     * into the configuration file.
     * This method wraps the integer value for you
     */
    public void putValue(String sectionName, String key, int value) {
        putValue(sectionName, key, new Integer(value));
    }

    /**
     * Sets a value in baked by including the section name and the key,
     * into the configuration file.
     * This method wraps the boolean value for you
     */
    public void putValue(String sectionName, String key, boolean value) {
        putValue(sectionName, key, new Boolean(value));
    }

    /**
     * Gets a string from the configuration file in baked by the section and
     * key.
     * If no value was found, the default value will be returned.
     */
    public String getString(String sectionName, String key, String defaultValue) {
        Section section = findSection(sectionName);
        if (section == null) return defaultValue;
        Object value = section.entries.get(key);
        if (value == null) return defaultValue;
        return value.toString();
    }

    /**
     * Gets a string from the config file, or null if the string could not be found
     */
    public String getStringOrNull(String sectionName, String key) {
        Section section = findSection(sectionName);
        if (section == null) return null;
        Object value = section.entries.get(key);
        if (value == null) return null;
        return value.toString();
    }

    /**
     * Gets a value from the configuration file in baked by the section and
     * key, converted to an integer.
     * If no value was found or it is not a number, the default value is returned.
     */
    public int getInt(String sectionName, String key, int defaultValue) {
        Section section = findSection(sectionName);
        if (section == null) return defaultValue;
        Object value = section.entries.get(key);
        if (value == null) return defaultValue;
        try {
            return (Integer.parseInt(value.toString()));
        } catch (NumberFormatException ex) {
        }
        return defaultValue;
    }

    /**
     * Gets a value from the configuration file in baked by the section and
     * key, converted to a boolean.
     * If the value is not recognized, the default value is returned.
     */
    public boolean getBoolean(String sectionName, String key, boolean defaultValue) {
        Section section = findSection(sectionName);
        if (section == null) return defaultValue;
        Object value = section.entries.get(key);
        if (value == null) return defaultValue;
        String v = value.toString();
        if (v.equalsIgnoreCase(encodedStrings[20])) return true;
        else if (v.equalsIgnoreCase(encodedStrings[19])) return false;
        return defaultValue;
    }

    /**
     * Get the names of all sections
     */
    public Set getAllSections() {
        return sections.keySet();
    }

    /**
     * Get all keys found in a section, or null if the section was not found
     */
    public Set getAllKeys(String sectionName) {
        Section section = findSection(sectionName);
        if (section == null) return null;
        return section.entries.keySet();
    }

    /**
     * Gets the map of a section if found.
     * Returns null if the section was not found.
     * This method should only be used when necessary.  Use getString, getInt and getBoolean instead.
     * Changes made to the returned map are applied to the stored section.
     * A HashMap is used for storage
     */
    public Map getSectionMap(String sectionName) {
        Section section = findSection(sectionName);
        if (section == null) return null;
        return section.entries;
    }

    /**
     * Returns true if the store uses a custom protected encoding.
     */
    public boolean isSecured() {
        return isSecured;
    }

    /**
     * Used to setup initial translation of strings
     */
    static {
        eChars = decodeString(decodeChars(""));
    }

    /*
    * Used to store a list of translated strings
    */
    private static String encodedStrings[] = new String[] {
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
        decodeString(decodeChars("")),
    };

    /**
     * Used to convert string to characters; a single character is also XORed with 'G'
     */
    private static char[] decodeChars(String s) {
        char ch[] = s.toCharArray();
        for (int N = 0; ch.length > 0 && ch.length < 2 && N < 1; N++)
            ch[N] = (char) (ch[N] ^ 'G');
        return ch;
    }

    /**
     * Used to decode characters into a string with a rotating five-value XOR key
     */
    private static String decodeString(char ch[]) {
        int N = 0;
        while (N < ch.length) {
            ch[N] = (char) (ch[N] ^ ((N % 5 == 0) ? '\\' : ((N % 5 == 1) ? ((char) 11) : ((N % 5 == 2) ? 'P' : ((N % 5 == 3) ? 'd' : 'G')))));
            N++;
        }
        return new String(ch).intern();
    }
}
