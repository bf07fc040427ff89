/*
 * Database object that starts with no accessor and an empty name and database, then gets its
 * accessor and database name later through bindAccessor or setDatabase. getDatabase returns this
 * class's own field, not the empty value passed to the superclass constructor. Its XML methods
 * write and read nothing. DataItem.getAccessor casts a connection ref's value to this type to
 * reach its accessor.
 */
package com.alvino.datamanager;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

public class XmlDatabaseObject extends BasicDatabaseObject implements Exemelable {
    String database;
//[-------------------------------------------------------------------------]
    public XmlDatabaseObject() {
        // The accessor stays null until bindAccessor is called.
        super(null, "", "");
    }
//[-------------------------------------------------------------------------]
    public String toString() {
        // Every instance shows the same text, whatever database it is bound to.
        return decrypt("");
    }
//[-------------------------------------------------------------------------]
    public void bindAccessor(DatabaseAccessor accessor) {
        // Calls getDatabase on the argument, so the accessor passed in must be non-null.
        super.accessor = accessor;
        this.database = accessor.getDatabase();
    }
//[-------------------------------------------------------------------------]
    public void setDatabase(String database) {
        this.database = database;
    }
//[-------------------------------------------------------------------------]
    public String getDatabase() {
        return database;
    }
//[-------------------------------------------------------------------------]
    public DatabaseAccessor getAccessor() {
        return accessor;
    }
//[-------------------------------------------------------------------------]
    public String getTypeDescription() {
        return decrypt("");
    }
//[-------------------------------------------------------------------------]
    public AxmlNode createXML(AxmlNode element) {
        // Returns null instead of a node, so callers that use the result must allow for null.
        return null;
    }
//[-------------------------------------------------------------------------]
    public void loadXML(AxmlNode element) {
        
    }
//[-------------------------------------------------------------------------]
    // Restores an obfuscated string literal by XOR with a five-value key.
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo five, using values unique to this class's
            // helper.
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
//[-------------------------------------------------------------------------]
}
