/*
 * A TEColumn that carries only a column type: its other getters return fixed null, false or zero
 * values, and its setters and tree-mutation methods ignore their arguments. The type is an
 * InformixType built from the given DatabaseAccessor and a string produced by decodeString, and
 * getName returns another string from the same routine. As a TreeNode it reports no parent and no
 * children and does not allow children, yet isLeaf returns false. toDatabaseObject, getClone and
 * getTable return null, so callers get no table or column object behind it.
 */
package com.alvino.datamasking.model;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.InformixType;

import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

class PlaceholderColumn implements TEColumn
{
	/**
	 * Set once in the constructor; setColumnType does not replace it.
	 */
	private DataType columnType=null;

public PlaceholderColumn(DatabaseAccessor da)
  {
	// The accessor goes straight to InformixType; this class keeps no reference of its own to it.
	columnType=new InformixType(da, decodeString("")); 
  }
	  
  public DatabaseObject toDatabaseObject(DatabaseObject parentTable) throws UnsupportedOperationException, SQLException
  {
    return null;
  }

  public String getName()
  {
    // Decoded again on every call rather than cached.
    return decodeString("");
  }

  public void setName(String name)
  {
  }

  public String getType()
  {
    return null;
  }

  public void setType(String type)
  {
  }

  public String getOwner()
  {
    return null;
  }

  public void setOwner(String owner)
  {
  }

  public int getPhysicalPosition()
  {
    return 0;
  }

  public void setPhysicalPosition(int ordinal)
  {
  }

  public DataType getColumnType()
  {
    return columnType;
  }

  public void setColumnType(DataType type)
  {
  }

  public boolean isAllowNull()
  {
    return false;
  }

  public void setAllowNull(boolean allow)
  {
  }

  public boolean isReferenced()
  {
    return false;
  }

  public boolean isPrimaryKey()
  {
    return false;
  }

  public void setPrimaryKey(boolean flag)
  {
  }

  public boolean isForeignKey()
  {
    return false;
  }

  public void setForeignKey(boolean flag)
  {
  }

  public boolean isIndexColumn()
  {
    return false;
  }

  public void setIndexColumn(boolean flag)
  {
  }

  public String getDefaultValue()
  {
    return null;
  }

  public void setDefaultValue(String value)
  {
  }

  public boolean isDefaultValueFunction()
  {
    return false;
  }

  public void setDefaultValueFunction(boolean isFunction)
  {
  }

  public void setStorageOptions(StorageOptions options)
  {
  }

  public StorageOptions getStorageOptions()
  {
    return null;
  }

  public DatabaseObject getTable()
  {
    return null;
  }

  public void insert(MutableTreeNode child, int index)
  {
  }

  public void remove(int index)
  {
  }

  public void remove(MutableTreeNode node)
  {
  }

  public void removeFromParent()
  {
  }

  public void setParent(MutableTreeNode newParent)
  {
  }

  public void setUserObject(Object object)
  {
  }

  @SuppressWarnings("rawtypes")
public Enumeration children()
  {
    // Returns null rather than an empty Enumeration, so callers must check before iterating.
    return null;
  }

  public boolean getAllowsChildren()
  {
    return false;
  }

  public TreeNode getChildAt(int childIndex)
  {
    return null;
  }

  public int getChildCount()
  {
    return 0;
  }

  public int getIndex(TreeNode node)
  {
    return 0;
  }

  public TreeNode getParent()
  {
    return null;
  }

  public boolean isLeaf()
  {
    return false;
  }

  public boolean isNameChanged()
  {
    return false;
  }

  public boolean isDefinitionChanged()
  {
    return false;
  }

  public TEColumn getClone()
  {
    return null;
  }

  public String getOriginalColumnName()
  {
    return null;
  }

  public String getSQLDescription(int maxLength)
  {
    return null;
  }

  public int getStatus()
  {
    return 0;
  }

  public void setStatus(int notUsed)
  {
  }

  public boolean isAscending()
  {
    return false;
  }

  public void setAscending(boolean ascending)
  {
  }

/**
 * XORs each character with a key picked from a cycle of five by its index. Because XOR is its own
 * inverse, the same routine both encodes and decodes.
 */
private static String decodeString(String source)
{
    // toCharArray gives a fresh array, so the source string is left unchanged.
    char[] chars = (source).toCharArray();
    int length = chars.length;
    int i = 0;
    while (i<length) {
	    int   ordinal   = (int)chars[i];
	    // Example: index 7 gives 7 % 5 = 2, so that character is XORed with 0x05, while index 5
	    // wraps back to 'z'.
	    int   index = i%5;
	    char   mask;
	    switch (index)
	    {
		    case 0:
		        mask = 'z';
		        break;
		    case 1:
		        mask = '8';
		        break;
		    case 2:
		        mask = 0x05;
		        break;
		    case 3:
		        mask = 'P';
		        break;
		    default:
		        mask = 'p';
		        break;
	    }
		int    xor   = ordinal ^ mask;
	    // The cast loses nothing, because both operands fit in 16 bits and so does their XOR.
	    char   result = (char)xor;
	    chars[i] = result;
	    i++;
    }
    return new String(chars);
}

}
