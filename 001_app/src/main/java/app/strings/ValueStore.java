/*
 * Keeps key/value pairs in a map that is either the caller's own Map or a new HashMap, with
 * synchronized put and key methods that lock on this store. A static table of strings is built
 * once at class load by passing each literal through the XOR routine at the end.
 */
package app.strings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ValueStore {
    /**
     * Filled in the static block in literal order, so an element's index matches its position in
     * that list.
     */
    public static final String[] decodedStrings;

    static {
        decodedStrings = new String[]{
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
        };
    }

    Map values;
    private Object[] slots;

    public ValueStore(Object source) {
        boolean debug = ApplicationContext.debugMode;
        // Outside debug mode a Map argument is kept by reference, so puts here change the caller's
        // map; in debug mode, or for non-Map input, a private HashMap is used instead.
        if (!debug && source instanceof Map) {
            this.values = (Map) source;
        } else {
            this.values = new HashMap();
        }

        this.slots = new Object[3];
    }

    public synchronized void putInt(Object owner, Object key, int value) {
        this.values.put(key, new Integer(value));
    }

    public synchronized void putBoolean(Object owner, Object key, boolean value) {
        this.values.put(key, new Boolean(value));
    }

    public synchronized void put(Object owner, Object key, Object value) {
        this.values.put(key, value);
    }

    public synchronized Set keys(Object owner) {
        // Returns the map's key set view, so later puts show up in it.
        return this.values.keySet();
    }

    public synchronized Map synchronizedView(Object owner) {
        this.slots[0] = owner;
        // The wrapper locks on its own mutex, not on this store, so its calls do not exclude the
        // synchronized methods here.
        return Collections.synchronizedMap(this.values);
    }

    public boolean hasValues() {
        // The constructor always assigns a non-null map, so this is false only if the
        // package-visible field is later set to null.
        return this.values != null;
    }

    public void init() throws Exception {
    }

    public void release() throws Exception {
    }

    // XOR-decodes the payload with a repeating five-character key
    private static String reveal(String payload) {
        char[] chars = payload.toCharArray();
        int length = chars.length;
        int i = 0;
        // The flag makes the loop alternate between a bounds test and one XOR step; an empty
        // payload returns at once, and a one-character payload skips the first test because index
        // 0 is in range.
        boolean checkEnd = length != 1;

        while (true) {
            if (checkEnd) {
                if (i >= length) {
                    return new String(chars);
                }
                checkEnd = false;
                continue;
            }

            int key;
            // The key repeats every five indices, e.g. index 6 gives 6 % 5 = 1 and uses '*'.
            switch (i % 5) {
                case 0:
                    key = '=';
                    break;
                case 1:
                    key = '*';
                    break;
                case 2:
                    key = 'f';
                    break;
                case 3:
                    key = 'P';
                    break;
                default:
                    key = 'B';
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
            i++;
            checkEnd = true;
        }
    }
}
