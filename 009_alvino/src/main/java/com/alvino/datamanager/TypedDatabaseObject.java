/*
 * Database object that adds an integer type and an identifier to the accessor, database and name
 * held by BasicDatabaseObject. Both values are fixed at construction and read back through getType
 * and getID. Its type description comes from the class's decrypt helper and does not depend on the
 * type value.
 */
package com.alvino.datamanager;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

class TypedDatabaseObject extends BasicDatabaseObject {
    int type;
    int identifier;
//[-------------------------------------------------------------------------]
    public TypedDatabaseObject(int identifier, String name, String database, 
        DatabaseAccessor accessor, int type) {
        // The superclass takes (accessor, database, name), while this constructor takes name
        // before database; because both are Strings, swapping them would compile without error.
        super(accessor, database, name);
        this.type = type;
        this.identifier = identifier;
    }
//[-------------------------------------------------------------------------]
    public int getID() {
        return identifier;
    }
//[-------------------------------------------------------------------------]
    public int getType() {
        return type;
    }
//[-------------------------------------------------------------------------]
    public String getTypeDescription() {
        // Gives the same text for every instance, whatever its type or identifier.
        return decrypt("");
    }
//[-------------------------------------------------------------------------]
    // Restores an obfuscated string literal by XOR with a five-value key.
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // These five keys differ from those of the other classes' helpers.
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
