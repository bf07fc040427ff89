/*
 * Keeps process-wide lookup tables for database connections and one registry object per connection
 * that holds three arrays of CompletionItem plus a loaded flag, mode, sort order and database
 * name. Callers register a DatabaseAccessor or QueryManager under an id's toString() form and read
 * it back the same way. loadMetadata builds a key from the accessor's session and database,
 * creates a fresh registry marked loaded, hands it to a ConnectionLoader on a new thread and
 * stores it only when nothing is stored under that key yet. The static block runs once when the
 * class loads: it converts every text constant through decodeChars and then decodeString, loads
 * the icons, creates the maps and builds the fixed CompletionItem tables.
 */
package com.alvino.jedit;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.toolbar.IconFactory;

import java.util.HashMap;

import javax.swing.ImageIcon;

public class ConnectionRegistry
{
   /**
    * Cleared in the static block, whose last step calls init only while this is false; nothing in
    * this class sets it to true.
    */
   public static boolean initialized;

   /**
    * Each icon is loaded once in the static block; connectIcon and objectIcon come from
    * IconFactory and the rest from IconLoader, and the package-level getters below hand out these
    * shared objects.
    */
   private static final ImageIcon connectIcon;

   private static final ImageIcon folderIcon;

   private static final ImageIcon objectIcon;

   private static final ImageIcon refreshIcon;

   private static final ImageIcon deleteIcon;

   private static final ImageIcon editIcon;

   private static final ImageIcon closeIcon;

   /**
    * Maps id.toString() to a DatabaseAccessor; filled by registerAccessor, cleared per key by
    * unregisterAccessor and read only by getRegisteredAccessor.
    */
   private static HashMap accessorsByKey;

   /**
    * Maps a buildKey string to a ConnectionRegistry; the only put is in loadMetadata, and it
    * happens only when the key has no entry, so the first registry stored for a connection stays
    * there.
    */
   private static HashMap instancesByKey;

   /**
    * Created once in the static block and returned as an ExtensionLibrary by getLibrary, so every
    * caller gets the same object.
    */
   private static LibraryImpl library;

   /**
    * Maps id.toString() to a QueryManager; getAccessor reads it and asks the manager for its
    * accessor.
    */
   private static HashMap queryManagers;

   /**
    * These public keys are computed in the static block; within this class only groupLabel is
    * read, as the fourth argument of the five-argument CompletionItem entries in the menu tables.
    */
   public static final String hostKey;

   public static final String userKey;

   public static final String databaseKey;

   public static final String passwordKey;

   public static final String groupLabel;

   /**
    * Guarded by the instance lock in setLoaded and isLoaded; loadMetadata sets it to true on a
    * fresh registry before the loader thread starts.
    */
   private boolean loaded;

   /**
    * Written only through applyMode, which calls the private setMode; no range check is made, so
    * any int is kept, not just the MODE_ constants.
    */
   private int mode;

   /**
    * Set by loadMetadata to the accessor's database; a registry created by getInstance's fallback
    * keeps null here.
    */
   private String name;

   public static final int MODE_SINGLE = 1;

   public static final int MODE_MULTI = 2;

   public static final int MODE_ALL = 3;

   private int sortOrder;

   private static final int MIN_ROWS = 20;

   private static final int MAX_ROWS = 50;

   private static final int DEFAULT_ROWS = 30;

   /**
    * The constructor starts all three as zero-length arrays, so the getters do not return null
    * unless a setter is given null; setters keep the reference passed in.
    */
   private CompletionItem[] items;

   private CompletionItem[] keys;

   private CompletionItem[] indexes;

   /**
    * Built once in the static block; these menu tables stay assignable from outside, while
    * dataMenu and windowMenu below are final and cannot be replaced.
    */
   public static CompletionItem[] mainMenu;

   public static CompletionItem[] fileMenu;

   public static CompletionItem[] editMenu;

   public static CompletionItem[] toolMenu;

   public static CompletionItem[] viewMenu;

   public static CompletionItem[] objectMenu;

   public static final CompletionItem[] dataMenu;

   public static final CompletionItem[] windowMenu;

   /**
    * Static initializers and static blocks run in textual order, so this field gets its value
    * before the static block below; buildKey uses it to choose which login parameter goes into the
    * key.
    */
   private static String loginParamKey = decodeString(decodeChars(""));

