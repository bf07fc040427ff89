/*
 * Computes record layouts for a table, giving each column item a type code, a width and a byte
 * offset. Two families of methods do this. The assign methods walk the items of an existing table
 * definition's source record, pair each item with a ConnectionTarget through findEditorColumn, and
 * derive the type and width from the column's type definition text via matchTypePrefix and the
 * lookup maps. The build methods create fresh items and column definitions from Informix table
 * metadata, switching on each column's generic type code. In every variant an item's offset is the
 * running sum of the widths of the items placed before it.
 */
package com.alvino.hpl.util;

import com.alvino.hpl.editor.model.ConnectionTarget;
import com.alvino.hpl.model.ColumnDefinition;
import com.alvino.hpl.model.Preferences;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.hpl.model.TypeCodes;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts the column types of a table into the type codes, widths and
 * offsets of a record layout, either from the type definitions of editor
 * columns or from Informix table metadata.
 */
public class TableLayouts
    implements TypeCodes
{

    // Column type name constants used when matching external type names
    public static String typeTokenA = decodeString("");
    public static String typeTokenB = decodeString("");
    public static String typeTokenC = decodeString("");
    public static String typeTokenD = decodeString("");
    public static String typeTokenE = decodeString("");
    public static String typeTokenF = decodeString("");
    public static String typeTokenG = decodeString("");
    public static String typeTokenH = decodeString("");
    public static String typeTokenI = decodeString("");
    public static String typeTokenJ = decodeString("");
    public static String typeTokenK = decodeString("");
    public static String typeTokenL = decodeString("");
    public static String typeTokenM = decodeString("");
    public static String typeTokenN = decodeString("");
    public static String typeTokenO = decodeString("");
    public static String typeTokenP = decodeString("");
    public static String typeTokenQ = decodeString("");
    public static String typeTokenR = decodeString("");
    public static String typeTokenS = decodeString("");
    public static String typeTokenT = decodeString("");
    public static String typeTokenU = decodeString("");
    public static String typeTokenV = decodeString("");
    public static String typeTokenW = decodeString("");
    /**
     * The token fields are public static and initialised in textual order before the static block,
     * so the maps built there key on whatever values these fields hold at class load.
     */
    public static String typeTokenX = decodeString("");

    // Maps from external type names to internal type codes and default sizes
    private static Map typeCodeByName;
    /**
     * Default widths read by parseSizeFromSpec; typeTokenA to typeTokenD have no entry, so their
     * width is always parsed from the definition text.
     */
    private static Map lengthByName;

    // Alternate type codes and sizes
    private static Map altTypeCodeByName;
    /**
     * Widths read first by parseDecimalSize and resolveScale; like lengthByName it has no entry
     * for typeTokenA to typeTokenD, which fall through to parsing.
     */
    private static Map lengthByNameAlt;

    // Type codes and sizes for the scale layout
    private static Map precisionCodeByName;
    private static Map precisionLengthByName;

    /**
     * Type codes for assignLengthsWithOffsets, read through lookupDefaultFactor; the values are 1
     * or 18, and names without an entry yield 1.
     */
    private static HashMap defaultFactorByName;
    /**
     * Ready-made type labels returned directly by resolveTypeLabel; only names absent here get a
     * label built from the definition.
     */
    private static HashMap specByName;
    /**
     * Fixed widths that resolveSize returns before trying to parse the definition.
     */
    private static HashMap sizeOverrideByName;
    /**
     * Reverse map from a numeric code to a token, used by matchTypePrefix when no token prefixes
     * the definition; codes 19, 20 and 21 share typeTokenX, and 22 and 40 share typeTokenW.
     */
    private static HashMap typeNameByCode;

    private static final int DEFAULT_TYPE_CODE = 46;
    private static final int DEFAULT_LENGTH = 4;
    private static final int ALT_DEFAULT_TYPE_CODE = 45;
    private static final int ALT_DEFAULT_LENGTH = 4;

    /**
     * Per-unit widths summed by applyInformixTypeLayout over a unit range; the indices come from
     * 4-bit nibbles, so they fall in 0 to 15.
     */
    private static int[] storageSizes;

    /**
     * Fills every lookup map once when the class is loaded, before any static method can read
     * them; if two token fields held equal values, the later put for that key would replace the
     * earlier one.
     */
    static
    {
        storageSizes = (new int[] {});
        typeNameByCode = new HashMap();
        typeNameByCode.put(new Integer(0), typeTokenA);
        typeNameByCode.put(new Integer(1), typeTokenK);
        typeNameByCode.put(new Integer(2), typeTokenE);
        typeNameByCode.put(new Integer(3), typeTokenI);
        typeNameByCode.put(new Integer(4), typeTokenJ);
        typeNameByCode.put(new Integer(5), typeTokenL);
        typeNameByCode.put(new Integer(6), typeTokenF);
        typeNameByCode.put(new Integer(7), typeTokenN);
        typeNameByCode.put(new Integer(8), typeTokenM);
        typeNameByCode.put(new Integer(10), typeTokenO);
        typeNameByCode.put(new Integer(11), typeTokenH);
        typeNameByCode.put(new Integer(12), typeTokenG);
        typeNameByCode.put(new Integer(13), typeTokenB);
        typeNameByCode.put(new Integer(14), typeTokenP);
        typeNameByCode.put(new Integer(15), typeTokenC);
        typeNameByCode.put(new Integer(16), typeTokenD);
        typeNameByCode.put(new Integer(17), typeTokenQ);
        typeNameByCode.put(new Integer(18), typeTokenR);
        typeNameByCode.put(new Integer(19), typeTokenX);
        typeNameByCode.put(new Integer(20), typeTokenX);
        typeNameByCode.put(new Integer(21), typeTokenX);
        typeNameByCode.put(new Integer(22), typeTokenW);
        typeNameByCode.put(new Integer(40), typeTokenW);
        // typeCodeByName and lengthByName drive assignLengths and buildColumnsWithEditor;
        // lookupTypeCode falls back to 46 for names not put here.
        typeCodeByName = new HashMap();
        lengthByName = new HashMap();
        typeCodeByName.put(typeTokenA, new Integer(1));
        typeCodeByName.put(typeTokenB, new Integer(1));
        typeCodeByName.put(typeTokenC, new Integer(1));
        typeCodeByName.put(typeTokenD, new Integer(1));
        typeCodeByName.put(typeTokenE, new Integer(5));
        typeCodeByName.put(typeTokenF, new Integer(5));
        typeCodeByName.put(typeTokenG, new Integer(34));
        typeCodeByName.put(typeTokenH, new Integer(34));
        typeCodeByName.put(typeTokenI, new Integer(7));
        typeCodeByName.put(typeTokenJ, new Integer(6));
        typeCodeByName.put(typeTokenK, new Integer(4));
        typeCodeByName.put(typeTokenL, new Integer(7));
        typeCodeByName.put(typeTokenM, new Integer(7));
        typeCodeByName.put(typeTokenN, new Integer(2));
        typeCodeByName.put(typeTokenO, new Integer(1));
        typeCodeByName.put(typeTokenP, new Integer(1));
        typeCodeByName.put(typeTokenQ, new Integer(39));
        typeCodeByName.put(typeTokenR, new Integer(40));
        typeCodeByName.put(typeTokenS, new Integer(44));
        typeCodeByName.put(typeTokenT, new Integer(44));
        typeCodeByName.put(typeTokenU, new Integer(44));
        typeCodeByName.put(typeTokenV, new Integer(44));
        typeCodeByName.put(typeTokenW, new Integer(46));
        typeCodeByName.put(typeTokenX, new Integer(46));
        lengthByName.put(typeTokenE, new Integer(4));
        lengthByName.put(typeTokenF, new Integer(4));
        lengthByName.put(typeTokenG, new Integer(4));
        lengthByName.put(typeTokenH, new Integer(4));
        lengthByName.put(typeTokenI, new Integer(8));
        lengthByName.put(typeTokenJ, new Integer(4));
        lengthByName.put(typeTokenK, new Integer(4));
        lengthByName.put(typeTokenL, new Integer(8));
        lengthByName.put(typeTokenM, new Integer(8));
        lengthByName.put(typeTokenN, new Integer(10));
        lengthByName.put(typeTokenO, new Integer(26));
        lengthByName.put(typeTokenP, new Integer(26));
        lengthByName.put(typeTokenQ, new Integer(10));
        lengthByName.put(typeTokenR, new Integer(10));
        lengthByName.put(typeTokenS, new Integer(2048));
        lengthByName.put(typeTokenT, new Integer(72));
        lengthByName.put(typeTokenU, new Integer(72));
        lengthByName.put(typeTokenV, new Integer(1));
        lengthByName.put(typeTokenW, new Integer(4));
        lengthByName.put(typeTokenX, new Integer(4));
        // Codes read by lookupPrecisionCode for assignScales; names not listed give 46.
        precisionCodeByName = new HashMap();
        precisionLengthByName = new HashMap();
        precisionCodeByName.put(typeTokenA, new Integer(1));
        precisionCodeByName.put(typeTokenB, new Integer(1));
        precisionCodeByName.put(typeTokenC, new Integer(1));
        precisionCodeByName.put(typeTokenD, new Integer(1));
        precisionCodeByName.put(typeTokenE, new Integer(4));
        precisionCodeByName.put(typeTokenF, new Integer(4));
        precisionCodeByName.put(typeTokenG, new Integer(34));
        precisionCodeByName.put(typeTokenH, new Integer(34));
        precisionCodeByName.put(typeTokenI, new Integer(48));
        precisionCodeByName.put(typeTokenJ, new Integer(32));
        precisionCodeByName.put(typeTokenK, new Integer(30));
        precisionCodeByName.put(typeTokenL, new Integer(13));
        precisionCodeByName.put(typeTokenM, new Integer(14));
        precisionCodeByName.put(typeTokenN, new Integer(12));
        precisionCodeByName.put(typeTokenO, new Integer(15));
        precisionCodeByName.put(typeTokenP, new Integer(16));
        precisionCodeByName.put(typeTokenQ, new Integer(39));
        precisionCodeByName.put(typeTokenR, new Integer(40));
        precisionCodeByName.put(typeTokenS, new Integer(44));
        precisionCodeByName.put(typeTokenT, new Integer(44));
        precisionCodeByName.put(typeTokenU, new Integer(44));
        precisionCodeByName.put(typeTokenV, new Integer(44));
        precisionCodeByName.put(typeTokenW, new Integer(46));
        precisionCodeByName.put(typeTokenX, new Integer(46));
        precisionLengthByName.put(typeTokenE, new Integer(4));
        precisionLengthByName.put(typeTokenF, new Integer(4));
        precisionLengthByName.put(typeTokenG, new Integer(4));
        precisionLengthByName.put(typeTokenH, new Integer(4));
        precisionLengthByName.put(typeTokenI, new Integer(8));
        precisionLengthByName.put(typeTokenJ, new Integer(4));
        precisionLengthByName.put(typeTokenK, new Integer(4));
        precisionLengthByName.put(typeTokenN, new Integer(4));
        precisionLengthByName.put(typeTokenQ, new Integer(10));
        precisionLengthByName.put(typeTokenR, new Integer(10));
        precisionLengthByName.put(typeTokenS, new Integer(2048));
        precisionLengthByName.put(typeTokenT, new Integer(72));
        precisionLengthByName.put(typeTokenU, new Integer(72));
        precisionLengthByName.put(typeTokenV, new Integer(1));
        precisionLengthByName.put(typeTokenW, new Integer(4));
        precisionLengthByName.put(typeTokenX, new Integer(4));
        // Codes for assignPrecisionLengths: most names collapse to 1, typeTokenS to typeTokenV
        // give 42, and typeTokenW and typeTokenX give 45, which is also lookupAltTypeCode's
        // fallback.
        altTypeCodeByName = new HashMap();
        lengthByNameAlt = new HashMap();
        altTypeCodeByName.put(typeTokenA, new Integer(1));
        altTypeCodeByName.put(typeTokenB, new Integer(1));
        altTypeCodeByName.put(typeTokenC, new Integer(1));
        altTypeCodeByName.put(typeTokenD, new Integer(1));
        altTypeCodeByName.put(typeTokenE, new Integer(1));
        altTypeCodeByName.put(typeTokenF, new Integer(1));
        altTypeCodeByName.put(typeTokenG, new Integer(34));
        altTypeCodeByName.put(typeTokenH, new Integer(34));
        altTypeCodeByName.put(typeTokenI, new Integer(1));
        altTypeCodeByName.put(typeTokenJ, new Integer(1));
        altTypeCodeByName.put(typeTokenK, new Integer(1));
        altTypeCodeByName.put(typeTokenL, new Integer(1));
        altTypeCodeByName.put(typeTokenM, new Integer(1));
        altTypeCodeByName.put(typeTokenN, new Integer(1));
        altTypeCodeByName.put(typeTokenO, new Integer(1));
        altTypeCodeByName.put(typeTokenP, new Integer(1));
        altTypeCodeByName.put(typeTokenQ, new Integer(1));
        altTypeCodeByName.put(typeTokenR, new Integer(1));
        altTypeCodeByName.put(typeTokenS, new Integer(42));
        altTypeCodeByName.put(typeTokenT, new Integer(42));
        altTypeCodeByName.put(typeTokenU, new Integer(42));
        altTypeCodeByName.put(typeTokenV, new Integer(42));
        altTypeCodeByName.put(typeTokenW, new Integer(45));
        altTypeCodeByName.put(typeTokenX, new Integer(45));
        lengthByNameAlt.put(typeTokenE, new Integer(12));
        lengthByNameAlt.put(typeTokenF, new Integer(12));
        lengthByNameAlt.put(typeTokenG, new Integer(4));
        lengthByNameAlt.put(typeTokenH, new Integer(4));
        lengthByNameAlt.put(typeTokenI, new Integer(12));
        lengthByNameAlt.put(typeTokenJ, new Integer(12));
        lengthByNameAlt.put(typeTokenK, new Integer(6));
        lengthByNameAlt.put(typeTokenL, new Integer(38));
        lengthByNameAlt.put(typeTokenM, new Integer(38));
        lengthByNameAlt.put(typeTokenN, new Integer(10));
        lengthByNameAlt.put(typeTokenO, new Integer(26));
        lengthByNameAlt.put(typeTokenP, new Integer(26));
        lengthByNameAlt.put(typeTokenQ, new Integer(21));
        lengthByNameAlt.put(typeTokenR, new Integer(21));
        lengthByNameAlt.put(typeTokenS, new Integer(2048));
        lengthByNameAlt.put(typeTokenT, new Integer(72));
        lengthByNameAlt.put(typeTokenU, new Integer(72));
        lengthByNameAlt.put(typeTokenV, new Integer(1));
        lengthByNameAlt.put(typeTokenW, new Integer(4));
        lengthByNameAlt.put(typeTokenX, new Integer(4));
        // These three maps serve assignLengthsWithOffsets: a type code per name, a width that
        // overrides parsing, and a label text.
        defaultFactorByName = new HashMap();
        sizeOverrideByName = new HashMap();
        specByName = new HashMap();
        defaultFactorByName.put(typeTokenA, new Integer(1));
        defaultFactorByName.put(typeTokenB, new Integer(1));
        defaultFactorByName.put(typeTokenC, new Integer(1));
        defaultFactorByName.put(typeTokenD, new Integer(1));
        defaultFactorByName.put(typeTokenE, new Integer(18));
        defaultFactorByName.put(typeTokenF, new Integer(18));
        defaultFactorByName.put(typeTokenI, new Integer(18));
        defaultFactorByName.put(typeTokenJ, new Integer(18));
        defaultFactorByName.put(typeTokenK, new Integer(18));
        defaultFactorByName.put(typeTokenL, new Integer(18));
        defaultFactorByName.put(typeTokenM, new Integer(18));
        defaultFactorByName.put(typeTokenN, new Integer(1));
        defaultFactorByName.put(typeTokenO, new Integer(1));
        defaultFactorByName.put(typeTokenP, new Integer(1));
        defaultFactorByName.put(typeTokenQ, new Integer(18));
        defaultFactorByName.put(typeTokenR, new Integer(18));
        sizeOverrideByName.put(typeTokenE, new Integer(6));
        sizeOverrideByName.put(typeTokenF, new Integer(6));
        sizeOverrideByName.put(typeTokenI, new Integer(7));
        sizeOverrideByName.put(typeTokenJ, new Integer(7));
        sizeOverrideByName.put(typeTokenK, new Integer(8));
        sizeOverrideByName.put(typeTokenN, new Integer(10));
        sizeOverrideByName.put(typeTokenO, new Integer(26));
        sizeOverrideByName.put(typeTokenP, new Integer(26));
        sizeOverrideByName.put(typeTokenQ, new Integer(11));
        sizeOverrideByName.put(typeTokenR, new Integer(11));
        // Each label is a decoded fixed text; the keys are the same names that have a size
        // override.
        specByName.put(typeTokenE, decodeString(""));
        specByName.put(typeTokenF, decodeString(""));
        specByName.put(typeTokenI, decodeString(""));
        specByName.put(typeTokenJ, decodeString(""));
        specByName.put(typeTokenK, decodeString(""));
        specByName.put(typeTokenN, decodeString(""));
        specByName.put(typeTokenO, decodeString(""));
        specByName.put(typeTokenP, decodeString(""));
        specByName.put(typeTokenQ, decodeString(""));
        specByName.put(typeTokenR, decodeString(""));
    }

    /**
     * Every member is static, so an instance carries no state.
     */
    public TableLayouts() { }

    /**
     * Assigns type codes, widths and offsets to the items of the table's layout.
     * Each item is resolved against the given columns; unresolved items are skipped.
     */
    public static void assignLengths(TableDefinition tableDef, ConnectionTarget[] connTargets)
    {
        // Running byte offset; with resolved widths 4, 8 and 10 the items get depths 0, 4 and 12.
        int offset = 0;
        for (int index = 0; index < tableDef.getSourceRef().itemCount(); index++)
        {
            Preferences item = tableDef.getSourceRef().getItem(index);
            ConnectionTarget column = findEditorColumn(connTargets, tableDef, item);
            // Items whose column cannot be found keep their previous type code, width and depth,
            // and they do not advance the offset.
            if (column != null)
            {
                // A null type name means either the column has no definition text or no token
                // prefixes it and its port code has no entry in typeNameByCode; that case gets
                // type code 46 and width 4.
                String typeName = matchTypePrefix(column.getHost(), column);
                item.setTypeCode(typeName != null ? lookupTypeCode(typeName) : 46);
                // parseSizeFromSpec gives the mapped default width, or the parsed count for
                // typeTokenA to typeTokenD; when nothing parses it yields 0, and such an item
                // takes no space, so the next item gets the same depth.
                int width = typeName != null && column != null ? parseSizeFromSpec(typeName, column.getHost()) : 4;
                item.setWidthValue(width);
                item.setDepthValue(offset);
                offset += width;
            }
        }
    }

    /**
     * Like assignLengths, but takes the type code from the default factors,
     * uses the resolved size as width and also sets the note text from the type label.
     */
    public static void assignLengthsWithOffsets(TableDefinition tableDef, ConnectionTarget[] connTargets)
    {
        // Same walk as assignLengths, with running offsets over resolved items only.
        int offset = 0;
        for (int index = 0; index < tableDef.getSourceRef().itemCount(); index++)
        {
            Preferences item = tableDef.getSourceRef().getItem(index);
            ConnectionTarget column = findEditorColumn(connTargets, tableDef, item);
            if (column != null)
            {
                String typeName = matchTypePrefix(column.getHost(), column);
                // lookupDefaultFactor also accepts a null name, because a HashMap lookup of null
                // returns null here and the method then gives 1.
                item.setTypeCode(lookupDefaultFactor(typeName));
                // resolveSize returns the column's length for a null name, so unmatched columns
                // still get a width.
                int width = resolveSize(typeName, column);
                item.setWidthValue(width);
                item.setDepthValue(offset);
                // resolveTypeLabel gives null for a null type name, so such items get a null note
                // text.
                item.setNoteText(resolveTypeLabel(typeName, column));
                offset += width;
            }
        }
    }

    /**
     * Builds the type label for the given type, either from the spec map or
     * from the precision and scale or the size declared in the type definition.
     */
    private static String resolveTypeLabel(String typeName, ConnectionTarget column)
    {
        String definition = column.getHost();
        if (typeName == null)
            return null;
        // When a label is mapped it is returned at once; otherwise only the two decimal-style
        // names and typeTokenA to typeTokenD get a built label, and every other name returns the
        // null spec.
        String spec = (String)specByName.get(typeName);
        if (spec == null)
            if (typeName.equals(typeTokenL) || typeName.equals(typeTokenM))
            {
                try
                {
                    // Skips as many characters as the token has, which assumes the definition
                    // starts with the token; matchTypePrefix compares in upper case, but the token
                    // length is the same either way. For a definition ending in "(10,2)",
                    // arguments is "(10,2)" and inner is "10,2".
                    String arguments = definition.substring(typeName.length());
                    String inner = arguments.substring(1, arguments.length() - 1);
                    String precisionText = inner.substring(0, inner.indexOf(','));
                    String scaleText = inner.substring(inner.indexOf(',') + 1);
                    // With inner "10,2", precision is 10 and scale is 2.
                    int precision = Integer.parseInt(precisionText);
                    int scale = Integer.parseInt(scaleText);
                    String nines = "";
                    // The count of 9 digits is capped at 9, so scale 2 gives "99" and scale 12
                    // gives nine 9s.
                    int nineCount = Math.min(scale, 9);
                    for (int i = 0; i < nineCount; i++)
                        nines = (new StringBuffer(String.valueOf(nines))).append('9').toString();

                    // The label joins fixed texts with the integer digit count and the nines; for
                    // precision 10 and scale 2 these are 8 and "99".
                    return (new StringBuffer(String.valueOf(decodeString(""))))
                        .append(precision - scale)
                        .append(decodeString(""))
                        .append(nines)
                        .toString();
                }
                catch (Exception e)
                {
                    // Any parse failure lands here, such as no parentheses, a missing comma
                    // (indexOf gives -1 and substring throws) or non-numeric text, and the label
                    // then carries the column's length.
                    return (new StringBuffer(String.valueOf(decodeString("")))).append(column.getTimeout()).append("").toString();
                }
            } else
            if (typeName.equals(typeTokenA) || typeName.equals(typeTokenB) || typeName.equals(typeTokenC) || typeName.equals(typeTokenD))
            {
                // resolveSize parses the declared size for these names, because none of them has
                // an override.
                int size = resolveSize(typeName, column);
                return (new StringBuffer(String.valueOf(decodeString("")))).append(size).append("").toString();
            }
        return spec;
    }

    /**
     * Returns the width for the given type: the size override if there is one,
     * else the precision minus the scale or the size declared in the type
     * definition, falling back to the column's length.
     */
    private static int resolveSize(String typeName, ConnectionTarget connTarget)
    {
        // The definition is read before the null check; it is only used on the parsing branches.
        String definition = connTarget.getHost();
        if (typeName == null)
            return connTarget.getTimeout();
        // An override wins over any parsing, so a name listed in sizeOverrideByName never reads
        // the definition.
        Integer override = (Integer)sizeOverrideByName.get(typeName);
        if (override == null)
        {
            // For the two decimal-style names the width is the count of digits before the decimal
            // point, so "(10,2)" gives 10 - 2 = 8.
            if (typeName.equals(typeTokenL) || typeName.equals(typeTokenM))
            {
                try
                {
                    String arguments = definition.substring(typeName.length());
                    String inner = arguments.substring(1, arguments.length() - 1);
                    String precisionText = inner.substring(0, inner.indexOf(','));
                    String scaleText = inner.substring(inner.indexOf(',') + 1);
                    int precision = Integer.parseInt(precisionText);
                    int scale = Integer.parseInt(scaleText);
                    return precision - scale;
                }
                catch (Exception e)
                {
                    // A malformed or missing argument list falls back to the column's length.
                    return connTarget.getTimeout();
                }
            }
            if (typeName.equals(typeTokenA) || typeName.equals(typeTokenB) || typeName.equals(typeTokenC) || typeName.equals(typeTokenD))
                try
                {
                    // parseSizeFromSpec reads its single argument "(20)" as 20, or the first of
                    // two, "(20,4)", as 20.
                    return parseSizeFromSpec(typeName, definition);
                }
                catch (Exception e)
                {
                    return connTarget.getTimeout();
                }
            else
                return connTarget.getTimeout();
        }
        return override.intValue();
    }

    private static int lookupDefaultFactor(String typeName)
    {
        // Null or unknown names both miss the map and give 1.
        Integer factor = (Integer)defaultFactorByName.get(typeName);
        if (factor != null)
            return factor.intValue();
        return 1;
    }

    /**
     * Returns the default length of the type, else the size parsed from the
     * parenthesized part of the type definition: the single value, or the first
     * of two comma-separated values. Returns 0 if nothing can be parsed.
     */
    public static int parseSizeFromSpec(String typeName, String host)
    {
        Integer lengthFromMap = (Integer)lengthByName.get(typeName);
        if (lengthFromMap == null)
            try
            {
                // For host text ending in "(20)", arguments is "(20)", inner is "20" and the
                // result is 20; for "(20,4)" parseInt throws on "20,4" and the second attempt is
                // used.
                String arguments = host.substring(typeName.length());
                String inner = arguments.substring(1, arguments.length() - 1);
                return Integer.parseInt(inner);
            }
            catch (Exception e)
            {
                try
                {
                    String arguments = host.substring(typeName.length());
                    String inner = arguments.substring(1, arguments.length() - 1);
                    // With inner "20,4" the first value "20" gives 20. Text without a comma makes
                    // substring throw, and the method returns 0, as it also does for a null host.
                    String firstValue = inner.substring(0, inner.indexOf(','));
                    return Integer.parseInt(firstValue);
                }
                catch (Exception e2)
                {
                    return 0;
                }
            }
        return lengthFromMap.intValue();
    }

    /**
     * Links a layout item to a table column whose ordinal equals the item's identifier, then uses
     * that column's default value as the name to look up among the targets. The build methods set
     * identifier and ordinal to the same 1-based index and the default value to the column name,
     * which is what makes this pairing work.
     */
    public static ConnectionTarget findEditorColumn(ConnectionTarget[] connTargets, TableDefinition tableDef, Preferences osColumns)
    {
        for (int i = 0; i < tableDef.getColumnCount(); i++)
            if (tableDef.getColumn(i).getOrdinal() == osColumns.getIdentifier())
            {
                // The first column with a matching ordinal decides the result; if its name is not
                // among the targets the method returns null without trying later columns.
                return findColumnByName(connTargets, tableDef.getColumn(i).getDefaultValue());
            }

        return null;
    }

    /**
     * Finds a ConnectionTarget column by name. Returns null if not found.
     */
    public static ConnectionTarget findColumnByName(ConnectionTarget[] connTargets, String name)
    {
        // Linear scan in array order with case-sensitive equals; the first target with an equal
        // name wins when names repeat.
        for (int i = 0; i < connTargets.length; i++)
        {
            ConnectionTarget col = connTargets[i];
            if (col.getName().equals(name))
                return col;
        }

        return null;
    }

    public static int lookupTypeCode(String typeName)
    {
        // Unknown names give 46, the same code the callers use when no type name was found.
        Integer typeCode = (Integer)typeCodeByName.get(typeName);
        if (typeCode != null)
            return typeCode.intValue();
        return 46;
    }

    /**
     * Match a type definition string to one of the known type name tokens.
     * Returns the matched token, or else the type name registered for the
     * column's type code; null if the definition is null.
     */
    public static String matchTypePrefix(String typeString, ConnectionTarget connTarget)
    {
        // Tests prefixes of the upper-cased definition, so the tokens only match when held in
        // upper case. Because startsWith is used, the order of the tests decides which token wins
        // when the definition starts with more than one token, and reordering them changes
        // results.
        String upperType = typeString;
        if (upperType == null)
            return null;
        upperType = upperType.toUpperCase();
        if (upperType.startsWith(typeTokenA))
            return typeTokenA;
        if (upperType.startsWith(typeTokenB))
            return typeTokenB;
        if (upperType.startsWith(typeTokenC))
            return typeTokenC;
        if (upperType.startsWith(typeTokenD))
            return typeTokenD;
        if (upperType.startsWith(typeTokenP))
            return typeTokenP;
        if (upperType.startsWith(typeTokenQ))
            return typeTokenQ;
        if (upperType.startsWith(typeTokenR))
            return typeTokenR;
        if (upperType.startsWith(typeTokenE))
            return typeTokenE;
        if (upperType.startsWith(typeTokenF))
            return typeTokenF;
        if (upperType.startsWith(typeTokenG))
            return typeTokenG;
        if (upperType.startsWith(typeTokenH))
            return typeTokenH;
        if (upperType.startsWith(typeTokenI))
            return typeTokenI;
        if (upperType.startsWith(typeTokenJ))
            return typeTokenJ;
        if (upperType.startsWith(typeTokenK))
            return typeTokenK;
        if (upperType.startsWith(typeTokenL))
            return typeTokenL;
        if (upperType.startsWith(typeTokenM))
            return typeTokenM;
        if (upperType.startsWith(typeTokenO))
            return typeTokenO;
        if (upperType.startsWith(typeTokenN))
            return typeTokenN;
        if (upperType.startsWith(typeTokenS))
            return typeTokenS;
        if (upperType.startsWith(typeTokenT))
            return typeTokenT;
        if (upperType.startsWith(typeTokenU))
            return typeTokenU;
        if (upperType.startsWith(typeTokenV))
            return typeTokenV;
        if (upperType.startsWith(typeTokenW))
            return typeTokenW;
        if (upperType.startsWith(typeTokenX))
            return typeTokenX;
        else
            return (String)typeNameByCode.get(new Integer(connTarget.getPort()));
    }

    /**
     * Assigns type codes, widths and offsets using the alternate type codes and sizes.
     */
    public static void assignPrecisionLengths(TableDefinition tableDef, ConnectionTarget[] connTargets)
    {
        // Running offset over resolved items only, as in assignLengths.
        int offset = 0;
        for (int index = 0; index < tableDef.getSourceRef().itemCount(); index++)
        {
            Preferences item = tableDef.getSourceRef().getItem(index);
            ConnectionTarget column = findEditorColumn(connTargets, tableDef, item);
            if (column != null)
            {
                String typeName = matchTypePrefix(column.getHost(), column);
                // A name missing from altTypeCodeByName gets 45 from lookupAltTypeCode, while a
                // null name gets 46 here.
                item.setTypeCode(typeName != null ? lookupAltTypeCode(typeName) : 46);
                // parseDecimalSize uses the alternate widths and falls back to the column's length
                // instead of 0.
                int width = typeName != null && column != null ? parseDecimalSize(typeName, column) : 4;
                item.setWidthValue(width);
                item.setDepthValue(offset);
                offset += width;
            }
        }
    }

    /**
     * Assigns type codes, widths and offsets using the precision type codes
     * and the widths computed by resolveScale.
     */
    public static void assignScales(TableDefinition tableDef, ConnectionTarget[] connTargets)
    {
        // Running offset over resolved items only, as in the other assign methods.
        int offset = 0;
        for (int index = 0; index < tableDef.getSourceRef().itemCount(); index++)
        {
            Preferences item = tableDef.getSourceRef().getItem(index);
            ConnectionTarget column = findEditorColumn(connTargets, tableDef, item);
            if (column != null)
            {
                String typeName = matchTypePrefix(column.getHost(), column);
                // Names missing from precisionCodeByName get 46, the same as a null name.
                item.setTypeCode(typeName != null ? lookupPrecisionCode(typeName) : 46);
                int width = typeName != null && column != null ? resolveScale(typeName, column) : 4;
                item.setWidthValue(width);
                item.setDepthValue(offset);
                offset += width;
            }
        }
    }

    private static int lookupPrecisionCode(String typeName)
    {
        // Null or unknown names give 46.
        Integer typeCode = (Integer)precisionCodeByName.get(typeName);
        if (typeCode != null)
            return typeCode.intValue();
        return 46;
    }

    /**
     * Returns the width for a given type: the alternate size if there is one,
     * else a width computed from the precision and scale or parsed from the
     * declared size, falling back to the column's length.
     */
    private static int resolveScale(String typeName, ConnectionTarget column)
    {
        // The alternate width map is checked first; every token except typeTokenA to typeTokenD
        // has an entry there.
        String definition = column.getHost();
        Integer size = (Integer)lengthByNameAlt.get(typeName);
        if (size == null)
        {
            if (typeName.equals(typeTokenL) || typeName.equals(typeTokenM))
            {
                String arguments = definition.substring(typeName.length());
                String inner = arguments.substring(1, arguments.length() - 1);
                String precisionText = inner.substring(0, inner.indexOf(','));
                String scaleText = inner.substring(inner.indexOf(',') + 1);
                int precision = Integer.parseInt(precisionText);
                int scale = Integer.parseInt(scaleText);
                int cappedScale = Math.max(scale, 9);
                int sum = 3 + precision;
                sum = sum + (cappedScale & 1);
                return sum / 2;
            }
            if (typeName.equals(typeTokenO))
                return column.getTimeout();
            if (typeName.equals(typeTokenP))
                return column.getTimeout();
            if (typeName.equals(typeTokenA) || typeName.equals(typeTokenB) || typeName.equals(typeTokenC) || typeName.equals(typeTokenD))
                try
                {
                    // For a definition ending in "(30)" the width is 30.
                    String arguments = definition.substring(typeName.length());
                    String inner = arguments.substring(1, arguments.length() - 1);
                    return Integer.parseInt(inner);
                }
                catch (Exception e)
                {
                    try
                    {
                        String arguments = definition.substring(typeName.length());
                        String inner = arguments.substring(1, arguments.length() - 1);
                        // For "(30,5)" the first attempt throws on "30,5" and this one yields 30;
                        // if both fail the column's length is used.
                        String firstValue = inner.substring(0, inner.indexOf(','));
                        return Integer.parseInt(firstValue);
                    }
                    catch (Exception e2)
                    {
                        return column.getTimeout();
                    }
                }
        }
        return size.intValue();
    }

    /**
     * Sets the item's width and type code from the Informix generic type code and returns the
     * width, which buildColumns adds to its offset. Codes 0, 13, 15 and 16 take the declared
     * length, most others a fixed width, and the decimal and interval cases unpack their width
     * from the length.
     */
    private static int applyInformixTypeLayout(DataType dataType, Preferences columns)
    {
        int width = 0;
        int typeCode;
        switch (dataType.getGenericTypeCode())
        {
        case 13: // '\r'
            typeCode = 1;
            width = dataType.getLength();
            break;

        case 15: // '\017'
            typeCode = 1;
            width = dataType.getLength();
            break;

        case 16: // '\020'
            typeCode = 1;
            width = dataType.getLength();
            break;

        case 6: // '\006'
            typeCode = 4;
            width = 4;
            break;

        case 2: // '\002'
            typeCode = 4;
            width = 4;
            break;

        case 3: // '\003'
            typeCode = 48;
            width = 8;
            break;

        case 1: // '\001'
            typeCode = 30;
            width = 4;
            break;

        case 4: // '\004'
            typeCode = 32;
            width = 4;
            break;

        case 8: // '\b'
        {
            typeCode = 14;
            // the length packs two values into its high part and its low byte
            int packedLength = dataType.getLength();
            // With high part p and low byte s, the width is (p + (s & 1) + 3) / 2 by integer
            // division; a length of 0x0A02 gives (10 + 0 + 3) / 2 = 6, and 0x0B03 gives (11 + 1 +
            // 3) / 2 = 7.
            width = ((packedLength >> 8) + (packedLength & 0xff & 1) + 3) / 2;
            break;
        }

        case 5: // '\005'
        {
            typeCode = 13;
            int packedLength = dataType.getLength();
            // Same unpacking as code 8, with type code 13 instead of 14; for 0x0A02 the width is
            // again 6.
            width = ((packedLength >> 8) + (packedLength & 0xff & 1) + 3) / 2;
            break;
        }

        case 7: // '\007'
            typeCode = 12;
            width = 4;
            break;

        case 10: // '\n'
        {
            typeCode = 15;
            // the length packs the first and last unit into its two low nibbles
            int packedLength = dataType.getLength();
            // Bits 4 to 7 give the first unit and bits 0 to 3 the last, so a length of 0x24 sums
            // storageSizes[2] through storageSizes[4]; when the first unit is above the last the
            // loop does not run and the width stays 0.
            int firstUnit = packedLength >> 4 & 0xf;
            int lastUnit = packedLength & 0xf;
            width = 0;
            for (int unit = firstUnit; unit <= lastUnit; unit++)
                width += storageSizes[unit];

            break;
        }

        case 12: // '\f'
            typeCode = 34;
            width = 4;
            break;

        case 11: // '\013'
            typeCode = 34;
            width = 4;
            break;

        case 14: // '\016'
        {
            typeCode = 16;
            int packedLength = dataType.getLength();
            // Same unit unpacking as code 10, with type code 16.
            int firstUnit = packedLength >> 4 & 0xf;
            int lastUnit = packedLength & 0xf;
            width = 0;
            for (int unit = firstUnit; unit <= lastUnit; unit++)
                width += storageSizes[unit];

            break;
        }

        case 17: // '\021'
            typeCode = 39;
            width = 10;
            break;

        case 18: // '\022'
            typeCode = 40;
            width = 10;
            break;

        case 0: // '\0'
            typeCode = 1;
            width = dataType.getLength();
            break;

        default:
            // Unlisted codes are told apart by a case-insensitive match of the generic type name:
            // the first name gives code 44 and width 1, the second code 42 and the declared
            // length, and anything else code 46 and width 4.
            if (decodeString("").equalsIgnoreCase(dataType.getGenericTypeName()))
            {
                typeCode = 44;
                width = 1;
            } else
            if (decodeString("").equalsIgnoreCase(dataType.getGenericTypeName()))
            {
                typeCode = 42;
                width = dataType.getLength();
            } else
            {
                typeCode = 46;
                width = 4;
            }
            break;
        }
        // Only width and type code are set here; the caller sets the depth from its own running
        // offset.
        columns.setWidthValue(width);
        columns.setTypeCode(typeCode);
        return width;
    }

    /**
     * Storage variant of applyInformixTypeLayout: nearly every listed code becomes type code 1
     * with a fixed width (for example 12 for codes 2, 3, 4 and 6, 38 for codes 5 and 8, 21 for
     * code 17), and codes 11 and 12 become 34 with width 4. Codes 14 and 18 have no case and go to
     * the default branch.
     */
    private static int applyStorageLayout(DataType dataType, Preferences columns)
    {
        int width = 0;
        int typeCode;
        switch (dataType.getGenericTypeCode())
        {
        case 13: // '\r'
            typeCode = 1;
            width = dataType.getLength();
            break;

        case 15: // '\017'
            typeCode = 1;
            width = dataType.getLength();
            break;

        case 16: // '\020'
            typeCode = 1;
            width = dataType.getLength();
            break;

        case 6: // '\006'
            typeCode = 1;
            width = 12;
            break;

        case 1: // '\001'
            typeCode = 1;
            width = 6;
            break;

        case 3: // '\003'
            typeCode = 1;
            width = 12;
            break;

        case 2: // '\002'
            typeCode = 1;
            width = 12;
            break;

        case 4: // '\004'
            typeCode = 1;
            width = 12;
            break;

        case 0: // '\0'
            typeCode = 1;
            width = dataType.getLength();
            break;

        case 8: // '\b'
            typeCode = 1;
            width = 38;
            break;

        case 5: // '\005'
            typeCode = 1;
            width = 38;
            break;

        case 17: // '\021'
            typeCode = 1;
            width = 21;
            break;

        case 7: // '\007'
            typeCode = 1;
            width = 10;
            break;

        case 10: // '\n'
            typeCode = 1;
            width = 26;
            break;

        case 12: // '\f'
            typeCode = 34;
            width = 4;
            break;

        case 11: // '\013'
            typeCode = 34;
            width = 4;
            break;

        default:
            // A case-insensitive match on the generic type name gives code 42 and width 1; every
            // other unlisted type gets 45 and width 4.
            if (decodeString("").equalsIgnoreCase(dataType.getGenericTypeName()))
            {
                typeCode = 42;
                width = 1;
            } else
            {
                typeCode = 45;
                width = 4;
            }
            break;
        }
        columns.setWidthValue(width);
        columns.setTypeCode(typeCode);
        return width;
    }

    /**
     * Assigns only a type code and always sets and returns width 0. Codes 11 and 12 get 36 and 37,
     * the other listed codes get 1, and unlisted codes, including 14, go to the default branch.
     */
    private static int applyTypeFlags(DataType dataType, Preferences columns)
    {
        int typeCode;
        switch (dataType.getGenericTypeCode())
        {
        case 13: // '\r'
            typeCode = 1;
            break;

        case 15: // '\017'
            typeCode = 1;
            break;

        case 16: // '\020'
            typeCode = 1;
            break;

        case 6: // '\006'
            typeCode = 1;
            break;

        case 2: // '\002'
            typeCode = 1;
            break;

        case 3: // '\003'
            typeCode = 1;
            break;

        case 1: // '\001'
            typeCode = 1;
            break;

        case 4: // '\004'
            typeCode = 1;
            break;

        case 0: // '\0'
            typeCode = 1;
            break;

        case 8: // '\b'
            typeCode = 1;
            break;

        case 5: // '\005'
            typeCode = 1;
            break;

        case 17: // '\021'
            typeCode = 1;
            break;

        case 18: // '\022'
            typeCode = 1;
            break;

        case 10: // '\n'
            typeCode = 1;
            break;

        case 7: // '\007'
            typeCode = 1;
            break;

        case 11: // '\013'
            typeCode = 36;
            break;

        case 12: // '\f'
            typeCode = 37;
            break;

        default:
            if (decodeString("").equalsIgnoreCase(dataType.getGenericTypeName()))
            {
                int ignoredTypeCode = 42;
            }
            // In the default branch the matching generic type name gives 42 and every other type
            // gives 43.
            if (decodeString("").equalsIgnoreCase(dataType.getGenericTypeName()))
                typeCode = 42;
            else
                typeCode = 43;
            break;
        }
        // A zero width means items built through this method take no space in the record.
        columns.setWidthValue(0);
        columns.setTypeCode(typeCode);
        return 0;
    }

    private static int parseDecimalSize(String typeString, ConnectionTarget connTarget)
    {
        String typeName = typeString;
        String definition = connTarget.getHost();
        // Alternate widths come first; typeTokenA to typeTokenD have no entry and reach the
        // parsing below.
        Integer size = (Integer)lengthByNameAlt.get(typeName);
        if (size == null)
            try
            {
                // For a definition ending in "(12)" the width is 12.
                String arguments = definition.substring(typeName.length());
                String inner = arguments.substring(1, arguments.length() - 1);
                return Integer.parseInt(inner);
            }
            catch (Exception e)
            {
                try
                {
                    String arguments = definition.substring(typeName.length());
                    String inner = arguments.substring(1, arguments.length() - 1);
                    // For "(12,3)" the first value 12 is used; when neither form parses, the
                    // column's length is returned instead of 0.
                    String firstValue = inner.substring(0, inner.indexOf(','));
                    return Integer.parseInt(firstValue);
                }
                catch (Exception e2)
                {
                    return connTarget.getTimeout();
                }
            }
        return size.intValue();
    }

    private static int lookupAltTypeCode(String typeName)
    {
        // Unknown names give 45.
        Integer typeCode = (Integer)altTypeCodeByName.get(typeName);
        if (typeCode != null)
            return typeCode.intValue();
        return 45;
    }

    /**
     * Works in two passes. The first wraps each metadata column in a ConnectionTarget holding its
     * name, type definition, generic type code and length. The second builds items with the same
     * type and width logic as assignLengths, so the fields read later by matchTypePrefix come from
     * that wrapper.
     */
    public static void buildColumnsWithEditor(IfxTableMetaData metaInfo, Record record, TableDefinition tableDefinition, TableDefinition tableDefinition2)
    {
        TEColumn columns[] = metaInfo.getColumnList();
        ConnectionTarget connTargets[] = new ConnectionTarget[columns.length];
        for (int index = 0; index < connTargets.length; index++)
        {
            DataType columnType = columns[index].getColumnType();
            // The same TEColumn order is kept, so connTargets[index] matches columns[index].
            connTargets[index] = new ConnectionTarget(columns[index].getName(), columnType.getTypeDefinition(), columnType.getGenericTypeCode(), columnType.getLength());
        }

        int offset = 0;
        for (int index = 0; index < connTargets.length; index++)
        {
            ConnectionTarget column = connTargets[index];
            Preferences item = new Preferences();
            ColumnDefinition columnDef = new ColumnDefinition();
            // Identifier and ordinal share the same 1-based value, which findEditorColumn later
            // uses to pair items with columns.
            item.setIdentifier(index + 1);
            columnDef.setOrdinal(index + 1);
            item.setLabel(column.getName());
            columnDef.setDataType(column.getName());
            // The default value holds the column name because findEditorColumn looks columns up by
            // it.
            columnDef.setDefaultValue(column.getName());
            String typeName = matchTypePrefix(column.getHost(), column);
            // Unmatched definitions fall back to width 4 and type code 46, as in assignLengths.
            int width = typeName != null && column != null ? parseSizeFromSpec(typeName, column.getHost()) : 4;
            item.setTypeCode(typeName != null ? lookupTypeCode(typeName) : 46);
            item.setWidthValue(width);
            item.setDepthValue(offset);
            offset += width;
            record.addItem(item);
            // The same ColumnDefinition object is added to both table definitions, so a change
            // through one is seen through the other; either definition may be null and is then
            // skipped.
            if (tableDefinition != null)
                tableDefinition.addColumn(columnDef);
            if (tableDefinition2 != null)
                tableDefinition2.addColumn(columnDef);
        }

        // The record's primary name is set only after all items have been added.
        record.setPrimaryName(decodeString(""));
    }

    public static void buildColumns(IfxTableMetaData metaInfo, Record record, TableDefinition tableDefinition, TableDefinition tableDefinition2)
    {
        TEColumn columns[] = metaInfo.getColumnList();
        int offset = 0;
        for (int index = 0; index < columns.length; index++)
        {
            TEColumn column = columns[index];
            Preferences item = new Preferences();
            ColumnDefinition columnDef = new ColumnDefinition();
            item.setIdentifier(index + 1);
            columnDef.setOrdinal(index + 1);
            item.setLabel(column.getName());
            columnDef.setDataType(column.getName());
            columnDef.setDefaultValue(column.getName());
            // applyInformixTypeLayout has already stored the width and type code on the item, and
            // its return value drives the running offset.
            int width = applyInformixTypeLayout(column.getColumnType(), item);
            item.setDepthValue(offset);
            offset += width;
            record.addItem(item);
            if (tableDefinition != null)
                tableDefinition.addColumn(columnDef);
            if (tableDefinition2 != null)
                tableDefinition2.addColumn(columnDef);
        }

        record.setPrimaryName(decodeString(""));
    }

    public static void buildColumnsWithPrecision(IfxTableMetaData metaInfo, Record record, TableDefinition tableDefinition, TableDefinition tableDefinition2)
    {
        TEColumn columns[] = metaInfo.getColumnList();
        int offset = 0;
        for (int index = 0; index < columns.length; index++)
        {
            TEColumn column = columns[index];
            Preferences item = new Preferences();
            ColumnDefinition columnDef = new ColumnDefinition();
            item.setIdentifier(index + 1);
            columnDef.setOrdinal(index + 1);
            item.setLabel(column.getName());
            columnDef.setDataType(column.getName());
            columnDef.setDefaultValue(column.getName());
            // applyStorageLayout has already stored the width and type code on the item, and its
            // return value drives the running offset.
            int width = applyStorageLayout(column.getColumnType(), item);
            item.setDepthValue(offset);
            offset += width;
            record.addItem(item);
            if (tableDefinition != null)
                tableDefinition.addColumn(columnDef);
            if (tableDefinition2 != null)
                tableDefinition2.addColumn(columnDef);
        }

        record.setPrimaryName(decodeString(""));
    }

    public static void buildColumnsWithFlags(IfxTableMetaData metaInfo, Record record, TableDefinition tableDefinition, TableDefinition tableDefinition2)
    {
        TEColumn columns[] = metaInfo.getColumnList();
        int offset = 0;
        for (int index = 0; index < columns.length; index++)
        {
            TEColumn column = columns[index];
            Preferences item = new Preferences();
            ColumnDefinition columnDef = new ColumnDefinition();
            item.setIdentifier(index + 1);
            columnDef.setOrdinal(index + 1);
            item.setLabel(column.getName());
            columnDef.setDataType(column.getName());
            columnDef.setDefaultValue(column.getName());
            // The returned width is always 0, so no offset is kept and items added here never get
            // a depth set by this method.
            applyTypeFlags(column.getColumnType(), item);
            record.addItem(item);
            if (tableDefinition != null)
                tableDefinition.addColumn(columnDef);
            if (tableDefinition2 != null)
                tableDefinition2.addColumn(columnDef);
        }

        record.setPrimaryName(decodeString(""));
    }

    public static void assignFlagLayout(TableDefinition tableDef, ConnectionTarget[] connTargets)
    {
        int offset = 0;
        for (int index = 0; index < tableDef.getSourceRef().itemCount(); index++)
        {
            Preferences item = tableDef.getSourceRef().getItem(index);
            ConnectionTarget column = findEditorColumn(connTargets, tableDef, item);
            if (column != null)
            {
                String typeName = matchTypePrefix(column.getHost(), column);
                // A null type name gets flag code 1, the same value validateLayout expects in that
                // case.
                item.setTypeCode(typeName != null ? typeFlagFor(typeName) : 1);
                // Width is always 0, so the offset never grows and every resolved item gets depth
                // 0.
                int width = 0;
                item.setWidthValue(width);
                item.setDepthValue(offset);
                offset += width;
            }
        }
    }

    /**
     * Maps the known type names to their type flag codes (42, 36 or 37; 1 for the rest).
     */
    private static int typeFlagFor(String typeName)
    {
        // Tests each name in turn; any of the six listed names gives 42, typeTokenH gives 36,
        // typeTokenG gives 37, and every other or null name gives 1.
        if (typeTokenT.equals(typeName) || typeTokenU.equals(typeName) || typeTokenV.equals(typeName) || typeTokenW.equals(typeName) || typeTokenX.equals(typeName) || typeTokenS.equals(typeName))
            return 42;
        if (typeTokenH.equals(typeName))
            return 36;
        if (typeTokenG.equals(typeName))
            return 37;
        else
            return 1;
    }

    /**
     * Throws when the table definition or its source record is null. A null secondary name makes
     * the equals call below throw a NullPointerException.
     */
    public static boolean validateLayout(TableDefinition tableDef, ConnectionTarget[] connTargets)
        throws Exception
    {
        if (tableDef == null)
            throw new Exception(decodeString(""));
        Record record = tableDef.getSourceRef();
        if (record == null)
            throw new Exception(decodeString(""));
        String secondaryName = record.getSecondaryName();
        // Item type codes are checked only for the first fixed secondary name, and the method
        // returns false at the first resolved item whose code differs from what assignFlagLayout
        // would assign.
        if (secondaryName.equals(decodeString("")))
        {
            for (int i = 0; i < record.itemCount(); i++)
            {
                Preferences item = tableDef.getSourceRef().getItem(i);
                ConnectionTarget column = findEditorColumn(connTargets, tableDef, item);
                // Items without a matching column are skipped and cannot make the check fail.
                if (column != null)
                {
                    // Defaults to 1 as assignFlagLayout does for a null type name, so items laid
                    // out by it pass the check.
                    int expectedCode = 1;
                    String typeName = matchTypePrefix(column.getHost(), column);
                    if (typeName != null)
                        expectedCode = typeFlagFor(typeName);
                    if (item.getTypeCode() != expectedCode)
                        return false;
                }
            }

        } else
        if (secondaryName.equals(decodeString("")))
            throw new Exception(decodeString(""));
        return true;
    }

    public static void applyLayoutIfNeeded(TableDefinition tableDef, ConnectionTarget[] connTargets)
    {
        // The source record must not be null here, since its secondary name is read without a
        // check.
        Record record = tableDef.getSourceRef();
        String secondaryName = record.getSecondaryName();
        // The flag layout is applied only when the secondary name equals the fixed name compared
        // here; otherwise the items are left as they are.
        if (secondaryName.equals(decodeString("")))
            assignFlagLayout(tableDef, connTargets);
    }

    // XORs each character with a repeating key of five values
    private static String decodeString(String encoded)
    {
        // toCharArray returns a new array, so the input string is not changed, and the result has
        // the same length as the input; a null input throws a NullPointerException.
        char chars[] = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            char current = chars[index];
            // The key value is chosen by position modulo 5, so positions 0, 5 and 10 use the first
            // value and position 6 uses the second; because XOR undoes itself, applying the method
            // twice gives back the input.
            switch (index % 5)
            {
            case 0: // '\0'
                chars[index] = (char)(current ^ 0x27);
                break;

            case 1: // '\001'
                chars[index] = (char)(current ^ 0x7d);
                break;

            case 2: // '\002'
                chars[index] = (char)(current ^ 0x33);
                break;

            case 3: // '\003'
                chars[index] = (char)(current ^ 0xb);
                break;

            default:
                chars[index] = (char)(current ^ 9);
                break;
            }
            index++;
        }

        return new String(chars);
    }

}
