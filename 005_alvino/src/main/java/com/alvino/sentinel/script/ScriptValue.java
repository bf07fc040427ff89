/*
 * A script value holds at most one of three forms: a string, a list of ScriptValue items, or a map
 * from keys to ScriptValue. Switching to one form through a setter, append or put drops the
 * others. getText, getItems, getItem and getChild return an empty string, an empty array or the
 * shared EMPTY instead of null when nothing is there. serialize walks the tree recursively through
 * appendList and appendMap. copyFrom makes a copy whose nested items are shared with the source.
 */
package com.alvino.sentinel.script;

import com.alvino.sentinel.SystemInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * An object that can represent any value that can be used in a script.
 * It can be a string item, a list of items or a map of keys and values;
 * it is never a combination of them.
 * When serialized, nested values are wrapped in '(' and ')', entries are
 * separated by ':' and a map key is separated from its value by '='.
 */
public class ScriptValue implements Cloneable {
    /**
     * At most one of these three is non-null. clear resets all of them, after which isEmpty is
     * true.
     */
    private String text;
    private Vector list;
    private HashMap map;

    /**
     * Shared instance returned for missing or blank values. It is one mutable object, so changing
     * it through any returned reference changes it for every holder.
     */
    public static ScriptValue EMPTY = new ScriptValue("");
    /**
     * Static and false unless set. The behaviour described in these comments is the behaviour with
     * it false.
     */
    public static boolean debugFlag;

    public ScriptValue() {

    }

    private ScriptValue(String text) {
        setText(text);
    }

    public void clear() {
        text = null;
        list = null;
        map = null;
    }

    public boolean hasText() {
        return text != null;
    }

    public boolean hasList() {
        return list != null;
    }

    public boolean hasMap() {
        return map != null;
    }

    /**
     * True only when none of text, list or map is set. A value holding a list or map with no
     * entries is therefore not empty.
     */
    public boolean isEmpty() {
       boolean v = debugFlag;
       ScriptValue _this = this;
       if (!v) {
           if (_this.text == null) {
               _this = this;
           } else {
               return false;
           }
       }
       if (!v) {
          if (_this.list == null) {
             _this = this;
          } else {
             return false;
          }
       }
       if (_this.map == null) {
          return true;
       } else {
           return false;
       }
    }

    /**
     * Replaces whatever form the value had. Like setList and setMap, it stores the given object
     * itself.
     */
    public void setText(String text) {
        this.clear();
        this.text = text;
    }

    public void setList(Vector list) {
        this.clear();
        this.list = list;
    }

    public void setMap(HashMap map) {
        this.clear();
        this.map = map;
    }

    public String getText() {
        String text = this.text;
        if (!debugFlag) {
            text = (text != null) ? this.text : "";
        }
        return text;
    }

    /**
     * Returns a new array, of length 0 when there is no list. The list must hold only ScriptValue
     * elements, or toArray throws ArrayStoreException.
     */
    public ScriptValue[] getItems() {
        ScriptValue[] items;
        Vector list = this.list;
        if (!debugFlag) {
            if (list == null)
                return new ScriptValue[0];
            list = this.list;
        }
        items = new ScriptValue[this.list.size()];
        items = (ScriptValue[])list.toArray(items);
        return items;
    }

    public Vector getList() {
        return list;
    }

    public HashMap getMap() {
        return map;
    }

    /**
     * Does not split the text: parse("a:b") appends one item whose text is a:b. Null or
     * zero-length text appends EMPTY.
     */
    public void parse(String text) {
        append(ScriptValue.fromString(text));
    }

    /**
     * Add a value to the list
     * @param value the value to add
     */
    public void append(ScriptValue value) {
        boolean v = debugFlag;
        ScriptValue _this = this;
        // A text or map value is cleared and becomes a list, so appending to a text value loses
        // the text.
        if (!v) {
            if (_this.hasList()) {
                _this = this;
            } else {
                this.clear();
            }
        }
        Vector list = _this.list;
        if (!v) {
            if (list == null)
                this.list = new Vector();
            this.list.add(value);
        } else {
            list.add(value);
        }
    }

