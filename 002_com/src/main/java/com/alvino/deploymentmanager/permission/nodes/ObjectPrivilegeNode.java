/*
 * Tree node for one object privilege, holding a name and a detail string that shape its tooltip
 * and generated syntax. The detail is kept both in a field and as a node property. getSyntax picks
 * one of three forms of the first syntax type depending on that detail.
 */
package com.alvino.deploymentmanager.permission.nodes;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.refanalyzer.RefAnalyzerSettings;

import javax.swing.Icon;

public class ObjectPrivilegeNode extends BasicDatabaseObject
{
  /**
   * Package-visible flag also read by PrivilegeListNode; when set, construction flips
   * RefAnalyzerSettings.enabled, and getTooltip flips this flag whenever
   * RefAnalyzerSettings.enabled is true.
   */
  static boolean enabled;
  
  String detail = "";

  public static final String PREFIX = "";
  public static final String SUFFIX = "";
  public static final String SEPARATOR = "";
  public static final String TERMINATOR = "";

  public ObjectPrivilegeNode(DatabaseAccessor accessor, String name, String p)
  {
    super(accessor, null, name);
    boolean debug = enabled;

    this.detail = p;
    this.putProperty(decodeString(""), p);
    
    if (debug) RefAnalyzerSettings.enabled = !RefAnalyzerSettings.enabled;
  }

  public int getType()
  {
    // Fixed type code; PrivilegeNode returns 6 and PrivilegeListNode 107.
    return 5;
  }

  public String getLabel()
  {
    return decodeString("");
  }

  public String getTypeDescription()
  {
    return decodeString("");
  }

  public boolean isActionSupported(int action)
  {
    // Only actions 132 and 134 are supported; the other listed codes fall through to false along
    // with every unknown code.
    switch(action)
    {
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

  public String getSyntax(int type, int form)
  {
    // Type 1 has three forms: one when detail matches the first fixed string ignoring case, one
    // when detail is empty, which inserts a node property in place of the detail, and one that
    // inserts the detail itself. Type 2 uses only the name, and any other type yields null.
    if(type == 1)
      if(decodeString("").equalsIgnoreCase(detail))
        return new StringBuffer().append(decodeString("")).append(getName()).append(decodeString("")).toString();
      else if("".equalsIgnoreCase(detail))
        return new StringBuffer().append(decodeString("")).append(this.getProperty(decodeString(""))).append(decodeString("")).append(name).append(decodeString("")).toString();
      else
        return new StringBuffer().append(decodeString("")).append(detail).append(decodeString("")).append(name).append(decodeString("")).toString();
    else if(type == 2)
      return new StringBuffer().append(decodeString("")).append(name).append(decodeString("")).toString();
    else return null;
  }

  public Icon getIcon(int status)
  {
    return null;
  }

  public String getTooltip()
  {
    boolean debug = enabled;
    
    // The tooltip is the name, a separator and the detail, in that order.
    String ret = new StringBuffer().append(name).append(decodeString("")).append(detail).append("").toString();
    if (RefAnalyzerSettings.enabled) enabled = !debug;
    
    return ret;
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
        case   0  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x0b);break ;
        case   1  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x69);break ;
        case   2  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x3e);break ;
        case   3  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x20);break ;
        default   :   inputChar[outer] = (char)(inputChar[outer] ^ 0x5f);
      }
      outer++;
    }

    return new String( inputChar );
  }
}
