/*
 * Provides static helpers used across the studio: substring search and replacement, size, duration
 * and version formatting, a 6-bit alphabet encoding of bytes, file reading, copying and table
 * export, Swing helpers for popup menus, tabbed panes, borders, colors and column widths, and
 * database checks such as system-object detection and identifier quoting. Text constants sit in
 * the se table or in fields decoded the same way at class load, through prepareChars and then
 * decodeString. Several answers are computed once and kept in static caches (OS type, Java
 * version, XP style, development flag, module configuration tree), so later calls return the first
 * result. Popup menus are built by buildNodeMenu, which filters and groups actions, hands each
 * group to addActionsToMenu and then sets enabled states through updateEnabledStates.
 */
package com.alvino.ifxstudio.util;

import com.alvino.common.Folders;
import com.alvino.global.SSLogger;
import com.alvino.global.SystemObjectList;
import com.alvino.global.SystemObjectListFactory;
import com.alvino.global.TabColorProvider;
import com.alvino.ifxstudio.ConfigHelper;
import com.alvino.ifxstudio.DefaultQueryManager;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;
import com.alvino.ifxstudio.api.config.ConfigState;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.LoginProfileStudioNode;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioToolBar;
import com.alvino.ifxstudio.bridge.ConfigHolder;
import com.alvino.ifxstudio.bridge.ModuleDescriptor;
import com.alvino.ifxstudio.bridge.ModuleInfoLibrary;
import com.alvino.ifxstudio.bridge.RemoteModuleDescriptor;
import com.alvino.ifxstudio.host.DatabaseObjectDropper;
import com.alvino.ifxstudio.tree.StudioTreeCellRenderer;
import com.alvino.ifxstudio.constraints.DatabaseUtil;
import com.alvino.ifxstudio.explorer.group.IndexObject;
import com.alvino.ifxstudio.explorer.group.InformixCheckConstraint;
import com.alvino.ifxstudio.explorer.group.InformixFragment;
import com.alvino.ifxstudio.explorer.group.InformixSchema;
import com.alvino.ifxstudio.explorer.group.InformixSynonym;
import com.alvino.ifxstudio.explorer.group.InformixTableGroup;
import com.alvino.ifxstudio.explorer.group.InformixView;
import com.alvino.ifxstudio.explorer.group.ObjectFolder;
import com.alvino.ifxstudio.explorer.group.ProcedureFolder;
import com.alvino.ifxstudio.explorer.group.TablesNode;
import com.alvino.ifxstudio.informix.InformixFeatures;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.dbobjects.InformixProcedure;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.env.Environment;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaDataBulk;
import com.alvino.ifxstudio.options.GeneralOptions;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeCellRenderer;

/**
 * Set of utility methods, used throughout the studio.
 */
public class ServerStudioUtils {
	
	/**
	 * Table of 126 text constants read by fixed index throughout the class. Java runs static
	 * initializers in textual order, so this array and the block that fills it must stay above
	 * every static field that reads an entry, such as recentFilesList.
	 */
	private static final String[] se=new String[126];

	static {
		// Each entry is produced by prepareChars followed by decodeString; entries do not depend
		// on one another, so their order inside the block is free.
		se[0]=decodeString(prepareChars(""));
		se[1]=decodeString(prepareChars(""));
		se[2]=decodeString(prepareChars(""));
		se[3]=decodeString(prepareChars(""));
		se[4]=decodeString(prepareChars(""));
		se[5]=decodeString(prepareChars(""));
		se[6]=decodeString(prepareChars(""));
		se[7]=decodeString(prepareChars(""));
		se[8]=decodeString(prepareChars(""));
		se[9]=decodeString(prepareChars(""));
		se[10]=decodeString(prepareChars(""));
		se[11]=decodeString(prepareChars(""));
		se[12]=decodeString(prepareChars(""));
		se[13]=decodeString(prepareChars(""));
		se[14]=decodeString(prepareChars(""));
		se[15]=decodeString(prepareChars(""));
		se[16]=decodeString(prepareChars(""));
		se[17]=decodeString(prepareChars(""));
		se[18]=decodeString(prepareChars(""));
		se[19]=decodeString(prepareChars(""));
		se[20]=decodeString(prepareChars(""));
		se[21]=decodeString(prepareChars(""));
		se[22]=decodeString(prepareChars(""));
		se[23]=decodeString(prepareChars(""));
		se[24]=decodeString(prepareChars(""));
		se[25]=decodeString(prepareChars(""));
		se[26]=decodeString(prepareChars(""));
		se[27]=decodeString(prepareChars(""));
		se[28]=decodeString(prepareChars(""));
		se[29]=decodeString(prepareChars(""));
		se[30]=decodeString(prepareChars(""));
		se[31]=decodeString(prepareChars(""));
		se[32]=decodeString(prepareChars(""));
		se[33]=decodeString(prepareChars(""));
		se[34]=decodeString(prepareChars(""));
		se[35]=decodeString(prepareChars(""));
		se[36]=decodeString(prepareChars(""));
		se[37]=decodeString(prepareChars(""));
		se[38]=decodeString(prepareChars(""));
		se[39]=decodeString(prepareChars(""));
		se[40]=decodeString(prepareChars(""));
		se[41]=decodeString(prepareChars(""));
		se[42]=decodeString(prepareChars(""));
		se[43]=decodeString(prepareChars(""));
		se[44]=decodeString(prepareChars(""));
		se[45]=decodeString(prepareChars(""));
		se[46]=decodeString(prepareChars(""));
		se[47]=decodeString(prepareChars(""));
		se[48]=decodeString(prepareChars(""));
		se[49]=decodeString(prepareChars(""));
		se[50]=decodeString(prepareChars(""));
		se[51]=decodeString(prepareChars(""));
		se[52]=decodeString(prepareChars(""));
		se[53]=decodeString(prepareChars(""));
		se[54]=decodeString(prepareChars(""));
		se[55]=decodeString(prepareChars(""));
		se[56]=decodeString(prepareChars(""));
		se[57]=decodeString(prepareChars(""));
		se[58]=decodeString(prepareChars(""));
		se[59]=decodeString(prepareChars(""));
		se[60]=decodeString(prepareChars(""));
		se[61]=decodeString(prepareChars(""));
		se[62]=decodeString(prepareChars(""));
		se[63]=decodeString(prepareChars(""));
		se[64]=decodeString(prepareChars(""));
		se[65]=decodeString(prepareChars(""));
		se[66]=decodeString(prepareChars(""));
		se[67]=decodeString(prepareChars(""));
		se[68]=decodeString(prepareChars(""));
		se[69]=decodeString(prepareChars(""));
		se[70]=decodeString(prepareChars(""));
		se[71]=decodeString(prepareChars(""));
		se[72]=decodeString(prepareChars(""));
		se[73]=decodeString(prepareChars(""));
		se[74]=decodeString(prepareChars(""));
		se[75]=decodeString(prepareChars(""));
		se[76]=decodeString(prepareChars(""));
		se[77]=decodeString(prepareChars(""));
		se[78]=decodeString(prepareChars(""));
		se[79]=decodeString(prepareChars(""));
		se[80]=decodeString(prepareChars(""));
		se[81]=decodeString(prepareChars(""));
		se[82]=decodeString(prepareChars(""));
		se[83]=decodeString(prepareChars(""));
		se[84]=decodeString(prepareChars(""));
		se[85]=decodeString(prepareChars(""));
		se[86]=decodeString(prepareChars(""));
		se[87]=decodeString(prepareChars(""));
		se[88]=decodeString(prepareChars(""));
		se[89]=decodeString(prepareChars(""));
		se[90]=decodeString(prepareChars(""));
		se[91]=decodeString(prepareChars(""));
		se[92]=decodeString(prepareChars(""));
		se[93]=decodeString(prepareChars(""));
		se[94]=decodeString(prepareChars(""));
		se[95]=decodeString(prepareChars(""));
		se[96]=decodeString(prepareChars(""));
		se[97]=decodeString(prepareChars(""));
		se[98]=decodeString(prepareChars(""));
		se[99]=decodeString(prepareChars(""));
		se[100]=decodeString(prepareChars(""));
		se[101]=decodeString(prepareChars(""));
		se[102]=decodeString(prepareChars(""));
		se[103]=decodeString(prepareChars(""));
		se[104]=decodeString(prepareChars(""));
		se[105]=decodeString(prepareChars(""));
		se[106]=decodeString(prepareChars(""));
		se[107]=decodeString(prepareChars(""));
		se[108]=decodeString(prepareChars(""));
		se[109]=decodeString(prepareChars(""));
		se[110]=decodeString(prepareChars(""));
		se[111]=decodeString(prepareChars(""));
		se[112]=decodeString(prepareChars(""));
		se[113]=decodeString(prepareChars(""));
		se[114]=decodeString(prepareChars(""));
		se[115]=decodeString(prepareChars(""));
		se[116]=decodeString(prepareChars(""));
		se[117]=decodeString(prepareChars(""));
		se[118]=decodeString(prepareChars(""));
		se[119]=decodeString(prepareChars(""));
		se[120]=decodeString(prepareChars(""));
		se[121]=decodeString(prepareChars(""));
		se[122]=decodeString(prepareChars(""));
		se[123]=decodeString(prepareChars(""));
		se[124]=decodeString(prepareChars(""));
		se[125]=decodeString(prepareChars(""));
	}

	/**
	 * Public constants decoded the same way as the se entries; they are initialized after the
	 * static block, in declaration order.
	 */
	public final static String SERVER_STUDIO_OUT_OF_MEMORY_ERROR=decodeString(prepareChars(""));

	public final static String CHARSET_UTF8=decodeString(prepareChars(""));

	/**
	 * Root of the module tree built by configurationScan; once it is set, configurationScan
	 * returns it without scanning the folders again.
	 */
	private static ModuleStudioNode cachedConfigNode=null;

    /**
     * Time in milliseconds at which configurationScan stored cachedConfigNode; the two are written
     * together.
     */
    private static long cachedConfigTime=0;
    
	/**
	 * Return values of getOS. UNKNOWN_OS is 0, which keeps it apart from the -1 that osTypeCache
	 * uses for a result not yet computed.
	 */
	public static final int WINDOWS=1;
	public static final int UNIX=2;
	public static final int MAC=3;
	public static final int UNKNOWN_OS=0;
	/**
	 * Recent-files history created at class load, but registered with ConfigurationManager and
	 * reread only on the first getRecentFilesQueue call; initRecFiles records whether that has
	 * happened.
	 */
	static HistoricalQueue recentFilesList=new HistoricalQueue(10,se[124],se[125],se[125]);
	static boolean initRecFiles=false;
	/**
	 * Shared instance of this class.
	 */
	static ServerStudioUtils instance=new ServerStudioUtils();


    /**
     * Cached answer of isDevelopmentEnabled; null until the first call checks for the marker file.
     */
    private static Boolean developmentCache=null;
    
    /**
     * 1024*1024 is 1048576 bytes.
     */
    public final static int MB_UNIT=1024*1024;

    /**
     * 1024*1024*1024 is 1073741824, which still fits in an int whose maximum is 2147483647; one
     * more doubling would overflow.
     */
    public final static int GB_UNIT=1024*1024*1024;
    
    /**
     * Formatter used by toDString().
     */
    public static DecimalFormat doubleFormatter;
	
    
    /**
     * Maximum allowed loops number in replaceAll() and findIndex().
     */
    public static final int LOOP_THRESHOLD=99999999; 
    
    /**
     * Null until shouldDisplayCompressedInfo first runs, which then sets it to TRUE.
     */
    private static Boolean compressedInfoEnabled; // cache

    /** dummy owner for clipboard contents */
    private static ClipboardOwner clipboardOwner = new ClipboardOwner() {
        // ClipboardOwner requires this method; copy hands this owner to the clipboard, so losing
        // ownership to another application needs no action.
        public void lostOwnership(Clipboard c, Transferable t) {
            /* a dummy empty body for an abstract method */
        }
    };
    
    /**
     * Alphabet whose character positions are the 6-bit values of the encoding: transformBinToStr
     * indexes into it with charAt and transformStrToBin looks characters up with indexOf, so both
     * depend on the same character order.
     */
    private static String base64Alphabet=decodeString(prepareChars(""));

    /**
     * Zero means not computed yet; getJavaVersion parses the version again on each call while this
     * is still 0.
     */
    private static int javaVersionCache=0;

    /**
     * -1 means getOS has not run yet; afterwards it holds WINDOWS, UNIX, MAC or UNKNOWN_OS.
     */
    private static int osTypeCache=-1;

    /**
     * Null until isXpStyle first runs; afterwards it holds that answer for the rest of the run.
     */
    private static Boolean xpStyleCache;
	
	
	/**
	 * Finds all occurrences of string in the specified StringBuffer
	 * and replaces it with other specified string. String comparison is
	 * always case-sensitive.
	 * @param targetString StringBuffer 
	 * @param searchString String to search for
	 * @param replaceString String to replace occurrence with
	 * 
	 */
	public static void replaceAll(StringBuffer targetString,String searchString,String replaceString) {
	    // The search restarts after the inserted text, so a replacement that contains searchString
	    // is not matched again. Example: buffer "aa", search "a", replace "aa" gives "aaa", then
	    // the search from 2 finds the last "a" and gives "aaaa", and the search from 4 ends.
	    // searchString must not be empty, because findIndex reads its first character.
	    int currentIndex=findIndex(targetString,searchString,0);		
		// Counts replacements; past LOOP_THRESHOLD an ArrayIndexOutOfBoundsException with a table
		// message stops the loop.
		int referenceCount=0; // overflow detection
		while (currentIndex>-1) {
			referenceCount++;
			if (referenceCount>LOOP_THRESHOLD) {
				throw new ArrayIndexOutOfBoundsException(se[15]);
			}
			
			// An empty replacement deletes the match instead. In both branches the buffer changes
			// in place, and with an empty replacement the next search starts at currentIndex
			// itself, where the following text now sits.
			if (replaceString.length()>0) {
				targetString.replace(currentIndex,currentIndex+searchString.length(),replaceString);
			} else {
				targetString.delete(currentIndex,currentIndex+searchString.length());		    	
			}
			
			// continue after the inserted text
			currentIndex=findIndex(targetString,searchString,currentIndex+replaceString.length());			
		}
	}
	
	/**
	 * Finds occurence of specified substring in StringBuffer. Comparison
	 * is always case-sensitive.
	 * @param sourceString String to search in
	 * @param searchString Substring to look for
	 * @param fromIndex Index to start from 
	 */
	public static int findIndex(StringBuffer sourceString, String searchString, int fromIndex) {
		// An empty buffer returns -1 before searchString is read.
		if (sourceString.length()==0) { // nothing to do here
			return -1;
		}		
				
		String searchTemplate=searchString;		
		boolean matchFound=true;
		int threshold=0;
		
		for (int i=fromIndex;i<sourceString.length();i++) {
			if (threshold>LOOP_THRESHOLD) {
				throw new ArrayIndexOutOfBoundsException(se[52]);				
			}
			// Finds a position holding the first search character, then compares the remaining
			// characters in place. Example: buffer "abcab", search "ab", fromIndex 1: positions 1
			// and 2 fail on the first character, position 3 holds 'a' and position 4 holds 'b', so
			// 3 is returned.
			if (sourceString.charAt(i)==searchTemplate.charAt(0)) {				
				if (searchTemplate.length()>1) {
					matchFound=true;
					for (int k=1;k<searchTemplate.length();k++) {						
						// If a candidate runs past the end of the buffer, every later start is
						// shorter still, so the method gives up with -1 at once instead of trying
						// further positions.
						if ((i+k)>=sourceString.length()) {
							return -1;
						}
						
						if (sourceString.charAt(i+k)!=searchTemplate.charAt(k)) {
							matchFound=false;						
							break;							
						} 
					}
					// matchFound is reset to true for every candidate, so one failed comparison
					// does not block a later match.
					if (matchFound) {					
						return i;
					} 					
				} else {
					return i;
				}
			} 
		}
		return -1;
	}
	
