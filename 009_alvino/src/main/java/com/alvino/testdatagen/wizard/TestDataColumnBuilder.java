/*
 * Builds per-column value generators for test data from a table's metadata and constraints, and
 * caches them on the item's secondary node. buildTableData reads the cached generator array and,
 * when it is absent, runs generateColumnData first. generateColumnData stores the metadata,
 * generators, seed and enabled flag through putValue. createColumnData picks each generator in a
 * fixed order: foreign-key reference first, then primary-key column, then unique-index column,
 * then a type-based fallback. createColumnByType and the private create* and applyDateRange
 * helpers set the generator properties. Property and node keys come from decryptString.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.testdatagen.ColumnDataGenerator;
import com.alvino.testdatagen.ColumnValueGenerator;
import com.alvino.testdatagen.DbColumnValue;
import com.alvino.testdatagen.GenerationException;
import com.alvino.testdatagen.GeneratorSettings;
import com.alvino.testdatagen.ObjectExecutor;
import com.alvino.testdatagen.RandomPattern;
import com.alvino.testdatagen.SchemaUtil;
import com.alvino.testdatagen.SimpleColumnDataGenerator;
import com.alvino.testdatagen.TestDataGenerator;
import com.alvino.testdatagen.ValueGenerator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TestDataColumnBuilder {
    /**
     * Returns an executor aimed at the item's database object, wired to the item as manager and
     * flagged to drop first.
     */
    public static ObjectExecutor buildRowTemplate(DataItem item) throws SQLException, FunctionNotSupportedException {
        ObjectExecutor exec = new ObjectExecutor();
        exec.setTarget(item.getSecondaryNode().getDatabaseObject());

        // wire to item
        exec.setManager(item);
        exec.setDropFirst(true);
        return exec;
    }

    /**
     * Assumes the generator array, if present, was stored by generateColumnData. The row count
     * read afterwards must be a Long on the node, otherwise the cast fails.
     */
    public static TestDataGenerator buildTableData(DataItem item, GeneratorSettings settings) throws SQLException, FunctionNotSupportedException {
        TestDataGenerator cols = new TestDataGenerator();
        cols.setTarget(item.getSecondaryNode().getDatabaseObject());
        ValueGenerator[] dataGen = (ValueGenerator[]) item.getSecondaryNode().getValue(decryptString(""));
        if (dataGen == null) {
            // A null table-info argument makes generateColumnData fetch metadata through the
            // object's accessor. The array is read again because the call only stores its result
            // on the node.
            generateColumnData(item, null, settings);
            dataGen = (ValueGenerator[]) item.getSecondaryNode().getValue(decryptString(""));
        }

        cols.setColumns(dataGen);
        cols.setManager(item);
        cols.setRowCount(((Long) (cols.getManager().getSecondaryNode().getValue(decryptString("")))).intValue());
        return cols;
    }

    /**
     * Null settings become a default GeneratorSettings, and null metadata is loaded from the
     * database object. Each column gets its own generator at its index in the column list.
     */
    public static void generateColumnData(DataItem item, TETableMetaData tableInfo, GeneratorSettings settings) throws SQLException, FunctionNotSupportedException {
        GeneratorSettings mySettings = settings;
        if (mySettings == null) {
            mySettings = new GeneratorSettings();
        }
        TETableMetaData myTableInfo = tableInfo;
        if (myTableInfo == null) {
            DatabaseObject dbObject = item.getSecondaryNode().getDatabaseObject();
            myTableInfo = dbObject.getAccessor().getTableMetaData(dbObject);
        }

        DatabaseObject obj = item.getSecondaryNode().getDatabaseObject();
        myTableInfo = myTableInfo == null ? obj.getAccessor().getTableMetaData(obj) : myTableInfo;
        item.getSecondaryNode().putValue(decryptString(""), myTableInfo);
        TEColumn[] cols = myTableInfo.getColumnList();
        ValueGenerator[] properties = new ValueGenerator[cols.length];
        for (int i = 0; i < properties.length; i++) {
            try {
                properties[i] = createColumnData(cols[i], i, myTableInfo, mySettings, item);
            } catch (Exception e) {
                properties[i] = new ColumnDataGenerator(cols[i], i); // minimal if all else fails
            }
        }
        item.getSecondaryNode().putValue(decryptString(""), properties);
        // Seed and enabled flag are boxed so they can be stored as node values next to the
        // generator array.
        item.getSecondaryNode().putValue(decryptString(""), new Long(mySettings.getSeed()));
        item.getSecondaryNode().putValue(decryptString(""), new Boolean((mySettings.isEnabled())));
    }

    /**
     * Chooses the generator for a single column and also records the table's key constraints on
     * the item's node. A foreign-key match wins, and a primary-key match is tried only when the
     * column was not marked foreign key. When neither sets a result, unique indexes and then
     * column type decide.
     */
    public static ValueGenerator createColumnData(TEColumn theColumn, int identity, TETableMetaData info, GeneratorSettings settings, DataItem item ) throws Exception {
        ValueGenerator retVal = null;
        // allow for Foreign Key constraint by selecting matching value from parent table
        int tableSize = info.getColumnList().length;
        TEConstraint[] constraints = info.getConstraintList();
        if (theColumn != null) {

            // look for constraint and column matches then delegate
            for (int i = 0; i < constraints.length; i++) {
                boolean foreignKey = constraints[i].getType().equals("");
                if (foreignKey) {
                    // check for child columns
                    TEConstraint tec = constraints[i];
                    TEColumn[] childColumns = tec.getIndex().getColumnList();
                    if (childColumns == null) {
                        // A constraint whose index has no column list ends the whole constraint
                        // scan, not just this constraint.
                        break;
                    }
                    int col = -1;
                    // Finds the column's position inside the constraint's child column list by
                    // exact name. The parent column at that same position supplies the referenced
                    // value.
                    for (int j = 0; j < childColumns.length; j++) {
                        if (childColumns[j].getName().equals(theColumn.getName())) {
                            col = j;
                            break;
                        }
                    }

                    if (col >= 0) {
                        // fetch data and set as property
                        TEColumn[] parentColumns = constraints[i].getRefConstraint().getIndex().getColumnList();
                        if (parentColumns == null || col > parentColumns.length) {
                            break;
                        }
                        // The loop does not stop on a match, so a later foreign-key constraint
                        // naming the same column replaces this generator.
                        retVal =
                                new DbColumnValue(theColumn, identity);
                        retVal.setProperty(DbColumnValue.objectKey, parentColumns[col].getTable());
                        retVal.setProperty(DbColumnValue.columnKey, parentColumns[col].getName());
                        // The connection property is the profile name reached through the parent
                        // table's accessor and session.
                        retVal.setProperty(DbColumnValue.connectionKey, parentColumns[col].getTable().getAccessor().getSession().getProfile().getProfileName());
                        retVal.setProperty(DbColumnValue.schemaKey, parentColumns[col].getTable().getDatabase());
                        retVal.setProperty(DbColumnValue.tableKey, parentColumns[col].getTable().getOwner() + "" + parentColumns[col].getTable().getName());
                        theColumn.setForeignKey(true);
                    }
                }
            }

            if (!theColumn.isForeignKey()) {
                for (int i = 0; i < constraints.length; i++) {
                    boolean primaryKey = constraints[i].getType().equals("");
                    if (primaryKey) {
                        // look for matching column in list which is part of primary key
                        TEColumn[] cols = constraints[i].getIndex().getColumnList();
                        if (cols == null) {
                            break;
                        }
                        for (int j = 0; j < cols.length; j++) {
                            if (cols[j].getName().equals(theColumn.getName())) {
                                theColumn.setPrimaryKey(true);
                                // Passes the table's total column count as tableSize, which
                                // createColumnByType tests against 1 for some column types.
                                retVal = createColumnByType(theColumn, identity, settings, tableSize);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Collects constraints of two types into one list and re-puts that same list after each
        // addition. Every call therefore leaves the node holding this column's copy of the table's
        // constraint list.
        List pks = new ArrayList();
        for (int i = 0; i < constraints.length; i++) {
            if (constraints[i].getType().equals("")) {
                pks.add(constraints[i]);
                item.getSecondaryNode().putValue(TestDataWizardContext.CONSTRAINTS_KEY, pks);
            } else if (constraints[i].getType().equals("")) {
                pks.add(constraints[i]);
                item.getSecondaryNode().putValue(TestDataWizardContext.CONSTRAINTS_KEY, pks);
            }
        }

        if (retVal == null) {

            // look for matching column in list with Unique constraints
            TEIndex[] indexes = info.getIndexList();
            for (int j = 0; j < indexes.length; j++) {
                // Only unique indexes count, and the name match here ignores case, unlike the
                // exact key matches above.
                if (indexes[j].isUnique()) {
                    // check for child columns
                    TEIndex tec = indexes[j];
                    TEColumn[] childColumns = tec.getColumnList();
                    for (int k = 0; k < childColumns.length; k++) {
                        if (childColumns[k].getName().equalsIgnoreCase(theColumn.getName())) {
                            // Passes the index's column count as tableSize. A one-column unique
                            // index therefore gives tableSize 1.
                            return createColumnByType(theColumn, identity, settings, childColumns.length);

                        }
                    }
                }
            }

            // if no match, create baseline definition and return
            ValueGenerator v = new ColumnDataGenerator(theColumn, identity);
            // Fallback path. The type tests run in order and the first one that holds decides
            // which properties are set.
            try {
                v.setProperty(decryptString(""), decryptString(""));
                if (SchemaUtil.hasTypePrefix(theColumn)) {
                    // A type-prefixed column drops the ColumnDataGenerator built above and uses a
                    // SimpleColumnDataGenerator bounded by the settings' minimum and maximum
                    // length.
                    v = new SimpleColumnDataGenerator(theColumn, identity);
                    v.setProperty(decryptString(""), decryptString(""));
                    v.setProperty(decryptString(""), "" + settings.getMinLength());
                    v.setProperty(decryptString(""), "" + settings.getMaxLength());

                } else if (SchemaUtil.isLobType(theColumn)) {
                    applyDateRange(theColumn, settings, v);

                } else if (SchemaUtil.isComplexType(theColumn)) {
                    if (SchemaUtil.isCharType(theColumn)) {
                        v.setProperty(decryptString(""), null);
                        RandomPattern p = new RandomPattern("", decryptString(""));
                        v.setProperty(decryptString(""), p);
                        v.setProperty(decryptString(""), decryptString(""));

                    } else {
                        v.setProperty(decryptString(""), null);
                        // An empty settings label gives a pattern with a fixed first argument and
                        // an empty second one. Any other label becomes the pattern's second
                        // argument.
                        v.setProperty(decryptString(""),
                                "".equals(settings.getLabel()) ? new RandomPattern(decryptString(""), "") :
                                        new RandomPattern(decryptString(""), settings.getLabel()));
                    }
                } else if (SchemaUtil.isPlainType(theColumn)) {
                    v.setProperty(decryptString(""), "" + settings.getMinDouble());
                    v.setProperty(decryptString(""), "" + settings.getMaxDouble());
                } else {
                    v.setProperty(decryptString(""), "" + settings.getMinRows());
                    v.setProperty(decryptString(""), "" + settings.getMaxRows());

                    // One specific type name also gets GeneratorSettings.MAX_SHORT as an extra
                    // property.
                    if (decryptString("").equalsIgnoreCase(SchemaUtil.getTypeName(theColumn, false))) {
                        v.setProperty(decryptString(""), "" + GeneratorSettings.MAX_SHORT);
                    }
                }

                // The null percentage is applied only when both the column and the settings allow
                // nulls.
                if (theColumn.isAllowNull() && settings.isNullAllowed()) {
                    v.setProperty(decryptString(""), "" + settings.getPercent());
                }
            } catch (Exception e) {
                // An exception returns the generator with whatever properties were set before the
                // failure.
                return v;
            }
            return v;
        }
        return retVal;
    }

    /**
     * Unsupported types get sample values from ColumnValueGenerator. A column with one particular
     * declared name gets the timestamp range and every other column gets the date range, both as
     * millisecond strings.
     */
    private static void applyDateRange(TEColumn theColumn, GeneratorSettings settings, ValueGenerator v) throws GenerationException {

        if (SchemaUtil.isUnsupportedType(theColumn)) {
            v.setProperty(decryptString(""), ColumnValueGenerator.generateSimple(theColumn));
            v.setProperty(decryptString(""), ColumnValueGenerator.generate(theColumn));
        } else if (theColumn.getColumnType().getDeclaredName().equalsIgnoreCase(decryptString(""))) {
            v.setProperty(decryptString(""), "" + settings.getStartTimestamp().getTime());
            v.setProperty(decryptString(""), "" + settings.getEndTimestamp().getTime());
        } else {
            v.setProperty(decryptString(""), "" + settings.getStartDate().getTime());
            v.setProperty(decryptString(""), "" + settings.getEndDate().getTime());
        }
    }

    public static boolean isPlainColumn(TEColumn theColumn) {
        // True only when the column is neither a complex nor an unsupported type.
        return (SchemaUtil.isComplexType(theColumn) || SchemaUtil.isUnsupportedType(theColumn)) ? false : true;
    }


    /**
     * Lob-type columns get the date builder, complex-type columns get the string builder, and all
     * other columns get the integer builder. For three generic type names on columns that are not
     * foreign keys, the result is switched off unless the column is at physical position 0.
     */
    public static ValueGenerator createColumnByType(TEColumn theColumn, int identity, GeneratorSettings settings, int tableSize)  throws Exception {
        ValueGenerator retVal = null;
        if (SchemaUtil.isLobType(theColumn)) {
            retVal = createDateColumn(theColumn, identity, settings);
        } else if (SchemaUtil.isComplexType(theColumn)) {
            retVal = createStringColumn(theColumn, identity, settings);
        } else {
            retVal = createIntegerColumn(theColumn, identity, settings);
        }


        if (retVal != null && (decryptString("")
                .equalsIgnoreCase(theColumn.getColumnType().getGenericTypeName()) ||
                decryptString("")
                        .equalsIgnoreCase(theColumn.getColumnType().getGenericTypeName()) ||
                decryptString("")
                        .equalsIgnoreCase(theColumn.getColumnType().getGenericTypeName()))
                && !theColumn.isForeignKey()) {
            if (theColumn.getPhysicalPosition() != 0) {
                retVal.setActive(false);
            } else {
                // Example: a column at position 0 reached through a one-column unique index has
                // tableSize 1 and gets an active SimpleColumnDataGenerator. The same column in a
                // three-column primary key has tableSize 3 and is made inactive.
                int loc = tableSize;
                if (loc == 1) {
                    retVal = new SimpleColumnDataGenerator(theColumn, identity);
                    retVal.setProperty(decryptString(""), decryptString(""));
                    retVal.setProperty(decryptString(""), "");
                    retVal.setProperty(decryptString(""), "");
                    retVal.setActive(true);
                } else {
                    retVal.setActive(false);
                }
            }
        }
        return retVal;
    }

    /**
     * Bounds come from the settings' minimum and maximum length, stored as strings.
     */
    private static ValueGenerator createIntegerColumn(TEColumn theColumn, int identity, GeneratorSettings settings) throws GenerationException {
        ValueGenerator v = new SimpleColumnDataGenerator(theColumn, identity);
        v.setProperty(decryptString(""), decryptString(""));
        v.setProperty(decryptString(""), Integer.toString(settings.getMinLength()));
        v.setProperty(decryptString(""), "" + settings.getMaxLength());
        return v;
    }

    private static ValueGenerator createStringColumn(TEColumn theColumn, int identity, GeneratorSettings settings) throws Exception, GenerationException {
        StringBuffer p = new StringBuffer();
        // setup pattern for string columns
        ValueGenerator v = new ColumnDataGenerator(theColumn, identity);
        if (SchemaUtil.isCharType(theColumn)) {
            RandomPattern p2 = new RandomPattern("", decryptString(""));
            v.setProperty(decryptString(""), p2);
            v.setProperty(decryptString(""), decryptString(""));
        } else {
            v.setProperty(decryptString(""), decryptString(""));
            v.setProperty(decryptString(""), null);
            // Repeats GeneratorSettings.DEFAULT_TEXT once per unit of declared length. For
            // example, length 4 gives four copies and length 0 gives an empty pattern.
            for (int i = 0; i < theColumn.getColumnType().getLength(); i++) {
                p.append(GeneratorSettings.DEFAULT_TEXT);
            }
            RandomPattern p2 = new RandomPattern(decryptString(""), p.toString());
            v.setProperty(decryptString(""), p2);
        }
        return v;
    }

    /**
     * Unsupported types get generated sample values. Otherwise, one declared name uses the primary
     * type name, reference date and primary index, and all other names use the secondary name,
     * anchor timestamp and secondary index.
     */
    private static ValueGenerator createDateColumn(TEColumn theColumn, int identity, GeneratorSettings settings) throws GenerationException {
        ValueGenerator retVal = null;
        if (SchemaUtil.isUnsupportedType(theColumn)) {
            retVal = new ColumnDataGenerator(theColumn, identity);
            retVal.setProperty(decryptString(""), decryptString(""));
            retVal.setProperty(decryptString(""), ColumnValueGenerator.generateSimple(theColumn));
            retVal.setProperty(decryptString(""), ColumnValueGenerator.generate(theColumn));
        } else {
            retVal = new SimpleColumnDataGenerator(theColumn, identity);
            retVal.setProperty(decryptString(""), decryptString(""));
            if (theColumn.getColumnType().getDeclaredName().equalsIgnoreCase(decryptString(""))) {
                retVal.setProperty(decryptString(""), settings.getPrimaryTypeName());
                retVal.setProperty(decryptString(""), "" + settings.getRefDate().getTime());
                retVal.setProperty(decryptString(""), "" + settings.getPrimaryTypeIndex());

            } else {
                retVal.setProperty(decryptString(""), settings.getSecondaryTypeName());
                retVal.setProperty(decryptString(""), "" + settings.getAnchorTimestamp().getTime());
                retVal.setProperty(decryptString(""), "" + settings.getSecondaryTypeIndex());
            }
        }
        return retVal;
    }


    // XOR with a repeating five-value key
    private static String decryptString(String source) {
        char[] chars = source.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 29;
                    break;
            }
            int code = chars[i] ^ key;
            chars[i] = (char) code;
        }
        return new String(chars);
    }

}
