/*
 * Loads Informix table metadata for many version-controlled tables at once. getTablesMetaData
 * sends a few bulk queries keyed by the version control id and a joined list of table ids, then
 * hands the rows out to one VCTableMetaDataBulk per table. Rows are first parked in the small Temp
 * holder classes and grouped per table id in a HashMap. The instance setters then turn them into
 * IfxColumn, IfxIndex and IfxConstraint objects. Columns must load before indexes, and indexes
 * before constraints, because later steps look up earlier results by position or by name. One
 * ProgressController is polled between steps, and a cancel surfaces as one shared static
 * exception.
 */
package com.alvino.ifxstudio.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEObject;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.tableeditor.IfxColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;
import com.alvino.ifxstudio.informix.tableeditor.IfxIndex;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableOptions;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragment;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragmentation;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * One instance holds the metadata of one table, and the static methods create and fill the
 * instances. The inherited fields table, columnList, indexList, constraintList, fragmentation and
 * tableOptions are written directly by the code here.
 */
public class VCTableMetaDataBulk extends VCTableMetaData {
    
    /**
     * Table id that keys this instance in every per-table HashMap built by getTablesMetaData and
     * its helpers; it stays null until setTabid runs.
     */
    Integer tabId;

    /**
     * The DatabaseObject given to setOriginalTable; loadConstraints hands it to each IfxConstraint
     * and uses its accessor in the setConstraints call.
     */
    DatabaseObject originalTable;

    /**
     * Set once in the static block to an interned result of stringOf.
     */
    private static final Object sentinelLock;
    
    /**
     * One shared exception, thrown from many places when the ProgressController reports a cancel
     * request; getTablesMetaData catches it and rethrows its message as a BulkRetrievalException.
     */
    private static Exception cancelException;

   /**
    * Text table that every query, property key and status message in this class reads by position.
    * Each entry is rebuilt at class load by stringOf over charsOf, so reordering entries changes
    * which text each index refers to.
    */
   private static String []strings ={
       stringOf(charsOf("")),  //0
       stringOf(charsOf("")),  //1
       stringOf(charsOf("")),  //2
       stringOf(charsOf("")),  //3
       stringOf(charsOf("")),  //4
       stringOf(charsOf("")),  //5
       stringOf(charsOf("")),  //6
       stringOf(charsOf("")),  //7
       stringOf(charsOf("")),  // 8
       stringOf(charsOf("")),  //9
       stringOf(charsOf("")),  //10
       stringOf(charsOf("")),  //11
       stringOf(charsOf("")),  //12
       stringOf(charsOf("")), //13
       stringOf(charsOf("")), //14
       stringOf(charsOf("")), //15
       stringOf(charsOf("")), //16
       stringOf(charsOf("")),//17
       stringOf(charsOf("")),//18
       stringOf(charsOf("")),//19
       stringOf(charsOf("")),//20
       stringOf(charsOf("")),//21
       stringOf(charsOf("")),//22
       stringOf(charsOf("")),//23
       stringOf(charsOf("")),//24
       stringOf(charsOf("")),//25
       stringOf(charsOf("")),//26
       stringOf(charsOf("")),//27
       stringOf(charsOf("")),//28
       stringOf(charsOf("")),//29
       stringOf(charsOf("")),//30
       stringOf(charsOf("")),//31
       stringOf(charsOf("")),//32
       stringOf(charsOf("")),//33
       stringOf(charsOf("")),//34
       stringOf(charsOf("")),//35
       stringOf(charsOf("")),//36
       stringOf(charsOf("")),//37
       stringOf(charsOf("")),//38
       stringOf(charsOf("")),//39
       stringOf(charsOf("")),//40
       stringOf(charsOf("")),//41
       stringOf(charsOf("")),//42
       stringOf(charsOf("")),//43
       stringOf(charsOf("")),//44
       stringOf(charsOf("")),//45
       stringOf(charsOf("")),//46
       stringOf(charsOf("")),//47
       stringOf(charsOf("")),//48
       stringOf(charsOf("")),//49
       stringOf(charsOf("")),//50
       stringOf(charsOf("")),//51
       stringOf(charsOf("")),//52
       stringOf(charsOf("")),//53
       stringOf(charsOf("")),//54
       stringOf(charsOf("")),//55
       stringOf(charsOf("")),//56
       stringOf(charsOf("")),//57
       stringOf(charsOf("")),//58
       stringOf(charsOf("")),//59
       stringOf(charsOf("")),//60
       stringOf(charsOf("")),//61
       stringOf(charsOf("")),//62
       stringOf(charsOf("")),//63
       stringOf(charsOf("")),//64
       stringOf(charsOf("")) //65
   
   };

    static {
        // Static initializers run in textual order, so strings is already filled here. Moving this
        // block above the array would make strings[65] throw while the class loads.
        sentinelLock = stringOf(charsOf(""));
        cancelException = new InterruptedException(strings[65]);
    }
    
    /**
     * Raw row from the column query. applyIndexDetails also reuses it to hold one parsed index key
     * part in parms, procId, accessMethod and isDesc.
     */
    static class TempColumn{
        String name;
        int typeId;
        int length;
        int extdTypeId;
        int colno;
        int tabid;
        String defStr;
        String defType;
        String lockType;
        String parms;
        int procId;
        int accessMethod;
        int fSize;
        int nSize;
        public boolean isDesc;
        /**
         * Stays -1 unless loadColumns used the query that returns a ninth column; setTableColumns
         * reads -1 as meaning the attribute is unknown.
         */
        public int colAttr = -1;
    }

    /**
     * Raw row from the index query, kept until setIndexList turns it into an IfxIndex.
     */
    static class TempIndex{
        String owner;
        String idxType;
        String clustered;
        /**
         * Column numbers of up to 16 key segments, counted from 1 in the table's column list. The
         * first zero ends the list and a negative value marks a descending segment, so {2, -5, 0,
         * ...} gives column 2 ascending, then column 5 descending.
         */
        int []part= new int[16];
        String state;
        String name;
        int flags;
    }
    
    /**
     * Pairs a constraint with the index name read from the same row, so that setConstraints can
     * attach the index once indexList exists.
     */
    static class TempConstr{
        IfxConstraint constr;
        String indexName;
    }
    
    /**
     * One row of the foreign-key query: the referenced constraint id, its table id, owner and
     * name, and the delete rule.
     */
    static class TempFKey{
        int primary;
        int ptabid;
        int ctrId;
        String delrule;
        String tabname;
        String tabowner;
    }
    
    /**
     * SQLException subtype that getTablesMetaData throws for any failure; it carries only the
     * message of the cause.
     */
    static class BulkRetrievalException extends SQLException{
        
        BulkRetrievalException(String msg){
            super(msg);
                   }
        
    }
    
    /**
     * Runs the inherited initMetaData on the version-controlled object. getTablesMetaData then
     * sets the tab id and the original table before any setter here is used.
     */
    public VCTableMetaDataBulk(VCDatabaseObject dbObj) throws Exception{
        super.initMetaData(dbObj);
    }
    
    public void setTabid(Integer tabid){
        this.tabId = tabid;
    }
    
    public Integer getTabid(){
        return tabId;
    }

