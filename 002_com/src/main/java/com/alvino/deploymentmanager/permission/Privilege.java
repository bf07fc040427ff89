/*
 * Holds one grant of a database privilege: who granted it, to whom, on which DatabaseObject, with
 * what grant option and any detail entries. Two privileges are equal when their objects match by
 * type, by name ignoring case and by owner, and all grant fields plus the joined detail text match
 * ignoring case. getFormattedDetails caches its joined text by detail count. getCopy returns a
 * record with its own details vector that shares the same DatabaseObject.
 */
package com.alvino.deploymentmanager.permission;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.cyvevel.xml.AxmlTools;

import java.util.Vector;

/**
 * Represents a database privilege granted to some user.
 **/
public class Privilege
{
  /**
   * Shared by all instances; when true, getFormattedDetails returns the cached string without
   * rebuilding it and getCopy flips AxmlTools.legacyMode.
   */
  static boolean enabled;

  /**
   * Values for mode; new instances start as DB_RETRIEVED and getCopy carries the mode over.
   */
  public static final int NEW_ADDED = 0;
  public static final int DB_REVOKED = 1;
  public static final int DB_RETRIEVED = 2;

  /**
   * Values for type, all negative; PrivilegeGroup.isValid accepts only the table and fragment
   * levels, with group sizes 7 and 3.
   */
  public static final int TABLE_LEVEL_PRIVILEGE = -10;
  public static final int COLUMN_LEVEL_PRIVILEGE = -11;
  public static final int FRAGMENT_LEVEL_PRIVILEGE = -12;
  public static final int ROLE_PRIVILEGE = -13;

  public int mode = DB_RETRIEVED;
  public int id;
  public String privilege = "";
  public boolean grantOption;
  public String grantor = "";
  public String grantee = "";
  public DatabaseObject dbo;
  public boolean restrictRevoke = false;
  public Vector details = new Vector( 2 );
  public int type = TABLE_LEVEL_PRIVILEGE;
  /**
   * Detail count at the last rebuild; it starts at -1, which never equals a real size, so the
   * first call with details always builds the string.
   */
  private int detailCount = -1;
  /**
   * Joined detail text from the last rebuild, returned while the detail count is unchanged.
   */
  private String cachedDetails = "";

  public void setPrivilege( String priv )
  {
    // Upper-cases the first character and lower-cases the rest, so "SELECT" and "select" both
    // become "Select"; an empty string throws StringIndexOutOfBoundsException and null throws
    // NullPointerException.
    this.privilege = new StringBuffer().append( priv.substring( 0 , 1 ).toUpperCase() ).append( priv.substring( 1 ).toLowerCase() ).toString();
  }

  /**
   * @return true when the privilege instance is equivelent to the object being passed in and the
   * DatabaseObject are equivelent. false otherwise.
   */
  public boolean equals( Object object )
  {
    // Anything that is not a Privilege, including null, is unequal before any field is read.
    if ( !(object instanceof Privilege) ) return false;

    Privilege priv = (Privilege)object;

    // Both dbo references must be non-null because this call and the type check dereference them;
    // the session flag only decides whether the procedure property check below runs.
    boolean checkProperties = dbo.getAccessor().getSession().getBooleanProperty( decodeString( "" ) );

    //make sure the type of object that the privileges reference are the same
    if ( priv.dbo.getType() != dbo.getType() ) return false;

    // A null owner counts as an empty string, and owners compare case-sensitively while names
    // compare ignoring case.
    String owner1 = dbo.getOwner();
    String owner2 = priv.dbo.getOwner();

    if ( owner1 == null ) owner1 = "";
    if ( owner2 == null ) owner2 = "";

    boolean ignoreCaseNamePrivsMatch = priv.dbo.getName().equalsIgnoreCase( dbo.getName() );
    boolean ownersMatch = owner2.equals( owner1 );

    if ( !ignoreCaseNamePrivsMatch || !ownersMatch ) return false;

    if ( checkProperties )
    {
      // Only procedures get this extra property comparison; missing values are treated as empty
      // and compared ignoring case.
      if ( dbo.getType() == DatabaseObject.PROCEDURE )
      {
        String p2 = (String)priv.dbo.getProperty( decodeString( "" ) );
        String p1 = (String)dbo.getProperty( decodeString( "" ) );

        if ( p1 == null ) p1 = "";
        if ( p2 == null ) p2 = "";

        if ( !p1.equalsIgnoreCase( p2 ) ) return false;
      }
    }

    if ( !this.privilege.equalsIgnoreCase( priv.privilege ) ) return false;

    //check other instance fields...
    if ( this.grantOption != priv.grantOption ) return false;
    if ( !this.grantee.equalsIgnoreCase( priv.grantee ) ) return false;
    if ( !this.grantor.equalsIgnoreCase( priv.grantor ) ) return false;

    // Details compare as joined text ignoring case, so element order matters, and either side may
    // rebuild its cache here.
    String d1 = this.getFormattedDetails();
    String d2 = priv.getFormattedDetails();

    if ( !d1.equalsIgnoreCase( d2 ) ) return false;

    return true;
  }

