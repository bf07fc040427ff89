/*
 * Holds a column's kind, start and length, fixed by the constructor; getKindName returns the
 * kind's value string.
 */
package com.alvino.tablereorg;

public class ColumnSpec
{
  public ColumnSpec( Identifier pKind, int pStart, int pLength )
  {
    kind = pKind;
    start = pStart;
    length = pLength;
  }

  private Identifier kind;
  private int start;
  private int length;

  public Identifier getKind()
  {
    return kind;
  }

  public String getKindName()
  {
    return kind.getValue();
  }

  public int getStart()
  {
    return start;
  }

  public int getLength()
  {
    return length;
  }
}
