/*
 * Describes the data type of a table column for the table editor as a type name, a numeric type
 * code, a major classification and a length, plus nullability and an optional field name. The
 * classification drives the shape tests (complex, collection, row, list, binary). The type code
 * decides the declared-name format and whether values are quoted. The one-argument constructor
 * sets a simple kind with type code 0, and duplicate rebuilds through that constructor from the
 * declared name alone.
 */
package com.alvino.datamanager;

import com.alvino.ifxstudio.api.tableeditor.DataType;

import javax.swing.ImageIcon;

class ColumnType implements DataType
{

    /**
     * Classification 1 makes isComplex, isCollection and isList all false. Type code 0 makes
     * getDeclaredName append the length and makes isQuotesExpected true.
     */
    public ColumnType(String s)
    {
        typeName = decode("");
        declaredName = s;
        classification = 1;
        typeCode = 0;
    }

    /**
     * Only the declared name is set, so classification and type code keep the int default 0, which
     * makes isComplex and isList true.
     */
    public ColumnType(String s, String s1)
    {
        declaredName = s;
    }

    public DataType[] getChildren()
    {
        return children;
    }

    /**
     * The copy keeps only declaredName; length, nullability, field name and children go back to
     * their initial values.
     */
    public DataType duplicate()
    {
        return new ColumnType(declaredName);
    }

    /**
     * A column counts as its own element type only when it carries a field name; otherwise there
     * is none.
     */
    public DataType getElementType()
    {
        if(!isField())
            return null;
        else
            return this;
    }

    /**
     * With type code 0 the length is joined after the type name with literal separators, so length
     * 20 gives the type name followed by 20. Any other code returns typeName unchanged.
     */
    public String getDeclaredName()
    {
        if(typeCode == 0)
        {
            return (new StringBuffer()).append(typeName).append("").append(length).append("").toString();
        } else
        {
            return typeName;
        }
    }

    public int getGenericTypeCode()
    {
        return typeCode;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int i)
    {
        length = i;
    }

    public String getCollectionKeyword()
    {
        return collectionKeyword;
    }

    public String getLongReadableName()
    {
        return getDeclaredName();
    }

    public String getShortReadableName()
    {
        return typeName;
    }

    public String getGenericTypeName()
    {
        return typeName;
    }

    public int getMajorClassification()
    {
        return classification;
    }

    public String getTypeDefinition()
    {
        return getDeclaredName();
    }

    public boolean isComplex()
    {
        // Every classification except 1 counts as complex, including 0 and 22.
        if(classification == 1)
            return false;
        else
            return true;
    }

    public boolean isCollection()
    {
        if(classification == 1)
            return false;
        else
            return true;
    }

    public boolean isRow()
    {
        if(classification == 22)
            return true;
        else
            return false;
    }

    public boolean isList()
    {
        // Classifications 1 and 2 are not lists; every other value, such as 0 or 22, is.
        if(classification == 1 || classification == 2)
            return false;
        else
            return true;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public void setNullable(boolean flag)
    {
        nullable = flag;
    }

    public boolean isDistinct()
    {
        return false;
    }

    public boolean isReservedName()
    {
        return decode("").equalsIgnoreCase(typeName) || decode("").equalsIgnoreCase(typeName);
    }

    public boolean isBinaryType()
    {
        // Only the two classifications 11 and 12 count as binary.
        return classification == 11 || classification == 12;
    }

    public boolean isField()
    {
        return fieldName != null;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public ImageIcon getIcon()
    {
        return null;
    }

    public boolean isQuotesExpected()
    {
        // Type codes 0, 7, 10 and 14 are the ones whose values take quotes.
        return typeCode == 0 || typeCode == 7 || typeCode == 10 || typeCode == 14;
    }

    // Restores an encoded literal by XOR with a repeating five-value key
    private static String decode(String string)
    {
        char[] chars = string.toCharArray();
        int i = chars.length;
        int j = 0;

        while (j < i) {
            int key;
            // The key depends on the position modulo 5, so the sixth character reuses the first
            // character's key.
            switch(j % 5)
            {
            case 0:
                key = 75;
                break;

            case 1:
                key = 8;
                break;

            case 2:
                key = 75;
                break;

            case 3:
                key = 100;
                break;

            default:
                key = 47;
                break;
            }
            chars[j] = (char)(chars[j] ^ key);
            j++;
        }

        return new String(chars);
    }

    String typeName = "";
    String collectionKeyword = "";
    /**
     * This length is used by getDeclaredName whenever no caller has called setLength.
     */
    int length = 20;
    int typeCode;
    /**
     * Compared against the KIND constants below by the shape tests.
     */
    int classification;
    ColumnType children[];
    String declaredName;
    String fieldName = null;
    boolean nullable = true;
    /**
     * Some constants share values: KIND_PAIR and KIND_DUAL are both 2, and KIND_TRIPLE and
     * KIND_TRI are both 3.
     */
    public static final int KIND_SIMPLE = 1;
    public static final int KIND_PAIR = 2;
    public static final int KIND_TRIPLE = 3;
    public static final int KIND_QUAD = 4;
    public static final int KIND_QUINT = 5;
    public static final int KIND_NONE = 0;
    public static final int KIND_DUAL = 2;
    public static final int KIND_TRI = 3;
    public static final int KIND_SEVEN = 7;
    public static final int KIND_TEN = 10;
    public static final int KIND_FOURTEEN = 14;
    public static final int KIND_NINETEEN = 19;
    public static final int KIND_TWENTY = 20;
    public static final int KIND_TWENTY_ONE = 21;
    public static final int KIND_ROW = 22;
    public static final int KIND_ELEVEN = 11;
    public static final int KIND_TWELVE = 12;
}
