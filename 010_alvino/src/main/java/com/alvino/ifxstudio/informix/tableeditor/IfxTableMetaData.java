package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataChangeListener;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataEvent;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.tableeditor.TEObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.tableeditor.TableOptions;
import com.alvino.ifxstudio.informix.InformixAccessor;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragment;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragmentation;
import com.alvino.ifxstudio.tableeditor.ui.ColumnOrderDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;


public class IfxTableMetaData implements TETableMetaData {

    /**
     * A list read from the catalog, kept in cachedInfo.
     */
    static class ObjectList {

        Object[] list;

        ObjectList(Object[] list) {
            this.list = list;
        }

    }

    class TempConstr {

        IfxConstraint constr;

        String indexName;

    }

    class TempFKey {

        int primary;

        int ptabid;

        int constrid;

        String delrule;

        String tabname;

        String tabowner;

    }

    class TempIndex {

        String owner;

        String idxType;

        String clustered;

        int part[] = new int[16];

        String state;

        int flags;

        String name;

        int nhashcols;

        int nbuckets;

    }

    static class TempColumn {

        String name;

        int typeId;

        int length;

        int extdTypeId;

        int colno;

        int tabid;

        int accessMethod;

        int procId;

        String parms;

        TEColumn col;

        boolean isDesc;

        int colAttr;

    }

    public static final int COL_ATTR_NOT_NULL = 0x80;

    public int EXTENT_SIZE = 16;

    public boolean isWithERKEY = false;

    public boolean isWithVERCOLS = false;

    public boolean isWithREPLCHECK = false;

    static ResourceBundle ifxTableMetaDataBundle;

    Vector listeners = new Vector<>(2);

    public Hashtable properties = new Hashtable<>();

    public StorageOptions fragmentation;

    public TEColumn columnList[];

    public TEIndex indexList[];

    public TEConstraint constraintList[];

    public TableOptions tableOptions;

    public boolean isModified;

    public boolean editable;

    public boolean initializing;

    public boolean isNewTable;

    public boolean isServerUniversal;

    public DatabaseObject table;

    public String serverVersion = "";



    public static Hashtable cachedInfo             = new Hashtable();

