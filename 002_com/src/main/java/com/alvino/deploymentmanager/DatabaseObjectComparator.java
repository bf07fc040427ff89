/*
 * Orders database objects so that those with a higher type weight come first and ties are broken
 * by a text sort key. compare places nulls first and sends non-database values to a plain string
 * comparison. For database objects it maps each type to a weight through getTypeWeight, then falls
 * back to getSortKey. No state is shared between calls.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Comparator;

class DatabaseObjectComparator implements Comparator
{
    /**
     * Stored by the constructor; none of the methods here read it.
     */
    private final ScriptExporter owner;

	DatabaseObjectComparator(ScriptExporter owner)
	{
        this.owner = owner;
    }

	/**
	 * Compares 2 objects.
	 */
	public int compare(Object o1, Object o2)
	{
        if(o1 == null && o2 == null)
        {
            return 0;
        }
        else if(o1 == null && o2 != null)
        {
            return -1;
        }
        else if(o1 != null && o2 == null)
        {
            return 1;
        }

		if((o1 instanceof DatabaseObject) && (o2 instanceof DatabaseObject))
		{
			int difference = 0;
			DatabaseObject object1 = (DatabaseObject)o1;
			DatabaseObject object2 = (DatabaseObject)o2;

			// The sign is inverted below, so the heavier object sorts first. For example, TABLE
			// against SEQUENCE gives 1000 - 1 = 999, which returns -1, so the table comes first.
			difference = (int) (getTypeWeight(object1) - getTypeWeight(object2));

			if(difference > 0)
			{
				return -1;
			}
			else if(difference < 0)
			{
				return 1;
			}
			else
			{
				// Equal weights, such as TABLE and TRIGGER (both 1000), are ordered by their sort
				// keys in natural String order.
				String a = getSortKey(object1);
				String b = getSortKey(object2);

				return a.compareTo(b);
			}
		}
		else
		{
			// not database objects - just compare the strings

			String s1 = o1.toString();
			String s2 = o2.toString();

			return s1.compareTo(s2);
		}
	}

	/**
	 * Uses the property value as the key and falls back to the object's name when that property is
	 * null. The result is cast to String, so a non-String property value throws
	 * ClassCastException.
	 */
	String getSortKey(DatabaseObject object)
	{
		String a = null;

		a = (String)(object.getProperty(decrypt("")));
		if(a == null)
		{
			a = object.getName();
		}

		return a;
	}

	/**
	 * Tables, synonyms and triggers weigh 1000, datatypes 2, sequences and views 1, and procedures
	 * and any other type 0. The resulting order runs from the 1000 group down to the 0 group.
	 */
	protected double getTypeWeight(DatabaseObject object)
	{
		if(object.getType() == DatabaseObject.SEQUENCE)
		{
			return 1;
		}
		else if(object.getType() == DatabaseObject.DATATYPE)
		{
			return 2;
		}
		else if(object.getType() == DatabaseObject.TABLE)
		{
			return 1000;
		}
		else if(object.getType() == DatabaseObject.SYNONYM)
		{
			return 1000;
		}
		else if(object.getType() == DatabaseObject.TRIGGER)
		{
			return 1000;
		}
		else if(object.getType() == DatabaseObject.PROCEDURE)
		{
			return 0;
		}
		else if(object.getType() == DatabaseObject.VIEW)
		{
			return 1;
		}
		else
        {
			return 0;
		}
	}

	/**
	 * Returns true only for a non-null argument that Object.equals accepts, which means the same
	 * instance.
	 */
	public boolean equals(Object obj)
	{
		boolean value = false;

		if(((obj != null) && (super.equals(obj))))
		{
			value = true;
		}

		return value;
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decrypt(String s)
	{
		char chars[] = s.toCharArray();
		int i = 0;
		int key;

		while (i < chars.length)
		{
			switch(i % 5)
			{
				case 0:
					key = 96;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 94;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
