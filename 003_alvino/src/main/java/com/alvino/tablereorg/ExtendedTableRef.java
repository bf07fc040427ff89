/*
 * Extends TableRef with an ordered list of extra strings, which are merged along with the table
 * and joined into one comma-separated string.
 */
package com.alvino.tablereorg;

import java.util.ArrayList;

class ExtendedTableRef extends TableRef
{
  private ArrayList extras = new ArrayList( 2 );

  public ExtendedTableRef()
  {
  }

  public void addExtra( String pExtra )
  {
    int i = extras.indexOf( pExtra );
    // Duplicates are found with equals, so case matters; in nonzero mode nothing is added.
    if( ChoiceTable.mode != 0 || i != -1 )
    {
      return;
    }
    extras.add( pExtra );
  }

  public boolean mergeExtras( ExtendedTableRef pTable )
  {
    int lt = ChoiceTable.mode;
    boolean lMerged = super.merge( pTable );
    // Extras are copied only when the base merge succeeded in mode 0; otherwise the base result is
    // returned as is.
    if( !lMerged || lt != 0 )
    {
      return lMerged;
    }
    int i = 0;
    for( int limit = pTable.extras.size(); i < limit || lt != 0; ++i )
    {
      addExtra( (String) pTable.extras.get( i ) );
    }
    return true;
  }

  public String joinExtras()
  {
    int lt = ChoiceTable.mode;
    StringBuffer lJoined = new StringBuffer();
    int i = 0;
    // With extras "a" and "b" this gives "a,b"; in nonzero mode the loop stops after the first
    // item and gives "a".
    for( int limit = extras.size(); i < limit; ++i )
    {
      if( i > 0 )
      {
        lJoined.append( "," );
      }
      lJoined.append( extras.get( i ) );
      if( lt != 0 )
      {
        break;
      }
    }
    return lJoined.toString();
  }
}
