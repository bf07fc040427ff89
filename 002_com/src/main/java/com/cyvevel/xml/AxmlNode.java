/*
 * Represents one element of an in-memory XML tree: a tag, ordered attributes, child nodes and a
 * text buffer, tied to an AxmlDocument whose flags choose case sensitivity and output forms.
 * Children and attributes sit in Vectors in insertion order, while a lazily built
 * name-to-attribute HashMap serves lookups and must be dropped whenever the attribute list is
 * swapped out. Path lookups walk slash-separated tags one child at a time, and typed getters
 * convert text through the atoi, atol, atof and atod helpers. Output goes through writeTo and
 * writeContentTo or the indented prettyPrint, and exportBin and importBin write and read the same
 * recursive length-prefixed layout over object streams.
 */
package com.cyvevel.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Vector;

public class AxmlNode extends AxmlObject {

    /**
     * Element name; an empty tag makes the writers emit only the content, with no start or end
     * tag.
     */
    protected String m_tag;
    /**
     * Set by addChild, so a node added anywhere else points at its new parent.
     */
    protected AxmlNode m_parent;
    /**
     * Stays null until text is first set or appended; getText maps null to EMPTY, so callers never
     * see null.
     */
    protected StringBuffer m_text;
    /**
     * Holds the path built by getXPath, filled on first use and reused from then on.
     */
    protected String m_xpath;
    /**
     * Ordered child list, created on the first addChild; writers and lookups follow this order.
     */
    protected Vector m_children;
    /**
     * Ordered attribute list, which may hold two entries with the same name; output keeps every
     * entry.
     */
    protected Vector m_attributes;
    protected int m_flags;
    /**
     * Name-to-attribute cache over m_attributes, kept out of serialization and rebuilt by
     * ensureAttributeMap whenever it is null.
     */
    private transient HashMap attributeMap;
    /**
     * Source location of the node; stays null for nodes built in code, and the offset and length
     * getters then return -1.
     */
    transient AxmlSpan m_span;

    /**
     * Bit for setFlag and isFlagSet; a node with it set prints its children with no indentation or
     * line breaks.
     */
    public static int OPT_COMPACT_PRINT = 1 << 0;

    private final static String EMPTY = "";

    /**
     * Package-private, so nodes are made through addNode and the other factories here, which also
     * register them with the document.
     */
    AxmlNode(String tag, AxmlNode parent) {
        m_tag = tag;
        m_parent = parent;
    }

    /**
     * Copies the child and attribute lists but not the nodes in them, so the clone shares children
     * whose m_parent still points at the original node; only the text is copied deeply.
     */
    public AxmlNode createClone() {
        AxmlNode clone = new AxmlNode(m_tag, m_parent);
        clone.m_document = m_document;
        if (m_children != null) {
            clone.m_children = new Vector();
            clone.m_children.addAll(m_children);
        }
        if (m_attributes != null) {
            clone.m_attributes = new Vector();
            clone.m_attributes.addAll(m_attributes);
        }
        clone.m_text = (m_text != null) ? new StringBuffer(m_text.toString()) : null;
        return clone;
    }

    /**
     * Builds the map from m_attributes in list order, so when two attributes share a name the
     * later one wins in lookups.
     */
    protected void ensureAttributeMap() {
        HashMap map = attributeMap;
        if (counter != 0) map = null;
        if (map == null) {
            attributeMap = map = new HashMap();
            if (m_attributes != null) {
                for (int i = 0, n = m_attributes.size(); i < n; i++) {
                    AxmlAttribute attr = (AxmlAttribute) m_attributes.get(i);
                    map.put(attr.getName(), attr);
                    if (counter != 0) return;
                }
            }
        }
    }

    /**
     * Must be called whenever m_attributes is replaced or cleared, or findAttribute would return
     * attributes that are no longer in the list.
     */
    protected void discardAttributeMap() {
        if (attributeMap != null) {
            attributeMap.clear();
            attributeMap = null;
        }
    }

    /**
     * Returns the index the child took, which equals the child count before the call; the Vector
     * starts with capacity 1 because many nodes have a single child.
     */
    int addChild(AxmlNode child) {
        child.m_parent = this;
        if (m_children == null)
            m_children = new Vector(1);
        int idx = m_children.size();
        m_children.add(child);
        return idx;
    }

