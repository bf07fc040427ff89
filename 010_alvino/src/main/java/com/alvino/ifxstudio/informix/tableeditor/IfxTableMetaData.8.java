package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataChangeListener;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataEvent;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.tableeditor.TableOptions;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.tableeditor.ui.ColumnOrderDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class IfxTableMetaData implements TETableMetaData {
    public int EXTENT_SIZE = 16;
    static ResourceBundle ifxTableMetaDataBundle;

    Vector listeners = new Vector<>(2);
    public Hashtable properties = new Hashtable<>();
    public StorageOptions fragmentation;
    public TEColumn[] columnList;
    public TEIndex[] indexList;
    public TEConstraint[] constraintList;
    public TableOptions tableOptions;
    public boolean isModified;
    public boolean editable;
    public boolean isNewTable;
    public DatabaseObject table;

    /**
     * Builds the SQL statements that alter the table so that it matches this
     * meta data.
     *
     * @param databaseVersion
     *            option bits selecting which parts are generated; also passed
     *            on to the SQL descriptions of the table's parts
     * @return String[] the statements, or a single message when nothing changed
     */
    public String[] getAlterSQL(int databaseVersion) {
        // Bit 1 clear qualifies the table name with its owner; bits 4, 8 and 0x10 clear include
        // constraints, indexes and table options; bit 0x20 set leaves out fragmentation. A value
        // of 0 therefore produces every part with an owner-qualified name.
        boolean isTerse = (databaseVersion & 1) == 0;
        boolean isWantConstraint = (databaseVersion & 4) == 0;
        boolean isWantIndexes = (databaseVersion & 8) == 0;
        boolean isWantTableOptions = (databaseVersion & 0x10) == 0;
        boolean noFrag = (databaseVersion & 0x20) != 0;
        String table_sql = "";
        String column_sql = "";
        String fragment_sql = "";
        String index_sql = "";
        String index_drop_sql = "";
        String constraint_append_sql = "";
        String constraint_drop_sql = "";
        String table_options_sql = "";
        String table_extent_sql = "";
        String table_extent_update_sql = "";
        // Statements run in three groups: beforeSql (drops and column renames), mainSql (column
        // modifications, extent size, lock mode, fragmentation), then afterSql (new columns,
        // indexes and constraints, option changes and the table rename).
        Vector beforeSql = new Vector(10, 5);
        Vector mainSql = new Vector(10, 5);
        Vector afterSql = new Vector(10, 5);
        String colType = "";

        String tableName = ServerStudioUtils.quotedNames(table.getName(), table.getType(), table.getAccessor());
        if (isTerse) {
            // Every statement below reuses this name, so the owner prefix applies to all of them.
            tableName = "'" + table.getOwner() + encodedStrings[74] + tableName;
        }
        String alter = encodedStrings[80] + tableName;
        int columnCount = columnList.length;
        // Drops are inserted at position 0, and this loop runs before the index and constraint
        // loops. The final beforeSql order is constraint drops, then index drops, then column
        // drops, each in reverse list order, followed by column renames in list order.
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            // Column to be dropped
            if (columnList[columnIndex].getStatus() == 4) {
                String columnName = columnList[columnIndex].getName();
                // A column renamed in the editor but not yet saved exists in the database under
                // its original name, so the drop uses that name.
                if ((columnList[columnIndex].getOriginalColumnName() != null)
                        && !"".equals(columnList[columnIndex].getOriginalColumnName())) {
                    columnName = columnList[columnIndex].getOriginalColumnName();
                }
                table_sql = alter + encodedStrings[120] + columnName + encodedStrings[59];
                beforeSql.insertElementAt(table_sql, 0);
            }
            // Modified column
            if (columnList[columnIndex].getStatus() == 2) {
                if (columnList[columnIndex].isDefinitionChanged()) {
                    String fragSQL = "";
                    table_sql = alter + encodedStrings[126];
                    colType = columnList[columnIndex].getColumnType().getTypeDefinition();
                    table_sql += columnList[columnIndex].getName() + " " + colType;
                    if (columnList[columnIndex].getStorageOptions() != null) {
                        colType = columnList[columnIndex].getColumnType().getTypeDefinition().toUpperCase();
                        // Storage options for these types, and for complex types, go in a separate
                        // statement added right after the modification. Other types take the
                        // options inline in the column definition.
                        if (colType.equals(encodedStrings[20]) || colType.equals(encodedStrings[19])
                                || columnList[columnIndex].getColumnType().isComplex()) {
                            fragSQL = alter + encodedStrings[137]
                                    + columnList[columnIndex].getStorageOptions().getSQLDescription(databaseVersion)
                                    + ";";
                        } else {

                            table_sql += " " + columnList[columnIndex].getStorageOptions().getSQLDescription(databaseVersion);
                        }
                    }

                    // Unlike a new column, a modified column keeps a blank default; only null
                    // skips the clause.
                    if (columnList[columnIndex].getDefaultValue() != null) {
                        table_sql += encodedStrings[63]
                                + extractDefualtValueString(columnList[columnIndex]);
                    }
                    if (!columnList[columnIndex].isAllowNull()) {
                        table_sql += encodedStrings[61];
                    }
                    column_sql = table_sql + encodedStrings[59];
                    mainSql.add(column_sql);
                    if (fragSQL.length() > 0) {
                        mainSql.add(fragSQL);
                    }
                }
                // Handle column name changes
                if (columnList[columnIndex].isNameChanged()) {
                    String tableColumnName = encodedStrings[124] + tableName + "."
                            + columnList[columnIndex].getOriginalColumnName();
                    table_sql = tableColumnName + encodedStrings[135]
                            + columnList[columnIndex].getName() + encodedStrings[59];
                    beforeSql.add(table_sql);
                }
            }
            // New column
            if (columnList[columnIndex].getStatus() == 0) {
                String fragSQL = "";
                table_sql = alter + encodedStrings[62];
                colType = columnList[columnIndex].getColumnType().getTypeDefinition();
                table_sql += columnList[columnIndex].getName() + " " + colType;

                if (columnList[columnIndex].getDefaultValue() != null
                        && !columnList[columnIndex].getDefaultValue().trim().equals("")) {
                    table_sql += encodedStrings[63]
                            + extractDefualtValueString(columnList[columnIndex]);
                }
                if (!columnList[columnIndex].isAllowNull()) {
                    table_sql += encodedStrings[61];
                }
                // Place the new column before the next column that already exists
                int remainingColumnCount = columnList.length;
                for (int remainingIndex = columnIndex + 1; remainingIndex < remainingColumnCount; remainingIndex++) {
                    if (columnList[remainingIndex].getStatus() == 2
                            || columnList[remainingIndex].getStatus() == 1) {
                        table_sql += encodedStrings[132] + columnList[remainingIndex].getName();
                        break;
                    }
                }
                if (columnList[columnIndex].getStorageOptions() != null) {
                    colType = columnList[columnIndex].getColumnType().getTypeDefinition().toUpperCase();
                    if (colType.equals(encodedStrings[20]) || colType.equals(encodedStrings[19])
                            || columnList[columnIndex].getColumnType().isComplex()) {
                        fragSQL = alter + encodedStrings[137]
                                + columnList[columnIndex].getStorageOptions().getSQLDescription(databaseVersion)
                                + encodedStrings[59];
                    } else {
                        table_sql += " " + columnList[columnIndex].getStorageOptions().getSQLDescription(databaseVersion);
                    }
                }

                column_sql = table_sql + encodedStrings[59];
                // New columns go into afterSql, so their placement is built against the table
                // after all drops and renames have run.
                afterSql.add(column_sql);
                if (fragSQL.length() > 0) {
                    afterSql.add(fragSQL);
                }
            }
        }
        if (isWantIndexes) {
            int indexCount = indexList.length;
            for (int indexIndex = 0; indexIndex < indexCount; indexIndex++) {
                if (indexList[indexIndex].getStatus() == 4) {
                    // An index is skipped only when its name both starts with a space and contains
                    // an underscore. The same rule applies to new indexes below.
                    if (!indexList[indexIndex].getName().startsWith(" ")
                            || (indexList[indexIndex].getName().indexOf("_") <= -1)) {
                        index_drop_sql = encodedStrings[117]
                                + ServerStudioUtils.quotedNames(indexList[indexIndex].getName(), 22,
                                        table.getAccessor())
                                + encodedStrings[59];
                        beforeSql.insertElementAt(index_drop_sql, 0);
                    }
                }
                if (indexList[indexIndex].getStatus() == 0) {
                    if (!indexList[indexIndex].getName().startsWith(" ")
                            || (indexList[indexIndex].getName().indexOf("_") <= -1)) {
                        // A disabled new index that backs a constraint is marked through a
                        // property before its description is built, so the property affects the
                        // generated statement.
                        if (!indexList[indexIndex].isEnabled()) {
                            TEConstraint[] constraints = this.getConstraintList();
                            if (constraints != null) {
                                for (int constraintIndex = 0; constraintIndex < constraints.length; constraintIndex++) {
                                    TEIndex constraintIndexObj = constraints[constraintIndex].getIndex();
                                    if ((constraintIndexObj != null) && constraintIndexObj.getName().equals(indexList[indexIndex].getName())) {
                                        indexList[indexIndex].setProperty(encodedStrings[75], encodedStrings[65]);
                                        break;
                                    }
                                }
                            }
                        }
                        index_sql = encodedStrings[67] + indexList[indexIndex].getSQLDescription(databaseVersion) +
                                "\n";
                        afterSql.add(index_sql);
                    }
                }
            }
        }
        if (isWantConstraint) {
            int constraintCount = this.constraintList.length;
            for (int constraintIndex = 0; constraintIndex < constraintCount; constraintIndex++) {
                // A constraint whose plain description, built with option bits 0, contains this
                // marker is neither dropped nor added.
                if (!(this.constraintList[constraintIndex].getSQLDescription(0)
                        .indexOf(encodedStrings[70]) > -1)) {
                    if (this.constraintList[constraintIndex].getStatus() == 4) {
                        constraint_drop_sql = encodedStrings[80] + tableName
                                + encodedStrings[118]
                                + ServerStudioUtils.quotedNames(this.constraintList[constraintIndex].getName(),
                                        23, this.getTable().getAccessor())
                                + encodedStrings[59];
                        beforeSql.insertElementAt(constraint_drop_sql, 0);
                    }
                    if (this.constraintList[constraintIndex].getStatus() == 0) {
                        String constraintSQL = this.constraintList[constraintIndex]
                                .getSQLDescription(databaseVersion);
                        constraint_append_sql = encodedStrings[80] + tableName + encodedStrings[62] +
                                constraintSQL + "\n";
                        afterSql.add(constraint_append_sql);
                    }
                }
            }
        }
        table_sql = index_drop_sql + constraint_drop_sql;
        if (isWantTableOptions) {
            // Status 3 produces both the extent-size statement and the lock-mode statement. Status
            // 2 produces only the first, and status 1 only the second.
            if ((tableOptions.getStatus() == 2) || (tableOptions.getStatus() == 3)) {
                table_options_sql = encodedStrings[80] + tableName
                        + encodedStrings[119] + Integer.toString(tableOptions.getNextSize()) + encodedStrings[59];
                mainSql.add(table_options_sql);
            }
            if ((tableOptions.getStatus() == 1) || (tableOptions.getStatus() == 3)) {
                table_options_sql = encodedStrings[80] + tableName + encodedStrings[144];
                // Row locking takes precedence over the lock-mode string. Any mode other than "T"
                // falls to the last choice.
                if (tableOptions.isRowLock()) {
                    table_options_sql += encodedStrings[131];
                } else if (tableOptions.getLockMode().equals("T")) {
                    table_options_sql += encodedStrings[130];
                } else {
                    table_options_sql += encodedStrings[125];
                }
                mainSql.add(table_options_sql);
            }
        }
        // Fragmentation changes are skipped when the 0x20 bit is set
        if (fragmentation.getStatus() == 2 && !noFrag) {
            String fragmentationSQL = fragmentation.getSQLDescription(databaseVersion);
            // An empty fragmentation description still produces a statement, one that stores the
            // table in the root dbspace.
            if (fragmentationSQL.equals("")) {
                fragmentationSQL = encodedStrings[129] + getRootDBS(table.getAccessor());
            }
            table_options_sql = encodedStrings[136] + tableName + encodedStrings[127]
                    + fragmentationSQL + encodedStrings[59];
            mainSql.add(table_options_sql);
        }
        // Emit an alter statement when the two stored property values differ
        String val2 = (String) properties.get(encodedStrings[133]);
        String val1 = (String) properties.get(encodedStrings[43]);

        // Nothing is emitted unless the second property is present. A missing first value is
        // replaced by a fixed default, and case differences do not count as a change.
        if (val2 != null) {
            if (val1 == null) {
                val1 = encodedStrings[42];
            }
            if (val2 == null) {
                val2 = encodedStrings[42];
            }
            if (!val1.equalsIgnoreCase(val2)) {
                afterSql.add(encodedStrings[80] + tableName + encodedStrings[122] + val1 + encodedStrings[134]);
            }
        }
        String availVarName = "";
        if (tableOptions instanceof IfxTableOptions) {

            if (((IfxTableOptions) tableOptions).alterWithCRCOLS) {
                String optionSql;
                if (((IfxTableOptions) tableOptions).isWithCRCOLS()) {
                    optionSql = encodedStrings[80] + tableName + encodedStrings[142];
                } else {
                    optionSql = encodedStrings[80] + tableName + encodedStrings[143];
                }
                afterSql.add(optionSql);
            }

            if (((IfxTableOptions) tableOptions).alterWithVERCOLS) {
                String optionSql;
                if (((IfxTableOptions) tableOptions).isWithVERCOLS()) {
                    optionSql = encodedStrings[80] + tableName + encodedStrings[114];
                } else {
                    optionSql = encodedStrings[80] + tableName + encodedStrings[128];
                }
                afterSql.add(optionSql);
            }

            if (((IfxTableOptions) tableOptions).alterWithREPLCHECK) {
                String optionSql;
                if (((IfxTableOptions) tableOptions).isWithREPLCHECK()) {
                    optionSql = encodedStrings[80] + tableName + encodedStrings[138];
                } else {
                    optionSql = encodedStrings[80] + tableName + encodedStrings[140];
                }
                afterSql.add(optionSql);

            }
            if (((IfxTableOptions) tableOptions).alterWithERKEY) {
                String optionSql;
                if (((IfxTableOptions) tableOptions).isWithERKEY()) {
                    optionSql = encodedStrings[80] + tableName + encodedStrings[141];
                } else {
                    optionSql = encodedStrings[80] + tableName + encodedStrings[123];
                }
                afterSql.add(optionSql);

            }
            // The audit statement is considered only when at least one option alter flag is set.
            // The first form is used when auditing is both on and flagged for alteration. The
            // second is used when exactly one of the two is true.
            if (((IfxTableOptions) tableOptions).alterWithAUDIT || ((IfxTableOptions) tableOptions).alterWithERKEY
                    || ((IfxTableOptions) tableOptions).alterWithREPLCHECK
                    || ((IfxTableOptions) tableOptions).alterWithVERCOLS
                    || ((IfxTableOptions) tableOptions).alterWithCRCOLS) {

                if ((((IfxTableOptions) tableOptions).isWithAUDIT())
                        && ((IfxTableOptions) tableOptions).alterWithAUDIT) {
                    afterSql.add(encodedStrings[80] + tableName + encodedStrings[115]);

                } else if (((IfxTableOptions) tableOptions).isWithAUDIT()
                        && !(((IfxTableOptions) tableOptions).alterWithAUDIT)
                        || !(((IfxTableOptions) tableOptions).isWithAUDIT())
                                && ((IfxTableOptions) tableOptions).alterWithAUDIT) {
                    afterSql.add(encodedStrings[80] + tableName + encodedStrings[139]);

                }

            }

        }

        String newTableName = ServerStudioUtils.quotedNames((String) properties.get(encodedStrings[0]), 1,
                this.getTable().getAccessor());
        // The rename is added last, so every earlier statement still uses the current name. Names
        // equal apart from case do not produce a rename.
        if ((newTableName != null) && (newTableName.length() > 0)) {
            if (!(table.getName().equalsIgnoreCase(newTableName))) {
                afterSql.add(encodedStrings[9] + tableName + encodedStrings[135]
                        + newTableName + encodedStrings[59]);
            }
        }

        // Only the last column statement, index statement, constraint statement and option
        // statement built are compared here. Drops and renames are not part of this check.
        if (column_sql.equals(encodedStrings[116] + tableName + "\n") && index_sql.equals("") &&
                constraint_append_sql.equals("") && table_options_sql.equals("")) {

            return new String[] {ifxTableMetaDataBundle.getString(encodedStrings[121])};
        } else {
            Vector alteSQLCode = new Vector(20, 5);
            alteSQLCode.addAll(beforeSql);
            alteSQLCode.addAll(mainSql);
            alteSQLCode.addAll(afterSql);

            return (String[]) alteSQLCode.toArray(new String[] {});
        }
    }

    /**
     * Runs the create or alter statements against the database and commits
     * them.
     * 
     * @param asScript
     *            true to run the create statements, false for the alter
     *            statements
     */
    public void saveInDatabase(boolean asScript) throws SQLException {

        String[] tableCreateSQL = null;
        boolean isTableRenamed = false;

        // Clears the rename flag left by an earlier save. It is set again below only if this save
        // renames the table.
        properties.remove(encodedStrings[8]);

        try {
            // A failure of this preparatory statement is ignored
            table.getAccessor().executeImmediate(encodedStrings[10]);
        } catch (SQLException e) {
        }

        if (asScript) {
            // Option bits 0 request every part and owner-qualified names.
            tableCreateSQL = getCreateSQL(0);
        } else {
            tableCreateSQL = getAlterSQL(0);
        }

        try {
        	int tableCreateSQLLength = tableCreateSQL.length;
            for (int tableCreateSQLi = 0; tableCreateSQLi < tableCreateSQLLength; tableCreateSQLi++) {
                table.getAccessor().executeImmediate(tableCreateSQL[tableCreateSQLi]);
                // The rename is detected by the same prefix that getAlterSQL uses for its table
                // rename statement.
                if (tableCreateSQL[tableCreateSQLi].startsWith(encodedStrings[9])) {
                    isTableRenamed = true;
                }
            }
        } catch (SQLException e) {

            // On the first failing statement, the work is rolled back and the original exception
            // is rethrown. A failure of the rollback itself is ignored. No state is updated, and
            // isModified keeps its value.
            try {

                table.getAccessor().rollback();

            } catch (SQLException sqe) {
                // do nothing
            }

            throw e;
        }

        try {

            // A failed commit is ignored, and the meta data is still marked as saved below.
            table.getAccessor().commit();

        } catch (SQLException e) {
            // do nothing
        }
        // This runs before the table object is replaced, while the parts still carry the statuses
        // used to build the statements.
        updateTableState();
        isModified = false;
        String newTableName = (String) properties.get(encodedStrings[0]);

        if (isTableRenamed) {
            // The renamed table keeps its object ID; only the name changes.
            table = new InformixTable(table.getAccessor(), table.getOwner(), newTableName, table.getID(), 0);
            properties.remove(encodedStrings[0]);
            properties.put(encodedStrings[8], new Boolean(true));
        }
        if (isNewTable) {
            // A new table has no object ID until it exists in the database, so the ID is read back
            // after the commit.
            int objectID = table.getAccessor().getObjectId(table);
            table = new InformixTable(table.getAccessor(), table.getOwner(), table.getName(), objectID, 0);
            isNewTable = false;
        }
        // Listeners receive the statements that were executed.
        fireTEMetaDataEvent(
                new TEMetaDataEvent(this, null, tableCreateSQL, TEMetaDataEvent.TABLE_SAVED)
                );
    }

    /**
     * Sets flag determining whether Meta data 'may' be edited
     * 
     * @param isEditable
     */
    @Override
    public void setEditable(boolean isEditable) {
        this.editable = isEditable;
    }

    /**
     * Determines whether Meta data object 'may' be edited
     * 
     * @return whether Meta data object is editable or not
     */
    @Override
    public boolean isEditable() {
        // A new table is always editable, whatever the flag says.
        return (isNewTable || editable);
    }

    /**
     * Method invoked to add a table data change listener which is notified
     * immediately after a change is made to meta data
     * 
     * @param listener
     *            The change listener
     */
    @Override
    public void addTEMetaDataChangeListener(TEMetaDataChangeListener listener) {
        listeners.add(listener);
    }

    /*
     * Notifies all registered listeners of MetaData changes.
     */
    void fireTEMetaDataEvent(TEMetaDataEvent event) {
        // Listeners are called in the order they were added.
        for (int i = 0; i < listeners.size(); i++) {
            ((TEMetaDataChangeListener)listeners.elementAt(i)).tableChanged(event);
        }
    }

    /**
     * Removes a change listener previously added by a call to the method
     * addTEMetaDataChangeListener
     * 
     * @param listener
     */
    @Override
    public void removeTEMetaDataChangeListener(TEMetaDataChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * @return a copy of the tableOptions
     */
    @Override
    public TableOptions getTableOptions() {
        // Create default options on first use and hand out a copy
        if (tableOptions == null) {
            // Default options use EXTENT_SIZE for both the first and the next extent, with lock
            // mode "P".
            tableOptions = new IfxTableOptions(EXTENT_SIZE, EXTENT_SIZE, "P");
        }
        // Callers get a copy, so their edits change nothing until passed to modifyTableOptions.
        return tableOptions.getClone();
    }

    /**
     * @param newOptions
     *            the tableOptions to set
     */
    @Override
    public void modifyTableOptions(TableOptions newOptions) {
        // tableOptions must already be set, for example by getTableOptions. The old copy is taken
        // before the replacement so the event carries the previous options. The new object is
        // stored as given, not copied.
        TableOptions oldOptions = tableOptions.getClone();
        tableOptions = newOptions;
        fireTEMetaDataEvent(
                new TEMetaDataEvent(this, oldOptions, tableOptions, TEMetaDataEvent.TABLE_OPTION_CHANGED)
                );
        isModified = true;
    }

    // Rebuilds the state of the table and its parts after a save
    public void updateTableState() {
        // The options are rebuilt from the saved extent sizes and lock mode. A row lock maps to
        // "R" and anything else to "P".
        tableOptions = new IfxTableOptions(tableOptions.getExtSize(), tableOptions.getNextSize(),
                (tableOptions.isRowLock() ? "R" : "P"));
        fragmentation.setStatus(1);

        int columnCount = columnList.length;
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            // New and modified columns are replaced with fresh column objects whose position is
            // their array index. They are then set to status 1, so the status 4 check below does
            // not affect them.
            if ((columnList[columnIndex].getStatus() == 0) || (columnList[columnIndex].getStatus() == 2)) {
                columnList[columnIndex] = new IfxColumn(columnList[columnIndex].getName(), columnList[columnIndex]
                        .getColumnType(), columnIndex, columnList[columnIndex].getTable(), columnList[columnIndex]
                                .isAllowNull(), columnList[columnIndex].getStorageOptions(), columnList[columnIndex]
                                        .getDefaultValue(), columnList[columnIndex].isDefaultValueFunction());
                columnList[columnIndex].setStatus(1);
                columnList[columnIndex].setPhysicalPosition(columnIndex);
            }
            // Columns that were dropped stay in the array with status 3.
            if (columnList[columnIndex].getStatus() == 4) {
                columnList[columnIndex].setStatus(3);
            }
        }
        int constraintCount = constraintList.length;
        for (int constraintIndex = 0; constraintIndex < constraintCount; constraintIndex++) {
            // Constraints and indexes keep their objects. Only their status changes, from 0 or 2
            // to 1 and from 4 to 3.
            if ((constraintList[constraintIndex].getStatus() == 0)
                    || (constraintList[constraintIndex].getStatus() == 2)) {
                constraintList[constraintIndex].setStatus(1);
            }
            if (constraintList[constraintIndex].getStatus() == 4) {
                constraintList[constraintIndex].setStatus(3);
            }
        }
        int indexCount = indexList.length;
        for (int indexIndex = 0; indexIndex < indexCount; indexIndex++) {
            if ((indexList[indexIndex].getStatus() == 0) || (indexList[indexIndex].getStatus() == 2)) {
                indexList[indexIndex].setStatus(1);
            }
            if (indexList[indexIndex].getStatus() == 4) {
                indexList[indexIndex].setStatus(3);
            }
        }
    }

    @Override
    public void addColumnToPrimaryKey(TEColumn tableColumnThatHasBeenSelected) throws TEMetaDataException {
        int primaryKeyIndex = -1;
        String existingIndex = "";
        int constraintCount = constraintList.length;
        for (int constraintIndex = 0; constraintIndex < constraintCount; constraintIndex++) {
            // Constraints with status 3 or 4 are ignored, so a primary key marked for dropping
            // does not count as existing. The first remaining constraint of type "P" is used.
            if (constraintList[constraintIndex].getStatus() != 4
                    && constraintList[constraintIndex].getStatus() != 3) {

                if (constraintList[constraintIndex].getType().equals("P")) {
                    primaryKeyIndex = constraintIndex;

                    break;

                }
            }
        }
        // 1. if no primary key exists, create one holding this column
        // 2. if a primary key does exist, display the column order dialog
        // for its extended column list
        if (primaryKeyIndex == -1) {

            TEConstraint c = new IfxConstraint(
                    createUniqueName(encodedStrings[151]),
                    this.table.getOwner(), "P", this.table, -1);
            TEColumn[] indexColumns = new TEColumn[1];
            // The new index holds a copy of the column, not the selected column object itself.
            indexColumns[0] = tableColumnThatHasBeenSelected.getClone();
            tableColumnThatHasBeenSelected.setAscending(true);
            TEIndex newIndex = new IfxIndex(
                    createUniqueName(encodedStrings[158]),
                    this.table.getOwner(), indexColumns, this.table, true);

            c.setIndex(newIndex);
            newIndex.setUnique(true);
            addConstraint(c);

        } else {
            TEColumn[] newIndexColumns = new TEColumn[constraintList[primaryKeyIndex].getColumnList().length + 1];
            TEColumn[] existingColumns = constraintList[primaryKeyIndex].getColumnList();
            System.arraycopy(existingColumns, 0, newIndexColumns, 0, existingColumns.length);
            // The column is appended after the existing key columns. The dialog below lets the
            // user change that order.
            newIndexColumns[existingColumns.length] = tableColumnThatHasBeenSelected;
            TEIndex newIndex = constraintList[primaryKeyIndex].getIndex().getClone();
            newIndex.setColumnList(newIndexColumns);
            newIndex.setUnique(true);
            ColumnOrderDialog orderDialog =
                    new ColumnOrderDialog(ColumnOrderDialog.CREATE_MODE, newIndex, newIndexColumns);
            orderDialog.show();
            TEIndex _returnValue = orderDialog.getIndex();
            // A null result from the dialog still adds the column, in the appended order. Both
            // branches replace the constraint with a modified copy, so the stored constraint is
            // passed as the one being replaced.
            if (_returnValue != null) {
                TEConstraint modifiedConstraint = constraintList[primaryKeyIndex].getClone();
                modifiedConstraint.setIndex(_returnValue);
                this.modifyConstraint(constraintList[primaryKeyIndex], modifiedConstraint);
            } else {
                TEIndex suppliedIndex = constraintList[primaryKeyIndex].getIndex().getClone();
                suppliedIndex.setColumnList(newIndexColumns);
                TEConstraint modifiedConstraint = constraintList[primaryKeyIndex].getClone();
                modifiedConstraint.setIndex(suppliedIndex);
                this.modifyConstraint(constraintList[primaryKeyIndex], modifiedConstraint);
            }
        }
        this.fireTEMetaDataEvent(new TEMetaDataEvent(this, TEMetaDataEvent.GENERAL_DATA_CHANGE));
        this.isModified = true;
    }
}
