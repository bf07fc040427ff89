/*
 * Parses an XML-like string once, in the constructor, into a HashMap from lowercased element paths
 * to the raw text inside each element. parseXML walks the input depth-first with an explicit stack
 * of XMLStack frames, and storeValue gives each repeated path its own numbered key. getValue and
 * the one-argument getValueOrEmpty read that map, while getSection and the two-argument
 * getValueOrEmpty search text passed in through extractElement.
 */
package com.alvino.ifxstudio.util;

import java.util.HashMap;
import java.util.Vector;

public class XMLParser {

    String data = "";
    String dataUpper = "";

    /**
     * One work item of parseXML: a text fragment, the map key of the element that contains it, and
     * how far scanning of that fragment has got.
     */
    class XMLStack {

        String path = "";
        String data = "";
        /**
         * String.indexOf treats -1 as 0, so a fresh frame scans from its start.
         */
        int pos = -1;

        XMLStack(String path, String data) {
            this.path = path;
            this.data = data;
        }

        XMLStack(String path, String data, int pos) {
            this.path = path;
            this.data = data;
            this.pos = pos;
        }
    }
    HashMap values = new HashMap();
    private static String[] strings;

    // Literals are kept XOR-encoded and decoded once on class load.
    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 122;
                        break;
                    default:
                        key = 80;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    public XMLParser(String xml) {
        try {
            this.parseXML(xml);
        } catch (Exception e) {
            String ignored = "";
        }

    }

    private String resolveRefs(String text) {
        int first = -1;
        int last = -1;
        int start = text.indexOf("");
        int end = text.indexOf("");

        int next;
        for (; start > -1 && end > -1; start = text.indexOf("", next), end = text.indexOf("", next)) {
            String stripped = this.stripWhitespace(text.substring(start, end + 1));
            text = text.substring(0, start) + stripped + text.substring(end + 1);
            next = text.substring(0, start).length() + stripped.length();
        }

        return text;
    }

    private String stripWhitespace(String text) {
        StringBuffer buffer = new StringBuffer("");
        int length = text.length();

        for (int i = 0; i < length; ++i) {
            if (!text.substring(i, i + 1).equals(" ") && !text.substring(i, i + 1).equals("\n") && !text.substring(i, i + 1).equals("\t")) {
                buffer.append(text.substring(i, i + 1));
            }
        }

        return buffer.toString();
    }

    /**
     * Replaces recursion with a list used as a stack: the inner loop scans the current frame, and
     * each element found is stored and pushed as a new frame that becomes current, so children are
     * handled before later siblings.
     */
    void parseXML(String xml) {
        Vector stackList = new Vector(10);
        stackList.add(new XMLStack((String) null, xml));
        int current = 0;
        String unusedName = "";
        String unusedValue = "";
        int unusedPos = -1;

        while (stackList.size() > 0) {
            while (true) {
                XMLStack stack = (XMLStack) stackList.elementAt(current);
                String data = stack.data;
                String path = stack.path;
                int tagStart = data.indexOf("", stack.pos);
                int tagEnd = -1;
                if (path == null) {
                    path = "";
                }

                if (tagStart > -1) {
                    tagEnd = data.indexOf("", tagStart);
                }

                if (tagStart == -1 || tagEnd == -1) {
                    break;
                }

                String tag = data.substring(tagStart + 1, tagEnd).trim();
                if (tag.startsWith("")) {
                    stack.pos = tagEnd;
                    continue;
                }

                int closeStart = data.indexOf(strings[1] + tag + "", tagEnd);
                // The resume position is set before the child is pushed, so once the child frame
                // is finished the parent carries on beyond this element instead of finding it
                // again.
                stack.pos = closeStart + tag.length() + 3;
                if (closeStart == -1) {
                    break;
                }

                String fullPath = tag;
                if (!path.equals("")) {
                    fullPath = path + "" + tag;
                }

                String content = data.substring(tagEnd + 1, closeStart);
                String storedPath = this.storeValue(fullPath, content);
                // The child's path is the key storeValue actually used, so children of a repeated
                // element are keyed under that occurrence's numbered key and don't collide with
                // the first occurrence's children.
                stackList.add(new XMLStack(storedPath, content));
                current = stackList.size() - 1;
            }

            // Reached when the current frame has no more complete elements; since pushes always go
            // to the end, the new last entry is the parent to resume.
            stackList.remove(current);
            current = stackList.size() - 1;
            if (stackList.size() == 0) {
                return;
            }
        }
    }