	/**
	 * Converts double to string, truncating precision after
     * float point to 2 decimal points.
     * @return double-truncated string
	 */
	public static String toDString(Double value) {
		// The formatter is created on the first call and shared by every later call; it keeps at
		// most two fraction digits and no grouping separators.
		if (doubleFormatter==null) {
            doubleFormatter=new DecimalFormat("");
            doubleFormatter.setMaximumFractionDigits(2);
            doubleFormatter.setGroupingUsed(false);
        }
        // The double is rounded to at most two fraction digits, then the text is cut at the first
        // occurrence of table entry 51, dropping that entry and everything after it; without an
        // occurrence the text is returned whole.
        String dValue=doubleFormatter.format(value.doubleValue()).toString();
        int position=dValue.indexOf(se[51]);
        if (position!=-1) {
            dValue=dValue.substring(0,position);
        } 
        return dValue;
	}
	
	
	
    /**
     * Formats size passed in bytes
     * @param size size in bytes
     * @return formatted string representation
     */
    public static String formatSize(long size) {
        // Units are binary: 1024 bytes to a kilobyte, 1048576 to a megabyte and 1073741824 to a
        // gigabyte, held as long values.
        long gigabyte=1024*1024*1024;
        long megabyte=1024*1024;        
        // When the configuration property named by entry 106 equals entry 105 ignoring case, a
        // unit is used as soon as the size reaches one whole unit; otherwise a unit is kept up to
        // 999 of it. Example: 1048576000 bytes is 1000 MB, so without strict units it is shown in
        // gigabytes from 0.9765625, and with strict units in megabytes from 1000.
        boolean strictUnits=se[105].equalsIgnoreCase(Folders.getConfigProperty(se[106]));
        
        if ((size/gigabyte)<=0&&(strictUnits||(size/megabyte)<1000)) {            
            // Kilobytes use integer division, so 500 bytes gives 0 followed by entry 107, while
            // megabytes and gigabytes go through toDString with two fraction digits.
            if ((size/megabyte)<=0&&(strictUnits||(size/1024)<1000)) {
                // kilobytes
                return size/1024+se[107];
            } else {
                // megabytes
                return toDString(new Double(((double)size)/megabyte))+se[104];                                
            }
        } else {
            // gigabytes
            return toDString(new Double(((double)size)/gigabyte))+se[108];
        }
    }
    
	
	static public HistoricalQueue getRecentFilesQueue() {
        // The first call registers the queue with ConfigurationManager and rereads it so stored
        // entries are loaded; later calls return the same queue without rereading.
        if (!initRecFiles) {
            ConfigurationManager.addParameter(recentFilesList);
            recentFilesList.reread();
            initRecFiles=true;   
        }
		return recentFilesList;
	}
	
    /**
     * Returns real database objects, excluding system ones.
     * @param realObjects
     * @return
     */
    public static DatabaseObject[] filterOutSystemObjects(DatabaseObject[] realObjects) {
        // Null input returns null rather than an empty array; kept objects stay in their input
        // order.
        if (realObjects==null) {
            return null;
        }
        Vector filteredObjects=new Vector();
        for (int i=0;i<realObjects.length;i++) {
            if (!isSystemObject(realObjects[i])) {
                filteredObjects.add(realObjects[i]);
            }
        }
        // Every kept element must be a DatabaseObject for this typed toArray, which the input type
        // already guarantees.
        return (DatabaseObject[])filteredObjects.toArray(new DatabaseObject[0]);
    }
    
    /**
     * Checks whether specified object name is internal database object.
     */
    public static boolean isSystemObject(String objectName) {
        // The list is requested with a null server version; when the factory returns none, every
        // name counts as non-system.
        SystemObjectList systemObjects=SystemObjectListFactory.getSystemObjectList(null);
        if (systemObjects!=null) {
            return systemObjects.getSystemObjectList().contains(objectName);
        } else {
            return false;
        }
    }
    
    
    /**
     * Checks whether specified database object is internal to database server. 
     * Tables and views with a non-zero id below 100 are always treated as system ones.
     * @param dbObject
     * @return
     */
    public static boolean isSystemObject(DatabaseObject dbObject) {
        // The system list depends on the server version of the object's session, so dbObject must
        // have an accessor with a session.
        SystemObjectList sostt = SystemObjectListFactory
                .getSystemObjectList(dbObject.getAccessor().getSession()
                        .getServerVersion());
        List systemObjects = sostt.getSystemObjectList();
        // Second list of names that count as system in the database named by entry 80, whoever
        // owns them.
        List anyDatabaseObjects = sostt.getSystemObjectList(se[80]);
        int type = dbObject.getType();


        switch (type) {
            case DatabaseObject.TABLE:
            case DatabaseObject.VIEW:
                // For tables and views the rules are tried in order and the first match decides. A
                // catalog id of 0 skips the numeric test and falls through to the name rules, so
                // id 5 is system at once while ids 0 and 150 are judged by name, owner and
                // database.
                if (dbObject.getID()!=0&&dbObject.getID()<100) {
                    return true;
                } else if (systemObjects.contains(dbObject.getName())&&(dbObject.getOwner().equalsIgnoreCase(se[79]))) {
                    return true;
                } else if (dbObject.getDatabase().equalsIgnoreCase(se[80])&&anyDatabaseObjects.contains(dbObject.getName())) {
                    return true;
                } else if (dbObject.getDatabase().equalsIgnoreCase(se[81])&&
                        (dbObject.getName().startsWith(se[85])&&(se[79].equalsIgnoreCase(dbObject.getOwner())))) {
                    return true;
                } else {                    
                    return false;
                }
            case DatabaseObject.PROCEDURE:
                // A procedure carrying the property named by entry 78, whatever its value, is
                // system regardless of name or owner.
                if (dbObject.getProperty(se[78])!=null) {
                    return true;                
                } else if (dbObject.getDatabase().equalsIgnoreCase(se[81])&&dbObject.getName().equalsIgnoreCase(se[84])&&
                        (se[79].equalsIgnoreCase(dbObject.getOwner()))) {
                    return true;
                } else if (systemObjects.contains(dbObject.getName())&&
                        (se[79].equalsIgnoreCase(dbObject.getOwner())||(se[83].equalsIgnoreCase(dbObject.getOwner())))) {
                    return true;
                }
                // A procedure that matches no rule leaves the switch and reaches the final false.
                break;
            case DatabaseObject.DATATYPE:                                
                // Data types are checked only when the session's boolean property named by entry
                // 82 is set; otherwise every data type counts as non-system.
                if (dbObject.getAccessor().getSession().getBooleanProperty(se[82])) {
                    return systemObjects.contains(dbObject.getName())&&(se[79].equalsIgnoreCase(dbObject.getOwner()));
                }                
                return false;
            default:
                return false;
                
        }
        return false;
    }

    /**
     * Copies text to system clipboard
     */
    public static synchronized void copy(Component parent,String text)
        {
        // Uses the parent's toolkit when a parent is given and the default toolkit otherwise. Any
        // exception, such as a HeadlessException where no clipboard exists, is printed and
        // swallowed, so callers see no error. The method is synchronized on the class, so two
        // copies cannot interleave.
        try
            {
            Toolkit tk;
            if (parent != null)
                tk=parent.getToolkit();
            else
                tk=Toolkit.getDefaultToolkit();
            Clipboard cb=tk.getSystemClipboard();
            StringSelection ss=new StringSelection(text);
            cb.setContents(ss,clipboardOwner);

            }
        catch (Exception e)
            {
            e.printStackTrace();
            }
        }

    public static TreeCellRenderer createExplorerCellRenderer(StudioExplorer explorer) {
        return new StudioTreeCellRenderer(explorer);
    }

    /**
     * Creates lowered one-sided bevel border
     *
     * @return bevel border
     */
    public static Border createLoweredBevelBorder() {
        return SingleBevelBorder.createLoweredBorder();

    }

    /**
     * Creates raised one-sided bevel border
     *
     * @return bevel border
     */
    public static Border createRaisedBevelBorder() {
        return SingleBevelBorder.createRaisedBorder();

    }

    /**
     * Adds actions to menu and returns the count of items added since the last separator; callers
     * feed that count back in so separators are not doubled across groups. A separator is added
     * only after at least one item, a run of separator actions collapses to one, and with
     * omitTrailingSeparator a run that ends the array is dropped. Items for actions found in map
     * get the listener mh, other non-special actions get al. Accelerators are cleared unless
     * defaultAccelerator is true.
     */
    private static int addActionsToMenu(int separatorCount, JPopupMenu menu,
                                        StudioAction[] a, ActionListener al, Map map, ActionListener mh,
                                        boolean omitTrailingSeparator, boolean defaultAccelerator) {
    	
        // A null action array adds nothing and passes the counter through unchanged.
        if (a == null) {
            return separatorCount;
        }
        int len = a.length;
        int n = len - 1;
        HashMap v=new HashMap(); // menu items added, keyed by action
        
        for (int i = 0; i < len; i++)  {
        	StudioAction s=a[i];
            if (s.isSeparator() == true) {
                // A separator arriving while the count is 0, at the start of a menu or right after
                // another separator, adds nothing.
                if (separatorCount > 0) { // don't repeat separators
                    // Moves i over the whole run so the loop continues at the next non-separator.
                    // Example: [A, sep, sep, B] gives A, one separator, B.
                    for (; i < n && a[i+1].isSeparator(); i++); // skip adjacent separators
                    // When the run reaches the last element and trailing separators are unwanted,
                    // the method returns early, still clearing blank icons first.
                    if (omitTrailingSeparator&&(i==n)) {
                        removeBlankIcons(v);
                        return separatorCount;
                    }
                    menu.addSeparator();
                    separatorCount = 0;
                }
            } else {
                JMenuItem item=s.toMenuItem();
                if (!defaultAccelerator) {
                    item.setAccelerator(null);
                }
                
                // Actions registered for multi-object handling get only mh, and nothing when mh is
                // null; they never receive al.
                if (map != null && map.containsKey(s)) {
                    if (mh != null) {
                        item.addActionListener(mh);
                    }
                } else if (al != null && !s.isSpecial()) {
	                item.addActionListener(al);
                }

                // Items are remembered by action so removeBlankIcons can check whether any action
                // of this menu has an icon.
                v.put(s,item);
                
                menu.add(item);
                separatorCount++;
            }
        }
        
        removeBlankIcons(v);
        
        return separatorCount;
    } 
    
    /**
     * Removes the icons of all menu items when none of the actions has an icon.
     * 
     * @param v menu items keyed by action
     */
    static void removeBlankIcons(HashMap v) { 
    	// Counts actions without an icon; icons are cleared on every item only when that count
    	// equals the number of items, so one action with an icon leaves all items as they are. An
    	// empty map passes the test but has no items to change.
    	JMenuItem b=null;
    	int noIconsFound=0;
    	for (Iterator it=v.keySet().iterator();it.hasNext();) {
    		StudioAction s=(StudioAction)it.next();
    		if (s.getIcon()==null) {
    			noIconsFound++;
    		} 
    	}
    	
    	if (noIconsFound==v.size()) {
    		for (Iterator it=v.values().iterator();it.hasNext();) {
    			b=(JMenuItem)it.next();
    			b.setIcon(null);
    		}
    	}
    }

    /**
     * Walks the menu's items and enables each action item from specialTreatment when it has an
     * entry for the action, else from node.isActionEnabled for the action's code. Returns true
     * when at least one action item directly in this menu ends up enabled. A submenu is enabled by
     * the result of its own recursive call, so a submenu whose items are all disabled is disabled
     * too; for a component that is both an action container and a JMenu the submenu result is
     * applied last and wins.
     */
    private static boolean updateEnabledStates(JComponent menu, StudioNode node, Map specialTreatment) {
        int counter=0;
        Component[] comps=null;
        // A JMenu holds its items in its popup, which getMenuComponents reaches; other containers
        // such as JPopupMenu hold them directly.
        if (menu instanceof JMenu) {
            comps = ((JMenu)menu).getMenuComponents();
        } else {        
            comps=menu.getComponents(); 
        }
        int count = comps != null ? comps.length : 0;                
        for (int i=0; i<count; i++) {
            Component c=comps[i];
            if (c instanceof StudioActionContainer) {
                StudioAction sa=((StudioActionContainer)c).getStudioAction();
                
                boolean en;
                Boolean od= specialTreatment!=null?(Boolean)specialTreatment.get(sa):null;
                if (od != null) {
                    en=od.booleanValue();
                } else {
                    en=node.isActionEnabled(sa.getCode());
                }

                if (en) {
                    ++counter;
                }
                c.setEnabled(en);
            }
            if (c instanceof JMenu) {
                c.setEnabled(updateEnabledStates((JMenu)c, node,specialTreatment));
            }
        }
        return counter>0;
    }