   /**
    * The id must be non-null, since its toString() is called; a second call with an id of the same
    * string form replaces the earlier accessor.
    */
   public final static void registerAccessor(Object id, DatabaseAccessor accessor)
   {
      String key = id.toString();
      accessorsByKey.put(key, accessor);
   }

   public final static void unregisterAccessor(Object id)
   {
      // A null id is passed to remove as the null key, which HashMap allows, so this call never
      // throws on null.
      accessorsByKey.remove(id == null ? null : id.toString());
   }

   /**
    * Like registerAccessor, needs a non-null id and replaces any manager already stored under the
    * same string form.
    */
   public static void registerQueryManager(Object id, QueryManager qm)
   {
      String key = id.toString();
      queryManagers.put(key, qm);
   }

   /**
    * Reads queryManagers, not accessorsByKey, so an accessor given only to registerAccessor is not
    * found here; returns null when no manager is stored under the id's string form.
    */
   public static DatabaseAccessor getAccessor(Object id)
   {
      String key = id.toString();
      QueryManager qm = (QueryManager) queryManagers.get(key);
      return (qm == null) ? null : qm.getAccessor();
   }

   private static void init()
   {
   }

   private static void validateItems(CompletionItem[] values)
   {
      for (int i = 0; i < values.length; i++)
      {
      }
   }

   /**
    * Changes each item in place to a leading capital and lowercase rest, for example "ORDERS"
    * becomes "orders" and then "Orders"; every name must be non-null and at least one character
    * long, since substring(0, 1) throws on a zero-length name.
    */
   private static void capitalizeNames(CompletionItem[] values)
   {
      for (int i = 0; i < values.length; i++)
      {
         CompletionItem ci = values[i];
         String name = ci.getName().toLowerCase();
         // The first character is uppercased on its own and joined to the rest, which stays
         // lowercase from the line above.
         String s = name.substring(0, 1).toUpperCase() + name.substring(1);
         ci.setName(s);
      }
   }

   /**
    * Plain lookup in accessorsByKey by the id's string form; null when nothing was registered, and
    * a null id throws at toString().
    */
   public final static DatabaseAccessor getRegisteredAccessor(Object id)
   {
      String key = id.toString();
      return (DatabaseAccessor) accessorsByKey.get(key);
   }

   /**
    * Returns the registry stored for the accessor's key, or a new unstored registry when none
    * exists; that new one is not loaded, has null name and empty arrays, and later calls get
    * another new object until loadMetadata stores one.
    */
   public final static ConnectionRegistry getInstance(DatabaseAccessor acc)
   {
      try
      {
         String key = buildKey(acc);
         ConnectionRegistry cr = (ConnectionRegistry) instancesByKey.get(key);
         return cr == null ? new ConnectionRegistry() : cr;
      }
      catch (Exception e)
      {
         return null;
      }
   }

   public static ExtensionLibrary getLibrary()
   {
      return library;
   }

   /**
    * Joins the session's server name, the login parameter named by loginParamKey and the
    * accessor's database, in that order; two accessors that agree on all three share a key and so
    * share one stored registry.
    */
   private static String buildKey(DatabaseAccessor acc)
   {
      StringBuffer key = new StringBuffer();
      // With a null accessor nothing is appended, so every null accessor maps to the same key
      // instead of throwing.
      if (acc != null)
      {
         key.append(acc.getSession().getServerName())
               .append("")
               .append(
                     acc.getSession().getLoginParameters().getParameterValue(loginParamKey)).append("")
               .append(acc.getDatabase());
      }
      return key.toString();
   }

   /**
    * Does nothing for a null accessor or a session that is not connected; otherwise it starts a
    * background load and, when showStatus is true, shows the progress dialog after the thread is
    * started.
    */
   public static void loadMetadata(DatabaseAccessor acc, boolean showStatus)
   {
      if (acc == null || !acc.getSession().isConnected())
         return;
      // The dialog is created even when showStatus is false; it is still handed to the
      // ConnectionLoader, but setVisible is only called when showStatus is true.
      ProgressDialog pd = new ProgressDialog();
      try
      {
         String key = buildKey(acc);
         ConnectionRegistry cr = null;
         String database = acc.getDatabase();
         // The stored registry is read only to decide whether to store the new one; the method
         // never returns either of them.
         cr = (ConnectionRegistry) instancesByKey.get(key);
         // The new registry is marked loaded before the loader starts, so until its items or
         // indexes are set to non-empty arrays isUnavailable reports true and needsReload reports
         // false for it.
         ConnectionRegistry newReg = new ConnectionRegistry();
         newReg.setLoaded(true);
         newReg.name = database;
         ConnectionLoader cl = new ConnectionLoader(showStatus, pd, acc, newReg, database, key);
         (new Thread(cl)).start();
         // The thread starts before the put, so the loader may already be running when the
         // registry enters the map; when a registry was already stored, the map keeps the old one
         // and the new one is reachable only through the loader.
         if (cr == null)
            instancesByKey.put(key, newReg);
         if (showStatus)
         {
            pd.setVisible(true);
         }
      }
      catch (Exception e)
      {
      }
   }