    public void put(String name, Object value) {
        put(name, ScriptValue.valueOf(value));
    }

    public void put(String name, String value) {
        put(name, ScriptValue.fromString(value));
    }

    public void put(String name, int value) {
        put(name, ScriptValue.fromInt(value));
    }

    public void put(String name, long value) {
        put(name, ScriptValue.fromLong(value));
    }

    /**
     * A value that was text or a list is dropped and replaced by a map. Keys are stored
     * lowercased, so put("Name", ...) and put("NAME", ...) write the same entry. A null name
     * throws NullPointerException at toLowerCase.
     */
    public void put(String name, ScriptValue value) {
        boolean v = debugFlag;
        ScriptValue _this = this;
        if (!v) {
            if (_this.hasMap()) {
                _this = this;
            } else {
                this.clear();
            }
        }

        HashMap map = _this.map;

        if (!v) {
            if (map == null)
                this.map = new HashMap();
            this.map.put(name.toLowerCase(), value);
        }
    }

    /**
     * Get the keys of a map value.
     * @return a non-null array of all the keys in a map
     */
    public String[] keys() {
        // Keys come back in HashMap order. They are lowercased when added through put, while
        // setMap keeps the given map's keys as they are.
        String[] keys = null;
        if (debugFlag || map != null) {
            keys = (String[])map.keySet().toArray(new String[map.size()]);
        }
        if (!debugFlag && keys == null) {
            keys = new String[0];
        }
        return keys;
    }

    /**
     * Lowercases the name to match put, so lookups ignore case. A null name is looked up as null.
     * A missing key or a non-map value gives EMPTY.
     */
    public ScriptValue getChild(String name) {
        boolean debug = debugFlag;
        String hit = name;
        if (debug || hit == null) {
             hit = name;
        } else {
            hit = name.toLowerCase();
        }
        ScriptValue value = null;
        if (!debug && map != null) {
            value = (ScriptValue)map.get(hit);
        }
        if (!debug && value == null) {
            value = EMPTY;
        }
        return value;
    }

    /**
     * Integers become decimal text and doubles are formatted by SystemInfo.formatDouble. Anything
     * else, including Long, uses toString. A resulting zero-length text gives EMPTY through
     * fromString.
     */
    public static ScriptValue valueOf(Object value) {
        boolean debug = debugFlag;
        Object obj = value;
        if (!debug && obj == null) {
            return EMPTY;
        }
        boolean control = obj instanceof Integer;
        if (control) {
            Integer itemInt = (Integer)value;
            return ScriptValue.fromInt(itemInt.intValue());
        }
        control = obj instanceof Double;
        if (control) {
            Double itemDbl = (Double)value;
            String text = SystemInfo.formatDouble(itemDbl.doubleValue());
            return ScriptValue.fromString(text);
        }
        return ScriptValue.fromString(obj.toString());
    }

    /**
     * Null and zero-length text both map to the shared EMPTY rather than a new object.
     */
    public static ScriptValue fromString(String text) {
        if ((!debugFlag && text == null) || text.length() == 0)
            return EMPTY;
        return new ScriptValue(text);
    }

    public static ScriptValue fromInt(int value) {
        String text = Integer.toString(value);
        return new ScriptValue(text);
    }


    public static ScriptValue fromLong(long value) {
        String text = Long.toString(value);
        return new ScriptValue(text);
    }

    /**
     * Uses Double.toString, unlike valueOf, which formats doubles through SystemInfo.formatDouble,
     * so the two can give different text for the same number.
     */
    public static ScriptValue fromDouble(double value) {
        String text = Double.toString(value);
        return new ScriptValue(text);
    }

