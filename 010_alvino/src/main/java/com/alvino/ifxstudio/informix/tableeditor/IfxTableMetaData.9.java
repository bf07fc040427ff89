package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.tableeditor.TEObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.tableeditor.TableOptions;
import com.alvino.ifxstudio.informix.InformixAccessor;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class IfxTableMetaData implements TETableMetaData {

    static ResourceBundle ifxTableMetaDataBundle;

    public DatabaseObject table;
    public TEColumn[]     columnList;
    public TEIndex[]      indexList;
    public TEConstraint[] constraintList;

    public boolean isModified;
    public Hashtable properties=new Hashtable();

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
            if( constraintList[i].getStatus()!=4 && constraintList[i].getStatus()!=3 && constraintList[i].getType().equals("P") ){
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
                if( ((TEObject)list[i]).getStatus()!=4 && ((TEObject)list[i]).getStatus()!=3 && ((TEObject)list[i]).getName().compareToIgnoreCase(generatedName)==0 ){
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
            if( list[i].getStatus()!=4 && list[i].getStatus()!=3  && list[i].getName().trim().compareToIgnoreCase(toBeFound.getName().trim())==0 ){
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
            if( col.isDefaultValueFunction() ) {
                dvStr=dvStr;
            }
            else{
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
        do {
            length = chars.length;
            if ( length >= 2 ) {
                return chars;
            }
        } while ( length == 0 );
        chars[0] ^= 0x30;
        return chars;
    }

    // Decodes an encoded string by XOR-ing each character with a repeating five-value key
    private static String unscrambleToString(char [] src) { 
	for(int i=0,len=src.length,n=len<=1?0:1;n!=0?(i<len):true;) {
	     src [i] ^= "\u000f\u0034\u0063\u0023\u0030".charAt(i++ % 5);
	     n=len!=0?1:0;
	     len=src.length;
	}
	return new String(src).intern();
    }
    
}