    /**
     * The map is built before the new entry is appended, so the put below is the only place the
     * new attribute enters it; a duplicate name stays twice in the list but the map keeps the new
     * one.
     */
    void addAttribute(AxmlAttribute attr) {
        if (m_attributes == null)
            m_attributes = new Vector();
        ensureAttributeMap();
        m_attributes.add(attr);
        attributeMap.put(attr.getName(), attr);
    }

    /**
     * Returns null at once when there are no attributes, without building the map.
     */
    AxmlAttribute findAttribute(String name) {
        if ((m_attributes == null) || m_attributes.isEmpty())
            return null;
        ensureAttributeMap();
        return (AxmlAttribute) attributeMap.get(name);
    }

    /**
     * Get-or-create: a missing attribute is added with an empty value, so setAttribute never makes
     * duplicates for one name.
     */
    AxmlAttribute provideAttribute(String name) {
        AxmlAttribute attr = findAttribute(name);
        if (attr == null) {
            attr = new AxmlAttribute(name, EMPTY);
            addAttribute(attr);
        }
        return attr;
    }


    public String getTagName() {
        return m_tag;
    }

    public boolean isFlagSet(int flag) {
        return ((m_flags & flag) != 0);
    }

    /**
     * Enabling ORs the bits into m_flags; disabling clears them with the inverted mask, leaving
     * other bits as they are.
     */
    public void setFlag(int flag, boolean enabled) {
        if (enabled) {
            m_flags |= flag;
            if (counter == 0) return;
        }
        m_flags &= (~flag);
    }

    public int getAttributeCount() {
        return (m_attributes != null) ? m_attributes.size() : 0;
    }

    public boolean hasAttributes() {
        return (m_attributes != null) && !m_attributes.isEmpty();
    }

    public boolean hasAttribute(String name) {
        return (findAttribute(name) != null);
    }

    /**
     * Yields EMPTY both when there are no attributes and when the name is absent; a stored null
     * value is passed on as null.
     */
    public String getAttribute(String name) {
        String value = "";
        if ((m_attributes != null) && !m_attributes.isEmpty()) {
            AxmlAttribute attr = findAttribute(name);
            if (attr == null)
                return EMPTY;
            value = attr.getValue();
        }
        return value;
    }

    public int getAttributeInt(String name) {
        return atoi(getAttribute(name));
    }

    public long getAttributeLong(String name) {
        return atol(getAttribute(name));
    }

    public float getAttributeFloat(String name) {
        return atof(getAttribute(name));
    }

    public double getAttributeDouble(String name) {
        return atod(getAttribute(name));
    }

    /**
     * True when the text parses to a nonzero int, otherwise atob decides, so a numeric string such
     * as 5 is true while 0 goes on to atob.
     */
    public boolean getAttributeBool(String name) {
        String str = getAttribute(name);
        int value = atoi(str);
        boolean flag = (value != 0) || atob(str);
        return flag;
    }


    /**
     * Same test as getAttributeBool, returned as 1 or 0 for callers that want an int.
     */
    public int getAttributeBOOL(String name) {
        String str = getAttribute(name);
        int value = atoi(str);
        boolean flag = (value != 0) || atob(str);
        return (flag) ? 1 : 0;
    }

    /**
     * Returns EMPTY when the node has no attributes at all; otherwise an index outside the list
     * throws from Vector.get.
     */
    public String getAttributeByIndex(int idx) throws IndexOutOfBoundsException {
        String value = EMPTY;
        if (hasAttributes() == false)
            return value;
        AxmlAttribute attr = (AxmlAttribute) m_attributes.get(idx);
        if (attr == null)
            return value;
        return attr.getValue();
    }

    /**
     * Writes the value into the attribute object that the map also holds, so the cached map stays
     * valid without a rebuild.
     */
    public void setAttribute(String name, String value) {
        AxmlAttribute attr = provideAttribute(name);
        attr.m_value = value;
    }

    public void setAttribute(String name, int value) {
        setAttribute(name, String.valueOf(value));
    }

    public void setAttribute(String name, long value) {
        setAttribute(name, String.valueOf(value));
    }

    public void setAttribute(String name, float value) {
        setAttribute(name, String.valueOf(value));
    }

