/*
 * Finds JDBC driver packs on disk and creates driver instances from them. The first call to
 * provideDriver or getAllDrivers runs scanDriverFolders under a lock; the scan walks down from a
 * configured folder, turns each sub folder holding a marker file into a JdbcDriverPack keyed by
 * engine plus version, and picks a default pack. provideDriver then derives a platform key from
 * its arguments, looks up the pack with that key or falls back to the default, and instantiates
 * the driver class through that pack's own class loader. Constant strings are held in encoded form
 * and decoded while the class initializes.
 */
package com.alvino.common;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

//------------------------------------------------------------------------------
// Locates JDBC driver packs in the drivers folder and loads drivers from them.
//------------------------------------------------------------------------------
public final class JdbcDrivers {

  //------------------------------------------------------------------------------
  // METHODS
  //------------------------------------------------------------------------------

  //------------------------------------------------------------------------------
  static final Object[] emptyObjects = new Object[0];
  /**
   * Looks up a public method named by encodedStrings[1] and invokes it with a null target, which
   * succeeds only for a static method; any failure falls back to joining the major and minor
   * numbers with nothing between them, so 4 and 2 give "42".
   */
  public static String getDriverVersion(Driver driver) {
    String version;
    try {
      Method mm = driver.getClass().getMethod(encodedStrings[1], null);
      version = (String ) mm.invoke(null, emptyObjects);
    }
    catch(Exception e) {
      int major = driver.getMajorVersion();
      int minor = driver.getMinorVersion();
      version = "" + major + "" + minor;
    }
    return version;
  }

  //------------------------------------------------------------------------------
  // Prevent instantiation
  private JdbcDrivers() {

  }

  //------------------------------------------------------------------------------
  // Read the version of a driver pack from its folder name or, failing that,
  // from a version file in the folder
  private static String readPackVersion(File packFolder) {
    // Starts from the folder name; when it begins with the encodedStrings[21] prefix, the first
    // five characters are dropped and no file is read.
    String version = packFolder.getName();
    if (version.startsWith(encodedStrings[21])) {
      version = version.substring(5);
    }
    else {
      try {
        File verFile = new File(packFolder, encodedStrings[22]);
        if (verFile.canRead()) {
          // Reads at most 80 characters; unfilled slots stay '\0', which trim() removes along with
          // whitespace, so a blank file leaves the folder name in place.
          char[] ca = new char[80];
          new FileReader(verFile).read(ca);
          String fv = new String(ca).trim();
          if (fv.length()>0) {
            version = fv;
          }
        }
      }
      catch(IOException ea) {
        // fall back to the folder name
      }
    }
    return version;
  }

  //------------------------------------------------------------------------------
  private static void scanDriverFolders() {
    // Each of the next three steps descends one level only if that sub folder exists:
    // encodedStrings[26] or else encodedStrings[23], then a folder named after the engine, then
    // encodedStrings[23] again.
    File driveFolder = Folders.get(encodedStrings[4]);
    File relfolderToUse = new File(driveFolder, encodedStrings[26]);
    if(!relfolderToUse.isDirectory())
      relfolderToUse = new File(driveFolder, encodedStrings[23]);
    if (relfolderToUse.isDirectory()) {
      driveFolder = relfolderToUse;
    }
    String engine = encodedStrings[5];
    relfolderToUse = new File(driveFolder, engine);
    if (relfolderToUse.isDirectory()) {
      driveFolder = relfolderToUse;
    }
    relfolderToUse = new File(driveFolder, encodedStrings[23]);
    if (relfolderToUse.isDirectory()) {
      driveFolder = relfolderToUse;
    }
    // Each sub folder holding the marker file is a driver pack
    try {
      File stackFolders[] = driveFolder.listFiles();
      if (stackFolders!=null) {
        for(File folder : stackFolders) {
          if (folder.isDirectory()) {
            File markerFile = new File(folder, markerFileName);
            if (markerFile.isFile()) {
              Vector<File> fileList = new Vector<File>();
              // Only files named in driverFileNames that exist go on the pack's class path, in
              // that array's order, so the marker file comes first.
              for(String name : driverFileNames) {
                File driverFile = new File(folder, name);
                if (driverFile.isFile()) {
                  fileList.add(driverFile);
                }
              }
              String version = readPackVersion(folder);
              JdbcDriverPack pack = new JdbcDriverPack(folder, engine,
                                                       encodedStrings[24],
                                                       version,
                                                       fileList.toArray(new File[fileList.size()]));
              // driverPacks is created only when a pack is found; if none is, it stays null and
              // ensureDriversLoaded scans again on the next request.
              if (driverPacks == null) {
                driverPacks = new HashMap();
              }
              // Packs with the same engine and version replace each other, so the one listed last
              // keeps the key.
              driverPacks.put(engine + "" + version, pack);
              if (defaultPack == null) {
                defaultPack = pack;
              }
              else {
                // Pick a default pack based on lexical order of version string
                if (!version.trim().equals(encodedStrings[25]) && version.compareTo(defaultPack.getVersion()) > 0) {
                  defaultPack = pack;
                }
              }
            }
          }
        }
      }
    }
    catch(Exception e) { e.printStackTrace(); }
  }

