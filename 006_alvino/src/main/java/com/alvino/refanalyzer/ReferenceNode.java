package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.sqlparse.SqlNode;

/**
 * Explorer node showing a single reference by its line.
 */
public class ReferenceNode extends AbstractStudioNode implements ReferenceSource {
    /**
     * Creates an instance of ReferenceNode.
     *
     * @param _context  Context to which this object belongs.
     * @param _sqlObject  SqlNode of the reference.
     * @param _position Position of this item.
     */
    public ReferenceNode(ReferenceContext _context, SqlNode _sqlObject,
                         int _position) {
        context = _context;
        object = _context.getObject();
        sqlObject = _sqlObject;
        position = _position;
        startOffset = _sqlObject.getLine();
        endOffset = _sqlObject.getColumn();
        caption = captionPrefix + (startOffset);
    }

    /**
     * Returns the object associated with this scan.
     *
     * @return a DatabaseObject value.
     */
    public DatabaseObject getObject() {
        return object;
    }

    /**
     * Returns the text of the selected item.
     *
     * @return a String value.
     */
    public String getText() {
        return text;
    }

    public ReferenceContext getContext() {
        return context;
    }

    /**
     * Returns position of this context entry.
     *
     * @return an <code>int</code> value.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Returns the line of this entry.
     *
     * @return an <code>int</code> value.
     */
    public int getOffset() {
        return sqlObject.getLine();
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Returns SQL object associated with this item.
     *
     * @return a SqlNode value.
     */
    public SqlNode getSqlObject() {
        return sqlObject;
    }

    public String getSpecification() {
        return  object.getSpecification();
    }

    public boolean isActionSupported(int id) {
        return false;
    }

    public String getRawText() {
        return getText();
    }

    /** Target for this scan invocation. */
    DatabaseObject object;

    /** SqlNode for this object. */
    SqlNode sqlObject;

    /** Index of this object within the object analysis list. */
    int position;

    /** Line number. */
    int startOffset;

    /** Column number. */
    int endOffset;

    /** Caption. */
    String caption;

    /** Text of the selected item. */
    String text;

    /** Context to which this node belongs. */
    ReferenceContext context;

    private static String captionPrefix;
    static {
        char[] chars = "".toCharArray();
        char[] c = chars;
        for (int i = 0, j = chars.length; j > i; i++) {
            c[i] = (char) (c[i] ^ ((i % 5 == 0)?114:(i % 5 == 1)?115:(i % 5 == 2)?48:(i % 5 == 3)?46:92));
        }
        captionPrefix = new String(c).intern();
    }
}