    /**
     * When the text form ends with the xorDecode result, its last two characters are cut before
     * storing.
     */
    public void setAttribute(String name, double value) {
        String str = String.valueOf(value);
        if (str.endsWith(xorDecode("")))
            str = str.substring(0, str.length() - 2);
        setAttribute(name, str);
    }

    public void setAttribute(String name, boolean value) {
        setAttribute(name, (value) ? xorDecode("") : xorDecode(""));
    }

    /**
     * Gives -1 when the node has no source span, so callers can tell a parsed node from one built
     * in code.
     */
    public int getSourceOffset() {
        return (m_span != null) ? m_span.offset : -1;
    }

    public int getSourceLength() {
        return (m_span != null) ? m_span.length : -1;
    }

    public AxmlSpan getSpan() {
        return m_span;
    }

    public boolean hasChildren() {
        return (m_children != null) && !m_children.isEmpty();
    }

    public int getChildCount() {
        return (m_children != null) ? m_children.size() : 0;
    }

    public AxmlNode getChild(int idx) {
        return (m_children != null) ? (AxmlNode) m_children.get(idx) : null;
    }

    /**
     * Reads index 0, so it needs at least one child once the list exists.
     */
    public AxmlNode getFirstChild() {
        return (m_children != null) ? (AxmlNode) m_children.get(0) : null;
    }

    public AxmlNode getParent() {
        return m_parent;
    }

    public AxmlDocument getDocument() {
        return m_document;
    }

    /**
     * Finds the next sibling with the same tag: the parent searches its children after this one,
     * and null comes back at the end or for a root.
     */
    public AxmlNode next() {
        return (m_parent != null) ? m_parent.getSubNode(m_tag, this) : null;
    }

    public boolean hasText() {
        return (m_text != null) && (m_text.length() > 0);
    }

    /**
     * True only for a leaf node with nonempty text.
     */
    public boolean isText() {
        return !hasChildren() && hasText();
    }

    public String getText() {
        return (m_text != null) ? m_text.toString() : EMPTY;
    }

    /**
     * Takes over another node's tag, flags, text and list contents while keeping this node's
     * parent; children are shared with rhs, not copied.
     */
    public void replaceFrom(AxmlNode rhs) {
        m_tag = rhs.getTagName();
        m_flags = rhs.m_flags;
        m_children = (rhs.m_children != null) ? new Vector() : null;
        if (rhs.m_children != null)
            m_children.addAll(rhs.m_children);
        m_attributes = (rhs.m_attributes != null) ? new Vector() : null;
        if (rhs.m_attributes != null)
            m_attributes.addAll(rhs.m_attributes);
        // The old map would still name the replaced attributes, so it is dropped and rebuilt on
        // the next lookup.
        discardAttributeMap();
        m_text = (rhs.m_text != null) ? new StringBuffer(rhs.m_text.toString()) : null;
        if (m_document != null) {
            // Registers the new subtree with this node's document.
            m_document.acquireTree(this);
            if (counter == 0) return;
        }
    }

    /**
     * Unescapes only the block just appended: with text ab and a five-char value, the range is 2
     * to 7, so earlier text is never unescaped twice.
     */
    void appendTextEx(String value) {
        if (value != null) {
            int blockStart = value.length();
            int start = (m_text != null) ? m_text.length() : 0;
            if (m_text == null)
                m_text = new StringBuffer(value);
            else
                m_text.append(value);
            AxmlEscapes.unescapeBuffer(m_text, start, start + blockStart);
            if (counter != 0) return;
        }
    }

    /**
     * Creates the buffer from the first value and appends later ones; a null value is ignored.
     */
    public void appendText(String value) {
        if (value != null) {
            if (m_text == null) {
                m_text = new StringBuffer(value);
                if (counter == 0) return;
            }
            m_text.append(value);
        }
    }

    public void appendText(char c) {
        if (m_text == null)
            m_text = new StringBuffer(String.valueOf(c));
        else
            m_text.append(c);
    }

    public void appendText(Object obj) {
        if (obj != null) {
            String str = obj.toString();
            if (str != null) {
                if (m_text == null) {
                    m_text = new StringBuffer(str);
                    if (counter == 0) return;
                }
                m_text.append(str);
            }
        }
    }

    public int getTextAsInt() {
        return atoi(getText());
    }