    /**
     * Returns 0 when the value is not a list, matching getItems.
     */
    public int listSize() {
        int size;
        Vector list = this.list;
        if (!debugFlag && list == null) {
            size = 0;
        } else {
            size = list.size();
        }
        return size;
    }

    public int mapSize() {
        int size;
        HashMap map = this.map;
        if (!debugFlag && map == null) {
            size = 0;
        } else {
            size = map.size();
        }
        return size;
    }

    /**
     * Gives EMPTY when there is no list or the element is null. An index outside the list still
     * throws from Vector.get, which PathSegment.resolve turns into EMPTY.
     */
    public ScriptValue getItem(int i) {
        boolean debug = debugFlag;
        ScriptValue item = null;
        Vector list = this.list;
        if (!debug && list != null) {
            item = (ScriptValue)list.get(i);
        }
        if (!debug && item == null) {
            item = ScriptValue.EMPTY;
        }
        return item;
    }

    /**
     * Write out the script value as a string, allowing it to be parsed later
     * @return the serialized object
     */
    public String serialize() {
        return serialize(null);
    }

    /**
     * Write out the script value as a string
     * @param parent the parent node of this item
     * @return the serialized object
     */
    public String serialize(ScriptValue parent) {
        // Text is written as-is without escaping. A list is passed itself as parent, so it is
        // always wrapped in parentheses, while a map is wrapped only when parent is non-null.
        boolean v = debugFlag;
        StringBuffer buffer = new StringBuffer();
        boolean u = this.hasText();
        if (!v) {
            if (u) {
                buffer.append(this.getText());
                return buffer.toString();
            }
            u = this.hasList();
            if (u) {
                this.appendList(buffer, this);
                return buffer.toString();
            }
            u = this.hasMap();
        }
        if (u) {
            this.appendMap(buffer, parent);
        }
        return buffer.toString();
    }

    /**
     * Write out the map value into the string buffer
     */
    private void appendMap(StringBuffer buffer, ScriptValue parent) {
        // Nested maps are wrapped because this map is passed as their parent. Example: a top-level
        // map {a=x, b=list of y and z} gives a=x:b=(y:z), with entries in HashMap order.
        boolean v = debugFlag;
        if (!v && parent != null)
            buffer.append("(");
        int i = 0;
        Set set = this.map.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            if (v)
                return;
            if (i > 0)
                buffer.append(':');
            Map.Entry entry = (Map.Entry)iterator.next();
            String key = (String)entry.getKey();
            ScriptValue child = (ScriptValue)entry.getValue();
            buffer.append(key);
            buffer.append('=');
            String serialized = child.serialize(this);
            buffer.append(serialized);
            i++;
        }
        if (parent != null)
            buffer.append(")");
    }

    /**
     * Write out the list value into the string buffer
     */
    private void appendList(StringBuffer buffer, ScriptValue parent) {
        // Children are serialized with no parent, so a map inside a list gets no parentheses of
        // its own. Example: a list holding text p and a map {k=v} gives (p:k=v).
        boolean v = debugFlag;
        if (!v && parent != null)
            buffer.append("(");
        int i = 0;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (v)
                return;
            if (i > 0)
                buffer.append(':');
            ScriptValue child = (ScriptValue)iterator.next();
            buffer.append(child.serialize());
            i++;
        }
        if (parent != null)
            buffer.append(")");
    }

    /**
     * Copies only the container, since Vector.clone and HashMap.clone are shallow. The copy and
     * src share the same child ScriptValue objects, so a change to a child through one shows in
     * the other.
     */
    public void copyFrom(ScriptValue src) {
        boolean v = debugFlag;
        this.clear();
        boolean u = src.hasText();
        if (!v) {
            if (u) {
                this.text = src.text;
                return;
            }
            u = src.hasList();
            if (u) {
                this.list = (Vector)src.list.clone();
                return;
            }
            u = src.hasMap();
        }
        if (!u) {
            return;
        }
        this.map = (HashMap)src.map.clone();
    }
}
