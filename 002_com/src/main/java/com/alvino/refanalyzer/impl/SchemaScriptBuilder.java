/*
 * Builds pieces of database DDL text (column definitions, default values, table and storage
 * options, fragmentation clauses, index and constraint definitions, qualified table names) and
 * loads table, column, index and constraint metadata for reference analysis. The builders write
 * into caller-supplied StringBuffers; the index and constraint builders return how many newline
 * characters they added, using countNewlinesFrom. loadReferenceGraph drives loading:
 * buildReferenceList registers each table object and builds an ID filter, loadColumnRows,
 * loadTableRows and loadConstraintRows run queries built around that filter, a further query
 * yields ConstraintRecords keyed by constraint ID, and then each RefTableMetaData loads its
 * constraints. Every fixed string fragment passes through decryptString before use.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.tableeditor.TableOptions;
import com.alvino.ifxstudio.informix.InformixAccessor;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaDataConstants;

import com.alvino.refanalyzer.RefAnalyzerSettings;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * All members are static, so no instance state exists; callers share only the buffers, maps and
 * AnalysisState they pass in. Most methods copy RefAnalyzerSettings.enabled into a local flag on
 * entry and branch on it throughout, and the outcomes described in these comments are those taken
 * when that value is false.
 */
class SchemaScriptBuilder {
    /**
     * Public integer codes whose names repeat their values; getDefaultValueSql tests generic type
     * codes against the literals 10 and 14 directly rather than through these names.
     */
    public static final int TYPE_CODE_0 = 0;
    public static final int TYPE_CODE_1 = 1;
    public static final int TYPE_CODE_2 = 2;
    public static final int TYPE_CODE_3 = 3;
    public static final int TYPE_CODE_4 = 4;
    public static final int TYPE_CODE_5 = 5;
    public static final int TYPE_CODE_6 = 6;
    public static final int TYPE_CODE_7 = 7;
    public static final int TYPE_CODE_8 = 8;
    public static final int TYPE_CODE_10 = 10;
    public static final int TYPE_CODE_11 = 11;
    public static final int TYPE_CODE_12 = 12;
    public static final int TYPE_CODE_13 = 13;
    public static final int TYPE_CODE_14 = 14;
    public static final int TYPE_CODE_15 = 15;
    public static final int TYPE_CODE_16 = 16;
    public static final int TYPE_CODE_17 = 17;
    public static final int TYPE_CODE_18 = 18;
    public static final int TYPE_CODE_19 = 19;
    public static final int TYPE_CODE_20 = 20;
    public static final int TYPE_CODE_21 = 21;
    public static final int TYPE_CODE_22 = 22;
    public static final int TYPE_CODE_40 = 40;
    public static final int TYPE_CODE_52 = 52;
    public static final int TYPE_CODE_53 = 53;

    /**
     * Writes one column's fragment into sql in a fixed order: separator, leading literal, name,
     * type definition, optional storage text, optional default clause, optional not-null literal,
     * and one more literal when end is false. getColumnType must return a non-null type, since
     * getTypeDefinition is called on it unconditionally. Nothing is returned; callers read the
     * buffer.
     */
    public static void appendColumnDefinition(TEColumn columnInfo, StringBuffer sql, boolean end) {
        // The newline goes in only when sql already holds text, so the first column starts at the
        // very beginning and each later column starts on its own line.
        if (sql.length() > 0) {
            sql.append("\n");
        }

        sql.append(decryptString(""));
        sql.append(columnInfo.getName());
        sql.append(" ").append(columnInfo.getColumnType().getTypeDefinition());

        // Storage text is written inline only when the column has storage options, its upper-cased
        // type matches neither of two literal type names, and the type is not complex;
        // buildColumnStorageClause is the method that appends storage for complex columns.
        if (columnInfo.getStorageOptions() != null) {
            // Upper-casing makes the two type-name comparisons independent of the letter case
            // getTypeDefinition returns.
            String typestr = columnInfo.getColumnType().getTypeDefinition().toUpperCase();
            if (!typestr.equals(decryptString("")) && !typestr.equals(decryptString("")) && !columnInfo.getColumnType().isComplex()) {
                sql.append(" ").append(columnInfo.getStorageOptions().getSQLDescription(0));
            }
        }

        // A default clause appears only when a default is set; getDefaultValueSql may strip
        // delimiters from it and, for some generic type codes, add a datetime qualifier.
        if (columnInfo.getDefaultValue() != null) {
            sql.append(decryptString("")).append(getDefaultValueSql(columnInfo));
        }

        if (!columnInfo.isAllowNull()) {
            sql.append(decryptString(""));
        }

        if (!end) {
            sql.append("");
        }
    }

    /**
     * Formats a column default for DDL: a null default gives an empty result; otherwise one pair
     * of enclosing delimiters is stripped if present, and the generic type code picks the output.
     * Codes 10 and 14 wrap the value or pass it through with a qualifier decoded from the column
     * length. For other codes, a type that expects no quotes gets the original text back, a quoted
     * non-function default is built from the stripped value, and a function default gets the
     * original text.
     */
    public static String getDefaultValueSql(TEColumn columnInfo) {
        boolean flag = RefAnalyzerSettings.enabled;
        String value = "";
        DataType type = columnInfo.getColumnType();
        String origValue = columnInfo.getDefaultValue();
        if (!flag) {
            if (origValue == null) {
                return "";
            }

            value = columnInfo.getDefaultValue();
            origValue = value;
        }

        // strips enclosing quotes, then holds the generic type code
        int check = origValue.startsWith("") ? 1 : 0;
        // The first attempt strips when the value starts with one literal and ends with the
        // matching one; if only the start matched, a second start test is made, and if the start
        // did not match a different start literal is tested. Stripping keeps the inner text: a
        // value of length 5 becomes substring(1, 4), its characters at indexes 1 to 3.
        unquote: {
            if (!flag) {
                if (check != 0) {
                    check = value.endsWith("") ? 1 : 0;
                    if (!flag) {
                        if (check != 0) {
                            value = value.substring(1, value.length() - 1);
                            if (!flag) {
                                check = columnInfo.getColumnType().getGenericTypeCode();
                                break unquote;
                            }
                        }
                        check = value.startsWith("") ? 1 : 0;
                    }
                } else {
                    check = value.startsWith("") ? 1 : 0;
                }
                if (flag) {
                    break unquote;
                }
            }

            // Second stripping attempt, run only when the first did not strip; on every route out
            // of this block check ends up holding getGenericTypeCode of the column type.
            if (check != 0) {
                check = value.endsWith("") ? 1 : 0;
                if (!flag) {
                    if (check != 0) {
                        value = value.substring(1, value.length() - 1);
                    }
                    check = columnInfo.getColumnType().getGenericTypeCode();
                }
            } else {
                check = columnInfo.getColumnType().getGenericTypeCode();
            }
        }

        // typeCode starts at 10 and is then set to 14, so the same comparison tests the two
        // datetime-like codes in turn.
        int typeCode = 10;
        typed: {
            if (!flag) {
                if (check == typeCode) {
                    // For code 10 a function default is returned as the value, one space, then the
                    // trimmed text of decodeDateTimeModifier for the column length, e.g. value,
                    // space, qualifier.
                    if (columnInfo.isDefaultValueFunction()) {
                        return value + " " + InformixAccessor.decodeDateTimeModifier(columnInfo.getColumnType().getLength()).trim();
                    }
                    // A non-function code 10 default is placed between two literals and the
                    // qualifier follows directly, with no space.
                    return decryptString("") + value + decryptString("") + InformixAccessor.decodeDateTimeModifier(columnInfo.getColumnType().getLength()).trim();
                }

                check = columnInfo.getColumnType().getGenericTypeCode();
                if (flag) {
                    break typed;
                }
                typeCode = 14;
            }

            // For code 14 a function default is returned bare, without the qualifier that code 10
            // function defaults get.
            if (check == typeCode) {
                if (columnInfo.isDefaultValueFunction()) {
                    return value;
                }
                return decryptString("") + value + decryptString("") + InformixAccessor.decodeDateTimeModifier(columnInfo.getColumnType().getLength()).trim();
            }

            // Every other type code is decided by isQuotesExpected on the column type.
            check = type.isQuotesExpected() ? 1 : 0;
        }

        // A type that expects no quotes returns getDefaultValue itself, so any delimiters stripped
        // above come back.
        if (!flag) {
            if (check == 0) {
                return columnInfo.getDefaultValue();
            }
            if (flag) {
                return columnInfo.getDefaultValue();
            }
            check = columnInfo.isDefaultValueFunction() ? 1 : 0;
        }

        // A quoted type with a non-function default builds its result from the stripped value; a
        // function default returns the original text untouched.
        if (check == 0) {
            return "" + value + "";
        }

        return columnInfo.getDefaultValue();
    }

