/*
 * Orders pairs of TableModel2 objects by their values, after a shared DiffChange formatter renders
 * both values to strings. The ascending and ignoreCase flags go to the formatter and are not
 * applied here. Other pairs are compared by toString when DiffFlags.mode is 0.
 */
package com.alvino.sentinel.diff;

import com.alvino.sentinel.api.table.TableModel2;
import java.util.Comparator;

class ValueComparator implements Comparator {
   boolean ignoreCase;
   boolean ascending;
   private final DiffChange formatter;

   public ValueComparator(DiffChange formatter, boolean ignoreCase, boolean ascending) {
      this.formatter = formatter;
      this.ignoreCase = ignoreCase;
      this.ascending = ascending;
   }

   public int compare(Object first, Object second) {
      int mode = DiffFlags.mode;
      if (mode == 0 && first == null && second == null) {
         return 0;
      }

      // With a non-zero mode this is the whole result: 1 when the first argument is a TableModel2,
      // otherwise 0, whatever the second argument is.
      int result = first instanceof TableModel2 ? 1 : 0;
      if (mode == 0) {
         if (result != 0 && second instanceof TableModel2) {
            TableModel2 left = (TableModel2)first;
            TableModel2 right = (TableModel2)second;
            return this.formatter.format(left.getValue(), this.ascending, this.ignoreCase).compareTo(this.formatter.format(right.getValue(), this.ascending, this.ignoreCase));
         }

         result = first.toString().compareTo(second.toString());
      }

      return result;
   }

   /**
    * Any two ValueComparator instances count as equal, whatever their flags or formatter.
    */
   public boolean equals(Object other) {
      return other instanceof ValueComparator;
   }
}