   /**
    * Same path as loadMetadata without showing the dialog; if a registry is already stored for the
    * key it stays in the map, as described there.
    */
   public final static void refreshMetadata(DatabaseAccessor acc)
   {
      loadMetadata(acc, false);
   }

   /**
    * Private, so code outside this class changes the mode only through applyMode.
    */
   private void setMode(int mode)
   {
      this.mode = mode;
   }

   /**
    * Synchronized on the instance so a flag written by the loader thread is seen by isLoaded,
    * isUnavailable and needsReload, which take the same lock.
    */
   public synchronized void setLoaded(boolean loaded)
   {
      this.loaded = loaded;
   }

   public synchronized boolean isLoaded()
   {
      return loaded;
   }

   /**
    * Package-private, so outside code obtains instances through getInstance or loadMetadata; the
    * zero-length arrays let isUnavailable and the getters work before any load.
    */
   ConnectionRegistry()
   {
      items = new CompletionItem[0];
      keys = new CompletionItem[0];
      indexes = new CompletionItem[0];
   }

   public synchronized void setSortOrder(int sortOrder)
   {
      this.sortOrder = sortOrder;
   }

   public synchronized int getSortOrder()
   {
      return sortOrder;
   }

   /**
    * Stores the given array itself; later changes to that array by the caller show through
    * getItems.
    */
   public synchronized void setItems(CompletionItem[] items)
   {
      this.items = items;
   }

   public synchronized void setIndexes(CompletionItem[] indexes)
   {
      this.indexes = indexes;
   }

   public synchronized void setKeys(CompletionItem[] keys)
   {
      this.keys = keys;
   }

   public synchronized CompletionItem[] getItems()
   {
      return items;
   }

   public synchronized CompletionItem[] getKeys()
   {
      return keys;
   }

   public synchronized CompletionItem[] getIndexes()
   {
      return indexes;
   }

   /**
    * Not synchronized, unlike the other getters, so a value set from another thread is read
    * without the instance lock.
    */
   public int getMode()
   {
      return mode;
   }

   /**
    * Returns the same flag as isLoaded, but reads it without taking the instance lock.
    */
   public boolean isReady()
   {
      return this.loaded;
   }

   /** The database whose names this registry holds. */
   public String getName()
   {
      return name;
   }

   /** Whether the names are being read: marked as loaded, not filled yet. */
   public synchronized boolean isUnavailable()
   {
      // Only items and indexes are checked; keys plays no part, so a registry with keys but empty
      // items and indexes still counts as unavailable.
      return loaded && items.length == 0 && indexes.length == 0;
   }

   /** Whether no names were read for this connection yet. */
   public synchronized boolean needsReload()
   {
      // A registry made by getInstance's fallback starts unloaded and so reports true; one created
      // by loadMetadata reports false from the start.
      return !loaded;
   }

   /**
    * Package-level entry point for the private setMode; cr must be non-null.
    */
   static void applyMode(ConnectionRegistry cr, int mode)
   {
      cr.setMode(mode);
   }

   /**
    * Returns the stored map itself, so changes made through it by package code affect later
    * lookups in getInstance and loadMetadata.
    */
   static HashMap getInstances()
   {
      return instancesByKey;
   }

   /**
    * These getters return the shared icons loaded in the static block, not copies.
    */
   static ImageIcon getRefreshIcon()
   {
      return refreshIcon;
   }

   static ImageIcon getEditIcon()
   {
      return editIcon;
   }

   static ImageIcon getDeleteIcon()
   {
      return deleteIcon;
   }

   static ImageIcon getConnectIcon()
   {
      return connectIcon;
   }

   static ImageIcon getFolderIcon()
   {
      return folderIcon;
   }

