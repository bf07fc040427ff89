/*
 * Backs a three-column, read-only Swing table with an array of ExtensionLibrary objects, reading
 * each cell through invokeMethod index 0 with a decoded key. addLibrary and removeLibrary replace
 * the array with a new copy, while the entries vector separately records libraries added here and
 * other libraries removed here; setLibraries replaces the array and clears that record. Listeners
 * are never stored, so views are not notified of changes. The comments trace the path taken when
 * ApplicationContext.flag is zero.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class LibraryTableModel implements TableModel {
   ExtensionLibrary[] libraries;
   ExtensionLibrary selectedLibrary;
   String[] columns;
   boolean modified;
   Vector entries;
   private final ModuleTab owner;
   /**
    * Shared by every instance and every column; filled on the first getColumnClass call.
    */
   static Class columnClass;

   LibraryTableModel(ModuleTab owner) {
      this.owner = owner;
      this.modified = false;
      this.entries = new Vector();
      // Header names are decoded once per instance; getColumnName indexes this array, so only 0 to
      // 2 are valid.
      this.columns = new String[]{decode(""), decode(""), decode("")};
   }

   int findRow(String name) {
      int flag = ApplicationContext.flag;

      // Linear search of column 0 that returns the first row whose value equals name, or -1 when
      // none does; a null name throws NullPointerException inside the try and also yields -1.
      try {
         int rowCount = this.getRowCount();
         String rowName = null;
         int row = 0;
         int result;

         while(true) {
            if (row >= rowCount) {
               if (flag == 0) {
                  return -1;
               }
            } else {
               rowName = (String)this.getValueAt(row, 0);
            }

            result = name.equals(rowName) ? 1 : 0;
            if (flag != 0) {
               return result;
            }

            if (result != 0) {
               break;
            }

            ++row;
         }

         result = row;
         return result;
      } catch (Exception e) {
         return -1;
      }
   }

   public void addTableModelListener(TableModelListener listener) {
   }

   public void setLibraries(ExtensionLibrary[] libs) {
      this.libraries = libs;
      this.entries.removeAllElements();
   }

   public Class getColumnClass(int col) {
      // Loads the class named by a decoded constant on first use and caches it in the static
      // field, so every column reports the same class.
      return columnClass == null ? (columnClass = loadClass(decode(""))) : columnClass;
   }

   public int getColumnCount() {
      return 3;
   }

   public String getColumnName(int index) {
      return this.columns[index];
   }

   public int getRowCount() {
      int count;
      if (this.libraries == null) {
         count = 0;
      } else {
         count = this.libraries.length;
      }

      return count;
   }

   public void addLibrary(String libname, int version, String libpath) {
      LibraryEntry newLibrary = new LibraryEntry(this.owner, libname, libpath, version);
      // The cast requires the property to be an ExtensionLibrary array or null; its first element,
      // if any, supplies the new entry's libraryId.
      ExtensionLibrary[] registered = (ExtensionLibrary[])StudioApplication.getProperty(decode(""));

      try {
         if (registered != null && registered.length > 0) {
            newLibrary.libraryId = (String)registered[0].invokeMethod(0, (Object[])null, decode(""));
         }
      } catch (Exception e) {
         // the default id is kept when the lookup fails
      }

      // Copies the old array instead of changing it, so an earlier reference to the old array
      // keeps its old contents.
      Vector merged = new Vector();
      if (this.libraries != null) {
         merged.addAll(Arrays.asList(this.libraries));
      }

      merged.add(newLibrary);
      // The new entry is also recorded in entries, which containsLibrary and removeLibrary
      // consult.
      this.entries.add(newLibrary);
      this.libraries = (ExtensionLibrary[])merged.toArray(new ExtensionLibrary[0]);
   }

   boolean containsLibrary(ExtensionLibrary lib) {
      int flag = ApplicationContext.flag;
      String entryKey = null;
      String libKey = null;
      int index = 0;

      // Compares lib with each recorded entry by the value both return for invokeMethod index 0,
      // treating null as an empty string so two nulls match; the first match returns true, while
      // the end of the list or any exception returns false.
      while(true) {
         compare: {
            try {
               if (index < this.entries.size()) {
                  entryKey = (String)((ExtensionLibrary)this.entries.elementAt(index)).invokeMethod(0, (Object[])null, decode(""));
                  libKey = (String)lib.invokeMethod(0, (Object[])null, decode(""));
                  break compare;
               }
            } catch (Exception e) {
               break;
            }

            if (flag == 0) {
               return false;
            }
         }

         try {
            String current = entryKey;
            normalize: {
               if (flag == 0) {
                  if (current == null) {
                     entryKey = "";
                  }

                  current = libKey;
                  if (flag != 0) {
                     break normalize;
                  }
               }

               if (current == null) {
                  libKey = "";
               }

               current = entryKey;
            }

            boolean equal = current.equals(libKey);
            if (flag == 0) {
               if (!equal) {
                  ++index;
                  continue;
               }

               equal = true;
            }

            return equal;
         } catch (Exception e) {
            break;
         }
      }

      return false;
   }

   public void removeLibrary(int index) {
      int flag = ApplicationContext.flag;
      Vector remaining = new Vector();
      remaining.addAll(Arrays.asList(this.libraries));
      // A bad index makes Vector.remove throw before any field changes.
      Object removed = remaining.remove(index);
      boolean tracked = removed instanceof LibraryEntry;
      if (flag == 0) {
         // An entry created by addLibrary is just dropped from the record; other libraries are
         // checked by key with containsLibrary.
         if (tracked) {
            this.entries.remove(removed);
            if (flag == 0) {
               this.libraries = (ExtensionLibrary[])remaining.toArray(new ExtensionLibrary[0]);
               return;
            }
         }

         if (flag != 0) {
            this.libraries = (ExtensionLibrary[])remaining.toArray(new ExtensionLibrary[0]);
            return;
         }

         tracked = this.containsLibrary((ExtensionLibrary)removed);
      }

      // libraries that were not added here are remembered in the entry list
      if (!tracked) {
         this.entries.add(removed);
      }

      // The new array is one element shorter: removing index 1 of [a, b, c] leaves [a, c].
      this.libraries = (ExtensionLibrary[])remaining.toArray(new ExtensionLibrary[0]);
   }

   public Object getValueAt(int row, int col) {
      // Null for a missing array or a negative row; a row past the end throws inside the try and
      // is printed and answered with null.
      if (this.libraries == null) {
         return null;
      } else if (row < 0) {
         return null;
      } else {
         try {
            switch(col) {
            case 0:
               return this.libraries[row].invokeMethod(0, (Object[])null, decode(""));
            case 1:
               // Column 1 maps an empty value to the empty string and otherwise reads the value a
               // second time; a null value throws at toString, which the catch prints before
               // returning null.
               if (!this.libraries[row].invokeMethod(0, (Object[])null, decode("")).toString().equals("")) {
                  return this.libraries[row].invokeMethod(0, (Object[])null, decode(""));
               }

               return "";
            case 2:
               return this.libraries[row].invokeMethod(0, (Object[])null, decode(""));
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return null;
      }
   }

   public boolean isCellEditable(int row, int column) {
      return false;
   }

   public void removeTableModelListener(TableModelListener listener) {
   }

   /**
    * Edits are discarded; isCellEditable already refuses them.
    */
   public void setValueAt(Object value, int row, int col) {
   }

   static Class loadClass(String className) {
      // a blank name names no particular class
      if (className.length() == 0) return Object.class;
      // A missing class is rethrown as NoClassDefFoundError, an Error that getColumnClass does not
      // catch.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   // Decodes a string by XOR-ing each character with a repeating five-value key.
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      int pos = 0;
      int checkBounds;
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
            // Position 5 wraps back to case 0 and key 71, so every fifth character shares a key.
            switch (pos % 5) {
               case 0:
                  key = 71;
                  break;
               case 1:
                  key = 50;
                  break;
               case 2:
                  key = 32;
                  break;
               case 3:
                  key = 53;
                  break;
               default:
                  key = 4;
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
