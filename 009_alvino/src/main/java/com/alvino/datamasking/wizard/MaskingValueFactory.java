/*
 * Decides, column by column, how a table's data is masked and packages the result into a
 * MaskingJob. buildMaskingModel reuses the values already on the MaskingDataConfig and calls
 * assignMaskingValues only when there are none; that method loads table metadata if needed, asks
 * createValueForColumn for one value per column and stores the array back on the config.
 * createValueForColumn reads the table's constraints, flags the column as a foreign or primary key
 * and picks the kind of value to return. The remaining create methods build concrete value kinds,
 * and the static MaskingWizardPage.controlFlag, when set, shortens the flow of several methods.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamasking.DBValueSubsitutionValue;
import com.alvino.datamasking.FileSubstitionValue;
import com.alvino.datamasking.IntervalGenerator;
import com.alvino.datamasking.KeepOriginalValue;
import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingDateUtils;
import com.alvino.datamasking.MaskingGeneratorDefaults;
import com.alvino.datamasking.MaskingOutValue;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.NullingValue;
import com.alvino.datamasking.RandomSubstitutionValue;
import com.alvino.datamasking.ShufflingValue;
import com.alvino.datamasking.UnselectedMaskingValue;
import com.alvino.datamasking.VarianceValue;
import com.alvino.datamasking.model.MaskingColumnValue;
import com.alvino.datamasking.model.MaskingJob;
import com.alvino.datamanager.DataItem;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.InformixAccessor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This factory is used to create the masking value for a given column.
 */
public class MaskingValueFactory {

    /**
     * creates a masking model for the given table configuration
     */
    public static MaskingJob buildMaskingModel(MaskingDataConfig dto,
                                               MaskingGeneratorDefaults defaultValues) throws SQLException, FunctionNotSupportedException {
        // The job targets the database object resolved from the config, the same object
        // assignMaskingValues uses for its metadata lookup.
        MaskingJob model = new MaskingJob();
        model.setTarget(dto.findDatabaseObject());
        MaskingValue[] existingValues = dto.getMaskingValues();
        // Only a null array triggers assignment; a non-null array, even an empty one, is passed
        // through as is, so a second call returns the same values rather than rebuilding them.
        if (existingValues == null) {
            assignMaskingValues(dto, null, defaultValues);
            // Read back from the config because assignMaskingValues stores its result there
            // instead of returning it.
            existingValues = dto.getMaskingValues();
        }
        model.setMaskingValues(existingValues);
        // The job keeps the config itself as well as the values taken from it.
        model.setDataConfig(dto);
        return model;
    }

    /**
     * this will assign a masking value for each column
     */
    public static void assignMaskingValues(MaskingDataConfig tableDto,
                                           TETableMetaData tableMetaData, MaskingGeneratorDefaults defaultValues)
            throws SQLException, FunctionNotSupportedException {
        // The shared static flag is read once; when it is set, default filling and metadata
        // storing are skipped and the column loop stops after the first column.
        boolean controlFlag = MaskingWizardPage.controlFlag;
        if (!controlFlag) {
            // A null defaults argument is replaced by a fresh MaskingGeneratorDefaults, so callers
            // may pass null.
            defaultValues = defaultValues == null ? new MaskingGeneratorDefaults() : defaultValues;
        }
        // With no metadata supplied, it is loaded through the accessor of the config's database
        // object.
        if (tableMetaData == null) {
            DatabaseObject databaseObject = tableDto.findDatabaseObject();
            tableMetaData = databaseObject.getAccessor().getTableMetaData(databaseObject);
        }
        final DatabaseObject tableObject = tableDto.findDatabaseObject();
        if (!controlFlag) {
            // This second lookup runs only if the first one returned null.
            if (tableMetaData == null) {
                tableMetaData = tableObject.getAccessor().getTableMetaData(tableObject);
            }
            // Stored on the config alongside the masking values assigned below.
            tableDto.setTableMetaData(tableMetaData);
        }
        TEColumn[] columns = tableMetaData.getColumnList();
        // One slot per column, in the order of the metadata's column list; the loop index becomes
        // the value's column index.
        MaskingValue[] maskingValues = new MaskingValue[columns.length];
        for (int i = 0; i < maskingValues.length; i++) {
            try {
                maskingValues[i] = createValueForColumn(columns[i], i, tableMetaData,
                        defaultValues, tableDto);
                // With the flag set, the method returns right after the first column's value is
                // built, so no array is stored on the config.
                if (controlFlag) {
                    return;
                }
            } catch (Exception e) {
                // Any failure while examining a column, including a ClassCastException when the
                // config is not a MaskingDataConfig, falls back to keeping that column's original
                // value so the remaining columns are still processed.
                maskingValues[i] = new KeepOriginalValue(columns[i], i);
            }
            // Every value, whichever kind was chosen, starts disabled when the flag is unset.
            maskingValues[i].setEnabled(false);
            if (controlFlag) {
                break;
            }
        }

        // The array is published on the config; buildMaskingModel reads it back from there.
        tableDto.setMaskingValues(maskingValues);
    }

