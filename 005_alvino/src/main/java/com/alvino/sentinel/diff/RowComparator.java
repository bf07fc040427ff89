/*
 * Orders DiffItem objects by a string key chosen by sortKey. Keys are compared as text, or, when
 * useText is set, as numbers with a text fallback. The result is negated for descending order.
 * Pairs that are not both DiffItem are ordered by toString. Most branches apply only when the
 * global DiffFlags.mode is 0. A labels table built at class load supplies prefixes for the
 * labelled key.
 */
package com.alvino.sentinel.diff;

import java.util.Comparator;

class RowComparator implements Comparator {
   /**
    * When true, or when mode is non-zero, keys are first parsed as numbers.
    */
   boolean useText;
   boolean ascending;
   /**
    * Picks the key: 0 is the row name, 1 the item name, 2 the item value, 4 the display text, and
    * -11 a label plus suffix; any other value uses the item text.
    */
   int sortKey;
   private static String[] labels;

   /**
    * The two-argument form always sorts ascending, because ascending keeps its initial true.
    */
   public RowComparator(int sortKey, boolean useText) {
      this.useText = false;
      this.ascending = true;
      this.sortKey = 0;
      this.useText = useText;
      this.ascending = this.ascending;
      this.sortKey = sortKey;
   }

   public RowComparator(int sortKey, boolean useText, boolean ascending) {
      this.useText = false;
      this.ascending = true;
      this.sortKey = 0;
      this.useText = useText;
      this.ascending = ascending;
      this.sortKey = sortKey;
   }

   /**
    * Returns 0 for nulls only when both are null. A single null with mode 0 reaches toString and
    * throws NullPointerException.
    */
   public int compare(Object first, Object second) {
      int mode = DiffFlags.mode;
      if (mode == 0 && first == null && second == null) {
         return 0;
      }

      // Mixed or non-DiffItem arguments are ordered by their string forms, so "10" sorts before
      // "9".
      if (mode == 0 && !(first instanceof DiffItem && second instanceof DiffItem)) {
         int result = first.toString().compareTo(second.toString());
         if (!this.ascending) {
            result *= -1;
         }

         return result;
      }

      DiffItem left = (DiffItem)first;
      DiffItem right = (DiffItem)second;
      int key = this.sortKey;
      String leftKey;
      String rightKey;
      if (mode == 0 && key == 0) {
         leftKey = left.row.getName();
         rightKey = right.row.getName();
      } else if (mode == 0 && key == 1) {
         leftKey = left.name;
         rightKey = right.name;
      } else if (mode == 0 && key == 2) {
         leftKey = left.value;
         rightKey = right.value;
      } else if (mode == 0 && key == 4) {
         leftKey = left.getDisplayText();
         rightKey = right.getDisplayText();
      } else if (key == (mode == 0 ? -11 : 1)) {
         leftKey = (new StringBuffer()).append(this.keyLabel(left)).append(left.suffix).toString();
         rightKey = (new StringBuffer()).append(this.keyLabel(right)).append(right.suffix).toString();
         if (mode != 0) {
            leftKey = left.text;
            rightKey = right.text;
         }
      } else {
         leftKey = left.text;
         rightKey = right.text;
      }

      int result = 0;
      // Plain lexicographic order unless useText is set.
      if (mode == 0 && !this.useText) {
         result = leftKey.toString().compareTo(rightKey.toString());
      } else {
         // numeric ordering, falling back to text when a key is not a number
         try {
            // Example: keys "9" and "10" give -1 here, whereas text order would put "10" first.
            double leftNumber = Double.parseDouble(leftKey.toString());
            double rightNumber = Double.parseDouble(rightKey.toString());
            if (leftNumber > rightNumber) {
               result = 1;
            }

            if (leftNumber == rightNumber) {
               result = 0;
            }

            if (leftNumber < rightNumber) {
               result = -1;
            }
         } catch (Exception ex) {
            // When either key is not numeric, such as "abc", both are compared as text instead.
            result = leftKey.toString().compareTo(rightKey.toString());
         }
      }

      if (mode != 0) {
         return this.ascending ? 1 : 0;
      }

      if (!this.ascending) {
         // Descending order flips the sign, so -1 becomes 1.
         result *= -1;
      }

      return result;
   }

   /**
    * Any two RowComparator instances count as equal, whatever their key or direction.
    */
   public boolean equals(Object other) {
      return other instanceof RowComparator;
   }

   /**
    * Picks a prefix by the item's rank and its row's type. Rank -11 with type 1 or 12 gives
    * labels[2], and with type 4 gives labels[0]. Rank -12 with type 1 or 12 gives labels[1]. Any
    * other case, or a non-zero mode, gives an empty string.
    */
   private String keyLabel(DiffItem item) {
      // Runs before the mode check, so a null row throws even when mode is non-zero.
      int type = item.row.getType();
      if (DiffFlags.mode != 0) {
         return "";
      }

      int rank = item.rank;
      if (rank == -11) {
         if (type == 1 || type == 12) {
            return labels[2];
         }

         if (type == 4) {
            return labels[0];
         }
      } else if (rank == -12) {
         if (type == 1 || type == 12) {
            return labels[1];
         }
      }

      return "";
   }

   static {
      // Each of the three labels is built the same way with the same five-value key and stored at
      // its own index.
      String[] decoded = new String[3];

      // every character is XOR-ed with a repeating five-value key
      {
         char[] chars = "".toCharArray();
         int length = chars.length;
         int index = 0;
         do {
            int key;
            switch (index % 5) {
               case 0:
                  key = 69;
                  break;
               case 1:
                  key = 127;
                  break;
               case 2:
                  key = 39;
                  break;
               case 3:
                  key = 73;
                  break;
               default:
                  key = 109;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
         } while (index < length);

         decoded[0] = (new String(chars)).intern();
      }

      {
         char[] chars = "".toCharArray();
         int length = chars.length;
         int index = 0;
         do {
            int key;
            switch (index % 5) {
               case 0:
                  key = 69;
                  break;
               case 1:
                  key = 127;
                  break;
               case 2:
                  key = 39;
                  break;
               case 3:
                  key = 73;
                  break;
               default:
                  key = 109;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
         } while (index < length);

         decoded[1] = (new String(chars)).intern();
      }

      {
         char[] chars = "".toCharArray();
         int length = chars.length;
         int index = 0;
         do {
            int key;
            switch (index % 5) {
               case 0:
                  key = 69;
                  break;
               case 1:
                  key = 127;
                  break;
               case 2:
                  key = 39;
                  break;
               case 3:
                  key = 73;
                  break;
               default:
                  key = 109;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
         } while (index < length);

         decoded[2] = (new String(chars)).intern();
      }

      // Assigned only after all three entries are filled.
      labels = decoded;
   }
}
