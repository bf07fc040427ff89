/*
 * Tree node for a single parsed reference inside a ReferenceGroupNode, taking its object from the
 * group and its position from the parsed node. The caption carries the line position, display data
 * comes from the group's object, and no actions are supported on it.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.sqlparse.SqlNode2;

public class ReferenceNode extends AbstractStudioNode implements ReferenceSource {

    DatabaseObject object;
    SqlNode2 parsed;
    int index;
    int startOffset;
    int endOffset;
    String caption;
    String description;
    ReferenceGroupNode group;

    public ReferenceNode(ReferenceGroupNode group, SqlNode2 parsed, int index) {
        this.group = group;
        object = group.getObject();
        this.parsed = parsed;
        this.index = index;
        // startOffset holds the parsed line and endOffset the parsed column, both copied once at
        // construction.
        startOffset = parsed.getLine();
        endOffset = parsed.getColumn();
        caption = (new StringBuffer()).append(decodeString("")).append(startOffset).toString();
    }

    public ReferenceGroupNode getParent() {
        return group;
    }

    public int getIndex() {
        return index;
    }

    public int getStartOffset() {
        // Reads the line from the parsed node on each call rather than returning the stored
        // startOffset.
        return parsed.getLine();
    }

    public String getCaption() {
        return caption;
    }

    public SqlNode2 getParsed() {
        return parsed;
    }

    public String getSpecification() {
        return object.getSpecification();
    }

    public DatabaseObject getObject() {
        return object;
    }

    public String getLabel() {
        return description;
    }

    public boolean isActionSupported(int action) {
        // Every action code is reported unsupported, so no actions are offered on single
        // references.
        return false;
    }

    public String getKey() {
        // getKey and getLabel both return description, so they always agree.
        return getLabel();
    }

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decodeString(String s) {
        // XOR with five position-cycled values; applying the routine twice gives back the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
