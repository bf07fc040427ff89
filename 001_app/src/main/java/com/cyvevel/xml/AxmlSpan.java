/*
 * Holds where a parsed item sits in the source: its start and end line and column, plus an offset
 * and a length.
 */
package com.cyvevel.xml;

public class AxmlSpan implements Cloneable {
      public int firstLine;
      public int firstColumn;
      public int lastLine;
      public int lastColumn;

      public int offset;
      public int length;

      /**
       * Reports only the start, so firstLine 4 and firstColumn 12 give "4:12".
       */
      public String getPos() {
            StringBuffer buf = new StringBuffer();
            buf.append(String.valueOf(firstLine) + ":" + String.valueOf(firstColumn));
            return buf.toString();
      }

      /**
       * The catch branch copies all six fields by hand.
       */
      public AxmlSpan createClone() {
            try {
                  return (AxmlSpan) this.clone();
            } catch (CloneNotSupportedException e) {
                  AxmlSpan tmp = new AxmlSpan();
                  tmp.firstLine = this.firstLine;
                  tmp.firstColumn = this.firstColumn;
                  tmp.lastLine = this.lastLine;
                  tmp.lastColumn = this.lastColumn;
                  tmp.offset = this.offset;
                  tmp.length = this.length;
                  return tmp;
            }
      }
}