   static ImageIcon getCloseIcon()
   {
      return closeIcon;
   }

   static ImageIcon getObjectIcon()
   {
      return objectIcon;
   }

   /**
    * Runs once when the class loads, after loginParamKey has been set; the keys, and groupLabel in
    * particular, are set before the menu tables because those tables pass groupLabel to their
    * constructors.
    */
   static
   {
      // Each constant goes through decodeChars and then decodeString, and the resulting text is
      // interned.
      userKey = decodeString(decodeChars(""));
      databaseKey = decodeString(decodeChars(""));
      hostKey = decodeString(decodeChars(""));
      groupLabel = decodeString(decodeChars(""));
      passwordKey = decodeString(decodeChars(""));
      initialized = false;
      // Icon lookups happen during class loading, so a failing lookup here would make loading this
      // class fail.
      connectIcon = IconFactory.getIcon(decodeString(decodeChars("")));
      folderIcon = IconLoader.getIcon(decodeString(decodeChars("")));
      objectIcon = IconFactory.getIcon(decodeString(decodeChars("")));
      refreshIcon = IconLoader.getIcon(decodeString(decodeChars("")));
      deleteIcon = IconLoader.getIcon(decodeString(decodeChars("")));
      editIcon = IconLoader.getIcon(decodeString(decodeChars("")));
      closeIcon = IconLoader.getIcon(decodeString(decodeChars("")));
      // The maps and the library are created here, before any static method can run, so
      // registerAccessor and the lookups do not meet a null map.
      accessorsByKey = new HashMap();
      instancesByKey = new HashMap();
      library = new LibraryImpl();
      queryManagers = new HashMap();
      // The tables mix two forms: a text with an int, and a null first argument followed by two
      // texts, groupLabel and an int; the int values differ between entries and are passed through
      // unchanged.
      mainMenu = new CompletionItem[] {
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(null, decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, 17),
            new CompletionItem(null, decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel,
                  17),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, 16),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, 17),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, -10),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, -10),
            new CompletionItem(decodeString(decodeChars("")), 0)
      };
      fileMenu = new CompletionItem[] {
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0) };
      editMenu = new CompletionItem[] {
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, -16) };
      toolMenu = new CompletionItem[] {
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(null, decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, -10),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, -10) };
      viewMenu = new CompletionItem[] {
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel,
                  -10), new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(null, decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, -10),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, 4),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, 8),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, 3),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, 13),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, 13),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, 7),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, 6),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(null,
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")), groupLabel, 7),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0)
      };
      objectMenu = new CompletionItem[] {
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars(""))),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0)
      };
      // Final, like windowMenu, so this reference is fixed once the block finishes, although its
      // elements can still be changed.
      dataMenu = new CompletionItem[] {
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0),
            new CompletionItem(decodeString(decodeChars("")), 0)
      };
      // Every entry here uses the two-argument form with a negative int, either -1 or -2.
      windowMenu = new CompletionItem[] {
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -2),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -2),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1),
            new CompletionItem(decodeString(decodeChars("")), -1)
      };
      // Any exception from init is caught so that it cannot stop the class from loading.
      try
      {
         if (!initialized)
         {
            init();
         }
      }
      catch (Exception e)
      {
      }
   }

   /**
    * Turns the text into a new char array; only a one-character text has its single char XORed
    * with 71, and longer texts are returned as their plain chars.
    */
   private static char[] decodeChars(String in)
   {
      char[] out = in.toCharArray();
      if (out.length == 1)
         out[0] ^= 71;
      return out;
   }

   /**
    * XORs each char in place with a key picked by its index modulo 5 and returns the result as an
    * interned String; the array passed in is changed, which is harmless here because decodeChars
    * always hands over a fresh array.
    */
   private static String decodeString(char in[])
   {
      char out[] = in;
      int i = 0;
      while (i < out.length) {
         // The nested conditions map index modulo 5 to a key: 0 gives 12, 1 gives 126, 2 gives 97,
         // 3 gives 38 and 4 gives 71; for example index 7 has remainder 2 and so is XORed with 97.
         out[i] ^= (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? ((char) (i % 5 != 3 ? 71
               : 38)) : 97 : 126
               : 12);
         i++;
      }

      // Interning makes equal results share one String object across all the constants built in
      // the static block.
      return (new String(out)).intern();
   }
}