    /**
     * Obtains index of action in a vector with specified action code.
     * @param actionList
     * @param actionCode
     * @return
     */
    public static int indexOfActionCode(Vector actionList, int actionCode) {
        // Linear search that returns the first action with the code, or -1; the vector must hold
        // only StudioAction elements or the cast throws ClassCastException.
        int len = actionList.size();
        for (int i = 0; i < len; i++) {
            StudioAction s = (StudioAction)actionList.get(i);
            if (s.getCode() == actionCode)  {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each supported object type yields an ObjectSelectorOption made of a branch root node and a
     * skeleton object built from placeholder constructor arguments for the same accessor. Types
     * without a case return null, so callers must check the result.
     */
    public static ObjectSelectorOption createObjectSelectorOption(int objectType,DatabaseAccessor accessor) {        
        switch (objectType) {
            case DatabaseObject.TABLE: {
            	InformixTable targetObjectSkeleton=new InformixTable(accessor,"","",0,0);
            	InformixTableGroup branchRoot=new InformixTableGroup(accessor,false);
                return new ObjectSelectorOption(branchRoot,targetObjectSkeleton);
            }
            case DatabaseObject.PROCEDURE: {
            	InformixProcedure targetObjectSkeleton=new InformixProcedure(accessor,"","","",0,0);
            	ProcedureFolder branchRoot=new ProcedureFolder(accessor);
                return new ObjectSelectorOption(branchRoot,targetObjectSkeleton);
            }
            case DatabaseObject.TRIGGER: {
            	InformixView targetObjectSkeleton=new InformixView(accessor,"","",0,0);
            	ObjectFolder branchRoot=new ObjectFolder(accessor);
                return new ObjectSelectorOption(branchRoot,targetObjectSkeleton);
            }
            case DatabaseObject.VIEW: {
                IndexObject targetObjectSkeleton=new IndexObject(accessor,"","",0,0);
                TablesNode branchRoot=new TablesNode(accessor);
                return new ObjectSelectorOption(branchRoot,targetObjectSkeleton);                        
            }
            case DatabaseObject.SYNONYM: {
                InformixSynonym targetObjectSkeleton=new InformixSynonym(accessor,"","",0,0);
                InformixSchema branchRoot=new InformixSchema(accessor);
                return new ObjectSelectorOption(branchRoot,targetObjectSkeleton);                                    
            }
            case DatabaseObject.SEQUENCE: {
                InformixFragment targetObjectSkeleton=new InformixFragment(accessor,"","",0);
                InformixCheckConstraint branchRoot=new InformixCheckConstraint(accessor);
                return new ObjectSelectorOption(branchRoot,targetObjectSkeleton);                                    
            }
            default:
                return null;
        }
    }


    /**
     * Returns true for an empty group as well, so buildNodeMenu removes empty groups through this
     * test before its own size check.
     */
    private static boolean allSeparators(Vector actionGroup) {
        for (Iterator it=actionGroup.iterator();it.hasNext();) {
            StudioAction s=(StudioAction)it.next();
            if (!s.isSeparator()) {
                return false;
            }
        }                
        return true;        
    }
    
    /**
     * Builds menu based on set of actions and a target node. A wrapper around full buildNodeMenu().
	 * @param parent
	 * @param menu
	 * @param actions
	 * @param treeNode
	 * @param al
	 */
	public static void buildNodeMenu(StudioExplorer parent,JPopupMenu menu,StudioAction[] actions,StudioNode treeNode,ActionListener al ) {
		// Passes null for multiNodeActions, leaving only the node's own, custom and extension
		// actions.
		buildNodeMenu( parent, menu, actions, null,treeNode, al);
	}

    /**
     * Creates a SSJE-compatible tabbed pane
     * @param tabKeys
     * @param listener
     * @param allowTabPlacement
     * @return
     * @throws ClassNotFoundException 
     * @throws IllegalAccessException 
     * @throws InstantiationException 
     */
    public static JTabbedPane createDefaultTabbedPane(String tabKeys[],SSJETabClosingListener listener,boolean allowTabPlacement) throws ClassNotFoundException, InstantiationException, IllegalAccessException {        
        String tabProperty=Folders.getConfigProperty(se[23]);
        if (tabProperty==null) tabProperty="";        
        System.getProperties().setProperty(se[22],tabProperty);
        
        TabbedPaneFactory paneFactory=new TabbedPaneFactory();   
        paneFactory.setPlacementEnabled(allowTabPlacement);
        paneFactory.setClosingEnabled(allowTabPlacement);
        paneFactory.setMenuEnabled(true);
        paneFactory.setWrapEnabled(false);
        String tabDesign=Folders.getConfigProperty(se[21]);
        if (tabDesign==null&&isWindows()) {
            tabDesign=String.valueOf(1);
        }
        if (isWindows()) {
            try {
                paneFactory.setDesignStyle(Integer.parseInt(tabDesign)); // windows only
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        if (listener!=null) {
            paneFactory.setTabCloseAction(new TabCloseAction(listener,paneFactory.getTabbedPane(),tabKeys));            
            paneFactory.setTabKeys(tabKeys);
        }
        
        JTabbedPane pane=paneFactory.getTabbedPane();        
        
        return pane;
    }
    
    /**
     * Determines if tab titles are allowed to be edited.
     * @param tbPane
	 * @return true if it is allowed.
     */
    public static boolean isTableEditingAllowed(JTabbedPane tbPane) {
    	return TabbedPaneFactory.isTabEditingAllowed(tbPane);
    }
    
    /**
     * Allows editing of tab titles
     * @param tbPane
     */
    public static void allowToEditTabTiles(JTabbedPane tbPane) {
    	TabbedPaneFactory.setTabEditingAllowed(tbPane,true);
    }

    /**
     * Assigns a tab color provider , which decides on color of a tab.
     * @param tbPane
     * @param tp
     */
    public static void setTabColorProvider(JTabbedPane tbPane, TabColorProvider tp) {
        TabbedPaneFactory.setTabColorProvider(tbPane,tp);
    }
    
    /**
     * Starts tab title editing if it is allowed
     * @param tbPane
     * @param pos not used
     */
    public static void startTabEditing(JTabbedPane tbPane,int pos) {
    	if (!isTableEditingAllowed(tbPane)) {
    		return;
    	}
    	TabbedPaneFactory.startTabEditing(tbPane,-1);
    }    
    
    /**
     * Creates a tabbed pane which is tailored to support SSJE operations
     * @param allowTabPlacement whether tabs can be placed programmatically
     * @param hasGlobalConfig whether tabs can be closed
	 * @param predefinedTabs tabs that cannot be closed
     */
    public static JTabbedPane createSSJETabbedPane(boolean allowTabPlacement,boolean hasGlobalConfig,String predefinedTabs[],SSJETabClosingListener listener) {
    	return createSSJETabbedPane(allowTabPlacement,hasGlobalConfig,predefinedTabs,listener,true);
    }    
    
    public static JTabbedPane createSSJETabbedPane() {    
        JTabbedPane pane=createSSJETabbedPane(false, false, null, null, true);    
        if (se[90].equals(GeneralOptions.tabPlacement.getString())) {
            setTabPlacementPolicy(pane,1);
        } else {
            setTabPlacementPolicy(pane,3);
        }
        return pane;
    }
    
    /**
     * Sets tab placement policy of the pane
	 * @param sideFlag placement policy
     */
    public static void setTabPlacementPolicy(JTabbedPane jt,int sideFlag) {
    	TabbedPaneFactory.setTabPlacementPolicy(jt,sideFlag);
    }

    /**
     * Creates a tabbed pane which is tailored to support SSJE operations
     * @param allowTabPlacement whether tabs can be placed programmatically
     * @param hasGlobalConfig whether tabs can be closed
	 * @param predefinedTabs tabs that cannot be closed
     */
    public static JTabbedPane createSSJETabbedPane(boolean allowTabPlacement,boolean hasGlobalConfig,String predefinedTabs[],SSJETabClosingListener listener,boolean editTabTiles) {
    	SSJETabPane pane;
        pane=new SSJETabPane();
        if (GeneralOptions.tabPlacementStyle.intValue()==1&&ServerStudioUtils.getJavaVersion()>=1600) {
            SSLogger.getLogger(null).debug(se[34]);                            
            try {
                return createDefaultTabbedPane(predefinedTabs,listener,hasGlobalConfig);
            } catch (Throwable t) {
                GeneralOptions.tabPlacementStyle.setValue(1);
                GeneralOptions.tabPlacementStyle.commit();
                if (!isMacOS()) {
                    System.out.println(se[35]);
                    t.printStackTrace();
                    SSLogger.getLogger(null).error(se[37],t);
                }
            } 
        }
        boolean lafMatched=false;
        if (isMacOS()) {
            String lfName=UIManager.getLookAndFeel().getName();            
            if (lfName!=null) {
                lafMatched=lfName.toLowerCase().indexOf(se[32])>-1;
            }
        }
        
    	if (hasGlobalConfig&&getJavaVersion()>=1600&&lafMatched==false) {
            try {
                pane=(SSJETabPane)Class.forName(se[36]).newInstance();                
                pane.addTabClosingListener(listener);   
            } catch (Throwable t) {                
            	SSLogger.getLogger(null).error(se[33],t);
            }
    	}
    	
    	if (allowTabPlacement) {
    		pane.setAllowProgramaticTabPlacement(true);
    	}    	
    	
    	if (hasGlobalConfig&&predefinedTabs!=null) {
    		for (int i=0;i<predefinedTabs.length;i++) {
    			pane.setTabClosebleStatus(predefinedTabs[i],false);
    		}
    	}
    	
    	return pane;
    }
    
    
    /**
     * Builds menu based on set of actions and target node.
     * @param parent navigator window
     * @param menu menu itself
     * @param actions action set
     * @param multiNodeActions additional actions
     * @param treeNode node
     * @param al action listener
     */
    public static void buildNodeMenu(StudioExplorer parent,JPopupMenu menu,StudioAction[] actions,StudioAction[] multiNodeActions,StudioNode treeNode,ActionListener al ) {
 		// Wraps the single node in a one-element array and passes no multi-object listener.
 		buildNodeMenu(parent, menu, actions, multiNodeActions, new StudioNode[] {treeNode}, al, null);
    }

    /**
     * Builds menu for multiple nodes, keeping menu item accelerators off.
     */
    public static void buildNodeMenu(StudioExplorer parent,JPopupMenu menu,StudioAction[] actions,StudioAction[] multiNodeActions,StudioNode[] treeNodes,ActionListener al,ActionListener mh) {
        // keepAccelerators false makes addActionsToMenu clear the accelerator of every item it
        // creates.
        buildNodeMenu(parent, menu, actions, multiNodeActions, treeNodes, al, mh, false);
    }
        
    /**
     * Compares only the first two numeric tokens of each version; a null server version is
     * replaced by entry 69. Majors decide first, e.g. 11 against 10 returns true without reading
     * minors; with equal majors an equal or higher minor returns true. Any missing token or
     * non-numeric part ends in the catch and returns false.
     */
    public static boolean versionEqualOrGreater(String serverVersion, String comparedTo) {
        try {
            String v=serverVersion;
            if (v==null) {
                v=se[69];
            }
            StringTokenizer st1=new StringTokenizer(v,"");
            StringTokenizer st2=new StringTokenizer(comparedTo,"");
            
            String servMajor=st1.nextToken();
            String minMajor=st2.nextToken();
            if (Integer.parseInt(servMajor)<Integer.parseInt(minMajor)) {
                return false;
            } else if (Integer.parseInt(servMajor)>Integer.parseInt(minMajor)) {
                return true;
            } else {
                String servMinor=st1.nextToken();
                String minMinor=st2.nextToken();
                if (Integer.parseInt(servMinor)<Integer.parseInt(minMinor)) {
                    return false;
                } else {
                    return true;
                }
            }
            
        } catch (Exception ex) {
            return false;
        }
    }
    /**
     * Builds menu for one or several nodes, including multi-object actions.
     * @param parent
     * @param menu
     * @param actions
     * @param multiNodeActions
     * @param treeNodes
     * @param al
     * @param mh multi-object actions listener
     * @param keepAccelerators whether menu items keep their accelerators
     */
    public static void buildNodeMenu(StudioExplorer parent,JPopupMenu menu,StudioAction[] actions,StudioAction[] multiNodeActions,StudioNode[] treeNodes,ActionListener al,ActionListener mh, boolean keepAccelerators) {        
		int separatorCount=0;
      
		// The menu is rebuilt from scratch on every call.
		menu.removeAll();
                
		int multiNodeCount=treeNodes.length;
        // The first node drives support checks, custom actions and extension lookup; treeNodes
        // must hold at least one element or this index throws.
        StudioNode treeNode=treeNodes[0];
        HashMap multiObjectActionTargets=null;
        
		// The target map exists whenever there is a node, which the line above already requires,
		// so it is non-null when addActionsToMenu looks actions up in it.
		if (multiNodeCount>0) {
            multiObjectActionTargets=new HashMap(); 
            new HashMap();
		}
        
		// add normal actions		
		
		Vector menuActionList=new Vector(); // actions in menu, including all action hierarchy elements 
		
		if (actions!=null) {		    
			for (int i=0;i<actions.length;i++) {
				StudioAction action=actions[i]; 
                // Special actions skip the node's support check; all others need isActionSupported
                // for their code.
                if (action.isSpecial()||treeNode.isActionSupported(action.getCode())) {
                    menuActionList.add(action);
                }
			}
		}
        
        // The node's own custom actions follow the filtered standard actions, in the order the
        // node gives them.
        StudioAction[] custActions = treeNode.getCustomActions();
        if (custActions != null) {
            menuActionList.addAll(Arrays.asList(custActions));                
        }
        // Extensions matching the node are looked up with a null first argument.
        NodeExtension[] nes = ExtensionManager.matchNodeExtensions(null,treeNode);
        Map specialEnableStates = new HashMap();
        // A node property named by entry 53 set to TRUE suppresses all extension actions; an
        // absent property counts as FALSE.
        Boolean extensionsDisabled=(Boolean)treeNode.getProperty(se[53]);
        if (extensionsDisabled==null) {
            extensionsDisabled=Boolean.FALSE;
        }
        if (nes != null) {
            int len = nes.length;
            for (int i = 0; i < len; i++) {
                // Extension actions follow the node's own, and each one's enabled state is decided
                // now by its extension and stored in specialEnableStates, where it later overrides
                // node.isActionEnabled.
                custActions = nes[i].getCustomActions(treeNode);
                if (!extensionsDisabled.booleanValue() && custActions != null) {                    
                    menuActionList.addAll(Arrays.asList(custActions));
                    int len2 = custActions.length;
                    for (int j = 0; j < len2; j++) {
                        specialEnableStates.put(custActions[j],new Boolean(nes[i].isActionEnabled(treeNode,custActions[j].getCode())));
                    }
                }
            }            
        }

		// Multi-node actions pass the same support filter as the standard actions and come last in
		// the list.
		if (multiNodeActions!=null) {
			for (int i=0;i<multiNodeActions.length;i++) {
				StudioAction action=multiNodeActions[i]; 
                if (action.isSpecial()||treeNode.isActionSupported(action.getCode())) {
                    menuActionList.add(action);
                }
			}
		}
        
        // With more than one selected node, every non-special action gathered so far is forced
        // disabled. Each multi-object action that some processor supports for the whole selection
        // then replaces the action with the same code at its position, or is appended, and its
        // processor and enabled state are recorded. When several processors support one action,
        // the last one in the array wins.
        if (multiNodeCount>1) {
            for (Iterator it=menuActionList.iterator();it.hasNext();) {
                StudioAction action=(StudioAction)it.next();
                if (!action.isSpecial()) {
                    specialEnableStates.put(action,Boolean.FALSE);           
                }
            }
            
            MultiObjectActionProcessor[] proc=ActionPool.getMultiObjectActionProcessors();

            actions=ActionPool.getMultiObjectActions();        
            
            for (int i=0;i<actions.length;i++) {
                StudioAction action=actions[i]; 
                for (int j=0, len=proc.length;j<len;j++) {
                    MultiObjectActionProcessor mp=proc[j];
                    if (mp.isMultiObjectActionSupported(action.getCode(),treeNodes)) {
                        // found module that handles this multiple selection
                                                
                        int index=indexOfActionCode(menuActionList,action.getCode()); 
                        if (index!=-1) {                        
                            menuActionList.set(index,action);                        
                        } else {
                            menuActionList.add(action);
                        }
                        
                        multiObjectActionTargets.put(action,mp);
                        specialEnableStates.put(action,new Boolean(mp.isMultiObjectActionEnabled(action.getCode(),treeNodes)));
                    }
                }
            }
        }
        
        // Groups the flat list. Consecutive ungrouped actions share one anonymous group, and each
        // group code gets its own vector at its first occurrence, so a later action with that code
        // joins it even when not adjacent. Example: [A, B(g1), sep, C, D(g1)] gives the groups
        // [A], [B, sep, D], [C], in that order.
        Vector v=new Vector(); // processed vector of menu actions
        Vector group=null;
        HashMap groups=new HashMap();

        StudioAction[] arr=(StudioAction[])menuActionList.toArray(new StudioAction[menuActionList.size()]);
        for (int i=0, len=arr.length;i<len;i++) {
            StudioAction action=arr[i];            
            String groupCode=action.getGroup();            
            if (groupCode==null) {
                if (group==null) {
                    group=new Vector();
                    v.add(group);                    
                }
                group.add(action);
            } else {
            	// A grouped action ends the current anonymous group, so the next ungrouped action
            	// starts a new one.
            	group=null;
                if (!groups.containsKey(groupCode)) {                    
                    Vector personalGroup=new Vector(1);
                    groups.put(groupCode,personalGroup);
                    v.add(personalGroup);
                }
                
                Vector groupCursor=(Vector)groups.get(groupCode);
                
                groupCursor.add(action);
                
                // take adjacent actions of the same group and separators
                int e=i;
                // Following actions of the same group and any separators are taken along and i
                // jumps to the last of them; a separator between two groups therefore belongs to
                // the earlier grouped vector.
                for (int k=i+1;k<len;k++) {
                	String code=arr[k].getGroup();
                	if (groupCode.equals(code)||arr[k].isSeparator()) {
                		e=k;
                	} else {
                		break;
                	}
                }
                
                for (int k=i+1;k<=e;k++) {
                	groupCursor.add(arr[k]);
                }

                i=e;
                
            }                           
        }
        
        Vector actionGroup; 
        
        // remove inconsequent groups
        for (Iterator it=v.iterator();it.hasNext();) {
            actionGroup=(Vector)it.next();
            if (allSeparators(actionGroup)) {
                it.remove();
            } else if (actionGroup.size()==0) {
                it.remove();
            } else if (actionGroup.size()==1&&((StudioAction)actionGroup.get(0)).isGroupParent()) {
                it.remove();
            } else if (actionGroup.size()==2&&((StudioAction)actionGroup.get(0)).isGroupParent()&&((StudioAction)actionGroup.get(1)).isSeparator()) {
                it.remove();
            }
        }
        
        int index=-1;
        for (Iterator it=v.iterator();it.hasNext();) {
            actionGroup=(Vector)it.next();
            // isLast tells addActionsToMenu to omit the trailing separator of the final group and
            // stops a separator after the final submenu.
            boolean isLast=!it.hasNext();
            index++;
            
            // move the group parent into a submenu
            
            String parentCode;
            // The group code of the first action decides whether this vector is a named group that
            // can become a submenu.
            parentCode=((StudioAction)actionGroup.get(0)).getGroup();            
            StudioAction parentAction=null;
            
            // Groups with more than one action get a trailing separator, which becomes the divider
            // before the next group or is dropped for the last one.
            if (actionGroup.size()>1) {
                actionGroup.add(ActionPool.separator);
            }
            
            // In a named group every group-parent action is removed and the first one found
            // becomes the submenu; the remaining actions fill it.
            if (parentCode!=null) {
                for (Iterator it1=actionGroup.iterator();it1.hasNext();) {
                    StudioAction action=(StudioAction)it1.next();
                    if (action.isGroupParent()) {
                        it1.remove();
                        if (parentAction==null) {
                            parentAction=action;
                        }
                    }
                }
            }
            
            arr=(StudioAction[])actionGroup.toArray(new StudioAction[actionGroup.size()]);
            
            // A submenu gets a separator before it only when more than one item has been added
            // since the last separator, and one after it unless it is the last group.
            if (parentAction!=null) {
                if (separatorCount>1) {
                    menu.addSeparator();
                    separatorCount=0;
                }
                JMenu sub=parentAction.toMenu();                
                // The submenu starts its own separator count at 0 and always omits its trailing
                // separator; the main menu's count is not changed by it.
                addActionsToMenu(0,sub.getPopupMenu(),arr,al,multiObjectActionTargets,mh,true,keepAccelerators);
                menu.add(sub);
                separatorCount++;
                if (!isLast) {
                    menu.addSeparator();
                    separatorCount=0;
                }
            } else {            	
                // Ungrouped actions go straight into the main menu, carrying the separator count
                // from group to group.
                separatorCount=addActionsToMenu(separatorCount,menu,arr,al,multiObjectActionTargets,mh,isLast,keepAccelerators);                
            }

        }
        
        // Enabled states are applied after every item exists, with the recorded overrides taking
        // precedence over the node's answers.
        updateEnabledStates(menu,treeNode,specialEnableStates);
	}
	
    public static JToolBar createToolbar(StudioAction[] baseToolbarActions,ActionListener listener) {           
        StudioToolBar tb=new StudioToolBar();
        // Custom actions are placed at position 0 of the toolbar, with listener attached to them.
        tb.setCustomActionsPlace(0);
        tb.setCustomActions(baseToolbarActions,listener);        
        return tb;
    }

    public static void syncToolBar(JToolBar bar,StudioDocument doc) {
        // Only a StudioToolBar can enable its actions for a document; any other toolbar is left
        // unchanged.
        if (bar instanceof StudioToolBar) {
            ((StudioToolBar)bar).enableActions(doc);
        }
    }

    /**
     * Drops database object
     * @param toDrop
     * @return drop operation result
     */ 
    public static boolean dropDatabaseObject(DatabaseObject toDrop) {
        return DatabaseObjectDropper.drop(toDrop);
    }

    /**
     * Finds occurence of specified substring in a string.
     * @param search String to search in
     * @param text String to search for
     * @param fromIndex Index to start from 
     * @param ignoreCase whether search should ignore case
     * @return index of text in search string, -1 if it was not found.
     */
    public static int indexOf(String search, String text, int fromIndex, boolean ignoreCase) {
        if (ignoreCase) {
            return indexOfIgnoreCase(search, text, fromIndex);
        } else {
            return search.indexOf(text, fromIndex);
        }        
    }

    /**
     * Finds occurence of specified substring ignoring case.
     */
    public static int indexOfIgnoreCase(String search, String text, int fromIndex) {
        // An empty search text returns -1, unlike String.indexOf, which reports a match at
        // fromIndex; a negative fromIndex is treated as 0.
        if (text.length() == 0) {
            return -1;
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        }

        // Both case forms of the first character are located with String.indexOf and i jumps to
        // the nearer one, so regionMatches runs only at candidate positions. Example: search
        // "xAbab", text "ab": 'a' is first at 3 and 'A' at 1, so i becomes 1 and the
        // case-insensitive compare of "Ab" returns 1.
        char first = Character.toUpperCase(text.charAt(0));   
        char second = Character.toLowerCase(first);
        for (int i = fromIndex; i < search.length(); i++) {
            int lowerPos = search.indexOf(second, i);   
            int upperPos = search.indexOf(first, i);   
            // When only one form occurs the expression falls back to that position; when neither
            // occurs both are -1 and the search ends. After a failed compare the loop's i++ moves
            // past that candidate.
            i = Math.min(lowerPos >= 0 ? lowerPos : upperPos, upperPos >= 0 ? upperPos : lowerPos);
            if (i == -1) {
                return -1;
            }
            if (search.regionMatches(true, i, text, 0, text.length())) {
                return i;   
            }
        }   
        return -1;
    }

    
    /**
     * Makes sure the popup is not getting out of the screen
     * @param jpop
     */
    public static void repositionPopup(JPopupMenu jpop) {
        // Repositioning runs only when the system property named by entry 19 starts with entry 20;
        // otherwise the popup is left where Swing placed it.
        String jv=System.getProperties().getProperty(se[19]);
        if (!jv.startsWith(se[20])) {
            return;
        }             
        Point pt;
        try {
            // Throws when the popup is not showing on screen; the method then returns without
            // moving it.
            pt=jpop.getLocationOnScreen();
        } catch (Exception ex) {
            return;
        }
        
        // dy is the space left below the popup, less a 32-pixel margin. Example: screen height
        // 1080, popup at y 900 with height 200 gives 1080-900-200-32 = -52, so the popup is shown
        // again 52 pixels higher.
        double dy=Toolkit.getDefaultToolkit().getScreenSize().getHeight()-(int)pt.getY()-jpop.getHeight();
        dy-=32;
        
        double dx=Toolkit.getDefaultToolkit().getScreenSize().getWidth()-(int)pt.getX()-jpop.getWidth();
        // Positive space is clamped to 0, so the popup only ever moves up or left.
        if (dy>0) dy=0;
        if (dx>0) dx=0;    
        
        if (dy<0||dx<0) {         
            // show takes coordinates relative to the invoker, and getX and getY give the popup's
            // current position to shift from.
            jpop.show(jpop.getComponent(),(int)(jpop.getX()+dx),(int)(jpop.getY()+dy));
        }        
    }
    
    public static void repositionWindow(Component c) {
        // Bounds are relative to the parent, so the parent's screen position is added; if that
        // lookup throws, for example because the parent is not showing, the relative bounds are
        // used as they are.
        Rectangle r=c.getBounds();
        try {
            Container cn=c.getParent();
            if (cn!=null) {
                Point pt=cn.getLocationOnScreen();
                r.x+=pt.x;
                r.y+=pt.y;
            }
        } catch (Exception ex) {             
        }
        if (ServerStudioUtils.fitBoxToScreen(r)) {
            c.setLocation(r.getLocation());
        }
    }
    
    /**
     * Moves r in place so its right edge stays within the screen width and its bottom within the
     * screen height less 64 pixels, returning true only when it moved. Example: screen 1920x1080
     * and r at (1800,900) sized 300x200 overflow by 1800+300-1920 = 180 and 900+200-1016 = 84, so
     * r moves to (1620,816).
     */
    public static boolean fitBoxToScreen(Rectangle r) {
        Point pt=r.getLocation();
        Dimension max=Toolkit.getDefaultToolkit().getScreenSize();
        
        int height=max.height-64;        
        int width=max.width;
        
        height=pt.y+r.height-height;
        
        width=pt.x+r.width-width;
        
        if (height<0) height=0;
        if (width<0) width=0;  
        
        boolean stillScroll=width>0||height>0;
        if (!stillScroll) {
            return false;
        }

        r.x=pt.x-width;
        r.y=pt.y-height;
        return true;
    }        
    
    /**
     * Joins strings from array into one.
     * @param delim Delimiter used for elements
     * @param values String elements array
     * @return
     */
    public static String join(String delim,String values[]) {
        // A null or empty array gives an empty string; a single element is returned as it is, with
        // null turned into an empty string.
        if (values==null||values.length==0) {
            return "";
        }
        if (values.length==1)  {
            return values[0]!=null?values[0]:"";
        }
        StringBuffer sb=new StringBuffer();
        String delimToApply=delim;
        if (delimToApply==null) {
            delimToApply="";
        }
        // Null and empty elements are skipped without adding a delimiter, so joining {"a", null,
        // "", "b"} with "," gives "a,b"; a null delimiter is treated as an empty one.
        boolean followsElement=false;
        for (int i=0,len=values.length;i<len;i++) {
            if (values[i]!=null&&values[i].length()>0) {
                if (followsElement) {
                    sb.append(delimToApply);
                } else {
                    followsElement=true;
                }
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }
    
    /**
     * Reads specified file to string.
     * @param file File instance (cannot be null)
     * @return File data in string
     * @exception IOException if exception occurs while reading file.
     */
    public static String readString(File file) throws IOException {
        // The bytes are turned into text with the platform default charset.
        return new String(readBytes(file));            
    }
    
    /**
     * Reads specified file to byte array.
     * @param file File instance (cannot be null)
     * @return File data
     * @throws IOException if exception occurs while reading file.
     */
    public static byte[] readBytes(File file) throws IOException {
        // Reads the whole file into memory in 1024-byte blocks; the stream is closed in the
        // finally block even when a read throws.
        InputStream in=new FileInputStream(file);
        try {
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            byte[] block=new byte[1024];
            int bytesRead=0;
            while ((bytesRead=in.read(block))>0) {
                baos.write(block,0,bytesRead);
            }
            return baos.toByteArray();            
        } finally {
            if (in!=null) {
                in.close();
            }
        }         
    }    
 
        
    /**
     * Replaces all occurrences of a substring.
     */
    public static String replaceString(String source, String lookFor, String replaceWith) {
        // A null or empty lookFor returns source unchanged. Each search restarts after the
        // inserted text, so replacing "a" with "aa" in "aXa" gives "aaXa", then "aaXaa".
        if (lookFor!=null&&lookFor.length()>0) {
            int index = source.indexOf(lookFor);
            while (index > -1) {
                source=source.substring(0,index)+replaceWith+source.substring(index+lookFor.length());
                index = source.indexOf(lookFor, index + replaceWith.length());
            }
        }
        return source;
    }
    
    /**
     * Walks directories recursively from levelCount, stopping at level 2, so a start of -1 reads
     * at most three levels. With collectAllFiles every found path lands in one flat vector;
     * otherwise each top-level subdirectory contributes its own vector, giving a vector of
     * vectors.
     */
    private static Vector collectFiles(File base,int levelCount,Vector receptor,boolean collectAllFiles) {
        if (levelCount==2) {
            return receptor;
        }
        File theFile=base;
        if (theFile==null) {
            // A null base starts at the folder named by entry 28.
            theFile=Folders.get(se[28]);            
        }
        if (receptor==null) {
            receptor=new Vector(10);
        }
        FileSystemView usf=FileSystemView.getFileSystemView();        
        // Passing false to getFiles turns off file hiding, so hidden entries are listed too; a
        // null listing ends the walk for this folder.
        File[] files=usf.getFiles(theFile,false);
        if (files==null) {
            return receptor;
        }        
        for (int i=0;i<files.length;i++) {
            if (files[i].isDirectory()) {
                String fileName=files[i].getName().toLowerCase();
                // Subdirectories whose lowercased names equal any of nine table entries are not
                // entered.
                if (fileName.equals(se[29])||fileName.equals(se[2])||
                        fileName.equals(se[27])||fileName.equals(se[0])||
                        fileName.equals(se[31])||fileName.equals(se[24])||
                        fileName.equals(se[25])||fileName.equals(se[30])||
                        fileName.equals(se[26])) {
                    continue;
                }
                if (collectAllFiles) {
                    collectFiles(files[i],levelCount+1,receptor,collectAllFiles);            
                } else if (levelCount==-1) {
                    // At the top level without collectAllFiles each subdirectory gets its own new
                    // vector, which is added to the result even when it stays empty.
                    receptor.add(collectFiles(files[i],levelCount+1,new Vector(),collectAllFiles));
                } else {
                    collectFiles(files[i],levelCount+1,receptor,collectAllFiles);
                }
            } else if (levelCount!=-1&&(levelCount!=0||collectAllFiles)) {
                // Only a file named like entry 1, ignoring case, is recorded, and the scan of that
                // folder ends at the first such file.
                if (files[i].getName().equalsIgnoreCase(se[1])) {
                    ConfigurationManager.getGlobalFile();
                    receptor.add(files[i].getAbsolutePath());
                    return receptor;              
                }
            }
        }
        return receptor;
    }
   
    /**
     * Scans system configuration and builds the modules tree. The result is cached.
     * @return
     * @throws Exception 
     */
    public static StudioNode configurationScan() throws Exception {    
        // cachedConfigNode is assigned only at the end of this method, so the first tree built is
        // returned to every later call.
        if (cachedConfigNode!=null) {
            return cachedConfigNode;
        }
                
        // Without the application property named by entry 110, no scan happens, null is returned
        // and nothing is cached.
        Map m=(Map)StudioApplication.getProperty(se[110]); // modules map
        if (m==null) {
            return null;
        }
        
        // Three scans: the default root yields one path vector per module folder, while the
        // folders named by entries 117 and 113 are flattened into plain path lists.
        Vector allLibraries=collectFiles(null,-1,null,false);
        Vector jcoreLibraries=collectFiles(Folders.get(se[117]),-1,null,true);
        Vector utilLibraries=collectFiles(Folders.get(se[113]),-1,null,true);
        
        ModuleStudioNode root=new ModuleStudioNode(se[111]);
        ModuleStudioNode jcore=new ModuleStudioNode(se[115]);    
        jcore.isJCore=true;
        ModuleStudioNode modules=new ModuleStudioNode(se[116]);
        ModuleStudioNode utilsNode=new ModuleStudioNode(se[114]);
        ConfigState conf=ConfigurationManager.getConfigState();
        
        // Slot 0 of the jcore children is kept for utilsNode, so library i-1 of the jcore list
        // fills slot i.
        ModuleStudioNode[] jcoreNodes=new ModuleStudioNode[jcoreLibraries.size()+1];
        for (int i=1;i<jcoreLibraries.size()+1;i++) {
        
            String fileName=(String)jcoreLibraries.elementAt(i-1);
            File theFile=new File(fileName);
            
            // Each library is opened by storing a ModuleInfoLibrary under its path as an
            // application property, reading it back as an ExtensionLibrary to build the
            // descriptor, and clearing the property afterwards. The map m receives the file under
            // the loop index; indexes restart in each of the three loops, so a later put with the
            // same key replaces the earlier file.
            StudioApplication.setProperty(fileName,new ModuleInfoLibrary(null));
            m.put(""+i,theFile);
            
            try {            
                ExtensionLibrary lib=(ExtensionLibrary)StudioApplication.getProperty(fileName);                
                RemoteModuleDescriptor md=new RemoteModuleDescriptor(lib);
                jcoreNodes[i]=new ModuleStudioNode(md,cutSystemPath(fileName),true);  
                // getCaption runs inside the try, so a descriptor that fails while producing its
                // caption also lands in the catch and marks the node invalid.
                jcoreNodes[i].getCaption();
                jcoreNodes[i].implementor=lib;                
            } catch (Exception ex) {
                jcoreNodes[i]=new ModuleStudioNode(null,cutSystemPath(fileName),true); 
                jcoreNodes[i].valid=false;
            }
            
            
            // A valid jcore library is preselected when its parent folder's name equals the
            // configured jcore build.
            if (theFile.getParentFile().getName().equals(conf.getJCoreBuild())
                    &&jcoreNodes[i].valid) {
                jcoreNodes[i].selected=true;
            }
            StudioApplication.setProperty(fileName,null);
        }

        jcoreNodes[0]=utilsNode;

        jcore.setChildren(jcoreNodes);
        
        ModuleStudioNode[] moduleNodes;        

        moduleNodes=new ModuleStudioNode[utilLibraries.size()];    
        for (int j=0;j<utilLibraries.size();j++) {    
            String mName=(String)utilLibraries.elementAt(j);
            File theFile=new File(mName);
            
            StudioApplication.setProperty(mName,new ModuleInfoLibrary(null));
            m.put(""+j,theFile);
            
            RemoteModuleDescriptor md=null;
            
            try {            
                ExtensionLibrary lib=(ExtensionLibrary)StudioApplication.getProperty(mName);                
                md=new RemoteModuleDescriptor(lib);
                moduleNodes[j]=new ModuleStudioNode(md,cutSystemPath(mName),true);  
                moduleNodes[j].getCaption();
                moduleNodes[j].implementor=lib;                
            } catch (Exception ex) {
                moduleNodes[j]=new ModuleStudioNode(null,cutSystemPath(mName),true); 
                moduleNodes[j].valid=false;
            }

            // A valid utility library is preselected when its parent folder's name equals the
            // configured utils build.
            if (theFile.getParentFile().getName().equals(conf.getUtilsBuild())&&moduleNodes[j].valid) {
               moduleNodes[j].selected=true; 
            }
            StudioApplication.setProperty(mName,null);
        }

        utilsNode.setChildren(moduleNodes);
        
        // Each module group becomes one parent node whose children are its libraries. The parent
        // uses the descriptor of its first valid library, and a group without any valid library
        // becomes a placeholder node named by entry 112.
        moduleNodes=new ModuleStudioNode[allLibraries.size()];    
        for (int j=0;j<allLibraries.size();j++) {    
            Vector modulePaths=(Vector)allLibraries.elementAt(j);
            if (modulePaths==null) {
                continue;
            }
            
            ModuleStudioNode[] kvNodes=new ModuleStudioNode[modulePaths.size()];
            
            for (int k=0;k<modulePaths.size();k++) {
                String mName=(String)modulePaths.elementAt(k);
                File theFile=new File(mName);
                
                StudioApplication.setProperty(mName,new ModuleInfoLibrary(null));
                m.put(""+k,theFile);
                
                RemoteModuleDescriptor md=null;
                try {            
                    ExtensionLibrary lib=(ExtensionLibrary)StudioApplication.getProperty(mName);                
                    md=new RemoteModuleDescriptor(lib);                    
                    kvNodes[k]=new ModuleStudioNode(md,cutSystemPath(mName),true); 
                    kvNodes[k].getCaption();
                    // A library is preselected when its shortened path appears among the
                    // configured modules directories.
                    kvNodes[k].selected=isIncludedBuild(kvNodes[k]);
                    kvNodes[k].implementor=lib;                
                } catch (Exception ex) {
                    kvNodes[k]=new ModuleStudioNode(null,cutSystemPath(mName),true);
                    kvNodes[k].valid=false;
                }
                
                if (kvNodes[k].valid&&moduleNodes[j]==null) {
                    moduleNodes[j]=new ModuleStudioNode(md,cutSystemPath(mName)); // use module descriptor from the first valid module
                }                                                

                StudioApplication.setProperty(mName,null);
            }
            if (moduleNodes[j]!=null) {
                if (moduleNodes[j].info!=null) {
                        // The group node is selected by module name through ConfigHelper,
                        // independently of which of its libraries are selected.
                        moduleNodes[j].selected=ConfigHelper.isModuleIncluded(moduleNodes[j].info.getModuleName());
                } 
                moduleNodes[j].setChildren(kvNodes);
            } else {
                moduleNodes[j]=new ModuleStudioNode(se[112]); // all modules of the group are invalid
            }
        }
                
        modules.setChildren(moduleNodes);
        // The finished tree is a root holding jcore, whose children are utilsNode and the jcore
        // libraries, and the modules groups.
        root.setChildren(new StudioNode[] {jcore,modules});
        cachedConfigNode=root;
        cachedConfigTime=System.currentTimeMillis();
        return root;        
    }
    
    
    static boolean isIncludedBuild(ModuleStudioNode mod) {
        // Compares the node's path, which configurationScan shortens with cutSystemPath, ignoring
        // case against each configured modules directory; no configured directories means the
        // module is not included.
        String[] paths=ConfigurationManager.getConfigState().getModulesDirs();
        if (paths==null) {
            return false;
        }
        for (int i=0;i<paths.length;i++) {
            if (paths[i].equalsIgnoreCase(mod.path)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks if specified string is null or zero-length.
     */
    public static boolean isEmpty(String string) {
        return string==null||string.length()==0;        
    }
    
    /**
     * Removes at most one leading slash or backslash; null or empty input is returned unchanged.
     */
    private static String stripLeadingSlash(String in) {
        if (isEmpty(in)) {
            return in;
        }
        char ch=in.charAt(0);
        if (ch=='\\' || ch=='/') { // strip leading directory slash
            in=in.substring(1);            
        }
        return in;
    }
    
    /**
     * Cuts the studio root and library folders from a path.
     */
    public static String cutSystemPath(String path) {
        int pos;
        // Shortens in stages: text up to the end of the studio root path, then up to the last
        // occurrence of entry 2, then of entry 0, each followed by dropping one leading separator.
        // The studio root is matched anywhere in the path, not only as a prefix.
        String studioRoot=Folders.getStudioRoot().getAbsolutePath();
        if ((pos=path.indexOf(studioRoot))>-1) {            
            path=stripLeadingSlash(path.substring(pos+studioRoot.length()));
        }
        if ((pos=path.lastIndexOf(se[2]))>-1) {
            path=stripLeadingSlash(path.substring(pos+se[2].length()));
        }
        if ((pos=path.lastIndexOf(se[0]))>-1) {
            path=stripLeadingSlash(path.substring(pos+se[0].length()));
        }        
        // When the path ends with entry 1, its last 10 characters are removed.
        if (path.endsWith(se[1])) {
            path=path.substring(0,path.length()-10);
        }
        return path;
    }
    
    /**
     * Decodes a string produced by transformBinToStr() back to bytes.
     */
    public static byte[] transformStrToBin(final String data) {
        // Null input gives an empty array. Characters not found in base64Alphabet are skipped, so
        // any character outside the alphabet anywhere in the text does not disturb decoding.
        if (data == null) {
            return new byte[0];
        }

        final int byteShift = 4;
        final int bitShift = 2;
        final int mask = 15;
        final int skipIndex = 66;

        final ByteArrayOutputStream os = new ByteArrayOutputStream(data.length() / 2);
        
        final int[] octet = new int[4]; 
        
        int count = 0; // collected octets

        final char[] chars = data.toCharArray();
        final int len = chars.length;
        for (int i = 0; i < len; i++) {
            // Skip chars that are not in the alphabet

            final int index = base64Alphabet.indexOf(chars[i]);

            if (index >= 0) {
                // Alphabet position 66 is recognized but not stored, so a character at that
                // position leaves the group count unchanged.
                if (index == skipIndex) {
                    // this alphabet position carries no data
                } else {
                    octet[count++] = index;
                }
                if (count == 4) {
                    // Four 6-bit indexes rebuild up to three bytes: b0 is all six bits of the
                    // first plus the top two of the second, b1 the low four of the second plus the
                    // top four of the third, b2 the low two of the third plus all six of the
                    // fourth. Example: indexes 19, 22, 5, 46 give bytes 77, 97, 110.
                    final int b0 = octet[0] << bitShift | octet[1] >> byteShift & 3;
                    final int b1 = (octet[1] & mask) << byteShift | octet[2]
                            >> bitShift & mask;
                    final int b2 = (octet[2] & 3) << 6 | octet[3] & 63;
                    os.write(b0);
                    // An index of 64 or more in the third or fourth position suppresses the
                    // matching byte; b0 is always written. A trailing group of fewer than four
                    // indexes is never completed and writes nothing.
                    if (octet[2] < 64) {
                        os.write(b1);
                    }
                    if (octet[3] < 64) {
                       os.write(b2);
                    }
                    count = 0;
                }
            }
        }

        return os.toByteArray();
    }
        

    /**
     * Encodes each group of three bytes as four alphabet characters; a last group of one or two
     * bytes is completed with the pad character, giving two or one pad characters. The output
     * length is always a multiple of four.
     */
    public static String transformBinToStr(byte[] in) {
        final int byteShift = 4;
        final int bitShift = 2;
        final int mask = 63;
        final int pad = 61;

        final StringBuffer msgBuf = new StringBuffer(in.length * 2);

        final char[] temp = new char[4];
        final String alpha = base64Alphabet;

        final int length = in.length;


        // 3 bytes encode to 4 chars.

        for (int i = 0; i < length; i += 3) {
            // Bytes are signed, so shifting a negative byte carries sign bits; each mask keeps
            // only the bits wanted. Example: bytes 77, 97, 110 give indexes 77>>2 = 19, (1<<4)|6 =
            // 22, (1<<2)|1 = 5 and 110&63 = 46.
            temp[0] = alpha.charAt(in[i] >> bitShift & mask);

            switch (length - i) {
                // Pad the Last Chunk

                case 1:
                    temp[1] = alpha.charAt((in[i] & 3) << byteShift);
                    temp[2] = temp[3] = (char) pad;
                    break;
                case 2:
                    temp[1] = alpha.charAt((in[i] & 3) << byteShift
                            | in[i + 1] >> byteShift & 15);
                    temp[2] = alpha.charAt((in[i + 1] & 15) << bitShift);
                    temp[3] = (char) pad;
                    break;
                default:
                    temp[1] = alpha.charAt((in[i] & 3) << byteShift
                            | in[i + 1] >> byteShift & 15);
                        
                    temp[2] = alpha.charAt((in[i + 1] & 15) << bitShift
                            | in[i + 2] >> 6 & 3);
                    temp[3] = alpha.charAt(in[i + 2] & mask);
                    break;
            }
            msgBuf.append(temp);
        }

        return msgBuf.toString();
    }

    /**
     * Validates specified email format
     * @param email the e-mail address
     * @return false if e-mail address is invalid according to conventional format, true otherwise
     */
    public static boolean isEmailValid(String email) {
        // Null and empty input return false before matching; the pattern from entry 118 is
        // compiled case-insensitively on each call and must match the whole string.
        if ("".equals(email)||email==null) {
            return false;
        }
        final String PATTERN = se[118]; 
        return Pattern.compile(PATTERN, Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }
    
    
    /**
     * Moves a file by copying it and deleting the source.
     * @param srcName absolute source file name
     * @param destName absolute destination file name
     * @param user should user be prompted
     * @throws IOException
     */
    public static void moveFile(String srcName,String destName,boolean user) throws IOException {
        // The source is deleted only after copyFile returns normally; an IOException during the
        // copy leaves the source in place.
        copyFile(srcName,destName,user);
        File f=new File(srcName);
        f.delete();
    }
	    
    
    /**
     * Formats specified duration in seconds.
     *
     * @param durationObject duration in seconds
     */
    public static String formatDuration(Long durationObject) {                
        return formatDuration(durationObject,false);
    }
    
    /**
     * Formats specified duration.
     *
     * @param durationObject duration in seconds or in milliseconds
     * @param inMillis if duration is milliseconds
     */
    public static String formatDuration(Long durationObject,boolean inMillis) {
        // Null gives an empty string; milliseconds are first cut to whole seconds, and a negative
        // duration also gives an empty string.
        if (durationObject==null) {
            return "";
        }
        long duration=durationObject.longValue();
        if (inMillis) duration/=1000;
        
        if (duration<0) {
        	return "";
        }
    	StringBuffer sb=new StringBuffer();    	
    	// Whole days of 86400 seconds come first, followed by entry 67 and, for more than one day,
    	// entry 68; the remainder then feeds hours. Example: 93784 seconds is 1 day, leaving 7384
    	// seconds, which are 2 hours, 3 minutes and 4 seconds.
    	if (duration/86400>0) {
            sb.append(duration/86400).append(se[67]);
            if (duration/86400>1) {
                sb.append(se[68]);
            } else {
                sb.append(" ");
            }
            duration%=86400;
        }
    	
    	// Hours and minutes are each written as a number, or as entry 66 when zero; single-digit
    	// values take a separate branch before the number.
    	if (duration/3600>0) {
            String h=String.valueOf(duration/3600);
	        	if (h.length()==1) {
	        		sb.append("").append(duration/3600);
	        	} else {
                    sb.append(duration/3600);
                }
            	sb.append("");
        	} else {
                sb.append(se[66]);                
            }
            
        	if ((duration%3600)/60>0) {				        	
            	String m=String.valueOf((duration%3600)/60);
	        	if (m.length()==1) {
	        		sb.append("").append((duration%3600)/60);
	        	} else {
                    sb.append((duration%3600)/60);
                }
	        	sb.append("");
        	} else {
                sb.append(se[66]);
            }
            
            
            // In millisecond mode the seconds part comes from the raw value taken modulo 60000 and
            // divided by 1000, printed with at least two integer digits and up to three fraction
            // digits. Example: 93784567 ms gives 4.567, shown as 04.567 in a locale that uses a
            // dot.
            if (inMillis) {
                long seconds=durationObject.longValue();           
                double milis=(1.0*(seconds%86400000%3600000%60000))/1000.0;
                DecimalFormat df=new DecimalFormat();
                df.setMaximumFractionDigits(3);
                df.setMinimumIntegerDigits(2);
                sb.append(df.format(milis));
            } else {
                // In second mode the seconds part is the remainder after whole minutes, 0 to 59.
                long sec=(duration%3600)%60;        
                String s=String.valueOf(sec);
                if (s.length()==1) {
                    sb.append("").append(sec%60);
                } else {
                    sb.append(sec);
                }            
            }
    	
    	return sb.toString();
    }
	    
    
    /**
     * Copies a file.
     * 
     * @param srcName absolute source file name
     * @param destName absolute destination file name
     * @param user should user be asked before overwriting
     * @exception IOException if an error occurs
     */
    public static void copyFile(String srcName, String destName,boolean user)
        throws IOException
        {
        // Null names throw NullPointerException with a table message; names equal ignoring case
        // are treated as the same file and nothing is copied.
        if (srcName == null || destName == null)
            throw new NullPointerException(se[64]);
        
        if (srcName.equalsIgnoreCase(destName))
            return;
        File destFile=new File(destName);
        if (destFile.exists())
        {
            // An existing destination is overwritten without asking unless user is true; then a
            // yes/no dialog built from entry 63 with the destination name is shown, and a NO
            // answer returns without copying.
            if (user)
            {
                MessageFormat mf = new MessageFormat(se[63]);
                Object args[] = { destName };
                int errOpt = NarrowOptionPane.showConfirmDialog(StudioApplication
                    .getCurrentFrame(), mf.format(args), JOptionPane.YES_NO_OPTION);
                if (errOpt == JOptionPane.NO_OPTION)
                    return;
            
            }
        } else {
            // For a new destination the missing parent folders are created before the file is
            // opened.
            File p=destFile.getParentFile();
            if (!p.exists()) {
                p.mkdirs();
            }
        }
        // Opening the destination with FileOutputStream truncates any existing content; the data
        // is then copied in 1024-byte blocks.
        OutputStream out = new FileOutputStream(destName);
        InputStream in = new FileInputStream(srcName);
        byte[] buf = new byte[1024];
        int len;
        int count = 0;
        while ((len = in.read(buf)) > 0)
            {
            count+=len;
            out.write(buf, 0, len);
            }
        in.close();
        out.close();
        }
	       
    
    /**
     * Returns the folder of the module library, with trailing separator.
     */
    public static String getStudioModulePath(StudioModule module) {
        // Returns the parent folder of the module's library path with File.separator appended; a
        // module without a descriptor gives an empty string.
        ModuleDescriptor md=ConfigHolder.getDescriptor(module);
        if (md!=null) {
            String modulePath=new File(md.getLibraryPath()).getParentFile().getAbsolutePath();
            modulePath+=File.separator;
            return modulePath;
        } else {
            return "";
        }
    }        
    
    /**
     * Identifies base JVM version and update number
     * @return JVM version identification - major*1000+minor*100+update
     */
    public static int getJavaVersion() {
        // Parses the system property named by entry 19, or entry 50 when absent, as
        // major.minor.update, where update is the run of digits after the second dot, and caches
        // major*1000+minor*100+update. Example: "1.6.0_45" gives 1*1000+6*100+0 = 1600, because
        // the update digits stop at the underscore. Parts that fail to parse keep their defaults
        // of 1, 2 and 0.
        if (javaVersionCache==0) {
            String jv=System.getProperties().getProperty(se[19]);
            if (jv==null) {
                 jv=se[50];
            }             
            int vmajor=1;
            int vminor=2;
            int vupdate=0;

            int dotPos=jv.indexOf('.');
            // Without a first dot, both end positions become the string length, so only the major
            // part can parse.
            int dotPos2=dotPos!=-1?jv.indexOf('.',dotPos+1):-1;
                       
            if (dotPos==-1) {
                dotPos=jv.length();
            }
            if (dotPos2==-1) {
                dotPos2=jv.length();
            }
            
            try {
                vmajor=Integer.parseInt(jv.substring(0,dotPos));
            } catch (Exception ex) {}
            
            try {
                vminor=Integer.parseInt(jv.substring(dotPos+1,dotPos2));
            } catch (Exception ex) {}
            
            try {
                StringBuffer updateNumber=new StringBuffer();                
                for (int i=dotPos2+1;i<jv.length();i++) {
                    char ch=jv.charAt(i);
                    if (Character.isDigit(ch)) {
                        updateNumber.append(ch);
                    } else {
                        break;
                    }
                }
                if (updateNumber.length()>0) {
                    vupdate=Integer.parseInt(updateNumber.toString());                    
                }
            } catch (Exception ex) {}
            
            javaVersionCache=vmajor*1000+vminor*100+vupdate;
        }
        return javaVersionCache;
    }
    
    public static int getOS() {
        // Computed once from the system property named by entry 58, uppercased and matched by
        // prefix against entries 89 and 88; otherwise UNIX is chosen when the property named by
        // entry 87 equals the literal compared here, and UNKNOWN_OS in all other cases.
        if (osTypeCache==-1) {
            String osName=System.getProperties().getProperty(se[58]);
            if (osName==null) osName="";            

            if (osName.toUpperCase().startsWith(se[89])) {
               osTypeCache=WINDOWS;
            } else if (osName.toUpperCase().startsWith(se[88])) {
                osTypeCache=MAC;
            } else if ("".equals(System.getProperties().getProperty(se[87]))) {
                osTypeCache=UNIX;                
            } else {
                osTypeCache=UNKNOWN_OS;
            }

        }
        return osTypeCache;
    }
    
    /**
     * Identifies if OS is windows.
     * OS type obtained is cached for later.
     */
    public static boolean isWindows() {
        return getOS()==WINDOWS;
    }    

    /**
     * Identifies if OS is Macintosh. OS type obtained is cached for later.
     */
    public static boolean isMacOS() {
        return getOS()==MAC;
    }    
    
    /**
     * Identifies if OS is windows 64.
     */
    public static boolean isWindows64() {
        // Needs Windows plus the system property named by entry 122 equal to entry 123; unlike
        // getOS, this second check is not cached.
        return isWindows()&&se[123].equals(System.getProperties().getProperty(se[122]));
    }
    
    /**
     * Identifies if OS is Unix. OS type obtained is cached for later.
     */
    public static boolean isUnix() {
        return getOS()==UNIX;
    }
    
    /**
     * Identifies whether XP style should be used. This depends
     * on the current look-and-feel and desktop properties. The result is cached.
     * @return a boolean representing the enabled "themed" state of the L&F
     */
    public static boolean isXpStyle() {
        // Walks the look-and-feel class and its superclasses for a name ending in entry 8. XP
        // style then also needs the actual class name not to end in entry 7, no system property
        // named by entry 5, and the desktop property named by entry 6 to be TRUE. The answer is
        // cached, so a later look-and-feel change is not seen.
        if (xpStyleCache!=null) {
            return xpStyleCache.booleanValue();
        }
        
        boolean xpStyle=false;
        LookAndFeel lf=UIManager.getLookAndFeel();
        boolean lnfMatched = false;
        Class clazz = lf.getClass();
        do {
            String name = clazz.getName();
            if (name.endsWith(se[8])) {
                lnfMatched=true;
                break;
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null);
        if (lnfMatched&&!lf.getClass().getName().endsWith(se[7])
                &&System.getProperties().getProperty(se[5])==null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            if (Boolean.TRUE.equals(tk.getDesktopProperty(se[6]))) {
                xpStyle=true;
            }
        }
        
        xpStyleCache=new Boolean(xpStyle);
        return xpStyle;
    }    
    
        
    /**
     * Performs naive html tags filter
     */
    public static String stripHTMLTags(String htmlText,boolean replaceTagsWithSpaces) {
        // Characters from '<' up to '>' are dropped and each '>' becomes one space; text outside
        // tags is copied as it is. Example: "<b>Hi</b>" collects " Hi ", and the leading space is
        // then removed. A '>' outside any tag also becomes a space.
        boolean tagIgnoreMode=false;
        StringBuffer sb=new StringBuffer();
        boolean tagFound=false;
        for (int i=0;i<htmlText.length();i++) {
            if (htmlText.charAt(i)=='<') {
                tagFound=true;
                tagIgnoreMode=true;
            } else if (htmlText.charAt(i)=='>') {
                tagIgnoreMode=false;
                sb.append(" ");
            }else if (tagIgnoreMode==false) {
                sb.append(htmlText.charAt(i));
            }                        
        }
        
        // The leading-space trim and wrapping apply only when at least one '<' was seen and some
        // text remains.
        if (sb.length()>0&&tagFound) {
            if (sb.charAt(0)==' ') {
                sb.deleteCharAt(0);
            }
            sb.insert(0,"").append("");
        }
        return sb.toString();
    }    
    

    /**
     * Removes trailing space characters only, not tabs or other whitespace; null stays null and a
     * string of only spaces becomes empty.
     */
    public static String rtrim(String data) {
        if (data==null) {
            return data;
        }
        
        final int len=data.length();
        int startpos=-1; 
        
        for (int j=len-1;j>-1;j--) {
            String ch=data.substring(j,j+1);
            if (!ch.equals(" ")) {
                startpos=j;
                break;
            }    
        }
        
        String res;
        
        if (startpos==-1) {
            res="";
        } else {
            res=data.substring(0,startpos+1);
        }
        return res;
    }    
    
    
    
    /**
     * Invokes a dialog in which the user can export table data.
     * @param tableModel the table data come from
     * @param title dialog title
     * @param suffixWithExtension suggested filename (with extension)
     * @param type export type
     * @return true is data is exported
     */    
    public static boolean invokeDataExportDialog(TableModel tableModel,String title,String suffixWithExtension,long type) {
        // Opens a save dialog in the folder named by entry 92 with three extension filters, the
        // first preselected; cancelling returns false without writing anything.
        JFileChooser jfc=new JFileChooser(Folders.get(se[92]));
        System.getProperties().getProperty(se[58]);
        jfc.setDialogTitle(title);        

        ExtensionFileFilter csvFilter=new ExtensionFileFilter(se[94],se[91]);
        ExtensionFileFilter tabFilter=new ExtensionFileFilter(se[101],se[100]);
        ExtensionFileFilter plainFilter=new ExtensionFileFilter(se[93],se[103]);
        jfc.addChoosableFileFilter(csvFilter);
        jfc.addChoosableFileFilter(tabFilter);
        jfc.addChoosableFileFilter(plainFilter);
        jfc.setFileFilter(csvFilter);
        
        if (suffixWithExtension!=null&&suffixWithExtension.length()>0) {
            jfc.setSelectedFile(new File(suffixWithExtension));
        }
        
        
        if (jfc.showSaveDialog(StudioApplication.getCurrentFrame())!=JFileChooser.APPROVE_OPTION) {
            return false;
        }
        
        File f=jfc.getSelectedFile();
        FileFilter currentFilter=jfc.getFileFilter();

        if (f.getName().indexOf("")<0) { // extension is absent
            String desc=jfc.getFileFilter().getDescription();
            String path=jfc.getCurrentDirectory().getPath();
            String name=f.getName();
            String extension;
            if (currentFilter instanceof ExtensionFileFilter) {
                extension = "" + ((ExtensionFileFilter)currentFilter).getExtension();
            } else {
                extension = desc.substring(desc.indexOf("")+1,desc.indexOf(""));
                extension = extension.substring(extension.indexOf("")+1).trim();
                if (extension.length()>0&&!extension.equals("")) {                   
                    extension=""+extension;
                }
            }
            f=new File(path+File.separator+name+extension);
        }
        // An existing file needs confirmation through a dialog built from entry 99; answering NO
        // returns false.
        if (f.exists())
        {
            MessageFormat mf = new MessageFormat(se[99]);
            Object params[] = {f.getName()};


            int i = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), mf.format(params),
                StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
            if (i == JOptionPane.NO_OPTION)
            {
                return false;
            }
       }
       String filename = f.getPath();

        String separator = "\t";
        // Lines end with the system property named by entry 98, or "\n" when it is missing or
        // empty. Fields are tab-separated unless the plain filter is chosen or the name ends with
        // entry 96, in which case the separator is replaced.
        String nl = System.getProperties().getProperty(se[98]);
        if (nl == null || nl.equals(""))
            nl = "\n";

        if (filename.endsWith(se[96]) || currentFilter == plainFilter)
        {
            separator = "";
        }

        try
        {
            int lines = tableModel.getRowCount();
            int cols = tableModel.getColumnCount();
            // CSV output, chosen by the name ending in entry 97 or by the CSV filter, goes to
            // CsvExport, which receives the header flag when type is 10; every other format is
            // written here with the platform encoding of getBytes.
            if (filename.endsWith(se[97]) || currentFilter == csvFilter)
            {
                if (type==10)
                {
                	CsvExport.exportCSV(tableModel,f,true);
                }
                else
                {
                	CsvExport.exportCSV(tableModel,f);
                }
            }
            else
            {

                BufferedOutputStream out;

                out = new BufferedOutputStream(new FileOutputStream(filename));

                // Type 10 writes one row of column names before the data rows.
                if (type==10)
                {
                    for (int j=0;j < tableModel.getColumnCount();j++)
                    {
                        if (j > 0) out.write(separator.getBytes());
                        String columnName=tableModel.getColumnName(j);
                        String name = columnName!=null?columnName.toString():null;
                        
                        if( name==null ) {
                            out.write("".getBytes());
                        } else {
                            out.write(name.getBytes());
                        }
                    }
                    out.write(nl.getBytes());
                }
                for (int j = 0; j < lines; j++)
                {
                    for (int i = 0; i < cols; i++)
                    {
                        if( i > 0 ) out.write(separator.getBytes());
                        Object rcCon = tableModel.getValueAt(j,i);
                        // Each cell is written through toString; a null cell takes the literal
                        // written on the next lines instead.
                        String curS=rcCon!=null?rcCon.toString():null;
                        
                        if( curS == null ) {
                            out.write("".getBytes());
                        } else {
                            out.write(curS.getBytes());                            
                        }
                    }
                    out.write(nl.getBytes());
                }
                out.flush();
                out.close();
            }

        }
        catch (Exception wr)
        {
            // Any failure, including one from CsvExport, is printed and reported in a dialog built
            // from entry 95 with the file name and the exception message, and false is returned.
            wr.printStackTrace();
            MessageFormat mf = new MessageFormat(se[95]);
            Object arguments[] = {filename, wr.getMessage()};
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),mf.format(arguments),StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        return true;
    }    

    
    /**
     * Sets table column widths in pixels, scaled for large fonts. A width of -1
     * takes the remaining space.
     * @param table the table
     * @param widths column widths
     */
    public static void setColumnPixelWidths(JTable table,int widths[]) {
        table.getColumnModel();
        // Auto-resize is turned off so the preferred widths set below are kept instead of being
        // redistributed.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        int width,column;
        int offset=0;
        Container parent=table.getParent();
        if (parent instanceof JViewport) {
            // Inside a scroll pane the visible viewport width is the space to fill; otherwise the
            // table's own width is used.
            width=((JViewport)parent).getWidth();
        } else {
            width=table.getWidth();
        }     
        
        float fc=1;
        // On Windows with large fonts every width is scaled by 1.5 times the font scale factor.
        if (GUIDefaults.isWindowsLargeFont()) {            
            fc=(float)(GUIDefaults.getFontScaleFactor()*1.5);
        }        
        
        JTableHeader th=table.getTableHeader();
                    
        for (int i=0,len=widths.length;i<len;i++)  {
            column =(int)(widths[i]*fc);
            
            // A -1 entry ignores the scaling above and takes the width left after earlier columns,
            // at least 16 pixels.
            if (widths[i]==-1) {
                column=(width-offset);
                if (column<16) {
                   column=16;
                }
            }
            
            TableColumn col=table.getColumnModel().getColumn(i);                        
            col.setWidth(column);
            col.setPreferredWidth(column);

           // Header columns receive the same widths when the table has a header.
           if (th!=null) {
                col=th.getColumnModel().getColumn(i);
                col.setWidth(column);        
                col.setPreferredWidth(column);
           }
                    
            // offset counts each column plus intercell spacing and one pixel when vertical lines
            // show. Example: viewport 500, widths {100, -1}, spacing 1, lines shown, no scaling:
            // offset reaches 102, so the second column gets 398.
            offset+=column+table.getIntercellSpacing().width+(table.getShowVerticalLines()?1:0);
        }        
    }
    
    /**
     * Sets table column widths in characters. A width of -1 takes the remaining space.
     * @param table the table
     * @param charlens column widths in characters
     */
    public static void setColumnCharWidths(JTable table,int charlens[]) {        
        
        // A per-character width is measured once from the table font's string bounds and
        // multiplies every character count; -1 fills the remaining space as in
        // setColumnPixelWidths, at least 16 pixels.
        int fontWidth=(int)(table.getFont().getStringBounds( "", 0,1, new FontRenderContext( table.getFont().getTransform(), true, false ) )).getWidth();        
                
        table.getColumnModel();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        int width,column;
        int offset=0;
        Container parent=table.getParent();
        if (parent instanceof JViewport) {
            width=((JViewport)parent).getWidth();
        } else {
            width=table.getWidth();
        }                        
        for (int i=0,len=charlens.length;i<len;i++)  {    
            if (charlens[i]==-1) {
                column=(width-offset);
                if (column<16) {
                    column=16;
                }
            } else {
                column=charlens[i]*fontWidth;
            }
            // Here offset grows before the column is applied, using the same spacing and grid-line
            // rule as the pixel version.
            offset+=column+table.getIntercellSpacing().width+(table.getShowVerticalLines()?1:0);
            
            TableColumn col=table.getColumnModel().getColumn(i);
            col.setWidth(column);
            col.setPreferredWidth(column);

            col=table.getTableHeader().getColumnModel().getColumn(i);
            col.setWidth(column);
            col.setPreferredWidth(column);            
        }        
    }
    
    /**
     * Shifts the color values. The increment is to be specified in RGB numbers. Positive 
     * parameter value means color lightening, negative parameter value means darkening.
     */
    public static Color shiftColor(Color color, int val) {
        // Adds val to each channel and clamps to 0..255; the alpha value is not carried over, so
        // the result is opaque. Example: (250,100,10) shifted by 10 gives (255,110,20).
        int r=color.getRed();
        int g=color.getGreen();
        int b=color.getBlue();
        if (val>0) {
            return new Color(Math.min(255, r+val), Math.min(255, g+val), Math.min(255, b+val));
        } else {
            return new Color(Math.max(0, r+val), Math.max(0, g+val), Math.max(0, b+val));
        }
    } 
    
    /**
     * Returns the average of two RGB values.
     */
    private static int averageRgb(int rgb1, int rgb2) {
        // Halves every channel with one shift and masks off bits that slid in from the channel
        // above, then adds; each sum fits in 8 bits, so nothing carries into the next channel. The
        // low bit of each channel is lost and alpha becomes 0, e.g. channels 255 and 0 give 127.
        return ((rgb1 >> 1) & 0x7F7F7F) + ((rgb2 >> 1) & 0x7F7F7F);
    }

    /**
     * Combines two colors.
     *                        
     * @param c1 first color
     * @param c2 second color
     * @param ratio from 0 to 255, where 0 returns first color, 255 returns second color
     * and 128 returns color in the middle.
     * @return combined color.
     */
    public static Color blendColor(Color c1,Color c2,int ratio) {        
        int rgb1 = c1.getRGB();
        int rgb2 = c2.getRGB();
        final int newColor;
        // Ratios 0, 64, 128, 191 and 255 use shortcuts: the colors themselves or one or two
        // halving averages. Other ratios weight each channel by ratio and 255-ratio and divide by
        // 256 through the final shift. Example: ratio 100, first blue 200, second blue 0 gives
        // 200*155 = 31000, shifted right by 8 to 121.
        switch (ratio) {
            case 0: // shortcuts
                return c1;
            case 64:
                newColor = averageRgb(rgb1, averageRgb(rgb1, rgb2));
                break;
            case 128: 
                newColor = averageRgb(rgb2, rgb1);
                break;
            case 191: 
                newColor = averageRgb(rgb2, averageRgb(rgb2, rgb1));
                break;
            case 255:
                return c2;
            default:
                int inv_ratio = ~ratio & 0x000000ff;
                newColor =
                    (((((rgb2 & 0x000000ff) * ratio 
                        + (rgb1 & 0x000000ff) * inv_ratio) & 0x0000ff00) // blue
                    | (((rgb2 & 0x0000ff00) * ratio 
                        + (rgb1 & 0x0000ff00) * inv_ratio) & 0x00ff0000)// green
                    | (((rgb2 & 0x00ff0000) * ratio 
                        + (rgb1 & 0x00ff0000) * inv_ratio) & 0xff000000)// red
                    ) >> 8);
        }
        
        return new Color(newColor);
    }    
    
    /**
     * Creates Informix type corresponding to specified metadata's column.
     * @param meta metadata instance
     * @param col column index
     * @return informix type instance
     */
    public static DataType createInformixType(DatabaseAccessor accessor, ResultSetMetaData meta,int col) {
        return new InformixType(accessor,meta,col);
    }
    
    /**
     * Creates specified Informix type.
     *
     * @param informixTypeName Informix type name
     * @return informix type object
     */    
    public static DataType createInformixType(DatabaseAccessor accessor, String informixTypeName) {
        return new InformixType(accessor,informixTypeName);
    }
    
    /**
     * Suggests valid file name for node.
     */
    public static File suggestFileName(StudioNode node, boolean specifyDatabase) {
        // Takes the caption with spaces turned into underscores; database objects add an
        // underscore, optionally entry 65 with the database name and another underscore, and then
        // the server name. The File carries no folder, so it resolves against the current
        // directory.
        StringBuffer filename=new StringBuffer();
        filename.append(node.getCaption().replace(' ','_'));
        
        if (node instanceof DatabaseObject) {
            DatabaseObject dbObject=(DatabaseObject)node;
            filename.append('_');
            if (specifyDatabase) {
                filename.append(se[65]);
                filename.append(dbObject.getDatabase()).append('_');
            }
            filename.append(dbObject.getAccessor().getSession().getServerName());            
        }    
        
        return new File(filename.toString());
    }
    
    public static void sortTables(StudioNode dbObjects[],long sortBy) throws SQLException {
        // Every element must be a DatabaseObject, or arraycopy throws ArrayStoreException while
        // filling the new array that is passed on for sorting.
        DatabaseObject plainArray[]=new DatabaseObject[dbObjects.length];
        System.arraycopy(dbObjects,0,plainArray,0,plainArray.length);
        DatabaseUtil.sortTables(plainArray,sortBy);
    }
    
    /**
     * Sorts array of database tables according to specified parameter
     * @param dbObjects array of items to be sorted which cannot be null
     * @param sortBy sort criterion
     * @exception SQLException
     *
     */
    public static void sortTables(DatabaseObject dbObjects[],long sortBy) throws SQLException {
        DatabaseUtil.sortTables(dbObjects,sortBy);
    }
    
    /**
     * Returns current component (or frame) to be used for finding parent window for GUI dialogs.
     */
    public static synchronized Component getCurrentDialogComponentParent()
        {
        // Scans owned windows from last to first and returns the first showing JDialog, so the
        // last one listed wins; with none, or with no owned windows, the main frame is returned.
        Window windowParents[]=StudioApplication.getCurrentFrame().getOwnedWindows();
        if (windowParents!=null)
            {
            JDialog dlg=null;
            for (int i=windowParents.length-1;i>-1;i--)
                {
                if ((windowParents[i] instanceof JDialog)&&windowParents[i].isShowing())
                    {
                    dlg=(JDialog)windowParents[i];
                    break;
                    }
                }
            if (dlg==null)
            	return StudioApplication.getCurrentFrame();
            else return dlg;

            }
        else return StudioApplication.getCurrentFrame();
        }

    /**
     * Shows license and configuration information, or an error message when it is unavailable
     */
    public static void showServerStudioLicenseAndConfig() {
        // Asks the extension library named by entry 120 to run method entry 119; on success the
        // method returns, and when the library is missing or the call throws, an error dialog with
        // entry 121 is shown instead.
        ExtensionLibrary lib=ExtensionManager.getLibrary(se[120]);
        if (lib!=null) {
            try {
                lib.invokeMethod(0,null,se[119]);
                return;
            } catch (Exception ex) {
            }            
        }
        NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),se[121]);
    }


    public static boolean isVersion7FeaturesEnabled() {
        return StudioApplication.getMajorVersion()>=7;                
    }

    
    public static boolean isBetaEnabledSoftware() {
        // True when the release name contains entry 4 anywhere.
        return StudioApplication.getReleaseName().indexOf(se[4])>-1;
    }

    /**
     * Checks whether DELIMIDENT is set in the login parameters of the session
     */
    public static boolean isDilimedentSetForSession(DatabaseAccessor accessor) {
        // A null accessor counts as not set; otherwise the session's login parameter named after
        // Environment.DELIMIDENT is compared with the literal in the call.
        if (accessor==null) {
            return false;
        }
       return ("".equals(accessor.getSession().getLoginParameters().getParameterValue(""+Environment.DELIMIDENT.getName())));
    }

    
    /**
     * Returns the object name in a form expected by Informix engine: quoted when DELIMIDENT
     * is set and the name contains uppercase letters, or when the name contains special characters.
     *
     * @param dbObject database object
     */
    public static String quotedNames(DatabaseObject dbObject) {
        // Null gives null. The DELIMIDENT rule is tested first, so a name such as "My Tab" takes
        // that branch when DELIMIDENT is set, even though it also contains a space; when neither
        // rule applies the name is returned unchanged.
        if (dbObject==null) {
            return null;
        }
        
        if (isDilimedentSetForSession(dbObject.getAccessor())&&ServerStudioUtils.containsUpperCase(dbObject.getName())
                &&!dbObject.getName().startsWith("")) {
            return ""+dbObject.getName()+"";
        } else if (ServerStudioUtils.containsSpecialChars(dbObject.getName())
                &&!dbObject.getName().startsWith("")) {
            return ""+dbObject.getName()+"";
        } else {
            return dbObject.getName();
        }                
    }
    
	/**
	 * Shows error message dialog with DELIMIDENT instructions.
	 */
    public static void showDilimedentInstructions(Component parent) {
        NarrowOptionPane.showErrorDialogAsync(parent,se[49]);
    }
    
    /**
     * Returns the object name in a form expected by Informix engine: quoted when DELIMIDENT
     * is set and the name contains uppercase letters, or when the name contains special characters.
     */
    public static String quotedNames(String dbObjectName, int objectType,DatabaseAccessor accessor) {
        // Same rules as the DatabaseObject version, applied to a bare name; a null accessor turns
        // off the DELIMIDENT rule, leaving only the special-character rule.
        if (dbObjectName==null) {
            return null;
        }
        
        if (isDilimedentSetForSession(accessor)&&ServerStudioUtils.containsUpperCase(dbObjectName)
                &&!dbObjectName.startsWith("")&&!dbObjectName.startsWith("")) {
            return ""+dbObjectName+"";
        } else if (ServerStudioUtils.containsSpecialChars(dbObjectName)
                &&!dbObjectName.startsWith("")) {
            return ""+dbObjectName+"";
        } else {
            return dbObjectName;
        }                
    }    

    
    /**
     * Identifies if given string contains uppercase letters.
     */
    public static boolean containsUpperCase(String stringName) {
        // Uses Character.isUpperCase, so capitals outside ASCII count as well; null gives false.
        if (stringName==null) {
            return false;
        }        
        int len = stringName.length();
        for (int i=0; i<len; i++) {
            if (Character.isUpperCase(stringName.charAt(i))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Identifies if given string contains delimiter special characters
     */
    public static boolean containsSpecialChars(String stringName) {
        // Eighteen characters count: space - + & @ ! # $ % ^ * < > = | ( ) ?; letters, digits,
        // underscores and dots do not. Null gives false.
        if (stringName==null) {
            return false;
        }        
        int len = stringName.length();
        for (int i=0; i<len; i++) {
            if (stringName.charAt(i)==' '||stringName.charAt(i)=='-'||stringName.charAt(i)=='+'
                    ||stringName.charAt(i)=='&'||stringName.charAt(i)=='@'||stringName.charAt(i)=='!'
                    ||stringName.charAt(i)=='#'||stringName.charAt(i)=='$'||stringName.charAt(i)=='%'
                    ||stringName.charAt(i)=='^'||stringName.charAt(i)=='*'||stringName.charAt(i)=='<'
                    ||stringName.charAt(i)=='>'||stringName.charAt(i)=='='||stringName.charAt(i)=='|'
                    ||stringName.charAt(i)=='('||stringName.charAt(i)==')'||stringName.charAt(i)=='?') {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the command in entry 62 and reads its output in 512-byte chunks, sleeping 100 ms
     * between attempts for at most 10000 ms in total. Reading ends when a chunk contains a
     * carriage return, or when read returns no data and the process has exited; while it is still
     * running the loop sleeps and retries. Output is trimmed and returned, and no output or any
     * Throwable gives entry 61.
     */
    private static String readComputerNameFromProcess() {
        try {
            long waitFor=10000;
            Process proc=Runtime.getRuntime().exec(se[62]);                    
            StringBuffer sb=new StringBuffer();
            byte sarr[]=new byte[512];
            InputStream is=proc.getInputStream();
            readLoop:
            while (waitFor>0) {
                try {
                    int sleep=100;
                    try {
                        while (true) {
                            int nextByte=is.read(sarr);

                            if (nextByte<=0) {
                                try {
                                    proc.exitValue();
                                } catch (Exception ex) {
                                    // process has not finished yet, wait and retry
                                    break;
                                }
                                break readLoop;
                            } 
                            String newData=new String(sarr,0,nextByte);
                            // Only '\r' is checked, so output ending in a bare '\n' keeps the loop
                            // going until the process exits or the time runs out.
                            int newlineIndex=newData.indexOf('\r');
                            sb.append(newData);
                            if (newlineIndex>=0) {
                                break readLoop;
                            }
                        }
                    } catch (IOException ex) {
                     
                    }
                    
                    Thread.sleep(sleep);    
                    waitFor-=sleep;
                } catch (InterruptedException ex) {
                }
            }
            
            if (sb.length()>0) {
                return sb.toString().trim();
            }
        } catch (Throwable t) {
        }
        return se[61];
    }
    
    /**
     * Gets name of the local machine.
     */
    public static String getComputerName() {
        // When the system property named by entry 58 starts with entry 109, the name comes from
        // the external command; otherwise it is the local host name. Any exception, including a
        // missing property, gives entry 61.
        try {
            String os=System.getProperties().getProperty(se[58]);

            if (os.startsWith(se[109])) {
                return readComputerNameFromProcess();                
            } else  {
                return InetAddress.getLocalHost().getHostName();
            }
        } catch (Exception ex) {
        }
        return se[61];
    }
    
    /**
     * Provides string representation of database objects, table metadata and studio nodes
     */
    public static String toSSObjectString(Object object) {
        // Null gives entry 77. DatabaseObject is tested before StudioNode, so an object that is
        // both is shown as a database object with name, owner and id, plus database and server
        // when it has an accessor. Table metadata shows entry 74, the tabid for
        // IfxTableMetaDataBulk, and then its table the same way; other nodes show caption and
        // class, and anything else uses toString.
        StringBuffer sb=new StringBuffer();
        TETableMetaData tmd=null;               
        DatabaseObject db;
        if (object==null) {
            sb.append(se[77]);
        } else if (object instanceof DatabaseObject) {
            db=(DatabaseObject)object;
            sb.append(db.getName()).append("").append(db.getOwner())
            .append(se[72]).append(db.getID());
            if (db.getAccessor()!=null) {
                sb.append(se[75]).append(db.getDatabase()).append("").append(db.getAccessor().getSession().getServerName());
            }
        } else if (object instanceof TETableMetaData) {
            tmd=(TETableMetaData)object;
            db=tmd.getTable();
            sb.append(se[74]);
            if (tmd instanceof IfxTableMetaDataBulk) {
                IfxTableMetaDataBulk aux=(IfxTableMetaDataBulk)tmd;
                sb.append(se[76]).append(aux.getTabid()).append(" ");
            }
            sb.append(db.getName()).append("").append(db.getOwner())
            .append(se[72]).append(db.getID());
            if (db.getAccessor()!=null) {
                sb.append(se[75]).append(db.getDatabase()).append("").append(db.getAccessor().getSession().getServerName());
            }
        } else if (object instanceof StudioNode) {
            StudioNode node=(StudioNode)object;
            sb.append(node.getCaption()).append(se[73]).append(node.getClass());
        } else {
            sb.append(object.toString());
        }
        return sb.toString();
    }     
    
    /**
     * Retrieves an actual table that this synonym is associated with. 
     * @param source object of synonym type with accessor reference
     * @return db record
     */
    public static DatabaseObject rertieveSynonymTable(DatabaseObject source) throws Exception {
        // Only a SYNONYM is accepted, otherwise IllegalArgumentException with the object's
        // specification; a null accessor returns null.
        int synid=source.getID();        
        if (source.getType()!=DatabaseObject.SYNONYM) {
            throw new IllegalArgumentException(se[43]+source.getSpecification());
        }
        DatabaseAccessor accessor=source.getAccessor();
        if (accessor==null) {
            return null;
        }
        
        String dname=accessor.getDatabase();        
        // The query is assembled from table entries with the accessor's database name twice and
        // the synonym id; from each row columns 1, 2, 7 and 8 are stored as tabowner, tabname,
        // isRemote and tabid, with names trimmed.
        String query=se[38]+dname+se[39]+dname+se[45]+se[47]+Integer.toString(synid)+se[46];
        String tabname="",tabowner="";
        int tabid=0;
        int isRemote=0;
        int recordCount=0;
        ResultSet rs=accessor.executeResults(query);
        // When several rows come back the last row's values are used; the row count only decides
        // the not-found error.
        while (rs.next()) {
            tabowner=rs.getString(1);
            if (tabowner!=null) {
                tabowner=tabowner.trim();
            }
            tabname=rs.getString(2);
            if (tabname!=null) {
                tabname=tabname.trim();
            }
            rs.getString(6);
            tabid=rs.getInt(8);
            isRemote=rs.getInt(7);                   
            recordCount++;
        }
        rs.close();
        
        // No rows, or an isRemote value of 1, throws a plain Exception built from entries 41 and
        // 42, or 41 and 40, around the synonym's name.
        if (recordCount==0) {
            throw new Exception(se[41]+source.getName()+se[42]);
        } else if (isRemote==1) {
            throw new Exception(se[41]+source.getName()+se[40]);
        }

        DatabaseObject dbo;
        // The resulting table object gets flags 12 and keeps the synonym under the property named
        // by entry 44.
        dbo=InformixObjectFactory.createObject(DatabaseObject.TABLE,accessor,tabname,tabowner,tabid,null);
        dbo.setFlags(12);
        dbo.putProperty(se[44],source);
        return dbo;
    }
    
    
    /**
     * Determines whether a file is saved in old Macintosh format, by comparing the counts
     * of two characters in the first 2 MB of the file.
     */
    public static boolean isMacFile(File file) throws IOException {
        // Counts the two characters given by entry 3 in the first 2 MB, 2097152 bytes. With no
        // second character, any first character means true; otherwise the first must occur at
        // least three times as often, by integer division. Example: counts 7 and 2 give 3 and
        // true, counts 5 and 2 give 2 and false.
        long counts[]=countCharactersInFile(file,se[3],MB_UNIT*2);
        final int FIRST_COUNT=0, SECOND_COUNT=1;
        if (counts[SECOND_COUNT]==0) {
            return counts[FIRST_COUNT]>0;
        }
        if (counts[FIRST_COUNT]/counts[SECOND_COUNT]>=3) {
            return true;
        }
        return false;
    }
    
    /**
     * Counts number of specified character occurrences in file, evaluating all file or its beginning
     * @param file file to analyze
     * @param chars characters to find
     * @param maxSize maximum number of bytes to check in file
     * @return array with number of occurrences of each of the specified characters
     */
    public static long[] countCharactersInFile(File file,String chars,int maxSize) throws IOException {        
        // Reads with FileReader in the default charset and tallies only characters below 256, so
        // any character at or above 256 always counts 0. A maxSize of 0 or less means the whole
        // file, and an empty file returns all zeros without opening it.
        long arr[]=new long[chars.length()];        
        long fileSize=file.length();
        fileSize=maxSize>0?Math.min(fileSize,maxSize):fileSize;
        if (fileSize==0) {
            return arr;
        }
        long cnts[]=new long[256];
        long left=fileSize;
        char cbuf[]=new char[65536];
        FileReader in=new FileReader(file);
        while (left>0) {
            int numRead=in.read(cbuf);
            if (numRead<0) {
                break; // end of file
            }
            left-=numRead;
            for(int i=0, len=numRead;i<len;i++) {
                char ch=cbuf[i];
                if (ch>=0&&ch<cnts.length) {
                    cnts[ch]++;
                }
            }
        }
        in.close();
        for(int i=0, len=chars.length();i<len;i++) {
            char ch=chars.charAt(i);
            if (ch>=0&&ch<cnts.length) {
                arr[i]=cnts[ch];
            }
        }
        return arr;
    }

    public static boolean isVersion9FeaturesEnabled() {
        // Development mode turns these features on even below major version 9.
        return (StudioApplication.getMajorVersion()>=9||isDevelopmentEnabled());                        
    }

    /**
     * Checks whether development mode is enabled. The result is cached.
     */
    public static boolean isDevelopmentEnabled() {
    	if (developmentCache!=null) {
            return developmentCache.booleanValue();
    	}
    	// Development mode is on when the file derived from entry 55 and entry 54 exists at the
    	// first check; creating or deleting it later has no effect during this run.
    	File file=Folders.derive(se[55],se[54]);
    	developmentCache=file.exists()?Boolean.TRUE:Boolean.FALSE;
        return developmentCache.booleanValue();
    }

    /**
     * Coerces StudioNode array into database objects array so that
     * object can be passed as DatabaseObject type
     */
    public static DatabaseObject[] castAllToDbo(StudioNode[] studioNodes) {
        // Null gives null; every element must be a DatabaseObject, or toArray throws
        // ArrayStoreException.
        if (studioNodes==null) { 
            return null;
        }
        List l=new ArrayList(studioNodes.length);
        l.addAll(Arrays.asList(studioNodes));
        return (DatabaseObject[])l.toArray(new DatabaseObject[l.size()]);
    }

    /**
     * Creates pre-styled titled border
     */
    public static TitledBorder createTitledBorder(String caption) {
        // Etched border with a white highlight and a gray shadow of RGB (148,145,140).
        Border b=BorderFactory.createEtchedBorder(Color.white,new Color(148,145,140));
        return new TitledBorder(b,caption);
    }

    /**
     * Determines whether compression information should be displayed.
     */
    public static boolean shouldDisplayCompressedInfo(DatabaseAccessor accessor) {
        // Needs the show-table-sizes option, the cached flag that is set to TRUE on the first
        // call, and server support for the feature named by entry 48; the feature check runs on
        // every call.
        if (!GeneralOptions.showTableSizes.boolValue()) {
            return false;
        }
        
        // show always for now
        if (compressedInfoEnabled==null) {
            compressedInfoEnabled=Boolean.TRUE;
        }
        boolean isSupported=InformixFeatures.isFeatureSupported(accessor,se[48]);
        return compressedInfoEnabled&&isSupported;
    }

    
    /**
     * Returns system OS information
     * @return
     */
    public static String getSystemOs() {
        // Returns the system property named by entry 58, or entry 60 when absent; when that value
        // contains entry 59 and the property read into osArch equals entry 56, entry 57 is
        // returned instead.
        String os=System.getProperties().getProperty(se[58]);
        String osArch=System.getProperties().getProperty(se[18]);        
        if (os==null) {
            os=se[60];
        }
        if (os.indexOf(se[59])>-1&&se[56].equals(osArch)) {
            os=se[57]; // corrected OS name
        }
        return os;
    }

    public static Color getLoginColorObject(LoginProfile p) {
        // Returns null when tab colors cannot be used or the profile has no value for parameter
        // entry 86. A value is first resolved through BufferSettings.getInstance().getColor and,
        // if that gives null, parsed with BufferSettings.parseColor, which may itself return null.
        if (!StudioTabColorProvider.canUseTabColors()) {
            return null;
        }
        Color clr=null;
        String txtRep=p.getParameterValue(se[86]);
        if (!isEmpty(txtRep)) {
            clr=BufferSettings.getInstance().getColor(txtRep);
            if (clr==null) {
                clr=BufferSettings.parseColor(txtRep);
            }
        } 
        return clr;
    }

    public static Color getLoginColorObject(StudioNode node) {
        LoginProfile lp=null;
        Color colorObject=null;
        // Only database objects and login-profile nodes carry a profile; any other node gives
        // null.
        if (node instanceof DatabaseObject) {
            lp=((DatabaseObject)node).getLoginProfile();
        } else if (node instanceof LoginProfileStudioNode) {
            lp=((LoginProfileStudioNode)node).getLoginProfile();
        }
        if (lp!=null) {
            colorObject=getLoginColorObject(lp);
        }
        return colorObject;
    }
    
    /**
     * @param doc
     * @return login profile of the document, or null
     */
    public static LoginProfile getDocumentLoginProfile(StudioDocument doc) {
        LoginProfile lp=null;
        StudioNode originalNode=doc.getNode(); 
        // A DefaultQueryManager answers from its own profile first; other documents fall back to
        // their node, which must be a database object or a login-profile node to yield a profile.
        if (doc instanceof DefaultQueryManager) {
            lp=((DefaultQueryManager)doc).getLoginProfile();
        } else if (originalNode instanceof DatabaseObject) {
            lp=((DatabaseObject)originalNode).getLoginProfile();
        } else if (originalNode instanceof LoginProfileStudioNode) {
            lp=((LoginProfileStudioNode)originalNode).getLoginProfile();                
        } 
        
        return lp;        
    }

    /**
     * Strict counterpart of versionEqualOrGreater: equal majors with equal minors give false.
     * Missing tokens are replaced instead of throwing right away, but any part that is not a
     * number still ends in the outer catch, which returns false. Example: "10" against "9" returns
     * true from the majors alone.
     */
    public static boolean versionGreater(String serverVersion, String comparedTo) {
        
        try {
            String v=serverVersion;
            if (v==null) {
                v=se[69];
            }
            StringTokenizer st1=new StringTokenizer(v,"");
            StringTokenizer st2=new StringTokenizer(comparedTo,"");
            
            String servMajor;
            try {
                servMajor=st1.nextToken();
            } catch (Exception ex) {
                servMajor="";
            }
            String minMajor;
            try {
                minMajor=st2.nextToken();
            } catch (Exception ex) {
                minMajor="";
            }
            
            if (Integer.parseInt(servMajor)<Integer.parseInt(minMajor)) {
                return false;
            } else if (Integer.parseInt(servMajor)>Integer.parseInt(minMajor)) {
                return true;
            } else {
                String servMinor;
                try {
                    servMinor=st1.nextToken();
                } catch (Exception ex) {
                    servMinor="";
                }
                String minMinor;
                try {
                    minMinor=st2.nextToken();
                } catch (Exception ex) {
                    minMinor="";
                }
                if (Integer.parseInt(servMinor)<=Integer.parseInt(minMinor)) {
                    return false;
                } else {
                    return true;
                }
            }
            
        } catch (Exception ex) {
            return false;
        }
        
    }

    /**
     * Null defType gives null, and some defType codes replace defaultValue with table entries. For
     * the listed generic type codes the text after the first space is kept and trimmed, so "5 abc
     * " becomes "abc". For distinct types that prefix is removed only when the type's base name is
     * found in entry 10.
     */
    public static String getDefaultValue(String defaultValue, String defType,DataType dt) {
        
        if (defType==null) {
            return null;
        }
    	if (defType.equals("")) {
    		defaultValue=se[11];
    	} else if (defType.equals("")) {
            defaultValue=se[9];            
        } else if (defType.equals("")) {
            defaultValue=se[13];            
        } else if (defType.equals("")) {
            defaultValue=se[14];
        } else if (defType.equals("")) {
            defaultValue=se[12];
        }        

        if (dt.getGenericTypeCode()==10||dt.getGenericTypeCode()==5
            ||dt.getGenericTypeCode()==3||dt.getGenericTypeCode()==17
            ||dt.getGenericTypeCode()==2||dt.getGenericTypeCode()==14
            ||dt.getGenericTypeCode()==8||dt.getGenericTypeCode()==4
            ||dt.getGenericTypeCode()==1||dt.getGenericTypeCode()==7) {
            if (defaultValue.indexOf(" ")>0) {
                defaultValue=defaultValue.substring(defaultValue.indexOf(" ")+1);
                
            }
        	defaultValue=defaultValue.trim();
        	if (dt.getGenericTypeCode()==8&&defaultValue.startsWith("")) {
            	defaultValue=defaultValue.substring(1);
            }
    	} else if (dt.isDistinct()) {
        	
            boolean baseTypeFound=false;
            String baseTypeName=se[10];
                    
            String newtype=dt.getFieldName();
            if (newtype.indexOf("")>-1) { 
                newtype=newtype.substring(0,newtype.indexOf("")).trim();
            } else if (newtype.indexOf(" ")>-1) {
                newtype=newtype.substring(0,newtype.indexOf(" ")).trim();                    
            }
            
            if (baseTypeName.indexOf(""+newtype+"")>-1) {                    
                baseTypeFound=true;
            }

            if (defaultValue.indexOf(" ")>0&&baseTypeFound) {
                    defaultValue=defaultValue.substring(defaultValue.indexOf(" ")+1);                
            }
        }
        
        return defaultValue;
    }

    public static boolean getDefaultValueIsFunc(String defaultValueFunc)
    {
    	boolean defaultValueIsFunc=false;
    	if (defaultValueFunc==null)
    	{

            return false;
    	}
    	if (!defaultValueFunc.equals(""))
    	{
    		defaultValueIsFunc=true;
    	}
        return defaultValueIsFunc;
    }

    public static boolean isScriptParmsSupported() {
        return true;
    }
    
    /**
     * Always shows the same message
     */
    public static void showFeatureUnavailable(JComponent comp) {
        // The message is entry 71, the application title, then entry 70.
        String text=se[71]+StudioApplication.getTitle()+se[70];
        NarrowOptionPane.showErrorDialog(comp,text);
    }

    /**
     * Returns OS version as a number, 0 if it cannot be parsed
     */
    public static double getOsVersion() {
        // Parses the system property named by entry 18 as a double; a missing or non-numeric value
        // is logged with entry 17 and 0 is returned.
        String version=System.getProperties().getProperty(se[18]);
        try {
            return Double.parseDouble(version);    
        } catch (Exception ex) {
            SSLogger.getLogger(ServerStudioUtils.class).error(se[17],ex);
        }
        return 0;
    }

    /**
     * Checks whether OS is Windows with version 6.1 or higher
     */
    public static boolean isWindows7OrOlder() {
        // Example: on Windows a parsed value of 6.1 or 10.0 gives true, while 6.0 or an unparsable
        // value, which becomes 0, gives false.
        return isWindows()&&getOsVersion()>=6.1;
    }

  
  /**
   * Prepares characters of an encoded string
   */
  private static char[] prepareChars(String str) {
    // Returns the characters of str in a new array; a one-character input has that character XORed
    // with 0x5c first, and every other length, empty included, passes through unchanged.
    char[] arr=str.toCharArray();
    if (arr.length<2&&arr.length!=0) {
      arr[0]^=0x5c;
    }
    return arr;
  }

  /**
   * Decodes a string using repeating XOR key.
   */
  private static String decodeString(char[] array) {
    // XORs each character in place with a key picked by position modulo 5 (78, 120, 66, 90, 92),
    // so a one-character input is XORed twice in total, once here and once in prepareChars. The
    // result is interned, so equal constants share one String instance.
    int premod = array.length;
    for (int i=0; i<premod; i++) {
      array[i] = (char)(array[i]^(i % 5 == 0 ? 78 : i % 5 == 1 ? 120 : i % 5 == 2 ? 66 : i % 5 == 3 ? 90 : 92));
    }
    return new String(array).intern();
  }
}
