/*
 * Compares DataItem objects in ascending order by an integer property of the database object
 * behind each item's secondary node. Null sorts first at both levels: a null item comes before any
 * item, and an item whose database object is null comes before one that has it.
 */
package com.alvino.datamanager.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Comparator;

class ByPropertyComparator implements Comparator
{
  private final JobList owner;
  
  ByPropertyComparator(JobList owner)
  {
    this.owner = owner;
  }

  public int compare(Object o1, Object o2)
  {
    int result = 0;
    if(o1 == null && o2 == null) return 0;
    if(o1 == null) return -1;
    if(o2 == null) return 1;
    // Non-null arguments must be DataItem instances with a non-null secondary node, or the cast or
    // the following call throws.
    DataItem item1 = (DataItem)o1;
    DataItem item2 = (DataItem)o2;
    DatabaseObject obj1 = item1.getSecondaryNode().getDatabaseObject();
    DatabaseObject obj2 = item2.getSecondaryNode().getDatabaseObject();
    if(obj1 == null && obj2 == null)
      result = 0;
    else if(obj1 == null)
      result = -1;
    else if(obj2 == null)
      result = 1;
    else
    {
      Integer value1 = (Integer)obj1.getProperty(decodeString(""));
      Integer value2 = (Integer)obj2.getProperty(decodeString(""));
      int r1 = 0;
      int r2 = 0;
      if(value1 != null)
        r1 = value1.intValue();
      if(value2 != null)
        r2 = value2.intValue();
      // A missing property counts as 0, so values 5 and null give 5 - 0 = 5 and the first item
      // sorts after the second.
      result = r1 - r2;
    }
    return result;
  }

  public boolean equals(Object obj)
  {
    return this == obj;
  }
  
  // strings are stored masked with a five-character XOR key
  private static String decodeString(String s)
  {
    char[] chars = s.toCharArray();
    int decodeKey = 0;
    while (decodeKey < chars.length) {
      char key = '\032';
      switch (decodeKey % 5) {
      case 0: 
        key = 'H';
        break;
      case 1: 
        key = 'B';
        break;
      case 2: 
        key = '\r';
        break;
      case 3: 
        key = '\b';
      }
      chars[decodeKey] = ((char)(chars[decodeKey] ^ key));
      decodeKey++;
    }
    return new String(chars);
  }
}
