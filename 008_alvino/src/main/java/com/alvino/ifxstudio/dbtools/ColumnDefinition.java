/*
 * Holds the editable definition of one table column for the table editor and also acts as a Swing
 * tree node with its own child list. Setters for type, default value, default-function flag and
 * storage options raise definitionChanged. The first rename records the previous name so
 * isNameChanged and getOriginalColumnName can report it. getSQLDescription builds the column
 * clause from the current DataType and name. setTable must be called before getOwner, and
 * setParent before removeFromParent, since both dereference those fields.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

class ColumnDefinition
    implements TEColumn, Cloneable
{

    private String name = "";
    private String originalName = "";
    /**
     * Replaced in the constructor by the DataType's declared name; setType can later change it
     * without touching columnType.
     */
    private String typeName = unscramble("");
    private String sqlDescription;
    private String defaultValue = "";
    private DataType columnType = null;

    /**
     * Shared by getPosition and getPhysicalPosition; it is -1 only until the constructor stores
     * seq.
     */
    private int position = -1;

    private boolean allowNull = true;
    private boolean referenced = false;
    private boolean primaryKey = false;
    private boolean foreignKey = false;
    private boolean indexColumn = false;
    /**
     * Set by setColumnType, setDefaultValue, setStorageOptions and setDefaultValueFunction;
     * nothing in this class sets it back to false, so once raised it stays true.
     */
    private boolean definitionChanged = false;
    private boolean defaultValueFunction = false;

    private StorageOptions storageOptions = null;
    private DatabaseObject table;
    private boolean ascending = true;
    private int status;
    private MutableTreeNode parentNode;


    /**
     * Child tree nodes managed by insert and the remove methods; it is a raw Vector, so getChildAt
     * casts each element to TreeNode.
     */
    private Vector children = new Vector();

    /**
     * Columns start as NOT NULL, because allowNull false here overrides the field's true
     * initializer, with no default value and no storage options. dt must be non-null because its
     * declared name is read here.
     */
    public ColumnDefinition(String name, DataType dt, int seq)
    {
        this.name = name;
        this.columnType = dt;
        this.typeName = columnType.getDeclaredName();
        this.position = seq;
        this.allowNull = false;
        this.storageOptions = null;
        this.defaultValue = null;
        this.defaultValueFunction = false;
    }

    public void setTable(DatabaseObject table)
    {
        this.table = table;
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * Shallow copy through Object.clone: the clone shares the children Vector, table, parent node
     * and DataType with this instance, so child edits on one show in the other. Returns null only
     * if clone throws.
     */
    public TEColumn getClone()
    {
        try {
            return (TEColumn)clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DatabaseObject toDatabaseObject(DatabaseObject table)
        throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }


    public boolean isAscending()
    {
        return ascending;
    }

    public void setAscending(boolean ascending)
    {
        this.ascending = ascending;
    }

    public String getSortOrder()
    {
        if (isAscending())
            return unscramble("");
        else
            return unscramble("");
    }

    /**
     * Any value other than the one compared here (case ignored) sets descending order; sortdir
     * must be non-null.
     */
    public void setSortDirection(String sortdir)
    {
        if (sortdir.equalsIgnoreCase(unscramble("")))
            setAscending(true);
        else
            setAscending(false);
    }


    public boolean isIndexColumn()
    {
        return indexColumn;
    }

    public void setIndexColumn(boolean indexColumn)
    {
        this.indexColumn = indexColumn;
    }


    public int getPhysicalPosition()
    {
        return position;
    }

    public void setPhysicalPosition(int pos)
    {
        position = pos;
    }


    public DataType getColumnType()
    {
        return columnType;
    }

    public void setColumnType(DataType columnType)
    {
        this.columnType = columnType;
        definitionChanged = true;
    }


    public boolean isAllowNull()
    {
        return allowNull;
    }

    public void setAllowNull(boolean allowNull)
    {
        this.allowNull = allowNull;
    }

    public boolean isReferenced()
    {
        return false;
    }


    public boolean isPrimaryKey()
    {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey)
    {
        this.primaryKey = primaryKey;
    }


    public boolean isForeignKey()
    {
        return foreignKey;
    }

    public void setForeignKey(boolean foreignKey)
    {
        this.foreignKey = foreignKey;
    }


    public String getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * Null replacing null is ignored, so clearing an already empty default does not flag a change.
     * Any other call, even one storing an equal string, sets definitionChanged.
     */
    public void setDefaultValue(String defaultValue)
    {
        if (defaultValue == null && this.defaultValue == null) {
            return;
        }

        this.defaultValue = defaultValue;
        definitionChanged = true;
    }

    public void setStorageOptions(StorageOptions storageOptions)
    {
        this.storageOptions = storageOptions;
        definitionChanged = true;
    }

    public StorageOptions getStorageOptions()
    {
        return storageOptions;
    }

    public DatabaseObject getTable()
    {
        return table;
    }


    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return typeName;
    }

    public String getOwner()
    {
        return table.getOwner();
    }

    /**
     * The ec argument is not used. The clause is the declared type name, a space, then the column
     * name, with a suffix appended when nulls are not allowed. It reads columnType rather than
     * typeName, so setType has no effect here. The result is also kept in sqlDescription.
     */
    public String getSQLDescription(int ec)
    {

        sqlDescription = columnType.getDeclaredName() + " " + name;

        if (!allowNull) {
            sqlDescription = sqlDescription + unscramble("");
        }

        return sqlDescription;
    }


    /**
     * Only the first rename captures the previous name. Creating column a, then calling setName(b)
     * and setName(c), leaves originalName as a. If the name being replaced is empty, nothing is
     * captured.
     */
    public void setName(String nm)
    {

        if (originalName.equals("")) {
            originalName = this.name;
        }

        this.name = nm;

    }

    /**
     * True once any rename has been captured, even if the column was later renamed back to its
     * original name.
     */
    public boolean isNameChanged()
    {
        if (!originalName.equals("")) {
            return true;
        } else
            return false;
    }

    public String getOriginalColumnName()
    {
        return originalName;
    }


    public void setType(String typ)
    {
        this.typeName = typ;
    }


    public void setOwner(String owner)
    {
        // do nothing
    }

    public String toString()
    {
        return getName();
    }

    public int getStatus()
    {
        return status;
    }


    public void setStatus(int status)
    {
        this.status = status;
    }


    /**
     * A tree edit passes the edited value through setName, so an in-place edit counts as a rename.
     */
    public void setUserObject(Object oj)
    {
        setName(oj.toString());
    }


    public void setParent(MutableTreeNode parent)
    {
        this.parentNode = parent;
    }


    /**
     * Out-of-range indices are clamped: a negative index becomes 0 and anything past the end
     * appends. With three children, insert at 7 puts the child at index 3.
     */
    public void insert(MutableTreeNode child, int index)
    {

        int pos = index;


        if (index > children.size()) {
            pos = children.size();
        }

        if (index < 0) {
            pos = 0;
        }

        children.insertElementAt(child, pos);

    }

    /**
     * The index is clamped to the last element, or to 0 if negative, so remove(9) on three
     * children removes index 2.
     */
    public void remove(int index)
    {

        int pos = index;

        if (index >= children.size()) {
            pos = children.size() - 1;
        }

        if (index < 0) {
            pos = 0;
        }

        children.removeElementAt(pos);

    }


    /**
     * Removes the first occurrence only, matched with equals; null is ignored.
     */
    public void remove(MutableTreeNode child)
    {
        if (child == null)
            return;

        children.removeElement(child);
    }

    /**
     * Asks the parent to remove this node. The parentNode field itself is left unchanged here.
     */
    public void removeFromParent()
    {
        parentNode.remove(this);
    }


    public boolean isLeaf()
    {
        return children.size() == 0;
    }


    public javax.swing.tree.TreeNode getParent()
    {
        return parentNode;
    }


    public java.util.Enumeration children()
    {
        return children.elements();
    }


    public boolean getAllowsChildren()
    {
        return false;
    }


    public TreeNode getChildAt(int index)
    {
        int pos = index;

        if (index > children.size()) {
            pos = children.size();
        }

        if (index < 0) {
            pos = 0;
        }

        return ((TreeNode)children.elementAt(pos));
    }


    public int getChildCount()
    {
        return children.size();
    }

    /**
     * lastIndexOf returns -1 when node is absent and the last position when it was inserted more
     * than once.
     */
    public int getIndex(javax.swing.tree.TreeNode node)
    {
        return children.lastIndexOf(node);
    }

    public boolean isDefinitionChanged()
    {
        return definitionChanged;
    }

    public boolean isDefaultValueFunction()
    {
        return defaultValueFunction;
    }

    public void setDefaultValueFunction(boolean defaultValueFunction)
    {
        this.definitionChanged = true;
        this.defaultValueFunction = defaultValueFunction;


    }

    /**
     * Returns a copy of s1 in which the character at each index i is XORed with one of five key
     * values chosen by i % 5; an empty string comes back unchanged. The outer loop alternates
     * between an end-of-input check and decoding one character. The inner loop always breaks after
     * one character because obsl is nonzero here.
     */
    private static String unscramble(String s1)
    {
        if (s1.length() == 0) return s1;
        char[] obs = s1.toCharArray();
        int obsl = obs.length;
        int i = 0;
        // a single character is decoded before the length is checked
        boolean run = obsl > 1;

        while (true) {


            if (run) {

                if (i >= obsl) {
                    return new String(obs);
                }

                run = false;
                continue;

            }

            char[] os = obs;
            int i2 = i;

            while (true) {

                char lc = os[i2];

                int usk = 0;

                switch (i % 5) {

                case 0:

                    usk = 126;
                    break;
                    
                case 1:

                    usk = 30;
                    break;

                case 2:

                    usk = 61;
                    break;


                case 3:

                    usk = 63;
                    break;

                default:

                    usk = 77;
                    break;

                }

                os[i2] = (char)(  (lc) ^(usk));
                i++;

                if (obsl != 0) {
                    run = true;
                    break;
                }

                os = obs;
                i2 = obsl;

            }


        }

    }

}
