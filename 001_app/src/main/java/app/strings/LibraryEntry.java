/*
 * Holds one library's name, path, version, category, child array and id, and serves them through
 * the ExtensionLibrary invokeMethod protocol. The index picks reading, writing or the category,
 * children and id lookup, and the id argument is compared against keys decoded at run time to pick
 * the field. LibraryTableModel.addLibrary creates these entries and may overwrite libraryId
 * afterwards. The comments below trace the path taken when ApplicationContext.flag is zero.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

class LibraryEntry implements ExtensionLibrary {
   String name;
   String category;
   String path;
   LibraryEntry[] children;
   /**
    * Starts as a decoded constant; addLibrary replaces it with the id read from the first
    * registered library when that lookup succeeds.
    */
   String libraryId;
   Integer version;
   private final ModuleTab owner;

   /**
    * Category and children stay null for entries built here.
    */
   LibraryEntry(ModuleTab owner, String name, String path, int version) {
      this.owner = owner;
      this.libraryId = decode("");
      this.name = name;
      this.path = path;
      this.version = new Integer(version);
   }

   public String getLibraryID() {
      // Decodes its constant on each call and ignores the libraryId field, so reassigning
      // libraryId does not change this result.
      return decode("");
   }

   // Index 0 reads a property by key, index 1 writes one from val[0], index 2 reads the tree properties.
   public Object invokeMethod(int index, Object[] val, Object id) throws Exception {
      int flag = ApplicationContext.flag;
      int state = index;
      if (flag == 0) {
         // Index 0 tests id against four decoded keys in turn and returns name, the boxed version,
         // path or libraryId for the first match; no match, including a null id, gives null.
         if (state == 0) {
            boolean matches = decode("").equals(id);
            if (flag == 0) {
               if (matches) {
                  return this.name;
               }

               matches = decode("").equals(id);
            }

            if (flag == 0) {
               if (matches) {
                  return this.version;
               }

               matches = decode("").equals(id);
            }

            String result;
            if (flag == 0) {
               if (matches) {
                  return this.path;
               }

               result = decode("");
               if (flag != 0) {
                  return result;
               }

               matches = result.equals(id);
            }

            if (!matches) {
               return null;
            }

            result = this.libraryId;
            return result;
         }

         state = index;
      }

      int expected = 1;
      lookup: {
         childLookup: {
            if (flag == 0) {
               // Index 1 tests three keys in turn and stores val[0] into name, version or path for
               // each match; a value of the wrong type throws ClassCastException to the caller,
               // and every path here returns null.
               if (state == expected) {
                  boolean matches = decode("").equals(id);
                  setters: {
                     if (flag == 0) {
                        if (matches) {
                           this.name = (String)val[0];
                        }

                        matches = decode("").equals(id);
                        if (flag != 0) {
                           break setters;
                        }
                     }

                     if (matches) {
                        this.version = (Integer)val[0];
                     }

                     matches = decode("").equals(id);
                  }

                  if (!matches) {
                     return null;
                  }

                  this.path = (String)val[0];
                  if (flag == 0) {
                     return null;
                  }
               }

               state = index;
               if (flag != 0) {
                  break childLookup;
               }

               expected = 2;
            }

            // Index 2 tests id for children, then category, then libraryId; any index other than
            // 0, 1 or 2 ends here with null.
            if (state != expected) {
               return null;
            }

            state = decode("").equals(id) ? 1 : 0;
            if (flag != 0) {
               break lookup;
            }
         }

         if (state != 0) {
            return this.children;
         }

         state = decode("").equals(id) ? 1 : 0;
      }

      String result;
      if (flag == 0) {
         if (state != 0) {
            return this.category;
         }

         result = decode("");
         if (flag != 0) {
            return result;
         }

         state = result.equals(id) ? 1 : 0;
      }

      if (state == 0) {
         return null;
      }

      result = this.libraryId;
      return result;
   }

   // Decodes a string by XOR-ing each character with a repeating five-value key.
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      int pos = 0;
      int checkBounds;
      // A one-character input skips the first bounds check and goes straight to the XOR step; an
      // empty input returns at once as an empty string.
      if (length == 1) {
         checkBounds = 0;
      } else {
         checkBounds = 1;
      }

      while (true) {
         if (checkBounds != 0) {
            if (pos >= length) {
               return new String(chars);
            }
            checkBounds = 0;
            continue;
         }

         char[] target = chars;
         int slot = pos;
         while (true) {
            char c = target[slot];
            int key;
            // The key cycles with position modulo 5: position 7 gives 7 % 5 = 2, so that character
            // is XOR-ed with 12. Running the method twice restores the input.
            switch (pos % 5) {
               case 0:
                  key = 60;
                  break;
               case 1:
                  key = 117;
                  break;
               case 2:
                  key = 12;
                  break;
               case 3:
                  key = 51;
                  break;
               default:
                  key = 3;
                  break;
            }
            target[slot] = (char)(c ^ key);
            ++pos;
            if (length != 0) {
               checkBounds = 1;
               break;
            }
            target = chars;
            slot = length;
         }
      }
   }
}