  //ATTRIBUTES
  /** Driver packs keyed by engine and version, filled in one go on the first request. */
  private static HashMap driverPacks;
  private static JdbcDriverPack defaultPack;

  //------------------------------------------------------------------------------
  // CONSTANTS
  private static final String lock= decodeToString(
      decodeToChars(""));
  private static final String markerFileName= decodeToString(
      decodeToChars(""));

  private static final String driverClassName= decodeToString(
      decodeToChars(""));

  private static final String[] driverFileNames= {
      markerFileName
      , decodeToString(decodeToChars(""))
      , decodeToString(decodeToChars(""))
      , decodeToString(decodeToChars(""))
      , decodeToString(decodeToChars(""))
  };

  /**
   * The methods in this class refer to entries by fixed index, so inserting or reordering entries
   * changes every lookup.
   */
  private static final String[] encodedStrings= new String[] {
      /*0*/decodeToString(decodeToChars(""))
          /*1*/, decodeToString(decodeToChars(""))
          /*2*/, decodeToString(decodeToChars(""))
          /*3*/, decodeToString(decodeToChars(""))
          /*4*/, decodeToString(decodeToChars(""))
          /*5*/, decodeToString(decodeToChars(""))
          /*6*/, decodeToString(decodeToChars(""))
          /*7*/, decodeToString(decodeToChars(""))
          /*8*/, decodeToString(decodeToChars(""))
          /*9*/, decodeToString(decodeToChars(""))
          /*10*/, decodeToString(decodeToChars(""))
          /*11*/, decodeToString(decodeToChars(""))
          /*12*/, decodeToString(decodeToChars(""))
          /*13*/, decodeToString(decodeToChars(""))
          /*14*/, decodeToString(decodeToChars(""))
          /*15*/, decodeToString(decodeToChars(""))
          /*16*/, decodeToString(decodeToChars(""))
          /*17*/, decodeToString(decodeToChars(""))
          /*18*/, decodeToString(decodeToChars(""))
          /*19*/, decodeToString(decodeToChars(""))
          /*20*/, decodeToString(decodeToChars(""))
          /*21*/, decodeToString(decodeToChars(""))
          /*22*/, decodeToString(decodeToChars(""))
          /*23*/, decodeToString(decodeToChars(""))
          /*24*/, decodeToString(decodeToChars(""))
          /*25*/, decodeToString(decodeToChars(""))
          /*26*/, decodeToString(decodeToChars(""))
  };
  // Single-character strings get their first character flipped
  private static char[] decodeToChars(String s) {
    // The loop body runs once: any length other than one returns the array untouched, while a
    // single character is XORed with 0x11 here before decodeToString applies its key, giving a net
    // mask of 0x11 ^ 0x50 = 0x41.
    char cipherch[] = s.toCharArray();
    int len;
    do {
      len= cipherch.length;
      if(len != 1) {
        return cipherch;
      }
    } while(len == 0);
    cipherch[0] ^= (char)0x11;
    return cipherch;
  }
  // XOR every character with a five-value repeating key
  private static String decodeToString(char[] ca) {
    char[] cipherch= ca;
    int len= cipherch.length;
    int i= 0;
    while(i < len) {
      int bitpat;
      // The mask depends on position modulo 5, e.g. index 7 uses 0x50 and index 9 uses 0x11.
      switch(i%5) {
        case 0:
          bitpat= 0x50;
          break;
        case 1:
          bitpat= 0x36;
          break;
        case 2:
          bitpat= 0x50;
          break;
        case 3:
          bitpat= 0x31;
          break;
        default:
          bitpat= 0x11;
      }
      cipherch[i] ^= (char)bitpat;
      ++i;
    }
    // Interning makes equal decoded strings share one instance.
    return new String(cipherch).intern();
  }
//------------------------------------------------------------------------------

