/*
 * Orders DatabaseObjects by a small integer rank taken from one of their string properties, lower
 * ranks first. Nulls go last in both directions, and a direction value of 138 reverses the rank
 * order.
 */
package com.alvino.ifxstudio.host;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Comparator;

class ObjectRankComparator implements Comparator
{
  int sortDirection;
  private final MouseHandler actions;
  
  ObjectRankComparator(MouseHandler actions,int direction)
  {    
    this.actions=actions;
    this.sortDirection=direction;
  }
  
  @Override
  public boolean equals(Object other)
  {
    return super.equals(other);
  }
  
  /**
   * Lowercases the property and looks for lookup entries 0, 4, 3 and 1 in that order, returning 5,
   * 10, 20 or 30 for the first one found, 100 if none is found and 0 for a null or empty property.
   */
  private int rank(DatabaseObject dbObject)
  {
    String name=(String) dbObject.getProperty(strings[2]);
    if (name==null) return 0;

    if (name.equals("")) return 0;
      
    name=name.toLowerCase();
    
    if (name.indexOf(strings[0])>-1) return 5;
      
    if (name.indexOf(strings[4])>-1) return 10;

    if (name.indexOf(strings[3])>-1) return 20;

    if (name.indexOf(strings[1])>-1) return 30;

    return 100;
  }

  public int compare(Object obj1,Object obj2)
  {
      if (obj1==null) //Order nulls last
      {
          if (obj2==null) return 0;
          return 1;
      }
      
      if (obj2==null)
          return -1;

      // A value that is not a DatabaseObject compares equal to anything.
      if (!(obj1 instanceof DatabaseObject)) return 0;
      
      if (!(obj2 instanceof DatabaseObject)) return 0;
            
      // Ranks 10 and 30 give -20, so obj1 sorts first; with direction 138 the result becomes 20.
      int retVal=(rank((DatabaseObject) obj1)-rank((DatabaseObject) obj2));
      return ((sortDirection==138) ? (-1*retVal) : retVal);
  }

  //XOR-decodes an encoded lookup string
  private static String decode(String s)
  {
    char[] chars=s.toCharArray();
    for (int i=0;i<chars.length;i++)
    {
      int key;
      switch (i%5)
      {
        case 0: key=27; break;
        case 1: key=10; break;
        case 2: key=73; break;
        case 3: key=114; break;
        default: key=52; break;
      }
      chars[i]=(char) (chars[i]^key);
    }
    return new String(chars).intern();
  }

  /**
   * Filled once by the static block when the class loads; rank reads all five entries, using entry
   * 2 as the property key.
   */
  private static String[] strings=new String[5];
  static
  {
  strings[0]=decode("");
  strings[1]=decode("");
  strings[2]=decode("");
  strings[3]=decode("");
  strings[4]=decode("");
  }
}
