/*
 * Database object for the diff module, built on the given DatabaseAccessor with two fixed string
 * arguments. getType returns 10. getTypeDescription joins a decoded prefix with the server name
 * from the accessor's session.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

class ServerDatabaseObject extends BasicDatabaseObject
{
    private final DbDiffModule owner;

    ServerDatabaseObject(DbDiffModule owner, DatabaseAccessor accessor)
    {
        super(accessor, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
        this.owner = owner;

    }

    public int getType()
    {
        return 10;
    }

    public String getTypeDescription()
    {
        // The server name is fetched from the accessor's session on every call rather than cached,
        // so it follows the current session.
        return new StringBuffer().append(typePrefix).append(super.accessor.getSession().getServerName()).toString();
    }

    /**
     * Set once during class initialization and shared by all instances.
     */
    private static String typePrefix;
    static
    {
        ServerDatabaseObject.typePrefix = decode("");
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // Positions 3 and 4 share a key, but the cycle still has length five.
            switch (index % 5)
            {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