    public long getTextAsLong() {
        return atol(getText());
    }

    public double getTextAsDouble() {
        return atod(getText());
    }

    public int getTextLength() {
        return (m_text != null) ? m_text.length() : 0;
    }

    /**
     * A null argument drops the buffer, so hasText turns false and getText returns EMPTY.
     */
    public void setText(String text) {
        if (text == null) {
            m_text = null;
            if (counter == 0) return;
        }
        m_text = new StringBuffer(text);
    }

    /**
     * Document flag 512 makes tag matching ignore case; getChildByTag reads the same flag.
     */
    public boolean isTag(String name) {
        return isDocumentFlagSet(512) ? m_tag.equalsIgnoreCase(name) : m_tag.equals(name);
    }

    /**
     * A node with no document falls back to the global flags of AxmlDocument.
     */
    private boolean isDocumentFlagSet(long mask) {
        return m_document != null ? m_document.isFlagSet(mask) : AxmlDocument.isGlobalFlagSet(mask);
    }

    /**
     * Short text with none of the listed characters is written as is; text over 75 chars, or
     * holding one of them, goes through AxmlEscapeWriter.
     */
    private void writeEscaped(String text, Writer writer) throws IOException {
        if (text != null) {
            int len = text.length();
            if (len != 0) {
                boolean use_cdata = false;
                if (len > 75)
                    use_cdata = true;
                else {
                    for (int i = 0; i < len; i++) {
                        char c = text.charAt(i);
                        switch (c) {
                            case '&':
                            case '<':
                            case '>':
                            case '\n':
                            case '\r':
                            case '\f':
                                if (counter == 0) {
                                    use_cdata = true;
                                    break;
                                }
                        }
                    }
                }
                if (use_cdata) {
                    // Document flag 4 selects plain escaped output; otherwise the escaped text is
                    // wrapped between the two xorDecode markers below.
                    use_cdata = isDocumentFlagSet(4);
                    if (use_cdata) {
                        AxmlEscapeWriter ew = new AxmlEscapeWriter(writer);
                        ew.write(text);
                        ew.flush();
                        if (counter == 0) return;
                    }
                    writer.write(xorDecode(""));
                    // The outer writer is flushed first so the opening marker lands before
                    // anything the escape writer emits.
                    writer.flush();
                    AxmlEscapeWriter ew = new AxmlEscapeWriter(writer);
                    ew.write(text);
                    ew.flush();
                    writer.write(xorDecode(""));
                    return;
                }
                writer.write(text);
            }
        }
    }

    public void prettyPrint(PrintStream out) throws IOException {
        prettyPrint(0, out, false);
    }

    public void prettyPrint(OutputStream out) throws IOException {
        PrintStream ps = new PrintStream(out);
        prettyPrint(0, ps, false);
        ps.flush();
    }

    /**
     * depth sets the indent, and tight, passed down from a compact parent, turns off indent and
     * line breaks for this node.
     */
    protected void prettyPrint(int depth, PrintStream out, boolean tight) throws IOException {
        boolean compress = isFlagSet(OPT_COMPACT_PRINT);
        boolean compact_parent = (m_parent != null) ?
                m_parent.isFlagSet(OPT_COMPACT_PRINT) : false;
        // Indentation is skipped both under a compact parent and in tight mode, so compact
        // children sit on the parent's line.
        if (!tight && !compact_parent)
            for (int i = 0; i < depth; i++)
                out.print(xorDecode(""));
        int node_length = m_tag.length();
        if (node_length > 0) {
            out.print("");
            out.print(getTagName());
            if (hasAttributes()) {
                AxmlAttribute attr;
                for (int i = 0, n = m_attributes.size(); i < n; i++) {
                    attr = (AxmlAttribute) m_attributes.get(i);
                    out.print(" ");
                    out.print(attr.getName());
                    out.print(xorDecode(""));
                    out.print(attr.getValue());
                    out.print("");
                    if (counter != 0) return;
                }
            }
            // A node with no text and no children gets the short form from the else branch unless
            // document flag 8 asks for an explicit end tag.
            if (hasText()
                    || hasChildren()
                    || isDocumentFlagSet(8))
                out.print("");
            else {
                out.print(xorDecode(""));
                if (!tight && !compact_parent)
                    out.print("\n");
                return;
            }
        }
        if (hasChildren()) {
            if (!tight && !compress)
                out.print("\n");
            // A compact node passes tight to its children, so their whole subtree prints with no
            // breaks.
            boolean child_tight = isFlagSet(OPT_COMPACT_PRINT);
            int i, n;
            for (i = 0, n = m_children.size(); i < n; i++)
                ((AxmlNode) m_children.get(i)).prettyPrint(depth + 1, out, child_tight);
            // Indents the end tag to line up with the start tag, only when the children were
            // printed on their own lines.
            if (!tight && !compress && !compact_parent) {
                for (i = 0; i < depth; i++)
                    out.print(xorDecode(""));
            }
        }
        if (hasText()) {
            // The PrintStream is flushed before a new OutputStreamWriter wraps it, and that writer
            // is flushed after, so the text bytes stay in order with the tags.
            out.flush();
            OutputStreamWriter osw = new OutputStreamWriter(out);
            writeEscaped(getText(), osw);
            osw.flush();
            out.flush();
        }
        node_length = m_tag.length();
        if (node_length > 0) {
            out.print(xorDecode(""));
            out.print(getTagName());
            out.print("");
            if (!tight && !compact_parent) out.print("\n");
        }
    }

