/*
 * Keeps a named project with an ordered list of Attribute objects and a list of Task listeners,
 * and writes itself to and reads itself from AxmlNode trees. Attribute values and timestamps are
 * not held in the project but stored as properties on each Attribute, under keys built at class
 * load by toXorChars, decode and en. Listeners are handled in two steps: notifyListeners marks
 * them pending, then runListeners runs the pending ones and flags failures. Many methods branch on
 * SecureProperties.sentinelMode.
 */
package com.alvino.sentinel;

import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class Project implements Serializable, Exemelable {
    /**
     * Element name that createXML writes and that loadXML requires on its input node.
     */
    public static final String TAG_NAME = decode(toXorChars(""));

    /**
     * Keys and tag names looked up by position: texts[1] is the timestamp property read by
     * isExpired, texts[2] wraps each attribute node, and texts[9] and texts[10] frame the error
     * text in runListeners.
     */
    private static String[] texts = en(toXorChars(""), toXorChars(""), toXorChars(""), toXorChars(""),
            toXorChars(""), toXorChars(""), toXorChars(""), toXorChars(""), toXorChars(""),
            toXorChars(""), toXorChars(""));

    /**
     * Filled in the static block; FLAG_KEY is the property under which putAttribute stores an
     * attribute's value.
     */
    public static String NAME_KEY;
    public static String VALUE_KEY;
    public static String FLAG_KEY;
    public static String LINK_KEY;

    static String emptyText;

    static {
        NAME_KEY = decode(toXorChars(""));
        VALUE_KEY = decode(toXorChars(""));
        FLAG_KEY = decode(toXorChars(""));
        LINK_KEY = decode(toXorChars(""));
        emptyText = "";
    }

    int priority;
    /**
     * Attributes in insertion order, kept distinct by equals in putAttribute.
     */
    Vector items = new Vector();
    HashMap attributes = new HashMap();
    /**
     * Task objects driven by notifyListeners and runListeners, kept distinct by addListener.
     */
    Vector listeners = new Vector();
    String name, label, note;

    boolean enabled;

    /**
     * Used only by fromXml, which then fills the fields through loadXML.
     */
    private Project() {
    }

    public Project(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setPriority(int n) {
        priority = n;
    }

    public int getPriority() {
        return priority;
    }

    public void setLabel(String s) {
        label = s;
    }

    public String getName() {
        return name;
    }

    /**
     * When sentinelMode is 0, adds a if equals finds no match, then stores v on a itself under
     * FLAG_KEY, and a null v clears that property and returns. Otherwise the list is left
     * unchanged and v is stored as given.
     */
    public void putAttribute(Attribute a, Value v) {
        boolean contains = this.items.contains(a);
        if (SecureProperties.sentinelMode == 0) {
            if (!contains) {
                items.add(a);
            }
        }
        if (v == null) {
            a.setProperty(FLAG_KEY, null);
            if (SecureProperties.sentinelMode == 0) {
                return;
            }
        }
        a.setProperty(FLAG_KEY, v);
    }

    /**
     * Removes the first element equal to a; the value property already set on the Attribute is not
     * touched.
     */
    public void removeAttribute(Attribute a) {
        items.remove(a);
    }

    /**
     * When sentinelMode is 0, a null attribute yields null; otherwise the FLAG_KEY property
     * written by putAttribute is cast to Value.
     */
    public Value getValue(Attribute a) {
        Object o = a;
        if (SecureProperties.sentinelMode == 0) {
            if (o == null) {
                return null;
            }
            o = a.getProperty(FLAG_KEY);
        }
        return (Value) o;
    }

    /**
     * Returns a new array in list order, so callers can change it without affecting the project.
     */
    public Attribute[] getAttributes() {
        return (Attribute[]) items.toArray(new Attribute[0]);
    }

    // true once the attribute's interval has elapsed since its stored timestamp
    public boolean isExpired(Attribute a) {
        // A missing timestamp counts as expired, and so does elapsed time exactly equal to the
        // interval: stored 1000 ms ago with interval 5000 gives i = -1 and false, 6000 ms ago
        // gives true. loadXML clears this timestamp, so freshly loaded attributes report expired.
        Long l = (Long) a.getProperty(texts[1]);
        int i;
        if (l != null) {
            long time = System.currentTimeMillis() - l.longValue();
            long interval = a.getInterval();
            i = time < interval ? -1 : time == interval ? 0 : 1;
            if (SecureProperties.sentinelMode != 0) {
                return (i & 1) != 0;
            }
            if (i < 0) {
                return false;
            }
        }
        i = 1;
        return (i & 1) != 0;
    }

    /**
     * Appends l only when sentinelMode is 0 and no equal task is already registered.
     */
    public void addListener(Task l) {
        boolean contains = this.listeners.contains(l);
        if (SecureProperties.sentinelMode == 0) {
            if (!contains) {
                this.listeners.add(l);
            }
        }
    }

    public void removeListener(Task l) {
        listeners.remove(l);
    }

    public Task[] getListeners() {
        return (Task[]) listeners.toArray(new Task[0]);
    }

    /**
     * Marks every task pending when sentinelMode is 0, otherwise only the first; runListeners
     * reads this flag.
     */
    private void notifyListeners() {
        int i = 0;
        while (i < listeners.size()) {
            ((Task) listeners.elementAt(i)).setPending(true);
            i++;
            if (SecureProperties.sentinelMode != 0) {
                break;
            }
        }
    }

    /**
     * When sentinelMode is 0, runs each pending task in list order; a task that throws is logged
     * with its message and name, marked failed, and the loop goes on to the next. The pending flag
     * is not reset here.
     */
    private void runListeners() {
        int i = 0;
        while (i < listeners.size()) {
            Task l = (Task) this.listeners.elementAt(i);
            try {
                Task t = l;
                if (SecureProperties.sentinelMode == 0) {
                    if (t.isPending()) {
                        t = l;
                        t.run();
                    }
                } else {
                    t.run();
                }

            } catch (Exception ex) {
                logError(new StringBuffer().append(texts[9]).append(ex.getMessage()).append(texts[10]).append(l.name).toString());
                l.setFailed(true);
            }
            i++;

            if (SecureProperties.sentinelMode != 0) {
                return;
            }
        }
    }

    /**
     * Tests o2 against pattern o1, and when sentinelMode is 0 a null is replaced by an empty
     * string first. If the pattern holds the wildcard marker, a pattern equal to the marker
     * matches anything, a leading marker matches by suffix after dropping the first character, and
     * a trailing one matches by prefix after dropping the last. Without the marker a
     * case-insensitive equal is needed, while wildcard comparisons are case-sensitive; any
     * exception yields false.
     */
    static private boolean wildcardMatch(Object o1, Object o2) {
        Object target = o1;
        if (SecureProperties.sentinelMode == 0) {
            if (target == null) {
                o1 = "";
            }
            target = o2;
        }
        if (SecureProperties.sentinelMode == 0) {
            if (target == null) {
                o2 = "";
            }
            target = o1;
        }
        boolean endsWith;
        try {
            int matchKeyIndex = target.toString().indexOf("");
            if (SecureProperties.sentinelMode != 0) {
                return (matchKeyIndex & 1) != 0;
            } else if (matchKeyIndex > -1) {
                endsWith = o1.toString().equals("");
                if (SecureProperties.sentinelMode == 0) {
                    if (endsWith) {
                        return true;
                    }
                    endsWith = o1.toString().startsWith("");
                }
                if (SecureProperties.sentinelMode == 0) {
                    if (endsWith) {
                        return o2.toString().endsWith(o1.toString().substring(1));
                    }
                    endsWith = o1.toString().endsWith("");
                }

                if (SecureProperties.sentinelMode != 0) {
                    return endsWith;
                } else if (!endsWith) {
                    return false;
                } else {
                    return o2.toString().startsWith(o1.toString().substring(0, o1.toString().length() - 1));
                }
            } else {
                return o1.toString().equalsIgnoreCase(o2.toString());
            }
        } catch (Exception e) {
            return false;
        }
    }

    public AxmlNode toXml() {
        return AxmlDocument.xmlize(this);
    }

    /**
     * Writes name, label, priority and note as child nodes and the enabled flag only when true,
     * then puts each attribute in its own texts[2] wrapper with a texts[7] child. That child is
     * set to compact printing and filled by Attribute.createXML, and the project node is returned.
     */
    public AxmlNode createXML(AxmlNode base) {
        AxmlNode proj = base.addNode(TAG_NAME);

        proj.addSubNode("", name);
        proj.addSubNode("", label);
        proj.addSubNode(texts[4], priority);
        proj.addSubNode(texts[3], note);
        boolean bool = this.enabled;
        if (SecureProperties.sentinelMode == 0) {
            if (bool) {
                proj.addSubNode("", texts[8]);
            }
            bool = false;
        }
        // With sentinelMode 0, bool has just been cleared, so the loop starts at the first
        // attribute.
        for (int i = bool ? 1 : 0; i < items.size(); i++) {
            Attribute a = (Attribute) items.elementAt(i);

            AxmlNode item = proj.addNode(texts[2]).
                    addNode(texts[7]);
            item.setFlag(AxmlNode.OPT_COMPACT_PRINT, true);

            AxmlNode itemEx = a.createXML(item);

            if (SecureProperties.sentinelMode != 0) {
                return itemEx;
            }

            if (SecureProperties.sentinelMode != 0) {
                break;
            }
        }
        return proj;
    }

    /**
     * Clears the list. With sentinelMode 0, throws Error naming the actual tag if the node is not
     * TAG_NAME, reads the scalar fields, then walks from the first texts[2] child through next().
     * Each node with a texts[5] child becomes an Attribute whose texts[1] timestamp and texts[0]
     * property are cleared before it is added; nodes without that child are skipped.
     */
    public void loadXML(AxmlNode base) {
        items.clear();
        // This local shadows the field; this.items is the list being filled.
        AxmlNode items = base;
        String key = TAG_NAME;

        if (SecureProperties.sentinelMode == 0) {
            if (!items.isTag(key)) {
                throw new Error(new StringBuffer().append(texts[6])
                        .append(base.getTagName()).toString());
            }

            this.name = base.getSubNodeText("");
            this.label = base.getSubNodeText("");
            this.priority = base.getSubNodeInt(texts[4]);
            this.note = base.getSubNodeText(texts[3]);
            this.enabled = base.getSubNodeBoolean("");
            items = base;
            key = texts[2];
        }
        AxmlNode item = items.getSubNode(key);

        while (item != null) {
            AxmlNode itemNode = item.getSubNode(texts[5]);

            if (SecureProperties.sentinelMode == 0) {
                if (itemNode != null) {
                    Attribute a = Attribute.fromXml(itemNode);
                    a.setProperty(texts[1], null);
                    a.setProperty(texts[0], null);
                    this.items.add(a);
                }
                item = item.next();
            }
            if (SecureProperties.sentinelMode != 0) {
                return;
            }
        }
    }

    public String getNote() {
        return note;
    }

    public void setNote(String s) {
        note = s;
    }

    /**
     * A node with the wrong tag lets the Error from loadXML propagate.
     */
    public static Project fromXml(AxmlNode base) {
        Project p = new Project();
        p.loadXML(base);
        return p;
    }

    static private void logError(String text) {

    }

    // single-character strings get an extra XOR on their only char
    private static char[] toXorChars(final String s) {

        // toCharArray returns a fresh array, which decode then rewrites in place.
        char[] chars = s.toCharArray();
        final int len = chars.length;

        if (len < 2 && len > 0) {
            chars[0] = (char) (chars[0] ^ 0x63);
        }
        return chars;
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(char[] chars) {
        // Rewrites chars in place with a key chosen by index modulo 5 and interns the result, so
        // equal constants share one String instance.
        final int len = chars.length;
        for (int index = 0; index < len; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Decodes the arguments in order, so texts[i] comes from the i-th argument.
     */
    private static String[] en(final char[]... texts) {
        String[] results = new String[texts.length];
        for (int i = 0; i < texts.length; ++i) {
            results[i] = Project.decode(texts[i]);
        }
        return results;
    }
}