    /**
     * Builds the table options text: extent clause from getExtSize and getNextSize, then a
     * lock-mode clause. getLockMode is compared case-insensitively with three literals in order,
     * and the first match appends its literal and returns at once; with no match only the extent
     * part is returned. getLockMode must not return null, since equalsIgnoreCase is called on it.
     */
    public static String getTableOptionsSql(TableOptions options) {
        boolean flag = RefAnalyzerSettings.enabled;
        StringBuffer sql = new StringBuffer("");

        sql.append(decryptString("")).append(options.getExtSize())
           .append(decryptString("")).append(options.getNextSize());

        String lockStr = options.getLockMode();
        boolean matches = lockStr.equalsIgnoreCase("");
        lockCheck: {
            if (!flag) {
                if (matches) {
                    sql.append(decryptString(""));
                    if (!flag) {
                        return sql.toString();
                    }
                }

                matches = lockStr.equalsIgnoreCase("");
                if (flag) {
                    break lockCheck;
                }
            }

            if (matches) {
                sql.append(decryptString(""));
                if (!flag) {
                    return sql.toString();
                }
            }

            if (flag) {
                return lockStr;
            }
            matches = lockStr.equalsIgnoreCase("");
        }

        if (matches) {
            sql.append(decryptString(""));
        }

        return sql.toString();
    }

    /**
     * Gives index storage the same getSQLDescription(0) call that appendColumnDefinition uses for
     * column storage; appendIndexDefinition calls it.
     */
    public static String getStorageOptionsSql(StorageOptions options) {
        return options.getSQLDescription(0);
    }