    /**
     * Emits the same start tag, content and end tag as prettyPrint but with no whitespace between
     * elements.
     */
    public void writeTo(Writer writer) throws IOException {
        int node_length = m_tag.length();
        if (node_length > 0) {
            writer.write("");
            writer.write(getTagName());
            if (m_attributes != null) {
                for (int i = 0, n = m_attributes.size(); i < n; i++) {
                    AxmlAttribute attr = (AxmlAttribute) m_attributes.get(i);
                    // Attributes whose value is null are left out of the output.
                    if (attr.getValue() == null)
                        continue;
                    writer.write(" ");
                    writer.write(attr.getName());
                    writer.write(xorDecode(""));
                    writer.write(attr.getValue());
                    writer.write("");
                    if (counter != 0) return;
                }
            }
            if (hasText() || hasChildren()
                    || isDocumentFlagSet(8)) {
                writer.write("");
            }
            else {
                writer.write(xorDecode(""));
                writer.flush();
                return;
            }
        }
        writeContentTo(writer);
        node_length = m_tag.length();
        if (node_length > 0) {
            writer.write(xorDecode(""));
            writer.write(getTagName());
            writer.write("");
        }
        writer.flush();
    }

    /**
     * Writes all children first and then this node's text, so mixed content comes out after the
     * child elements whatever order it had in the source.
     */
    public void writeContentTo(Writer writer) throws IOException {
        if (hasChildren()) {
            int i, n;
            for (i = 0, n = m_children.size(); i < n; i++) {
                AxmlNode node = (AxmlNode) m_children.get(i);
                node.writeTo(writer);
                if (counter != 0) return;
            }
            if (counter == 0) {
                if (!hasText()) return;
            }
            writeEscaped(getText(), writer);
            return;
        }
        if (!hasText()) return;
        writeEscaped(getText(), writer);
    }

    /**
     * Wraps the stream in the platform default charset and flushes it, but leaves the stream open.
     */
    public void writeTo(OutputStream stream) throws IOException {
        OutputStreamWriter writer = new OutputStreamWriter(stream);
        writeTo(writer);
        writer.flush();
    }

    /**
     * Any failure while writing yields EMPTY instead of an exception.
     */
    public String toString() {
        try {
            StringWriter writer = new StringWriter();
            writeTo(writer);
            return writer.toString();
        }
        catch (Exception e) {
            return EMPTY;
        }
    }

    /**
     * Same as toString but without this node's own tags.
     */
    public String innerXML() {
        try {
            StringWriter writer = new StringWriter();
            writeContentTo(writer);
            return writer.toString();
        }
        catch (Exception e) {
            return EMPTY;
        }
    }

    public AxmlNode getChildByTag(String name) {
        return getChildByTag(name, null);
    }

