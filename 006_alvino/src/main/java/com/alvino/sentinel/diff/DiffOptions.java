/*
 * Holds the settings for a diff view and round-trips them through an AxmlNode. The settings are an
 * int bit set of options, case, space and blank-line flags, side-by-side and expanded display
 * flags, a label and an array of DiffRule. createXML writes the options int and four flags as
 * attributes of a node named nodeTag, then lets each DiffRule add its own child. loadXML reads the
 * same attributes back and rebuilds the rule array from the repeated child nodes. describeOptions
 * turns the option bits into a comma-separated list of labels, all taken from attributeNames by
 * fixed index, so writer, reader and describer must keep the same indexes.
 */
package com.alvino.sentinel.diff;

import com.alvino.global.diff.DiffOptionsFactory;
import com.alvino.monitor.MonitorState;
import com.alvino.sentinel.DiffRule;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.util.LinkedList;
import java.util.List;

public class DiffOptions implements Exemelable {

    /**
     * Element name used by createXML for this object's node, assigned once in the static block
     * below.
     */
    public static String nodeTag;

    /**
     * Starts from the factory defaults, so a new instance has those bits until setOptions or
     * loadXML replaces them.
     */
    int options = DiffOptionsFactory.createDefaultOptions();
    boolean ignoreCase;
    boolean ignoreSpaces;
    boolean ignoreBlankLines;
    /**
     * Stays null until set; createXML skips a null array, while loadXML always stores an array,
     * empty when the node has no rule children.
     */
    DiffRule[] rules;
    boolean sideBySide;
    /**
     * The only flag that defaults to true; the other booleans start false.
     */
    private boolean expanded = true;
    private String label;