    /**
     * Returns the fragmentation clause for the object stored under a fixed property key of
     * options. The object's class picks a table, index or column branch, and within each, getType
     * is compared with literals and constants to choose one form: a list of
     * expression-and-location pieces, a joined list of locations, a single location, or the first
     * fragment's expression. An unrecognised type gives an empty string, and an object of none of
     * the three classes gives null. The expression-list forms call setExpression on the caller's
     * fragment objects.
     */
    public static String getFragmentClause(StorageOptions options) {
        boolean flag = RefAnalyzerSettings.enabled;
        int objectKind = 0;
        String result = null;

        // objectKind: 1 = table, 2 = index, 3 = column
        Object baseTarget = options.getProperty(decryptString(""));
        // Classes are tested in the order DatabaseObject, TEColumn, TEIndex, and the first match
        // wins; a null property fails every instanceof test and leaves objectKind at 0, so no
        // branch runs.
        int isKind = baseTarget instanceof DatabaseObject ? 1 : 0;
        kindCheck: {
            columnCheck: {
                if (!flag) {
                    if (isKind != 0) {
                        objectKind = 1;
                        if (!flag) {
                            break kindCheck;
                        }
                    }

                    isKind = baseTarget instanceof TEColumn ? 1 : 0;
                    if (flag) {
                        break columnCheck;
                    }
                }

                if (isKind != 0) {
                    objectKind = 3;
                    if (!flag) {
                        break kindCheck;
                    }
                }

                isKind = baseTarget instanceof TEIndex ? 1 : 0;
            }

            if (!flag) {
                if (isKind != 0) {
                    objectKind = 2;
                }
            } else {
                objectKind = isKind;
            }
        }

        // fragments is read once for all branches; most forms index fragments[0] or
        // fragments[count - 1], so they need at least one fragment.
        StorageOptionFragment[] fragments = options.getStorageOptionFragments();
        String fragType = options.getType();
        int kind = objectKind;
        int expectedKind = 1;
        String clause;
        build: {
            if (!flag) {
                if (kind == expectedKind) {
                    // Expression-list form: each remainder fragment adds a literal and its
                    // location, each other fragment adds a space, its expression, a literal and
                    // its location. An expression that lacks the searched literal is first wrapped
                    // through setExpression on the fragment itself. After the loop the last
                    // character of the accumulated text is dropped by substring.
                    boolean matches = fragType.equals("");
                    tableRange: {
                        if (!flag) {
                            if (matches) {
                                String accum = decryptString("");
                                int count = fragments.length;
                                int i = 0;
                                String part;
                                while (true) {
                                    if (i < count) {
                                        part = fragments[i].getExpression();
                                        if (flag) {
                                            break;
                                        }

                                        int quoteIndex = part.indexOf("");
                                        if (!flag) {
                                            if (quoteIndex < 0) {
                                                fragments[i].setExpression("" + fragments[i].getExpression() + "");
                                            }
                                            quoteIndex = fragments[i].isRemainder() ? 1 : 0;
                                        }

                                        remainder: {
                                            if (quoteIndex != 0) {
                                                accum = accum + decryptString("") + fragments[i].getLocation() + "";
                                                if (!flag) {
                                                    break remainder;
                                                }
                                            }
                                            accum = accum + " " + fragments[i].getExpression() + decryptString("") + fragments[i].getLocation() + "";
                                        }

                                        i++;
                                        if (!flag) {
                                            continue;
                                        }
                                    }

                                    part = accum.substring(0, accum.length() - 1);
                                    break;
                                }

                                result = part;
                                break build;
                            }

                            matches = fragType.equals("");
                            if (flag) {
                                break tableRange;
                            }
                        }

                        // Joined-location form: for n fragments the loop appends locations 0 to n
                        // - 2, each followed by a separator, and the last location is appended
                        // bare. With 3 fragments i takes 0 and 1, then fragments[2] closes the
                        // list; with no fragments the index n - 1 is -1 and the access fails.
                        if (matches) {
                            result = decryptString("");
                            int count = fragments.length;
                            int i = 0;
                            while (i <= count - 2) {
                                result = result + fragments[i].getLocation() + "";
                                i++;
                                if (flag) {
                                    break build;
                                }
                                if (flag) {
                                    break;
                                }
                            }

                            result = result + fragments[count - 1].getLocation();
                            break build;
                        }

                        matches = fragType.equals("");
                    }

                    String expr;
                    tableExpr: {
                        if (!flag) {
                            // Single-location form uses only the first fragment's location after a
                            // literal; later fragments are ignored.
                            if (matches) {
                                result = decryptString("") + fragments[0].getLocation();
                                break build;
                            }

                            expr = fragType;
                            if (flag) {
                                break tableExpr;
                            }
                            // For the hybrid constant, the GUI-type constant and two further
                            // literals the clause becomes the first fragment's expression; any
                            // other type falls to the empty result.
                            matches = expr.equals(IfxTableMetaDataConstants.FRAGMENATION_TYPE_XPS_HYBRID);
                        }

                        if (!matches) {
                            expr = fragType;
                            if (!flag) {
                                if (!expr.equals("")) {
                                    expr = fragType;
                                    if (!flag) {
                                        if (!expr.equals("")) {
                                            String otherType = fragType;
                                            if (flag) {
                                                result = otherType;
                                                break build;
                                            }

                                            if (!otherType.equals(IfxTableMetaDataConstants.FRAGMENATION_TYPE_XPS_GUITYPE)) {
                                                result = "";
                                                break build;
                                            }
                                        }
                                        expr = fragments[0].getExpression();
                                    }
                                } else {
                                    expr = fragments[0].getExpression();
                                }
                            }
                        } else {
                            expr = fragments[0].getExpression();
                        }
                    }

                    // The leading literal is added only when the expression does not already start
                    // with it, so a stored expression that carries it is not prefixed twice.
                    result = expr;
                    clause = result;
                    if (!flag) {
                        if (!clause.startsWith(decryptString(""))) {
                            result = decryptString("") + result;
                        }
                        break build;
                    }

                    return clause;
                }

                kind = objectKind;
                expectedKind = 2;
            }

            if (!flag) {
                // Index fragmentation follows the table steps with two differences: there is no
                // joined-location form, and the single-location form is tried only after the
                // GUI-type constant test fails.
                if (kind == expectedKind) {
                    // The expression-list form here repeats the table form, including the in-place
                    // wrapping of fragment expressions through setExpression.
                    boolean matches = fragType.equals("");
                    String expr;
                    indexExpr: {
                        if (!flag) {
                            if (matches) {
                                String customVal = decryptString("");
                                int fragCount = fragments.length;
                                int fragIx = 0;
                                String customPart;
                                while (true) {
                                    if (fragIx < fragCount) {
                                        customPart = fragments[fragIx].getExpression();
                                        if (flag) {
                                            break;
                                        }

                                        int quoteIndex = customPart.indexOf("");
                                        if (!flag) {
                                            if (quoteIndex < 0) {
                                                fragments[fragIx].setExpression("" + fragments[fragIx].getExpression() + "");
                                            }
                                            quoteIndex = fragments[fragIx].isRemainder() ? 1 : 0;
                                        }

                                        remainder: {
                                            if (quoteIndex != 0) {
                                                customVal = customVal + decryptString("") + fragments[fragIx].getLocation() + "";
                                                if (!flag) {
                                                    break remainder;
                                                }
                                            }
                                            customVal = customVal + " " + fragments[fragIx].getExpression() + decryptString("") + fragments[fragIx].getLocation() + "";
                                        }

                                        fragIx++;
                                        if (!flag) {
                                            continue;
                                        }
                                    }

                                    customPart = customVal.substring(0, customVal.length() - 1);
                                    break;
                                }

                                result = customPart;
                                break build;
                            }

                            expr = fragType;
                            if (flag) {
                                break indexExpr;
                            }
                            matches = expr.equals(IfxTableMetaDataConstants.FRAGMENATION_TYPE_XPS_HYBRID);
                        }

                        if (!matches) {
                            expr = fragType;
                            if (!flag) {
                                if (!expr.equals("")) {
                                    expr = fragType;
                                    if (!flag) {
                                        if (!expr.equals("")) {
                                            boolean matchesType = fragType.equals(IfxTableMetaDataConstants.FRAGMENATION_TYPE_XPS_GUITYPE);
                                            String otherType;
                                            if (!flag) {
                                                if (matchesType) {
                                                    expr = fragments[0].getExpression();
                                                    break indexExpr;
                                                }

                                                otherType = fragType;
                                                if (flag) {
                                                    result = otherType;
                                                    break build;
                                                }
                                                matchesType = otherType.equals("");
                                            }

                                            // After the GUI-type test fails, one more literal
                                            // gives the single-location form; any other type
                                            // yields an empty string.
                                            if (matchesType) {
                                                result = decryptString("") + fragments[0].getLocation();
                                                break build;
                                            }

                                            result = "";
                                            break build;
                                        }
                                        expr = fragments[0].getExpression();
                                    }
                                } else {
                                    expr = fragments[0].getExpression();
                                }
                            }
                        } else {
                            expr = fragments[0].getExpression();
                        }
                    }

                    result = expr;
                    clause = result;
                    if (!flag) {
                        if (!clause.startsWith(decryptString(""))) {
                            result = decryptString("") + result;
                        }
                        break build;
                    }

                    return clause;
                }

                kind = objectKind;
                expectedKind = 3;
            }

            // The cast holds because objectKind 3 is set only after the TEColumn instanceof test
            // succeeds.
            if (kind == expectedKind) {
                TEColumn col = (TEColumn) baseTarget;
                // Column branch: for two literal type names, or for a complex type whose
                // fragmentation type matches a literal, the clause is the column name plus a
                // literal followed by every location; for other columns a matching fragmentation
                // type gives a single location and anything else an empty string.
                String typeName = col.getColumnType().getTypeDefinition().toUpperCase();
                String prefix = typeName;
                columnPrefix: {
                    if (!flag) {
                        largeObject: {
                            if (!prefix.equals(decryptString(""))) {
                                prefix = typeName;
                                if (flag) {
                                    break columnPrefix;
                                }

                                if (!prefix.equals(decryptString(""))) {
                                    boolean matches = col.getColumnType().isComplex();
                                    String plain;
                                    plainType: {
                                        complexCheck: {
                                            if (!flag) {
                                                if (matches) {
                                                    matches = fragType.equals("");
                                                    if (flag) {
                                                        break complexCheck;
                                                    }
                                                    if (matches) {
                                                        break largeObject;
                                                    }
                                                }

                                                plain = fragType;
                                                if (flag) {
                                                    break plainType;
                                                }
                                                matches = plain.equals("");
                                            }
                                        }

                                        if (matches) {
                                            result = decryptString("") + fragments[0].getLocation();
                                            break build;
                                        }

                                        plain = "";
                                    }

                                    result = plain;
                                    break build;
                                }
                            }
                        }

                        prefix = col.getName() + decryptString("");
                    }
                }

                // Each location is appended after a separator; substring(1) then drops the first
                // character of the joined text before it goes after the prefix, and with no
                // fragments that substring fails.
                result = prefix;
                String locations = "";
                int arrCount = 0;
                do {
                    if (arrCount >= fragments.length) {
                        String list = locations.substring(1);
                        result = result + "" + list + "";
                        break;
                    }

                    locations = locations + "" + fragments[arrCount].getLocation();
                    arrCount++;
                } while (!flag);
            }
        }

        // Every form that breaks out of build ends here; when objectKind is 0 no form ran and
        // result is still null.
        clause = result;
        return clause;
    }