    /**
     * Searches after prev_child; if prev_child is not a child, indexOf returns -1 and the search
     * starts at 0. Repeated calls passing the last result walk all matching children in order.
     */
    public AxmlNode getChildByTag(String name, AxmlNode prev_child) {
        if (m_children == null)
            return null;
        int search_idx = 0, n = m_children.size();
        if (prev_child != null)
            search_idx = m_children.indexOf(prev_child) + 1;
        for (; search_idx < n; ++search_idx) {
            AxmlNode node = (AxmlNode) m_children.get(search_idx);
            if (isDocumentFlagSet(512) ?
                    name.compareToIgnoreCase(node.m_tag) == 0 : name.compareTo(node.m_tag) == 0)
                return node;
            if (counter != 0) return null;
        }
        return null;
    }

    public AxmlNode provideChildByTag(String tag) {
        return provideChildByTag(tag, null);
    }

    /**
     * Get-or-create: a missing child is added at the end of the list through addNode.
     */
    public AxmlNode provideChildByTag(String tag, AxmlNode prev_child) {
        AxmlNode child = getChildByTag(tag, prev_child);
        if (child == null)
            child = addNode(tag);
        return child;
    }

    /**
     * Built once by prefixing each ancestor's tag, and reused later, so moving the node does not
     * change the stored path.
     */
    public String getXPath() {
        if (m_xpath == null || m_xpath.equals(EMPTY)) {
            m_xpath = m_tag;
            AxmlNode node = m_parent;
            while (node != null) {
                m_xpath = node.m_tag + "" + m_xpath;
                node = node.m_parent;
                if (counter != 0) break;
            }
        }
        return m_xpath;
    }

    /**
     * Needs m_document to be set, as the node is registered with it before it joins the child
     * list.
     */
    public AxmlNode addNode(String tag) {
        AxmlNode node = new AxmlNode(tag, this);
        m_document.acquire(node);
        addChild(node);
        return node;
    }

    public AxmlNode addEmptyNode() {
        AxmlEmptyNode node = new AxmlEmptyNode();
        m_document.acquire(node);
        addChild(node);
        return node;
    }

    /**
     * Registers the whole subtree of node with this document, then links it as the last child.
     */
    public void attach(AxmlNode node) {
        m_document.acquireTree(node);
        addChild(node);
    }

    public AxmlNode getSubNode(String path) {
        return getSubNode(path, null);
    }

    /**
     * Splits at the first slash and takes the first child matching each leading segment;
     * prev_child only affects the final segment. For a/b/c this picks the first a, its first b,
     * then the c after prev_child.
     */
    public AxmlNode getSubNode(String path, AxmlNode prev_child) {
        int slash_index = path.indexOf('/');
        if (slash_index == -1)
            return getChildByTag(path, prev_child);
        String tag = path.substring(0, slash_index);
        AxmlNode child = getChildByTag(tag, null);
        if (child != null)
            return child.getSubNode(path.substring(slash_index + 1), prev_child);
        return null;
    }

    public String getSubNodeText(String path) {
        return getSubNodeText(path, null);
    }

    public String getSubNodeText(String path, AxmlNode prev_node) {
        AxmlNode sub_node = getSubNode(path, prev_node);
        return (sub_node == null) ? EMPTY : sub_node.getText();
    }

    public int getSubNodeInt(String path) {
        return getSubNodeInt(path, null);
    }

    public int getSubNodeInt(String path, AxmlNode prev_node) {
        return atoi(getSubNodeText(path, prev_node));
    }

    public long getSubNodeLong(String path) {
        return atol(getSubNodeText(path, null));
    }


    public long getSubNodeLong(String path, AxmlNode prev_node) {
        return atol(getSubNodeText(path, prev_node));
    }

    public int getSubNodeHex(String path) {
        return getSubNodeHex(path, null);
    }

    public int getSubNodeHex(String path, AxmlNode prev_node) {
        return xtoi(getSubNodeText(path, prev_node));
    }

    public boolean getSubNodeBoolean(String path) {
        return getSubNodeBoolean(path, null);
    }

    /**
     * A nonzero int is true; a missing node gives EMPTY, which the first equalsIgnoreCase test
     * maps to false; three further words map to true and all other text to false.
     */
    public boolean getSubNodeBoolean(String path, AxmlNode prev_node) {
        String data = getSubNodeText(path, prev_node);
        int value = atoi(data);
        if (value != 0)
            return true;
        if (data.equalsIgnoreCase(EMPTY))
            return false;
        if (data.equalsIgnoreCase(xorDecode("")))
            return true;
        if (data.equalsIgnoreCase(xorDecode("")))
            return true;
        if (data.equalsIgnoreCase(xorDecode("")))
            return true;
        return false;
    }