    // attribute names and option labels, stored XOR-encoded
    private static String[] attributeNames = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };

    static {
        // Runs after attributeNames is filled, using the same two-step decoding as each table
        // entry.
        nodeTag = fromXorChars(toXorChars(""));
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int newOptions) {
        options = newOptions;
    }

    public boolean getIgnoreBlankLines() {
        return ignoreBlankLines;
    }

    public void setIgnoreBlankLines(boolean newIgnoreBlankLines) {
        ignoreBlankLines = newIgnoreBlankLines;
    }

    public DiffRule[] getRules() {
        return rules;
    }

    public void setRules(DiffRule[] newRules) {
        rules = newRules;
    }

    /**
     * Writes options, ignoreCase, ignoreSpaces, expanded and sideBySide under attribute indexes 3,
     * 4, 0, 2 and 1; ignoreBlankLines and label are not written, so a later loadXML leaves them as
     * they were.
     */
    public AxmlNode createXML(AxmlNode parent) {
        boolean halted = DiffState.halted;
        AxmlNode node = parent.addNode(nodeTag);
        node.setAttribute(attributeNames[3], getOptions());
        node.setAttribute(attributeNames[4], getIgnoreCase());
        node.setAttribute(attributeNames[0], getIgnoreSpaces());
        node.setAttribute(attributeNames[2], getExpanded());
        node.setAttribute(attributeNames[1], getSideBySide());
        // The local array shadows the field; each DiffRule appends its own node under the new
        // node, in array order.
        DiffRule[] rules = getRules();
        if (rules != null) {
            for(int i = 0;i < rules.length;i++) {
                DiffRule r = rules[i];
                AxmlNode child = r.createXML(node);
                if (halted) {
                    return child;
                }
            }
        }
        return node;
    }

    /**
     * Reads back the five attributes under the same indexes createXML wrote them with, so changing
     * an index in one method needs the same change in the other.
     */
    public void loadXML(AxmlNode node) {
        boolean halted = DiffState.halted;
        setOptions(node.getAttributeInt(attributeNames[3]));
        setIgnoreCase(node.getAttributeBool(attributeNames[4]));
        setIgnoreSpaces(node.getAttributeBool(attributeNames[0]));
        setExpanded(node.getAttributeBool(attributeNames[2]));
        setSideBySide(node.getAttributeBool(attributeNames[1]));
        // getSubNode(tag) gives the first rule child and getSubNode(tag, child) the next one after
        // child; the loop ends when null comes back. Three rule children give a list of three in
        // document order and an array of length 3; none give an empty array.
        AxmlNode child = node.getSubNode(attributeNames[5]);
        List list = new LinkedList();
        while(true) {
            if (child == null) {
                setRules((DiffRule[])list.toArray(new DiffRule[list.size()]));
                break;
            }
            // The rule is added before it loads, so list order matches document order regardless
            // of what loadXML does.
            DiffRule rule = new DiffRule();
            list.add(rule);
            rule.loadXML(child);
            child = node.getSubNode(attributeNames[5], child);
            if (halted) {
                break;
            }
        }
        if (MonitorState.counter != 0) {
            DiffState.halted = !halted;
        }
    }

    public boolean getIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean newIgnoreCase) {
        ignoreCase = newIgnoreCase;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean newExpanded) {
        expanded = newExpanded;
    }

    public boolean getSideBySide() {
        return sideBySide;
    }

    public void setSideBySide(boolean newSideBySide) {
        sideBySide = newSideBySide;
    }

    public boolean getIgnoreSpaces() {
        return ignoreSpaces;
    }

    public void setIgnoreSpaces(boolean newIgnoreSpaces) {
        ignoreSpaces = newIgnoreSpaces;
    }

    /**
     * Puts a comma only between labels, never before the first: appending A and then B gives
     * "A,B".
     */
    private void appendOption(StringBuffer sb, String newLabel) {
        if (!DiffState.halted) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(newLabel);
        }
    }

    /**
     * Most labels are added when their bit is clear; only bits 0x400, 0x8000 and 0x40000 add a
     * label when set. The order of the tests fixes the order of labels in the result. With options
     * equal to 0x23F7FF every clear-triggered bit is set and the three set-triggered bits are
     * clear, so nothing is appended and the fallback label at index 14 is returned alone.
     */
    public String describeOptions() {
        boolean halted = DiffState.halted;
        StringBuffer sb = new StringBuffer();
        if (!halted) {
            // one label for each option bit found in the listed state
            if ((options & 0x1) == 0) {
                appendOption(sb, attributeNames[15]);
            }
            if ((options & 0x2) == 0) {
                appendOption(sb, attributeNames[12]);
            }
            if ((options & 0x8) == 0) {
                appendOption(sb, attributeNames[10]);
            }
            if ((options & 0x10) == 0) {
                appendOption(sb, attributeNames[11]);
            }
            if ((options & 0x4) == 0) {
                appendOption(sb, attributeNames[20]);
            }
            if ((options & 0x10000) == 0) {
                appendOption(sb, attributeNames[24]);
            }
            if ((options & 0x4000) == 0) {
                appendOption(sb, attributeNames[13]);
            }
            if ((options & 0x80) == 0) {
                appendOption(sb, attributeNames[17]);
            }
            if ((options & 0x200) == 0) {
                appendOption(sb, attributeNames[9]);
            }
            if ((options & 0x20) == 0) {
                appendOption(sb, attributeNames[23]);
            }
            if ((options & 0x40) == 0) {
                appendOption(sb, attributeNames[26]);
            }
            if ((options & 0x100) == 0) {
                appendOption(sb, attributeNames[6]);
            }
            if ((options & 0x200000) == 0) {
                appendOption(sb, attributeNames[21]);
            }
            if ((options & 0x800) == 0) {
                appendOption(sb, attributeNames[25]);
            }
            if ((options & 0x20000) == 0) {
                appendOption(sb, attributeNames[7]);
            }
            if ((options & 0x2000) == 0) {
                appendOption(sb, attributeNames[8]);
            }
            if ((options & 0x1000) == 0) {
                appendOption(sb, attributeNames[19]);
            }
            if ((options & 0x400) != 0) {
                appendOption(sb, attributeNames[18]);
            }
            if ((options & 0x8000) != 0) {
                appendOption(sb, attributeNames[16]);
            }
            if ((options & 0x40000) != 0) {
                appendOption(sb, attributeNames[22]);
            }
            // Ensures a non-empty description when no test above added a label.
            if (sb.length() == 0) {
                appendOption(sb, attributeNames[14]);
            }
        }
        String description = sb.toString();
        if (halted) {
            MonitorState.counter++;
        }
        return description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        label = newLabel;
    }

    /**
     * Only a one-character string is changed here, XOR 0x3e; longer strings pass through unchanged
     * to fromXorChars.
     */
    private static char [] toXorChars(String p) {
        char [] c = p.toCharArray();
        if (c.length == 1) {
            c[0] ^= 0x3e;
        }
        return c;
    }

    /**
     * XORs each character with a five-entry key chosen by position modulo 5: the character at
     * index 7 uses entry 7 % 5 = 2. A one-character input is therefore XORed twice, once here with
     * key entry 0. The array is changed in place, and the result is interned so equal names share
     * one String instance.
     */
    private static String fromXorChars(char [] c) {
        int i = 0;
        while (i < c.length) {
            c[i] = (char)(c[i] ^ new char[] {39, 48, 49, 102, 62}[i % 5]);
            i++;
        }
        return new String(c).intern();
    }
}
