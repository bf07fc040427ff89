/*
 * Gathers the privileges that together form one table-level or fragment-level grant and merges
 * them into a single Privilege once the set is complete.
 */
package com.alvino.deploymentmanager.permission;

import java.util.Vector;

class PrivilegeGroup
{
  int type;
  
  Vector privileges = new Vector(7);
  
  public boolean isValid()
  {   
    // Complete means exactly 3 members for a fragment group or exactly 7 for a table group; any
    // other type or count is invalid.
    if (type == Privilege.FRAGMENT_LEVEL_PRIVILEGE && privileges.size() == 3) return true;
    if (type == Privilege.TABLE_LEVEL_PRIVILEGE && privileges.size() == 7) return true;
    
    return false;
  }
  
  public Privilege toPrivilege()
  {
    // Needs at least one element, each a Privilege. The first is copied, so grantor, grantee and
    // object come from it, while the privilege text and type are replaced.
    Privilege p = ((Privilege)privileges.elementAt(0)).getCopy();
    p.privilege = decodeString("");
    p.type = type;
    
    return p;
  }
  
  /**
   * Same index-modulo-5 XOR scheme as Privilege, with its own constants.
   */
  private static String decodeString( String input )
  {
    char[] inputChar =  input.toCharArray();
    int length = inputChar.length;
    int outer = 0;

    while ( outer < length ) {
      switch( outer % 5 )
      {
        case   0  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x7b);break ;
        case   1  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x06);break ;
        case   2  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x0f);break ;
        case   3  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x0a);break ;
        default   :   inputChar[outer] = (char)(inputChar[outer] ^ 0x7b);
      }
      outer++;
    }

    return new String( inputChar );
  }
  
}
