/*
 * Holds a script value in at most one of three shapes at a time: text, an ordered Vector of child
 * ScriptValues, or a HashMap from lowercase keys to child ScriptValues. The setters, and the first
 * addItem or putNode on a value of another shape, call clear, so adopting one shape discards the
 * others. Lookups such as getChild and getItem return the shared EMPTY instance instead of null,
 * and parse maps null or empty strings to EMPTY. serialize writes text as is, items joined by ':'
 * inside parentheses, and entries as key=value pairs joined by ':', with nested maps also
 * parenthesized.
 */
package com.alvino.sentinel.script;

import com.alvino.sentinel.NumberFormatter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ScriptValue implements Cloneable {

    private String text;
    private Vector items;
    private HashMap entries;
    /**
     * Shared, non-final and mutable; it holds non-null text, so hasText returns true and isEmpty
     * returns false for it. Calling a setter on it would change what every lookup returning EMPTY
     * sees.
     */
    public static ScriptValue EMPTY = new ScriptValue("");

    public ScriptValue() {
    }

    /**
     * Used by parse and the fromInt, fromLong and fromDouble factories to create text values.
     */
    private ScriptValue(String text) {
        setText(text);
    }

    public void clear() {
        text = null;
        items = null;
        entries = null;
    }

    public boolean hasText() {
        return text != null;
    }

    public boolean hasItems() {
        return items != null;
    }

    public boolean hasEntries() {
        return entries != null;
    }

    /**
     * True only when text, items and entries are all null, as after the no-argument constructor or
     * clear.
     */
    public boolean isEmpty() {
        int mode = ScriptConfig.mode;
        ScriptValue self = this;
        if (mode != 0) {
        } else {
            if (self.text != null) {
                return false;
            }
            self = this;
        }
        if (mode != 0) {
        } else {
            if (self.items != null) {
                return false;
            }
            self = this;
        }
        return self.entries == null;
    }

    public void setText(String value) {
        clear();
        text = value;
    }

    public void setItems(Vector value) {
        clear();
        items = value;
    }

    public void setEntries(HashMap value) {
        clear();
        entries = value;
    }

    /**
     * With mode 0, a missing text comes back as an empty string rather than null.
     */
    public String getText() {
        String result = text;
        if (ScriptConfig.mode != 0) {
        } else {
            result = result != null ? text : "";
        }
        return result;
    }

    /**
     * With no list this returns a new zero-length array; otherwise it returns a copy of the items
     * in list order.
     */
    public ScriptValue[] getItemsArray() {
        Vector list = items;
        if (ScriptConfig.mode != 0) {
        } else {
            if (list == null) {
                return new ScriptValue[0];
            }
            list = items;
        }
        return (ScriptValue[])list.toArray(new ScriptValue[items.size()]);
    }

    public Vector getItems() {
        return items;
    }

    public HashMap getEntries() {
        return entries;
    }

    /**
     * Appends parse(value) as a new item and keeps the existing items; a null or empty string
     * appends EMPTY.
     */
    public void setParsed(String value) {
        addItem(parse(value));
    }

    /**
     * If there is no list yet, clear first drops any text or entries, so a text value that
     * receives an item loses its text. Items keep insertion order, and duplicates are allowed.
     */
    public void addItem(ScriptValue value) {
        int mode = ScriptConfig.mode;
        ScriptValue self = this;
        if (mode != 0) {
        } else {
            if (!self.hasItems()) {
                clear();
            }
            self = this;
        }
        Vector list = self.items;
        if (mode != 0) {
        } else {
            if (list == null) {
                items = new Vector();
            }
            list = items;
        }
        list.add(value);
    }

    public void putObject(String key, Object value) {
        putNode(key, valueOf(value));
    }

    public void putString(String key, String value) {
        putNode(key, parse(value));
    }

    public void putInt(String key, int value) {
        putNode(key, fromInt(value));
    }

    public void putLong(String key, long value) {
        putNode(key, fromLong(value));
    }

    /**
     * Clears text and items the first time a map is needed. Keys are stored lowercased so that
     * getChild matches any case, and a repeated key (for example "Name" after "name") replaces the
     * earlier child. A null key throws NullPointerException from toLowerCase.
     */
    public void putNode(String key, ScriptValue value) {
        int mode = ScriptConfig.mode;
        ScriptValue self = this;
        if (mode != 0) {
        } else {
            if (!self.hasEntries()) {
                clear();
            }
            self = this;
        }
        HashMap map = self.entries;
        if (mode != 0) {
        } else {
            if (map == null) {
                entries = new HashMap();
            }
            entries.put(key.toLowerCase(), value);
        }
    }

    /**
     * Keys come back in HashMap iteration order, not insertion order, and already lowercased; with
     * no map this returns an empty array.
     */
    public String[] getKeys() {
        int mode = ScriptConfig.mode;
        String[] result = null;
        HashMap map = entries;
        if (mode != 0) {
            result = (String[])map.keySet().toArray(new String[0]);
        } else {
            if (map != null) {
                map = entries;
                result = (String[])map.keySet().toArray(new String[0]);
            }
        }
        String[] ptr = result;
        if (mode != 0) {
        } else {
            if (ptr == null) {
                result = new String[0];
            }
            ptr = result;
        }
        return ptr;
    }

    /**
     * Lowercases the key to match putNode and returns EMPTY when there is no map or no such key. A
     * null key skips lowercasing and always ends as EMPTY, because putNode cannot store a null
     * key.
     */
    public ScriptValue getChild(String key) {
        int mode = ScriptConfig.mode;
        String spare = key;
        if (mode != 0) {
        } else {
            if (spare != null) {
                spare = key.toLowerCase();
                key = spare;
            }
        }
        Object found = entries;
        ScriptValue result = null;
        if (mode != 0) {
        } else {
            if (found == null) {
                ScriptValue ptr = result;
                if (mode != 0) {
                } else {
                    if (ptr == null) {
                        result = EMPTY;
                    }
                    ptr = result;
                }
                return ptr;
            }
            found = entries.get(key);
        }
        result = (ScriptValue)found;
        if (mode != 0) {
            result = null;
        }
        ScriptValue ptr = result;
        if (mode != 0) {
        } else {
            if (ptr == null) {
                result = EMPTY;
            }
            ptr = result;
        }
        return ptr;
    }

    /**
     * null gives EMPTY. Integers become decimal text through fromInt, Doubles go through
     * NumberFormatter.format and then parse, and any other object goes through toString and parse,
     * so an object whose toString is empty becomes EMPTY.
     */
    public static ScriptValue valueOf(Object value) {
        int mode = ScriptConfig.mode;
        Object obj = value;
        if (mode != 0) {
        } else {
            if (obj == null) {
                return EMPTY;
            }
            obj = value;
        }
        boolean flag = obj instanceof Integer;
        if (mode != 0) {
        } else {
            if (flag) {
                return fromInt(((Integer)value).intValue());
            }
            obj = value;
            if (mode != 0) {
                return parse(obj.toString());
            }
            flag = obj instanceof Double;
        }
        if (flag) {
            return parse(NumberFormatter.format(((Double)value).doubleValue()));
        } else {
            obj = value;
            return parse(obj.toString());
        }
    }

    /**
     * Empty or null input returns the shared EMPTY rather than a new instance, so callers must not
     * modify the result in place.
     */
    public static ScriptValue parse(String value) {
        String spare = value;
        if (ScriptConfig.mode != 0) {
        } else {
            if (spare == null) {
                return EMPTY;
            }
            spare = value;
        }
        if (spare.length() != 0) {
            return new ScriptValue(value);
        } else {
            return EMPTY;
        }
    }

    public static ScriptValue fromInt(int value) {
        return new ScriptValue(Integer.toString(value));
    }

    public static ScriptValue fromLong(long value) {
        return new ScriptValue(Long.toString(value));
    }

    /**
     * Uses Double.toString, so 2.0 becomes "2.0"; valueOf formats Doubles through NumberFormatter
     * instead.
     */
    public static ScriptValue fromDouble(double value) {
        return new ScriptValue(Double.toString(value));
    }

    public int itemCount() {
        Vector list = items;
        if (ScriptConfig.mode != 0) {
        } else {
            if (list == null) {
                return 0;
            }
            list = items;
        }
        return list.size();
    }

    public int entryCount() {
        HashMap map = entries;
        if (ScriptConfig.mode != 0) {
        } else {
            if (map == null) {
                return 0;
            }
            map = entries;
        }
        return map.size();
    }

    /**
     * With no list this returns EMPTY. Otherwise Vector.get throws ArrayIndexOutOfBoundsException
     * for an index outside 0 to size-1, which PathSegment.resolve catches. A stored null item also
     * comes back as EMPTY.
     */
    public ScriptValue getItem(int index) {
        int mode = ScriptConfig.mode;
        Object spare = items;
        ScriptValue result = null;
        if (mode != 0) {
        } else {
            if (spare == null) {
                spare = null;
                result = (ScriptValue)spare;
                ScriptValue ptr = result;
                if (mode != 0) {
                } else {
                    if (ptr == null) {
                        result = EMPTY;
                    }
                    ptr = result;
                }
                return ptr;
            }
            spare = items.get(index);
        }
        result = (ScriptValue)spare;
        if (mode != 0) {
            result = null;
        }
        ScriptValue ptr = result;
        if (mode != 0) {
        } else {
            if (ptr == null) {
                result = EMPTY;
            }
            ptr = result;
        }
        return ptr;
    }

    public String toText() {
        return serialize(null);
    }

    /**
     * Writes only the first shape present, checked in the order text, items, entries, and a value
     * with none of them yields an empty string. parent is non-null only for nested map values, and
     * it makes appendEntries wrap the map in parentheses.
     */
    public String serialize(ScriptValue parent) {
        int mode = ScriptConfig.mode;
        StringBuffer buffer = new StringBuffer();
        boolean flag = hasText();
        if (mode != 0) {
        } else {
            if (flag) {
                buffer.append(getText());
                if (mode == 0) {
                    return buffer.toString();
                }
            }
            flag = hasItems();
        }
        ScriptValue self;
        if (mode != 0) {
        } else {
            if (flag) {
                // Passing this as parent means a list is parenthesized even at the top level; for
                // example, items 1 and 2 give (1:2).
                appendItems(buffer, this);
                if (mode == 0) {
                    return buffer.toString();
                }
            }
            self = this;
            if (mode != 0) {
                self.appendEntries(buffer, parent);
                return buffer.toString();
            }
            flag = self.hasEntries();
        }
        if (flag) {
            self = this;
            self.appendEntries(buffer, parent);
        }
        return buffer.toString();
    }

    private void appendEntries(StringBuffer buffer, ScriptValue parent) {
        int mode = ScriptConfig.mode;
        ScriptValue self = parent;
        if (mode != 0) {
        } else {
            if (self != null) {
                buffer.append("(");
            }
            self = this;
        }
        // Reads entries directly, so this must only be reached when hasEntries is true.
        Set set = self.entries.entrySet();
        Iterator iter = set.iterator();
        int pos = 0;
        while (iter.hasNext()) {
            if (mode != 0) {
                return;
            }
            if (pos > 0) {
                buffer.append(':');
            }
            Map.Entry entry = (Map.Entry)iter.next();
            String key = (String)entry.getKey();
            ScriptValue child = (ScriptValue)entry.getValue();
            buffer.append(key);
            buffer.append('=');
            // Passing this as parent makes a nested map print in parentheses, so {a=x, m={k=v}}
            // gives a=x:m=(k=v), in HashMap iteration order.
            buffer.append(child.serialize(this));
            pos++;
            if (mode != 0) {
                break;
            }
        }
        if (parent != null) {
            buffer.append(")");
        }
    }

    private void appendItems(StringBuffer buffer, ScriptValue parent) {
        int mode = ScriptConfig.mode;
        ScriptValue self = parent;
        if (mode != 0) {
        } else {
            if (self != null) {
                buffer.append("(");
            }
            self = this;
        }
        Iterator iter = self.items.iterator();
        int pos = 0;
        while (iter.hasNext()) {
            if (mode != 0) {
                return;
            }
            if (pos > 0) {
                buffer.append(':');
            }
            ScriptValue item = (ScriptValue)iter.next();
            // toText passes a null parent, so a map inside a list gets no parentheses of its own;
            // a list holding {k=v} prints as (k=v).
            buffer.append(item.toText());
            pos++;
            if (mode != 0) {
                break;
            }
        }
        if (parent != null) {
            buffer.append(")");
        }
    }

    /**
     * Copies only the first shape present in value, in the order text, items, entries. The Vector
     * and HashMap are cloned shallowly, so the containers are separate but child ScriptValues are
     * shared between the two values, and changing a child through one value shows in the other.
     */
    public void assign(ScriptValue value) {
        int mode = ScriptConfig.mode;
        clear();
        boolean flag = value.hasText();
        if (mode != 0) {
        } else {
            if (flag) {
                text = value.text;
                if (mode == 0) {
                    return;
                }
            }
            flag = value.hasItems();
        }
        ScriptValue self;
        if (mode != 0) {
        } else {
            if (flag) {
                items = (Vector)value.items.clone();
                if (mode == 0) {
                    return;
                }
            }
            self = value;
            if (mode != 0) {
                self.entries = (HashMap)value.entries.clone();
                return;
            }
            flag = self.hasEntries();
        }
        if (!flag) {
            return;
        }
        self = this;
        self.entries = (HashMap)value.entries.clone();
    }
}
