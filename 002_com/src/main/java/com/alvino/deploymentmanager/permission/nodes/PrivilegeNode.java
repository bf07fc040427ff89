/*
 * Leaf tree node for one privilege name read by PrivilegeListNode. Its tooltip is the bare name,
 * and getSyntax wraps the name in fixed text for the two supported syntax types.
 */
package com.alvino.deploymentmanager.permission.nodes;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import javax.swing.Icon;

public class PrivilegeNode extends BasicDatabaseObject
{
  public PrivilegeNode(DatabaseAccessor accessor, String name)
  {
    super(accessor, null, name);
  }

  public int getType()
  {
    // Fixed type code; the parent list node uses 107 and ObjectPrivilegeNode uses 5.
    return 6;
  }

  public String getLabel()
  {
    return decodeString("");
  }

  public String getTypeDescription()
  {
    return decodeString("");
  }
  
  public String getTooltip(){
    return name;      
  }

  public String getSyntax(int type, int form)
  {
    // Types 1 and 2 each put the name between their own prefix and suffix; any other type returns
    // null, so callers must handle null.
    if(type == 1)
      return new StringBuffer().append(decodeString("")).append(name).append(decodeString("")).toString();
    else if(type == 2)
      return new StringBuffer().append(decodeString("")).append(name).append(decodeString("")).toString();
    else return null;
  }

  public Icon getIcon(int status)
  {
    return null;
  }

  public boolean isActionSupported(int action)
  {
    switch(action)
    {
      // Supports actions 132 and 134, the same pair as ObjectPrivilegeNode.
      case 134:
      case 132:
        return true;
      case 133:
      case 129:
      case 131:
      case 130:
      case 136:
      case 137:
      case 135:
      default:
        return false;
    }
    
  }

  public Class getDocumentClass(int action)
  {
    return null;
  }
  
  /**
   * Same index-modulo-5 XOR scheme as the other classes here, with its own constants.
   */
  private static String decodeString(String input)
  {
    char[] inputChar =  input.toCharArray();
    int length = inputChar.length;
    int outer = 0;

    while ( outer < length ) {
      switch( outer % 5 )
      {
        case   0  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x72);break ;
        case   1  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x62);break ;
        case   2  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x69);break ;
        case   3  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x20);break ;
        default   :   inputChar[outer] = (char)(inputChar[outer] ^ 0x4e);
      }
      outer++;
    }

    return new String( inputChar );
  }
}