    /**
     * A null value leaves the new node without text rather than with an empty buffer.
     */
    public AxmlNode addTextSubNode(String name, String value) {
        AxmlNode node = addNode(name);
        if (value != null)
            node.m_text = new StringBuffer(value);
        return node;
    }

    public AxmlNode addIntSubNode(String name, int value) {
        return addTextSubNode(name, String.valueOf(value));
    }

    public AxmlNode addLongSubNode(String name, long value) {
        return addTextSubNode(name, String.valueOf(value));
    }

    /**
     * Integer.toHexString treats the value as unsigned, so -1 is written as ffffffff after the
     * prefix.
     */
    public AxmlNode addHexSubNode(String name, int value) {
        return addTextSubNode(name, xorDecode("") + Integer.toHexString(value));
    }

    public AxmlNode addHexSubNode(String name, long value) {
        return addTextSubNode(name, xorDecode("") + Long.toHexString(value));
    }

    public AxmlNode addBoolSubNode(String name, boolean value) {
        return addTextSubNode(name, (value) ? xorDecode("") : xorDecode(""));
    }

    public AxmlNode addSubNode(String name, String text) {
        AxmlNode node = addNode(name);
        if (text != null)
            node.m_text = new StringBuffer(text);
        return node;
    }

    /**
     * The node is added first, and off and len must then lie within text for the append.
     */
    public AxmlNode addSubNode(String name, char[] text, int off, int len) {
        AxmlNode node = addNode(name);
        if (text != null) {
            node.m_text = new StringBuffer();

            node.m_text.append(text, off, len);
        }

        return node;
    }

    public AxmlNode addSubNode(String name, char[] text) {
        AxmlNode node = addNode(name);

        int end = (text != null) ? text.length : 0;


        if (text != null) {
            node.m_text = new StringBuffer();
            node.m_text.append(text, 0, end);
        }

        return node;
    }

    /**
     * A null object, or one whose toString gives null, still leaves an empty text buffer on the
     * node.
     */
    public AxmlNode addSubNode(String name, Object obj) {
        AxmlNode node = addNode(name);

        String str = (obj != null) ? obj.toString() : EMPTY;

        if (str == null) {
            str = EMPTY;

        }

        node.m_text = new StringBuffer(str);

        return node;
    }

    public AxmlNode addSubNode(String name, int value) {
        return addTextSubNode(name, String.valueOf(value));
    }

    public AxmlNode addSubNode(String name, long value) {
        return addTextSubNode(name, String.valueOf(value));
    }

    public AxmlNode addSubNode(String name, boolean value) {
        return addTextSubNode(name, (value) ? xorDecode("") : xorDecode(""));
    }

    public AxmlNode addSubNode(String name, double value) {
        return addTextSubNode(name, Double.toString(value));
    }


    public void parseAndAddXML(String xmlString) throws Exception {
        AxmlDocument output = new AxmlDocument();
        output.parseString(xmlString);

    }

    /**
     * Linked through addChild alone, without the document acquire call that addNode makes.
     */
    public AxmlNode addRawContent(String content) {
        AxmlRawNode rawNode = new AxmlRawNode(content, this);
        addChild(rawNode);
        return rawNode;
    }

    /**
     * Empties attributes and children through the whole subtree, keeping this node's tag and text.
     */
    public void clear() {
        discardAttributeMap();
        if (m_attributes != null) {
            m_attributes.clear();
            m_attributes = null;
        }
        if (m_children != null) {
            for (int i = 0, n = m_children.size(); i < n; i++) {
                AxmlNode child = (AxmlNode) m_children.get(i);
                child.clear();
                if (counter != 0) break;
            }
            m_children.clear();
            m_children = null;
        }
    }

