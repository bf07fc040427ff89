/*
 * Models a repository being compared: a RepositoryDetails, an ordered list of RepositoryEntry
 * objects, four untyped slots, a revision and a name. exportXml writes the details and then every
 * entry under one root element and returns the serialized bytes. parse does the reverse, building
 * a new Repository from an XML string. findPayloadsOfType filters entries by content type, and
 * getDescription hands off to the details' cached text.
 */
package com.alvino.sentinel.diff.repositorypojo;

import com.alvino.monitor.MonitorState;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Repository {

    protected static final String rootTag;

    private Object left;
    private Object right;
    private Object payload;
    private Object extra;
    /**
     * getEntries returns this list itself, so changes a caller makes to the returned list change
     * the repository.
     */
    private List entries = new ArrayList();
    private RepositoryDetails details;
    private int revision;
    private String name;

    /**
     * Index 0 is the details child tag, index 1 the tag repeated for each entry, and index 2 the
     * message validate throws with.
     */
    private static String[] tagNames;

    // the tag names are stored XOR-encoded
    static {
        char[] tt0 = "".toCharArray();
        int i0 = 0;
        while (i0 < tt0.length) {
            tt0[i0] = (char)(tt0[i0] ^ new char[] {36, 40, 116, 37, 37}[i0 % 5]);
            i0++;
        }
        rootTag = new String(tt0).intern();
        char[] tt1 = "".toCharArray();
        int i1 = 0;
        while (i1 < tt1.length) {
            tt1[i1] = (char)(tt1[i1] ^ new char[] {36, 40, 116, 37, 37}[i1 % 5]);
            i1++;
        }
        String first = new String(tt1).intern();
        char[] tt2 = "".toCharArray();
        int i2 = 0;
        while (i2 < tt2.length) {
            tt2[i2] = (char)(tt2[i2] ^ new char[] {36, 40, 116, 37, 37}[i2 % 5]);
            i2++;
        }
        String second = new String(tt2).intern();
        char[] tt3 = "".toCharArray();
        int i3 = 0;
        while (i3 < tt3.length) {
            tt3[i3] = (char)(tt3[i3] ^ new char[] {36, 40, 116, 37, 37}[i3 % 5]);
            i3++;
        }
        String third = new String(tt3).intern();
        tagNames = new String[] {
            first, second, third
        };
    }

    /** The source compared on the left, and that on the right. */
    public Object getLeft() {
        return left;
    }

    public void setLeft(Object newLeft) {
        left = newLeft;
    }

    public Object getRight() {
        return right;
    }

    public void setRight(Object newRight) {
        right = newRight;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object newPayload) {
        payload = newPayload;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object newExtra) {
        extra = newExtra;
    }

    public void addEntry(RepositoryEntry re) {
        entries.add(re);
    }

    /**
     * Walks the entries in insertion order and collects the payload of each one whose content type
     * equals the argument; the result is a new list, empty when nothing matches.
     */
    public List findPayloadsOfType(int contentType) {
        int errorCount = RepositoryDetails.errorCount;
        List res = new ArrayList();
        RepositoryEntry re = null;
        List list = getEntries();
        for(int i = 0;i < list.size();i++) {
            re = (RepositoryEntry)list.get(i);

            if (errorCount != 0) {
                break;
            }

            if (re.getContentType() == contentType) {
                res.add(re.getPayload());
            }
        }
        return res;
    }

    /**
     * Returns an empty string when no details are set; otherwise the details build their text on
     * first call and reuse it afterwards.
     */
    public String getDescription() {
        if (RepositoryDetails.errorCount == 0 && getDetails() == null) {
            return "";
        }
        return getDetails().getCachedText();
    }

    /**
     * Details must be set before this call, since getDetails() is used without a null check. The
     * details node is written first, then one node per entry in list order, and the whole document
     * is dumped into a fresh in-memory stream whose IOException reaches the caller.
     */
    public ByteArrayOutputStream exportXml() throws IOException {
        int errorCount = RepositoryDetails.errorCount;
        AxmlDocument doc = new AxmlDocument();
        AxmlNode root = doc.createRoot(rootTag);
        getDetails().createXML(root);
        List list = getEntries();
        RepositoryEntry re = null;
        for(int i = 0;i < list.size();i++) {
            re = (RepositoryEntry)list.get(i);
            re.createXML(root);
            if (errorCount != 0) {
                MonitorState.counter++;
                break;
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        doc.dumpToStream(bos);
        return bos;
    }

    /**
     * When parseString reports failure, the caller gets a Repository with no details and no
     * entries. After a successful parse, details are always created and loaded from the details
     * child, and entries are added in document order.
     */
    public static Repository parse(String xmlDoc) {
        int errorCount = RepositoryDetails.errorCount;
        AxmlDocument doc = new AxmlDocument();
        Repository repo = new Repository();
        if (errorCount == 0 && !doc.parseString(xmlDoc)) return repo;

        RepositoryEntry re;
        AxmlNode root = doc.getRoot();
        repo.setDetails(new RepositoryDetails());
        repo.getDetails().loadXML(root.getSubNode(tagNames[0]));

        re = null;
        AxmlNode node = root.getChildByTag(tagNames[1]);
        while (node != null) {
            re = new RepositoryEntry();
            re.loadXML(node);
            if (errorCount != 0) return repo;
            repo.addEntry(re);

            // getChildByTag(tag, node) resumes the search after node, so each entry child is
            // visited once and the loop stops at null.
            node = root.getChildByTag(tagNames[1], node);
        }


        return repo;
    }

    protected RepositoryEntry newEntry() {
        return new RepositoryEntry();
    }

    public RepositoryDetails getDetails() {
        return details;
    }

    public void setDetails(RepositoryDetails newDetails) {
        details = newDetails;
    }

    public List getEntries() {
        return entries;
    }

    /**
     * Throws IllegalArgumentException, with the message at tagNames[2], when no details are set.
     */
    private void validate() {
        if (getDetails() == null) throw new IllegalArgumentException(tagNames[2]);
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int newRevision) {
        revision = newRevision;
    }

    protected String getName() {
        return name;
    }

    protected void setName(String newName) {
        name = newName;
    }

}