    /**
     * Appends one index definition to ddl and returns the number of newline characters it added,
     * counted from the length ddl had on entry. Flag bits: 1 leaves table and index names without
     * owners, 64 leaves out storage options. The pieces come in order: leading literal, unique,
     * type-prefix and clustered markers, names, key columns or expression, fill factor, storage, a
     * disabled marker, a marker for a true Boolean property, a marker chosen by a String property,
     * and a closing literal.
     */
    private static int appendIndexDefinition(TEIndex index, int flags, StringBuffer ddl) {
        boolean flag = RefAnalyzerSettings.enabled;
        int omitName = 0;
        // Worked values: flags 65 sets both bit 1 (names unqualified) and bit 64 (storage
        // skipped); flags 64 keeps owner-qualified names but skips storage; flags 0 qualifies
        // names and writes storage.
        int unqualified = flags & 1;
        if (!flag) {
            unqualified = unqualified != 0 ? 1 : 0;
        }

        // The start length is taken before anything is appended, so the returned count covers only
        // this index's text.
        int startPos = ddl.length();
        ddl.append(decryptString(""));

        boolean nameFlag = index.isUnique();
        if (!flag) {
            if (nameFlag) {
                ddl.append(decryptString(""));
            }
            nameFlag = index.getType().startsWith("");
        }

        clustered: {
            if (!flag) {
                if (nameFlag) {
                    ddl.append(decryptString(""));
                }
                if (flag) {
                    break clustered;
                }
                nameFlag = index.isClustered();
            }

            if (nameFlag) {
                ddl.append(decryptString(""));
            }
        }

        String indexName = index.getName();
        String tableName = index.getTable().getName();
        int omit = unqualified;
        if (!flag) {
            if (omit == 0) {
                // Qualified names are owner, literal, name; the table uses its own owner and the
                // index uses getOwner of the index, so the two owners may differ.
                tableName = "" + index.getTable().getOwner() + decryptString("") + index.getTable().getName();
                indexName = "" + index.getOwner() + decryptString("") + index.getName();
            }
            omit = omitName;
        }

        if (omit != 0) {
            indexName = decryptString("");
        }

        ddl.append(decryptString("")).append(indexName).append(decryptString("")).append(tableName + decryptString(""));
        TEColumn[] cols = index.getColumnList();
        int colCount = cols.length;
        String idxType = index.getType();
        int state;
        columnsDone: {
            keyPart: {
                // Unless the index type equals a literal, each column is written as a literal and
                // its name, plus a descending marker when isAscending is false; the loop covers
                // all but the last column, which is written afterwards without the trailing
                // separator. With 3 columns i takes 0 and 1 and cols[2] is written last; with 0
                // columns the loop exits with state 0 and no column text is written.
                if (!flag) {
                    if (!idxType.equals(decryptString(""))) {
                        int i = 0;
                        while (true) {
                            if (i > colCount - 2) {
                                state = colCount;
                                if (flag) {
                                    break columnsDone;
                                }
                                break;
                            }

                            ddl.append(decryptString("")).append(cols[i].getName());
                            if (flag) {
                                continue;
                            }

                            state = cols[i].isAscending() ? 1 : 0;
                            if (flag) {
                                break;
                            }

                            if (state == 0) {
                                ddl.append(decryptString(""));
                            }

                            ddl.append(decryptString(""));
                            i++;
                        }

                        if (state <= 0) {
                            break keyPart;
                        }

                        ddl.append(decryptString("")).append(cols[colCount - 1].getName());
                        state = cols[colCount - 1].isAscending() ? 1 : 0;
                        if (flag) {
                            break columnsDone;
                        }
                        if (state != 0) {
                            break keyPart;
                        }

                        ddl.append(decryptString(""));
                        if (!flag) {
                            break keyPart;
                        }
                    }

                    // For the index type that matches the literal, the key text comes from a
                    // String property instead; a missing property yields an empty string, and a
                    // value of another class fails the cast.
                    idxType = (String) index.getProperty(decryptString(""));
                }

                String expression = idxType;
                if (!flag) {
                    if (expression == null) {
                        expression = "";
                    }
                }

                ddl.append(expression);
            }

            ddl.append(decryptString(""));
            state = index.getFillFactor();
        }

        // Only a fill factor other than 90 is written: 80 appends a literal and 80, while 90
        // appends nothing.
        int mask = 90;
        if (!flag) {
            if (state != mask) {
                ddl.append(decryptString("")).append(index.getFillFactor());
            }
            state = flags;
            mask = 64;
        }

        int skipStorage = state & mask;
        if (!flag) {
            skipStorage = skipStorage != 0 ? 1 : 0;
        }

        StorageOptions storageOpts = index.getStorageOptions();
        Object property;
        onlineCheck: {
            int enabledCheck;
            enabled: {
                // Storage text is written only when options exist and bit 64 of flags is clear; an
                // empty description is appended as is, and any other description gets a leading
                // literal.
                if (storageOpts != null) {
                    enabledCheck = skipStorage;
                    if (flag) {
                        break enabled;
                    }

                    if (enabledCheck == 0) {
                        String options = getStorageOptionsSql(storageOpts);
                        String prefixed = "";
                        storage: {
                            if (!flag) {
                                if (prefixed.equals(options)) {
                                    break storage;
                                }

                                prefixed = options;
                                if (flag) {
                                    options = prefixed;
                                    break storage;
                                }
                            }

                            if (prefixed != null) {
                                prefixed = decryptString("") + options;
                                options = prefixed;
                            }
                        }

                        ddl.append(options);
                    }
                }

                // isEnabled is checked whether or not storage options exist, and a disabled index
                // gets an extra marker.
                property = index;
                if (flag) {
                    break onlineCheck;
                }
                enabledCheck = index.isEnabled() ? 1 : 0;
            }

            if (enabledCheck == 0) {
                ddl.append(decryptString(""));
            }

            property = index.getProperty(decryptString(""));
        }

        // The property must be a Boolean or absent; absent counts as false, so no marker is
        // written.
        Boolean onlineObj = (Boolean) property;
        Object value = onlineObj;
        if (!flag) {
            if (value == null) {
                onlineObj = new Boolean(false);
            }
            value = onlineObj;
        }

        if (!flag) {
            if (((Boolean) value).booleanValue()) {
                ddl.append(decryptString(""));
            }
            value = index.getProperty(decryptString(""));
        }

        // The next property is cast to String and compared with equals called on the literal, so a
        // null value simply fails the test.
        String collation = (String) value;
        int lines = decryptString("").equals(collation) ? 1 : 0;
        if (!flag) {
            if (lines != 0) {
                ddl.append(decryptString(""));
            }

            // The closing literal is appended before the count, so any newline it holds is
            // included in the returned number.
            ddl.append(decryptString(""));
            lines = countNewlinesFrom(ddl, startPos);
        }

        return lines;
    }

    /**
     * Counts newline characters (code 10) from offset to the end of buf. For a buffer holding a,
     * newline, b, newline and offset 2, only b and the last newline are scanned and the result is
     * 1; an offset at or past the end gives 0.
     */
    public static int countNewlinesFrom(StringBuffer buf, int offset) {
        boolean flag = RefAnalyzerSettings.enabled;
        int count = 0;
        int i = offset;
        int ch;

        while (i < buf.length()) {
            ch = buf.charAt(i);
            if (flag) {
                return ch;
            }

            if (ch == 10) {
                count++;
            }

            i++;
            if (flag) {
                break;
            }
        }

        return count;
    }

    /**
     * Collects storage clauses for columns that have storage options and whose upper-cased type
     * equals one of two literal names or is complex; each such column adds a literal and
     * getSQLDescription(0). Columns without storage options add nothing, and an empty cols array
     * returns an empty string.
     */
    private static String buildColumnStorageClause(TEColumn[] cols) {
        boolean flag = RefAnalyzerSettings.enabled;
        StringBuffer buf = new StringBuffer();
        int i = 0;
        StringBuffer out;

        while (true) {
            scan: {
                if (i < cols.length) {
                    TEColumn col = cols[i];
                    if (flag) {
                        break scan;
                    }

                    if (!flag) {
                        storage: {
                            if (col.getStorageOptions() != null) {
                                String typeStr = col.getColumnType().getTypeDefinition().toUpperCase();
                                boolean matches = typeStr.equals(decryptString(""));
                                if (!flag) {
                                    if (matches) {
                                        buf.append(decryptString("")).append(col.getStorageOptions().getSQLDescription(0));
                                        break storage;
                                    }
                                    matches = typeStr.equals(decryptString(""));
                                }

                                if (!flag) {
                                    if (matches) {
                                        buf.append(decryptString("")).append(col.getStorageOptions().getSQLDescription(0));
                                        break storage;
                                    }
                                    matches = col.getColumnType().isComplex();
                                }

                                if (matches) {
                                    buf.append(decryptString("")).append(col.getStorageOptions().getSQLDescription(0));
                                }
                            }
                        }

                        i++;
                    }

                    if (!flag) {
                        continue;
                    }
                }

                out = buf;
                if (flag) {
                    break;
                }

                // substring(6) is evaluated before the append, so it copies the text collected so
                // far; it needs the buffer to hold at least 6 characters.
                if (out.length() > 0) {
                    buf.append(decryptString("")).append(buf.substring(6));
                }
            }

            out = buf;
            break;
        }

        return out.toString();
    }

