/*
 * Names a table by name, owner and a path that can grow to hold several paths joined by separator.
 * Most methods branch on ChoiceTable.mode. In mode 0, merge combines two refs with the same owner
 * and name by adding the other's path, unless either path equals excludedPath ignoring case. merge
 * and matches dereference path, so it must be set first through addPath or setPath.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.util.ArrayList;

class TableRef
{
  public String name;
  public String owner;
  private String path;
  /**
   * Paths already added through addPath in mode 0; addPath uses it to drop repeats.
   */
  private ArrayList seen = new ArrayList(2);

  private static String separator;
  private static String excludedPath;

  public TableRef()
  {
  }

  /**
   * In mode 0, returns true when ServerStudioUtils.isEmpty reports the name as not empty; in other
   * modes the answer is inverted.
   */
  public boolean hasName()
  {
    boolean lAnswer = ServerStudioUtils.isEmpty( name );
    if( ChoiceTable.mode == 0 )
    {
      return !lAnswer;
    }
    return lAnswer;
  }

  public String getPath()
  {
    return path;
  }

  /**
   * Mode 0 requires name, path and owner all to be equal; other modes compare the name only.
   */
  public boolean matches( TableRef pOther )
  {
    int lt = ChoiceTable.mode;
    boolean lAnswer = name.equals( pOther.name );
    if( lAnswer && lt == 0 )
    {
      lAnswer = path.equals( pOther.path );
    }
    if( lAnswer && lt == 0 )
    {
      lAnswer = owner.equals( pOther.owner );
    }
    if( lt != 0 )
    {
      return lAnswer;
    }
    if( lAnswer )
    {
      return true;
    }
    lAnswer = false;
    return lAnswer;
  }

  public boolean sameName( TableRef pOther )
  {
    return name.equals( pOther.name );
  }

  public boolean samePath( TableRef pOther )
  {
    return path.equals( pOther.path );
  }

  public boolean sameOwner( TableRef pOther )
  {
    return owner.equals( pOther.owner );
  }

  public void addPath( String pPath )
  {
    int lt = ChoiceTable.mode;
    int i = seen.indexOf( pPath );
    // In mode 0, adding "a", then "b", then "a" leaves "a", separator, "b". In other modes each
    // call appends without touching seen.
    if( lt == 0 )
    {
      if( i != -1 )
      {
        return;
      }
      seen.add( pPath );
      if( path == null )
      {
        path = pPath;
        return;
      }
    }

    path = new StringBuffer().append( path ).append( separator ).append(
      pPath ).toString();
  }

  public boolean merge( TableRef pOther )
  {
    int lt = ChoiceTable.mode;
    boolean lMerged = path.equalsIgnoreCase( excludedPath );
    if( lt == 0 )
    {
      if( lMerged )
      {
        return false;
      }
      // Either path matching excludedPath, or a different owner, blocks the merge before names are
      // compared.
      boolean lOtherExcluded = pOther.getPath().equalsIgnoreCase( excludedPath );
      if( lOtherExcluded || !sameOwner( pOther ) )
      {
        return false;
      }
      if( sameName( pOther ) )
      {
        addPath( pOther.path );
        return true;
      }
      return false;
    }
    return lMerged;
  }

  /**
   * Assigns path directly without recording it in seen, so a later addPath of the same string
   * still appends it once.
   */
  static String setPath( TableRef pTable, String pPath )
  {
    return pTable.path = pPath;
  }

  static String pathOf( TableRef pTable )
  {
    return pTable.path;
  }

  // the literals are stored XOR-masked with a five-value key
  private static String decode( String pEncoded )
  {
    char[] lWork = pEncoded.toCharArray();
    for( int i = 0; i < lWork.length; i++ )
    {
      int lKey;
      switch( i % 5 )
      {
        case 0:
          lKey = 30;
          break;
        case 1:
          lKey = 73;
          break;
        case 2:
          lKey = 110;
          break;
        case 3:
          lKey = 116;
          break;
        default:
          lKey = 3;
          break;
      }
      lWork[i] = (char) (lWork[i] ^ lKey);
    }
    return new String( lWork ).intern();
  }

  static {
    separator = decode( "" );
    excludedPath = decode( "" );
  }
}