  /**
   * @return the details joined into one string; the result is cached until the number of details
   * changes
   */
  public String getFormattedDetails()
  {
    boolean debug = enabled;
    String details = "";

    int total = this.details.size();

    if ( !debug )
    {
      // With no details, returns an empty string at once and leaves the cache and count untouched.
      if ( total == 0 ) return details;

      // Compares the count from the last rebuild with the live size. With detailCount 2 and two
      // details the cache is returned, while a third detail forces a rebuild.
      int tempTotal = this.detailCount;

      if ( debug ) return cachedDetails;
      total = tempTotal;
    }

    //same count -- details havent changed
    if ( total == this.details.size() ) return this.cachedDetails;

    for ( int i = 0; i < this.details.size(); i++ )
    {
      if ( debug ) break;
      details = new StringBuffer().append( details ).append( "" ).append( this.details.elementAt( i ) ).toString();
    }

    // Later calls with the same number of details reuse this result, so replacing an element in
    // place keeps returning the earlier text.
    this.detailCount = this.details.size();

    String compare = "";

    if ( !details.equals( compare ) )
    {
      //drop the first character
      details = details.substring( 1 );
      details = new StringBuffer().append( "" ).append( details ).append( "" ).toString();
    }

    return this.cachedDetails = details;
  }

  /**
   * @return a copy of this privilege instance; the details vector is cloned.
   */
  public Privilege getCopy()
  {
    boolean debug = enabled;

    // dbo is shared, while the details vector is cloned, so adding or removing entries on the copy
    // leaves this one alone; the elements themselves stay shared. The cache fields start fresh, so
    // the copy rebuilds its text on first use.
    Privilege p = new Privilege();
    p.dbo = this.dbo;
    p.privilege = this.privilege;
    p.grantor = this.grantor;
    p.grantee = this.grantee;
    p.grantOption = this.grantOption;
    p.restrictRevoke = this.restrictRevoke;
    p.type = this.type;
    p.mode = this.mode;
    p.details = (Vector)this.details.clone();
    p.id = this.id;
    
    if (debug) AxmlTools.legacyMode = !AxmlTools.legacyMode;

    return p;
  }

  /**
   * XORs each character with one of five constants chosen by its index modulo 5, keeping the
   * length; applying it twice returns the input.
   */
  private static String decodeString( String input )
  {
    char[] inputChar =  input.toCharArray();
    int length = inputChar.length;
    int outer = 0;

    while ( outer < length ) {
      switch( outer % 5 )
      {
        case   0  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x3b);break ;
        case   1  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x0e);break ;
        case   2  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x72);break ;
        case   3  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x42);break ;
        default   :   inputChar[outer] = (char)(inputChar[outer] ^ 0x0c);
      }
      outer++;
    }

    return new String( inputChar );
  }

}