    /**
     * Sets both originalTable and the inherited table, so setters that read table and
     * loadConstraints, which reads originalTable, see the same object.
     */
    public void setOriginalTable(DatabaseObject obj){
        originalTable = obj;
        table = obj;
    }

    
    /**
     * Turns this table's TempColumn rows into IfxColumn objects. For each row it picks the data
     * type, works out nullability, reads column fragmentation, then cleans up any default text
     * before storing the column. colData must be the vector loadColumns built, indexed by colno -
     * 1, and gap placeholders go through the same steps. A null vector fails on size(), and
     * loadColumns reports that failure.
     */
    public void setTableColumns(Vector colData, DatabaseAccessor acc) throws Exception{

        Vector v = new Vector();
        VCDatabaseObject vcTable = (VCDatabaseObject) table;
        TempColumn tc;
        DataType typ;
        TEColumn ifxColumn;
        boolean doUpdate = false;
        int sentinelFlag = 0;
        // doUpdate becomes true when the state descriptor's version is at least strings[33]. Any
        // failure reading it is printed and leaves doUpdate false, so the sentinel property below
        // cannot be set.
        try {
            String versionToUse = vcTable.getVcStateDescriptor().getVersion();
            vcTable.getVcStateDescriptor().getSentinelBuild();
            doUpdate = ServerStudioUtils.versionEqualOrGreater(versionToUse, strings[33]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < colData.size(); i++) {
            tc = (TempColumn) colData.elementAt(i);
            // A positive extended type id takes precedence over the built-in type code; extended
            // types are resolved with the accessor and this table's versionControlId.
            if (tc.extdTypeId > 0) {
                typ = createTheExtdType(tc.extdTypeId, acc, tc.length, versionControlId);
            } else {
                typ = createTheBuiltInType(tc.typeId, tc.length);
            }
            boolean allowNulls = true;
            // Type codes 256 to 511, and 2303 upward, count as not nullable unless the attribute
            // column has bit 0x80 set. For example, typeId 258 with colAttr 0x80 stays nullable,
            // typeId 258 with colAttr 0 does not, and typeId 2 is nullable whatever colAttr holds.
            if (
                   ((tc.typeId > 255) && (tc.typeId < 512))
                    || (tc.typeId >= 2303)) {
                    allowNulls = false;
                    if ((tc.colAttr != -1) && ((tc.colAttr & 0x80) != 0)) {
                        allowNulls = true;
                    }
                    // When the attribute column was not fetched but the version check passed, the
                    // flag goes up and the table gets property strings[36] after the loop; later
                    // columns cannot lower it again.
                    if (tc.colAttr == -1 && doUpdate) {
                        sentinelFlag = 1;
                    }
            }
             // A throwaway IfxColumn with no nullability or default is built only to look up this
             // column's storage options for tabId.
             IfxFragmentation ifxFragment1 = getColumnFragmentation(acc,
                     new IfxColumn(tc.name, typ, tc.colno, table), tabId);
            ifxColumn = new IfxColumn(tc.name, typ,
                    tc.colno, table, allowNulls, ifxFragment1, null ,false);
            ifxColumn.setStatus(TEObject.STATUS_NOTMODIFIED);
            // Physical position records the column's place in colData, which is colno - 1 for
            // vectors from loadColumns.
            ifxColumn.setPhysicalPosition(i);
            // Only columns with neither default text nor default type skip the cleanup below and
            // keep this first IfxColumn.
            if (tc.defStr == null && tc.defType == null) {
                v.add(ifxColumn);
            } else {
                // Nulls are replaced before trim, so a column with just one of the two values set
                // does not throw.
                if (tc.defStr == null) {
                    tc.defStr = "";
                }
                if (tc.defType == null) {
                    tc.defType = "";
                }
                tc.defStr = tc.defStr.trim();
                tc.defType = tc.defType.trim();
                // Some default type codes replace the stored default text with a fixed text from
                // the table. The first matching branch wins, and any other code keeps the stored
                // text.
                if (tc.defType.equals("")) {
                    tc.defStr = strings[39];
                } else if (tc.defType.equals("")) {
                    tc.defStr = strings[35];
                } else if (tc.defType.equals("")) {
                    tc.defStr = strings[38];
                } else if (tc.defType.equals("")) {
                    tc.defStr = strings[34];
                } else if (tc.defType.equals("")) {
                    tc.defStr = strings[37];
                }
                // For these generic type codes the text up to and including the first space is
                // dropped. For example, a trimmed default of "2 100" has its first space at 1 and
                // becomes "100", while text with no space is kept as it is.
                if (ifxColumn.getColumnType().getGenericTypeCode() == 10 ||
                        ifxColumn.getColumnType().getGenericTypeCode() == 5 ||
                        ifxColumn.getColumnType().getGenericTypeCode() == 3 ||
                        ifxColumn.getColumnType().getGenericTypeCode() == 17 ||
                        ifxColumn.getColumnType().getGenericTypeCode() == 2 ||
                        ifxColumn.getColumnType().getGenericTypeCode() == 14 ||
                        ifxColumn.getColumnType().getGenericTypeCode() == 8 ||
                        ifxColumn.getColumnType().getGenericTypeCode() == 4 ||
                        ifxColumn.getColumnType().getGenericTypeCode() == 1 ||
                        ifxColumn.getColumnType().getGenericTypeCode() == 7
                        ) {

                    if (tc.defStr.indexOf(" ") > 0) {
                        tc.defStr = tc.defStr.substring(tc.defStr.indexOf(" ") + 1);
                    }
                    tc.defStr = tc.defStr.trim();

                    // Generic code 8 alone can also lose one leading character, when the text
                    // starts with the prefix tested here.
                    if (ifxColumn.getColumnType().getGenericTypeCode() == 8 &&
                            tc.defStr.startsWith("")
                            ) {
                        tc.defStr = tc.defStr.substring(1);
                    }

                }
                else if (ifxColumn.getColumnType().isDistinct()){
                    String base =strings[40];
                    boolean removeWord = false;
                    String s2 = ifxColumn.getColumnType().getFieldName();
                    if (s2.indexOf("") > -1){
                        s2 = s2.substring(0,s2.indexOf("")).trim();
                    }
                    else if (s2.indexOf(" ") > -1){
                        s2 = s2.substring(0,s2.indexOf(" ")).trim();
                    }
                    if (base.indexOf("" + s2 + "") > -1)
                        removeWord = true;
                    if (tc.defStr.indexOf(" ") > 0 && removeWord){
                        tc.defStr = tc.defStr.substring(tc.defStr.indexOf(" ") + 1);
                    }
                }
                // fResolveString is true whenever the trimmed default type differs from the
                // literal compared here, and it is passed to the rebuilt column with the default.
                boolean fResolveString = false;
                if (!tc.defType.equals("")){
                    fResolveString = true;
                }

                // The column is rebuilt with the cleaned default. It keeps the type, table,
                // nullability and storage options worked out above, and takes the loop index i as
                // its position.
                ifxColumn = new IfxColumn(ifxColumn.getName(), ifxColumn.getColumnType(), i, ifxColumn.getTable(), ifxColumn.isAllowNull(), ifxColumn.getStorageOptions(), tc.defStr, fResolveString);
                ifxColumn.setStatus(TEObject.STATUS_NOTMODIFIED);
                v.add(ifxColumn);
            }
        }
        // columnList is replaced as a whole, in colno order; setIndexList and applyIndexDetails
        // later index it by colno - 1.
        columnList = (TEColumn[]) v.toArray(new TEColumn[0]);
        if (sentinelFlag != 0){
           getTable().putProperty(strings[36], Boolean.TRUE);
        }
        
    }
   
    
    
    /**
     * Reads table-level fragmentation through the table's own accessor; loadColumns calls it right
     * after setTableColumns for each table.
     */
    public void setTableStorage() throws Exception{
        super.fragmentation = getTableFragmentation(table.getAccessor(), table);
    }
    
    /**
     * Builds indexList from this table's TempIndex rows by resolving each key segment against
     * columnList, so setTableColumns must have run first. A null vector returns at once and leaves
     * indexList as it was.
     */
    public void setIndexList(Vector tempIndexes, boolean onlyAscending)
        throws Exception {
        
        IfxIndex ifxIdx = null;
        TempIndex tempIdx;
        Vector v1 = new Vector();
        Vector v = new Vector();
        HashMap idxByName = new HashMap();
        TEColumn[] idxCols = null;
        if (tempIndexes == null) {
            return;
        }
        for (int i = 0; i < tempIndexes.size(); i++) {
            tempIdx = (TempIndex) tempIndexes.elementAt(i);
            int indexSegs[] = tempIdx.part;
            String status = tempIdx.state;
            String owner = tempIdx.owner;

            String clustered = tempIdx.clustered;
            String type = tempIdx.idxType;
            String commentStr = "";

            // Key columns are resolved only for index types other than the one tested here.
            if (!type.equalsIgnoreCase("")){
                TEColumn[] cols = getColumnList();
                int index = 0;
                boolean descending = false;
                v.clear();
                // Walks at most 16 segments and stops at the first zero. For example, part {3, -1,
                // 0} yields column 3 ascending and column 1 descending. The negation writes back
                // into the TempIndex, so afterwards the part array holds absolute values.
                while (index < 16) {
                    if (indexSegs[index] == 0) {
                        break;
                    }
                    // a negative segment marks a descending column
                    if (indexSegs[index] < 0) {
                        indexSegs[index] = indexSegs[index] * (-1);
                        descending = true;
                    } else {
                        descending = false;
                    }
                    // Segments count from 1, so segment 3 reads cols[2]; a segment larger than the
                    // column count throws ArrayIndexOutOfBoundsException.
                    TEColumn ifxCol = cols[indexSegs[index] - 1];
                    ifxCol.setAscending(!descending);
                    v.add(ifxCol);
                    index++;
                }
                idxCols = (TEColumn[]) v.toArray(new TEColumn[0]);
            }

            // Trims the name but keeps one leading space when there was one, so "  ix1 " becomes "
            // ix1". loadIndexFragmentation normalizes names the same way, so both sides match as
            // map keys.
            if (tempIdx.name.startsWith(" ")) {
                tempIdx.name = " " + tempIdx.name.trim();
            } else {
                tempIdx.name = tempIdx.name.trim();
            }
            // A null state is replaced by the literal tested in the constructor call below, so it
            // takes the same path as that value.
            if (status == null) {
                status = "";
            }
           ifxIdx = new IfxIndex(tempIdx.name, owner ,idxCols, table, (status.equals("")));
           if (indexSegs[0] == 0){
               idxByName.put(tempIdx.name, ifxIdx);
           } 
           // Bit 2 of flags sets property strings[21] to strings[23]; flags 6 has that bit, flags
           // 5 does not.
           if ((tempIdx.flags & 2) != 0){
               ifxIdx.setProperty(strings[21], strings[23]);
           }
           if (type.equalsIgnoreCase("")){
               ifxIdx.setProperty(strings[22], commentStr);
           }
           ifxIdx.setType(type);
            // Only a clustered value equal to the tested literal marks the index as clustered.
            if (clustered.equals("")){
                ifxIdx.setClustered(true);
           }
           v1.add(ifxIdx);
           ifxIdx.setStatus(TEObject.STATUS_NOTMODIFIED);
       }
        // indexList is replaced as a whole; loadIndexes reads it right after this call to build
        // its name maps.
        indexList = (TEIndex[]) v1.toArray(new TEIndex[0]);
    }

    /**
     * Fills constraintList from this table's TempConstr rows and links each constraint to its
     * index. Every constraint is kept, even when its index cannot be found; lookup failures are
     * printed and do not stop the loop.
     */
    public void setConstraints(Vector tempConstraints, DatabaseAccessor acc){

        Vector v = new Vector();
        TempConstr tempC;
        IfxConstraint ifxC;
        String ifxIndexName;
        if (tempConstraints == null) {
            return;
        }
        for (int i = 0; i < tempConstraints.size(); i++) {
            tempC = (TempConstr) tempConstraints.elementAt(i);
            ifxIndexName = tempC.indexName;
            ifxC = tempC.constr;
            ifxC.setStatus(TEObject.STATUS_NOTMODIFIED);
            v.add(ifxC);
            // Constraints of the tested type, and those with no index name, get no index link.
            if (ifxC.getType().equals("") || ifxIndexName == null || ifxIndexName.equals("")) {
                continue;
            }
            // Matches names exactly against indexList and does not stop at the first hit, so with
            // duplicate names the last one wins. Names not found there fall back to getIndexByName
            // with the accessor and table.
            if (indexList != null) {
                boolean foundIt= false;
                for (int index = 0, n = indexList.length; index < n; index++) {
                    if (ifxIndexName.equals(indexList[index].getName())){
                        ifxC.setIndex(indexList[index]);
                        foundIt = true;
                    }
                }
                if (!foundIt){
                    try{
                         ifxC.setIndex(getIndexByName(acc, ifxIndexName, table));
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            } else {
                try {
                    ifxC.setIndex(getIndexByName(acc, ifxIndexName, table));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        constraintList = (IfxConstraint[]) v.toArray(new IfxConstraint[0]);
    }

    /**
     * Fills in the column lists of indexes that have no plain key segments, using raw
     * column-reference text stored per index. It runs in three phases. One query reads the
     * reference text and expressions, a parse splits that text into TempColumn parts, and two
     * lookups turn procedure ids and access-method ids into names before new column lists are
     * built. idxs maps index name to TEIndex, and tableIndexes maps table id to that table's
     * metadata. Every exception in the body is printed and swallowed.
     */
    private static void applyIndexDetails(DatabaseAccessor acc, HashMap idxs, HashMap tableIndexes, ProgressController progressBar, int versionControlId){
          
        // Does nothing unless session property strings[14] holds Boolean.TRUE; a missing property
        // counts as false.
        Boolean sqlMode = (Boolean) acc.getSession().getProperty(strings[14]);
        if (sqlMode == null){
            sqlMode = Boolean.FALSE;
        }
        if (!sqlMode.booleanValue()){
            return;
        }
        StringBuffer sb = new StringBuffer();
        StringBuffer procIds= new StringBuffer();
        ResultSet res = null;
        ResultSet procRes = null;
        String colReferences;
        String colReference;
        String procId;
        Vector v = new Vector();
        HashMap hm = new HashMap();
        HashMap procNames = null;
        Vector v1 = null;
        String accessMethodStr;
        TempColumn ifxCol;
        int seg;
        int nextSeg;
        TEIndex tmpIdx;
        TEColumn[] cols;
        boolean isDesc = false;
        Iterator it;
        try{
            // Builds a quoted, comma-joined name list with single quotes doubled, so names ix1 and
            // o'k give 'ix1','o''k' and can sit inside SQL string literals.
            it = idxs.keySet().iterator();
            while(it.hasNext()){
                if (sb.length() > 0){
                    sb.append(',');
                }
                sb.append('\'').append(String.valueOf(it.next()).replace("'", "''")).append('\'');
            }
            String sql = strings[46] + versionControlId + strings[49] + strings[41] + sb + "";
            res = acc. executeResults (sql);
            
            IfxTableMetaData tbMetaData;
            Object parentIndex;
            v = new Vector();
            procNames = new HashMap();
            Vector tempCols = new Vector();
            StringBuffer accessMethodIds = new StringBuffer();
            String expr ;
            // Each row names an index in column 1. Column 3 is trimmed, upper-cased and stored as
            // property strings[47] unless it equals strings[50]. Column 2, the reference text
            // parsed below, is stored as property strings[45].
            while(res.next()){
                parentIndex = idxs.get(res.getString(1));
                expr = res.getString(3).trim().toUpperCase();
                if (!strings[50].equalsIgnoreCase(expr))
                    ((TEIndex) parentIndex).setProperty(strings[47], expr);
                ((TEIndex)parentIndex).setProperty(strings[45] , res.getString(2));
                colReferences = res.getString(2);
                if (progressBar != null){
                    if (progressBar.cancelRequested()){
                        break;
                    }
                }
            }
            // A cancel seen during the row loop breaks out first, so the ResultSet is closed
            // before the exception is thrown.
            res.close();
            if (progressBar != null){
                if (progressBar.cancelRequested()){
                    throw cancelException;
                }
            }
            //Iterate through all the indexes
            Iterator tables = idxs.values().iterator();
            sql= "";
            TEColumn accessColumn;
            TEColumn ifxColumnCopy;
            // For each index, the reference text is consumed part by part until it is empty. This
            // collects TempColumn parts and the two id lists used by the lookup queries further
            // down, and positions are resolved against the column list of the index's own table.
            while( tables.hasNext() && (progressBar == null||(!progressBar.cancelRequested()))){
                tmpIdx = (TEIndex) tables.next();
                colReferences = (String) tmpIdx.getProperty(strings[45]);
                tbMetaData = ((IfxTableMetaData)tableIndexes. get(new Integer(tmpIdx.getTable().getID())));
                cols = tbMetaData.getColumnList();
                // Each pass must shorten colReferences, either by cutting past the separator
                // strings[55] or by setting it to empty, for this loop to end.
                while(colReferences.length() > 0){

                    colReferences = colReferences.trim();
                    colReference = colReferences;

                    // colReference holds the current part only: the text up to and including the
                    // first strings[55], or the whole remainder when there is none.
                    seg = colReference.indexOf(strings[55]);
                    if (seg > -1){
                        colReference = colReference.substring(0, seg + 1);
                    }

                    sb.setLength(0);
                    // Parts that start with the tested marker carry a procedure id between the
                    // first character and '>', a list of parameter column numbers, and an access
                    // method. Any other part is a plain column number followed by an access
                    // method.
                    if (colReferences.startsWith("")){
                        procId = colReferences.substring(1, colReference.indexOf('>'));
                        procid:{
                            int procIdVal = Integer.parseInt(procId);
                            procNames.put(new Integer(procIdVal), tmpIdx);
                            if(procIds.length() > 0){
                                procIds.append(',');
                            }
                            procIds.append(procIdVal);
                            seg = colReference.indexOf("");
                            colReference.indexOf(strings[55], seg);
                            nextSeg = colReference.indexOf("",seg);
                            if(nextSeg < 0){
                                nextSeg = colReference.indexOf("", seg );
                            }
                            isDesc = false;
                            // Each parameter number between markers maps to cols[|n| - 1], and the
                            // names are joined with commas in sb. A negative number sets isDesc
                            // for the whole part, so numbers 2 and -4 give the names of columns 2
                            // and 4 with isDesc true. The loop also stops on a cancel request.
                            while( nextSeg > -1 && seg > -1 && (progressBar== null||(!progressBar.cancelRequested()))){

                                int index = Integer.parseInt(colReference.substring(seg + 1 , nextSeg).trim());
                                if (index < 0){
                                    isDesc = true;
                                }
                                if (sb.length() > 0){
                                    sb.append(',');
                                }
                                sb.append(cols[Math.abs(index) - 1].getName());
                                seg = nextSeg+1;
                                if (seg < 0){
                                    break;
                                }
                                nextSeg = colReference.indexOf("", seg + 1);
                                if(nextSeg < 0){
                                    nextSeg = colReference.indexOf("", seg + 1);
                                }
                            }

                            // The part records the joined parameter names, the procedure id and
                            // the descending flag; its access method is set once the text below is
                            // parsed.
                            ifxCol = new TempColumn();
                            ifxCol.parms = sb.toString();
                            ifxCol.procId = procIdVal;
                            ifxCol.isDesc = isDesc;
                            tempCols.add(ifxCol);

                            // The access method id runs from three characters past strings[54] up
                            // to the next separator. When there is no separator and the text ends
                            // with the tested marker, it runs up to the last character instead.
                            seg = colReferences.indexOf(strings[55]);
                            if (seg < 0){
                                if (colReferences.endsWith("")){
                                    seg = colReferences.length() - 1;
                                }

                            }
                            accessMethodStr = colReferences.substring(colReferences.indexOf(strings[54]) + 3 ,seg);
                            // The rest after the separator becomes the next text to parse, and one
                            // more leading marker character is dropped if present.
                            if (seg +1 < colReferences.length()){
                                colReferences=colReferences.substring(seg + 1);
                            }else{
                                colReferences = "";
                            }
                            if (colReferences.startsWith("")){
                                colReferences=colReferences.substring(1,colReferences.length());
                            }
                            // Access method ids collect in a comma list for the name lookup; a
                            // non-numeric id throws NumberFormatException, which the outer catch
                            // prints.
                            ifxCol.accessMethod = Integer.parseInt(accessMethodStr);
                            if(accessMethodIds.length() > 0){
                                accessMethodIds.append(',');
                            }
                            accessMethodIds.append(accessMethodStr);
                        }//END PROCID
                    }//END STARTSWITH
                    else{//START SIMPLE
                        // A simple part ends at the separator. When there is none and the text
                        // ends with the tested marker, the part takes the whole text. Advancing by
                        // seg + 2 skips the separator and the character after it.
                        seg = colReferences.indexOf(strings[55]) ;
                        if(seg < 0 && colReferences.endsWith("")){
                            seg = colReferences.length();
                            accessMethodStr = colReferences.substring(0,seg);
                        }else{
                             accessMethodStr = colReferences.substring(0, seg + 1);
                        }
                        if (seg != colReferences.length()){
                            colReferences =  colReferences.substring(seg + 2);
                        }else{
                            colReferences="";
                        }
                        // The text before the first marker is the column number, kept signed so a
                        // negative value later yields a descending copy. The text between that
                        // marker and the last character is the access method id.
                        nextSeg = accessMethodStr.indexOf("");
                        int index = Integer.parseInt(accessMethodStr.substring(0, nextSeg).trim());
                        ifxCol = new TempColumn();
                        ifxCol.colno = index;
                        tempCols.add(ifxCol);
                        procId = accessMethodStr.substring(nextSeg + 1, accessMethodStr.length()-1);

                        ifxCol.accessMethod = Integer.parseInt(procId);
                        if (accessMethodIds.length() > 0){
                            accessMethodIds.append(',');
                        }
                        accessMethodIds.append(procId);
                    }

                }//ENDWHILE LENGTH
                // The parts are stored on the index under strings[57], and a fresh vector is
                // started because the property holds this vector itself.
                tmpIdx.setProperty(strings[57], tempCols);
                tempCols = new Vector();
            }
            if (progressBar != null){
                if (progressBar.cancelRequested()){
                    throw cancelException;
                }
            }
            hm = new HashMap();
            // One query maps procedure ids to names; it runs only when some functional part was
            // found. A cancel breaks the loop and leaves later names missing.
            if (procIds.length() > 0){
                sql = strings[48] + versionControlId + strings[49] + strings[43] + procIds + "";
                procRes = acc. executeResults (sql);
                while (procRes.next()){
                    hm.put(new Integer(procRes.getInt(1)), procRes.getString(2));
                    if (progressBar != null){
                        if (progressBar.cancelRequested()){
                            break;
                        }
                    }
                }
                procRes.close();
            }
            HashMap hmNames = new HashMap();
            // Access method ids map to names, and the name equal to strings[42] is replaced with
            // the literal on the next line before it is stored.
            if (accessMethodIds.length() > 0){
                    sql = strings[56] +  versionControlId +strings[49] + strings[44] + accessMethodIds + "";
                    procRes=acc. executeResults (sql);
                    while (procRes.next()){
                        accessMethodStr = procRes.getString(1).trim();
                        if (accessMethodStr.equalsIgnoreCase(strings[42])){
                            accessMethodStr = "";
                        }
                        hmNames.put(new Integer(procRes.getInt(2)),accessMethodStr);
                        if (progressBar != null){
                            if (progressBar.cancelRequested()){
                                break;
                            }                       
                        }
                    }
                    procRes.close();
             }
             // A second pass over idxs rebuilds every index's column list from its stored parts,
             // replacing any list set earlier.
             it = idxs.values().iterator();
             TEIndex iif;
             while (it.hasNext()) {
                 iif = (TEIndex) it.next();
                 v1 = new Vector();
                 TempColumn ifxCol1;
                 tbMetaData = ((IfxTableMetaData) tableIndexes.get(new Integer(iif.getTable().getID())));
                 cols = tbMetaData.getColumnList();
                 v = (Vector) iif.getProperty(strings[57]);
                 index:  {
                      for (int j = 0; j < v.size(); j++) {
                          ifxCol1 = (TempColumn) v.elementAt(j);
                          ifxColumnCopy = null;
                          // A functional part becomes a synthetic column. Its name joins the
                          // procedure name, strings[52], the parameter names, strings[53],
                          // strings[51] when descending, and the access method name. It borrows
                          // the type of the table's first column and has position 0. A missing map
                          // entry appears in the name as the text null.
                          if (ifxCol1.procId > 0) {
                              ifxColumnCopy =  new IfxColumn( hm.get(new Integer(ifxCol1.procId))  + strings[52] +
                                                              ifxCol1.parms + strings[53]
                                                              + ((ifxCol1.isDesc)?strings[51]:"")
                                                              + hmNames.get(new Integer(ifxCol1.accessMethod)),
                                                              cols[0].getColumnType(),
                                                              0,
                                                              iif.getTable());

                          } else {
                              // A plain part with no access method name becomes a clone of column
                              // |colno| - 1, marked descending when colno is negative; colno -3
                              // clones cols[2] and sets ascending to false.
                              if (hmNames.get(new Integer(ifxCol1.accessMethod)) == null) {
                                  ifxColumnCopy = cols[Math.abs(ifxCol1.colno) - 1].getClone();
                                  if (ifxCol1.colno < 0){
                                      ifxColumnCopy.setAscending(false);
                                  }
                              } else {
                                  // A plain part with an access method name becomes a new column
                                  // named after the table column, a space and that name, with the
                                  // column's type and position 0. No descending mark is applied in
                                  // this branch.
                                  accessColumn = cols[Math.abs(ifxCol1.colno) - 1];
                                  ifxColumnCopy =
                                          new IfxColumn(accessColumn.getName() + " " + hmNames.get(new Integer(ifxCol1.accessMethod)),
                                                        accessColumn.getColumnType(),
                                                        0,
                                                        iif.getTable());
                              }
                          }
                          v1.add(ifxColumnCopy);
                      }//END FOR (V.SIZE())

                   }//END LABEL INDEX
                   iif.setColumnList( (TEColumn[])v1.toArray(new TEColumn[0]));
              }


        }catch(Exception ex){
            ex.printStackTrace();
        }

      }

      /**
       * Loads expression text for constraints of the tested type in one query and appends it per
       * constraint id, returning early when no constraint qualifies. When the id list reaches
       * 64000 characters the filter is left off and all rows for the version control id are read.
       * Rows for other ids then fail inside the inner try, are printed, and the loop goes on.
       */
      private static void loadConstraintExpressions(DatabaseAccessor acc, HashMap tempConstrs, HashMap tableIndexes, ProgressController progressBar, int versionControlId ) throws Exception {
          Iterator it = tempConstrs.values().iterator();
          StringBuffer sb = new StringBuffer();
          TempConstr tempC;
        while (it.hasNext()) {
            tempC = ((TempConstr) it.next());
            if (tempC.constr.getType().equals("")) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(tempC.constr.getId());
            }
        }
        if (sb.length() == 0) {
            return;
        }
        HashMap hm = new HashMap();
        String sql = strings[25] + versionControlId;
        ResultSet res = null;
        if (sb.length() < 64000) {
          sql = sql + strings[24] + sb + "";
        }
        Integer i;
        StringBuffer sbItem = null;
        try {
            res = acc.executeResults(sql);
            // Pieces are appended in arrival order and the expression is reset to the whole text
            // so far on every row, so after the last row it holds the full text. For example,
            // pieces "a >" and " 0" for id 7 end as "a > 0".
            while (res.next()) {
                i = new Integer(res.getInt(1));
                tempC  = (TempConstr)tempConstrs.get(i); 
                try{
                    // expression text arrives in several rows per constraint
                    sbItem  = (StringBuffer)hm.get(i);
                    if (sbItem == null){
                        sbItem = new StringBuffer();
                        hm.put(i, sbItem);
                    }
                    sbItem.append(res.getString(2));
                    tempC.constr.setExpression(sbItem.toString()); 
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                if (progressBar != null) {
                    if (progressBar.cancelRequested()) {
                        break;
                    }
                }

            }

        } finally {
            if (res != null){
                try { res.close();}
                catch(Exception ex1){}
            }
        }
    }

    /**
     * Works like setConstraints, then resolves expressions and foreign keys itself with one query
     * per constraint, unlike the bulk steps used by loadConstraints. Index linking is the same as
     * in setConstraints.
     */
    public void setConstraintsAndResolve(Vector tempConstraints, DatabaseAccessor acc){
        Vector v = new Vector();
        TempConstr tempC;
        IfxConstraint ifxC;
        String ifxIndexName;
        if (tempConstraints == null) {
            return;
        }
        for (int i = 0; i < tempConstraints.size(); i++) {
            tempC = (TempConstr) tempConstraints.elementAt(i);
            ifxIndexName = tempC.indexName;
            ifxC = tempC.constr;
            ifxC.setStatus(TEObject.STATUS_NOTMODIFIED);
            v.add(ifxC);
            if (ifxC.getType().equals("") || ifxIndexName == null || ifxIndexName.equals("")) {
                continue;
            }
            if (indexList != null) {
                boolean foundIt= false;
                for (int index = 0, n = indexList.length; index < n; index++) {
                    if (ifxIndexName.equals(indexList[index].getName())){
                        ifxC.setIndex(indexList[index]);
                        foundIt = true;
                    }
                }
                if (!foundIt){
                    try{
                         ifxC.setIndex(getIndexByName(acc, ifxIndexName, table));
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            } else {
                try {
                    ifxC.setIndex(getIndexByName(acc, ifxIndexName, table));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }


      //RESOLVE foreign Keys
        ResultSet res1 = null;
        ResultSet res = null;
        String delRule = "";
        String tabName = "";
        String tabOwner;


        // A second pass over the same rows. Constraints of one tested type get their expression,
        // and those of another tested type get their referenced constraint and delete rule. Query
        // failures are printed and the loop goes on.
        for (int i = 0; i < tempConstraints.size(); i++) {
            IfxConstraint ifxC1 = ((TempConstr) tempConstraints.elementAt(i)).constr;
            String constrType = ifxC1.getType();
            // The expression is rebuilt from column 2 of the rows in order and reset after each
            // row, so a read that stops early still leaves the text gathered so far.
            if (constrType.equals("")) { //Get Expressions
                String sql =
                    strings[30] + ifxC1.getId() + strings[32];
                    try {
                       res = acc.executeResults(sql);
                       StringBuffer sb = new StringBuffer();
                       while (res.next()) {
                           sb.append(res.getString(2));
                           ifxC1.setExpression(sb.toString());
                       }
                    }
                    catch (Exception ex) {
                       ex.printStackTrace();
                    }
                    if (res != null){
                        try {res.close();}catch(Exception ex1){}
                    }
            }
            // Foreign-key rows are copied into TempFKey holders and the ResultSet is closed before
            // getConstraintById runs for any of them.
            if (constrType.equals("")){
                String sql =strings[28]+ ifxC1.getId() + strings[31];
                Vector fKeyVector = new Vector(10);
                try {
                    res1 = acc.executeResults(sql);
                    delRule = "";
                    TempFKey  tempFKey;
                    while (res1.next()){
                        tempFKey = new TempFKey();
                        tempFKey.primary = res1.getInt(1);
                        tempFKey.ptabid =res1.getInt(2);
                        tempFKey.delrule=res1.getString(3);
                        tempFKey.tabname = res1.getString(5).trim();
                        tempFKey.tabowner = res1.getString(4).trim();
                        fKeyVector.add(tempFKey);
                    }                    
                }catch (Exception ex)
        {
            ex.printStackTrace();                       
        }
        if (res1 != null){
            try {res1.close();}catch(Exception ex1){}
        }
         int primary;
         int ptabid;
         Object refConstraint;
         // Each row builds an InformixTable for the referenced table from its owner, name and id,
         // and asks getConstraintById for the constraint with the primary id. With several rows,
         // the last row's constraint and delete rule are kept.
         for (int j = 0; j < fKeyVector.size(); j++){
             TempFKey refKey = (TempFKey) fKeyVector.elementAt(j);
             primary = refKey.primary;
             ptabid = refKey.ptabid;
             delRule = refKey.delrule;
             tabName = refKey.tabname;
             tabOwner = refKey.tabowner;
             refConstraint = getConstraintById( acc , new InformixTable(
                         acc, tabOwner, tabName, ptabid, 0), primary);

             ifxC1.setRefConstraint((IfxConstraint)refConstraint);
             ifxC1.setDeleteRule(delRule);
                }
               
            }//Load foreign key
       }//End of For
       constraintList = (IfxConstraint[]) v.toArray(new IfxConstraint[0]);
   
     }

      /**
       * Attaches storage options from one bulk fragmentation query to the indexes whose names are
       * keys of idxs. It is skipped when session property strings[19] starts with strings[1], or
       * when idxs is empty.
       */
      private static void loadIndexFragmentation(DatabaseAccessor acc, HashMap idxs, HashMap tableIndexes, ProgressController progressBar, int versionControlId) throws Exception {
          String provider = (String)acc.getSession().getProperty(strings[19]);
          if (provider!=null) {
            if (provider.startsWith(strings[1])) {
                return;
            }
          }

          StringBuffer sb = new StringBuffer();
          // Builds the same quoted name list as applyIndexDetails, with single quotes doubled.
          Iterator it = idxs.keySet().iterator();
          while (it.hasNext()) {
              if (sb.length() > 0) {
                  sb.append(',');
              }
              sb.append('\'').append(String.valueOf(it.next()).replace("'", "''")).append('\'');
          }
          if (sb.length() == 0) {
              return;
          }
          String tabPartition = null;
          Vector frags = null;
          String expr = null;
          IfxFragment fragment = null;
          HashMap fragsByName = null;
          int fragType = -1;
          String owner = "";
          HashMap partitionsByIdx = null;

          /*-- get index-table fragmentation information */
          String sql = strings[26]
                       + versionControlId;
          // Over 64000 characters the name filter is left off, and rows for names not in idxs are
          // then skipped in the loop.
          if (sb.length() < 64000) {
            sql = sql + strings[27] +
                  sb + "";
          }
          TEIndex objIdx = null;
          ResultSet res = null;
          try {
              res = acc.executeResults(sql);
              fragsByName = new HashMap();
              partitionsByIdx = new HashMap();
              // Rows are grouped by index name after the leading-space rule from setIndexList, so
              // the keys match idxs. Each row adds one IfxFragment from the owner in column 5 and
              // the trimmed expression in column 4, with a null expression taken as the literal
              // shown. Its partition comes from column 7.
              while (safeNext(acc,res)) {
                  String tempName = res.getString(6);
                  if (tempName == null){
                      continue;
                  }
                  if (tempName.startsWith(" ")) {
                      tempName = new StringBuffer()
                             .append(" ")
                             .append(tempName.trim()).toString();
                  } else {
                      tempName = tempName.trim();
                  }
                  objIdx = (TEIndex) idxs.get(tempName);
                  if (objIdx==null){
                      continue;
                  }
                  fragments: {
                         frags = (Vector) fragsByName.get(tempName);
                         if (frags == null) {
                             frags = new Vector(10);
                             fragsByName.put(tempName, frags);
                         }
                         fragType = res.getInt(1);

                         tabPartition = res.getString(2);
                         expr = res.getString(3);
                         expr = res.getString(4);
                         if (expr == null) {
                             expr = "";
                         } else {
                             expr = expr.trim();
                         }
                         owner = res.getString(5);
                         fragment = new IfxFragment(owner, expr);
                         // partitionsByIdx keeps column 2 of the last row seen for each index, and
                         // that value becomes the partition of the whole fragmentation.
                         partitionsByIdx.put(tempName, tabPartition);
                         frags.add(fragment);
                         fragment.setPartition(res.getString(7));
                  }

               if (progressBar != null) {
                   if (progressBar.cancelRequested()) {
                       break;
                   }
               }
            }
            res.close();
            if (progressBar != null) {
                if (progressBar.cancelRequested()) {
                    throw cancelException;
                }
            }
            String indexName = null;
            Object tmpIdx = null;
            IfxFragmentation ifxFrag = null;
            // Builds one IfxFragmentation per grouped index from the index, its fragments and the
            // stored partition, and sets it as that index's storage options. Indexes with no rows
            // keep their storage options unchanged.
            for (Iterator iter = fragsByName.keySet().iterator(); iter.hasNext();) {
                 indexName = (String) iter.next();
                 frags = (Vector) fragsByName.get(indexName);
                 tmpIdx = idxs.get(indexName);
                 ifxFrag = null;
                 IfxFragment[] fragmentList = (IfxFragment[]) frags.toArray(new IfxFragment[0]);
                 if (fragmentList.length == 0) {
                     ifxFrag = new IfxFragmentation((TEIndex)tmpIdx, fragmentList, "");
                 } else{
                     ifxFrag = new IfxFragmentation((TEIndex)tmpIdx, fragmentList, (String)
                             partitionsByIdx.get(
                                     indexName));
                 }
                 ((TEIndex) tmpIdx).setStorageOptions(ifxFrag);
             }
          }
          finally {
              if (res != null){
                  try { res.close();}
                  catch(Exception ex1){}
               }

          }
    }
    /**
     * Entry point; returns null for an empty vector. Otherwise it returns one metadata object for
     * each table in dbObjs that the table query finds. Loading goes table options, columns,
     * indexes, then constraints, with progress at 10, 40, 60 and 80 percent. Any failure,
     * cancellation included, is printed and rethrown as a BulkRetrievalException with the same
     * message.
     */
    public static IfxTableMetaData[] getTablesMetaData(DatabaseAccessor acc, Vector dbObjs,
                                                       StringBuffer errorMessages, int metaDataMode,ProgressController
                                                       progressBar) throws
            SQLException {
        if (dbObjs.size() == 0) {
            return null;
        }

        ResultSet res = null;
        if (progressBar != null) {
            progressBar.setProgressLimit(100);
            progressBar.setProgressStatus(strings[20] + acc.getDatabase());
        }
        if (progressBar != null) {
            progressBar.setProgress(10);
        }
        String sql = "";

        try {
            HashMap tmpHm;
            tmpHm = new HashMap();
            StringBuffer buff = new StringBuffer();
            StringBuffer buffConstrs = new StringBuffer();
            DatabaseObject tabTemp = null;
            String idxOwner = strings[17];
            boolean useNewQuery = false;
            Integer tabId = null;
            Iterator it1 = null;
            int versionControlId = -1;

            HashMap hm = new HashMap();
            // The first object supplies the version control id and session settings, and every
            // other object is treated as sharing them. hm maps each table id to its object so
            // query rows can be matched back.
            for (int i = 0; i < dbObjs.size(); i++) {
                tabTemp = (DatabaseObject) dbObjs.elementAt(i);
                if (i==0){
                    versionControlId = ((VCDatabaseObject)tabTemp).getVersionControlId();
                    Boolean sqlObj = (Boolean) tabTemp.getAccessor().getSession().getProperty(tabTemp.getAccessor().getDatabase()+ strings[18]);
                    if(sqlObj == null){
                        sqlObj = Boolean.TRUE;
                      }
                    idxOwner = (String) tabTemp.getAccessor().getSession().getProperty(strings[19]);
                    if(idxOwner == null){
                        idxOwner = strings[17];
                    }
                     useNewQuery = tabTemp.getAccessor().getSession().getBooleanProperty(strings[14]);
                     buff.append(strings[15]);

                }
                // Ids follow the prefix strings[15] with the separator literal between them, so
                // ids 12 and 40 give the prefix, 12, the separator, then 40; the closing literal
                // is added after the loop.
                if (i > 0){
                     buff.append("");
                }

                hm.put(new Integer(tabTemp.getID() ),  tabTemp);
                buff.append(tabTemp.getID());
            }
            buff.append("");
            buffConstrs.append("");
            VCTableMetaDataBulk tbMetaData = null;
            boolean largeInQuery = false;
            sql =
                strings[16]+versionControlId;
            // An id list longer than 64000 characters is left out of the query. largeInQuery then
            // tells every later query to read all rows for the version control id and filter them
            // in Java.
            if (buff.length() > 64000) {
                largeInQuery = true;
            } else {
                sql =
                        sql +
                        strings[13] + buff +
                        "";
            }

            res = acc.executeResults(sql);
            HashMap tabIds=new HashMap();
            // Rows for ids not in hm are skipped. Each remaining row creates the metadata object
            // and registers it in tmpHm under its tab id. It also sets table options from columns
            // 3, 4 and 2, and extended options from column 7.
            while (res.next()) {
                res.getString(5).trim();
                res.getString(6).trim();
                tabId = new Integer(res.getInt(1));
                tabTemp = (DatabaseObject)hm.get(tabId);
                if (tabTemp == null) {
                    continue;
                }
                tbMetaData = new VCTableMetaDataBulk( (VCDatabaseObject)tabTemp);
                tbMetaData.setTabid(tabId);
               tbMetaData.setOriginalTable(tabTemp);
               tmpHm.put(tbMetaData.getTabid(),   tbMetaData);
               IfxTableOptions tabOpt = new IfxTableOptions(
                       res.getInt(3),
                       res.getInt(4),
                       res.getString(2));
               tbMetaData.tableOptions = tabOpt;
               initExtendedTableOptions(tbMetaData, tabOpt, res.getInt(7));
               tabIds.put(tbMetaData.getTabid(), Boolean.TRUE);
            }
            res.close();
            // buffConstrs lists only ids the table query returned, so later queries leave out
            // tables that were not found. It can also switch largeInQuery on, and nothing switches
            // it off again.
            it1 = tabIds.keySet().iterator();
            while(it1.hasNext()){
                if (buffConstrs.length() >1){
                    buffConstrs.append("");
                }
                buffConstrs.append(it1.next());
            }
            buffConstrs.append("");
            if (buffConstrs.length() > 64000) {
                largeInQuery = true;
            }

            HashMap columnsByTab = new HashMap();
            Vector tempIndexes = null;
            // columnsByTab is shared: loadColumns fills it with column vectors, then loadIndexes
            // and loadConstraints each clear it and refill it with their own rows. tbMetaData is
            // the last object created, and tempIndexes is null in every call.
            loadColumns(progressBar, acc, columnsByTab,  tmpHm,  buffConstrs,  useNewQuery,  tbMetaData,  tempIndexes,tabIds,largeInQuery, versionControlId);
            if (progressBar != null) {
                if (progressBar.cancelRequested()) {
                    throw cancelException;
                }
            }
            // Must follow loadColumns, because setIndexList and applyIndexDetails read column
            // lists by position. Bit 0x40 of metaDataMode is passed on to setIndexList.
            loadIndexes(metaDataMode, progressBar, acc, columnsByTab,  tmpHm,  buffConstrs, idxOwner, tbMetaData, tempIndexes,tabIds, largeInQuery, versionControlId);
            if (progressBar != null) {
                if (progressBar.cancelRequested()) {
                    throw cancelException;
                }
            }
            // Must follow loadIndexes, because setConstraints links constraints to indexList by
            // name.
            loadConstraints(errorMessages,  progressBar, acc, columnsByTab,  tmpHm,  buffConstrs, tabTemp,idxOwner,  tbMetaData, tempIndexes,tabIds, largeInQuery, versionControlId);
            if (progressBar != null) {
                if (progressBar.cancelRequested()) {
                    throw cancelException;
                }
            }
            // The array follows tmpHm's iteration order, not the order of dbObjs, and isModified
            // is cleared on every entry before returning.
            IfxTableMetaData[] tableMetaData =  (IfxTableMetaData[]) tmpHm.values().toArray(new IfxTableMetaData[0]);
            for (int i = 0; i < tableMetaData.length; i++){
                tableMetaData[i].isModified=false;
            }
            if( progressBar != null){
                progressBar.processComplete();
            }
            return tableMetaData;
        } catch (Exception e) {
            e.printStackTrace();
            throw new BulkRetrievalException(e.getMessage());
        }

        finally {
            if (res != null){
                try { res.close();}
                catch(Exception ex1){}
            }

        }
    }

    /**
     * Links constraints of the tested type to the constraints they reference, using one query.
     * References are resolved from the constraintList already loaded for the referenced table, so
     * setConstraints must have run for every table. Constraints whose table or referenced id is
     * not in memory go on to resolveForeignKeys.
     */
    private static void resolveRefConstraints(DatabaseAccessor acc, HashMap constraints,  HashMap tableIndexes,ProgressController progressBar, int versionControlId) throws
        Exception {
        StringBuffer sb = new StringBuffer();
        Iterator it = constraints.values().iterator();
        TempConstr tmpConstr;
        Vector v = new Vector();
        String sql;
        ResultSet res = null;
        if (progressBar != null) {
            if (progressBar.cancelRequested()) {
                throw cancelException;
            }
        }
        while (it.hasNext()) {
            tmpConstr = ((TempConstr) it.next());
            if (tmpConstr.constr.getType().equals("")) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(tmpConstr.constr.getId());
            }
        }
        if (sb.length() == 0) {
            return;
        }
        // Below 64000 characters the id list is added as a filter; above that, rows for other
        // constraints are skipped through the null check in the loop.
        sql = strings[63] + versionControlId;
        if (sb.length() < 64000) {
          sql = sql + strings[64] +
                sb + "";
        }

        try {

            res = acc.executeResults(sql);
            while (res.next()) {
                // Column 1 is the constraint id, column 2 the referenced constraint id, column 3
                // the referenced table id and column 4 the delete rule; unknown constraint ids are
                // ignored.
                TempConstr tempConstr = (TempConstr) constraints.get(new Integer(res.getInt(1)));
                if (tempConstr==null){
                    continue;
                }
                IfxTableMetaData tabMeta = (IfxTableMetaData)tableIndexes.get(new Integer(res.getInt(3)));
                if (tabMeta==null){
                    v.add(tempConstr);
                    continue;
                }
                tempConstr.constr.setDeleteRule(res.getString(4));
                int constrId =
                        res.getInt(2);
                // Searches the referenced table's constraint list by id, and the first match wins.
                TEConstraint[] list = tabMeta.getConstraintList();
                boolean foundId =false;
                for (int j = 0; j < list.length; j++) {
                    if (list[j].getId() == constrId) {
                        tempConstr.constr.setRefConstraint(list[j]);
                        foundId = true;
                        break;
                    }
                }
                if (!foundId){
                    v.add(tempConstr);
                }
                if (progressBar != null) {
                    if (progressBar.cancelRequested()) {
                        break;
                    }
                }
            }
            res.close();
            if (progressBar != null) {
                if (progressBar.cancelRequested()) {
                    throw cancelException;
                }
            }
            // Leftovers are resolved one by one against the database, and only once the cancel
            // check above has passed.
            if (v.size() > 0) {
                resolveForeignKeys( acc,  tableIndexes,  v, progressBar, versionControlId);
            }
        }
        finally {
            if (res != null){
                try { res.close();}
                catch(Exception ex1){}
            }

        }
    }

    /**
     * Resolves the remaining references with one foreign-key query per constraint, then calls
     * getConstraintById on the metadata of the constraint's own table. With several rows per
     * constraint the last row wins. A cancel request stops the row loops and ends in
     * cancelException.
     */
    private static void resolveForeignKeys(DatabaseAccessor acc, HashMap tableIndexes, Vector v, ProgressController progressBar, int versionControlId) throws
        Exception {
        TempConstr tempConstr;

        ResultSet res = null;
        String sql = "";
        Object refConstraint = null;
        String delrule = "";
        String tabname = "";
        String tabOwner = "";

        for (int k = 0; k < v.size(); k++) {
            tempConstr = (TempConstr) v.elementAt(k);
            // The query appends strings[29] and the version control id after the constraint id.
            sql =
                            strings[28]
                            + tempConstr.constr.getId() + strings[29] + versionControlId;

            Vector fKeyVector = new Vector(10);
            res = acc.executeResults(sql);
            delrule = "";
            tabname = "";
             while (res.next()) {
                 TempFKey fk = new TempFKey();
                 fk.primary = res.getInt(1);
                 fk.ptabid = res.getInt(2);
                 fk.delrule = res.getString(3);
                 fk.tabname = res.getString(5).trim();
                 fk.tabowner = res.getString(4).trim();
                 fKeyVector.add(fk);
                 if (progressBar != null) {
                     if (progressBar.cancelRequested()) {
                         break;
                     }
                 }
            }
            if (res != null){
                try { res.close();}
                catch(Exception ex1){}
            }
            int primary;
            int ptabid;
            if (progressBar != null) {
                if (progressBar.cancelRequested()) {
                    throw cancelException;
                }
            }
            for (int j = 0; j < fKeyVector.size(); j++) {
                TempFKey refKey = (TempFKey) fKeyVector.elementAt(j);
                primary = refKey.primary;
                ptabid = refKey.ptabid;
                delrule = refKey.delrule;
                tabname = refKey.tabname;
                tabOwner = refKey.tabowner;
                // The constraint's table id must be a key of tableIndexes, and it is, because
                // loadConstraints gives each constraint its metadata's originalTable, whose id is
                // that key.
                refConstraint = ((IfxTableMetaData)tableIndexes.get(new Integer(tempConstr.constr.getTable().getID()))).getConstraintById(acc,
                                new InformixTable(
                                        acc, tabOwner, tabname, ptabid, 0),
                                primary);

                tempConstr.constr.setRefConstraint((IfxConstraint) refConstraint);
                tempConstr.constr.setDeleteRule(delrule);
                if (progressBar != null) {
                    if (progressBar.cancelRequested()) {
                        break;
                    }
                }
            }
        }
        if (progressBar != null) {
            if (progressBar.cancelRequested()) {
                throw cancelException;
            }
        }
    }

    /**
     * Reads the columns of all tables with one query into per-table TempColumn vectors in
     * columnsByTab. It then converts each table's vector and loads table storage. The query is
     * chosen from the sentinel build of the table held by the tbMetaData argument, so every table
     * is read with the same query.
     */
    private static void loadColumns(ProgressController progressBar, DatabaseAccessor acc, HashMap columnsByTab, HashMap tableIndexes, StringBuffer buff, boolean useNewQuery, VCTableMetaDataBulk tbMetaData, Vector tempIndexes, HashMap tableIds, boolean largeInQuery, int versionControlId) throws Exception {
        ResultSet colset;
        String sql;
        Vector v1 = null;
        TempColumn tempCol = null;
        int sentinelBuild = 0;
        try{
            // A failure reading the sentinel build is printed and leaves 0, which selects one of
            // the other queries.
            sentinelBuild = ((VCDatabaseObject)(tbMetaData.getTable())).getVcStateDescriptor().getSentinelBuild();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        try{
            int defSetNo = 0;

             // Build 9252 or later uses the query that also returns the attribute column, read
             // into colAttr. Build 9300 sets defSetNo to 1; build 9000 does not.
             if (sentinelBuild >= 9252){
                sql = strings[58] + versionControlId ;
                defSetNo = 1;
             }
             else{
                // Below that build, the session flag useNewQuery chooses between strings[62] and
                // strings[60].
                sql = useNewQuery ? strings[62] + versionControlId : strings[60] + versionControlId;
             }
             if (!largeInQuery){
                 sql = sql + strings[3] +  buff + "";
             }
             colset =  acc.executeResults(sql);
             int tabPrimary = 0;
             Object obj1 = null;
             while (colset.next()) {
                 tabPrimary = colset.getInt(6);
                 // Column 6 is the table id; rows for tables the table query did not find are
                 // skipped.
                 obj1 = tableIds.get(new Integer(tabPrimary));
                 if (obj1==null) {
                     continue;
                 }

                 v1 = (Vector) columnsByTab.get(new Integer(tabPrimary));
                 if (v1 == null) {
                     v1 = new Vector(30);
                 }
                 tempCol = new TempColumn();

                 tempCol.name = colset.getString(1).trim();
                 tempCol.typeId = colset.getInt(2);
                 tempCol.length = colset.getInt(3);
                 tempCol.extdTypeId = colset.getInt(4);
                 tempCol.colno = colset.getInt(5);

                 tempCol.tabid = colset.getInt(6);
                 tempCol.defStr = colset.getString(7);
                 tempCol.defType = colset.getString(8);
                 if (defSetNo == 1){
                    tempCol.colAttr = colset.getInt(9);
                 }

                 // fill gaps so that the column lands at position colno
                 if (tempCol.colno > v1.size()) {
                     // If colno 3 arrives first for a table, three placeholders are appended at
                     // indexes 0 to 2, then index 2 is replaced. A later colno 1 then replaces
                     // index 0. A colno below 1 makes setElementAt throw.
                     for (int j = v1.size(); j < tempCol.colno; j++) {
                         TempColumn tempcol = new TempColumn();
                         tempcol.name = strings[61];
                         v1.add(tempcol);
                     }
                 }
                 v1.setElementAt(tempCol, tempCol.colno - 1);
             // The vector is stored again on every row, which also registers one that was just
             // created.
             columnsByTab.put(new Integer(tempCol.tabid), v1);
             if (progressBar != null) {
                if (progressBar.cancelRequested()) {
                    break;
                }
             }
         }
         colset.close();
     } catch (Exception e) {
         throw e;
     }
     if (progressBar != null) {
         if (progressBar.cancelRequested()) {
             throw cancelException;
         }
     }


     if (progressBar != null) {
         progressBar.setProgress(40);
     }
     Iterator it1 = tableIndexes.values().iterator();
     while (it1.hasNext()) {
         tbMetaData = (VCTableMetaDataBulk) it1.next();
         try {
             // A table whose conversion fails is reported on standard output with its name and
             // database, and it keeps its previous column list while the other tables continue.
             // setTableStorage runs outside the try, so its failure stops the whole load.
             tbMetaData.setTableColumns((Vector) columnsByTab.get(tbMetaData.tabId), acc);
         } catch (Exception ex) {
             System.out.println(strings[59] + tbMetaData.getTable().getName() +
                     strings[5] + tbMetaData.getTable().getDatabase());
             ex.printStackTrace();
         }

         tbMetaData.setTableStorage();
     }
     if (progressBar != null) {
         if (progressBar.cancelRequested()) {
             throw cancelException;
         }
     }
    }

    /**
     * Reads the constraints of all tables with one query, groups them per table id, and gives each
     * table its constraintList. It then resolves references and loads expressions for all of them
     * together. tableConstrs is the shared map and is cleared first; tableIds maps table id to
     * metadata, and tabIds holds the ids found.
     */
    private static void loadConstraints(StringBuffer errorMsg, ProgressController progressBar, DatabaseAccessor acc, HashMap tableConstrs, HashMap tableIds, StringBuffer buff, DatabaseObject tab, String idxOwner, VCTableMetaDataBulk tbMetaData,Vector tempIndexes, HashMap tabIds,boolean largeInQuery,int versionControlId) throws Exception {
          String sql;
          ResultSet set;
          IfxConstraint constr;
          String tabName;
          String indexName;
          String constrName;
          String cols;
          Integer constrId;
          Vector v = null;
          tableConstrs.clear();
          if (progressBar != null) {
              if (progressBar.cancelRequested()) {
                  throw cancelException;
              }
          }
          if (progressBar != null) {
              progressBar.setProgressStatus(strings[2]);
          }
          // An index owner starting with strings[1] or strings[6] selects query strings[4] instead
          // of strings[0].
          sql =
                  strings[0]+versionControlId;
          if (idxOwner!=null){
              if (idxOwner.startsWith(strings[1]) || idxOwner.startsWith(strings[6])){
                  sql = strings[4] + versionControlId;
              }
          }
          
          if (!largeInQuery) {
            sql = sql + strings[3] +
                  buff + "";
          }
          set = acc.executeResults(sql);
          TempConstr tempC;
          HashMap tempConstraints = new HashMap();
          Integer int1;
          Object idxObj = null;
          while (set.next()) {
              // Column 6 is the table id. Columns 1 to 5 give the constraint name, table name,
              // column text, index name and constraint id, and column 7 decides the enabled flag.
              int1 = new Integer(set.getInt(6));
              idxObj = tabIds.get(int1);
              
              if (idxObj==null) {
                  continue;
              }
              v = (Vector) tableConstrs.get(int1);
              if (v == null) {
                  v = new Vector();
              }
              constrName =
                      set.getString(1).trim();
              tabName =
                      set.getString(2).trim();
              cols =
                      set.getString(3);
              indexName =
                        set.getString(4);
              // keep only the first word of the index name
              if (indexName != null) {
                  // The space search starts at index 1, so a leading space is kept: "ix_a xyz"
                  // becomes "ix_a", while " ix" stays as it is.
                  if (indexName.length() > 1) {
                      int startIndex = 1;
                      int foundIndex = indexName.indexOf(' ', startIndex);
                      if (foundIndex > -1) {
                          indexName = indexName.substring(0, foundIndex);
                      }
                  }
              }
              // Each constraint is tied to its own table's originalTable.
              if ((VCTableMetaDataBulk)tableIds.get(int1)!=null){
                 tab = ((VCTableMetaDataBulk)tableIds.get(int1)).originalTable;
              }
              constrId = new Integer(set.getInt(5));
              constr = new IfxConstraint(constrName, tabName, cols, tab, constrId );
              tempC = new TempConstr();
              constr.setEnabled(! ("".equalsIgnoreCase(
                      set.getString(7))));
              tempC.constr = constr;
              tempC.indexName = indexName;
              // tempConstraints holds every table's constraints by id, so the reference and
              // expression steps below cover all tables in one go.
              tempConstraints.put(constrId, tempC);
              v.add(tempC);
              tableConstrs.put(int1, v);
              if (progressBar != null) {
                  if (progressBar.cancelRequested()) {
                      break;
                  }
              }
          }
          set.close();
          if (progressBar != null) {
              if (progressBar.cancelRequested()) {
                  throw cancelException;
              }
          }


          if (progressBar != null) {
              progressBar.setProgress(80);
          }
          Iterator it1 = tableIds.values().iterator();
          while (it1.hasNext()) {
              tbMetaData = (VCTableMetaDataBulk) it1.next();
              try {
                  // A failure for one table is appended to errorMsg with the table and database
                  // names and the exception message, and the loop continues.
                  tbMetaData.setConstraints( (Vector)tableConstrs.get(tbMetaData.tabId),tbMetaData.originalTable.getAccessor());
              } catch (Exception ex1) {
                  errorMsg.append(strings[7] + tbMetaData.getTable().getName() +
                                  strings[5] + tbMetaData.getTable().getDatabase());
                  errorMsg.append('\n');
                  errorMsg.append(ex1.getMessage());
              }
             
              if (progressBar != null) {
                  if (progressBar.cancelRequested()) {
                      break;
                  }
              }
          }
          // Runs only after every table has its constraintList, since resolveRefConstraints
          // searches those lists; expressions load last.
          resolveRefConstraints( acc, tempConstraints, tableIds, progressBar, versionControlId);
          loadConstraintExpressions( acc,  tempConstraints, tableIds, progressBar, versionControlId);
          if (progressBar != null){
              if (progressBar.cancelRequested()){
                  throw cancelException;
              }
          }
    }

    /**
     * Reads the indexes of all tables with one query into TempIndex vectors and builds each
     * table's indexList. It then loads fragmentation for all indexes and extra details for indexes
     * with no plain key segment. tableIndexes is the shared map, cleared here once loadColumns is
     * done with it.
     */
    private static void  loadIndexes(int metaDataMode, ProgressController progressBar, DatabaseAccessor acc, HashMap tableIndexes, HashMap tableIds, StringBuffer buff, String idxOwner, VCTableMetaDataBulk tbMetaData, Vector tempIndexes, HashMap tabIds, boolean largeInQuery, int versionControlId) throws
        SQLException, Exception {

        ResultSet res = null;
        String sql = "";
        HashMap idxsByName  = new HashMap();
        HashMap idxsById  = new HashMap();
        Object tableObj =null;
        Integer tableId = null;

        TempIndex tempIdx = null;
        Vector v = null;

        if (progressBar !=null){
            if (progressBar.cancelRequested()){
                throw cancelException;
            }
        }

        if (progressBar != null){
            progressBar.setProgressStatus(strings[11]);
        }
        // Owners starting with strings[1] or strings[6] use query strings[12] plus strings[8],
        // with strings[10] inserted only for strings[6]. Any other owner, or a null owner, uses
        // strings[9].
        if (idxOwner != null){
            if (idxOwner.startsWith(strings[1]) ||
                idxOwner.startsWith(strings[6])){
                String subStr ="";
                if (idxOwner.startsWith(strings[6])){
                    subStr = strings[10];
                }
                sql =
                      strings[12] + subStr + strings[8] +versionControlId;

            }
            else{
                sql =
                      strings[9]+versionControlId;
            }
        }
        else{
            sql =
                      strings[9]+versionControlId;
        }
        if (!largeInQuery) {
          sql =  sql +
                  strings[3] + buff +
                  "";
        }
        tableIndexes.clear();
        res = acc.executeResults(sql);

        while (res.next()) {
            // Column 22 is the table id, columns 4 to 19 hold the 16 key segments, and columns 20,
            // 21 and 23 hold the state, name and flags.
            tableId = new Integer(res.getInt(22));
            tableObj = tabIds.get(tableId);
            if (tableObj==null) {
                continue;
            }

            v = (Vector) tableIndexes.get(tableId);
            if (v == null) {
                v = new Vector();
            }

            tempIdx = new TempIndex();
            tempIdx.owner  = res.getString(1);
             tempIdx.idxType = res.getString(2);            
            tempIdx.clustered = res.getString(3);
            tempIdx.part[0] = res.getInt(4);
            tempIdx.part[1] = res.getInt(5);
            tempIdx.part[2] = res.getInt(6);
            tempIdx.part[3] = res.getInt(7);
            tempIdx.part[4] = res.getInt(8);
            tempIdx.part[5] = res.getInt(9);
            tempIdx.part[6] = res.getInt(10);
            tempIdx.part[7] = res.getInt(11);
            tempIdx.part[8] = res.getInt(12);
            tempIdx.part[9] = res.getInt(13);
            tempIdx.part[10] = res.getInt(14);
            tempIdx.part[11] = res.getInt(15);
            tempIdx.part[12] = res.getInt(16);
            tempIdx.part[13] = res.getInt(17);
            tempIdx.part[14] = res.getInt(18);
            tempIdx.part[15] = res.getInt(19);
            tempIdx.state = res.getString(20);
            tempIdx.name = res.getString(21);
            tempIdx.flags = res.getInt(23);
            v.add(tempIdx);
            // An index whose first segment is zero has no plain key columns, so its name is
            // collected for applyIndexDetails to fill in its columns later.
            if (tempIdx.part[0] == 0){
                idxsByName.put(tempIdx.name, tempIdx);
            }

            tableIndexes.put(tableId, v);
            if (progressBar != null) {
                if (progressBar.cancelRequested()) {
                    break;
                }
            }

        }

        res.close();
        if (progressBar != null) {
            if (progressBar.cancelRequested()) {
                throw cancelException;
            }
        }

        Iterator it1 =  tableIds.values().iterator();
        if (progressBar != null) {
            progressBar.setProgress(60);
        }
        VCTableMetaDataBulk tempMetaData = null;
        // Stops early on a cancel request, and the check after the loop turns that into
        // cancelException.
        while (it1.hasNext() && ( (progressBar == null) || ( (progressBar != null) &&
                                                             (!progressBar.cancelRequested())))) {
            tempMetaData = (VCTableMetaDataBulk) it1.next();
            tempMetaData.setIndexList( (Vector) tableIndexes.get(tempMetaData.tabId),
                                      (metaDataMode & 0x40) == 0);
            if (tempMetaData.indexList != null){
                for (int k = 0; k < tempMetaData.indexList.length; k++){
                    // idxsById maps index name to TEIndex across all tables for the fragmentation
                    // step. Names already in idxsByName are switched from TempIndex to the built
                    // TEIndex.
                    idxsById.put(tempMetaData.indexList[k].getName(), tempMetaData.indexList[k]);
                    if (idxsByName.get(tempMetaData.indexList[k].getName())!= null){
                        idxsByName.put(tempMetaData.indexList[k].getName(), tempMetaData.indexList[k]);
                    }
                }
            }
        }
        if (progressBar != null){
            if (progressBar.cancelRequested()){
                throw cancelException;
            }
        }
        // Fragmentation covers every built index, while details run only when some index lacked
        // plain key segments.
        loadIndexFragmentation(acc, idxsById, tableIds, progressBar, versionControlId);
        if (idxsByName.size() > 0) {
           applyIndexDetails(acc, idxsByName, tableIds, progressBar, versionControlId);      
        }
    }
    /**
     * Returns the characters of s unchanged unless s has exactly one character, which is first
     * XORed with 0x1f. The loop body runs once: any length other than 1 returns inside it, and
     * length 1 ends the loop because the condition tests for 0.
     */
    private static char[] charsOf(String s) {
                char[] cs = s.toCharArray();
                int length;
                do {
                    length = cs.length;
                    if (length != 1) {
                        return cs;
                    }
                } while (length == 0);
                cs[0] ^= 0x1f;
                return cs;
            }

    /**
     * XORs every character in place with a key that repeats every 5 positions: 127, 55, 34, 72,
     * 31. Position 7 has 7 % 5 = 2 and so uses 34. For a one-character string, the 0x1f from
     * charsOf and the 127 here combine to 0x60.
     */
    private static String stringOf(char[] cs) {
                int i = 0;
                while (i < cs.length) {
                    char c = cs[i];
                    int keyIndex = i % 5;
                    int key = (keyIndex == 0) ? 127 :
                            (keyIndex == 1) ? 55 :
                            (keyIndex == 2) ? 34 :
                            (keyIndex == 3) ? 72 :
                            31;
                    cs[i] = (char) (c ^ key);
                    i++;
                }
                // The result is interned, so equal texts across the table share one String
                // instance.
                return new String(cs).intern();
            }




}
