package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataEvent;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.tableeditor.TableOptions;
import com.alvino.ifxstudio.informix.InformixType;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class IfxTableMetaData implements TETableMetaData {



    public static Hashtable cachedInfo             = new Hashtable();
    public Hashtable        properties             = new Hashtable();

    public TEColumn[]       columnList;
    public TEIndex[]        indexList;
    public TEConstraint[]   constraintList;
    public StorageOptions   fragmentation;
    public TableOptions     tableOptions;
    public boolean          isModified;
    public boolean          initializing;
    public boolean          isNewTable;
    public boolean          isServerUniversal;
    public DatabaseObject   table;
    public String           serverVersion          = "";
    public int              EXTENT_SIZE            = 16;
    public boolean          isWithERKEY            = false;
    public boolean          isWithVERCOLS          = false;
    public boolean          isWithREPLCHECK        = false;

    static ResourceBundle ifxTableMetaDataBundle;
    static                {
        ifxTableMetaDataBundle = ResourceBundle.getBundle(unscrambleToString(toScrambledChars("")));
    }

    protected IfxTableMetaData() {
    }

    public IfxTableMetaData(DatabaseObject table) {
        cachedInfo.clear();

        if (table.getType() != 1 &&
            table.getType() != 4) {
            Exception exception = new IllegalArgumentException(table.getSpecification() + stringTable[41]);
            exception.printStackTrace();
            return;
        }

        DatabaseAccessor accessor = table.getAccessor();
        DatabaseSession session = accessor != null ? accessor.getSession() : null;
        this.serverVersion = (String)(session != null ? session.getProperty(stringTable[24]) : null);
        if (this.serverVersion == null) this.serverVersion = stringTable[38];
        Boolean serverIsUniversal = (Boolean)(session != null ? session.getProperty(stringTable[23]) : null);
        if (serverIsUniversal == null) serverIsUniversal = Boolean.FALSE;
        this.isServerUniversal = serverIsUniversal.booleanValue();

        if (serverVersion.startsWith(stringTable[40]))
            EXTENT_SIZE = 16;
        else
            EXTENT_SIZE = 32;

        this.table       = table;
        this.initializing = true;
        if (this.table.getID() > 0) {
            this.columnList = getTableColumns(table.getAccessor(), this.table, true);
            if (this.table.getType() == 1) {
                this.fragmentation  = getTableFragmentation(table.getAccessor(), this.table);
                this.indexList      = getTableIndexesOptimized(table.getAccessor(), this.table);
                this.constraintList = getTableConstraintsOptimized(table.getAccessor(), this.table);
                this.tableOptions   = getTableOptionsById(table.getAccessor(), this.table);
                    retrieveProperties(this.table.getAccessor(), this.table, this.tableOptions);
                if (this.tableOptions != null) {
                    ((IfxTableOptions)this.tableOptions).setWithREPLCHECK(this.isWithREPLCHECK);
                    ((IfxTableOptions)this.tableOptions).setWithVERCOLS(this.isWithVERCOLS);
                    ((IfxTableOptions)this.tableOptions).setWithERKEY(this.isWithERKEY);
                }
            }
        } else {
            this.isNewTable = true;
                this.properties.put(stringTable[43], stringTable[42]);
        }

        if (this.columnList == null)
            this.columnList = new TEColumn[0];
        if (this.indexList == null)
            this.indexList = new TEIndex[0];
        if (this.constraintList == null)
            this.constraintList = new TEConstraint[0];

        this.initializing = false;
    }

    public Object clone() {
        try {
            return getClone();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public Object getClone() throws Exception {
        IfxTableMetaData metaData = new IfxTableMetaData();
        cachedInfo.clear();

        metaData.serverVersion = this.serverVersion;
        metaData.isServerUniversal = this.isServerUniversal;
        metaData.EXTENT_SIZE = this.EXTENT_SIZE;
        metaData.table = this.table;
        metaData.columnList = this.getColumnList();
        metaData.indexList = this.getIndexList();
        metaData.constraintList = this.getConstraintList();
        metaData.fragmentation = this.getStorageOptions();
        metaData.tableOptions = this.getTableOptions();
        metaData.properties = (Hashtable) this.properties.clone();

        return metaData;
    }

    public DatabaseObject getTable() {
        return table;
    }

    public static boolean safeNext(DatabaseAccessor accessor, ResultSet resultSet) throws SQLException {
        try {
            return resultSet.next();
        } catch (SQLException sqlEx) {
            if (accessor != null && accessor.canIgnoreException(sqlEx))
                return false;
            else
                throw sqlEx;
        }
    }

    public TEColumn[] getColumnList() {
        HashMap               fkCols = new HashMap(), pkCols = new HashMap();

        if (initializing == false) {
                TEConstraint[] constr = this.getConstraintList();
                if (constr != null) {
                    for (int i = 0; i < constr.length; i++) {
                        boolean enabled = true;
                        if (constr[i] instanceof IfxConstraint)
                            enabled = ((IfxConstraint)constr[i]).isEnabled();
                        if (constr[i].getType().equalsIgnoreCase("")) {
                            TEColumn[] cols = constr[i].getColumnList();
                            for (int j = 0; j < cols.length; j++)
                                fkCols.put(cols[j].getName(), new Boolean(enabled));
                        } else if (constr[i].getType().equalsIgnoreCase("")) {
                            TEColumn[] cols = constr[i].getColumnList();
                            for (int j = 0; j < cols.length; j++)
                                pkCols.put(cols[j].getName(), new Boolean(enabled));
                        }
                    }
                }
        }

        if (columnList == null)
            return new TEColumn[0];

        Vector colList = new Vector(10, 3);
        for (int i = 0, size = columnList.length; i < size; i++) {
            if (columnList[i].getStatus() != 4 &&
                columnList[i].getStatus() != 3) {
                columnList[i].setPhysicalPosition(i);
                columnList[i].setPrimaryKey(false);
                columnList[i].setForeignKey(false);
                if (initializing == false) {
                    if (pkCols.get(columnList[i].getName()) != null)
                        columnList[i].setPrimaryKey(true);
                    else {
                        columnList[i].setPrimaryKey(false);
                        if (fkCols.get(columnList[i].getName()) != null)
                            columnList[i].setForeignKey(true);
                    }
                }
                colList.add(columnList[i].getClone());
            }
        }

        return (TEColumn[])colList.toArray(new TEColumn[0]);
    }

    public TEConstraint[] getConstraintList() {
        if (constraintList == null)
            return new TEConstraint[0];

        Vector contrList = new Vector(10, 3);
        for (int i = 0, size = constraintList.length; i < size; i++) {
            if (constraintList[i].getStatus() != 4 &&
                constraintList[i].getStatus() != 3)
                contrList.add(constraintList[i].getClone());
        }

        return (TEConstraint[])contrList.toArray(new TEConstraint[0]);
    }

    public TEIndex[] getIndexList() {
        if (indexList == null)
            return new TEIndex[0];

        Vector indxList = new Vector(10, 3);
        for (int i = 0, size = indexList.length; i < size; i++) {
            if (indexList[i].getStatus() != 4 &&
                indexList[i].getStatus() != 3)
                indxList.add(indexList[i].getClone());
        }

        return (TEIndex[])indxList.toArray(new TEIndex[0]);
    }

    public void addColumn(TEColumn newColumn) throws TEMetaDataException {
        this.insertColumn(newColumn, -1);
    }

    public void insertColumn(TEColumn newColumn, int position) throws TEMetaDataException {
        //  CHECK IF COLUMN EXISTS BEFORE
        int idxExists = this.findTEObjectIndexInArray(newColumn, columnList);

        //  CHECK FOR INVALID IDENTIFIER
        this.checkIdentifier(newColumn.getName());

        //  PREVENT ADD IF EXISTS
        if (idxExists > -1) {
                throw new TEMetaDataException(TEMetaDataException.COLUMN_NAME_NOT_UNIQUE, newColumn.getName());
        }

        //  PREVENT ADDING A SERIAL TO A TABLE THAT HAS ONE OF THE SAME TYPE ALREADY...
        if (InformixType.isSerial(newColumn.getColumnType().getGenericTypeCode())) {
            for (int i = 0, size = this.columnList.length; i < size; i++) {
                if (InformixType.isSerial(this.columnList[i].getColumnType().getGenericTypeCode()) &&
                    this.columnList[i].getColumnType().getGenericTypeCode() == newColumn.getColumnType().getGenericTypeCode()) {
                    if (this.columnList[i].getStatus() != 4 &&
                        this.columnList[i].getStatus() != 3) {
                        throw new TEMetaDataException(ifxTableMetaDataBundle.getString(stringTable[7]), 1011);
                    }
                }
            }
        }

        newColumn.setStatus (0);
        //  SKIP OVER DELETED COLUMNS TO FIND THE POSITION IN THE ARRAY
        int origPos = position, dbPos = position;
        if (position > columnList.length || position < 0 ) dbPos = columnList.length;
        else if (position <= columnList.length && position >= 0) {
            for (int i = 0, j = position; i < j; i++) if (columnList[i].getStatus() == 4 || columnList[i].getStatus() == 3) dbPos++;
        }

        TEColumn[] newColumnList = new TEColumn[columnList.length + 1];
        System.arraycopy(columnList, 0, newColumnList, 0, dbPos);
        System.arraycopy(columnList, dbPos, newColumnList, dbPos + 1, columnList.length - dbPos);
        newColumnList[dbPos] = newColumn;
        columnList = newColumnList;
        isModified = true;
        newColumn.setPhysicalPosition(origPos);
        fireTEMetaDataEvent(new TEMetaDataEvent(this, null, newColumn, TEMetaDataEvent.COLUMN_ADDED));
    }


    public void deleteColumn(TEColumn column, boolean confirmed) throws TEMetaDataException {
        //  CHECK IF COLUMN EXISTS BEFORE
        int idxExists = this.findTEObjectIndexInArray(column, columnList);

        //  THROW NO SUCH COLUMN EXCEPTION IF IT DOES NOT EXIST
        if (idxExists == -1) {
                throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.stringTable[4]), 1001);
        }

        //  WITHOUT CONFIRMATION, REFUSE THE DELETION
        if (!confirmed) {
            throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.stringTable[5]), 1101);
        }

        //  MARK DEPENDENT INDEXES AND CONSTRAINTS, THEN THE COLUMN, AS DELETED
        boolean indexDropPrevented = false;

        for (int i = 0, size = indexList.length; i < size; i++) {
            if (indexList[i].getStatus() == 4 ||
                indexList[i].getStatus() == 3) {
                continue;
            }

            TEColumn[] cols = indexList[i].getColumnList();
            int destroyed = this.findTEObjectIndexInArray(column, cols);
            if (destroyed > -1) {
                int         detailedMessage = TEMetaDataException.COLUMN_IS_UNIQUECSTR;
                for (int j = 0, jsize = constraintList.length; j < jsize; j++) {
                    if (constraintList[j].getStatus() == 4 ||
                        constraintList[j].getStatus() == 3   ||
                        constraintList[j].getType().equals("")  ||
                        constraintList[j].getType().equals("") )
                        continue;

                    if (this.compareObjects(constraintList[j].getIndex(), indexList[i])) {
                        if ("".equals(constraintList[j].getType())) {
                            this.deleteColumnFromPrimaryKey(column);
                            indexDropPrevented = true;
                        } else {
                            if (constraintList[j].getStatus() != 0)
                                constraintList[j].setStatus(4);
                            else
                                constraintList[j].setStatus(3);
                        }
                    }
                }
                if (!indexDropPrevented) {
	                if (indexList[i].getStatus() != 0)
	                    indexList[i].setStatus(4);
                    else
	                    indexList[i].setStatus(3);
                }
            }
        }

        if (columnList[idxExists].getStatus() != 0)
            columnList[idxExists].setStatus(4);
        else
            columnList[idxExists].setStatus(3);
        isModified = true;
        fireTEMetaDataEvent(new TEMetaDataEvent(this, columnList[idxExists], null, TEMetaDataEvent.COLUMN_DELETED));
    }

    public void modifyColumn(TEColumn oldColumn, TEColumn newColumn, boolean forceCascade) throws TEMetaDataException {
        boolean dataTypeConserved = false;
        int oldColIndex = -1;

        if (this.compareObjects(oldColumn, newColumn)) {
            //  NO NEED TO MODIFY, COLUMNS ARE THE SAME!!!!
            return;
        }

        //  CHECK FOR INVALID IDENTIFIER
        this.checkIdentifier(newColumn.getName());

        if (!oldColumn.getName().equals(newColumn.getName()) && this.findTEObjectIndexInArray(newColumn, this.columnList) > -1)
            throw new TEMetaDataException(TEMetaDataException.COLUMN_NAME_NOT_UNIQUE, newColumn.getName());

        //  CHECK IF COLUMN EXISTS BEFORE
        oldColIndex = this.findTEObjectIndexInArray(oldColumn, this.columnList);

        //  THROW NO SUCH COLUMN EXCEPTION IF IT DOES NOT EXIST
        if (oldColIndex == -1)
            throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.stringTable[4]), 1001);

        dataTypeConserved = this.compareColumns (oldColumn, newColumn) == 1;
        if (!dataTypeConserved && oldColumn.getColumnType().isComplex() && !this.isNewTable)
            throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.stringTable[163]), 1081);

        //  REPLACE THE COLUMN IN THE INDEXES THAT USE IT, UPDATING THEIR CONSTRAINTS IF THE TYPE CHANGES
        TEIndex idx;
        TEColumn[] oldColumnList;
        for (int i = 0, size = indexList.length; i < size; i++) {
            if (indexList[i].getStatus() == 4 ||
                indexList[i].getStatus() == 3)
                continue;

            idx = indexList[i];
            oldColumnList = idx.getColumnList();
            int oldColumnIndex = findTEObjectIndexInArray(oldColumn, oldColumnList);
            if (oldColumnIndex > -1) {
                int errCode = TEMetaDataException.COLUMN_IS_UNIQUECSTR;

                if (!dataTypeConserved) {
                    for (int j = 0, jsize = constraintList.length; j < jsize; j++) {
                        if (constraintList[j].getStatus() == 4 ||
                            constraintList[j].getStatus() == 3   ||
                            constraintList[j].getType().equals("")  ||
                            constraintList[j].getType().equals("") ) {
                                continue;
                        }
                        if (this.compareObjects(constraintList[j].getIndex(), idx)) {
                            if (constraintList[j].getType().equals(""))
                                errCode = TEMetaDataException.COLUMN_IS_PRIMARYKEY;
                            if (constraintList[j].getType().equals(""))
                                errCode = TEMetaDataException.COLUMN_IS_FOREIGNKEY;
	                		if (!forceCascade && constraintList[j].getStatus() != 0)
    	                		throw new TEMetaDataException(errCode);
                            if (errCode == TEMetaDataException.COLUMN_IS_FOREIGNKEY) {
	                            this.deleteConstraint(constraintList[j]);
                            } else if (constraintList[j].getStatus() != 0) {
                                constraintList[j].setStatus(4);
                                TEConstraint constr = (TEConstraint)constraintList[j].getClone();
                                constr.setStatus(0);
                                oldColumnList[oldColumnIndex] = newColumn;
                                TEIndex       index = (TEIndex)indexList[i].getClone();
                                index.setColumnList(oldColumnList);
                                constr.setIndex(index);
                                this.addConstraint(constr);
                            }
                        }
                    }
                }

                oldColumnList[oldColumnIndex] = newColumn;
                indexList[i].setColumnList(oldColumnList);
            }
        }

        if (InformixType.isSerial(newColumn.getColumnType().getGenericTypeCode())) {
            for (int i = 0, size = this.columnList.length; i < size; i++) {
                if (InformixType.isSerial(this.columnList[i].getColumnType().getGenericTypeCode()) &&
                     this.columnList[i].getColumnType().getGenericTypeCode() == newColumn.getColumnType().getGenericTypeCode()) {
                    if (this.columnList[i].getStatus() != 4 &&
                        this.columnList[i].getStatus() != 3 &&
                        i != oldColIndex) {
                        throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.stringTable[164]), 1011);
                    }
                }
            }
        }

        //  A MODIFIED COLUMN IS MARKED ALTERED UNLESS IT IS STILL NEW
        this.columnList[oldColIndex] = newColumn;
        if (this.columnList[oldColIndex].getStatus() != 0)
            this.columnList[oldColIndex].setStatus (2);
        else
            this.columnList[oldColIndex].setStatus(0);
        isModified = true;
        fireTEMetaDataEvent(new TEMetaDataEvent(this, oldColumn, newColumn, TEMetaDataEvent.COLUMN_MODIFIED));
    }


    public void addConstraint(TEConstraint constraint) throws TEMetaDataException {
        //  CHECK FOR INVALID IDENTIFIER
        this.checkIdentifier(constraint.getName());

        //  CHECK IF CONSTRAINT EXISTS BEFORE
        int idxExists = this.findTEObjectIndexInArray(constraint, constraintList);

        //  PREVENT ADD IF EXISTS
        if (idxExists > -1) {
                throw new TEMetaDataException(TEMetaDataException.CONSTRAINT_NAME_NOT_UNIQUE, constraint.getName());
        }
        //  A CONSTRAINT OF THIS TYPE CANNOT BE ADDED WITHOUT EXPRESSION...
        if (constraint.getType().equals("")) {
            if (constraint.getExpression() == null) {
                throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.stringTable[160]), 2015);
            } else {
                if (constraint.getExpression().trim().equals(""))
                    throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.stringTable[160]), 2015);
            }
        }
        //  A CONSTRAINT OF THIS TYPE CANNOT BE ADDED WITHOUT COLUMN INFORMATION...
        if (constraint.getType().equals("")) {
            if (constraint.getIndex() == null) {
                throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.stringTable[161]), 2016);
            } else {

                if (constraint.getColumnList() == null) {
                    throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.stringTable[161]), 2016);
                } else {
                    if (constraint.getColumnList().length == 0)
                        throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.stringTable[161]), 2016);
                }
            }
        }

        if (constraint.getType().equals("") || constraint.getType().equals("") || constraint.getType().equals("")) {
            for (int i = 0, size = constraintList.length; i < size; i++) {
                if (constraintList[i].getStatus() == 4 || constraintList[i].getStatus() == 3 || constraintList[i].getType().equals("") || constraintList[i].getType().equals(""))
                    continue;

                TEColumn[] cols1 = constraintList[i].getColumnList();
                TEColumn[] cols2 = constraint.getColumnList();

                if (cols1.length != cols2.length)
                    continue;
                if (constraintList[i].getIndex().isUnique() != constraint.getIndex().isUnique())
                    continue;

                int j = 0, size2 = cols1.length;
                for ( ; j < size2 && this.compareObjects(cols1[j], cols2[j]); j++);

                if (j == size2) {
                    //  DO NOT ALLOW ADDING A CONSTRAINT THAT ALREADY EXISTS
                    if (!constraint.getType().equals("") &&
                        (!constraint.getType().equals("") ||
                         !constraintList[i].getType().equals("")))
                        throw new TEMetaDataException(TEMetaDataException.CONSTRAINT_EXISTS);
                }
            }

            //  REUSE A MATCHING INDEX, OR ADD THE CONSTRAINT'S OWN
            int i = 0, size = indexList.length;
            for ( ; i < size; i++) {
                if (indexList[i].getStatus() == 4 || indexList[i].getStatus() == 3)
                    continue;

                TEColumn[] cols1 = indexList[i].getColumnList();
                TEColumn[] cols2 = constraint.getColumnList();

                if (cols1.length != cols2.length)
                    continue;
                if (indexList[i].isUnique() != constraint.getIndex().isUnique())
                    continue;

                int j = 0, size2 = cols1.length;
                for ( ; j < size2 && this.compareObjects(cols1[j], cols2[j]); j++);

                if (j == size2) {
                    constraint.setIndex(indexList[i]);
                    break;
                }
            }
            if (i == size) {
                try {
                    addIndex(constraint.getIndex());
                }
                catch (Exception exception) {
                }

            }
        }

        constraint.setStatus (0);

        TEConstraint[] newconstraintList = new TEConstraint[constraintList.length + 1];
        System.arraycopy(constraintList, 0, newconstraintList, 0, constraintList.length);

        constraintList = newconstraintList;
        constraintList[constraintList.length - 1] = constraint;
        isModified = true;
        fireTEMetaDataEvent(new TEMetaDataEvent(this, null, constraint, TEMetaDataEvent.CONSTRAINT_ADDED));
    }

    public static boolean isSystemIndex (TEIndex index) {
        return (index != null &&
                index.getName().startsWith(" ") &&
                index.getName().indexOf("_") > -1);
    }

    public void deleteConstraint(TEConstraint constraint) throws TEMetaDataException {
        //  CHECK IF CONSTRAINT EXISTS BEFORE
        int idxExists = this.findTEObjectIndexInArray(constraint, constraintList);

        //  THROW NO SUCH CONSTRAINT EXCEPTION IF IT DOES NOT EXIST
        if (idxExists == -1) {
                throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.stringTable[179]), 1002);
        }

        //  FOR THESE CONSTRAINT TYPES, ALSO DROP THE INDEX IF IT IS SYSTEM CREATED
        if (!constraint.getType().equals("") && !constraint.getType().equals("")) {
            int index = this.findTEObjectIndexInArray(constraint.getIndex(), indexList);
            if (index > -1) {
                if (IfxTableMetaData.isSystemIndex(indexList[index])) {
                    if (indexList[index].getStatus() != 0)
                        indexList[index].setStatus(4);
                    else
                        indexList[index].setStatus(3);
                }
            }
        }

        if (constraintList[idxExists].getStatus() != 0)
            constraintList[idxExists].setStatus(4);
        else
            constraintList[idxExists].setStatus(3);

        isModified = true;
        fireTEMetaDataEvent(new TEMetaDataEvent(this, constraintList[idxExists], null, TEMetaDataEvent.CONSTRAINT_DELETED));
    }

}
