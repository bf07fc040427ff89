/*
 * A named group of elements that also holds labels and optional metrics. Elements sit in a set and
 * labels sit in a map keyed by label key. toString writes the name, then each element name and
 * each label key behind prefix constants. parse reads such a string back: element names are looked
 * up in a caller-supplied map, and labels are built through PartFactory. The size and weight
 * methods give summary figures over the current elements.
 */
package com.alvino.analize.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

public class Cluster {

    private String name;

    /**
     * A set, so an element added twice is stored once, and iteration order is not fixed.
     */
    private HashSet elements = new HashSet();

    /**
     * A second label with the same key replaces the first.
     */
    private HashMap labels = new HashMap();
    private Metrics metrics;
    public static int mode;
    /**
     * Built once at class load. Index 0 prefixes label keys, index 1 is the starting name of a
     * parsed cluster, and index 2 prefixes element names.
     */
    private static String[] tokens = new String[]{
        decode(""),
        decode(""),
        decode("")
    };

    // Reverses the character masking applied to the stored constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each char is XORed with one of five keys, picked by its index modulo 5, so the key
            // sequence repeats every five chars.
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Cluster(String n) {
        name = n;
    }

    public void addElement(Element e) {
        elements.add(e);
    }

    public Element[] getElements() {
        // Each call builds a new array, so changing the array leaves the set untouched.
        return (Element[]) elements.toArray(new Element[0]);
    }

    /**
     * The hash follows the name, so renaming a cluster that is held in a hash-based collection
     * changes where it would be looked up.
     */
    public int hashCode() {
        return name.hashCode();
    }

    public String getName() {
        return name;
    }

    public void addLabel(Labeled l)
    {
        labels.put(l.key(), l);
    }

    /**
     * Label texts are joined with no separator, in the map's own order.
     */
    public String joinLabels() {
        StringBuffer buffer = new StringBuffer();
        for (Iterator iterator = labels.values().iterator(); iterator.hasNext();) {
        	Labeled part = (Labeled) iterator.next();
            buffer.append(part.label());
        }
        return buffer.toString();
    }

    public void setMetrics(Metrics metr) {
        this.metrics = metr;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public int totalSize() {
        int t = 0;
        Object eArr[] = elements.toArray();
        for (int i = 0; i < eArr.length; i++) {
            Element element = (Element) eArr[i];
            t += element.getSize();
        }
        return t;
    }

    /**
     * Gives the size-weighted mean weight. For weights 2 and 4 with sizes 1 and 3, the sum is
     * 2+12=14 and the total size is 4, so the result is 14/4=3 in integer division.
     */
    public int averageWeight() {
        int weight = 0;
        int size = 0;
        Object eArr[] = elements.toArray();
        for (int i = 0; i < eArr.length; i++) {
            Element element = (Element) eArr[i];
            float elementWeight = element.getWeight() * element.getSize();
            // The compound assignment narrows the float sum back to int on each step.
            weight += elementWeight;
            size += element.getSize();
        }
        // For an empty cluster this divides 0 by 1 and returns 0 instead of failing.
        return weight / Math.max(size, 1);
    }

    public int elementCount() {
        return elements.size();
    }

    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(name);

        for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
        	Element element = (Element) iterator.next();
            buffer.append("");
            buffer.append(String.valueOf(tokens[2] + element.getName()));

        }

        for (Iterator iterator = labels.values().iterator(); iterator.hasNext();) {
            Labeled l = (Labeled) iterator.next();
            buffer.append("");
            buffer.append(String.valueOf(tokens[0] + l.key()));
        }
        return buffer.toString();
    }

    public static Cluster parse(String str, HashMap hash) {
        StringTokenizer st = new StringTokenizer(str, "");
        // The starting name is kept only if no plain token follows.
        Cluster ret = new Cluster(tokens[1]);
        while (st.hasMoreTokens()) {
            String token = st.nextToken();

            String elementToken = tokens[2];
// The returned token is discarded. Only the side effects on ret matter.
token = tokenTransform(token, ret, hash, elementToken);
        }
        return ret;
    }

    private static String tokenTransform(String token, Cluster ret, HashMap hash, String elementToken) {
        // After the prefix is stripped, the element name is looked up in hash; a name missing from
        // the map adds null to the set.
        if (token.startsWith(elementToken)) {
            token = token.substring(4);
            Element e = (Element) hash.get(token);
            ret.addElement(e);
        } else {
            String labelToken = tokens[0];
            // Only PartFactory decides which label type is built from the remaining text.
            if (token.startsWith(labelToken)) {
                token = token.substring(7);
                ret.addLabel(PartFactory.create(token, ret));
            } else
                {
                // A token with neither prefix becomes the name, so the last such token wins.
                ret.setName(token);
            }
        }
        return token;
    }

    public void setName(String name) {
        this.name = name;

    }

}
