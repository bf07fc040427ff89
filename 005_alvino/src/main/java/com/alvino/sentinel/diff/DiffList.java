/*
 * Holds DiffItem rows in a Vector together with an integer count. It can test whether the count
 * and row total match fixed target pairs, and it can make a relabelled copy of the first row. A
 * static tag, built once at class load, becomes the name of each copy. The global DiffFlags.mode
 * switches how the completeness test behaves.
 */
package com.alvino.sentinel.diff;

import java.util.Vector;

class DiffList {
   private final SortOrder sorter;
   int count;
   /**
    * Raw Vector with an initial capacity of 7; copyFirst casts elements to DiffItem, so only
    * DiffItem objects should be added.
    */
   Vector rows;
   private static String tag;

   DiffList(SortOrder sorter) {
      this.sorter = sorter;
      this.rows = new Vector(7);
   }

   /**
    * With mode 0 the result is true for count -12 with 3 rows, or count -10 with 7 rows. For
    * example, count -10 fails the first check and falls through to the second. With a non-zero
    * mode only count -12 is tested, and it returns true when the row total is odd.
    */
   public boolean isComplete() {
      int mode = DiffFlags.mode;
      int value = this.count;
      int expected = -12;
      if (mode == 0) {
         if (value == expected) {
            value = this.rows.size();
            expected = 3;
            if (value == expected) {
               return true;
            }
         }

         value = this.count;
         expected = -10;
      }

      if (value == expected) {
         value = this.rows.size();
         // with the mode flag set only the parity of the row count is reported
         if (mode != 0) {
            return (value & 1) != 0;
         }

         if (value == 7) {
            return true;
         }
      }

      return false;
   }

   /**
    * Throws ArrayIndexOutOfBoundsException when rows is empty. The copy takes the class-wide tag
    * as its name and this list's count as its rank.
    */
   public DiffItem copyFirst() {
      DiffItem first = ((DiffItem)this.rows.elementAt(0)).copy();
      first.name = tag;
      first.rank = this.count;
      return first;
   }

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      // every character is XOR-ed with a repeating five-value key
      do {
         int key;
         switch (index % 5) {
            case 0:
               key = 88;
               break;
            case 1:
               key = 100;
               break;
            case 2:
               key = 81;
               break;
            case 3:
               key = 109;
               break;
            default:
               key = 40;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while (index < length);

      tag = (new String(chars)).intern();
   }
}
