/*
 * Produces a random value per row: a formatted string when a STRING_FORMAT object is set,
 * otherwise a number drawn between the START_VALUE and END_VALUE texts, turned into a date or
 * timestamp for date columns. Only the string format is saved to and restored from XML here.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.cyvevel.xml.AxmlNode;

import java.sql.Timestamp;
import java.util.Random;

/**
 * Random values: strings built from a format, dates and numbers drawn
 * from the range START_VALUE to END_VALUE (dates as milliseconds).
 */
public class RandomSubstitutionValue extends MaskingAbstractValue {

    public static final String XML_TYPE_ATTRIBUTE = "randomSubstitution";
    static final String FORMAT_NAME = "formatName";
    static final String FORMAT = "format";

    private final Random random = new Random();

    public RandomSubstitutionValue() {
    }

    public RandomSubstitutionValue(TEColumn column, int columnIndex) {
        super(column, columnIndex);
    }

    protected String getXID() {
        return XML_TYPE_ATTRIBUTE;
    }

    public void commitOptionChanges() throws MaskingValueException {
        if (getProperty(STRING_FORMAT) != null)
            return;
        try {
            if (Double.parseDouble((String) getProperty(START_VALUE)) > Double.parseDouble((String) getProperty(END_VALUE)))
                throwException(START_VALUE);
        } catch (RuntimeException ex) {
            // A missing or unparsable bound lands here; String.valueOf turns a null message into
            // the text null rather than passing null on.
            throwException(String.valueOf(ex.getMessage()));
        }
    }

    public Object getValueForRow(RowValues values) {
        incrementRow();
        MaskingRandomFormattedString format = (MaskingRandomFormattedString) getProperty(STRING_FORMAT);
        if (format != null)
            return format.getNextFormattedString(false);
        double start = Double.parseDouble((String) getProperty(START_VALUE));
        double end = Double.parseDouble((String) getProperty(END_VALUE));
        // The draw is uniform from start up to, but not including, end.
        double value = start + random.nextDouble() * (end - start);
        if (getColumn() != null && MaskingDataUtils.isTypeDate(getColumn())) {
            // For date columns the bounds are milliseconds: DATE gives a java.sql.Date, DATETIME a
            // Timestamp, both cut to a whole millisecond.
            if ((getColumn().getColumnType().getGenericTypeCode() & 0xFF) == MaskingDataUtils.DATE)
                return new java.sql.Date((long) value);
            return new Timestamp((long) value);
        }
        // Whole-number bounds give a rounded Long: start 1 and end 10 with a draw of 4.6 return 5,
        // and a draw above 9.5 can return 10 itself.
        if (start == Math.rint(start) && end == Math.rint(end))
            return Long.valueOf(Math.round(value));
        return Double.valueOf(value);
    }

    public AxmlNode createXML(AxmlNode root) {
        AxmlNode node = super.createXML(root);
        MaskingRandomFormattedString format = (MaskingRandomFormattedString) getProperty(STRING_FORMAT);
        if (format != null) {
            node.setAttribute(FORMAT_NAME, format.getName());
            node.setAttribute(FORMAT, format.getFormat());
        }
        return node;
    }

    public void loadXML(AxmlNode root) {
        super.loadXML(root);
        // Without a FORMAT attribute the value keeps no string format and falls back to the range.
        if (root.hasAttribute(FORMAT)) {
            try {
                setProperty(STRING_FORMAT, new MaskingRandomFormattedString(root.getAttribute(FORMAT_NAME), root.getAttribute(FORMAT)));
            } catch (MaskingValueException ex) {
                setXmlLoadException(ex);
            }
        }
    }
}
