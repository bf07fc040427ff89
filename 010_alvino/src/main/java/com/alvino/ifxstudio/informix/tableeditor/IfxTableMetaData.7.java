package com.alvino.ifxstudio.informix.tableeditor;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.tableeditor.TableOptions;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

// The table metadata reader for Informix tables.
// Reads table indexes and builds the SQL statements that create a table.
public class IfxTableMetaData implements TETableMetaData {

    public TEColumn[] columnList;
    public TEIndex[] indexList;
    public TEConstraint[] constraintList;
    public TableOptions tableOptions;
    
    /** Holds the values of one index while the index rows are read. */
    class TempIndex {
        String owner, idxType, clustered, state, name;
        int flags, nhashcols, nbuckets;
        /**
         * Holds up to 16 signed column positions read from the index row.
         */
        int[] part = new int[16];
    }
    
    /**
     * Get a list of indexes on the table.
     *
     * @returns array of table indexes or null if the operation failed.
     */
    public TEIndex[] getTableIndexes(DatabaseAccessor accessor, DatabaseObject table) {
        TEIndex[] results = null;
                
        try {
            ResultSet rs = accessor.executeResults(stringTable[165] + table.getID() + stringTable[166]);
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
                ifxi.setStatus(1);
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
            String version=(String) accessor.getSession().getProperty(stringTable[24]);
            
            // All three query variants must return the same 24-column layout that the loop below
            // reads by position.
            if (version !=null &&(
                    version.startsWith(stringTable[40]) 
                    || version.startsWith(stringTable[26])
                    )) {
               String server_version="";
                
                if (version.startsWith(stringTable[26])) {
                    server_version = stringTable[171];
                }
                sql = stringTable[222]
                        + server_version
                        +  stringTable[221]
                        + stringTable[218]
                        + table.getID()
                        + stringTable[217];
            } else if (!versionEqualOrGreater(version, stringTable[106])) {
              sql=stringTable[219] +
                table.getID() +
                stringTable[216];
            }    
            else {
                sql = stringTable[220] +
                      table.getID() +
                      stringTable[216];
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
              TempIndex tTempIndex=(TempIndex)v.elementAt(f);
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
                    indexColXPS=(IfxColumn[])vIndexCols.toArray(new IfxColumn[0]);
                  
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
            
               newIndex.setStatus(1);

               
               if (state.equals("F")) {
                 newIndex.setProperty(stringTable[18],stringTable[17]);
              }
              
              // The hash column and bucket properties are set only when the index has hash
              // columns. The bucket count is never stored on its own.
              if(tTempIndex.nhashcols>0){
                newIndex.setProperty(stringTable[84],new Integer(tTempIndex.nhashcols));
                newIndex.setProperty(stringTable[85],new Integer(tTempIndex.nbuckets));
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
                 newIndex.setProperty(stringTable[173],stringTable[170]);
 

         
               if (tempIdxType.equalsIgnoreCase("G")) {
                    newIndex.setProperty(stringTable[175],strategy);
                }
              newIndex.setType(tempIdxType);
  
              if (clustered.equals("C"))
                 newIndex.setClustered(true);
            }

           rs.close();
            results=(TEIndex[]) vResults.toArray(new TEIndex[0]);
            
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

        // With bit 0x10000 set, a table without columns yields null instead of statements.
        if ((flg & 0x10000) != 0 && (columns == null || columns.length == 0))
            return null;

        // negate to get positive sense.
        boolean bIncludeOwner =         (flg & 0x1) == 0;
        boolean bIncludeConstraints =    (flg & 0x4) == 0;
        boolean bIncludeIndexes =       (flg & 0x8) == 0;
        boolean bIncludeOptions =       (flg & 0x10) == 0;
        boolean bIncludeLockMode =      (flg & 0x80) == 0;
        boolean bIncludeExtents =       (flg & 0x100) == 0;
        boolean bSkipStorageOptions =    (flg & 0x20) != 0;

        String copy_col="";
        Vector v = new Vector(10, 5);// first 10 elements, increase by 5 at a time


        String tableName = table.getName();
        // A non-empty name property replaces the table name. Quoting is applied afterwards either
        // way.
        String propertyName = (String) tableDesc.getProperty(stringTable[0]);
        if ( (propertyName != null) && (propertyName.length()>0) ) {
            tableName = propertyName;
        }
        tableName = ServerStudioUtils.quotedNames(tableName, table.getType(), table.getAccessor());

        // The owner prefix is added only when bit 0x1 is clear.
        if (bIncludeOwner)
            tableName = "'" + table.getOwner() + stringTable[74] + tableName;

        String tableType="";
        
        if(tableDesc.getTableOptions() instanceof IfxTableOptions)
          tableType=((IfxTableOptions) tableDesc.getTableOptions()).getTableType();
        else
          tableType=(String)tableDesc.getProperty(stringTable[43]);
      
       if(tableType==null)tableType="";
       // A null table type, or the stringTable[42] value, produces the plain create form.
       if(tableType.equals(stringTable[42]))tableType="";

       String createStatement;
      
       if(tableType.length()>0){
         createStatement=stringTable[67]+tableType+stringTable[69]+tableName+stringTable[50];
       }
       else{
         createStatement=stringTable[81]+tableName+stringTable[50];
       }

        // add the column entries
        String temp;
        String colType;
        String storageOptions="";
        int columnsLength = columns.length;
        
        for (int i = 0; i < columnsLength; i++) {
            // Status 3 and 4 entries are left out here, and the same rule is applied to indexes
            // and constraints below.
            if (columns[i].getStatus() == 4 || columns[i].getStatus() == 3)
                continue;
            if (columns[i].getName().startsWith(stringTable[70]) || columns[i].getName().startsWith(stringTable[79]) || columns[i].getName().startsWith(stringTable[53]) || columns[i].getName().startsWith(stringTable[51])) {
              continue;
            }
            createStatement += stringTable[57] + columns[i].getName() ;
            temp = createStatement + " " + columns[i].getColumnType().getTypeDefinition();



            if( columns[i].getStorageOptions()!=null) {
              colType = columns[i].getColumnType().getTypeDefinition().toUpperCase();
              // For the two listed types and for complex types, storage clauses go into a separate
              // list placed after the column list. All other column types keep the clause inline.
              if(colType.equals(stringTable[20]) || colType.equals(stringTable[19]) || columns[i].getColumnType().isComplex() ) {
                 storageOptions += stringTable[77] + columns[i].getStorageOptions().getSQLDescription(flg);
              } else {
                temp += " " + columns[i].getStorageOptions().getSQLDescription(flg);
             }

            }
             //add a default value to the new line 
            
            if (columns[i].getDefaultValue() != null) {
                String defaultValue = extractDefualtValueString(columns[i]);
                if (defaultValue.length() > 0)
                    temp += stringTable[63] + defaultValue;
                
            }
            
            if (!columns[i].isAllowNull())
                temp += stringTable[61];
            // Each column ends with the stringTable[72] separator. The line after the loop cuts
            // the final two characters off before the closing text is added.
            createStatement = temp + stringTable[72];
         
        }

        // If every column was skipped, these two characters come from the header instead.
        temp = createStatement.substring(0, createStatement.length() - 2);
        createStatement = temp + stringTable[52];
          if (tableDesc.getTableOptions() instanceof IfxTableOptions) {
                // [x] withrow ids
                if (((IfxTableOptions) (tableDesc.getTableOptions())).isWithRowids())
                    createStatement += stringTable[71];
            }         

                if (tableDesc.getTableOptions() instanceof IfxTableOptions) {
                //CRCOLS
                if (((IfxTableOptions) tableDesc.getTableOptions()).isWithCRCOLS())
                    createStatement += stringTable[56];
                //AUDIT
                if (((IfxTableOptions) tableDesc.getTableOptions()).isWithAUDIT())
                    createStatement += stringTable[78];
                //ERKEY
                if (((IfxTableOptions) tableDesc.getTableOptions()).isWithERKEY())
                    createStatement += stringTable[55];
                // VERCOLS
                if (((IfxTableOptions) tableDesc.getTableOptions()).isWithVERCOLS())
                    createStatement += stringTable[58];
                // REPLCHECK
                if (((IfxTableOptions) tableDesc.getTableOptions()).isWithREPLCHECK())
                    createStatement += stringTable[54];
            }
                 // add extra storage options

        StorageOptions tableStorageOptions = tableDesc.getStorageOptions();

        // Table storage options of type "W" are never emitted.
        if (tableStorageOptions!=null && !bSkipStorageOptions && !tableStorageOptions.getType().equals("W") ) {

           createStatement+= "\n" +tableStorageOptions.getSQLDescription(flg);
        }
        if (storageOptions.length()>0) {
            // substring(2) drops the first two characters of the collected clauses, which come
            // from the stringTable[77] prefix of the first entry.
            createStatement += stringTable[66] + storageOptions.substring(2);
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
                    createStatement+= stringTable[60]+Integer.toString(tblOpts.getExtSize())+stringTable[73]+Integer.toString(tblOpts.getNextSize());
            
                if(bIncludeLockMode) {
                    // Lock modes other than R, P or T add nothing.
                    if(tblOpts.getLockMode().equalsIgnoreCase("R"))
                      createStatement+= stringTable[76];
                    else if(tblOpts.getLockMode().equalsIgnoreCase("P"))
                      createStatement+= stringTable[64];
                    else if(tblOpts.getLockMode().equalsIgnoreCase("T"))
                      createStatement+= stringTable[68];
                }
             }
          
          }
        }

          // The create statement is always the first element. Indexes and then constraints follow
          // in list order.
          v.add(createStatement + stringTable[59]);
       if (bIncludeIndexes) {
             // add the indexes
            TEIndex[] indexes = tableDesc.getIndexList();
            int indexesLen = indexes.length;
            for (int i = 0; i < indexesLen; i++) {
               // Indexes whose name starts with a space and contains an underscore are never
               // written out, and neither are those with status 3 or 4.
               if ((indexes[i].getName().startsWith(" ") && (indexes[i].getName().indexOf("_")>-1) ) || indexes[i].getStatus() == 4
                    || indexes[i].getStatus() == 3)
                    continue;
              // make the table editor work for disabled indexes
              if(indexes[i].isEnabled() == false){
                TEConstraint[] constraints = tableDesc.getConstraintList();
                if(constraints != null){
                  for(int x=0;x<constraints.length;x++){
                    TEIndex testIndex = constraints[x].getIndex();
                    if(testIndex != null)
                      if(testIndex.getName().equals(indexes[i].getName())){
                        indexes[i].setProperty(stringTable[75],stringTable[65]);
                        break;
                      }
                  }
                }
              }
                v.add(stringTable[67] + indexes[i].getSQLDescription(flg) + "\n");
 
            }
        }

        if (bIncludeConstraints) {
             // add the constraints
            TEConstraint[] constraints = tableDesc.getConstraintList();
            if (constraints != null) {
              int constraintsLen = constraints.length;
              for (int i = 0; i < constraintsLen; i++) {
                  if (constraints[i].getStatus() == 4
                      || constraints[i].getStatus() == 3)
                      continue;
                  // "N" constraints are not written. A constraint whose SQL contains the same
                  // stringTable[70] marker used to skip columns is also left out.
                  if(constraints[i].getType().equals("N"))  continue;
                  // If building a constraint's SQL throws, that constraint is silently left out
                  // and the rest continue.
                  try {
                    if(constraints[i].getSQLDescription(flg).indexOf(stringTable[70])==-1)
                     v.add(stringTable[80] + tableName + stringTable[62] + constraints[i].getSQLDescription(flg) + "\n");
                   }
                   catch(Exception e){

                   }

             }
           }
        }

       return (String[]) v.toArray(new String[0]);
    }

}
