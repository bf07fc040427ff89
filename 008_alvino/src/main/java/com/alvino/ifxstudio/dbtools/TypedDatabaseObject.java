/*
 * A BasicDatabaseObject that also carries a numeric id and a type code, both fixed at construction
 * and read through getID and getType.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * Extends the standard {@link com.alvino.ifxstudio.api.db.BasicDatabaseObject} by 
 * types.<br>
 * 
 */
class TypedDatabaseObject extends BasicDatabaseObject
{

	/**
	 * Type code given to the constructor; no method here interprets it.
	 */
	int type;

	int id;

	public TypedDatabaseObject(int ID, String name, String longName, DatabaseAccessor accessor, int type)
	{
		// Passes longName before name, the reverse of this constructor's parameter order.
		super(accessor, longName, name);
		this.type = type;
		this.id = ID;
	}

	/**
	 *@return  number referring to this object
	 * 
	 */
	public int getID()
	{
		return id;
	}

	/**
	 * Provides type information about this instance.
	 * 
	 * @return  type ID referring to this object
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * @return  readable description of this object's type
	 */
	public String getTypeDescription()
    {
        // Returns the same fixed decoded text for every instance, whatever its type field holds.
        return decode("");
    }

    /**
     * Same positional XOR with five keys as in the other classes; empty input is returned
     * unchanged.
     */
    private static String decode(String arg)
    {
        if (arg.length() == 0) return arg;
        int skip= 5;
        String source= arg;
        char[] buf= source.toCharArray();
        int count=0;
        boolean a= buf.length>1;
        while (true)
        {
            if (a)
            {
                if (count>=buf.length)
                {
                    break;
                }
                a= false;
            }
            else
            {
                int key= 0;
                switch (count % skip)
                {
                    case 0:
                        key= 0x3f;
                        break;
                    case 1:
                        key= 0x77;
                        break;
                    case 2:
                        key= 0x45;
                        break;
                    case 3:
                        key= 0x14;
                        break;
                    default:
                        key= 0x16;
                        break;
                }
                buf[count]= (char)(buf[count] ^ key);
                count++;
                
                if (buf.length != 0)
                {
                    a= true;
                }
                else
                {
                    a= !a;
                }
            }
        }
        
        return new String(buf);
    }
}
