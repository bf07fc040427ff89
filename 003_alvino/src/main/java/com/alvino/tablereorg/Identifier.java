/*
 * Wraps a string value that is compared without regard to case, plus an optional description,
 * alias, label and rank that callers set afterward. EMPTY is one shared instance whose value is
 * defaultValue, built in the static block.
 */
package com.alvino.tablereorg;

public class Identifier
{
  private String value;
  private String description;
  private String alias;
  private String label;
  private int rank;

  /**
   * Assigned in the static block only after defaultValue, because the private constructor copies
   * that field.
   */
  public static final Identifier EMPTY;

  private Identifier()
  {
    value = defaultValue;
  }

  public Identifier( String pVal )
  {
    value = pVal;
  }

  public String getValue()
  {
    return value;
  }

  public String toString()
  {
    return value;
  }

  /**
   * In mode 0, two Identifiers are equal when their values match ignoring case, so "Abc" equals
   * "aBC". In nonzero mode, any Identifier argument counts as equal. A non-Identifier is never
   * equal.
   */
  public boolean equals( Object o )
  {
    int lt = ChoiceTable.mode;
    boolean lEq = o instanceof Identifier;
    if( lEq && lt == 0 )
    {
      lEq = ((Identifier) o).getValue().equalsIgnoreCase( value );
    }
    if( lt != 0 )
    {
      return lEq;
    }
    if( lEq )
    {
      return true;
    }
    lEq = false;
    return lEq;
  }

    /**
     * Returns a negative, zero or positive number as compareToIgnoreCase does; "abc" against "ABD"
     * gives a negative result.
     */
    public int compareKey(String s)
    {
        return value.compareToIgnoreCase( s );
    }

    public int compareToIdentifier( Identifier pOth )
  {
    return value.compareToIgnoreCase( pOth.getValue() );
  }

  public int compareToValue( String pVal )
  {
    return value.compareToIgnoreCase( pVal );
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription( String pDesc )
  {
    description = pDesc;
  }

  public String getAlias()
  {
    return alias;
  }

  public void setLabel( String pLabel )
  {
    label = pLabel;
  }

  public String getLabel()
  {
    return label;
  }

  public void setAlias( String pAlias )
  {
    alias = pAlias;
  }

  /**
   * The int rank is widened to long on return.
   */
  public long getRank()
  {
    return rank;
  }

  public void setRank( int pRank )
  {
    rank = pRank;
  }

  static private String defaultValue;
  static {
    // the literal is stored XOR-masked with a five-value key
    char[] k = "".toCharArray();
    for( int i = 0; i < k.length; i++ )
    {
      int lKey;
      switch( i % 5 )
      {
        case 0:
          lKey = 1;
          break;
        case 1:
          lKey = 99;
          break;
        case 2:
          lKey = 37;
          break;
        case 3:
          lKey = 59;
          break;
        default:
          lKey = 121;
          break;
      }
      k[i] = (char) (k[i] ^ lKey);
    }
    defaultValue = new String( k ).intern();
    EMPTY = new Identifier();
  }
}