    /**
     * Appends one constraint definition and returns the number of newline characters added since
     * entry. The text opens with a literal, a single quote, the owning table's owner and name; the
     * body depends on getType matched against five literals: the trimmed constraint expression,
     * one of two column-list forms, or a column list followed by the referenced table, its index
     * columns and an optional cascade marker. An unmatched type gets only the opening text and the
     * closing literal. Bit 1 of options drops the owner from the referenced table name.
     */
    private static int appendConstraintDefinition(TEConstraint constraint, int options, StringBuffer ddl) {
        boolean flag = RefAnalyzerSettings.enabled;
        int colCount = 0;
        TEColumn[] refCols = null;

        int startLen = ddl.length();
        // refCols comes from the constraint's own index; every form that lists columns reads it,
        // so those types need getIndex to be non-null.
        TEIndex refIndex = constraint.getIndex();
        if (!flag) {
            if (refIndex != null) {
                refIndex = constraint.getIndex();
                refCols = refIndex.getColumnList();
            }
        } else {
            refCols = refIndex.getColumnList();
        }

        int useSingleLine = options & 0x200;
        if (!flag) {
            useSingleLine = useSingleLine != 0 ? 1 : 0;
        }

        int useSimpleName = options & 0x1;
        if (!flag) {
            useSimpleName = useSimpleName != 0 ? 1 : 0;
        }

        ddl.append(decryptString("")).append('\'')
           .append(constraint.getTable().getOwner()).append(decryptString("")).append(constraint.getTable().getName());
        ddl.append(decryptString(""));

        String constraintType = constraint.getType();
        int matches = constraintType.equals("") ? 1 : 0;
        int result;
        body: {
            if (!flag) {
                if (matches != 0) {
                    ddl.append(decryptString("")).append(decryptString(""))
                       .append(constraint.getExpression().trim()).append("");
                    if (!flag) {
                        break body;
                    }
                }

                matches = constraintType.equals("") ? 1 : 0;
            }

            if (!flag) {
                if (matches != 0) {
                    // Each column name is followed by a separator literal; afterwards the
                    // character two places before the end of ddl is overwritten with a space. The
                    // same step closes every column list in this method, and with zero columns it
                    // lands on text written before the list.
                    ddl.append(decryptString("")).append(decryptString(""));
                    int cols = refCols.length;
                    int idx = 0;
                    do {
                        if (idx >= cols) {
                            ddl.setCharAt(ddl.length() - 2, ' ');
                            ddl.append("");
                            break;
                        }

                        ddl.append(refCols[idx].getName()).append(decryptString(""));
                        idx++;
                    } while (!flag);

                    break body;
                }

                matches = constraintType.equals("") ? 1 : 0;
            }

            foreignKey: {
                if (!flag) {
                    if (matches != 0) {
                        ddl.append(decryptString("")).append(decryptString(""));
                        int cols = refCols.length;
                        int idx = 0;
                        while (idx < cols) {
                            ddl.append(refCols[idx].getName()).append(decryptString(""));
                            idx++;
                            if (flag) {
                                break body;
                            }
                            if (flag) {
                                break;
                            }
                        }

                        ddl.setCharAt(ddl.length() - 2, ' ');
                        ddl.append("");
                        break body;
                    }

                    matches = constraintType.equals("") ? 1 : 0;
                    if (flag) {
                        break foreignKey;
                    }
                }

                // Types matching neither of the last two literals leave the body empty; both of
                // those two share the referencing form that follows.
                if (matches == 0) {
                    result = constraintType.equals("") ? 1 : 0;
                    if (flag) {
                        return result;
                    }
                    if (result == 0) {
                        break body;
                    }
                }

                // colCount is set only on this route and matches is reset to 0 so it can serve as
                // the loop's start index.
                ddl.append(decryptString("")).append(decryptString(""));
                colCount = refCols.length;
                matches = 0;
            }

            int idx2 = matches;
            while (true) {
                if (idx2 < colCount) {
                    ddl.append(refCols[idx2].getName()).append(decryptString(""));
                    idx2++;
                    if (!flag) {
                        if (!flag) {
                            continue;
                        }
                        ddl.setCharAt(ddl.length() - 2, ' ');
                    }
                } else {
                    ddl.setCharAt(ddl.length() - 2, ' ');
                }

                // getRefConstraint must be non-null here; the referenced table is owner-qualified
                // unless bit 1 of options is set, and its columns come from the referenced
                // constraint's own index, closed the same way as the local list.
                TEConstraint refConst = constraint.getRefConstraint();
                String refTable = refConst.getTable().getName();
                if (!flag) {
                    if (useSimpleName == 0) {
                        refTable = "" + refConst.getTable().getOwner() + decryptString("") + refTable;
                    }

                    ddl.append(decryptString("")).append(refTable).append(decryptString(""));
                }

                TEColumn[] refCols2 = refConst.getIndex().getColumnList();
                int cols3 = refCols2.length;
                int idx3 = 0;
                while (true) {
                    if (idx3 < cols3) {
                        ddl.append(refCols2[idx3].getName()).append(decryptString(""));
                        idx3++;
                        if (flag) {
                            break;
                        }
                        if (!flag) {
                            continue;
                        }
                    }

                    ddl.setCharAt(ddl.length() - 2, ' ');
                    ddl.append(decryptString(""));
                    break;
                }

                // The cascade marker is written only when getDeleteCascade is true; the break then
                // leaves the loop for the shared closing step.
                result = constraint.getDeleteCascade() ? 1 : 0;
                if (!flag) {
                    if (result != 0) {
                        ddl.append(decryptString(""));
                    }
                    break;
                }

                return result;
            }
        }

        // Every type, unmatched ones included, ends with the same closing literal and a newline
        // count taken from startLen.
        ddl.append(decryptString(""));
        result = countNewlinesFrom(ddl, startLen);
        return result;
    }

    /**
     * Writes the table name from metaData, owner-qualified when the owner property is non-empty. A
     * missing owner, or one equal to a literal, is treated as empty, so the name is written bare
     * between two literals.
     */
    static void appendTableName(IfxTableMetaData metaData, StringBuffer ddl) {
        boolean flag = RefAnalyzerSettings.enabled;
        String owner = (String) metaData.getProperty(decryptString(""));
        String checked = owner;
        if (!flag) {
            if (checked == null) {
                owner = "";
            }
            checked = owner;
        }

        int ownerLen = checked.equals(decryptString("")) ? 1 : 0;
        if (!flag) {
            if (ownerLen != 0) {
                owner = "";
            }
            ownerLen = owner.length();
        }

        if (ownerLen > 0) {
            ddl.append(decryptString("")).append(owner).append(decryptString(""))
               .append(metaData.getTable().getName()).append(decryptString(""));
            if (!flag) {
                return;
            }
        }

        ddl.append(decryptString("")).append(metaData.getTable().getName())
           .append(decryptString(""));
    }

    /**
     * Adds count separate Integer objects holding value: value 7 with count 3 adds 7, 7, 7, and a
     * count of 0 or less adds nothing.
     */
    static void fillVectorWithInteger(Vector target, int value, int count) {
        int i = 0;

        while (i < count) {
            target.add(new Integer(value));
            i++;
            if (RefAnalyzerSettings.enabled) {
                break;
            }
        }
    }

