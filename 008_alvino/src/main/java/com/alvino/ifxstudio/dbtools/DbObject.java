/*
 * Database object that carries its own name and database name on top of BasicDatabaseObject, whose
 * constructor receives null and two empty strings here. The database name is set either directly
 * through setDatabase or by bindAccessor, which stores the accessor in the inherited accessor
 * field and copies that accessor's database. getDatabase therefore returns null until one of those
 * two methods has run.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * The Class DbObject.
 */
public class DbObject extends BasicDatabaseObject
{
    
    /** The name. */
    String name;
    
    /** The database. */
    String database;

    /**
     * Instantiates a new db object.
     */
    public DbObject()
    {
        super(null, "", "");
    }

    /**
     * Instantiates a new db object.
     *
     * @param nameNow the name now
     */
    public DbObject(String nameNow)
    {
        super(null, "", "");
        // Only the name is set; the database stays null until setDatabase or bindAccessor is
        // called.
        name = nameNow;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // The text is the xorText prefix, then the name, then a closing parenthesis; a null name
        // is written as null by string concatenation.
        return xorText("") +
                name + ')';
    }

    /**
     * Bind accessor.
     *
     * @param accessorNow the accessor now
     */
    public void bindAccessor(DatabaseAccessor accessorNow)
    {
        // accessorNow must not be null, because its database is read straight away. The name is
        // copied once, so a later change of the accessor's database is not seen by getDatabase.
        accessor = accessorNow;
        this.database = accessor.getDatabase();
    }

    /**
     * Sets the database.
     *
     * @param s the database
     */
    public void setDatabase(String s)
    {
        database = s;
    }

    /* (non-Javadoc)
     * @see com.alvino.ifxstudio.api.db.DatabaseObject#getDatabase()
     */
    public String getDatabase()
    {
        return database;
    }

    /* (non-Javadoc)
     * @see com.alvino.ifxstudio.api.db.DatabaseObject#getAccessor()
     */
    public DatabaseAccessor getAccessor()
    {
        return accessor;
    }

    /* (non-Javadoc)
     * @see com.alvino.ifxstudio.api.db.DatabaseObject#getTypeDescription()
     */
    public String getTypeDescription()
    {
        // The description is rebuilt through xorText on every call rather than stored.
        return xorText("");
    }

    /**
     * Xor text.
     *
     * @param text the text
     * @return the string
     */
    private static String xorText(String text) {
        // Empty input is returned as it is. Otherwise each pass of the outer loop XORs one
        // character with one of five fixed keys, chosen by its position modulo 5 (positions 0, 5
        // and 10 share a key), then steps to the next position. When every character is done a new
        // string is returned. XOR is its own inverse, so passing the result through again restores
        // the input.
        if (text.length() == 0) return text;
        char[] chars = text.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;

        if (length <= 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int pos = index;
            while (true) {
                char ch = target[pos];
                int key;
                switch (index % 5) {
                    case 0: key = 103;
                            break;
                    case 1: key = 64;
                            break;
                    case 2: key = 35;
                            break;
                    case 3: key = 76;
                            break;
                    default: key = 96;
                            break;
                }
                target[pos] = (char) (ch ^ key);
                index++;

                if (length == 0) {
                    target = chars;
                    pos = length;
                } else {
                    checkEnd = 1;
                    break;
                }
            }
        }
    }

}