    private String removeMarkers(String text) {
        if (strings[0].length() == 0) {
            return text;
        }
        // Searches again from the start after each cut, so an occurrence formed by joining the
        // pieces around a removed one is removed too.
        for (int index = text.indexOf(strings[0]); index > -1; index = text.indexOf(strings[0])) {
            text = text.substring(0, index) + text.substring(index + 3);
        }

        return text;
    }

    /**
     * Probes the plain key, then the key with index 1, 2 and so on, stores the value at the first
     * free one and returns that key; a third copy of a path costs three lookups and lands on index
     * 2. A null value is not stored.
     */
    private String storeValue(String path, String value) {
        boolean searching = true;
        int index = 0;
        String key = path.toLowerCase();
        if (value == null) {
            return "";
        } else {
            while (searching) {
                Object previous = null;
                Object existing;
                if (index == 0) {
                    existing = this.values.get(key);
                } else {
                    existing = this.values.get(key + "" + index + "");
                }
                if (existing == null) {
                    int unused = 0;
                    if (index == 0) {
                        this.values.put(key, value);
                        return key;
                    } else {
                        this.values.put(key + "" + index + "", value);
                        return key + "" + index + "";
                    }
                }

                ++index;
            }
            return "";
        }
    }

    /**
     * Lowercased like the stored keys, so lookups ignore case. A missing path throws
     * ArrayIndexOutOfBoundsException only if it contains the checked substring; any other miss
     * returns null.
     */
    public String getValue(String path) throws Exception {
        String key = this.removeMarkers(path);
        String value = (String) this.values.get(key.toLowerCase());
        if (value == null) {

            if (path.indexOf("") > -1) {
                throw new ArrayIndexOutOfBoundsException(strings[2] + path);
            }
        }
        return value;
    }

    /**
     * Takes the tag name first and the text second, the reverse of extractElement's order; it may
     * return null or throw ArrayIndexOutOfBoundsException.
     */
    public String getSection(String name, String text) {
        return this.extractElement(text, name);
    }

    /**
     * Only exceptions become an empty string; an element that is simply absent still comes back as
     * null.
     */
    public String getValueOrEmpty(String text, String name) {
        try {
            return this.extractElement(text, name);
        } catch (Exception e) {
            String empty = "";
            return empty;
        }
    }

    /**
     * Catches what getValue throws, but the null that getValue returns for a plain miss is passed
     * through.
     */
    public String getValueOrEmpty(String path) {
        try {
            return this.getValue(path);
        } catch (Exception e) {
            String empty = "";
            return empty;
        }
    }

    /**
     * Matches on uppercased copies but cuts content from the original text at the same indices, so
     * the tag name is case-insensitive while the content keeps its case. A name with an index part
     * selects that occurrence counting from zero; a plain name takes the first one or gives null.
     */
    private String extractElement(String text, String name) throws ArrayIndexOutOfBoundsException {
        int count = 0;
        String unused = "";
        String upperText = text.toUpperCase();
        String upperName = name.toUpperCase();
        if (upperName.indexOf("") > 0) {
            // parseInt throws NumberFormatException if the part between the delimiters is not a
            // number.
            int wanted = Integer.parseInt(upperName.substring(upperName.indexOf("") + 1, upperName.indexOf("")));

            String tag = upperName.substring(0, upperName.indexOf(""));
            while (true) {
                int openIndex = upperText.indexOf("" + tag + "");
                int closeIndex = upperText.indexOf(strings[1] + tag + "");
                if (closeIndex == -1 || openIndex == -1) {
                    throw new ArrayIndexOutOfBoundsException(wanted);
                }

                String empty = "";

                String content = text.substring(openIndex + tag.length() + 2, closeIndex);
                if (wanted == count) {
                    return content;
                }

                ++count;
                // Both copies are cut at the same point so their indices stay aligned for the next
                // search; with wanted 2 the loop skips two occurrences and returns the third, and
                // running out throws with the wanted index.
                text = text.substring(closeIndex + tag.length() + 3);
                upperText = upperText.substring(closeIndex + tag.length() + 3);
            }
        } else {
            int openIndex = upperText.indexOf("" + upperName + "");
            int closeIndex = upperText.indexOf(strings[1] + upperName + "");
            if (closeIndex != -1 && openIndex != -1) {
                String empty = "";

                return text.substring(openIndex + upperName.length() + 2, closeIndex);
            } else {
                return null;
            }
        }
    }

}