    /**
     * Walks refs and keeps only objects of type 1 or 4. For each kept object it appends the name,
     * owner-qualified when state.getQualifyOwner() is true, to the returned text, appends the
     * numeric ID to idList, and registers a new RefTableMetaData in tablesById under its ID and in
     * tablesByKey under AnalysisState.metaDataKey. loadReferenceGraph later builds its queries
     * around idList. A duplicate ID is listed twice in idList while tablesById keeps only the last
     * metadata for it.
     */
    private static String buildReferenceList(DatabaseAccessor accessor, Vector refs, AnalysisState state, HashMap tablesById, HashMap tablesByKey, StringBuffer idList) throws SQLException {
        boolean flag = RefAnalyzerSettings.enabled;
        StringBuffer idBuilder = new StringBuffer();
        // idList is emptied first, so after the call the caller's buffer holds only this call's
        // IDs.
        idList.setLength(0);
        idList.append("");
        int count = 0;
        int i = 0;

        while (true) {
            if (i < refs.size()) {
                DatabaseObject obj = ((ReferenceObject) refs.elementAt(i)).getObject();
                if (flag) {
                    break;
                }

                int check = obj.getType();
                // only objects of type 1 or 4 are collected
                tableEntry: {
                    names: {
                        first: {
                            if (!flag) {
                                if (check != 1) {
                                    check = obj.getType();
                                    if (flag) {
                                        break first;
                                    }
                                    if (check != 4 && !flag) {
                                        break tableEntry;
                                    }
                                }
                                check = count;
                            }

                            if (flag) {
                                break names;
                            }
                        }

                        // A header literal, chosen by getQualifyOwner, is written only before the
                        // first kept object; count rather than i decides this, so skipped objects
                        // at the front of refs do not matter.
                        if (check == 0) {
                            if (state.getQualifyOwner()) {
                                idBuilder.append(decryptString(""));
                                if (flag) {
                                    idBuilder.append(decryptString(""));
                                }
                            } else {
                                idBuilder.append(decryptString(""));
                            }
                        }

                        check = count;
                    }

                    qualified: {
                        if (!flag) {
                            // Separators go in only between items, never before the first, in both
                            // buffers at once.
                            if (check > 0) {
                                idBuilder.append("");
                                idList.append("");
                            }

                            idList.append(obj.getID());
                            if (flag) {
                                break qualified;
                            }
                            check = state.getQualifyOwner() ? 1 : 0;
                        }

                        if (check != 0) {
                            idBuilder.append("").append(obj.getOwner()).append("").append(obj.getName())
                                     .append("");
                            if (flag) {
                                idBuilder.append("").append(obj.getName()).append("");
                            }
                        } else {
                            idBuilder.append("").append(obj.getName()).append("");
                        }
                    }

                    // The metadata wraps the object in InformixDatabaseObject, and tableId is the
                    // Integer form of getID; loadColumnRows, loadTableRows and loadConstraintRows
                    // key their results by these same table IDs.
                    RefTableMetaData tableMeta = new RefTableMetaData(new InformixDatabaseObject(obj));
                    tableMeta.tableId = new Integer(obj.getID());
                    tableMeta.setTable(obj);
                    tablesById.put(tableMeta.tableId, tableMeta);
                    tablesByKey.put(AnalysisState.metaDataKey(obj), tableMeta);
                    count++;
                }

                i++;
                if (!flag) {
                    continue;
                }
            }

            // The closing literals are appended even when no object was kept.
            idBuilder.append("");
            idList.append("");
            break;
        }

        return idBuilder.toString();
    }

