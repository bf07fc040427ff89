/*
 * Holds one cell as text, raw bytes or child values, and turns JDBC Struct and Collection objects
 * into child values recursively, typed through childType. A value made by the constructor starts
 * clean and, when given a CellStorage, registers there. setValue marks it dirty, isDirty and
 * makeClean walk the children, and dereference unregisters it. getStringValue and
 * getQuotedStringValue render SQL literal text, nesting children as ROW(...) or KEYWORD{...}, and
 * validateValue checks edited text against the column type.
 */
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.CellStorage;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Collection;
import java.util.Iterator;

/**
 * The value of one cell of a result row: its text (null for NULL), the bytes of a blob, or the
 * children of a collection or row. Keeps the value it was made with to tell whether it was edited.
 */
public class InformixValue {

    /**
     * Child values are built without storage, so it stays null for them.
     */
    protected CellStorage storage;
    protected DatabaseAccessor accessor;
    protected InformixType type;
    /**
     * Each branch of setValue fills one of text, bytes and children; all three null means SQL
     * NULL.
     */
    protected String text;
    protected byte[] bytes;
    protected InformixValue[] children;
    protected boolean dirty;

    public InformixValue(CellStorage storage, DatabaseAccessor accessor, InformixType type, Object value)
        throws SQLException {
        this.storage = storage;
        this.accessor = accessor;
        this.type = type;
        setValue(value);
        // setValue always sets dirty, so it is cleared here to make the loaded value count as
        // unedited.
        dirty = false;
        if (storage != null)
            storage.add(this);
    }

    public InformixValue(DatabaseAccessor accessor, InformixType type, Object value) throws SQLException {
        this(null, accessor, type, value);
    }

    public void setValue(Object value) throws SQLException {
        // All content is cleared first, so a null value leaves SQL NULL.
        text = null;
        bytes = null;
        children = null;
        dirty = true;
        if (value == null)
            return;
        if (value instanceof InformixValue) {
            InformixValue v = (InformixValue) value;
            // The other value's arrays and children are shared, not copied.
            text = v.text;
            bytes = v.bytes;
            children = v.children;
        } else if (value instanceof byte[]) {
            bytes = (byte[]) value;
        } else if (value instanceof Struct) {
            Object[] attr = ((Struct) value).getAttributes();
            // A null attribute array gives a row with no fields.
            children = new InformixValue[attr == null ? 0 : attr.length];
            for (int i = 0; i < children.length; i++)
                children[i] = new InformixValue(accessor, childType(i), attr[i]);
        } else if (value instanceof Collection) {
            Collection c = (Collection) value;
            children = new InformixValue[c.size()];
            int i = 0;
            // Stops at the size read first, even if the iterator yields more.
            for (Iterator it = c.iterator(); it.hasNext() && i < children.length; i++)
                children[i] = new InformixValue(accessor, childType(i), it.next());
        } else {
            // Numbers, dates and other objects are kept as their toString text.
            text = value.toString();
        }
    }

    private InformixType childType(int i) {
        // A row takes the type of its i-th field and a collection the element type for every
        // position; without an InformixType there, code 0 (CHAR) with length 0 is used, so such
        // children are quoted.
        Object t = type.isRow() ? null : type.getElementType();
        if (type.isRow() && type.getChildren() != null && i < type.getChildren().length)
            t = type.getChildren()[i];
        return t instanceof InformixType ? (InformixType) t : new InformixType(0, 0);
    }

    public CellStorage getStorage() {
        return storage;
    }

    public DatabaseAccessor getAccessor() {
        return accessor;
    }

    public InformixType getType() {
        return type;
    }

    public InformixValue[] getChildren() {
        return children;
    }

    public boolean isNull() {
        return text == null && bytes == null && children == null;
    }

    public String getStringValue() {
        if (children != null) {
            StringBuffer buff = new StringBuffer();
            // A LIST with CHAR children "a" and NULL gives LIST{'a',NULL}.
            buff.append(type.isRow() ? "ROW(" : type.getCollectionKeyword() + "{");
            for (int i = 0; i < children.length; i++) {
                if (i > 0)
                    buff.append(',');
                buff.append(children[i].getQuotedStringValue());
            }
            return buff.append(type.isRow() ? ')' : '}').toString();
        }
        // Bytes are decoded with the platform charset.
        if (bytes != null && text == null)
            return new String(bytes);
        return text;
    }

    /** The value as written in SQL: NULL, quoted where the type expects quotes, else as is. */
    public String getQuotedStringValue() {
        String s = getStringValue();
        if (s == null)
            return "NULL";
        // Rows and collections are returned as built, since their elements are already quoted.
        if (children != null || !type.isQuotesExpected())
            return s;
        StringBuffer buff = new StringBuffer(s.length() + 2).append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each single quote is doubled: O'Hara becomes 'O''Hara'.
            if (c == '\'')
                buff.append(c);
            buff.append(c);
        }
        return buff.append('\'').toString();
    }

    public String getEditableText() {
        String s = getStringValue();
        return s == null ? "" : s;
    }

    public boolean isDirectlyEditable() {
        return !type.isComplex() && !type.isByteOrText() && !type.isSmartBlob();
    }

    /** Throws when the text can't be stored in a column of this type. */
    public void validateValue(String value) throws SQLException {
        if (value == null)
            return;
        // The text is trimmed first, so " 12.5 " passes and "12,5" throws.
        if (InformixType.isNumericGenericType(type.getGenericTypeCode())) {
            try {
                new BigDecimal(value.trim());
            } catch (NumberFormatException e) {
                throw new SQLException(value);
            }
        } else if (type.isQuotesExpected() && type.getLength() > 0 && value.length() > type.getLength()
            && type.getGenericTypeCode() != 12 && type.getGenericTypeCode() != 43) {
            throw new SQLException(value);
        }
    }

    /** Writes the blob bytes, or the text, from the given offset on. */
    public void write(OutputStream out, int offset) throws IOException {
        // Text is encoded with the platform charset; an offset at or past the end writes nothing.
        byte[] b = bytes != null ? bytes : text != null ? text.getBytes() : null;
        if (b != null && offset < b.length)
            out.write(b, offset, b.length - offset);
    }

    public Object exportBLOB() {
        return bytes != null ? bytes : text != null ? text.getBytes() : null;
    }

    public boolean isDirty() {
        if (dirty)
            return true;
        if (children != null)
            for (int i = 0; i < children.length; i++)
                if (children[i].isDirty())
                    return true;
        return false;
    }

    public void makeClean() {
        dirty = false;
        if (children != null)
            for (int i = 0; i < children.length; i++)
                children[i].makeClean();
    }

    /** Releases the value's content and its place in the cell storage. */
    public void dereference() {
        // text stays, so a value held only as bytes or children reads as NULL afterwards.
        if (storage != null)
            storage.remove(this);
        storage = null;
        bytes = null;
        children = null;
    }

    public String toString() {
        return getEditableText();
    }
}