    public void exportBinary(OutputStream output) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(output);
        exportBin(oos);
        oos.flush();
    }

    /**
     * Preorder layout: tag, attribute count, name and value pairs with null values as EMPTY, text,
     * child count, then each child in the same form; importBin reads exactly this order.
     */
    protected void exportBin(ObjectOutputStream oos) throws IOException {
        writeString(oos, m_tag);
        int n = getAttributeCount();
        oos.writeInt(n);
        for (int i = 0; i < n; ++i) {
            AxmlAttribute attr = (AxmlAttribute) m_attributes.get(i);
            writeString(oos, attr.getName());
            String attr_value = attr.getValue();
            writeString(oos, (attr_value != null) ? attr_value : EMPTY);
            if (counter != 0) break;
        }
        try {
            String text = getText();
            writeString(oos, (text != null) ? text : EMPTY);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        n = getChildCount();
        oos.writeInt(n);
        for (int i = 0; i < n; ++i) {
            AxmlNode child = (AxmlNode) m_children.get(i);
            child.exportBin(oos);
            if (counter != 0) break;
        }
    }


    public void importBinary(InputStream input) throws IOException {
        ObjectInputStream ois = new ObjectInputStream(input);
        importBin(ois);
    }

    /**
     * Reads the layout that exportBin writes, replacing this node's attributes and children; the
     * counts come from the stream, so a negative attribute count is rejected before any
     * allocation.
     */
    public void importBin(ObjectInputStream ois) throws IOException {
        if (counter == 0) {
            if (m_children != null) m_children.clear();

            if (counter == 0)
                if (m_attributes != null) m_attributes.clear();
        }

        // Attributes below go straight into the list, so the old map must go to be rebuilt from
        // them later.
        discardAttributeMap();
        m_tag = readString(ois);
        int n = ois.readInt();
        if (n < 0)
            throw new IOException("Invalid attribute count: " + n);
        if (counter == 0) {
            if (n > 0 && counter == 0) {
                if (counter == 0)
                    if (m_attributes == null) m_attributes = new Vector();
            }
        }
        for (int i = 0; i < n; ++i) {
            String attr_name = readString(ois);
            String attr_value = readString(ois);
            AxmlAttribute attr = new AxmlAttribute(attr_name, attr_value);
            m_attributes.add(attr);
            if (counter != 0) break;
        }
        m_text = new StringBuffer(readString(ois));
        n = ois.readInt();
        for (int i = 0; i < n; ++i) {
            // Each child starts with an empty tag through addNode, so this node needs a document,
            // and the recursive call fills in its real tag.
            AxmlNode child = addNode(EMPTY);
            child.importBin(ois);
            if (counter != 0) break;
        }
    }

    /**
     * Encodes with the charset named by xorDecode, falling back to the platform default when that
     * name is not supported.
     */
    private static void writeString(ObjectOutputStream oos, String str) throws IOException {
        byte[] raw;
        try {
            raw = str.getBytes(xorDecode(""));
        }
        catch (UnsupportedEncodingException e) {
            raw = str.getBytes();
        }
        // the count written is of bytes, as readString reads them
        int n = raw.length;
        oos.writeInt(n);
        if (n > 0)
            oos.write(raw);
    }

    /**
     * Reads in chunks of at most 8192 bytes so a large declared length does not allocate its full
     * size up front: 20000 is read as 8192, 8192 and 3616, and a short stream makes readFully
     * throw.
     */
    private static String readString(ObjectInputStream ois) throws IOException {
        int n = ois.readInt();
        if (n < 0)
            throw new IOException("Invalid string length: " + n);
        if (n == 0)
            return EMPTY;
        int chunkSize = Math.min(n, 8192);
        ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
        byte chunk[] = new byte[chunkSize];
        int remaining = n;
        while (remaining > 0) {
            int len = Math.min(remaining, chunk.length);
            ois.readFully(chunk, 0, len);
            buf.write(chunk, 0, len);
            remaining -= len;
        }
        byte b[] = buf.toByteArray();
        try {
            return new String(b, xorDecode(""));
        }
        catch (UnsupportedEncodingException e) {
            return new String(b);
        }
    }

    // Decodes a string obfuscated with a five-char XOR key; the first char is decoded before any bounds check.
    private static String xorDecode(String s) {
        char[] p = s.toCharArray();
        int i = 0;
        do {
            int key;
            // Position i modulo 5 picks the key, so index 7 uses the same key as index 2.
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 34;
                    break;
            }
            p[i] ^= key;
            i++;
        } while (i < p.length);
        return new String(p);
    }
}