    /**
     * Runs one column query built around filter and groups a ColumnInfo per row into columnsById
     * under the Integer in result column 6; getSupportsPrefix picks the query form. Rows are
     * appended to any list already in the map, so repeated calls with the same map accumulate
     * rows. Any exception, a failing query included, ends the method without rethrowing, and rows
     * added before it stay in the map.
     */
    static void loadColumnRows(DatabaseAccessor accessor, AnalysisState state, String filter, HashMap columnsById) {
        boolean flag = RefAnalyzerSettings.enabled;
        try {
            String query;
            select: {
                if (state.getSupportsPrefix()) {
                    query = decryptString("") + filter + decryptString("");
                    if (!flag) {
                        break select;
                    }
                }

                query = decryptString("") + filter + decryptString("");
            }

            ResultSet rs = accessor.executeResults(query);

            while (rs.next()) {
                state.checkAborted();
                Integer tabId = new Integer(rs.getInt(6));
                Vector colList = (Vector) columnsById.get(tabId);
                if (flag) {
                    return;
                }

                if (!flag) {
                    if (colList == null) {
                        // 30 is only the initial capacity of a new per-table list; the list grows
                        // as needed.
                        colList = new Vector(30);
                    }

                    ColumnInfo info = new ColumnInfo();
                    // Result columns map in order: 1 name (trimmed, so it must be non-null), 2
                    // precision, 3 scale, 4 position, 5 length, 6 type, 7 default text, 8 comment;
                    // collation is not read from the result.
                    info.name = rs.getString(1).trim();
                    info.precision = rs.getInt(2);
                    info.scale = rs.getInt(3);
                    info.position = rs.getInt(4);
                    info.length = rs.getInt(5);
                    info.type = rs.getInt(6);
                    info.defaultValue = rs.getString(7);
                    info.comment = rs.getString(8);
                    info.collation = "";

                    colList.add(info);
                    columnsById.put(tabId, colList);
                }

                if (flag) {
                    break;
                }
            }

            rs.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads index rows for the tables in filter into rawRows, one Vector of IndexBuilder per table
     * ID from result column 22, and into rowsByName keyed by the string in column 21. rawRows is
     * cleared before the query, so anything the caller stored there is lost; loadReferenceGraph
     * depends on that when it reuses its column map. A later row with the same column 21 value
     * replaces the earlier one in rowsByName. The query form depends on the server major version
     * and, for the first form, on state.isVersion8().
     */
    static void loadTableRows(DatabaseAccessor accessor, AnalysisState state, String filter, HashMap rawRows, HashMap rowsByName) throws SQLException {
        boolean flag = RefAnalyzerSettings.enabled;
        int major = state.getServerMajorVersion();
        int expected = 5;
        String query;

        // server major versions 5 and 8 use the first query form
        select: {
            otherVersion: {
                versionMatch: {
                    if (!flag) {
                        if (major == expected) {
                            break versionMatch;
                        }
                        major = state.getServerMajorVersion();
                        expected = 8;
                    }

                    if (major != expected) {
                        break otherVersion;
                    }
                }

                String mode = "";
                if (state.isVersion8()) {
                    mode = decryptString("");
                }

                query = decryptString("")
                      + mode
                      + decryptString("")
                      + decryptString("") + filter;
                if (!flag) {
                    break select;
                }
            }

            query = decryptString("")
                  + filter
                  + decryptString("");
        }

        // Clearing happens before the query runs, so a failing query still leaves rawRows empty.
        rawRows.clear();
        ResultSet rs = accessor.executeResults(query);
        IndexBuilder indexBuilder = null;

        while (rs.next()) {
            state.checkAborted();
            Integer tabId = new Integer(rs.getInt(22));
            Vector indexList = (Vector) rawRows.get(tabId);
            if (flag) {
                return;
            }

            if (!flag) {
                if (indexList == null) {
                    indexList = new Vector();
                }

                indexBuilder = new IndexBuilder();
                indexBuilder.indexName = rs.getString(1);
                indexBuilder.schema = rs.getString(2);
                indexBuilder.ownerName = rs.getString(3);
            }

            // Each row fills 16 slots of columnIndexes from result columns 4 to 19: i = 0 reads
            // column 4, i = 15 reads column 19, and i = 16 ends the loop and reads columns 20, 21
            // and 23.
            int i = 0;
            do {
                if (i > 15) {
                    indexBuilder.comment = rs.getString(20);
                    indexBuilder.indexType = rs.getString(21);
                    indexBuilder.flags = rs.getInt(23);
                    indexList.add(indexBuilder);
                    rawRows.put(tabId, indexList);
                    rowsByName.put(indexBuilder.indexType, indexBuilder);
                    break;
                }

                indexBuilder.columnIndexes[i] = rs.getInt(i + 4);
                i++;
            } while (!flag);

            if (flag) {
                break;
            }
        }

        rs.close();
    }

    /**
     * Clears constraintRows, then for each row builds an IfxConstraint from name (column 1), type
     * (2), owner (3) and ID (5), pairs it with a column name from column 4 in a ConstraintEntry,
     * and appends it to the Vector for the table ID in column 6. The owning table comes from
     * tablesById, so buildReferenceList must have filled it; an unregistered ID gives a constraint
     * whose table is null. Name and type are trimmed and must be non-null.
     */
    static void loadConstraintRows(DatabaseAccessor accessor, AnalysisState state, String filter, HashMap tablesById, HashMap constraintRows) throws SQLException {
        boolean flag = RefAnalyzerSettings.enabled;
        constraintRows.clear();
        String query;
        select: {
            if (state.getSupportsPrefix()) {
                query = decryptString("")
                      + filter;
                if (!flag) {
                    break select;
                }
            }

            query = decryptString("")
                  + filter;
        }

        ResultSet rs = accessor.executeResults(query);
        new StringBuffer();
        new HashMap();
        while (rs.next()) {
            Integer tabId = new Integer(rs.getInt(6));
            Vector constraintList = (Vector) constraintRows.get(tabId);
            if (flag) {
                return;
            }

            if (!flag) {
                if (constraintList == null) {
                    constraintList = new Vector();
                }
            }

            String name = rs.getString(1).trim();
            String type = rs.getString(2).trim();
            String owner = rs.getString(3);
            String colName = rs.getString(4);
            String checked = colName;
            // keeps only the text before the first space after the first character
            trim: {
                if (!flag) {
                    if (checked == null) {
                        break trim;
                    }
                    checked = colName;
                }

                // indexOf starts at position 1, so a leading space is kept: ab, space, cd becomes
                // ab; space, ab, space, c becomes space, ab; values of length 0 or 1 are left
                // unchanged.
                int cut = checked.length();
                if (!flag) {
                    if (cut <= 1) {
                        break trim;
                    }
                    cut = colName.indexOf(32, 1);
                }

                if (cut > -1) {
                    colName = colName.substring(0, cut);
                }
            }

            DatabaseObject owningTable = null;
            RefTableMetaData tableMeta = (RefTableMetaData) tablesById.get(tabId);
            if (!flag) {
                if (tableMeta != null) {
                    tableMeta = (RefTableMetaData) tablesById.get(tabId);
                    owningTable = tableMeta.tableObject;
                }
            } else {
                owningTable = tableMeta.tableObject;
            }

            Integer constId = new Integer(rs.getInt(5));
            IfxConstraint constraint = new IfxConstraint(name, type, owner, owningTable, constId);
            ConstraintEntry entry = new ConstraintEntry();
            entry.constraint = constraint;
            entry.columnName = colName;
            constraintList.add(entry);
            constraintRows.put(tabId, constraintList);

            if (flag) {
                break;
            }
        }

        rs.close();
    }

    /**
     * Looks up one table's name and owner by tabid and has the accessor synthesize a
     * DatabaseObject of type 1 in its current database, the same type code buildReferenceList
     * accepts. Only the first row is used, both values are trimmed, and null is returned when the
     * query yields no row.
     */
    static DatabaseObject loadDatabaseObject(DatabaseAccessor accessor, int tabid) throws SQLException {
        String sql = decryptString("") + tabid;
        ResultSet rs = accessor.executeResults(sql);
        DatabaseObject object = null;

        if (rs != null && rs.next()) {
            String name = rs.getString(1).trim();
            String owner = rs.getString(2).trim();
            object = accessor.synthesizeObject(1, name, owner, accessor.getDatabase());
        }

        rs.close();
        return object;
    }

    /**
     * Loads what the reference analysis needs for objects and returns a map from
     * AnalysisState.metaDataKey to RefTableMetaData, or null for an empty vector. Order matters:
     * buildReferenceList fills tablesById and the ID filter; column rows are handed to each table
     * before loadTableRows clears and refills the same map with index rows; constraint rows, the
     * constraint reference records and state.objectIndex must all exist before any table's
     * loadConstraints runs. Progress is reported at 0.1, 0.2 and 0.3, and state.checkAborted is
     * called between steps and per table.
     */
    static HashMap loadReferenceGraph(DatabaseAccessor accessor, Vector objects, AnalysisState state, StringBuffer errorLog) throws Exception {
        boolean flag = RefAnalyzerSettings.enabled;
        if (objects.size() == 0) {
            return null;
        }

        HashMap tablesByKey = new HashMap();
        DatabaseAccessor dbAccessor = accessor;
        try {
            HashMap columnsByTableId = new HashMap();
            HashMap tablesById = new HashMap();
            HashMap indexesByName = new HashMap();
            new HashMap();
            StringBuffer buf = new StringBuffer();

            buildReferenceList(dbAccessor, objects, state, tablesById, tablesByKey, buf);

            // An idList longer than two characters counts as holding at least one ID; otherwise
            // column, index and constraint-row loading is skipped, though the constraint reference
            // query still runs.
            int len = buf.length();
            if (!flag) {
                len = len > 2 ? 1 : 0;
            }
            int hasIds = len;

            if (!flag) {
                if (hasIds != 0) {
                    loadColumnRows(dbAccessor, state, buf.toString(), columnsByTableId);
                }

                // state.metaDataById is given the same map instance as tablesById, not a copy.
                state.metaDataById = tablesById;
            }

            // Tables with no column rows are skipped; the others receive their columns through
            // loadColumns and then have clearFragmentation called.
            Iterator tableIter = tablesById.values().iterator();
            Collection tableValues;
            while (true) {
                int size;
                if (tableIter.hasNext()) {
                    RefTableMetaData objRef = (RefTableMetaData) tableIter.next();
                    state.checkAborted();
                    Vector rawColumns = (Vector) columnsByTableId.get(objRef.tableId);
                    tableValues = rawColumns;
                    if (flag) {
                        break;
                    }

                    if (tableValues == null) {
                        continue;
                    }

                    size = rawColumns.size();
                    if (!flag) {
                        if (size <= 0) {
                            continue;
                        }

                        objRef.loadColumns(rawColumns, dbAccessor);
                        objRef.clearFragmentation();
                        if (!flag) {
                            if (!flag) {
                                continue;
                            }
                            state.checkAborted();
                            state.reportProgress(0.1);
                        }
                        size = hasIds;
                    }
                } else {
                    state.checkAborted();
                    state.reportProgress(0.1);
                    size = hasIds;
                }

                // the column map is reused for the index rows
                if (size != 0) {
                    // This call clears columnsByTableId first, so it has to follow the column
                    // loop; afterwards the map holds IndexBuilder vectors under the same table
                    // IDs.
                    loadTableRows(dbAccessor, state, buf.toString(), columnsByTableId, indexesByName);
                }

                tableValues = tablesById.values();
                break;
            }

            // Only tables with at least one index row get loadIndexes, always with false as the
            // second argument.
            Iterator iterTable = tableValues.iterator();
            while (true) {
                if (iterTable.hasNext()) {
                    RefTableMetaData objRef = (RefTableMetaData) iterTable.next();
                    state.checkAborted();
                    Vector rawIndexes = (Vector) columnsByTableId.get(objRef.tableId);
                    if (flag) {
                        break;
                    }

                    if (rawIndexes == null || rawIndexes.size() <= 0) {
                        continue;
                    }

                    objRef.loadIndexes(rawIndexes, false);
                    if (flag) {
                        break;
                    }
                    if (!flag) {
                        continue;
                    }
                }

                state.checkAborted();
                state.reportProgress(0.2);
                break;
            }

            // The map is created even without IDs; it then stays empty and every table's
            // loadConstraints receives null for its rows.
            HashMap constraintsByTableId = new HashMap();
            if (hasIds != 0) {
                loadConstraintRows(dbAccessor, state, buf.toString(), tablesById, constraintsByTableId);
            }

            HashMap objectIndex = new HashMap();
            HashMap objCache = new HashMap();
            // The query has no filter, and each row's eight values are read into locals by col++
            // from column 1 to column 8 in the order they are declared.
            ResultSet rs = dbAccessor.executeResults(decryptString(""));
            Object current = null;
            int pending;

            while (true) {
                if (rs.next()) {
                    int col = 1;
                    int constraintId = rs.getInt(col++);
                    int tabId = rs.getInt(col++);
                    String primIdxName = rs.getString(col++);
                    int refTabId = rs.getInt(col++);
                    String refIdxName = rs.getString(col++);
                    String constType = rs.getString(col++);
                    int idxFlags = rs.getInt(col++);
                    String deleteRule = rs.getString(col++);

                    TETableMetaData primTableMeta = (TETableMetaData) tablesById.get(new Integer(tabId));
                    current = primTableMeta;
                    if (flag) {
                        pending = 1;
                        break;
                    }

                    DatabaseObject primTable;
                    if (!flag) {
                        if (flag) {
                            pending = 1;
                            break;
                        }

                        // A table outside the analysed set is resolved through loadDatabaseObject
                        // and cached in objCache by table ID, so later rows for it skip the query;
                        // a table that cannot be found is reported on System.err and its row is
                        // skipped.
                        if (current == null) {
                            primTable = (DatabaseObject) objCache.get(new Integer(tabId));
                            DatabaseObject found = primTable;
                            cached: {
                                if (!flag) {
                                    if (found == null) {
                                        primTable = loadDatabaseObject(dbAccessor, tabId);
                                    }
                                    found = primTable;
                                    if (flag) {
                                        break cached;
                                    }
                                }

                                if (found == null) {
                                    System.err.println(decryptString("")
                                            + tabId
                                            + decryptString("")
                                            + constraintId + "" + primIdxName + "");
                                    if (!flag) {
                                        continue;
                                    }
                                }

                                objCache.put(new Integer(tabId), primTable);
                            }

                            if (flag) {
                                primTable = primTableMeta.getTable();
                            }
                        } else {
                            primTable = primTableMeta.getTable();
                        }
                    } else {
                        primTable = primTableMeta.getTable();
                    }

                    TETableMetaData foreignTableMeta = (TETableMetaData) tablesById.get(new Integer(refTabId));
                    DatabaseObject foreignTable;
                    DatabaseObject nameSource;
                    if (!flag) {
                        // A referenced table outside the analysed set is resolved through
                        // loadDatabaseObject directly; an unresolvable one is reported on
                        // System.err and its row skipped, otherwise the name source becomes the
                        // primary table.
                        if (foreignTableMeta == null) {
                            foreignTable = loadDatabaseObject(dbAccessor, refTabId);
                            nameSource = foreignTable;
                            if (!flag) {
                                if (nameSource == null) {
                                    System.err.println(decryptString("")
                                            + refTabId
                                            + decryptString("")
                                            + constraintId + "" + refIdxName + "");
                                    if (!flag) {
                                        continue;
                                    }
                                    foreignTable = foreignTableMeta.getTable();
                                }
                                nameSource = primTable;
                            }
                        } else {
                            foreignTable = foreignTableMeta.getTable();
                            nameSource = primTable;
                        }
                    } else {
                        foreignTable = foreignTableMeta.getTable();
                        nameSource = primTable;
                    }

                    String primTableName = nameSource.getName();
                    String primTableOwner = primTable.getOwner();
                    String foreignTableName = foreignTable.getName();
                    String foreignTableOwner = foreignTable.getOwner();

                    // Records are keyed by constraint ID, so a repeated ID keeps only the last
                    // row.
                    ConstraintRecord record = new ConstraintRecord(constraintId, tabId, idxFlags, deleteRule, primIdxName, refTabId, refIdxName, constType, primTableName, primTableOwner, foreignTableName, foreignTableOwner);
                    objectIndex.put(new Integer(constraintId), record);
                    if (!flag) {
                        continue;
                    }
                }

                // state.objectIndex is set before any loadConstraints call, and iterTable restarts
                // over tablesById for the final pass.
                rs.close();
                state.objectIndex = objectIndex;
                iterTable = tablesById.values().iterator();
                pending = 0;
                break;
            }

            // pending equal to 1 means current holds a table still awaiting loadConstraints; each
            // pass either processes that table and clears pending, or fetches the next table,
            // until the iterator runs out.
            while (true) {
                if (pending != 0) {
                    RefTableMetaData objRef = (RefTableMetaData) current;
                    state.checkAborted();
                    if (!flag) {
                        try {
                            // A failure for one table is written to errorLog with the table name,
                            // its database and the exception message on a new line, and the loop
                            // moves on, so one failing table does not stop the rest.
                            objRef.loadConstraints((Vector) constraintsByTableId.get(objRef.tableId), state, dbAccessor, tablesById, objectIndex, indexesByName);
                        } catch (Exception ex) {
                            errorLog.append(decryptString(""))
                                    .append(objRef.getTable().getName()).append(decryptString(""))
                                    .append(objRef.getTable().getDatabase());
                            errorLog.append('\n').append(ex.getMessage());
                            if (flag) {
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        pending = 0;
                        continue;
                    }
                    return tablesByKey;
                }

                if (!iterTable.hasNext()) {
                    break;
                }

                current = iterTable.next();
                pending = 1;
            }

            state.reportProgress(0.3);
            return tablesByKey;
        } catch (Exception exception) {
            // Exceptions from any step propagate unchanged, and the partly filled tablesByKey is
            // not returned.
            throw exception;
        }
    }

    // decodes an obfuscated literal by XOR with a repeating five-value key
    private static String decryptString(String cipherText) {
        // The array from toCharArray is changed in place, so the argument string stays unchanged
        // and the result is a new String.
        char[] chars = cipherText.toCharArray();
        int len = chars.length;
        int pos = 0;
        // checkEnd alternates between the end test and decoding one character; a one-character
        // input starts by decoding because index 0 surely exists, and every other input tests the
        // bounds first.
        int checkEnd = len == 1 ? 0 : 1;

        while (true) {
            if (checkEnd != 0) {
                if (pos >= len) {
                    return new String(chars);
                }

                checkEnd = 0;
                continue;
            }

            char[] target = chars;
            int index = pos;
            while (true) {
                char ch = target[index];
                int key;
                // The key depends only on pos % 5, so positions 0, 5 and 10 share one key and
                // positions 4, 9 and 14 take the default case.
                switch (pos % 5) {
                    case 0:
                        key = 118;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 117;
                        break;
                    default:
                        key = 16;
                        break;
                }

                target[index] = (char) (ch ^ key);
                pos++;
                // After each decoded character control returns to the end test, which returns the
                // result once pos reaches len.
                if (len != 0) {
                    checkEnd = 1;
                    break;
                }

                target = chars;
                index = len;
            }
        }
    }
}
