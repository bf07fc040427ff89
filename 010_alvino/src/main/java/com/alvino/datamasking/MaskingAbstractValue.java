/*
 * Holds what every masking kind shares: the column and its index, an enabled flag, an options map,
 * and a row counter that prepare resets and subclasses advance in getValueForRow.
 * prepareSampleData shows the call order, which is prepare, then one getValueForRow per row, then
 * close, even on failure. createXML writes the index, the enabled flag, the column name and every
 * String-valued option. loadXML reads these back and keeps any failure instead of throwing it.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.cyvevel.xml.AxmlNode;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the masking kinds: keeps the column, the options and the row
 * being produced, and writes and reads the options as XML.
 */
public abstract class MaskingAbstractValue implements MaskingValue {

    static final String PROPERTY_NODE = "property";
    static final String NAME_ATTRIBUTE = "name";
    static final String VALUE_ATTRIBUTE = "value";
    static final String INDEX_ATTRIBUTE = "index";
    static final String ENABLED_ATTRIBUTE = "enabled";

    private TEColumn column;
    private int columnIndex;
    private boolean enabled = true;
    /**
     * Options are keyed by constants such as COLUMN and DBO. setProperty removes a key when given
     * null, so the map never holds a null value.
     */
    private final HashMap properties = new HashMap();
    /**
     * A later successful load does not clear a failure stored here.
     */
    private Exception xmlLoadException;

    /** the row whose value is produced next */
    protected int row;
    /** the number of rows the value was prepared for */
    protected int totalRows;

    protected MaskingAbstractValue() {
    }

    protected MaskingAbstractValue(TEColumn column, int columnIndex) {
        this.column = column;
        this.columnIndex = columnIndex;
    }

    /** The name of this masking kind in the XML form. */
    protected abstract String getXID();

    public TEColumn getColumn() {
        return column;
    }

    public void setColumn(TEColumn column) {
        this.column = column;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public void setProperty(Object key, Object value) throws MaskingValueException {
        if (value == null)
            properties.remove(key);
        else
            properties.put(key, value);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Exception getXmlLoadException() {
        return xmlLoadException;
    }

    protected void setXmlLoadException(Exception ex) {
        xmlLoadException = ex;
    }

    protected void throwException(String message) throws MaskingValueException {
        // Always throws, so callers such as commitOptionChanges stop at the first missing option.
        throw MaskingValueException.createMaskingValueException(message);
    }

    public void commitOptionChanges() throws MaskingValueException {
    }

    public void prepare(int totalRows) throws MaskingValueException {
        // totalRows is recorded before row is reset. Subclasses that override either hook run
        // inside this call.
        generateNullValues(totalRows);
        zeroOutRows();
    }

    /** Notes the number of rows to produce; no row is nulled unless a kind says so. */
    protected void generateNullValues(int totalRows) {
        this.totalRows = totalRows;
    }

    protected void zeroOutRows() {
        row = 0;
    }

    protected void incrementRow() {
        row++;
    }

    public void close() throws IOException, SQLException {
    }

    /** The original value of this column in the current row. */
    protected Object getOriginalValue(RowValues values) throws SQLException {
        // The value is looked up by column object. With null values, for example in sample runs,
        // the result is null.
        return values == null ? null : values.getValue(getColumn());
    }

    public List prepareSampleData() throws MaskingValueException, IOException, SQLException {
        // Ten rows are produced for a sample, and prepare is told the same count.
        int countRows = 10;
        List sampleData = new ArrayList(countRows);
        prepare(countRows);
        try {
            for (int i = 0; i < countRows; i++)
                addSampleDataToList(getValueForRow(null), sampleData);
        } finally {
            // close runs even when a value throws, so readers opened in prepare are released.
            close();
        }
        return sampleData;
    }

    protected void addSampleDataToList(Object obj, List sampleData) {
        // Samples are kept as text, so a Timestamp becomes its toString form, while a null stays
        // null rather than becoming the word null.
        sampleData.add(obj == null ? null : obj.toString());
    }

    public boolean equalsMaskingValue(MaskingValue value) {
        // Two values match only when they share the runtime class and column index and have equal
        // option maps. The enabled flag and the column object are not compared.
        if (value == null || value.getClass() != getClass() || value.getColumnIndex() != columnIndex)
            return false;
        return properties.equals(((MaskingAbstractValue) value).properties);
    }

    public AxmlNode createXML(AxmlNode root) {
        AxmlNode node = root.addNode(XID);
        node.setAttribute(XML_TYPE_ATTRIBUTE_NAME, getXID());
        node.setAttribute(INDEX_ATTRIBUTE, columnIndex);
        node.setAttribute(ENABLED_ATTRIBUTE, String.valueOf(enabled));
        // On loading, this attribute goes into the properties under COLUMN, not into the column
        // field.
        if (column != null)
            node.setAttribute(COLUMN, column.getName());
        for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // Only options whose key and value are both Strings are written. Others, such as the
            // DatabaseObject stored under DBO, are left out of the XML.
            if (e.getKey() instanceof String && e.getValue() instanceof String) {
                AxmlNode p = node.addNode(PROPERTY_NODE);
                p.setAttribute(NAME_ATTRIBUTE, (String) e.getKey());
                p.setAttribute(VALUE_ATTRIBUTE, (String) e.getValue());
            }
        }
        return node;
    }

    public void loadXML(AxmlNode root) {
        try {
            loadXML(root, this);
        } catch (MaskingValueException ex) {
            // The failure is kept for getXmlLoadException instead of being thrown, and fields read
            // before the failure stay set.
            setXmlLoadException(ex);
        }
    }

    /** Reads into value what createXML wrote. */
    protected void loadXML(AxmlNode root, MaskingAbstractValue value) throws MaskingValueException {
        // A missing index attribute fails with the tag name as its message, before any field has
        // changed.
        if (!root.hasAttribute(INDEX_ATTRIBUTE))
            throwException(root.getTagName());
        try {
            value.columnIndex = Integer.parseInt(root.getAttribute(INDEX_ATTRIBUTE));
        } catch (NumberFormatException ex) {
            throwException(ex.getMessage());
        }
        // Boolean.valueOf is true only for the text true, in any case. A missing attribute or any
        // other text disables the value.
        value.enabled = Boolean.valueOf(root.getAttribute(ENABLED_ATTRIBUTE)).booleanValue();
        if (root.hasAttribute(COLUMN))
            value.setProperty(COLUMN, root.getAttribute(COLUMN));
        // Property sub-nodes are read after the COLUMN attribute, so a stored property of the same
        // name replaces the value the attribute set.
        AxmlNode p = root.getSubNode(PROPERTY_NODE);
        while (p != null) {
            value.setProperty(p.getAttribute(NAME_ATTRIBUTE), p.getAttribute(VALUE_ATTRIBUTE));
            p = root.getSubNode(PROPERTY_NODE, p);
        }
    }
}
