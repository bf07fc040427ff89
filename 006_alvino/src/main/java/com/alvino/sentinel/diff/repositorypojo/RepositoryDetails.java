/*
 * Describes where a repository lives, a path, a branch and a list of revision numbers, and writes
 * and reads these as sub nodes of an AxmlNode. loadXML fills the fields from sub node texts and
 * turns the revision text into Integers through numberPattern. createXML writes the revision
 * Vector back in its toString form. getCachedText builds a text through ChangeSetBuilder on first
 * use and keeps it. Tag names and the pattern are decoded once when the class loads.
 */
package com.alvino.sentinel.diff.repositorypojo;

import com.alvino.monitor.MonitorState;
import com.alvino.sentinel.versioncontrol.ChangeSetBuilder;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RepositoryDetails implements Exemelable {

    public static final String nodeTag;
    private String path;
    private String branch;
    private Vector revisionNumbers;
    private String cachedText;
    private static final Pattern numberPattern;
    /**
     * Static, so every instance and Repository read the same value.
     */
    public static int errorCount;

    private static String[] strings;

    // the tag names and the number pattern are stored XOR-encoded
    static {
        String[] ss = new String[3];
        nodeTag = fromXorChars(toXorChars(""));
        ss[0] = fromXorChars(toXorChars(""));
        ss[1] = fromXorChars(toXorChars(""));
        ss[2] = fromXorChars(toXorChars(""));
        strings = ss;
        numberPattern = Pattern.compile(fromXorChars(toXorChars("")));
    }

    /**
     * With errorCount at zero, path and branch are written only when non-null; revisions are
     * written in the Vector's toString form so loadXML can parse them back.
     */
    public AxmlNode createXML(AxmlNode parent) {
        int flag = errorCount;
        AxmlNode child = parent.addNode(nodeTag);
        if (flag == 0) {
            if (getPath() != null) child.addSubNode(strings[0], getPath());
            if (getBranch() != null) child.addSubNode(strings[1], getBranch());
        } else if (getPath() != null) {
            child.addSubNode(strings[1], getBranch());
        }
        if (revisionNumbers != null) child.addSubNode(strings[2], revisionNumbers.toString());
        return child;
    }

    /**
     * All values are read from sub nodes, not from attributes.
     */
    public void loadXML(AxmlNode nodeDetails) {
        int flag = errorCount;
        setPath(nodeDetails.getSubNodeText(strings[0]));
        setBranch(nodeDetails.getSubNodeText(strings[1]));
        setRevisionNumbers(parseNumbers(nodeDetails.getSubNodeText(strings[2])));
        if (MonitorState.counter != 0) {
            errorCount = flag + 1;
        }
    }

    /**
     * Each match of numberPattern is parsed with Integer.parseInt, so a match that is not a
     * decimal int, or exceeds the int range, throws NumberFormatException. The text must be
     * non-null, since Pattern.matcher throws on null. Numbers keep the order they appear in the
     * text.
     */
    private Vector parseNumbers(String text) {
        int flag = errorCount;
        Matcher m = numberPattern.matcher(text);
        Vector numbers = new Vector();
        while (m.find()) {
            if (flag != 0) {
                break;
            }
            numbers.add(new Integer(Integer.parseInt(m.group())));
        }
        return numbers;
    }


    public String getPath() {
        return path;
    }

    public void setPath(String newPath) {
        path = newPath;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String newBranch) {
        branch = newBranch;
    }

    public Vector getRevisionNumbers() {
        return revisionNumbers;
    }

    public void setRevisionNumbers(Vector newRevisionNumbers) {
        revisionNumbers = newRevisionNumbers;
    }

    /**
     * Built only once: later calls return the stored text until setCachedText replaces it. The
     * parts go in the order path, branch, revisions, and revisionNumbers must be non-null at that
     * first build because its toString is called.
     */
    public String getCachedText() {
        int flag = errorCount;
        if (flag == 0 && cachedText == null) {
            ChangeSetBuilder builder = new ChangeSetBuilder();
            if (getPath() != null) builder.append(getPath());
            if (getBranch() != null) builder.append(getBranch());
            builder.append(revisionNumbers.toString());
            cachedText = builder.build();
        }
        return cachedText;
    }

    public void setCachedText(String newCachedText) {
        cachedText = newCachedText;
    }

    public static RepositoryDetails create() {
        return new RepositoryDetails();
    }

    /**
     * Same scheme as in DiffOptions with a different constant: only a one-character string is
     * XORed here.
     */
    private static char[] toXorChars(String p) {
        char[] c = p.toCharArray();
        if (c.length == 1) {
            c[0] ^= 0x25;
        }
        return c;
    }

    /**
     * XORs each character with a five-entry key by position modulo 5, in place, and interns the
     * result.
     */
    private static String fromXorChars(char[] c) {
        int i = 0;
        while (i < c.length) {
            c[i] = (char)(c[i] ^ new char[] {87, 26, 54, 64, 37}[i % 5]);
            i++;
        }
        return new String(c).intern();
    }
}
