/*
 * Orders table rows stored as Vectors by a single column, comparing cells either as numbers or as
 * strings. Descending order is produced by negating the result.
 */
package com.alvino.servermanager.utils;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Comparator;
import java.util.Vector;

class RowComparator implements Comparator
{
  /**
   * Stays true when the two-argument constructor is used.
   */
  boolean ascending = true;

  boolean numeric = false;
  int column = 0;

  public RowComparator(int column,boolean numeric,boolean ascending)
  {
    this.numeric = numeric;
    this.ascending = ascending;
    this.column = column;
  }

  public RowComparator(int column,boolean numeric)
  {
    this.numeric = numeric;
    this.column = column;
  }

  @SuppressWarnings("rawtypes")
  public int compare(Object o1,Object o2)
  {
    if(o1 == null)
    {
      if(o2 == null)
        return 0;
    }
    int cmp = 0;
    // If either argument is not a Vector, the two are ordered by their toString text without
    // looking at any column.
    if(!(o1 instanceof Vector) || !(o2 instanceof Vector))
    {
      cmp = o1.toString().compareTo(o2.toString());
      if (!ascending)
        cmp *= -1;
      return cmp;
    }
    //o1 and o2 are Vectors
    Vector row1 = (Vector)o1;
    Vector row2 = (Vector)o2;
    Object cell1 = row1.elementAt(column);
    Object cell2 = row2.elementAt(column);
    // Numeric mode gives "10" versus "9" a result of 1, while string mode gives -1 because '1'
    // sorts before '9'. If either cell fails to parse, the cells are compared as strings.
    if(numeric)
    {
      try {
        double d1 = Double.parseDouble(cell1.toString());
        double d2 = Double.parseDouble(cell2.toString());
        if(d1 > d2)
          cmp = 1;
        if(d1 == d2)
          cmp = 0;
        if(d1 < d2)
          cmp = -1;
      } catch(Exception e) {
          cmp = cell1.toString().compareTo(cell2.toString());
      }
    } else {
      // Database objects are ordered by their names, not by their toString text.
      if (cell1 instanceof DatabaseObject && cell2 instanceof DatabaseObject) {
        cell1 = ((DatabaseObject)cell1).getName();
        cell2 = ((DatabaseObject)cell2).getName();
      }
      cmp = cell1.toString().compareTo(cell2.toString());
    }
    if (!ascending)
      cmp *= -1;
    return cmp;
  }

  /**
   * Any two RowComparator instances count as equal, whatever their column, numeric or ascending
   * settings.
   */
  public boolean equals(Object o)
  {
    if(o instanceof RowComparator)
      return true;
    else
      return false;
  }
}