    // String table, decoded once when the class is loaded.
    private static String[] encodedStrings = {unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars(""))};
    static                {
        ifxTableMetaDataBundle = ResourceBundle.getBundle(unscrambleToString(toScrambledChars("")));
    }

    protected IfxTableMetaData() {
    }

    public IfxTableMetaData(DatabaseObject table) {
        cachedInfo.clear();

        if (table.getType() != DatabaseObject.TABLE &&
            table.getType() != DatabaseObject.VIEW) {
            Exception exception = new IllegalArgumentException(table.getSpecification() + encodedStrings[41]);
            exception.printStackTrace();
            return;
        }

        DatabaseAccessor accessor = table.getAccessor();
        DatabaseSession session = accessor != null ? accessor.getSession() : null;
        this.serverVersion = (String)(session != null ? session.getProperty(encodedStrings[24]) : null);
        if (this.serverVersion == null) this.serverVersion = encodedStrings[38];
        Boolean serverIsUniversal = (Boolean)(session != null ? session.getProperty(encodedStrings[23]) : null);
        if (serverIsUniversal == null) serverIsUniversal = Boolean.FALSE;
        this.isServerUniversal = serverIsUniversal.booleanValue();

        if (serverVersion.startsWith(encodedStrings[40]))
            EXTENT_SIZE = 16;
        else
            EXTENT_SIZE = 32;

        this.table       = table;
        this.initializing = true;
        if (this.table.getID() > 0) {
            this.columnList = getTableColumns(table.getAccessor(), this.table, true);
            if (this.table.getType() == DatabaseObject.TABLE) {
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
                this.properties.put(encodedStrings[43], encodedStrings[42]);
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
            if (columnList[i].getStatus() != TEObject.STATUS_DROP &&
                columnList[i].getStatus() != TEObject.STATUS_NEW_DROP) {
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
            if (constraintList[i].getStatus() != TEObject.STATUS_DROP &&
                constraintList[i].getStatus() != TEObject.STATUS_NEW_DROP)
                contrList.add(constraintList[i].getClone());
        }

        return (TEConstraint[])contrList.toArray(new TEConstraint[0]);
    }

    public TEIndex[] getIndexList() {
        if (indexList == null)
            return new TEIndex[0];

        Vector indxList = new Vector(10, 3);
        for (int i = 0, size = indexList.length; i < size; i++) {
            if (indexList[i].getStatus() != TEObject.STATUS_DROP &&
                indexList[i].getStatus() != TEObject.STATUS_NEW_DROP)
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
                    if (this.columnList[i].getStatus() != TEObject.STATUS_DROP &&
                        this.columnList[i].getStatus() != TEObject.STATUS_NEW_DROP) {
                        throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[7]), 1011);
                    }
                }
            }
        }

        newColumn.setStatus (0);
        //  SKIP OVER DELETED COLUMNS TO FIND THE POSITION IN THE ARRAY
        int origPos = position, dbPos = position;
        if (position > columnList.length || position < 0 ) dbPos = columnList.length;
        else if (position <= columnList.length && position >= 0) {
            for (int i = 0, j = position; i < j; i++) if (columnList[i].getStatus() == TEObject.STATUS_DROP || columnList[i].getStatus() == TEObject.STATUS_NEW_DROP) dbPos++;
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
                throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.encodedStrings[4]), 1001);
        }

        //  WITHOUT CONFIRMATION, REFUSE THE DELETION
        if (!confirmed) {
            throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.encodedStrings[5]), 1101);
        }

        //  MARK DEPENDENT INDEXES AND CONSTRAINTS, THEN THE COLUMN, AS DELETED
        boolean indexDropPrevented = false;

        for (int i = 0, size = indexList.length; i < size; i++) {
            if (indexList[i].getStatus() == TEObject.STATUS_DROP ||
                indexList[i].getStatus() == TEObject.STATUS_NEW_DROP) {
                continue;
            }

            TEColumn[] cols = indexList[i].getColumnList();
            int destroyed = this.findTEObjectIndexInArray(column, cols);
            if (destroyed > -1) {
                int         detailedMessage = TEMetaDataException.COLUMN_IS_UNIQUECSTR;
                for (int j = 0, jsize = constraintList.length; j < jsize; j++) {
                    if (constraintList[j].getStatus() == TEObject.STATUS_DROP ||
                        constraintList[j].getStatus() == TEObject.STATUS_NEW_DROP   ||
                        constraintList[j].getType().equals("")  ||
                        constraintList[j].getType().equals("") )
                        continue;

                    if (this.compareObjects(constraintList[j].getIndex(), indexList[i])) {
                        if ("".equals(constraintList[j].getType())) {
                            this.deleteColumnFromPrimaryKey(column);
                            indexDropPrevented = true;
                        } else {
                            if (constraintList[j].getStatus() != TEObject.STATUS_NEW)
                                constraintList[j].setStatus(TEObject.STATUS_DROP);
                            else
                                constraintList[j].setStatus(TEObject.STATUS_NEW_DROP);
                        }
                    }
                }
                if (!indexDropPrevented) {
	                if (indexList[i].getStatus() != TEObject.STATUS_NEW)
	                    indexList[i].setStatus(TEObject.STATUS_DROP);
                    else
	                    indexList[i].setStatus(TEObject.STATUS_NEW_DROP);
                }
            }
        }

        if (columnList[idxExists].getStatus() != TEObject.STATUS_NEW)
            columnList[idxExists].setStatus(TEObject.STATUS_DROP);
        else
            columnList[idxExists].setStatus(TEObject.STATUS_NEW_DROP);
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
            throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.encodedStrings[4]), 1001);

        dataTypeConserved = this.compareColumns (oldColumn, newColumn) == 1;
        if (!dataTypeConserved && oldColumn.getColumnType().isComplex() && !this.isNewTable)
            throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.encodedStrings[163]), 1081);

        //  REPLACE THE COLUMN IN THE INDEXES THAT USE IT, UPDATING THEIR CONSTRAINTS IF THE TYPE CHANGES
        TEIndex idx;
        TEColumn[] oldColumnList;
        for (int i = 0, size = indexList.length; i < size; i++) {
            if (indexList[i].getStatus() == TEObject.STATUS_DROP ||
                indexList[i].getStatus() == TEObject.STATUS_NEW_DROP)
                continue;

            idx = indexList[i];
            oldColumnList = idx.getColumnList();
            int oldColumnIndex = findTEObjectIndexInArray(oldColumn, oldColumnList);
            if (oldColumnIndex > -1) {
                int errCode = TEMetaDataException.COLUMN_IS_UNIQUECSTR;

                if (!dataTypeConserved) {
                    for (int j = 0, jsize = constraintList.length; j < jsize; j++) {
                        if (constraintList[j].getStatus() == TEObject.STATUS_DROP ||
                            constraintList[j].getStatus() == TEObject.STATUS_NEW_DROP   ||
                            constraintList[j].getType().equals("")  ||
                            constraintList[j].getType().equals("") ) {
                                continue;
                        }
                        if (this.compareObjects(constraintList[j].getIndex(), idx)) {
                            if (constraintList[j].getType().equals(""))
                                errCode = TEMetaDataException.COLUMN_IS_PRIMARYKEY;
                            if (constraintList[j].getType().equals(""))
                                errCode = TEMetaDataException.COLUMN_IS_FOREIGNKEY;
	                		if (!forceCascade && constraintList[j].getStatus() != TEObject.STATUS_NEW)
    	                		throw new TEMetaDataException(errCode);
                            if (errCode == TEMetaDataException.COLUMN_IS_FOREIGNKEY) {
	                            this.deleteConstraint(constraintList[j]);
                            } else if (constraintList[j].getStatus() != TEObject.STATUS_NEW) {
                                constraintList[j].setStatus(TEObject.STATUS_DROP);
                                TEConstraint constr = constraintList[j].getClone();
                                constr.setStatus(TEObject.STATUS_NEW);
                                oldColumnList[oldColumnIndex] = newColumn;
                                TEIndex       index = indexList[i].getClone();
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
                    if (this.columnList[i].getStatus() != TEObject.STATUS_DROP &&
                        this.columnList[i].getStatus() != TEObject.STATUS_NEW_DROP &&
                        i != oldColIndex) {
                        throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.encodedStrings[164]), 1011);
                    }
                }
            }
        }

        //  A MODIFIED COLUMN IS MARKED ALTERED UNLESS IT IS STILL NEW
        this.columnList[oldColIndex] = newColumn;
        if (this.columnList[oldColIndex].getStatus() != TEObject.STATUS_NEW)
            this.columnList[oldColIndex].setStatus (2);
        else
            this.columnList[oldColIndex].setStatus(TEObject.STATUS_NEW);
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
                throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.encodedStrings[160]), 2015);
            } else {
                if (constraint.getExpression().trim().equals(""))
                    throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.encodedStrings[160]), 2015);
            }
        }
        //  A CONSTRAINT OF THIS TYPE CANNOT BE ADDED WITHOUT COLUMN INFORMATION...
        if (constraint.getType().equals("")) {
            if (constraint.getIndex() == null) {
                throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.encodedStrings[161]), 2016);
            } else {

                if (constraint.getColumnList() == null) {
                    throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.encodedStrings[161]), 2016);
                } else {
                    if (constraint.getColumnList().length == 0)
                        throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.encodedStrings[161]), 2016);
                }
            }
        }

        if (constraint.getType().equals("") || constraint.getType().equals("") || constraint.getType().equals("")) {
            for (int i = 0, size = constraintList.length; i < size; i++) {
                if (constraintList[i].getStatus() == TEObject.STATUS_DROP || constraintList[i].getStatus() == TEObject.STATUS_NEW_DROP || constraintList[i].getType().equals("") || constraintList[i].getType().equals(""))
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
                if (indexList[i].getStatus() == TEObject.STATUS_DROP || indexList[i].getStatus() == TEObject.STATUS_NEW_DROP)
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
                throw new TEMetaDataException(ifxTableMetaDataBundle.getString(IfxTableMetaData.encodedStrings[179]), 1002);
        }

        //  FOR THESE CONSTRAINT TYPES, ALSO DROP THE INDEX IF IT IS SYSTEM CREATED
        if (!constraint.getType().equals("") && !constraint.getType().equals("")) {
            int index = this.findTEObjectIndexInArray(constraint.getIndex(), indexList);
            if (index > -1) {
                if (IfxTableMetaData.isSystemIndex(indexList[index])) {
                    if (indexList[index].getStatus() != TEObject.STATUS_NEW)
                        indexList[index].setStatus(TEObject.STATUS_DROP);
                    else
                        indexList[index].setStatus(TEObject.STATUS_NEW_DROP);
                }
            }
        }

        if (constraintList[idxExists].getStatus() != TEObject.STATUS_NEW)
            constraintList[idxExists].setStatus(TEObject.STATUS_DROP);
        else
            constraintList[idxExists].setStatus(TEObject.STATUS_NEW_DROP);

        isModified = true;
        fireTEMetaDataEvent(new TEMetaDataEvent(this, constraintList[idxExists], null, TEMetaDataEvent.CONSTRAINT_DELETED));
    }

	public void modifyConstraint(TEConstraint orig, TEConstraint mod) throws TEMetaDataException
	{
		int i,length,j,length2;
		// Equal objects return at once, so no status change and no event follow.
		if (compareObjects(orig, mod)) return;
		checkIdentifier(mod.getName());
		if (!orig.getName().equals(mod.getName()))
		{
			if (findTEObjectIndexInArray(mod,constraintList) > -1)
				throw new TEMetaDataException(TEMetaDataException.CONSTRAINT_NAME_NOT_UNIQUE,mod.getName());
		}
		if (mod.getType().equals("C"))
		{
			// A check constraint needs a non-blank expression. A unique constraint needs an index
			// and at least one column.
			if (mod.getExpression() == null)
				throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[197]),2015);
			else if (mod.getExpression().trim().equals(""))
				throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[197]),2015);
		}
		if (mod.getType().equals("U"))
		{
			if (mod.getIndex() == null)
				throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[196]),2016);
			else if (mod.getColumnList() == null)
				throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[196]),2016);
			else if (mod.getColumnList().length == 0)
				throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[196]),2016);
		}
		i = findTEObjectIndexInArray(orig,constraintList);
		if (i == -1)
			throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[198]),1002);

		if (!compareObjects(orig.getIndex(),mod.getIndex()))
		{
			// For U, R and P constraints, a new index is rejected when a live constraint other
			// than C or N already has the same columns in the same order and the same uniqueness.
			// The old index slot is then overwritten in place and not kept for dropping.
			if (mod.getType().equals("U") || mod.getType().equals("R") || mod.getType().equals("P"))
			{
				length = constraintList.length;
				for(int t = 0; t < length; t++)
				{
					if (constraintList[t].getStatus() == TEObject.STATUS_DROP) continue;
					if (constraintList[t].getStatus() == TEObject.STATUS_NEW_DROP) continue;
					if (constraintList[t].getType().equals("C")) continue;
					if (constraintList[t].getType().equals("N"))continue;
					TEColumn[] ref = constraintList[t].getColumnList();
					TEColumn[] ref2 = mod.getColumnList();
					if (ref.length != ref2.length)continue;
					if (constraintList[t].getIndex().isUnique() != mod.getIndex().isUnique()) continue;
					j = 0;
					length2 = ref.length;
					for(; j < length2; j++)
					{
						if (!compareObjects(ref[j],ref2[j]))break;
					}
					if (j==length2)
						throw new TEMetaDataException(TEMetaDataException.CONSTRAINT_EXISTS);
				}
				j = findTEObjectIndexInArray(orig.getIndex(),indexList);
				if (j == -1)
					throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[194]),1003);
				indexList[j] = mod.getIndex();
			}
		}
		constraintList[i] = mod;
		constraintList[i].setStatus(TEObject.STATUS_NEW);
		// the original stays at the end of the list, marked for dropping
		TEConstraint[] tempArray = new TEConstraint[constraintList.length+1];
		System.arraycopy(constraintList, 0, tempArray, 0, constraintList.length);
		constraintList = tempArray;
		constraintList[constraintList.length-1] = orig;
		// An object whose status was 0 gets drop mark 3, and any other status gets 4. Every scan
		// here skips both marks.
		if (orig.getStatus() != TEObject.STATUS_NEW)
			orig.setStatus(TEObject.STATUS_DROP);
		else orig.setStatus(TEObject.STATUS_NEW_DROP);
		isModified = true;
		fireTEMetaDataEvent(new TEMetaDataEvent(this,orig,mod,TEMetaDataEvent.CONSTRAINT_MODIFIED));
	}

	public void addIndex(TEIndex mod) throws TEMetaDataException
	{
		int length,j,length2;
		// Index names that start with a space and contain an underscore, or that start with the
		// encodedStrings[86] prefix, skip the identifier check.
		if (!(mod.getName().startsWith(" ") && mod.getName().indexOf("_")>-1) && !mod.getName().startsWith(encodedStrings[86]))
			checkIdentifier(mod.getName());
		if (findTEObjectIndexInArray(mod,indexList) > -1)
			throw new TEMetaDataException(TEMetaDataException.INDEX_NAME_NOT_UNIQUE,mod.getName());
		length = indexList.length;
		for(int t = 0; t < length; t++)
		{
			if (indexList[t].getStatus() == TEObject.STATUS_DROP) continue;
			if (indexList[t].getStatus() == TEObject.STATUS_NEW_DROP) continue;
			TEColumn[] ref = indexList[t].getColumnList();
			TEColumn[] ref2 = mod.getColumnList();
			if (ref.length != ref2.length)continue;
			if (indexList[t].isUnique() != mod.isUnique()) continue;
			j = 0;
			length2 = ref.length;
			for(; j < length2; j++)
			{
				if (!compareObjects(ref[j],ref2[j]))break;
			}
			if (j==length2)
			{
				boolean diff = false;
				// Same columns in order and the same uniqueness only count as a duplicate when the
				// encodedStrings[84]/[85] properties also match. Either both are absent, or both
				// are present with equal values. When [84] is set, [85] is read as an Integer too,
				// so both must be set together.
				if ( (mod.getProperty(encodedStrings[84]) != null && indexList[t].getProperty(encodedStrings[84]) == null) ||
				(mod.getProperty(encodedStrings[84]) == null && indexList[t].getProperty(encodedStrings[84]) != null))
				{
					diff = true;
				}else if (mod.getProperty(encodedStrings[84]) != null)
				{
					int a,b,c,d;
					a = ((Integer)mod.getProperty(encodedStrings[84])).intValue();
					b = ((Integer)mod.getProperty(encodedStrings[85])).intValue();
					c = ((Integer)indexList[t].getProperty(encodedStrings[84])).intValue();
					d = ((Integer)indexList[t].getProperty(encodedStrings[85])).intValue();
					if (a != c || b != d)
						diff = true;
				}
				if (!diff)
					throw new TEMetaDataException(TEMetaDataException.INDEX_EXISTS);
			}
		}
		mod.setStatus(TEObject.STATUS_NEW);
		TEIndex[] tempArray = new TEIndex[indexList.length+1];
		System.arraycopy(indexList, 0, tempArray, 0, indexList.length);
		indexList = tempArray;
		indexList[indexList.length-1] = mod;
		isModified = true;
		fireTEMetaDataEvent(new TEMetaDataEvent(this,null,mod,TEMetaDataEvent.INDEX_ADDED));
	}

	public void deleteIndex(TEIndex orig) throws TEMetaDataException
	{
		int i = findTEObjectIndexInArray(orig,indexList);
		if (i == -1)
			throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[194]),1003);

		for(int t = 0, length = constraintList.length; t < length; t++)
		{
			if (constraintList[t].getStatus() == TEObject.STATUS_DROP) continue;
			if (constraintList[t].getStatus() == TEObject.STATUS_NEW_DROP) continue;
			if (constraintList[t].getType().equals("C")) continue;
			if (constraintList[t].getType().equals("N")) continue;
			// Being used by a live constraint only blocks deletion for a system index. Any other
			// index is just marked for dropping and stays in the array.
			if (compareObjects(constraintList[t].getIndex(),orig))
			{
				if (isSystemIndex(orig))
					throw new TEMetaDataException(TEMetaDataException.INDEX_IS_REFERENCED);
			}
		}

		if (indexList[i].getStatus() != TEObject.STATUS_NEW)
			indexList[i].setStatus(TEObject.STATUS_DROP);
		else indexList[i].setStatus(TEObject.STATUS_NEW_DROP);

		isModified = true;
		fireTEMetaDataEvent(new TEMetaDataEvent(this,indexList[i],null,TEMetaDataEvent.INDEX_DELETED));

	}

	public void modifyIndex(TEIndex orig, TEIndex mod) throws TEMetaDataException
	{
		modifyIndex(orig, mod, true);
	}

	public void modifyIndex(TEIndex orig, TEIndex mod,boolean allowConstraintsModification) throws TEMetaDataException
	{
		int i;
		if (compareObjects(orig, mod)) return;

		// On servers matching the encodedStrings[40] prefix, only system indexes skip the name
		// check. On other servers the exempt names are those starting with a space, the table ID
		// and an underscore, e.g. " 105_" for table 105, or the encodedStrings[86] prefix.
		if (serverVersion.startsWith(encodedStrings[40])) {
			if (!isSystemIndex(mod))
				checkIdentifier(mod.getName());
		} else if (!(mod.getName().startsWith(" " + Integer.toString(table.getID()) + "_") || mod.getName().startsWith(encodedStrings[86])))
			checkIdentifier(mod.getName());

		if (!orig.getName().equals(mod.getName()))
		{
			// Passing false skips this uniqueness check and the referenced-by-constraint check
			// below.
			if (findTEObjectIndexInArray(mod,indexList) > -1 && allowConstraintsModification)
				throw new TEMetaDataException(TEMetaDataException.INDEX_NAME_NOT_UNIQUE,mod.getName());
		}
		i = findTEObjectIndexInArray(orig,indexList);
		if (i == -1)
			throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[194]),1003);

		for(int t = 0, length = constraintList.length; t < length; t++)
		{
			if (constraintList[t].getStatus() == TEObject.STATUS_DROP) continue;
			if (constraintList[t].getStatus() == TEObject.STATUS_NEW_DROP) continue;
			if (constraintList[t].getType().equals("C")) continue;
			if (constraintList[t].getType().equals("N")) continue;
			if (compareObjects(constraintList[t].getIndex(),orig))
			{
				if (allowConstraintsModification)
					throw new TEMetaDataException(TEMetaDataException.INDEX_IS_REFERENCED);
			}
		}
		indexList[i] = mod;
		indexList[i].setStatus(TEObject.STATUS_NEW);
		// the original stays at the end of the list, marked for dropping
		TEIndex[] tempArray = new TEIndex[indexList.length+1];
		System.arraycopy(indexList, 0, tempArray, 0, indexList.length);
		indexList = tempArray;
		indexList[indexList.length-1] = orig;
		if (orig.getStatus() != TEObject.STATUS_NEW)
			orig.setStatus(TEObject.STATUS_DROP);
		else orig.setStatus(TEObject.STATUS_NEW_DROP);
		isModified = true;
		fireTEMetaDataEvent(new TEMetaDataEvent(this,orig,mod,TEMetaDataEvent.INDEX_MODIFIED));
	}


	public StorageOptions getStorageOptions()
	{
		// Created on first use as an empty "W" fragmentation with status 0. Once the options are
		// marked for dropping, this returns null.
		if (fragmentation == null) {
			fragmentation = new IfxFragmentation(table, new IfxFragment[0],"W");
			fragmentation.setStatus(TEObject.STATUS_NEW);
		}
		if (fragmentation.getStatus() != TEObject.STATUS_DROP &&
			fragmentation.getStatus() != TEObject.STATUS_NEW_DROP)
				return(fragmentation.getClone());
		return null;
	}

	public void modifyStorageOptions(StorageOptions mod,int nFragmentationFlags) throws TEMetaDataException
	{
		if (compareObjects(mod, fragmentation)) return;

		if (!isNewTable) {
			if (indexList != null) {
				// STRG_OPTION_IGNORE_INDEXES skips the whole scan. The length is read before the
				// loop, so clones appended during it are never visited again.
				for (int t = 0, length = indexList.length; t < length && nFragmentationFlags != STRG_OPTION_IGNORE_INDEXES; t++) {
					if (indexList[t].getStatus() == TEObject.STATUS_DROP)
						continue;
					if (indexList[t].getStatus() == TEObject.STATUS_NEW_DROP)
						continue;
					// Only live indexes with STATUS_NOTMODIFIED are checked. Names that start with a space
					// and contain an underscore are passed over as well.
					if (indexList[t].getStatus() != TEObject.STATUS_NOTMODIFIED)
						continue;
					if (indexList[t].getName().startsWith(" ")
							&& indexList[t].getName().indexOf("_") > -1)
						continue;

					String currentFragmentationType = "W";
					StorageOptions opt = indexList[t].getStorageOptions();
					if (opt != null) {
						currentFragmentationType = opt.getType().toUpperCase();
					}
					// An index with no storage options counts as "W" too. With
					// STRG_OPTION_REBUILD_INDEXES it is replaced by a STATUS_NEW clone at the end and
					// the original is marked for dropping. Any other flag aborts the change.
					if (currentFragmentationType.startsWith("W")) { //Same fragmentation as table
						if (nFragmentationFlags == STRG_OPTION_REBUILD_INDEXES) {
							TEIndex tempIndex = indexList[t].getClone();
							tempIndex.setStatus(TEObject.STATUS_NEW);
							TEIndex[] tempArray = new TEIndex[indexList.length + 1];
							System.arraycopy(indexList, 0, tempArray, 0, indexList.length);
							indexList = tempArray;
							indexList[indexList.length - 1] = tempIndex;
							if (indexList[t].getStatus() != TEObject.STATUS_NEW)
								indexList[t].setStatus(TEObject.STATUS_DROP);
							else
								indexList[t].setStatus(TEObject.STATUS_NEW_DROP);
						} else {
							throw new TEMetaDataException(TEMetaDataException.STRG_OPTION_UNRESOLVED_IDX);
						}
					}
				}
			}
		}
		// The event carries getClone() of the previous options. The field itself now holds the
		// caller's object with status 2.
		StorageOptions tempStorage = fragmentation.getClone();
		this.fragmentation = mod;
		fragmentation.setStatus(TEObject.STATUS_MODIFIED);
		isModified = true;
		fireTEMetaDataEvent(new TEMetaDataEvent(this,tempStorage,mod,TEMetaDataEvent.STORAGE_OPTION_CHANGED));
	}


	/******************************************************************
	* Creates an extended data type, reusing the cached one if present.
	* @param extended_id  extended type id
	* @param accessor  an instance of DatabaseAccessor
	******************************************************************/
	public static DataType createTheExtdType(int extended_id, DatabaseAccessor accessor,int fragmentid)
	{
		// The key joins server name, type id and fragment id, so equal ids on different servers or
		// fragments get separate entries. Entries are never removed here, and the table is shared
		// by every instance.
		DataType temp = (DataType)cachedInfo.get(accessor.getSession().getServerName() + encodedStrings[2] + extended_id + encodedStrings[3] + fragmentid);
		if (temp != null)
			return temp;

		InformixType newEXT = new InformixType(accessor,extended_id,fragmentid);
		cachedInfo.put(accessor.getSession().getServerName() + encodedStrings[2] + extended_id + encodedStrings[3] + fragmentid,newEXT);
		return newEXT;
	}

	/******************************************************************
	* Creates a built-in data type
	* @param built_in_id  built-in type id
	* @param length  type length, ignored for serial types
	*******************************************************************/
	public  DataType createTheBuiltInType(int built_in_id, int length)
	{
		int newBuiltIn = built_in_id;
		// On a server whose version starts with the encodedStrings[26] prefix, 4096 is taken off
		// both ids. A further 256 is taken off only the copy used for the serial test, so the type
		// is still built from the larger id. For example, 4358 becomes 262, the serial check runs
		// on 6, and the type is built with 262.
		if (built_in_id >= 4096 && serverVersion.startsWith(encodedStrings[26]))
		{
			newBuiltIn-=4096;
			built_in_id-=4096;
		}

		if (newBuiltIn > 255)
			newBuiltIn-=256;

		if (InformixType.isSerial(newBuiltIn))
			length=-1;
		return new InformixType(built_in_id,length);
	}

	/******************************************************************
	* Gets a list of defined built-in datatypes
	*******************************************************************/
	public static DataType[] getBuiltInTypeList(DatabaseAccessor accessor)
	{
		InformixType[] bi = null;

		String versionString = (String)accessor.getSession().getProperty(encodedStrings[24]);
		Boolean v = (Boolean)accessor.getSession().getProperty(encodedStrings[23]);
		if (v == null)
			v = Boolean.FALSE;

		// When the session flag encodedStrings[23] is missing or false, only the fixed 16 types
		// below are offered. Otherwise the longer list is built, with two more types when the
		// version is at least encodedStrings[25].
		if (v.booleanValue())
		{
			ArrayList list = new ArrayList();
			if (ServerStudioUtils.versionEqualOrGreater(versionString,encodedStrings[25]))
			{
				list.add(new InformixType(52,20));
				list.add(new InformixType(53,-1));
			}
			list.add(new InformixType(accessor,encodedStrings[19]));
			list.add(new InformixType(accessor,encodedStrings[21]));
			list.add(new InformixType(11,0));
			list.add(new InformixType(0,20));
			list.add(new InformixType(accessor,encodedStrings[20]));
			list.add(new InformixType(7,20));
			list.add(new InformixType(10,4365));

			list.add(new InformixType(5,4098));
			list.add(new InformixType(3,20));
			list.add(new InformixType(17,20));
			list.add(new InformixType(2,0));
			list.add(new InformixType(14,1024));
			list.add(new InformixType(accessor,encodedStrings[22]));
			list.add(new InformixType(8,4098));

			list.add(new InformixType(15,20));
			list.add(new InformixType(16,20));
			list.add(new InformixType(6,-1));
			list.add(new InformixType(18,-1));
			list.add(new InformixType(4,20));
			list.add(new InformixType(1,20));
			list.add(new InformixType(12,20));
			list.add(new InformixType(13,20));
			bi = (InformixType[])list.toArray(new InformixType[list.size()]);
		}
		else
		{
			bi = new InformixType[16];
			bi[0] = new InformixType(11,0);
			bi[1] = new InformixType(0,20);
			bi[2] = new InformixType(7,20);
			bi[3] = new InformixType(10,4365);
			bi[4] = new InformixType(5,4098);
			bi[5] = new InformixType(3,20);
			bi[6] = new InformixType(2,0);
			bi[7] = new InformixType(14,1024);
			bi[8] = new InformixType(8,4098);
			bi[9] = new InformixType(15,20);
			bi[10] = new InformixType(16,20);
			bi[11] = new InformixType(6,-1);
			bi[12] = new InformixType(4,20);
			bi[13] = new InformixType(1,20);
			bi[14] = new InformixType(12,20);
			bi[15] = new InformixType(13,20);
		}
		return bi;
	}


	/******************************************************************
	* Gets a list of defined extended row datatypes
	*******************************************************************/
	public static DataType[] getRowTypeList(DatabaseAccessor accessor)
	{
		InformixType[] ub=null;

		ObjectList cl = (ObjectList)cachedInfo.get(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[209]);
		try
		{
			ResultSet result = accessor.executeResults(encodedStrings[208]);
			Vector tempVector = new Vector(30);
			while (safeNext(accessor, result))
			{
				int sysxtdId 				= result.getInt(1);
				int sysxtdBuiltIn 			= result.getInt(2);
				int sysxtdIncludeId 		= result.getInt(3);
				String sysxtdTypeName 		= result.getString(4).trim();
				if (sysxtdId>0)
					tempVector.add(createTheExtdType(sysxtdId,accessor,0));
			}
			result.close();
			ub = (InformixType[])tempVector.toArray(new InformixType[0]);
			cachedInfo.put(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[209],new ObjectList(ub));
		}catch(Exception e){}
		return ub;
	}

	/******************************************************************
	* Gets a list of defined extended opaque datatypes
	*******************************************************************/
	public static DataType [] getOpaqueTypeList(DatabaseAccessor accessor)
	{
		InformixType[] ub=null;
		DataType tempType = null;

		ObjectList cl = (ObjectList)cachedInfo.get(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[211]);
		String querystring = encodedStrings[210];
		try
		{
			ResultSet result = accessor.executeResults(querystring);
			Vector tempVector = new Vector(300);
			while (safeNext(accessor, result))
			{
				int sysxtdId 		= result.getInt(1);
				String sysxtdName 	= result.getString(2);
				// These four names are the ones the extended built-in list creates by name, so
				// they are left out here.
				if (sysxtdId>0 && sysxtdName.compareToIgnoreCase(encodedStrings[21]) != 0
								&& sysxtdName.compareToIgnoreCase(encodedStrings[19]) != 0 &&
										sysxtdName.compareToIgnoreCase(encodedStrings[20]) != 0 &&
										sysxtdName.compareToIgnoreCase(encodedStrings[22]) != 0)
					tempVector.add(createTheExtdType(sysxtdId,accessor,0));
			}
			result.close();
			ub = (InformixType[])tempVector.toArray(new InformixType[0]);
			cachedInfo.put(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[211],new ObjectList(ub));
		}catch(Exception e){}
		return ub;
	}


	/**
	 * Gets a list of defined distinct datatypes
	 */
	public static DataType[] getDistinctTypeList(DatabaseAccessor accessor) {
		InformixType[] ub = null;
		DataType tempType = null;

		ObjectList cl = (ObjectList) cachedInfo.get(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[225]);
		String querystring = encodedStrings[226];
		try {
			ResultSet result = accessor.executeResults(querystring);
			Vector tempVector = new Vector(300);
			while (safeNext(accessor, result)) {
				int sysxtdId = result.getInt(1);
				if (sysxtdId > 0) {
					tempType = createTheExtdType(sysxtdId, accessor, 0);
				}
				tempVector.add(tempType);
			}
			result.close();
			ub = (InformixType[]) tempVector.toArray(new InformixType[0]);
			cachedInfo.put(accessor.getSession().getServerName() + "." + accessor.getDatabase() + encodedStrings[225], new ObjectList(ub));
		} catch (Exception e) {}
		return ub;
	}

	/**
	 * Gets a list of dbspaces
	 */
	public static String[] getDBSpaceList(DatabaseAccessor accessor, boolean reload) {
		String conversion = null;
		String dbspaces[] = null;
		String versionString = "";
		if (accessor == null)
			return null;
		versionString = (String) accessor.getSession().getProperty(encodedStrings[24]);
		if (versionString == null)
			versionString = encodedStrings[89];

		// Servers matching this prefix get an empty list and no query is run.
		if (versionString.startsWith(encodedStrings[40]))
			return (new String[] {});

		// The dbspace list is cached per server, not per database, and is reread only when reload
		// is set or nothing is cached. On an SQLException it returns null and caches nothing.
		ObjectList cl = (ObjectList) cachedInfo.get(accessor.getSession().getServerName() + encodedStrings[203]);
		if ((cl == null || reload)) {
			versionString = (String) accessor.getSession().getProperty(encodedStrings[24]);
			if (versionString == null)
				conversion = encodedStrings[38];
			Boolean v = (Boolean) accessor.getSession().getProperty(encodedStrings[23]);
			if (v == null)v = Boolean.FALSE;
			boolean isGreaterThan715 =  v;
			try {
				ResultSet result = null;
				String querystring = null;
				if (isGreaterThan715) {
					querystring = encodedStrings[201];
				} else {
					querystring = encodedStrings[202];
				}
				result = accessor.executeResults(querystring);
				Vector tempVector = new Vector(30);
				while (safeNext(accessor, result))
				{
					String temp = null;
					temp = result.getString(1).trim();
					tempVector.add(temp);
				}
				result.close();
				dbspaces = (String[])tempVector.toArray(new String[0]);
				if (dbspaces != null) {
						ObjectList dbspace = new ObjectList(dbspaces);
						cachedInfo.put(accessor.getSession().getServerName() + encodedStrings[203], dbspace);
				}
			} catch (SQLException ex) {
				System.out.println(ex.getMessage());
			}
		} else {
			dbspaces = (String[])cl.list;
		}
		return dbspaces;
	}

	public static String[] getDBSliceList(DatabaseAccessor dba) {
		String[] ret = null;
		String mode = "";

		if (dba == null)
			return null;

		mode = (String) dba.getSession().getProperty(encodedStrings[24]);
		if (mode == null)
			mode = encodedStrings[89];

		if (!mode.startsWith(encodedStrings[26]))
			return new String[0];

		// The cache key is the server name plus a suffix, so all databases on one server share one
		// list.
		ObjectList cached = (ObjectList) cachedInfo.get(dba.getSession().getServerName() + encodedStrings[87]);
		if (cached != null)
			return (String[]) cached.list;

		try {
			ResultSet rst = dba.executeResults(encodedStrings[88]);
			Vector vtRet = new Vector(30);
			while (safeNext(dba, rst)) {
				vtRet.add(rst.getString(1).trim());
			}

			rst.close();
			ret = (String[]) vtRet.toArray(new String[0]);

			// toArray never returns null, so an empty list is cached too and the query is not run
			// again for this server.
			if (ret != null) {
				cached = new ObjectList(ret);
				cachedInfo.put(dba.getSession().getServerName() + encodedStrings[87], cached);
			}

		} catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		}

		return ret;
	}

	public static String getRootDBS(DatabaseAccessor dba) {
		String ret = "";
		String query = "";

		if (dba == null)
			return null;

		String mode = (String) dba.getSession().getProperty(encodedStrings[24]);
		if (mode == null)
			mode = encodedStrings[89];

		if (mode.startsWith(encodedStrings[40]))
			return "";

		// Check if rootDBS is cached already
		ret = (String) cachedInfo.get(dba.getSession().getServerName() + "." + dba.getDatabase() + encodedStrings[178]);
		if (ret != null)
			return ret;

		query = encodedStrings[176] + dba.getDatabase() + "'";

		try {
			PreparedStatement stmt = dba.getConnection().prepareStatement(query);
			ResultSet rst = stmt.executeQuery();
			while (safeNext(dba, rst)) {
				// Only the last row's value is kept.
				ret = rst.getString(1).trim();
			}

			rst.close();
			stmt.close();
		} catch (SQLException sqle) {
			System.out.println(encodedStrings[177] + sqle.getMessage());
		}

		// ret stays "" when no row matches or the query fails, and that "" is cached as well.
		if (ret != null)
			cachedInfo.put(dba.getSession().getServerName() + "." + dba.getDatabase() + encodedStrings[178], ret);

		return ret;
	}

	public static String[] getBlobSpaceList(DatabaseAccessor dba) {
		String[] ret = null;

		if (dba == null)
			return null;

		String mode = (String) dba.getSession().getProperty(encodedStrings[24]);
		if (mode == null)
			mode = encodedStrings[89];

		if (mode.startsWith(encodedStrings[40]))
			return new String[0];

		ObjectList cached = (ObjectList) cachedInfo.get(dba.getSession().getServerName() + encodedStrings[224]);
		if (cached != null)
			return (String[]) cached.list;

		String query = encodedStrings[223];
		try {
			ResultSet rst = dba.executeResults(query);
			Vector vtRet = new Vector(30);
			while (safeNext(dba, rst)) {
				vtRet.add(rst.getString(1).trim());
			}

			rst.close();
			ret = (String[]) vtRet.toArray(new String[0]);

			if (ret != null) {
				cached = new ObjectList(ret);
				cachedInfo.put(dba.getSession().getServerName() + encodedStrings[224], cached);
			}

		} catch (Exception e) {
		}

		return ret;
	}

	public static String[] getSmartBlobSpaceList(DatabaseAccessor dba) {
		String[] ret = null;
		String mode = "";

		if (dba == null)
			return null;

		// Check if list is cached already
		ObjectList cached = (ObjectList) cachedInfo.get(dba.getSession().getServerName() + encodedStrings[39]);
		if (cached != null)
			return (String[]) cached.list;

		mode = (String) dba.getSession().getProperty(encodedStrings[24]);
		if (mode == null)
			mode = encodedStrings[38];

		// Check if the database supports SBLOBs
		Boolean bobj = (Boolean) dba.getSession().getProperty(encodedStrings[23]);
		if (bobj == null)
			bobj = Boolean.FALSE;
		boolean supportSEC = bobj.booleanValue();

		// Without the session flag, null is returned and nothing is cached, so every call checks
		// again.
		try {
			if (supportSEC == false)
				return null;

			ResultSet rst = dba.executeResults(encodedStrings[37]);
			Vector vtRet = new Vector(30);
			while (safeNext(dba, rst)) {
				vtRet.add(rst.getString(1).trim());
			}

			rst.close();
			ret = (String[]) vtRet.toArray(new String[0]);

			if (ret != null) {
				cached = new ObjectList(ret);
				cachedInfo.put(dba.getSession().getServerName() + encodedStrings[39], cached);
			}

		} catch (Exception e) {
		}

		return ret;
	}

	public TEConstraint getConstraintById(DatabaseAccessor dba, DatabaseObject parent, int id) {
		return getConstraintById(dba, parent, id, false);
	}

	public TEConstraint getConstraintById(DatabaseAccessor dba, DatabaseObject parent, int id, boolean reverse) {
		IfxConstraint ifxConstr = null;
		String type = null;
		String sql = "";

		try {
			sql = encodedStrings[46] + id;
			ResultSet rst = dba.executeResults(sql);
			TempConstr constr = null;
			Vector vtCons = new Vector(3);
			while (safeNext(dba, rst)) {
				String constr_name = rst.getString(1).trim();
				String constr_cmnt = rst.getString(2).trim();
				// A comment longer than 128 characters keeps only its first 127, so a
				// 200-character comment becomes 127 characters.
				if (constr_cmnt.length() > 128)
					constr_cmnt = constr_cmnt.substring(0, 127);
				type = rst.getString(3);
				String idxName = rst.getString(4);

				if (idxName != null)
					idxName = rtrim(idxName);

				ifxConstr = new IfxConstraint(constr_name, constr_cmnt, type, parent, id);

				constr = new TempConstr();
				constr.constr = ifxConstr;
				constr.indexName = idxName;
				vtCons.add(constr);
			}

			// The rows are buffered and the result set closed before index lookups, because those
			// lookups run their own queries.
			rst.close();

			for (int i = 0; i < vtCons.size(); i++) {
				constr = (TempConstr) vtCons.elementAt(i);
				String idxName = constr.indexName;

				ifxConstr = constr.constr;
				// Set index as well.
				if (idxName != null && !idxName.equals("")) {
					// Check if this index has already been retrieved.
					if (this.indexList != null) {
						boolean found = false;
						for (int j = 0, len = this.indexList.length; j < len; j++) {
							if (idxName.equals(this.indexList[j].getName())) {
								ifxConstr.setIndex(this.indexList[j]);
								found = true;
							}
						}

						if (!found)
							ifxConstr.setIndex(getIndexByName(dba, idxName, parent, !reverse));
					} else
						ifxConstr.setIndex(getIndexByName(dba, idxName, parent, !reverse));
				}
			}

			// type comes from the last row read. With no matching row it stays null, the exception
			// this raises is caught below, and the method returns null.
			if (type.equals("C")) {
				// Non-referential constraint.
				// Get the constraint expression.
				sql = encodedStrings[47] + id + encodedStrings[45];
				rst = dba.executeResults(sql);
				String consexpr = "";
				while (safeNext(dba, rst)) {
					consexpr += rst.getString(2);
					ifxConstr.setExpression(consexpr);
				}

				rst.close();
			}

			if (type.equals("R")) {
				// Referential constraint.
				sql = encodedStrings[49] + id + encodedStrings[48];
				rst = dba.executeResults(sql);
				int ptabid = -1;
				int primary = -1;
				String delrule = "";
				String tabname = "";
				String tabowner = "";
				Vector vtRefCons = new Vector(10);

				// Fetch the referenced constraint properties
				// Needed to retrieve referenced constraint -> index.
				while (safeNext(dba, rst)) {
					TempFKey fKey = new TempFKey();
					fKey.primary = rst.getInt(1);
					fKey.ptabid = rst.getInt(2);
					fKey.delrule = rst.getString(3);
					fKey.tabname = rst.getString(5).trim();
					fKey.tabowner = rst.getString(4).trim();

					vtRefCons.add(fKey);
				}

				rst.close();

				for (int i = 0; i < vtRefCons.size(); i++) {
					TempFKey refKey = (TempFKey) vtRefCons.elementAt(i);
					primary = refKey.primary;
					ptabid = refKey.ptabid;
					delrule = refKey.delrule;
					tabname = refKey.tabname;
					tabowner = refKey.tabowner;

					// Fetch the referenced constraint.
					// Get the referenced table first
					InformixTable tab = new InformixTable(dba, tabowner, tabname, ptabid, 0);

					Object oRefConstr = getConstraintById(dba, tab, primary);
					// If several rows come back, each one overwrites the reference and delete
					// rule, so the last row wins.
					ifxConstr.setRefConstraint((IfxConstraint) oRefConstr);
					ifxConstr.setDeleteRule(delrule);
				}
			}

		} catch (Exception e) {
		}

		return ifxConstr;
	}

	/**
	 * Synchronized, so concurrent calls on one instance do not interleave their lookups.
	 */
	public synchronized TEConstraint[] getTableConstraints(DatabaseAccessor dba, DatabaseObject aTable) {
		IfxConstraint[] ret = null;
		ResultSet rstConstr = null;

		Vector vtRet = new Vector(0);
		Vector vtCons = null;
		IfxConstraint is_consInfo = null;
		String sql = "";
		try {
			vtCons = new Vector(10);
			sql = encodedStrings[6] + aTable.getID();
			rstConstr = dba.executeResults(sql);
			while (safeNext(dba, rstConstr)) {
				int conid = rstConstr.getInt(1);
				vtCons.add(new Integer(conid));
			}

			// All ids are read and the result set closed before the per-id lookups, so no result
			// set stays open while those lookups run further queries.
			rstConstr.close();

			// Query all constraints for this table.
			for (int i = 0; i < vtCons.size(); i++) {
				is_consInfo = (IfxConstraint) getConstraintById(dba, aTable, ((Integer) vtCons.elementAt(i)).intValue());
				is_consInfo.setStatus(TEObject.STATUS_NOTMODIFIED);

				vtRet.add(is_consInfo);
			}
		} catch (SQLException sqle) {
			if (!dba.canIgnoreException(sqle))
				sqle.printStackTrace();
		}

		ret = (IfxConstraint[]) vtRet.toArray(new IfxConstraint[0]);

		// This closes the result set again in case an exception left it open.
		if (rstConstr != null)
			try {
				rstConstr.close();
			} catch (Exception e) {
			}

		return ret;
	}

	/*
	Optimized getTableConstraints method.
	Retrieves all constraints of the table with one query, then the check
	expressions, the references and the enabled states in batches.
	*/
	public TEConstraint[] getTableConstraintsOptimized(DatabaseAccessor dba, DatabaseObject aTable) {
		IfxConstraint is_consInfo = null;
		ResultSet rstConstr = null;

		Vector vtRet = new Vector(0);
		String sql = "";
		int objectId = -1;

		objectId = aTable.getID();

		// Additional data for statement-efficiency
		HashMap hmCCons = new HashMap();
		HashMap hmRCons = new HashMap();
		StringBuffer sbCheckIds = new StringBuffer();
		StringBuffer sbRefIds = new StringBuffer();
		StringBuffer sbNameList = new StringBuffer();
		Vector vtNames = new Vector();
		HashMap hmByName = new HashMap();

		// Retrieve all constraints
		// Equivalent to getConstraintById(), with addition that only 1 query is executed
		// to retrieve all of them
		TempConstr constr = null;
		String constr_name = "";
		String constr_cmnt = "";
		String type = "";
		String idxName = null;
		int conid = -1;

		try {
			sql = encodedStrings[11] + objectId;
			rstConstr = dba.executeResults(sql);

			Vector vtTemp = new Vector(3);
			while (safeNext(dba, rstConstr)) {
				constr_name = rstConstr.getString(1).trim();
				constr_cmnt = rstConstr.getString(2).trim();

				if (constr_cmnt.length() > 128)
					constr_cmnt = constr_cmnt.substring(0, 127);

				type = rstConstr.getString(3);
				idxName = rstConstr.getString(4);
				conid = rstConstr.getInt(5);

				if (idxName != null)
					idxName = rtrim(idxName);

				// A comma goes before every name except the first.
				if (sbNameList.length() > 0)
					sbNameList.append(',');

				sbNameList.append('?');
				vtNames.add(constr_name);

				is_consInfo = new IfxConstraint(constr_name, constr_cmnt, type, aTable, conid);
				is_consInfo.setStatus(TEObject.STATUS_NOTMODIFIED);

				vtRet.add(is_consInfo);
				hmByName.put(constr_name, is_consInfo);

				constr = new TempConstr();
				constr.constr = is_consInfo;
				constr.indexName = idxName;

				vtTemp.add(constr);

				// Add the constraint ID to the proper list.
				if (type.equals("C")) {
					hmCCons.put(new Integer(conid), constr);
					// Ids are spliced straight into the SQL, so ids 5 and 9 give "5,9".
					if (sbCheckIds.length() > 0)
						sbCheckIds.append(',');
					sbCheckIds.append(conid);
				}

				if (type.equals("R")) {
					hmRCons.put(new Integer(conid), constr);
					if (sbRefIds.length() > 0)
						sbRefIds.append(',');
					sbRefIds.append(conid);
				}
			}

			rstConstr.close();

			// Set the indexes for the constraints
			for (int i = 0; i < vtTemp.size(); i++) {
				constr = (TempConstr) vtTemp.elementAt(i);
				String indexName = constr.indexName;
				is_consInfo = constr.constr;

				// Set index as well.
				if (indexName != null && !indexName.equals("")) {
					// Check if this index has already been retrieved.
					if (this.indexList != null) {
						boolean found = false;
						for (int j = 0, len = this.indexList.length; j < len; j++) {
							if (indexName.equals(this.indexList[j].getName())) {
								is_consInfo.setIndex(this.indexList[j]);
								found = true;
							}
						}

						if (!found)
							is_consInfo.setIndex(getIndexByName(dba, indexName, aTable));
					} else
						is_consInfo.setIndex(getIndexByName(dba, indexName, aTable));
				}
			}

			// Collect all non-referential constraints.
			if (hmCCons.size() > 0) {
				sql = encodedStrings[12] + sbCheckIds.toString() + encodedStrings[16];

				rstConstr = dba.executeResults(sql);
				String consexpr = "";
				int cons_id = -1;

				constr = null;
				while (safeNext(dba, rstConstr)) {
					cons_id = rstConstr.getInt(3);
					// Rows for one check constraint are joined into a single expression. When the
					// id changes, the text gathered so far goes to the previous constraint and a
					// new text starts. This gives whole expressions only if each constraint's rows
					// arrive next to each other.
					if (constr != null)
						if (constr.constr.getId() != cons_id) {
							constr.constr.setExpression(consexpr);
							consexpr = "";
						}

					constr = (TempConstr) hmCCons.get(new Integer(cons_id));
					consexpr += rstConstr.getString(2);
				}

				rstConstr.close();

				// No id change follows the last constraint, so its expression is stored here after
				// the loop.
				if (constr != null)
					if (consexpr.length() > 0)
						constr.constr.setExpression(consexpr);
			}

			// Collect all referential constraints.
			if (hmRCons.size() > 0) {
				sql = encodedStrings[15] + sbRefIds.toString() + encodedStrings[14];
				rstConstr = dba.executeResults(sql);
				int ptabid = -1;
				int primary = -1;
				String delrule = "";
				String tabname = "";
				String tabowner = "";
				Vector vtRefCons = new Vector(10);

				// Fetch the referenced constraint properties
				// Needed to retrieve referenced constraint -> index.
				while (safeNext(dba, rstConstr)) {
					TempFKey fKey = new TempFKey();
					fKey.constrid = rstConstr.getInt(6);
					fKey.primary = rstConstr.getInt(1);
					fKey.ptabid = rstConstr.getInt(2);
					fKey.delrule = rstConstr.getString(3);
					fKey.tabname = rstConstr.getString(5).trim();
					fKey.tabowner = rstConstr.getString(4).trim();

					vtRefCons.add(fKey);
				}

				rstConstr.close();

				for (int i = 0; i < vtRefCons.size(); i++) {
					TempFKey refKey = (TempFKey) vtRefCons.elementAt(i);
					primary = refKey.primary;
					ptabid = refKey.ptabid;
					delrule = refKey.delrule;
					tabname = refKey.tabname;
					tabowner = refKey.tabowner;

					// Fetch the referenced constraint.
					// Get the referenced table first
					InformixTable tab = new InformixTable(dba, tabowner, tabname, ptabid, 0);

					// Passing true makes the nested lookup call getIndexByName with false, unlike
					// the per-id path at 304.
					Object oRefConstr = getConstraintById(dba, tab, primary, true);

					// Column 6 holds the referencing constraint's id, which maps each row back to
					// its own constraint. For ids 5 and 9, each row updates only the matching
					// entry.
					TempConstr tempConstr = (TempConstr) hmRCons.get(new Integer(refKey.constrid));
					tempConstr.constr.setRefConstraint((IfxConstraint) oRefConstr);
					tempConstr.constr.setDeleteRule(delrule);
				} // for
			}
		} catch (Exception e) {
		}

		// This runs whenever at least one constraint was read, even if the check or reference step
		// failed.
		if (hmByName.size() > 0) {
			try {
				// Set the Enabled/Disabled-properties
				sql = encodedStrings[13] + sbNameList + ")";
				PreparedStatement stmt = dba.getConnection().prepareStatement(sql);
				for (int i = 0; i < vtNames.size(); i++)
					stmt.setString(i + 1, (String) vtNames.elementAt(i));
				rstConstr = stmt.executeQuery();

				IfxConstraint cons = null;
				while (rstConstr.next()) {
					cons = (IfxConstraint) hmByName.get(rstConstr.getString(1).trim());
					if (cons != null) {
						// "E" means enabled. "F" is enabled too and also gets the extra property.
						// Any other value leaves the constraint disabled.
						if (rstConstr.getString(2).equals("E")) {
							cons.setEnabled(true);
						} else {
							if (rstConstr.getString(2).equals("F")) {
								cons.setEnabled(true);
								cons.setProperty(encodedStrings[18], encodedStrings[17]);
							} else
								cons.setEnabled(false);
						}
					}
				}

				rstConstr.close();
				stmt.close();
			}

			catch(Exception e) {
			}
		}

		// Fill a new TEConstraint array and return it.
		TEConstraint[] ret2 = new TEConstraint[vtRet.size()];
		vtRet.toArray(ret2);
		return ret2;
	}

	public TEColumn[] getTableColumns(DatabaseAccessor dba, DatabaseObject aTable, boolean fkInfo) {
		return getTableColumns(dba, aTable, fkInfo, true);
	}

	/**
	 * Builds columns in query order with 1-based physical positions. Defaults are applied only
	 * when withDefaults is set.
	 */
	public TEColumn[] getTableColumns(DatabaseAccessor accessor, DatabaseObject tableObject, boolean checkTableId,
			boolean withDefaults) {
		IfxColumn[] columns = null;
		Vector colVector = new Vector(10, 3);
		int tabid = 0;
		int physicalPos = 1;
		String serverVersion = accessor.getSession().getServerVersion();
		Boolean filterByOwner = (Boolean) tableObject.getAccessor().getSession()
				.getProperty(tableObject.getAccessor().getDatabase() + IfxTableMetaData.encodedStrings[28]);
		String ownerFilter = "";
		int charFactor = 1;
		if (ServerStudioUtils.versionEqualOrGreater(serverVersion, IfxTableMetaData.encodedStrings[188])) {
			Integer cachedFactor = (Integer) ((InformixSession) accessor.getSession()).sqlLogicalCharCache
					.get(accessor.getDatabase());
			// The factor is cached per database in the session. If the query fails, nothing is
			// cached and the factor stays 1, so the query runs again on the next call.
			if (cachedFactor == null) {
				String sql = IfxTableMetaData.encodedStrings[189];
				try {
					ResultSet rs = accessor.executeResults(sql);
					// If several rows come back, the last one wins.
					while (rs.next())
						charFactor = rs.getInt(1);
					rs.close();
					((InformixSession) accessor.getSession()).sqlLogicalCharCache
							.put(accessor.getDatabase(), new Integer(charFactor));
				} catch (Exception e) {
					// the factor stays 1
				}
			} else {
				charFactor = cachedFactor.intValue();
			}
		}
		// A missing owner-filter property means filtering by owner.
		if (filterByOwner == null)
			filterByOwner = new Boolean(true);
		if (filterByOwner.booleanValue()) {
			ownerFilter = IfxTableMetaData.encodedStrings[193] + escapeLiteral(tableObject.getOwner())
				+ IfxTableMetaData.encodedStrings[187];
		}
		try {
			String sql;
			if (ServerStudioUtils.versionEqualOrGreater(serverVersion, IfxTableMetaData.encodedStrings[25])) {
				sql = IfxTableMetaData.encodedStrings[183] + escapeLiteral(tableObject.getName()) + "'" + ownerFilter
					+ IfxTableMetaData.encodedStrings[184];
			} else if (isServerUniversal) {
				sql = IfxTableMetaData.encodedStrings[192] + escapeLiteral(tableObject.getName()) + "'" + ownerFilter
					+ IfxTableMetaData.encodedStrings[184];
			} else {
				sql = IfxTableMetaData.encodedStrings[185] + escapeLiteral(tableObject.getName()) + "'" + ownerFilter
					+ IfxTableMetaData.encodedStrings[184];
			}
			Vector tempColumns = new Vector(30);
			ResultSet rs = accessor.executeResults(sql);
			int resultColumnCount = rs.getMetaData().getColumnCount();
			while (safeNext(accessor, rs)) {
				TempColumn tc = new TempColumn();
				tc.name = rs.getString(1).trim();
				tc.typeId = rs.getInt(2);
				int baseType = tc.typeId;
				// The 256 offset is taken off to compare base types. For example, 269 becomes 13,
				// so the length scaling below still applies.
				if (baseType > 255)
					baseType -= 256;
				// character types: scale the stored length by the logical character factor
				if (charFactor > 1 && (baseType == 0 || baseType == 13 || baseType == 15 || baseType == 16 || baseType == 40))
					tc.length = rs.getInt(3) / charFactor;
				else
					tc.length = rs.getInt(3);
				tc.extdTypeId = rs.getInt(4);
				tc.colno = rs.getInt(5);
				tc.tabid = rs.getInt(6);
				// Every row belongs to one table, so the last row's tabid is kept. With no rows it
				// stays 0.
				tabid = tc.tabid;
				// Only some query variants return a seventh column. Otherwise colAttr stays 0 and
				// none of the attribute flags below are set.
				if (resultColumnCount > 6)
					tc.colAttr = rs.getInt(7);
				tempColumns.add(tc);
			}
			rs.close();
			for (int j = 0; j < tempColumns.size(); j++) {
				TempColumn tc = (TempColumn) tempColumns.elementAt(j);
				// colAttr is compared by exact value, not by bit. These flags are only ever set to
				// true here and stay set across calls on the same instance.
				if (tc.colAttr == 17 || tc.colAttr == 33 || tc.colAttr == 65)
					isWithERKEY = true;
				if (tc.colAttr == 3)
					isWithVERCOLS = true;
				if (tc.colAttr == 9)
					isWithREPLCHECK = true;
				DataType type;
				if (tc.extdTypeId > 0)
					type = createTheExtdType(tc.extdTypeId, accessor, tc.length);
				else
					type = createTheBuiltInType(tc.typeId, tc.length);
				boolean allowNull = true;
				// Types 256 to 511 and 2303 upward are read as NOT NULL columns, unless bit 0x80
				// of colAttr is set. For example, typeId 269 with colAttr 0 is not nullable, and
				// with colAttr 0x80 it is.
				if (tc.typeId > 255 && tc.typeId < 512 || tc.typeId >= 2303) {
					allowNull = false;
					if ((tc.colAttr & 0x80) != 0)
						allowNull = true;
				}
				// Fragmentation is looked up with a temporary column before the final column is
				// built.
				IfxFragmentation colFrag = getColumnFragmentation(accessor,
						new IfxColumn(tc.name, type, tc.colno, tableObject), tabid);
				IfxColumn col = new IfxColumn(tc.name, type, tc.colno, tableObject, allowNull, colFrag, null, false);
				col.setStatus(TEObject.STATUS_NOTMODIFIED);
				col.setPhysicalPosition(physicalPos);
				physicalPos++;
				colVector.add(col);
			}
			columns = (IfxColumn[]) colVector.toArray(new IfxColumn[0]);
			String name = tableObject.getName();
			String owner = tableObject.getOwner();
			// The table is replaced only when asked and when the stored ID differs from the one
			// queried.
			if (checkTableId && tableObject.getID() != tabid)
				table = new InformixTable(accessor, owner, name, tabid, 0);
			String defaultsSql = IfxTableMetaData.encodedStrings[191] + tabid;
			// This check reads the serverVersion field, not the session version held in the local
			// variable above. The field is empty unless assigned from outside.
			if (ServerStudioUtils.versionEqualOrGreater(this.serverVersion, IfxTableMetaData.encodedStrings[186]))
				defaultsSql = defaultsSql + IfxTableMetaData.encodedStrings[190];
			if (withDefaults) {
				ResultSet defaultsRs = accessor.executeResults(defaultsSql);
				while (safeNext(accessor, defaultsRs)) {
					String value = defaultsRs.getString(1);
					// A null default text becomes empty before trimming.
					if (value == null)
						value = "";
					String defaultValue = value.trim();
					int colno = defaultsRs.getInt(2);
					String defaultType = defaultsRs.getString(3).trim();
					int length = columns.length;
					for (int k = 0; k < length; k++) {
						// colno from the defaults query is 1-based, so colno 3 matches columns[2].
						// The rebuilt column is numbered with the 0-based index k, not tc.colno.
						if (k + 1 == colno) {
							defaultValue = ServerStudioUtils.getDefaultValue(defaultValue, defaultType,
									columns[k].getColumnType());
							boolean isFunc = ServerStudioUtils.getDefaultValueIsFunc(defaultType);
							columns[k] = new IfxColumn(columns[k].getName(), columns[k].getColumnType(), k,
									columns[k].getTable(), columns[k].isAllowNull(), columns[k].getStorageOptions(),
									defaultValue, isFunc);
							columns[k].setStatus(TEObject.STATUS_NOTMODIFIED);
							columns[k].setPhysicalPosition(k + 1);
						}
					}
				}
				defaultsRs.close();
			}
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
		// Returns null if the SQLException came before the array was built.
		return columns;
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal; a'b becomes
	 * a''b. Null is returned as null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length() + 4);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'')
				sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Returns the table's storage layout, or null if no dbspace row was read and the fragment
	 * query fails.
	 */
	public StorageOptions getTableFragmentation(DatabaseAccessor accessor, DatabaseObject tableObject) {
		StorageOptions options = null;
		String strategy = null;
		String dbsName = null;
		int flags = 0;
		try {
			try {
				String sql;
				if (serverVersion.startsWith(encodedStrings[26])) {
					sql = encodedStrings[33] + escapeLiteral(tableObject.getName()) + encodedStrings[34]
						+ escapeLiteral(tableObject.getDatabase()) + "'";
					// The owner-filter property is unboxed directly here, so it must be set for
					// this database. In getTableColumns a missing value defaults to true.
					if (((Boolean) tableObject.getAccessor().getSession()
							.getProperty(tableObject.getAccessor().getDatabase() + encodedStrings[28])).booleanValue()) {
						sql = sql + encodedStrings[32] + escapeLiteral(tableObject.getOwner()) + "'";
					}
				} else {
					sql = encodedStrings[35] + tableObject.getID();
				}
				ResultSet rs = accessor.executeResults(sql);
				int rowCount = 0;
				while (safeNext(accessor, rs)) {
					dbsName = rs.getString(1).trim();
					rowCount++;
				}
				rs.close();
				String rootDBS = getRootDBS(accessor);
				if (dbsName != null && rootDBS != null) {
					// If the table lives in the root dbspace, the strategy is "W" with no
					// fragments. Any other dbspace gives strategy "I" with that dbspace as the one
					// fragment. The comparison ignores case.
					if (dbsName.compareToIgnoreCase(rootDBS) == 0) {
						options = new IfxFragmentation(tableObject, new IfxFragment[0], "W");
						options.setStatus(TEObject.STATUS_NOTMODIFIED);
					} else {
						IfxFragment fragment = new IfxFragment(dbsName, "");
						StorageOptionFragment[] fragments = new StorageOptionFragment[1];
						fragments[0] = fragment;
						options = new IfxFragmentation(tableObject, fragments, "I");
						options.setStatus(TEObject.STATUS_NOTMODIFIED);
					}
				}
				rs.close();
				if (!serverVersion.startsWith(encodedStrings[26]))
					return options;
				// Only servers matching encodedStrings[26] that return two or more dbspace rows go
				// on to the per-fragment query. All others keep the single-dbspace result.
				if (rowCount < 2)
					return options;
			} catch (SQLException e) {
				// fall through to the fragment query
			}
			// This query is also reached when the dbspace query above throws SQLException.
			String sql = encodedStrings[29] + tableObject.getID() + encodedStrings[30];
			if (versionEqualOrGreater(serverVersion, encodedStrings[31]))
				sql = encodedStrings[36] + tableObject.getID() + encodedStrings[30];
			ResultSet rs = accessor.executeResults(sql);
			Vector fragVector = new Vector(10);
			while (safeNext(accessor, rs)) {
				rs.getInt(1);
				strategy = rs.getString(2);
				if (strategy == null)
					strategy = "";
				rs.getString(3);
				String exprText = rs.getString(4);
				flags = rs.getInt(6);
				String expression;
				if (exprText != null)
					expression = exprText.trim();
				else
					expression = "";
				String dbspace = rs.getString(5);
				IfxFragment fragment = new IfxFragment(dbspace, expression);
				fragment.setPartition(rs.getString(7));
				fragVector.add(fragment);
			}
			StorageOptionFragment[] fragments = (StorageOptionFragment[]) fragVector
					.toArray(new StorageOptionFragment[0]);
			// Strategy and flags come from the last fragment row. "E" with bit 0x10 is reported
			// under a separate strategy code.
			if ("E".equals(strategy) && (flags & 0x10) != 0)
				strategy = encodedStrings[27];
			if (strategy == null)
				strategy = "";
			options = new IfxFragmentation(tableObject, fragments, strategy);
			options.setStatus(TEObject.STATUS_NOTMODIFIED);
			rs.close();
			return options;
		} catch (SQLException e) {
			System.out.println(e.getMessage());
			return options;
		}
	}
	
	public void retrieveProperties(DatabaseAccessor accessor, DatabaseObject table, TableOptions to) {
		String sql = IfxTableMetaData.encodedStrings[200]
			+ table.getID();
		int flags_Int = 0;
		try {
			ResultSet rs = accessor.executeResults(sql);
			
			while (safeNext(accessor, rs))
				flags_Int = rs.getInt(1);
			rs.close();
		} catch (SQLException e) {
			System.out.println(IfxTableMetaData.encodedStrings[199]);
			e.printStackTrace();
		}
	
		initExtendedTableOptions(this, to, flags_Int);
	}
	
	/**
	 * Maps the table flag bits to a table-type property and to the options on IfxTableOptions.
	 * me.getTable() must not be null.
	 */
	protected static void initExtendedTableOptions(TETableMetaData me, TableOptions to, int flags_Int)
	{
	    String tableType = null;
	    
	    DatabaseAccessor accessor = me.getTable().getAccessor();
	    String serverVersion = accessor.getSession().getServerVersion();
		if (serverVersion.startsWith(IfxTableMetaData.encodedStrings[26]))
		{
			// Bits are tested in the order 2, 4, 8, so the first one set decides the type.
			if ((flags_Int & 2) != 0) {
				tableType = IfxTableMetaData.encodedStrings[207];
			} else if ((flags_Int & 4) != 0) {
				tableType = IfxTableMetaData.encodedStrings[205];
			} else if ((flags_Int & 8) != 0) {
				tableType = IfxTableMetaData.encodedStrings[206];
			} else {
				tableType = IfxTableMetaData.encodedStrings[42];
			}
		}
	    else {
			Boolean boInformixTableTypes = (Boolean)accessor.getSession().getProperty
					(IfxTableMetaData.encodedStrings[23]);
			if (boInformixTableTypes == null)
				boInformixTableTypes = Boolean.FALSE;
	    	
			boolean hasTableTypes = boInformixTableTypes.booleanValue();
	    	// 0x16 is 22, so any of bits 0x02, 0x04 or 0x10 selects this type when table types are
	    	// enabled.
	    	if ((flags_Int & 0x16) != 0 && hasTableTypes)
	    		tableType = IfxTableMetaData.encodedStrings[207];
	    	else if ((flags_Int & 0x8) != 0 && serverVersion.startsWith(IfxTableMetaData.encodedStrings[204]))
	    		tableType = IfxTableMetaData.encodedStrings[207];
	    	else
	    		tableType = IfxTableMetaData.encodedStrings[42];
	    }
		
		boolean isIDS = !serverVersion.startsWith(IfxTableMetaData.encodedStrings[204])
			&& !serverVersion.startsWith(IfxTableMetaData.encodedStrings[26]);
	    if (isIDS && (to instanceof IfxTableOptions)) {
	    	((IfxTableOptions)to).setWithCRCOLS((flags_Int & 8) != 0);
	    	((IfxTableOptions)to).setWithAUDIT((flags_Int & 100) != 0);
	    }
	    
	    if (tableType != null) {
	    	try {
	    		me.setProperty(IfxTableMetaData.encodedStrings[43], tableType, false);
	    	}
	    	catch (TEMetaDataException e) {
	    		e.printStackTrace();
	    	}
	    }
	    
	    if (to instanceof IfxTableOptions) {
	    	((IfxTableOptions)to).setWithRowids((flags_Int & 1) != 0);
	    	((IfxTableOptions)to).setTableType(tableType);
	    }
	}
	
	public void getBladeIndexDefinitions(DatabaseAccessor accessor, HashMap indexMap) {
        Boolean boInformixTableTypes = (Boolean)accessor.getSession().getProperty(encodedStrings[23]);
        if (boInformixTableTypes == null)
            boInformixTableTypes = Boolean.FALSE;
        boolean hasTableTypes = boInformixTableTypes.booleanValue();
        String serverVersion = accessor.getSession().getServerVersion();
        
        // Blade index details are read only when the session reports table types enabled.
        if (!hasTableTypes)
        {
            return;
        }
        
        StringBuffer sbIndexGUIDs = new StringBuffer();
        StringBuffer sbProcedureIDs = new StringBuffer();
        StringBuffer sbProcParms = new StringBuffer();
        
        try {
            for (Iterator i = indexMap.keySet().iterator(); i.hasNext();) {
                if (sbIndexGUIDs.length() > 0)
                sbIndexGUIDs.append(',');
                sbIndexGUIDs.append('\'').append(escapeLiteral(String.valueOf(i.next()))).append('\'');        
            }
            
            String sql;
            if (versionEqualOrGreater(serverVersion, encodedStrings[106]))
            {
                sql = encodedStrings[113] + sbIndexGUIDs + ")";
            }
            else
            {
                sql = encodedStrings[112] + sbIndexGUIDs + ")";
            }
            ResultSet rs = accessor.executeResults(sql);
            TEIndex tableIndex;
            String sIndexType;
            String tempStr;
            String nextColumn;
            String str;
            TempColumn ti;
            TEColumn tempCol = null;
            // Column numbers in index keys index this list, so the table columns must be loaded
            // before this call.
            TEColumn[] tabColumns = getColumnList();
            HashMap indexByProcID_Map = new HashMap();
            Vector indexColumns = new Vector();
            StringBuffer sbAccessMethodIDs = new StringBuffer();
            while (rs.next()) {
                tableIndex = (TEIndex)indexMap.get(rs.getString(1));
                
                if (rs.getString(3) != null) {
                    sIndexType = rs.getString(3).trim().toUpperCase();
                }
                else {
                    sIndexType = encodedStrings[110];
                
                }
                // The default index type is not stored as a property.
                if (!encodedStrings[110].equalsIgnoreCase(sIndexType))
                {
                    tableIndex.setProperty(encodedStrings[103], sIndexType);
                }
                
                tableIndex.setProperty(encodedStrings[107], rs.getString(2));
                rs.getString(2);
                int am_Scan_Cost2 = rs.getInt(4);
                int am_Estimate_Cost2 = rs.getInt(5);
                
                // Costs are stored only when the scan cost is positive.
                if (am_Scan_Cost2 > 0)
                {
                    tableIndex.setProperty(encodedStrings[84], new Integer(am_Scan_Cost2));
                    tableIndex.setProperty(encodedStrings[85], new Integer(am_Estimate_Cost2));
                }
            }
            rs.close();
            for (Iterator i = indexMap.values().iterator(); i.hasNext();) {
                tableIndex = (TEIndex)i.next();
                // Every index in the map must have received this property from the query above.
                tempStr = (String)tableIndex.getProperty(encodedStrings[107]);
                
                while (tempStr.length() > 0) {
                    nextColumn = tempStr.trim();
                    str = nextColumn;
                    int endPos = str.indexOf(encodedStrings[102]);
                    if (endPos > -1)
                    {
                        str = str.substring(0, endPos + 1);
                    }
                    sbProcParms.setLength(0);
                    if (nextColumn.startsWith("<"))
                    {
                        // functional index part: <procid>(col, col, ...) followed by the access method
                        int procid_str = Integer.parseInt(nextColumn.substring(1, str.indexOf('>')));
                        indexByProcID_Map.put(new Integer(procid_str), tableIndex);
                        if (sbProcedureIDs.length() > 0)
                            sbProcedureIDs.append(',');
                        sbProcedureIDs.append(procid_str);
                        int rest = str.indexOf("(");
                        int pos2 = str.indexOf(encodedStrings[102], rest);
                        int pos3 = str.indexOf(",", rest);
                        if (pos3 < 0)
                        {
                            pos3 = str.indexOf(")", rest);
                        }
                        boolean isDesc = false;
                        while ((pos3 > -1) && (rest > -1)) {
                            // Key positions are 1-based into tabColumns, and a minus sign marks
                            // descending. For example, -2 uses tabColumns[1], and one negative
                            // position makes the whole functional part descending.
                            int tempPos = Integer.parseInt(str.substring(rest + 1, pos3).trim());
                            if (tempPos < 0)
                                isDesc = true;
                            if (sbProcParms.length() > 0)
                            {
                                sbProcParms.append(',');
                            }
                            sbProcParms.append(tabColumns[(Math.abs(tempPos) - 1)].getName());
                            rest = pos3 + 1;
                            if (rest < 0)
                                break;
                            pos3 = str.indexOf(",", rest + 1);
                            if (pos3 < 0)
                                pos3 = str.indexOf(")", rest + 1);
                        }
                        ti = new TempColumn();
                        ti.parms = sbProcParms.toString();
                        ti.procId = procid_str;
                        ti.isDesc = isDesc;
                        indexColumns.add(ti);
                        pos2 = nextColumn.indexOf(encodedStrings[102]);
                        
                        if ((pos2 < 0) && (nextColumn.endsWith("]")))
                        {
                            // Without a separator, the access method ends just before the trailing
                            // "]".
                            pos2 = nextColumn.length() - 1;
                        }
                        String accessMethodId = nextColumn.substring(nextColumn.indexOf(encodedStrings[100]) + 3, pos2);
                        if (pos2 + 1 < nextColumn.length()) {
                            tempStr = nextColumn.substring(pos2 + 1);
                        }
                        else
                            tempStr = "";
                        // Drops the comma between key parts so the next pass starts at a part.
                        if (tempStr.startsWith(","))
                            tempStr = tempStr.substring(1, tempStr.length());
                        ti.accessMethod = Integer.parseInt(accessMethodId);
                        if (sbAccessMethodIDs.length() > 0)
                            sbAccessMethodIDs.append(',');
                        // Access method ids are collected as quoted literals for one IN list.
                        // Duplicates are allowed.
                        sbAccessMethodIDs.append('\'').append(accessMethodId).append('\'');
                    }
                    else
                    {
                        // plain index part: colno[access method]
                        int rest = nextColumn.indexOf(encodedStrings[102]);
                        String columnDef;
                        if ((rest < 0) && (nextColumn.endsWith("]")))
                        {
                            rest = nextColumn.length();
                            columnDef = nextColumn.substring(0, rest);
                        }
                        else
                        {
                            columnDef = nextColumn.substring(0, rest + 1);
                        }
                        if (rest != nextColumn.length()) {
                            tempStr = nextColumn.substring(rest + 2);
                        }
                        else
                            tempStr = "";
                        rest = columnDef.indexOf("[");
                        // In a part such as "-2[7]", the column number is -2 and the access method
                        // id is 7.
                        int temp = Integer.parseInt(columnDef.substring(0, rest).trim());
                        ti = new TempColumn();

                        ti.colno = temp;
                        indexColumns.add(ti);
                        String accessMethodId = columnDef.substring(rest + 1, columnDef.length() - 1);
                        ti.accessMethod = Integer.parseInt(accessMethodId);
                        if (sbAccessMethodIDs.length() > 0)
                            sbAccessMethodIDs.append(',');
                        sbAccessMethodIDs.append('\'').append(accessMethodId).append('\'');
                        
                    }
                }
                tableIndex.setProperty(encodedStrings[108], indexColumns);
                // The vector is stored on the index by reference, so each index needs a fresh one.
                // Otherwise every index would share and keep growing the same list.
                indexColumns = new Vector();
            }
            HashMap opClassID_Map = new HashMap();
            if (sbProcedureIDs.length() > 0) {
                ResultSet tmpResult = accessor.executeResults(encodedStrings[111] + sbProcedureIDs + ")");
                while (tmpResult.next())
                {
                    opClassID_Map.put(new Integer(tmpResult.getInt(1)), tmpResult.getString(2));
                }
                tmpResult.close();
            }
            HashMap addClass_Map = new HashMap();
            if (sbAccessMethodIDs.length() > 0) {
                ResultSet tmpResult = accessor.executeResults(encodedStrings[104] + sbAccessMethodIDs + ")");
                while (tmpResult.next())
                {
                    String addClassName = tmpResult.getString(1).trim();
                    // A class name equal to encodedStrings[101] is shown as no class.
                    if (addClassName.equalsIgnoreCase(encodedStrings[101]))
                        addClassName = "";
                    addClass_Map.put(new Integer(tmpResult.getInt(2)), addClassName);
                }
                tmpResult.close();
            }
            for (Iterator i = indexMap.values().iterator(); i.hasNext();) 
            {
	               tableIndex = (TEIndex)i.next();
	               Vector newColumns = new Vector();
	
	               Vector tempColumns = (Vector)tableIndex.getProperty(encodedStrings[108]);
	
	               for (int j = 0; j < tempColumns.size(); j++) {
	            	   ti = (TempColumn)tempColumns.elementAt(j);
	            	   
	                   if (ti.procId > 0)
	                   {
	                       // A functional key becomes a column whose name is built as text and
	                       // whose type is taken from the first table column.
	                       tempCol = new IfxColumn(opClassID_Map.get(new Integer(ti.procId)) + 
	                               encodedStrings[105] + ti.parms + 
	                               encodedStrings[91] + (ti.isDesc ? encodedStrings[109] : "") + 
	                               addClass_Map.get(new Integer(ti.accessMethod)), tabColumns[0].getColumnType(), 0, getTable());
	                   }
	                   else
	                   {
	                       if (addClass_Map.get(new Integer(ti.accessMethod)) != null)
	                       {
	                    	 TEColumn indexedColumn = tabColumns[(Math.abs(ti.colno) - 1)];
	                    	 tempCol = new IfxColumn(
	                                 indexedColumn.getName() + " " + 
	                                 addClass_Map.get(new Integer(ti.accessMethod)), indexedColumn.getColumnType(), 0, getTable());
	                       }
	                       else 
		                   {
		                       // The column is cloned so that setAscending does not change the
		                       // table's own column. Only this path carries descending order; the
		                       // access-method-class path above does not.
		                       tempCol = tabColumns[Math.abs(ti.colno) - 1].getClone();
		                       if (ti.colno < 0)
		                       {
		                           tempCol.setAscending(false);
		                       }
		                   }
	                   }
	                   newColumns.add(tempCol);
	               }
	               tableIndex.setColumnList((TEColumn[])newColumns.toArray(new TEColumn[0]));
           }
        }
        catch (Exception e)
        {
            // Indexes handled before an exception keep the changes already made.
            e.printStackTrace();
        }
    }

	public static void resolveBladeIndex(final DatabaseAccessor conn, final TEColumn[] tecols,
			final TEIndex idx) {
		// The method does nothing unless the session property encodedStrings[23] is Boolean.TRUE.
		if (!Boolean.TRUE.equals(conn.getSession().getProperty(encodedStrings[23]))) {
			return;
		}

		StringBuffer procIds = new StringBuffer();
		StringBuffer selectedCols = new StringBuffer();
		StringBuffer methodIds = new StringBuffer();
		StringBuffer sql;
		try {
			sql = new StringBuffer(encodedStrings[195]).append(escapeLiteral(idx.getName()))
					.append('\'');
			ResultSet procRs = conn.executeResults(sql.toString());

			String key = null;
			Map<Integer, TEIndex> indexMap = new HashMap<Integer, TEIndex>();
			Vector<TempColumn> tempColList = new Vector<TempColumn>();
			String procMask = null;
			int pos = -1;
			int procid = -1;
			while (procRs.next()) {
				procMask = procRs.getString(3);
				procMask = procMask.trim().toUpperCase();
				if (!encodedStrings[110].equalsIgnoreCase(procMask)) {
					idx.setProperty(encodedStrings[103], procMask);
				}

				// Each row overwrites this property, so the last row's column mask is the one
				// parsed below.
				idx.setProperty(encodedStrings[107], procRs.getString(2));
			}
			procRs.close();

			String e = (String) idx.getProperty(encodedStrings[107]);
			// Each pass must shorten e from the front, or the loop never ends.
			while (e.length() > 0) {
				String colMask = e.trim();

				procMask = colMask;
				pos = procMask.indexOf(encodedStrings[102]);
				if (pos > -1) {
					procMask = procMask.substring(0, pos + 1);
				}

				selectedCols.setLength(0);

				// Entries starting with "<" carry a procedure id between "<" and ">", followed by
				// parenthesised 1-based column positions. For example, "(2, 5)" selects the names
				// of tecols[1] and tecols[4], joined as "a,b".
				if (colMask.startsWith("<")) {
					/** load user procedures for procedure search */
					procid = Integer.parseInt(colMask.substring(1, procMask
							.indexOf('>')));
					indexMap.put(new Integer(procid), idx);
					if (procIds.length() > 0) {
						procIds.append(',');
					}
					procIds.append(procid);

					pos = -1;
					int parmStart = procMask.indexOf("(");
					int end = procMask.indexOf(",", parmStart);
					if (end < 0) {
						end = procMask.indexOf(")", parmStart);
					}

					while (end > -1 && parmStart > -1) {
						pos = Integer.parseInt(procMask.substring(
								parmStart + 1, end).trim());

						if (selectedCols.length() > 0) {
							selectedCols.append(',');
						}
						selectedCols.append(tecols[pos - 1].getName());

						parmStart = end + 1;
						if (parmStart < 0) {
							break;
						}
						end = procMask.indexOf(",", parmStart + 1);
						if (end < 0) {
							end = procMask.indexOf(")", parmStart + 1);
						}
					}

					TempColumn colObj = new TempColumn();
					colObj.parms = selectedCols.toString();
					colObj.procId = procid;
					tempColList.add(colObj);

					parmStart = colMask.indexOf(encodedStrings[102]);
					if (parmStart < 0 && colMask.endsWith("]")) {
						parmStart = colMask.length() - 1;
					}
					// The text after the encodedStrings[100] marker, up to parmStart, must parse as an
					// integer access method id. The next entry starts after parmStart, with a
					// leading comma dropped.
					String name = colMask.substring(colMask.indexOf(encodedStrings[100]) + 3,
							parmStart);
					if (parmStart + 1 < colMask.length()) {
						e = colMask.substring(parmStart + 1);
					} else {
						e = "";
					}
					if (e.startsWith(",")) {
						e = e.substring(1, e.length());
					}
					colObj.accessMethod = Integer.parseInt(name);
					if (methodIds.length() > 0) {
						methodIds.append(',');
					}
					methodIds.append('\'').append(name).append('\'');
				} else {
					/** load system procedures to search for access method */
					String name;
					// Other entries hold a column number before "[" and an access method id inside
					// the brackets. For example, "3[12]" gives colno 3 and access method 12.
					pos = colMask.indexOf(encodedStrings[102]);
					if (pos < 0 && colMask.endsWith("]")) {
						pos = colMask.length();
						name = colMask.substring(0, pos);
					} else {
						// name keeps the character at pos, and key below drops the last character
						// of name, so the method id is read between "[" and that final character.
						name = colMask.substring(0, pos + 1);
					}
					if (pos != colMask.length()) {
						// The rest of the mask resumes two characters past pos. When the entry is
						// the last one and ends with "]", e becomes empty and the loop ends.
						e = colMask.substring(pos + 2);
					} else {
						e = "";
					}
					int bracketPos = name.indexOf("[");
					int colNo = Integer.parseInt(name.substring(0, bracketPos)
							.trim());
					TempColumn colObj = new TempColumn();
					colObj.colno = colNo;
					tempColList.add(colObj);
					key = name.substring(bracketPos + 1, name.length() - 1);
					colObj.accessMethod = Integer.parseInt(key);
					if (methodIds.length() > 0) {
						methodIds.append(',');
					}
					methodIds.append('\'').append(key).append('\'');
				}
			}

			idx.setProperty(encodedStrings[108], tempColList);
			ResultSet rs;
			Map<Integer, String> namesProcMap = new HashMap<Integer, String>();

			if (procIds.length() > 0) {
				rs = conn.executeResults(new StringBuffer().append(encodedStrings[111])
						.append(procIds).append(")").toString());
				while (rs.next()) {
					namesProcMap.put(new Integer(rs.getInt(1)), rs.getString(2));

				}
				rs.close();
			}
			/** load access methods */
			Map<Integer, String> accessMap = new HashMap<Integer, String>();
			if (methodIds.length() > 0) {
				rs = conn.executeResults(new StringBuffer().append(encodedStrings[104])
						.append(methodIds).append(")").toString());
				while (rs.next()) {
					String am = rs.getString(1).trim();
					// A method matching encodedStrings[101] maps to an empty string, so no method name
					// follows the column name.
					if (am.equalsIgnoreCase(encodedStrings[101])) {
						am = "";
					}
					accessMap.put(new Integer(rs.getInt(2)), am);
				}
				rs.close();
			}

			Vector<TEColumn> colVec = new Vector<TEColumn>();

			tempColList = (Vector<TempColumn>) idx.getProperty(encodedStrings[108]);
			TEColumn col = null;
			for (int idx2 = 0; idx2 < tempColList.size(); idx2++) {
				TempColumn tmp = tempColList.elementAt(idx2);
				// Only "<" entries set procId, since it otherwise stays 0. Their label joins the
				// procedure name, the column names and the access method, and borrows the type of
				// tecols[0].
				if (tmp.procId > 0) {
					col = new IfxColumn(namesProcMap.get(new Integer(tmp.procId)) + encodedStrings[105]
							+ tmp.parms + encodedStrings[91] + accessMap
									.get(new Integer(tmp.accessMethod)),
							tecols[0].getColumnType(), 0, idx.getTable());
				} else if (accessMap.get(new Integer(tmp.accessMethod)) != null) {
					// A negative colno marks a descending column, so Math.abs gives the 1-based
					// position.
					TEColumn othercol = tecols[Math.abs(tmp.colno) - 1];
					col = new IfxColumn(othercol.getName() + " " + accessMap
							.get(new Integer(tmp.accessMethod)), othercol
							.getColumnType(), 0, idx.getTable());

				} else {
					// setAscending below acts on the getClone result, not on the entry in tecols.
					col = tecols[Math.abs(tmp.colno) - 1].getClone();
					if (tmp.colno < 0) {
						col.setAscending(false);
					}

				}
				colVec.add(col);
			}

			idx.setColumnList(colVec.toArray(new TEColumn[0]));

		} catch (Exception e) {
			// Any failure, including a bad number in the mask, is only printed. The column list is
			// then left unchanged, though properties set earlier stay.
			e.printStackTrace();

		}
	}

	public StorageOptions getIndexFragmentation(final DatabaseAccessor conn,
			final TEIndex idx) throws SQLException {
		String serverLevel = (String) conn.getSession().getProperty(encodedStrings[24]);
		if (serverLevel != null) {
			// A level string whose first character is below '7' gets null. A null level goes on to
			// the query.
			if (serverLevel.charAt(0) < '7') {
				return null;
			}
		}

		IfxFragmentation frag = null;
		IfxFragment[] fragList = null;
		String fragtype = "W";
		StringBuffer qry = new StringBuffer(encodedStrings[94]).append(idx.getTable().getID())
				.append(encodedStrings[95]).append(escapeLiteral(idx.getName())).append(encodedStrings[97]);
		if (versionEqualOrGreater(serverLevel, encodedStrings[31])) {
			qry = new StringBuffer(encodedStrings[96]).append(idx.getTable().getID()).append(encodedStrings[95]).append(escapeLiteral(idx.getName()));
			qry.append(encodedStrings[97]);
		}
		try {
			ResultSet rs = conn.executeResults(qry.toString());

			/** capture the data from the result set and create the fragmentation object */
			Vector<IfxFragment> fragVec = new Vector<IfxFragment>(10);
			String location = null;
			String fragStrategy = null;
			while (safeNext(conn, rs)) {
				rs.getInt(1);
				fragtype = rs.getString(2);
				rs.getString(3);
				fragStrategy = rs.getString(4);
				if (fragStrategy == null) {
					fragStrategy = "";
				} else {
					fragStrategy = fragStrategy.trim();
				}
				location = rs.getString(5);
				IfxFragment thisfrag = new IfxFragment(location, fragStrategy);
				thisfrag.setPartition(rs.getString(6));
				fragVec.add(thisfrag);
			}
			rs.close();

			fragList = fragVec.toArray(new IfxFragment[0]);
			// With no rows the type is "W". Otherwise the type of the last row is used.
			if (fragList.length == 0) {
				frag = new IfxFragmentation(idx, fragList, "W");
			} else {
				frag = new IfxFragmentation(idx, fragList, fragtype);
			}
			StorageOptions origFrag = getStorageOptions();
			// A null result means the index storage equals the table's storage options.
			if (compareObjects(frag, origFrag)) {
				// objects the same return null
				frag = null;
			} else {
				if (origFrag.getType().startsWith("W")
						&& frag.getType().equals("I")) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return frag;
	}

	/** This methods assumes that the idxList is all on the same table.
	 * 
	 * @param conn a connection object to the databaase
	 * @param idxList a list of indexes
	 * @throws SQLException if a problem with the database occurs. */
	public void setIndexFragmentationOptimized(final DatabaseAccessor conn,
			final TEIndex[] idxList) throws SQLException {
		String serverLevel = (String) conn.getSession().getProperty(encodedStrings[24]);
		if (serverLevel != null) {
			if (serverLevel.startsWith(encodedStrings[40])) {
				return;
			}
		}
		if (idxList == null || idxList.length == 0) {
			return;
		}

		IfxFragmentation frag = null;
		IfxFragment[] fragList = null;
		TEIndex node = null;
		String fragtype = "W";
		StringBuffer qry = new StringBuffer();
		Map<String, TEIndex> idxMap = new HashMap<String, TEIndex>();
		String s = null;

		for (int i = 0; i < idxList.length; i++) {
			if (i > 0) {
				qry.append(',');
			}
			qry.append('\'').append(escapeLiteral(idxList[i].getName())).append('\'');
			idxMap.put(idxList[i].getName(), idxList[i]);
		}

		StringBuffer sql = new StringBuffer(encodedStrings[214]).append(idxList[0].getTable().getID())
				.append(encodedStrings[213]).append(qry).append(encodedStrings[215]);
		if (versionEqualOrGreater(serverLevel, encodedStrings[31])) {
			sql = new StringBuffer(encodedStrings[212]).append(idxList[0].getTable().getID())
					.append(encodedStrings[213]).append(qry).append(encodedStrings[215]);
		}
		try {

			ResultSet rs = conn.executeResults(sql.toString());

			/** capture the data from the result set and create the fragmentation object */
			Vector<IfxFragment> fragVec = new Vector<IfxFragment>(10);
			String location = null;
			String fragStrategy = null;
			// All rows come back in one query and are grouped by the index name in column 6. Rows
			// for one index must be contiguous, because a change of name closes the previous
			// group.
			while (safeNext(conn, rs)) {
				// A leading space is kept as one space, otherwise the name is trimmed. For
				// example, "  ix1 " becomes " ix1" and "ix1  " becomes "ix1", matching names as
				// given in idxList.
				s = rs.getString(6);
				if (s.startsWith(" ")) {
					s = new StringBuffer(" ").append(s.trim()).toString();
				} else {
					s = s.trim();
				}
				if (node != null && (!node.getName().equals(s))) {
					/** save old fragment data */
					fragList = fragVec.toArray(new IfxFragment[0]);
					if (fragList.length == 0) {
						frag = new IfxFragmentation(node, fragList, "W");
					} else {
						frag = new IfxFragmentation(node, fragList, fragtype);
					}

					StorageOptions origFrag = getStorageOptions();
					if (compareObjects(frag, origFrag)) {
						// objects the same return null
						frag = null;
					} else {
						// When the table type starts with "W" and the index type is "I" with its
						// first fragment in the root dbspace, the index is stored as "W" with no
						// fragments.
						if (origFrag.getType().startsWith("W")
								&& frag.getType().equals("I")) {
							if ((fragList[0].getLocation()).equals(getRootDBS(conn))) {
								frag = new IfxFragmentation(node, new IfxFragment[0], "W");

							}
						}
					}
					node.setStorageOptions(frag);
					fragVec.removeAllElements();

				}
				// node must change only after the previous group is flushed, since the flush
				// writes to node.
				node = idxMap.get(s);
				rs.getInt(1);
				fragtype = rs.getString(2);
				rs.getString(3);
				fragStrategy = rs.getString(4);
				if (fragStrategy == null) {
					fragStrategy = "";
				} else {
					fragStrategy = fragStrategy.trim();
				}
				location = rs.getString(5);
				IfxFragment thisfrag = new IfxFragment(location, fragStrategy);
				thisfrag.setPartition(rs.getString(7));
				fragVec.add(thisfrag);
			}
			rs.close();

			/** save old fragment data */
			fragList = fragVec.toArray(new IfxFragment[0]);
			if (fragList.length == 0) {
				frag = new IfxFragmentation(node, fragList, "W");
			} else {
				frag = new IfxFragmentation(node, fragList, fragtype);
			}
			StorageOptions origFrag = getStorageOptions();
			if (compareObjects(frag, origFrag)) {
				// objects the same return null
				frag = null;
			} else {
				if (origFrag.getType().startsWith("W")
						&& frag.getType().equals("I")) {
					if ((fragList[0].getLocation()).equals(getRootDBS(conn))) {
						frag = new IfxFragmentation(node, new IfxFragment[0], "W");

					}
				}
			}
			if (node != null) {
				node.setStorageOptions(frag);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		return;
	}

	public IfxFragmentation getColumnFragmentation(final DatabaseAccessor conn,
			final TEColumn idx, final int dybtyp) throws SQLException {
		IfxFragmentation frag = null;
		IfxFragment[] fragList = null;
		try {
			if (idx.getColumnType().getGenericTypeCode() == 11
					|| idx.getColumnType().getGenericTypeCode() == 12) {
				/** check for blob and clob fragmentation */
				ResultSet rs = conn
						.executeResults(new StringBuffer()
								.append(encodedStrings[182])
								.append(dybtyp).append(encodedStrings[181]).append(idx.getPhysicalPosition()).toString());
				while (safeNext(conn, rs)) {
					String location = rs.getString(1);
					if (location == null) {
						location = "";
					}
					if (location == null) {
						location = "";
					}
					if (location != null) {
						location = location.trim();
					}
					// Only a location that differs from the root dbspace, ignoring case, yields a
					// fragment. With several rows, the last differing one wins.
					if (getRootDBS(conn).compareToIgnoreCase(location) != 0) {
						/** different location so frag on index */
						fragList = new IfxFragment[1];
						fragList[0] = new IfxFragment(location, "");
					}
				}
				rs.close();
			} else {
				/** check for other extended user types */
				String type = idx.getColumnType().getTypeDefinition();
				// Non-blob types without a type definition return null at once.
				if (type == null) {
					return null;
				}
				type = type.toUpperCase();
				if (type.equals(encodedStrings[20]) || type.equals(encodedStrings[19])) {
					ResultSet rs = conn.executeResults(new StringBuffer()
							.append(encodedStrings[180]).append(idx.getTable().getID())
							.append(encodedStrings[181]).append(idx.getPhysicalPosition()).toString());
					Vector<IfxFragment> fragVec = new Vector<IfxFragment>(2, 1);
					while (safeNext(conn, rs)) {
						String colNo = rs.getString(1);
						IfxFragment thisfrag = new IfxFragment(colNo, "");
						fragVec.add(thisfrag);
					}
					rs.close();
					// No rows means no fragmentation, so null is returned rather than an empty
					// list.
					if (fragVec.size() == 0) {
						fragList = null;
					} else {
						fragList = fragVec.toArray(new IfxFragment[0]);
					}
				}
			}
			if (fragList == null) {
				frag = null;
			} else {
				frag = new IfxFragmentation(idx, fragList, "I"); // column fragmentation
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return frag;
	}

	/** Get TEIndex by its Name.
	 * 
	 * @param conn
	 *            the connection object
	 * @param line
	 *            the name of the index
	 * @param table
	 *            the table to search
	 * @return The index if found or null
	 * @throws SQLException
	 *             if an error occurs with the DB */
	public TEIndex getIndexByName(final DatabaseAccessor conn, final String line,
			final DatabaseObject table) throws SQLException {
		return getIndexByName(conn, line, table, true);
	}

	/** Get TEIndex by its Name.
	 * 
	 * @param conn
	 *            the connection object
	 * @param line
	 *            the name of the index
	 * @param table
	 *            the table to search
	 * @param bIncludeStats
	 *            boolean flag to determine if the index fragmentation should
	 *            be loaded
	 * @return The index if found or null
	 * @throws SQLException
	 *             if an error occurs with the DB */
	public TEIndex getIndexByName(final DatabaseAccessor conn, final String line,
			final DatabaseObject table, final boolean bIncludeStats)
			throws SQLException {
		TEIndex idx = null;

		String tabName = line.toLowerCase();
		String serverLevel = (String) conn.getSession().getProperty(
				encodedStrings[24]);
		String sql;
		if ((serverLevel != null)
				&& (serverLevel.startsWith(encodedStrings[40]) || serverLevel
				.startsWith(encodedStrings[26]))) {
			String prefix = "";
			if (serverLevel.startsWith(encodedStrings[26])) {
				prefix = encodedStrings[171];
			}
			sql = new StringBuffer().append(encodedStrings[174])
					.append(prefix).append(encodedStrings[168])
					.append(encodedStrings[172]).append(escapeLiteral(tabName)).append("'")
					.toString();
		} else {
			sql = new StringBuffer().append(encodedStrings[167])
					.append(escapeLiteral(tabName)).append(encodedStrings[169]).toString();
		}

		ResultSet rs = conn.executeResults(sql);

		Vector<TempIndex> vec = new Vector<TempIndex>(5);
		while (safeNext(conn, rs)) {
			TempIndex ti = new TempIndex();
			ti.owner = rs.getString(1);
			ti.idxType = rs.getString(2);
			ti.clustered = rs.getString(3);
			ti.part[0] = rs.getInt(4);
			ti.part[1] = rs.getInt(5);
			ti.part[2] = rs.getInt(6);
			ti.part[3] = rs.getInt(7);
			ti.part[4] = rs.getInt(8);
			ti.part[5] = rs.getInt(9);
			ti.part[6] = rs.getInt(10);
			ti.part[7] = rs.getInt(11);
			ti.part[8] = rs.getInt(12);
			ti.part[9] = rs.getInt(13);
			ti.part[10] = rs.getInt(14);
			ti.part[11] = rs.getInt(15);
			ti.part[12] = rs.getInt(16);
			ti.part[13] = rs.getInt(17);
			ti.part[14] = rs.getInt(18);
			ti.part[15] = rs.getInt(19);
			ti.state = rs.getString(20);
			ti.flags = rs.getInt(21);
			vec.add(ti);
		}
		rs.close();

		for (int i = 0; i < vec.size(); i++) {
			/** optimization: set a size on the vector */
			Vector<TEColumn> vCols = new Vector<TEColumn>(16);
			TempIndex ti = vec.elementAt(i);

			int parts[] = ti.part;
			String state = ti.state;
			String owner = ti.owner;
			String clustered = ti.clustered;
			String idxType = ti.idxType;
			String select = "";
			TEColumn[] aCols;

			if (idxType.equalsIgnoreCase("G")) {
				aCols = getXPSGKIndexCols(tabName, conn);
				select = getXPSGKIndexSelect(tabName, conn);
			} else {
				TEColumn[] cols = null;
				// The cached column list is reused only for this.table. Other tables are loaded
				// from the database.
				if (table.equals(this.table)) {
					cols = getColumnList();
				} else {
					// not loaded so load it
					cols = getTableColumns(conn, table, false, false);
				}
				// Up to 16 part positions are read, and the first zero ends the list. A negative
				// part means descending and is made positive in place. For example, -3 selects
				// cols[2] as descending.
				for (short c = 0; c < 16; c++) {
					boolean descending = false;
					TEColumn otherCol = null;

					if (parts[c] == 0) {
						break;
					}
					if (parts[c] < 0) {
						descending = true;
						parts[c] = parts[c] * -1;
					}

					otherCol = cols[parts[c] - 1];
					// setAscending changes the element of cols itself.
					otherCol.setAscending(!descending);
					vCols.add(otherCol);
				}

				// Every collected column must be an IfxColumn, or toArray throws
				// ArrayStoreException.
				aCols = vCols.toArray(new IfxColumn[0]);
			}

			if (tabName.startsWith(" ")) {
				tabName = new StringBuffer(" ").append(tabName.trim()).toString();
			} else {
				tabName = tabName.trim();
			}

			if (state == null) {
				state = "E";
			}

			// Each row replaces idx, so only the index from the last row is returned. State "D"
			// creates it disabled, and a null state counts as "E".
			idx = new IfxIndex(tabName, owner, aCols, this.table,
					!state.equals("D"));

			if (state.equals("F")) {
				idx.setProperty(encodedStrings[18], encodedStrings[17]);
			}
			if ((ti.flags & 0x02) != 0) {
				idx.setProperty(encodedStrings[173], encodedStrings[170]);
			}

			if (idxType.equalsIgnoreCase("G")) {
				idx.setProperty(encodedStrings[175], select);
			}

			idx.setType(idxType);

			if (clustered.equals("C")) {

				idx.setClustered(true);
			}
		}
		rs.close();

		/** load index fragmentation */
		if (bIncludeStats && idx != null) {
			idx.setStorageOptions(getIndexFragmentation(conn, idx));
		}

		return idx;
	}

	public TEColumn[] getXPSGKIndexCols(final String ixno, final DatabaseAccessor conn)
			throws SQLException {
		StringBuffer sql = new StringBuffer().append(encodedStrings[145]).append(escapeLiteral(ixno)).append("'");
		ResultSet rs = conn.executeResults(sql.toString());
		Vector<IfxColumn> vec = new Vector<IfxColumn>(5);
		int colpos = 0;
		String colName;
		String attName;
		while (rs.next()) {
			colName = rs.getString(1);
			attName = rs.getString(2);
			if (colName == null) {
				colName = "";
			}
			if (attName == null) {
				attName = "";
			}
			colName = colName.trim();
			attName = attName.trim();
			colpos++;
			// Each column is labelled "attribute.column", with null parts read as empty. Positions
			// count from 1 in row order.
			vec.add(new IfxColumn(attName + "." + colName, new InformixType(
					0, 0), colpos, table));
		}
		rs.close();

		return vec.toArray(new IfxColumn[0]);
	}

	public String getXPSGKIndexSelect(final String ixno, final DatabaseAccessor conn)
			throws SQLException {
		StringBuffer sql = new StringBuffer().append(encodedStrings[98]).append(escapeLiteral(ixno)).append(encodedStrings[99]);
		ResultSet rs = conn.executeResults(sql.toString());
		String qty = "";
		while (rs.next()) {
			// The text arrives in several rows and is joined before parsing. The result is the
			// trimmed text between the first "(" and the last ")". For example, "x (a, b) " gives
			// "a, b".
			qty = new StringBuffer().append(qty).append(rs.getString(1)).toString();
		}
		rs.close();
		int posStart = 0;
		int posEnd = 0;
		posStart = qty.indexOf("(");
		posEnd = qty.lastIndexOf(")");
		qty = qty.substring(posStart + 1, posEnd).trim();
		return qty;
	}

	public TableOptions getTableOptionsById(final DatabaseAccessor conn,
			final DatabaseObject tabref) {
		IfxTableOptions opts = null;
		try {
			ResultSet rs = conn.executeResults(new StringBuffer()
					.append(encodedStrings[146]).append(tabref.getID()).toString());
			// The last row wins. The method returns null when there are no rows or on
			// SQLException.
			while (safeNext(conn, rs)) {
				String transtype = rs.getString(1);
				int lockmode = rs.getInt(2);
				int locallock = rs.getInt(3);
				opts = new IfxTableOptions(lockmode, locallock, transtype);
			}
			rs.close();
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}

		return opts;
	}
    
    /**
     * Get a list of indexes on the table.
     *
     * @returns array of table indexes or null if the operation failed.
     */
    public TEIndex[] getTableIndexes(DatabaseAccessor accessor, DatabaseObject table) {
        TEIndex[] results = null;
                
        try {
            ResultSet rs = accessor.executeResults(encodedStrings[165] + table.getID() + encodedStrings[166]);
            Vector v = new Vector(10);
            Vector indexNames = new Vector(10);
            // All names are read, and this result set is closed, before getIndexByName is called
            // for each of them.
            while (safeNext(accessor, rs)) {
                indexNames.add(rs.getString(1));
            }
            rs.close();

            for (int i = 0; i < indexNames.size(); i++) {
                IfxIndex ifxi = (IfxIndex)getIndexByName(accessor, (String) indexNames.elementAt(i), table);
                ifxi.setStatus(TEObject.STATUS_NOTMODIFIED);
                v.add(ifxi);
            }
            // An empty result gives an empty array. An SQLException gives null.
            results = (TEIndex[]) v.toArray(new TEIndex[0]);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return results;
    }
    /**
     * Get a list of indexes on the table.
     *
     * @returns array of table indexes or null if the operation failed.
     */
    public TEIndex[] getTableIndexesOptimized(DatabaseAccessor accessor, DatabaseObject table) {
        TEIndex[] results = null;
        Vector<TEIndex> vResults=new Vector<TEIndex>();
        HashMap<String,TEIndex> indexXPSMap =new HashMap<String,TEIndex>();
        try {
                
            ResultSet rs=null;
            TEColumn[] indexColXPS;
            String sql=null;
             
            //get the current version
            String version=(String) accessor.getSession().getProperty(encodedStrings[24]);
            
            // All three query variants must return the same 24-column layout that the loop below
            // reads by position.
            if (version !=null &&(
                    version.startsWith(encodedStrings[40]) 
                    || version.startsWith(encodedStrings[26])
                    )) {
               String server_version="";
                
                if (version.startsWith(encodedStrings[26])) {
                    server_version = encodedStrings[171];
                }
                sql = encodedStrings[222]
                        + server_version
                        +  encodedStrings[221]
                        + encodedStrings[218]
                        + table.getID()
                        + encodedStrings[217];
            } else if (!versionEqualOrGreater(version, encodedStrings[106])) {
              sql=encodedStrings[219] +
                table.getID() +
                encodedStrings[216];
            }    
            else {
                sql = encodedStrings[220] +
                      table.getID() +
                      encodedStrings[216];
            }
         
            rs = accessor.executeResults(sql);
            Vector<TempIndex> v = new Vector<TempIndex>(5);

            TempIndex temp=null;
            // Rows are grouped only by consecutive index names in column 22, so the query must
            // return all rows of one index together. A name that reappears later starts a second
            // entry. For one index, each later row overwrites the fields, so the last row's values
            // are kept.
            while (safeNext(accessor, rs)) {
                
                String name=rs.getString(22);
                
                // start a new entry on the first row or when the index name changes
                if(temp==null || !temp.name.equals(name)){
                    temp=new TempIndex();
                    v.add(temp);
                }

                temp.name=name;
                temp.owner=rs.getString(1);
                temp.idxType=rs.getString(2);
                temp.clustered=rs.getString(3);
                temp.part[0] = rs.getInt(4);
                temp.part[1] = rs.getInt(5);
                temp.part[2] = rs.getInt(6);
                temp.part[3] = rs.getInt(7);
                temp.part[4] = rs.getInt(8);
                temp.part[5] = rs.getInt(9);
                temp.part[6] = rs.getInt(10);
                temp.part[7] = rs.getInt(11);
                temp.part[8] = rs.getInt(12);
                temp.part[9] = rs.getInt(13);
                temp.part[10] = rs.getInt(14);
                temp.part[11] = rs.getInt(15);
                temp.part[12] = rs.getInt(16);
                temp.part[13] = rs.getInt(17);
                temp.part[14] = rs.getInt(18);
                temp.part[15] = rs.getInt(19);
                temp.state=rs.getString(20);
                temp.flags=rs.getInt(21);
                
                temp.nhashcols = rs.getInt(23);
                temp.nbuckets = rs.getInt(24);
            }

            rs.close();
         
         
           for(int f=0; f <v.size();f++){
              String tempIdxType = "";
              Vector<TEColumn> vIndexCols = new Vector<TEColumn>(16);
              TempIndex tTempIndex=v.elementAt(f);
              int part[] = tTempIndex.part;
              String state = tTempIndex.state;
              String owner=tTempIndex.owner;
              String clustered=tTempIndex.clustered;
              String idxType=tTempIndex.idxType;
             String strategy=""; 
                tempIdxType = idxType;
                // Type "G" indexes get their columns and select strategy from separate lookups
                // instead of part positions.
                if (tempIdxType.equalsIgnoreCase("G")) {

                    indexColXPS = getXPSGKIndexCols(tTempIndex.name,accessor);

                    strategy = getXPSGKIndexSelect(tTempIndex.name,accessor);
                }
                else {
                    TEColumn[] colList = getColumnList();
                   
             //map all the Columns index columns
                    int spaceFlag = 0;
                    
                    
                    // Parts are 1-based positions into getColumnList and end at the first zero, up
                    // to 16. A negative value marks a descending column. For example, {3, -1, 0,
                    // ...} gives column 3 ascending, then column 1 descending. The sign is flipped
                    // in place in the entry's part array.
                    for (short i = 0 ; i < 16 && part[i] != 0 ; i++) {
                        int order;
                        if (part[i] < 0) {
                            part[i] *= -1;
                            order = 1;
                        }
                        else {
                            order = 0;
                        }
                        TEColumn col = colList[part[i]-1];
                        col.setAscending(order == 0);
                        vIndexCols.add(col);
                    }
                        
                 
                    // The array is typed IfxColumn[], so every column taken from getColumnList
                    // must be an IfxColumn, or toArray throws ArrayStoreException.
                    indexColXPS=vIndexCols.toArray(new IfxColumn[0]);
                  
              }
               
              
              // A name with a leading space keeps exactly one leading space, while other names are
              // fully trimmed. The index filter in getCreateSQL matches on that leading space.
              if( tTempIndex.name.startsWith(" ") ){
                  tTempIndex.name=" "+tTempIndex.name.trim();
              }
              else{
                tTempIndex.name=tTempIndex.name.trim();
             
              }


              // A missing state counts as enabled. Only "D" disables the index, and only "F" adds
              // the extra property below.
              if (state == null) state = "E";

                TEIndex newIndex=new IfxIndex(tTempIndex.name,owner,indexColXPS,table,!state.equals("D"));
            
               newIndex.setStatus(TEObject.STATUS_NOTMODIFIED);

               
               if (state.equals("F")) {
                 newIndex.setProperty(encodedStrings[18],encodedStrings[17]);
              }
              
              // The hash column and bucket properties are set only when the index has hash
              // columns. The bucket count is never stored on its own.
              if(tTempIndex.nhashcols>0){
                newIndex.setProperty(encodedStrings[84],new Integer(tTempIndex.nhashcols));
                newIndex.setProperty(encodedStrings[85],new Integer(tTempIndex.nbuckets));
              }

              
              vResults.add(newIndex);
              // Indexes with no column positions are collected by name so their definitions can be
              // completed by getBladeIndexDefinitions. That call happens only when at least one
              // such index exists.
              if( part[0]==0){
                indexXPSMap.put(tTempIndex.name,newIndex);
              }

              // Bit 0x2 of the index flags sets one extra property.
              if ((tTempIndex.flags & 0x2) != 0) 
                 newIndex.setProperty(encodedStrings[173],encodedStrings[170]);
 

         
               if (tempIdxType.equalsIgnoreCase("G")) {
                    newIndex.setProperty(encodedStrings[175],strategy);
                }
              newIndex.setType(tempIdxType);
  
              if (clustered.equals("C"))
                 newIndex.setClustered(true);
            }

           rs.close();
            results=vResults.toArray(new TEIndex[0]);
            
           setIndexFragmentationOptimized(accessor,results);
            
          
            
            if(indexXPSMap.size()>0){
              getBladeIndexDefinitions(accessor,indexXPSMap);
              
           }
        } catch (SQLException e) {

            e.printStackTrace();

        }

        return results;

    }

    /**
     * Get the statements that create the table
     * @return the create statements, or null if columns are required and there are none
     */
    public String[] getCreateSQL(int flags) {
        return getCreateSQL(this, flags);
    }

    /**
     * Static Method to create a CreateSQL for a table.
     */
    public static String[] getCreateSQL(TETableMetaData tableDesc, int flg){
        TEColumn[] columns = tableDesc.getColumnList();
        DatabaseObject table = tableDesc.getTable();

        // With OPTION_NO_BROKEN_SYNTAX set, a table without columns yields null instead of statements.
        if ((flg & TEObject.OPTION_NO_BROKEN_SYNTAX) != 0 && (columns == null || columns.length == 0))
            return null;

        // negate to get positive sense.
        boolean bIncludeOwner =         (flg & TEObject.OPTION_OMIT_OWNER) == 0;
        boolean bIncludeConstraints =    (flg & TEObject.OPTION_OMIT_CONSTRAINT) == 0;
        boolean bIncludeIndexes =       (flg & TEObject.OPTION_OMIT_INDEX) == 0;
        boolean bIncludeOptions =       (flg & TEObject.OPTION_OMIT_TABLE_OPTIONS) == 0;
        boolean bIncludeLockMode =      (flg & TEObject.OPTION_OMIT_TABLE_LOCK) == 0;
        boolean bIncludeExtents =       (flg & TEObject.OPTION_OMIT_TABLE_EXTENTS) == 0;
        boolean bSkipStorageOptions =    (flg & TEObject.OPTION_OMIT_TABLE_FRAG) != 0;

        String copy_col="";
        Vector v = new Vector(10, 5);// first 10 elements, increase by 5 at a time


        String tableName = table.getName();
        // A non-empty name property replaces the table name. Quoting is applied afterwards either
        // way.
        String propertyName = (String) tableDesc.getProperty(encodedStrings[0]);
        if ( (propertyName != null) && (propertyName.length()>0) ) {
            tableName = propertyName;
        }
        tableName = ServerStudioUtils.quotedNames(tableName, table.getType(), table.getAccessor());

        // The owner prefix is added only when OPTION_OMIT_OWNER is clear.
        if (bIncludeOwner)
            tableName = "'" + table.getOwner() + encodedStrings[74] + tableName;

        String tableType="";
        
        if(tableDesc.getTableOptions() instanceof IfxTableOptions)
          tableType=((IfxTableOptions) tableDesc.getTableOptions()).getTableType();
        else
          tableType=(String)tableDesc.getProperty(encodedStrings[43]);
      
       if(tableType==null)tableType="";
       // A null table type, or the encodedStrings[42] value, produces the plain create form.
       if(tableType.equals(encodedStrings[42]))tableType="";

       String createStatement;
      
       if(tableType.length()>0){
         createStatement=encodedStrings[67]+tableType+encodedStrings[69]+tableName+encodedStrings[50];
       }
       else{
         createStatement=encodedStrings[81]+tableName+encodedStrings[50];
       }

        // add the column entries
        String temp;
        String colType;
        String storageOptions="";
        int columnsLength = columns.length;
        
        for (int i = 0; i < columnsLength; i++) {
            // Status 3 and 4 entries are left out here, and the same rule is applied to indexes
            // and constraints below.
            if (columns[i].getStatus() == TEObject.STATUS_DROP || columns[i].getStatus() == TEObject.STATUS_NEW_DROP)
                continue;
            if (columns[i].getName().startsWith(encodedStrings[70]) || columns[i].getName().startsWith(encodedStrings[79]) || columns[i].getName().startsWith(encodedStrings[53]) || columns[i].getName().startsWith(encodedStrings[51])) {
              continue;
            }
            createStatement += encodedStrings[57] + columns[i].getName() ;
            temp = createStatement + " " + columns[i].getColumnType().getTypeDefinition();



            if( columns[i].getStorageOptions()!=null) {
              colType = columns[i].getColumnType().getTypeDefinition().toUpperCase();
              // For the two listed types and for complex types, storage clauses go into a separate
              // list placed after the column list. All other column types keep the clause inline.
              if(colType.equals(encodedStrings[20]) || colType.equals(encodedStrings[19]) || columns[i].getColumnType().isComplex() ) {
                 storageOptions += encodedStrings[77] + columns[i].getStorageOptions().getSQLDescription(flg);
              } else {
                temp += " " + columns[i].getStorageOptions().getSQLDescription(flg);
             }

            }
             //add a default value to the new line 
            
            if (columns[i].getDefaultValue() != null) {
                String defaultValue = extractDefualtValueString(columns[i]);
                if (defaultValue.length() > 0)
                    temp += encodedStrings[63] + defaultValue;
                
            }
            
            if (!columns[i].isAllowNull())
                temp += encodedStrings[61];
            // Each column ends with the encodedStrings[72] separator. The line after the loop cuts
            // the final two characters off before the closing text is added.
            createStatement = temp + encodedStrings[72];
         
        }

        // If every column was skipped, these two characters come from the header instead.
        temp = createStatement.substring(0, createStatement.length() - 2);
        createStatement = temp + encodedStrings[52];
          if (tableDesc.getTableOptions() instanceof IfxTableOptions) {
                // [x] withrow ids
                if (((IfxTableOptions) (tableDesc.getTableOptions())).isWithRowids())
                    createStatement += encodedStrings[71];
            }         

                if (tableDesc.getTableOptions() instanceof IfxTableOptions) {
                //CRCOLS
                if (((IfxTableOptions) tableDesc.getTableOptions()).isWithCRCOLS())
                    createStatement += encodedStrings[56];
                //AUDIT
                if (((IfxTableOptions) tableDesc.getTableOptions()).isWithAUDIT())
                    createStatement += encodedStrings[78];
                //ERKEY
                if (((IfxTableOptions) tableDesc.getTableOptions()).isWithERKEY())
                    createStatement += encodedStrings[55];
                // VERCOLS
                if (((IfxTableOptions) tableDesc.getTableOptions()).isWithVERCOLS())
                    createStatement += encodedStrings[58];
                // REPLCHECK
                if (((IfxTableOptions) tableDesc.getTableOptions()).isWithREPLCHECK())
                    createStatement += encodedStrings[54];
            }
                 // add extra storage options

        StorageOptions tableStorageOptions = tableDesc.getStorageOptions();

        // Table storage options of type "W" are never emitted.
        if (tableStorageOptions!=null && !bSkipStorageOptions && !tableStorageOptions.getType().equals("W") ) {

           createStatement+= "\n" +tableStorageOptions.getSQLDescription(flg);
        }
        if (storageOptions.length()>0) {
            // substring(2) drops the first two characters of the collected clauses, which come
            // from the encodedStrings[77] prefix of the first entry.
            createStatement += encodedStrings[66] + storageOptions.substring(2);
        }

        if(bIncludeOptions) {
          // The full options description is used only when both lock mode and extents are
          // included. Otherwise each part is added on its own.
          if(bIncludeLockMode && bIncludeExtents){
             TableOptions tblOpts=tableDesc.getTableOptions();
          
             if(tblOpts!=null)
               createStatement+= "\n"+tblOpts.getSQLDescription() ;
          }
          else {
             TableOptions tblOpts=tableDesc.getTableOptions();
          
            if(tblOpts!=null){
                if(bIncludeExtents)
                    createStatement+= encodedStrings[60]+Integer.toString(tblOpts.getExtSize())+encodedStrings[73]+Integer.toString(tblOpts.getNextSize());
            
                if(bIncludeLockMode) {
                    // Lock modes other than R, P or T add nothing.
                    if(tblOpts.getLockMode().equalsIgnoreCase("R"))
                      createStatement+= encodedStrings[76];
                    else if(tblOpts.getLockMode().equalsIgnoreCase("P"))
                      createStatement+= encodedStrings[64];
                    else if(tblOpts.getLockMode().equalsIgnoreCase("T"))
                      createStatement+= encodedStrings[68];
                }
             }
          
          }
        }

          // The create statement is always the first element. Indexes and then constraints follow
          // in list order.
          v.add(createStatement + encodedStrings[59]);
       if (bIncludeIndexes) {
             // add the indexes
            TEIndex[] indexes = tableDesc.getIndexList();
            int indexesLen = indexes.length;
            for (int i = 0; i < indexesLen; i++) {
               // Indexes whose name starts with a space and contains an underscore are never
               // written out, and neither are those with status 3 or 4.
               if ((indexes[i].getName().startsWith(" ") && (indexes[i].getName().indexOf("_")>-1) ) || indexes[i].getStatus() == TEObject.STATUS_DROP
                    || indexes[i].getStatus() == TEObject.STATUS_NEW_DROP)
                    continue;
              // make the table editor work for disabled indexes
              if(indexes[i].isEnabled() == false){
                TEConstraint[] constraints = tableDesc.getConstraintList();
                if(constraints != null){
                  for(int x=0;x<constraints.length;x++){
                    TEIndex testIndex = constraints[x].getIndex();
                    if(testIndex != null)
                      if(testIndex.getName().equals(indexes[i].getName())){
                        indexes[i].setProperty(encodedStrings[75],encodedStrings[65]);
                        break;
                      }
                  }
                }
              }
                v.add(encodedStrings[67] + indexes[i].getSQLDescription(flg) + "\n");
 
            }
        }

        if (bIncludeConstraints) {
             // add the constraints
            TEConstraint[] constraints = tableDesc.getConstraintList();
            if (constraints != null) {
              int constraintsLen = constraints.length;
              for (int i = 0; i < constraintsLen; i++) {
                  if (constraints[i].getStatus() == TEObject.STATUS_DROP
                      || constraints[i].getStatus() == TEObject.STATUS_NEW_DROP)
                      continue;
                  // "N" constraints are not written. A constraint whose SQL contains the same
                  // encodedStrings[70] marker used to skip columns is also left out.
                  if(constraints[i].getType().equals("N"))  continue;
                  // If building a constraint's SQL throws, that constraint is silently left out
                  // and the rest continue.
                  try {
                    if(constraints[i].getSQLDescription(flg).indexOf(encodedStrings[70])==-1)
                     v.add(encodedStrings[80] + tableName + encodedStrings[62] + constraints[i].getSQLDescription(flg) + "\n");
                   }
                   catch(Exception e){

                   }

             }
           }
        }

       return (String[]) v.toArray(new String[0]);
    }

    /**
     * Builds the SQL statements that alter the table so that it matches this
     * meta data.
     *
     * @param descriptionFlags
     *            option bits selecting which parts are generated; also passed
     *            on to the SQL descriptions of the table's parts
     * @return String[] the statements, or a single message when nothing changed
     */
    public String[] getAlterSQL(int descriptionFlags) {
        // OPTION_OMIT_OWNER clear qualifies the table name with its owner; OPTION_OMIT_CONSTRAINT,
        // OPTION_OMIT_INDEX and OPTION_OMIT_TABLE_OPTIONS clear include constraints, indexes and
        // table options; OPTION_OMIT_TABLE_FRAG set leaves out fragmentation. A value of 0
        // therefore produces every part with an owner-qualified name.
        boolean isTerse = (descriptionFlags & TEObject.OPTION_OMIT_OWNER) == 0;
        boolean isWantConstraint = (descriptionFlags & TEObject.OPTION_OMIT_CONSTRAINT) == 0;
        boolean isWantIndexes = (descriptionFlags & TEObject.OPTION_OMIT_INDEX) == 0;
        boolean isWantTableOptions = (descriptionFlags & TEObject.OPTION_OMIT_TABLE_OPTIONS) == 0;
        boolean noFrag = (descriptionFlags & TEObject.OPTION_OMIT_TABLE_FRAG) != 0;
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
            if (columnList[columnIndex].getStatus() == TEObject.STATUS_DROP) {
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
            if (columnList[columnIndex].getStatus() == TEObject.STATUS_MODIFIED) {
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
                                    + columnList[columnIndex].getStorageOptions().getSQLDescription(descriptionFlags)
                                    + ";";
                        } else {

                            table_sql += " " + columnList[columnIndex].getStorageOptions().getSQLDescription(descriptionFlags);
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
            if (columnList[columnIndex].getStatus() == TEObject.STATUS_NEW) {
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
                    if (columnList[remainingIndex].getStatus() == TEObject.STATUS_MODIFIED
                            || columnList[remainingIndex].getStatus() == TEObject.STATUS_NOTMODIFIED) {
                        table_sql += encodedStrings[132] + columnList[remainingIndex].getName();
                        break;
                    }
                }
                if (columnList[columnIndex].getStorageOptions() != null) {
                    colType = columnList[columnIndex].getColumnType().getTypeDefinition().toUpperCase();
                    if (colType.equals(encodedStrings[20]) || colType.equals(encodedStrings[19])
                            || columnList[columnIndex].getColumnType().isComplex()) {
                        fragSQL = alter + encodedStrings[137]
                                + columnList[columnIndex].getStorageOptions().getSQLDescription(descriptionFlags)
                                + encodedStrings[59];
                    } else {
                        table_sql += " " + columnList[columnIndex].getStorageOptions().getSQLDescription(descriptionFlags);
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
                if (indexList[indexIndex].getStatus() == TEObject.STATUS_DROP) {
                    // An index is skipped only when its name both starts with a space and contains
                    // an underscore. The same rule applies to new indexes below.
                    if (!indexList[indexIndex].getName().startsWith(" ")
                            || (indexList[indexIndex].getName().indexOf("_") <= -1)) {
                        index_drop_sql = encodedStrings[117]
                                + ServerStudioUtils.quotedNames(indexList[indexIndex].getName(), DatabaseObject.TABLE_INDEX,
                                        table.getAccessor())
                                + encodedStrings[59];
                        beforeSql.insertElementAt(index_drop_sql, 0);
                    }
                }
                if (indexList[indexIndex].getStatus() == TEObject.STATUS_NEW) {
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
                        index_sql = encodedStrings[67] + indexList[indexIndex].getSQLDescription(descriptionFlags) +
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
                    if (this.constraintList[constraintIndex].getStatus() == TEObject.STATUS_DROP) {
                        constraint_drop_sql = encodedStrings[80] + tableName
                                + encodedStrings[118]
                                + ServerStudioUtils.quotedNames(this.constraintList[constraintIndex].getName(),
                                        23, this.getTable().getAccessor())
                                + encodedStrings[59];
                        beforeSql.insertElementAt(constraint_drop_sql, 0);
                    }
                    if (this.constraintList[constraintIndex].getStatus() == TEObject.STATUS_NEW) {
                        String constraintSQL = this.constraintList[constraintIndex]
                                .getSQLDescription(descriptionFlags);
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
        if (fragmentation.getStatus() == TEObject.STATUS_MODIFIED && !noFrag) {
            String fragmentationSQL = fragmentation.getSQLDescription(descriptionFlags);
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

        String newTableName = ServerStudioUtils.quotedNames((String) properties.get(encodedStrings[0]), DatabaseObject.TABLE,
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
        fragmentation.setStatus(TEObject.STATUS_NOTMODIFIED);

        int columnCount = columnList.length;
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            // New and modified columns are replaced with fresh column objects whose position is
            // their array index. They are then set to status 1, so the status 4 check below does
            // not affect them.
            if ((columnList[columnIndex].getStatus() == TEObject.STATUS_NEW) || (columnList[columnIndex].getStatus() == TEObject.STATUS_MODIFIED)) {
                columnList[columnIndex] = new IfxColumn(columnList[columnIndex].getName(), columnList[columnIndex]
                        .getColumnType(), columnIndex, columnList[columnIndex].getTable(), columnList[columnIndex]
                                .isAllowNull(), columnList[columnIndex].getStorageOptions(), columnList[columnIndex]
                                        .getDefaultValue(), columnList[columnIndex].isDefaultValueFunction());
                columnList[columnIndex].setStatus(TEObject.STATUS_NOTMODIFIED);
                columnList[columnIndex].setPhysicalPosition(columnIndex);
            }
            // Columns that were dropped stay in the array with status 3.
            if (columnList[columnIndex].getStatus() == TEObject.STATUS_DROP) {
                columnList[columnIndex].setStatus(TEObject.STATUS_NEW_DROP);
            }
        }
        int constraintCount = constraintList.length;
        for (int constraintIndex = 0; constraintIndex < constraintCount; constraintIndex++) {
            // Constraints and indexes keep their objects. Only their status changes, from 0 or 2
            // to 1 and from 4 to 3.
            if ((constraintList[constraintIndex].getStatus() == TEObject.STATUS_NEW)
                    || (constraintList[constraintIndex].getStatus() == TEObject.STATUS_MODIFIED)) {
                constraintList[constraintIndex].setStatus(TEObject.STATUS_NOTMODIFIED);
            }
            if (constraintList[constraintIndex].getStatus() == TEObject.STATUS_DROP) {
                constraintList[constraintIndex].setStatus(TEObject.STATUS_NEW_DROP);
            }
        }
        int indexCount = indexList.length;
        for (int indexIndex = 0; indexIndex < indexCount; indexIndex++) {
            if ((indexList[indexIndex].getStatus() == TEObject.STATUS_NEW) || (indexList[indexIndex].getStatus() == TEObject.STATUS_MODIFIED)) {
                indexList[indexIndex].setStatus(TEObject.STATUS_NOTMODIFIED);
            }
            if (indexList[indexIndex].getStatus() == TEObject.STATUS_DROP) {
                indexList[indexIndex].setStatus(TEObject.STATUS_NEW_DROP);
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
            if (constraintList[constraintIndex].getStatus() != TEObject.STATUS_DROP
                    && constraintList[constraintIndex].getStatus() != TEObject.STATUS_NEW_DROP) {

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

    /**
     * Deletes the supplied column from a PRIMARY KEY constraint ensuring that an INDEX is created or
     * altered as required.
     *
     * @param column the column to remove
     * @throws TEMetaDataException in the event of an error
     */
    public void deleteColumnFromPrimaryKey(TEColumn column) throws TEMetaDataException {
    	
        int pkIndex=-1;
        int indexIndex=-1;
        String pkName="";
        // Find the index into the constraintList containing the primary key constraint
        for( int i=0,l=constraintList.length;i<l;i++ ){
            if( constraintList[i].getStatus()!=TEObject.STATUS_DROP && constraintList[i].getStatus()!=TEObject.STATUS_NEW_DROP && constraintList[i].getType().equals("P") ){
                pkIndex=i;
                break;
            }
        }
        if( pkIndex==-1 ){
            throw new TEMetaDataException(encodedStrings[83],1121);
        }
        // Get the contraints columns
        TEColumn[] colList=constraintList[pkIndex].getColumnList();
        // Find the index of this column from the array
        indexIndex=findTEObjectIndexInArray(column,colList);

        // Throw an error if not found
        if( pkIndex==-1 ){
            throw new TEMetaDataException(encodedStrings[82],1122);
        }
        if( colList.length==1 ){
            // We are deleteing the only member of the PK - delete the constraint and therefore the index
            deleteConstraint( this.constraintList[pkIndex]);
        }else{
            // We are deleteing the a member of the PK - make a new index and alter the contraint
            TEColumn[] newColList=new TEColumn[colList.length-1];
            System.arraycopy(colList,0,newColList,0,indexIndex);
            System.arraycopy(colList,indexIndex+1,newColList,indexIndex,colList.length-indexIndex-1);
            // Clone the index for readyness
            TEIndex newIdx=constraintList[pkIndex].getIndex().getClone();
            // Set the Col list on the clone.
            newIdx.setColumnList(newColList);
            // Ensure that the index is UNIQUE
            newIdx.setUnique(true);
            // Modify the constraint
            TEConstraint oldConst=this.constraintList[pkIndex];
            TEConstraint newConst=this.constraintList[pkIndex].getClone();
            newConst.setIndex(newIdx);
            modifyConstraint(oldConst, newConst);
        }
        isModified=true;
    }
    /**
     * Generates a name for a new object of the given type which is not used by any other live
     * object of the same kind in this table.
     *
     * @param objectType Object name type string
     * @return Unique object name
     */
    public String createUniqueName(String objectType) {
    	
        objectType=objectType.toLowerCase();
        TEObject[] list=new TEObject[0];
        String  objectPrefix="";
        int     objectPrefixLength=15;
        int     counter=1;
        boolean doTry=true;
        boolean useRandomCounter=true;
        String generatedName="";
        Date    date=new Date();
        Random  rand=new Random(date.getTime());

        
        if(objectType.equals(encodedStrings[153])) {
            list=constraintList;
            objectPrefix=encodedStrings[155]+table.getName();
        }
        else if(objectType.equals(encodedStrings[156])) {
            list=constraintList;
            objectPrefix=encodedStrings[148]+table.getName();
        }
        else if(objectType.equals(encodedStrings[151]) ) {
            list=constraintList;
            objectPrefix=encodedStrings[152]+table.getName();
        }
        else if(objectType.equals(encodedStrings[147]) ) {
            list=indexList;
            objectPrefix=encodedStrings[154]+table.getName();
        }
        else if(objectType.equals(encodedStrings[158]) ) {
            list=indexList;
            objectPrefix = " "+ Integer.toString(table.getID()) + "_" +"1";
            if(table.getID() < 1) {  // unsaved table, ID not set
                objectPrefix = encodedStrings[149];
            }
        }
        else if(objectType.equals(encodedStrings[159])) {
            list=columnList;
            objectPrefix=encodedStrings[150];
            useRandomCounter=false;
        }
        else{
            throw new IllegalArgumentException(encodedStrings[157]+objectType);
        }
        boolean preferNumericName = table.getAccessor().getSession().getBooleanProperty( table.getAccessor().getDatabase()+encodedStrings[28]
        		                                         );
        // Limit the prefix length to 15; otherwise use a random counter only when the session prefers it
        if( objectPrefix.length()>objectPrefixLength  ){
            objectPrefix=objectPrefix.substring(0,objectPrefixLength);
        } else if( !objectType.equals(encodedStrings[159]) && preferNumericName ) {
            useRandomCounter = true;
        } else {
            useRandomCounter = false;
        }
        if( useRandomCounter ) {
            counter= rand.nextInt();
            if( counter<0 ){
                counter*=-1;
            }
            if(counter>999) {
                String rString= Integer.toString(counter);
                counter = Integer.parseInt(rString.substring(rString.length()-3));
            }
        }
        while( doTry==true ){
            doTry=false;
            generatedName= objectPrefix +Integer.toString(counter);
            for( int i=0,l=list.length;i<l;i++ ){
                if( list[i].getStatus()!=TEObject.STATUS_DROP && list[i].getStatus()!=TEObject.STATUS_NEW_DROP && list[i].getName().compareToIgnoreCase(generatedName)==0 ){
                    doTry=true;
                    if( useRandomCounter ){
                        counter= rand.nextInt();
                        if( counter<0 ){
                            counter*=-1;
                        }
                        if(counter>999) {
                            String rString= Integer.toString(counter);
                            counter = Integer.parseInt(rString.substring(rString.length()-3));
                        }
                    }else{
                        counter++;
                    }
                    break;
                }
            }
        }
        return generatedName;
    }
    /**
     * Returns true if this object is modified (unsaved)
     *
     * @return true if object is modified
     */
    public boolean isModified() {
        return isModified;
    }

    public static boolean versionEqualOrGreater(String issueVersion, String targetVersion) {
      try{
        StringTokenizer stk=new StringTokenizer(issueVersion, ".");
        StringTokenizer stk2=new StringTokenizer(targetVersion, ".");
        String major1     =stk.nextToken();
        String major2     =stk2.nextToken();
         if(Integer.parseInt(major1)<Integer.parseInt(major2))
           return false;
         else  if(Integer.parseInt(major1)>Integer.parseInt(major2))
           return true;
         else{    //equals
           String minor1  =stk.nextToken();
           String minor2  =stk2.nextToken();
           if(Integer.parseInt(minor1)<Integer.parseInt(minor2))
             return false;
           else return true;
         }
       }catch(Exception e) {}
       return false;
     }



    /**
     * Set a table property - this will overwrite the value if the key already exists in the
     * properties table. The first time an existing key is changed, the new value is also stored
     * under a companion key and the object is marked as modified. A null value removes the key.
     *
     * @param key Key to be inserted
     * @param value value of the named property
     * @param createRollback not used
     */
    public void setProperty(Object key, Object value, boolean createRollback) throws TEMetaDataException {
        if(this.properties.get(key) != null && this.properties.get(key+encodedStrings[1])==null) {
            if(value != null) {
                this.properties.put(key+encodedStrings[1], value);
            }
            isModified=true;
        }
        if(value==null) {
            this.properties.remove(key);
        }
        else {
            this.properties.put(key, value);
        }
        if(encodedStrings[0].equals(key)) {
            this.table=new InformixTable(table.getAccessor(), table.getOwner(), (String)value, table.getID(),0);
        }
    }
    public Object getProperty(Object key) {
        return this.properties.get(key);
    }
    /**
     * finds a TEobject in an array
     */
    public int findTEObjectIndexInArray(TEObject toBeFound, TEObject[] list ) {
        if(toBeFound==null) {
            return -1;
        }
        if(list==null) {
            return -1;
        }
        int listLength=list.length;
        for(int i=0;i<listLength;i++) {
            if( list[i].getStatus()!=TEObject.STATUS_DROP && list[i].getStatus()!=TEObject.STATUS_NEW_DROP  && list[i].getName().trim().compareToIgnoreCase(toBeFound.getName().trim())==0 ){
                return i;
            }
        }
        return -1;
    }
    /**
     * Compare 2 columns returning 0 if they are the same, or a non-zero code built from the
     * differences found.
     *
     * @param col1 first column
     * @param col2 second column
     */
    public static int compareColumns(TEColumn col1, TEColumn col2) {
        int diffCode=0;

        if(col1==null && col2 == null) {
            return diffCode;                        //same
        }
        if(col1 == null || col2 == null ) {
            return 1117;
        }
        if( !(col1.getName().trim().equals(col2.getName().trim()) ) ){
            diffCode++;
        }
        DataType datatype1=col1.getColumnType();
        DataType datatype2=col2.getColumnType();
        String type1=(datatype1.getDeclaredName()==null ? datatype1.getTypeDefinition(): datatype1.getDeclaredName());
        String type2=(datatype2.getDeclaredName()==null ? datatype2.getTypeDefinition(): datatype2.getDeclaredName());
        if( type1.toLowerCase().startsWith(encodedStrings[44]) && type2.toLowerCase().startsWith(encodedStrings[44])  ){
            type1=datatype1.getTypeDefinition();
            type2=datatype2.getTypeDefinition();
        }
        if( (type1==null && type2!=null  ) ) {
            diffCode+=3;
        }
        if( (type1!=null && type2!=null  ) ){
            if( !type1.equals(type2) ) {
                diffCode+=3;
            }
        }
        if( col1.isAllowNull() != col2.isAllowNull() ) {
            diffCode+=5;
            return diffCode;
        }
        if( !compareObjects(col1.getStorageOptions(),col2.getStorageOptions()) ) {
            diffCode+=7;
        }
        String defv1=col1.getDefaultValue();
        String defv2=col2.getDefaultValue();
        if( defv1==null && defv2!=null ) {
            diffCode+=9;
            return diffCode;
        }
        if( defv1!=null && defv2==null ) {
            diffCode+=9;
            return diffCode;
        }
        if( defv1!=null && defv2!=null  ) {
            if( !defv1.equals(defv2)  || col1.isDefaultValueFunction()!=col2.isDefaultValueFunction() ) {
                diffCode+=9;
            }
        }
        return diffCode;
    }
    /**
     * Compare 2 columns returning true if they are the same, false otherwize.
     *
     * @param col1 the first column
     * @param col2 the second column
     */
    public static boolean compareObjects(TEColumn col1, TEColumn col2) {
        if(compareColumns(col1, col2) == 0 ) {            
            return true;
        }
        return false;
    }
    
    /**
     * Compares 2 constraints objects returning true if they are the same, false otherwize.
     *
     * @param const1 the first constraint
     * @param const2 the second constraint
     */
    public static boolean compareObjects(TEConstraint const1, TEConstraint const2) {
        if(const1==null && const2==null)
            return true; //same
        if(const1==null || const2==null)
            return false; //one of them is null
        if( !(const1.getName().trim().equals(const2.getName().trim()) ) ){
            return false;
        }
        if( !const1.getType().equals(const2.getType() ) ) {
            return false;
        }
        if( (const1.getType().equals("U"))|| (const1.getType().equals("R")) || (const1.getType().equals("P")) ){
            if( compareObjects(const1.getIndex(),const2.getIndex()) == false ) {
                return false;                  //includes indexes disabled
            }
            if(((const1.getType().equals("R")) )&& const1.getDeleteCascade()!=const2.getDeleteCascade() ) {
                return false;
            }
        }
        else{
            if( const1.getExpression().equals(const2.getExpression()) == false  ) {
                return false;
            }
        }
        if( const1.isEnabled()!=const2.isEnabled() ) {
            return false;
        }
        return true;
    }
    /**
     * Compares 2 index objects returning true if they have the same parameters, false otherwize.
     *
     * @param idx1 first index
     * @param idx2 second index
     * @return true if the indexes are the same
     */
    public static boolean compareObjects(TEIndex idx1, TEIndex idx2) {
        if(idx1==null && idx2 == null)
            return true; //same
        if(idx1 == null || idx2 == null )
            return false; //one of them is null
        if( !(idx1.getName().trim().equals(idx2.getName().trim()) ) ){
            return false;
        }
        if( idx1.getType().equalsIgnoreCase(idx2.getType() ) == false ) {
            return false;
        }
        if(idx1.isClustered() != idx2.isClustered()) {
            return false;
        }
        if(idx1.isEnabled() != idx2.isEnabled()) {
            return false;
        }
        if(idx1.getFillFactor()!=idx2.getFillFactor()) {
            return false;
        }
        TEColumn[] colList1=idx1.getColumnList();
        TEColumn[] colList2=idx2.getColumnList();
        if(colList1.length != colList2.length) {
            return false;
        }
        int colListLength=colList1.length;
        for(int i=0;i<colListLength;i++) {
            if( compareObjects(colList1[i], colList2[i])==false ) {
                return false;
            }
            if( colList1[i].isAscending()!=colList2[i].isAscending() ) {
                return false;
            }
        }
        if( !idx1.getSQLDescription(0).equals(idx2.getSQLDescription(0)) ) {
            return false;
        }
        
        if(idx1.isEnabled() != idx2.isEnabled()) {
            return false;
        }
        return true;
    } 
    /**
     * Compare 2 storage objects returning true if they are the same, false otherwize.
     *
     * @param sp1 the first storage options object
     * @param sp2 the second storage options object
     */
    public static boolean compareObjects(StorageOptions sp1, StorageOptions sp2) {
        if(sp1==null && sp2 == null) {
            return true; //same
        }
        if(sp1 == null || sp2 == null ) {
            return false; //one of them is null
        }
        if( sp1.getSQLDescription(0).compareToIgnoreCase(sp2.getSQLDescription(0) ) !=0 ) {
            return false;
        }
        return true;
    } 
    
    /**
     * Compares 2 table options ob2jects returning true if they are the same, false otherwize.
     *
     * @param tops1 option one
     * @param tops2 option two
     */
    public static boolean compareObjects(TableOptions tops1, TableOptions tops2) {
        if(tops1==null && tops2 == null)
            return true; //same
        if(tops1 == null || tops2 == null )
            return false; //one of them is null
        if( !tops1.getSQLDescription().equals(tops2.getSQLDescription() ) ){
            return false;
        }
        return true;
    } 
    /**
     * extracts default value string in a format consistent with DataType and isDefaultValueFunction methods.
     * Basically: if the column is a charactertype, and the defaultvalue is not a function, then it should have '' enclosed; ignores enclosing ' in db default value.
     * if the column is not a character datatype, and the defaultvalue is not a function, then it should not have any enclosing ' (max one).
     * @param col   The column
     * @return the string value of the default value.
     */
    public static String extractDefualtValueString(TEColumn col) {
        String dvStr="";
        DataType dt=col.getColumnType();
        if(col.getDefaultValue()==null) {
            return "";
        }
        dvStr=col.getDefaultValue();
        if( dvStr.startsWith("'") && dvStr.endsWith("'") ) {
            dvStr=dvStr.substring(1, dvStr.length()-1);
        } else if( dvStr.startsWith("\'") && dvStr.endsWith("\'") ) {
            dvStr=dvStr.substring(1, dvStr.length()-1);
        } 
            
        if( col.getColumnType().getGenericTypeCode() == 10  ){
            if( col.isDefaultValueFunction() ) {
                if(encodedStrings[92].equalsIgnoreCase(dvStr)) {
                  return dvStr;           
                } 
                else {
                  dvStr    = dvStr + " " + InformixAccessor.decodeDateTimeModifier(col.getColumnType().getLength()).trim();
                }
            }
            else{
                dvStr=encodedStrings[90]+dvStr+encodedStrings[91] + InformixAccessor.decodeDateTimeModifier(col.getColumnType().getLength()).trim();
            }
        }
        else if( col.getColumnType().getGenericTypeCode() == 14  ){
            if( !col.isDefaultValueFunction() ) {
                dvStr =encodedStrings[93]+dvStr+encodedStrings[91] + InformixAccessor.decodeDateTimeModifier(col.getColumnType().getLength()).trim();
            }
        }
        else{
            if( dt.isQuotesExpected() && col.isDefaultValueFunction()==false ) {
                //either is character or isRawChar
                dvStr="'"+dvStr+"'";
            } else {
                dvStr=col.getDefaultValue();
            }
        }
        return dvStr;
    }
    
    /**
     * Does a simple semantic check of the supplied individual object identifier. The rules for identifier are as follows:
     * 
     * <li/>the identifier is not null
     * <li/>the identifier is not blank
     * <li/>the trimmed identifier contains no spaces
     * <li/>the identifier starts with a letter or an underscore, an identifer cannot start with a digit
     * <li/>the identifier, other than the first character, only contains letters, digits, and underscores
     * 
     * 
     * If the identifier fails any test above, then a TEMetaDataException is thrown.
     * 
     * @param id the id to check
     * @throws TEMetaDataException if the supplied id is not valid
     */
    public static void checkIdentifier( String id ) throws TEMetaDataException {
    	if ( id == null ) {
    		throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[162]),-17218); 
    	}
    	id = id.trim();
    	if ( id.length() == 0 ) {
    		throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[162]),-17218); 
    	}
    	// Ensure no embedded spaces
    	if ( id.indexOf(" ") > 0 ) {
    		throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[162]),-17218); 
    	}
    	
    	// Check for invalid characters
    	for ( int i = 0 ; i < id.length() ; i++ ) {
    		char checkedChar = id.charAt(i);
    		boolean found = false;
    		if ( Character.isLetter(checkedChar)) {
    			found = true;
    		}
    		if ( Character.isDigit(checkedChar) && i > 0 ) {
    			found = true;
    		}
    		if ( checkedChar == '_'  ) {
    			found = true;
    		}
    		if ( found == false ) {
    			throw new TEMetaDataException(ifxTableMetaDataBundle.getString(encodedStrings[162]),-17218); 
    		}
    	}
    }
    
    String rtrim(String str) {
        if ( str == null )
            return str;

        int len = str.length();
        int st = -1;
        for (int k=len-1;k>-1;k--) {
            String sub = str.substring(k,k+1);
            if ( sub.equals(" ") == false ) {
                st = k;
                break;
            }
        }
        String retStr = "";
        if ( st == -1 )
            retStr =  "";
        else
            retStr = str.substring(0,st+1);
        return retStr;
    }

    // Prepares an encoded string for decoding: a single-character string has its character masked
    private static char [] toScrambledChars(String str) {
        char[] chars = str.toCharArray();
        int length;
        if (chars.length == 0) {
            return chars;
        }
        do {
            length = chars.length;
            if ( length >= 2 || length == 0 ) {
                return chars;
            }
        } while ( length == 0 );
        chars[0] ^= 0x30;
        return chars;
    }

    // Decodes an encoded string by XOR-ing each character with a repeating five-value key
    private static String unscrambleToString(char [] src) { 
	for(int i=0,len=src.length,n=len==1?0:1;n!=0?(i<len):true;) {
	     src [i] ^= "\u000f\u0034\u0063\u0023\u0030".charAt(i++ % 5);
	     n=len!=0?1:0;
	     len=src.length;
	}
	return new String(src).intern();
    }
}
