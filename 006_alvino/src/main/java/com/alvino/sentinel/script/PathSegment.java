/*
 * Represents one step of a path, either a name (KIND_NAME) or a numeric index (KIND_INDEX) held as
 * text, and applies that step to a ScriptValue through resolve. When ScriptConfig.mode is 0, index
 * steps call getItem with the parsed integer and name steps call getChild. A lookup that throws
 * yields ScriptValue.EMPTY instead of propagating. A kind that is neither ends in an Error built
 * from errorPrefix and the kind number.
 */
package com.alvino.sentinel.script;

import java.io.PrintStream;

public class PathSegment {

    /**
     * Assigned System.out at the point where the static initializer's loop exits.
     */
    public final static PrintStream out;
    public final static int KIND_NAME = 1;
    public final static int KIND_INDEX = 2;
    private int kind;
    private String value;
    private static String errorPrefix;
    static {
        // XOR-decodes the string constant; a single character is decoded before the bounds check, none is not
        char[] array = "".toCharArray();
        int len = array.length;
        int index = 0;
        boolean checkBounds = len > 1 || len == 0;
        while (true) {
            if (!checkBounds) {
                int pos = index;
                while (true) {
                    int mask;
                    switch(index % 5) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    default:
                        mask = 77;
                        break;
                    }
                    array[pos] = (char)(array[pos] ^ mask);
                    ++index;
                    if (len != 0) {
                        break;
                    }
                    pos = len;
                }
                checkBounds = true;
                continue;
            }
            // The only exit from the loop: once every character has been visited, errorPrefix is
            // built from the array and interned, and out is set.
            if (len <= index) {
                errorPrefix = new String(array).intern();
                out = System.out;
                break;
            }
            checkBounds = false;
        }
    }

    public PathSegment(int kind, String value) {
        this.kind = kind;
        this.value = value;
    }

    public int getKind() {
        return kind;
    }

    /**
     * With mode 0, kind is mapped to 1 for KIND_INDEX and 0 for anything else; with any other mode
     * the low bit of the raw kind decides the result.
     */
    public boolean isIndex() {
        int result = kind;
        if (ScriptConfig.mode != 0) {
        } else {
            result = result == KIND_INDEX ? 1 : 0;
        }
        return (result & 0x1) != 0;
    }

    public boolean isName() {
        int result = kind;
        if (ScriptConfig.mode != 0) {
        } else {
            result = result == KIND_NAME ? 1 : 0;
        }
        return (result & 0x1) != 0;
    }

    public String getValue() {
        return value;
    }

    /**
     * The index path is tried before the name path. A non-numeric value makes Integer.parseInt
     * throw, and an out-of-range index makes getItem throw; both are caught and give EMPTY. For
     * example, value "2" on an index segment returns current.getItem(2).
     */
    public ScriptValue resolve(ScriptValue current) {
        int mode = ScriptConfig.mode;
        boolean result = isIndex();
        if (mode != 0) {
        } else {
            if (result) {
                try {
                    return current.getItem(Integer.parseInt(value));
                } catch (Throwable ex) {
                    if (mode == 0) {
                        return ScriptValue.EMPTY;
                    }
                }
            }
            result = isName();
        }
        if (result) {
            try {
                return current.getChild(value);
            } catch (Throwable ex) {
                if (mode == 0) {
                    return ScriptValue.EMPTY;
                }
            }
        }
        // Reached when the segment is neither an index nor a name; for example, kind 3 produces an
        // Error whose message is errorPrefix followed by 3.
        throw new Error(errorPrefix + kind);
    }
}
