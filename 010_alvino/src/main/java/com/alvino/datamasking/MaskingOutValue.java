/*
 * Masks a column by passing each original value's text through a MaskingOutPattern, replacing the
 * matched characters with the REPLACE_WITH text. Pattern and replacement are kept as properties:
 * commitOptionChanges checks them, getValueForRow applies them row by row, and createXML and
 * loadXML save and restore the pattern as three attributes.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.cyvevel.xml.AxmlNode;

import java.sql.SQLException;

/** Masks out characters of each value, as its MaskingOutPattern says. */
public class MaskingOutValue extends MaskingAbstractValue {

    public static final String XML_TYPE_ATTRIBUTE = "maskingOut";
    public static final String MASKING_OUT_PATTERN = "maskingOutPattern";
    public static final String REPLACE_WITH = "replaceWith";
    static final String PATTERN_TYPE = "patternType";
    static final String PATTERN_CHARS = "patternChars";
    static final String PATTERN = "pattern";

    public MaskingOutValue() {
    }

    public MaskingOutValue(TEColumn column, int columnIndex) {
        super(column, columnIndex);
    }

    protected String getXID() {
        return XML_TYPE_ATTRIBUTE;
    }

    public void commitOptionChanges() throws MaskingValueException {
        MaskingOutPattern pattern = (MaskingOutPattern) getProperty(MASKING_OUT_PATTERN);
        String replaceWith = (String) getProperty(REPLACE_WITH);
        // A missing or empty expression fails here, since maskOut would otherwise leave every
        // value unchanged.
        if (pattern == null || pattern.getPattern() == null || pattern.getPattern().length() == 0)
            throwException(MASKING_OUT_PATTERN);
        // An empty replacement fails too, as it would delete the matched characters instead of
        // hiding them.
        if (replaceWith == null || replaceWith.length() == 0)
            throwException(REPLACE_WITH);
    }

    public Object getValueForRow(RowValues values) throws SQLException {
        // The row is counted before the null test, so null rows still advance the count.
        incrementRow();
        Object original = getOriginalValue(values);
        if (original == null)
            return null;
        MaskingOutPattern pattern = (MaskingOutPattern) getProperty(MASKING_OUT_PATTERN);
        if (pattern == null)
            return original;
        // Non-string values are masked in their toString form; with FIRST_CHARS and 3 the
        // expression is ^.{1,3}, so 123456 with * gives ***456.
        return pattern.maskOut(original.toString(), (String) getProperty(REPLACE_WITH));
    }

    public AxmlNode createXML(AxmlNode root) {
        AxmlNode node = super.createXML(root);
        MaskingOutPattern pattern = (MaskingOutPattern) getProperty(MASKING_OUT_PATTERN);
        if (pattern != null) {
            node.setAttribute(PATTERN_TYPE, pattern.getType());
            node.setAttribute(PATTERN_CHARS, pattern.getNumberOfChars());
            node.setAttribute(PATTERN, pattern.getPattern());
        }
        return node;
    }

    public void loadXML(AxmlNode root) {
        super.loadXML(root);
        if (root.hasAttribute(PATTERN_TYPE)) {
            // The factory builds the expression from type and count, then setPattern overwrites it
            // with the saved text, which is how a custom expression survives; a PATTERN_TYPE
            // without PATTERN_CHARS makes parseInt throw.
            MaskingOutPattern pattern = MaskingOutPattern.createMaskingOutPattern(
                    Integer.parseInt(root.getAttribute(PATTERN_TYPE)), Integer.parseInt(root.getAttribute(PATTERN_CHARS)));
            pattern.setPattern(root.getAttribute(PATTERN));
            try {
                setProperty(MASKING_OUT_PATTERN, pattern);
            } catch (MaskingValueException ex) {
                // A rejected pattern is recorded for the caller instead of being thrown out of
                // loading.
                setXmlLoadException(ex);
            }
        }
    }
}