  // Scan the driver directories once, on the first request
  private static void ensureDriversLoaded() {
    // The monitor is the decoded lock string; holding it across both the null check and the scan
    // keeps two threads from filling driverPacks at once.
    synchronized (lock) {
      if (JdbcDrivers.driverPacks == null) {
        scanDriverFolders();
      }
    }
  }

  //------------------------------------------------------------------------------
  public JdbcDriverPack[] getAllDrivers() {
    ensureDriversLoaded();
    // Returns a new array holding every pack, in the map's iteration order.
    return (JdbcDriverPack[]) JdbcDrivers.driverPacks.values().toArray(new
        JdbcDriverPack[JdbcDrivers.driverPacks.size()]);
  }

  //------------------------------------------------------------------------------
  public static Driver provideDriver(String engine, String user, String platformName)
      throws SQLException {
    Driver driver;
    ensureDriversLoaded();

    String platform= platformName;
    // The platform is derived from the user only when no platform name is given: listed users map
    // to fixed platform strings and any other non-null user to encodedStrings[20], while a null
    // user leaves the platform empty so the default pack is used.
    if(!(platform != null && platform.length() != 0))
    {
      if(user != null)
      {
        if(user.equals(encodedStrings[6]) || user.equals(encodedStrings[17]) ||
           user.equals(encodedStrings[16]) || user.equals(encodedStrings[8]) || user.equals(encodedStrings[3]))
        {
          platform= encodedStrings[12];
        } 
        else
        if(user.equals(encodedStrings[18]))
        {
          platform= encodedStrings[0];
        }
        else
        if(user.equals(encodedStrings[13]))
        {
          platform= encodedStrings[7];
        }
        else
        {
          platform= encodedStrings[20];
        }
      }
    }
    // Lower-casing happens only on this lookup side; scanDriverFolders builds its keys from
    // encodedStrings[5] as it stands.
    String engineName=  ((engine == null) ? encodedStrings[5] : engine);
    engineName= engineName.toLowerCase();
    // With no packs, the message names the drivers folder and the vendor code is 120101.
    if(driverPacks == null || driverPacks.isEmpty()) {
      File drvfolder= Folders.get(encodedStrings[4]);
      throw(new SQLException(encodedStrings[2] + drvfolder, encodedStrings[19],120101));
    }
    JdbcDriverPack pack;
    if (platform != null && platform.length() > 0) {
      // The key is engine name plus platform with no separator, the same shape as the
      // engine-plus-version keys built by the scan, so the platform plays the role of a pack
      // version; an unknown key falls back to the default pack.
      pack = (JdbcDriverPack) driverPacks.get(engineName + "" + platform);
      if (pack==null) {
        pack = defaultPack;
      }
    }
    else {
      pack = defaultPack;
    }
    try {
      // The class comes from the pack's own loader, so each pack yields its own Class object for
      // the same driver name.
      Class cl= pack.provideClass(driverClassName);
      driver= (Driver)cl.newInstance();
      String deetsMsg= user +encodedStrings[10] + Integer.toHexString(cl.hashCode()) +
          encodedStrings[14] + pack.getFolder();
        // The logger category class is resolved once through classForName and cached in
        // loggerClass; the message joins the user, the driver class hash in hex and the pack
        // folder.
        Logger.getLogger(
          (loggerClass==null?
           loggerClass=classForName(encodedStrings[15]):loggerClass) )
          .debug(deetsMsg);
    }
    catch(Throwable e) {
        e.printStackTrace();
      // Every Throwable, including errors from loading or instantiating the class, is printed and
      // then rethrown as an SQLException with vendor code 120102 and an empty SQLState.
      throw(new SQLException(encodedStrings[9] + e.getClass().getName() +
                             encodedStrings[11] + e.getMessage(), "",120102));
    }
    return(driver);
  }
  //------------------------------------------------------------------------------
  public static java.sql.Driver provideDriver(String engine, String platform)
      throws SQLException {
    // The user is passed as null, so the user-based platform mapping never applies; a null
    // platform becomes encodedStrings[0].
    return(provideDriver(engine, null, (platform==null?encodedStrings[0]:platform)));
  }
  //------------------------------------------------------------------------------
  static Class loggerClass;
  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError; inside
   * provideDriver that error is caught and rethrown as SQLException 120102.
   */
  static Class classForName(String name) {
    try {
      return(Class.forName(name));
    }
    catch(ClassNotFoundException e) {
      throw(new NoClassDefFoundError(e.getMessage()));
    }
  }
  //------------------------------------------------------------------------------
} // end JdbcDrivers