    /**
     * Besides choosing the value, this marks the passed TEColumn object as a foreign or primary
     * key and stores the list of matching constraints on dto, so dto must be a MaskingDataConfig
     * whenever the table has such a constraint.
     */
    public static MaskingValue createValueForColumn(final TEColumn column,
                                                    int colIndex,
                                                    final TETableMetaData tableMetaData,
                                                    MaskingGeneratorDefaults defaultValues,
                                                    DataItem dto)
            throws Exception {
        // the original value is kept for columns found in a key or when the table has
        // constraints of the listed types, otherwise the column stays unselected
        int numberOfColumns = tableMetaData.getColumnList().length;
        // The same constraint array is scanned three times: for foreign-key membership, for
        // primary-key membership, and to collect matching constraints.
        TEConstraint[] tConstraints = tableMetaData.getConstraintList();
        boolean usedInIndex = false;
        // Built up front and returned only if one of the scans sets usedInIndex.
        MaskingValue legicMaskingValue = createKeepOriginalValue(column, colIndex);
        // A null column skips both key scans, yet the collecting loop below still runs.
        if (column != null) {
            for (TEConstraint constraint : tConstraints) {
                // Only constraints whose type equals the compared literal are examined; all others
                // are skipped.
                final boolean foreignConstraint = constraint.getType().equals("");
                if (!foreignConstraint) {
                    continue;
                }
                TEColumn[] tableColumns = constraint.getIndex().getColumnList();
                // A null column list stops the scan over all remaining constraints, not just this
                // one.
                if (tableColumns == null) {
                    break;
                }
                // foreignIndex is the column's position within the constraint's index, found by
                // name; for index columns (A, B, C) and column B it becomes 1, and it stays -1
                // when the name is absent.
                int foreignIndex = -1;
                for (int x = 0; x < tableColumns.length; x++) {
                    final boolean isPrimaryColumn = tableColumns[x].getName().equals(column.getName());
                    if (isPrimaryColumn) {
                        foreignIndex = x;
                        usedInIndex = true;
                        break;
                    }
                }
                // The column is not part of this constraint, so the next one is checked.
                if (foreignIndex < 0) {
                    continue;
                }
                // When the referenced index's column list is null or foreignIndex exceeds its
                // length, for example length 2 and foreignIndex 3, scanning of further constraints
                // ends.
                TEColumn[] foreignColumns = constraint.getRefConstraint().getIndex().getColumnList();
                if (foreignColumns == null || foreignIndex > foreignColumns.length) {
                    break;
                }
                // The flag is set on the column object itself, not on a copy, and nothing here
                // clears it.
                column.setForeignKey(true);
                usedInIndex = true;
            }
            // The primary-key scan runs only when the column does not report itself as a foreign
            // key.
            if (!column.isForeignKey()) {
                // primary key Columns check
                for (int i = 0; i < tConstraints.length; i++) {
                    if (tConstraints[i].getType().equals("")) {
                        TEColumn[] tableColumns = tConstraints[i].getIndex().getColumnList();
                        // A null column list ends this scan for all later constraints as well.
                        if ((tableColumns == null)) {
                            break;
                        }
                        for (int x = 0; x < tableColumns.length; x++) {
                            final boolean isPrimaryColumn = tableColumns[x].getName().equals(column.getName());
                            if (isPrimaryColumn) {
                                column.setPrimaryKey(true);
                                usedInIndex = true;
                                // The break leaves only the inner loop, so later constraints are
                                // still scanned.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // setValueList is called again after each match with the list grown by one, so the last
        // call passes every matching constraint of the table.
        List<TEConstraint> valueList = new ArrayList<TEConstraint>();
        for (int k = 0; k < tConstraints.length; k++) {
            if (tConstraints[k].getType().equals("")) {
                valueList.add(tConstraints[k]);
                ((MaskingDataConfig) dto).setValueList(valueList);
                // For a table whose only matching constraint covers column A, column B also gets
                // the keep-original value through this loop.
                usedInIndex = true;
            } else {
                if (tConstraints[k].getType().equals("")) {
                    valueList.add(tConstraints[k]);
                    ((MaskingDataConfig) dto).setValueList(valueList);
                    usedInIndex = true;
                }
            }
        }
        if (usedInIndex) {
            return legicMaskingValue;
        }
        return createUnselectedValue(column, colIndex);
    }

    public static MaskingValue createUnselectedValue(TEColumn column, int colIndex) {
        return new UnselectedMaskingValue(column, colIndex);
    }

    public static MaskingValue createKeepOriginalValue(TEColumn column, int colIndex) {
        return new KeepOriginalValue(column, colIndex);
    }

    /**
     * Fills START_VALUE and END_VALUE. With the flag unset, interval columns take
     * IntervalGenerator's minimum and maximum and return; otherwise a declared type name matching
     * the decoded literal takes the timestamp defaults and any other column the date defaults.
     * With the flag set, interval columns get the timestamp pair and then have it overwritten by
     * the date pair.
     */
    private static void setIntervalProperties(TEColumn column, MaskingGeneratorDefaults defaults, MaskingValue masking) throws MessageException, MaskingValueException {
        boolean controlFlag = MaskingWizardPage.controlFlag;
        InformixAccessor.decodeDataTypeLength(column.getColumnType().getGenericTypeCode(), column.getColumnType()
                .getLength());
        boolean useTimestamp = MaskingDataUtils.isInterval(column);
        if (!controlFlag) {
            if (useTimestamp) {
                masking.setProperty(MaskingValue.START_VALUE, IntervalGenerator.getMinInterval(column));
                masking.setProperty(MaskingValue.END_VALUE, IntervalGenerator.getMaxInterval(column));
                return;
            }
            useTimestamp = column.getColumnType().getDeclaredName()
                    .equalsIgnoreCase(decodeLiteral(""));
        }
        if (useTimestamp) {
            // Each bound is written as the decimal string of getTime().
            masking.setProperty(MaskingValue.START_VALUE, String.valueOf(defaults.getStartTimestamp().getTime()));
            masking.setProperty(MaskingValue.END_VALUE, String.valueOf(defaults.getEndTimestamp().getTime()));
            if (!controlFlag) {
                return;
            }
        }
        masking.setProperty(MaskingValue.START_VALUE, String.valueOf(defaults.getStartDate().getTime()));
        masking.setProperty(MaskingValue.END_VALUE, String.valueOf(defaults.getEndDate().getTime()));
    }

    /**
     * Writes the vary-by unit and its amount as properties, both derived from the column by
     * MaskingDateUtils, with the amount stored as a decimal string.
     */
    private static void setVarianceProperties(TEColumn column, MaskingGeneratorDefaults defaults, MaskingValue masking) throws MessageException, MaskingValueException {
        InformixAccessor.decodeDataTypeLength(column.getColumnType().getGenericTypeCode(), column.getColumnType().getLength());
        String smallestUnit = MaskingDateUtils.getSmallestUnit(column);
        int varyByValue = MaskingDateUtils.getVaryByUnit(column);
        masking.setProperty(VarianceValue.VARY_BY_UNIT_VALUE, String.valueOf(varyByValue));
        masking.setProperty(VarianceValue.VARY_BY_UNIT, smallestUnit);
        if (MaskingDataUtils.isInterval(column) || column.getColumnType().getDeclaredName()
                .equalsIgnoreCase(decodeLiteral(""))) {
        }
    }

    /**
     * True only when MaskingDataUtils reports the column as neither a string nor an interval type.
     */
    public static boolean isNonTextNonInterval(final TEColumn column) {
        return !MaskingDataUtils.isTypeString(column) && !MaskingDataUtils.isInterval(column);
    }

    /**
     * Picks a value by column type, then, when the flag is unset and the generic type name matches
     * one of three decoded literals, adjusts it for columns not flagged as foreign keys according
     * to physical position and pkColumnCount.
     */
    public static MaskingValue createMaskingValue(TEColumn column, int colIndex,
                                                  MaskingGeneratorDefaults defaults, int pkColumnCount) throws Exception {
        boolean controlFlag = MaskingWizardPage.controlFlag;
        MaskingValue masking;
        // All three type branches end up returning a ShufflingValue through their helpers.
        if (MaskingDataUtils.isTypeDate(column)) {
            masking = createTemporalValue(column, colIndex, defaults);
        } else if (MaskingDataUtils.isTypeString(column)) {
            masking = createStringValue(column, colIndex, defaults);
        } else {
            masking = createDefaultValue(column, colIndex, defaults);
        }

        if ((masking != null)) {
            if (!controlFlag) {
                if (decodeLiteral("").equalsIgnoreCase(column.getColumnType().getGenericTypeName())
                        || decodeLiteral("").equalsIgnoreCase(column.getColumnType().getGenericTypeName())
                        || decodeLiteral("").equalsIgnoreCase(column.getColumnType().getGenericTypeName())) {
                    final boolean shouldDisable = column.isForeignKey();

                    if (shouldDisable == false) {
                        // Any column not at physical position 0 is disabled; at position 0 the
                        // outcome depends on the key column count, so pkColumnCount 2 also
                        // disables it.
                        if (column.getPhysicalPosition() != 0) {
                            masking.setEnabled(false);
                        } else if (pkColumnCount == 1) {
                            // a single key column at position 0 is generated as a sequence
                            masking = new MaskingColumnValue(column, colIndex);
                            // The shuffling value is discarded and replaced by a
                            // MaskingColumnValue configured through these properties and enabled.
                            masking.setProperty(MaskingValue.SEQUENCE_SPECIFIED,
                                    decodeLiteral(""));
                            masking.setProperty(MaskingValue.START_VALUE, "");
                            masking.setProperty(MaskingValue.INCREMENT_VALUE, "");
                            masking.setEnabled(true);
                        } else {
                            masking.setEnabled(false);
                        }
                    }
                }
            }
        }
        return masking;
    }

    private static MaskingValue createDefaultValue(TEColumn column, int colIndex,
                                                   MaskingGeneratorDefaults defaults) throws MessageException, MaskingValueException {
        return createShufflingValue(column, colIndex);
    }

    private static MaskingValue createStringValue(TEColumn column, int colIndex,
                                                  MaskingGeneratorDefaults defaults) throws Exception, MessageException {
        return createShufflingValue(column, colIndex);
    }

    private static MaskingValue createTemporalValue(TEColumn column, int colIndex,
                                                    MaskingGeneratorDefaults defaults) throws MaskingValueException {
        MaskingValue masking;
        masking = createShufflingValue(column, colIndex);
        return masking;
    }

    /**
     * creates a file substitution masking value
     */
    public static FileSubstitionValue createFileSubstitutionValue(TEColumn column, int colIndex) {
        return new FileSubstitionValue(column, colIndex);
    }

    /**
     * Creates a database value substitution masking value
     *
     * @return a DB base MaskValue
     */
    public static MaskingValue createDbSubstitutionValue(TEColumn column, int colIndex) {
        return new DBValueSubsitutionValue(column, colIndex);
    }

    /**
     * creates a Variance value
     */
    public static VarianceValue createVarianceValue(TEColumn column, int colIndex) {
        return new VarianceValue(column, colIndex);
    }

    /**
     * Creates a MaskingOut value masking Value
     */
    public static MaskingOutValue createMaskOutValue(TEColumn column, int colIndex) {
        return new MaskingOutValue(column, colIndex);
    }

    /**
     * creates a ShufflingValue MaskingValue
     */
    public static ShufflingValue createShufflingValue(TEColumn column, int colIndex) {
        return new ShufflingValue(column, colIndex);
    }

    /**
     * creates a Random Mask Value
     */
    public static RandomSubstitutionValue createRandomSubstitutionValue(TEColumn column, int colIndex) {
        return new RandomSubstitutionValue(column, colIndex);
    }

    /**
     * Creates a Nulling Value
     */
    public static MaskingValue createNullingValue(TEColumn column, int colIndex) {
        return new NullingValue(column, colIndex);
    }

    /**
     * Returns a new string of the same length in which each character is XORed with a key
     * character chosen by its index; since XOR with the same key undoes itself, applying the
     * method twice gives back the input.
     */
    private static String decodeLiteral(String theString) {
        boolean allDone = false;
        char[] underlying = theString.toCharArray();
        final int strLen = underlying.length;

        int i = 0;
        while (!allDone) {
            // The key cycles every five positions: indexes 0 and 5 use the first key character,
            // index 7 uses the third (7 % 5 = 2).
            int mask = (i % 5);
            final char val = underlying[i];
            int magicVal;
            switch (mask) {
                case 0:
                    magicVal = '!';
                    break;
                case 1:
                    magicVal = 'O';
                    break;
                case 2:
                    magicVal = 's';
                    break;
                case 3:
                    magicVal = '=';
                    break;
                default:
                    magicVal = '^';
                    break;
            }
            int propVal = val ^ magicVal;
            // The result goes into the array from toCharArray, which is a fresh copy, so the
            // argument string is unchanged.
            underlying[i] = (char) propVal;
            i = i + 1;
            // The loop ends once the index reaches the string length.
            allDone = i >= strLen;
        }
        return new String(underlying);

    }

}
