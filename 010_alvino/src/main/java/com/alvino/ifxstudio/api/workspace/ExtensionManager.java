package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseObjectExtension;
import com.alvino.ifxstudio.api.db.LoginDialogExtension;
import com.alvino.ifxstudio.api.db.LoginProfileExtension;
import com.alvino.ifxstudio.api.db.SQLProcessor;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerExtension;
import com.alvino.ifxstudio.api.tableeditor.TableEditorExtension;

import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * Global ifxStudio Extension Manager class
 * 
 */
public class ExtensionManager {

    public static final int EXPLORER_EXTENSION = 0;
    private static Vector explorerExtensions;
    private static ExplorerExtension explorerExtensionArray[];

    public static final int NODE_EXTENSION = 1;
    private static Vector nodeExtensions;
    private static NodeExtension nodeExtensionArray[];

    public static final int DBO_EXTENSION = 2;
    private static Vector databaseObjectExtensions;
    private static DatabaseObjectExtension databaseObjectExtensionArray[];

    public static final int QM_EXTENSION = 3;
    private static Vector queryManagerExtensions;
    private static QueryManagerExtension queryManagerExtensionArray[];

    public static final int LOGIN_EXTENSION = 4;
    private static Vector loginProfileExtensions;
    private static LoginProfileExtension loginProfileExtensionArray[];

    public static final int TABLE_EDITOR_EXTENSION = 5;
    private static Vector tableEditorExtensions;
    private static TableEditorExtension tableEditorExtensionArray[];

    public static final int SQL_EXTENSION = 6;
    private static Vector sqlProcessors;
    private static SQLProcessor sqlProcessorArray[];

    public static final int PROPERTY_PANEL_EXTENSION = 7;
    private static Vector propertyPanelExtensions;
    private static PropertyPanelExtension propertyPanelExtensionArray[];

    public static final int STUDIO_DOCUMENT_EXTENSION = 8;
    private static Vector studioDocumentExtensions;
    private static StudioDocumentExtension studioDocumentExtensionArray[];

    public static final int LOGIN_DIALOG_EXTENSION = 9;
    private static Vector loginDialogExtensions;
    private static LoginDialogExtension loginDialogExtensionArray[];

    public static final int FILE_OPENER = 10;
    private static Vector fileOpenerExtensions;
    private static FileOpenerExtension fileOpenerExtensionArray[];

    private static HashMap libraries;
    
    private static HashMap extensionsByXid;

    private static class XID {
        int type;
        String id;

        XID() {
        }

        XID(int type, String id) {
            this.type = type;
            this.id = id;
        }

        public int hashCode() {
            return id.hashCode();
        }

        public boolean equals(Object obj) {
            try {
                XID xid = (XID) obj;
                return (xid.type == type && xid.id.equals(id));
            } catch (Exception exc) {
                return false;
            }            
        }
    }

    /**
     * XOR-decodes an obfuscated string constant
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 112; break;
                case 1: key = 49; break;
                case 2: key = 14; break;
                case 3: key = 39; break;
                default: key = 26; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static ExtensionLibrary getLibrary(String id) {
        return (libraries == null) ? null : (ExtensionLibrary) libraries.get(id);
    }

    public static void registerLibrary(ExtensionLibrary lib) {
        if (libraries == null) libraries = new HashMap();
        libraries.put(lib.getLibraryID(), lib);
    }

    public static synchronized Object findExtension(int type,String id) {
    	if(extensionsByXid == null) return null;
        return extensionsByXid.get(new XID(type, id));        
    }
    
    private static synchronized boolean registerExtension(int type,Object ext) {
    	if(ext instanceof ExtensionID) {
    		XID id = new XID(type, ((ExtensionID) ext).getXID());
    		if(extensionsByXid != null && extensionsByXid.get(id) != null)
    			return false;
    		if(extensionsByXid == null) extensionsByXid = new HashMap();
    		extensionsByXid.put(id,ext);
    		return true;
    	} else
    		return true;
    }

    private static synchronized void unregisterExtension(int type,Object ext) {
    	if(ext instanceof ExtensionID)
            if(extensionsByXid != null)
            	extensionsByXid.remove(new XID(type, ((ExtensionID) ext).getXID()));
    }
    
    /**
     * Adds explorer extension
     * @param ext Explorer extension to add
     * @see ExplorerExtension
     */
    public static void addExplorerExtension(ExplorerExtension ext) {
        if (explorerExtensions == null)
            explorerExtensions = new Vector();
        else if (explorerExtensions.contains(ext))
            return;
        
        if(registerExtension(EXPLORER_EXTENSION, ext)) {
            explorerExtensions.add(0, ext);
            explorerExtensionArray = null;
        }
    }

    /**
     * Removes explorer extension
     * @param ext Explorer extension to remove
     * @see ExplorerExtension
     */
    public static void removeExplorerExtension(ExplorerExtension ext) {
        if (explorerExtensions != null) {
            explorerExtensions.remove(ext);
            explorerExtensionArray = null;
        }
    }

    /**
     * Returns registered explorer extensions
     */
    public static ExplorerExtension[] getExplorerExtensions() {
        if (explorerExtensionArray != null)
            return explorerExtensionArray;
        if (explorerExtensions == null)
            return null;
        explorerExtensionArray = (ExplorerExtension[]) explorerExtensions
                .toArray(new ExplorerExtension[explorerExtensions.size()]);
        return explorerExtensionArray;
    }
    
    /**
     * Add Help Set to extended application help file
     * @param resource Help set resource to add
     */ 
    public static void addHelpSet(String resource) {
    	StudioApplication.addHelpSet(resource);
    }
    
    /**
     * Adds Node Extension
     * @param ext Node Extension to add
     * @see NodeExtension
     */
    public static void addNodeExtension(NodeExtension ext) {
        if (nodeExtensions == null)
            nodeExtensions = new Vector();
        else if (nodeExtensions.contains(ext))
            return;
        if(registerExtension(NODE_EXTENSION, ext)) {        
            nodeExtensions.add(0, ext);
            nodeExtensionArray = null;
        }
    }

    /**
     * Removes the Node Extension
     * @param ext Node Extension to remove
     * @see NodeExtension
     */
    public static void removeNodeExtension(NodeExtension ext) {
        if (nodeExtensions != null) {
            nodeExtensions.remove(ext);
            nodeExtensionArray = null;
        }
    }

    /**
     * Get registered node extensions
     * @see NodeExtension
     */
    public static NodeExtension[] getNodeExtensions() {
        if (nodeExtensionArray != null)
            return nodeExtensionArray;
        if (nodeExtensions == null)
            return null;
        nodeExtensionArray = (NodeExtension[]) nodeExtensions
                .toArray(new NodeExtension[nodeExtensions.size()]);
        return nodeExtensionArray;
    }

    /**
     * Registers new explorer and connects all Explorer extensions that match criteria
     * @param expl newly created Explorer
     */
    public static void explorerCreated(StudioExplorer expl) {
        ExplorerExtension[] extensions = getExplorerExtensions();
        if (extensions == null)
            return;
        for (int i = 0, l = extensions.length; i < l; i++) {
            if (extensions[i].matchExplorer(expl))
                expl.addExtension(extensions[i]);
        }
    }

    /**
     * Returns type of extension that match StudioNode object. Explorer based extensions are not supported in this case
     * @param expl Explorer
     * @param nod node to test
     */
    public static NodeExtension[] matchNodeExtensions(StudioExplorer expl,
            StudioNode nod) {
        NodeExtension[] extensions = getNodeExtensions();
        if (extensions == null)
            return null;
        Vector v = null;
        for (int i = 0, l = extensions.length; i < l; i++) {
            boolean matchResult = false;
            try {
                matchResult = extensions[i].matchNode(nod);
            } catch(Throwable th) {
                th.printStackTrace();
                continue;
            }            
            if (matchResult) {
                if (v == null)
                    v = new Vector();
                v.add(extensions[i]);
            }
        }
        if (v == null) 
            return null;        
        return (NodeExtension[]) v.toArray(new NodeExtension[v.size()]);
    }

    private static Object emptyMarker = new Object();
    private static String cacheKey = decode("".toCharArray()); 
    
    /**
     * Returns explorer extensions matching both explorer and node; results are cached on the node
     * @param expl Explorer
     * @param nod Node
     * @see ExplorerExtension
     * @see StudioExplorer
     * @return Explorer Extensions that match criteria
     */
    public static ExplorerExtension[] matchExplorerExtensions(
            StudioExplorer expl,StudioNode nod) {
        Object cachedValue = nod.getProperty(cacheKey);        
        if(cachedValue == emptyMarker) return null;
        if(cachedValue != null) return (ExplorerExtension[]) cachedValue;
        Vector v = null;
        ExplorerExtension[] extensions = getExplorerExtensions();
        for (int i = 0, l = extensions == null ? 0 : extensions.length; i < l; i++) {
            ExplorerExtension ext = extensions[i];
            try {
                if (ext.matchExplorer(expl) && ext.matchNode(nod)) {
                    if (v == null)
                        v = new Vector();
                    v.add(ext);
                }
            } catch(Throwable th) {
                th.printStackTrace();
            }
        }
        if(v == null) {
            nod.putProperty(cacheKey,emptyMarker);
            return null;
        } else {
            extensions = (ExplorerExtension[]) v.toArray(new ExplorerExtension[v.size()]);
            nod.putProperty(cacheKey,extensions);
            return extensions;
        }
    }

    /**
     * Adds Database Object Extension
     * @param ext Database object extension to add
     * @see DatabaseObjectExtension
     */
    public static void addDatabaseObjectExtension(DatabaseObjectExtension ext) {
        if (databaseObjectExtensions == null)
            databaseObjectExtensions = new Vector();
        else if (databaseObjectExtensions.contains(ext))
            return;
        if(registerExtension(DBO_EXTENSION, ext)) {        
            databaseObjectExtensions.add(0, ext);
            databaseObjectExtensionArray = null;
        }
    }

    /**
     * Removes Database Object Extension
     * @param ext Database object extension to remove
     * @see DatabaseObjectExtension
     */
    public static void removeDatabaseObjectExtension(DatabaseObjectExtension ext) {
        if (databaseObjectExtensions != null) {
            databaseObjectExtensions.remove(ext);
            databaseObjectExtensionArray = null;
        }
    }

    /**
     * Returns all registered Database Object Extensions
     * @see DatabaseObjectExtension
     */
    public static DatabaseObjectExtension[] getDatabaseObjectExtensions() {
        if (databaseObjectExtensionArray != null)
            return databaseObjectExtensionArray;
        if (databaseObjectExtensions == null)
            return null;
        databaseObjectExtensionArray = (DatabaseObjectExtension[]) databaseObjectExtensions
                .toArray(new DatabaseObjectExtension[databaseObjectExtensions.size()]);
        return databaseObjectExtensionArray;
    }

    /**
     * Find and returns Database Object Extensions that match criteria
     * @param dbo Object to match
     * @see DatabaseObjectExtension
     * @return Extensions that match the criteria
     */
    public static DatabaseObjectExtension[] matchDatabaseObjectExtensions(DatabaseObject dbo) {
        DatabaseObjectExtension[] extensions = getDatabaseObjectExtensions();
        if (extensions == null)
            return null;
        Vector v = null;
        for (int i = 0, l = extensions.length; i < l; i++) {
            if (extensions[i].matchObject(dbo)) {
                if (v == null)
                    v = new Vector();
                v.add(extensions[i]);
            }
        }
        if (v == null)
            return null;
        return (DatabaseObjectExtension[]) v.toArray(new DatabaseObjectExtension[v.size()]);
    }

    /**
     * Returns extended syntax of database object
     * @param dbo Database object
     * @param options Syntax options - see Database Object
     * @param type Type of syntax
     * @throws SQLException
     * @see DatabaseObjectExtension
     */
    public static String getExtendedSyntax(DatabaseObject dbo,int options,int type) throws SQLException {
        String syn = dbo.getSyntax(options,type);
        DatabaseObjectExtension[] extensions = matchDatabaseObjectExtensions(dbo);
        if(extensions == null) return syn;
        for(int i=0,l=extensions.length;i<l;i++) {
            try {
                String s = extensions[i].getSyntax(dbo,syn,options,type);
                if(s != null) syn = s;
            } catch(Throwable th) {}
        }
        return syn;
    }

    /**
     * Adds Query Manager Extension
     * @param ext Query manager extension to add
     * @see QueryManagerExtension
     */
    public static void addQueryManagerExtension(QueryManagerExtension ext) {
        if (queryManagerExtensions == null)
            queryManagerExtensions = new Vector();
        else if (queryManagerExtensions.contains(ext))
            return;
        if(registerExtension(QM_EXTENSION, ext)) {
            queryManagerExtensions.add(ext);
            queryManagerExtensionArray = null;
        }
    }

    /**
     * Removes Query Manager Extension
     * @param ext Query manager extension to remove
     * @see QueryManagerExtension
     */
    public static void removeQueryManagerExtension(QueryManagerExtension ext) {
        if (queryManagerExtensions != null) {
            queryManagerExtensions.remove(ext);
            queryManagerExtensionArray = null;
        }
    }

    /**
     * Returns registered query manager extensions
     * @see QueryManagerExtension
     */
    public static QueryManagerExtension[] getQueryManagerExtensions() {
        if (queryManagerExtensionArray != null)
            return queryManagerExtensionArray;
        if (queryManagerExtensions == null)
            return null;
        queryManagerExtensionArray = (QueryManagerExtension[]) queryManagerExtensions
                .toArray(new QueryManagerExtension[queryManagerExtensions.size()]);
        return queryManagerExtensionArray;
    }

    /**
     * Adds Login Profile Extension
     * @param ext Login profile extension to add
     * @see LoginProfileExtension
     */
    public static void addLoginProfileExtension(LoginProfileExtension ext) {
        if (loginProfileExtensions == null)
            loginProfileExtensions = new Vector();
        else if (loginProfileExtensions.contains(ext))
            return;
        if(registerExtension(LOGIN_EXTENSION, ext)) {
            loginProfileExtensions.add(ext);
            loginProfileExtensionArray = null;
        }
    }

    /**
     * Removes Login Profile Extension
     * @param ext Login profile extension to remove
     * @see LoginProfileExtension
     */
    public static void removeLoginProfileExtension(LoginProfileExtension ext) {
        if (loginProfileExtensions != null) {
            loginProfileExtensions.remove(ext);
            loginProfileExtensionArray = null;
        }
    }

    /**
     * Returns registered login profile extensions
     * @see LoginProfileExtension
     */
    public static LoginProfileExtension[] getLoginProfileExtensions() {
        if (loginProfileExtensionArray != null)
            return loginProfileExtensionArray;
        if (loginProfileExtensions == null)
            return null;
        loginProfileExtensionArray = (LoginProfileExtension[]) loginProfileExtensions
                .toArray(new LoginProfileExtension[loginProfileExtensions.size()]);
        return loginProfileExtensionArray;
    }
    
    /**
     * Adds Table Editor Extension
     * @param ext Table Editor extension to add
     * @see TableEditorExtension
     */
    public static void addTableEditorExtension(TableEditorExtension ext) {
        if (tableEditorExtensions == null)
            tableEditorExtensions = new Vector();
        else if (tableEditorExtensions.contains(ext))
            return;
        if(registerExtension(TABLE_EDITOR_EXTENSION, ext)) {
            tableEditorExtensions.add(ext);
            tableEditorExtensionArray = null;
        }
    }

    /**
     * Removes Table Editor Extension
     * @param ext Table editor extension to remove
     * @see TableEditorExtension
     */
    public static void removeTableEditorExtension(TableEditorExtension ext) {
        if (tableEditorExtensions != null) {
            tableEditorExtensions.remove(ext);
            tableEditorExtensionArray = null;
        }
    }

    /**
     * Returns registered table editor extensions
     * @see TableEditorExtension
     */
    public static TableEditorExtension[] getTableEditorExtensions() {
        if (tableEditorExtensionArray != null)
            return tableEditorExtensionArray;
        if (tableEditorExtensions == null)
            return null;
        tableEditorExtensionArray = (TableEditorExtension[]) tableEditorExtensions
                .toArray(new TableEditorExtension[tableEditorExtensions.size()]);
        return tableEditorExtensionArray;
    }
    
    /**
     * Adds SQL Processor
     * @param proc SQL Processor to add
     * @see SQLProcessor
     */
    public static void addSQLProcessor(SQLProcessor proc) {
        if(sqlProcessors == null) 
            sqlProcessors = new Vector();
        else if(sqlProcessors.contains(proc)) 
            return;
        if(registerExtension(SQL_EXTENSION, proc)) {
            sqlProcessors.add(proc);
            sqlProcessorArray = null;
        }
    }

    /**
     * Removes SQL Processor
     * @param proc SQL Processor to remove
     * @see SQLProcessor
     */
    public static void removeSQLProcessor(SQLProcessor proc) {
        if(sqlProcessors != null) {
            sqlProcessors.remove(proc);
            sqlProcessorArray = null;
        }
    }

    /**
     * Returns SQL Processor collection
     * @see SQLProcessor
     */
    public static SQLProcessor[] getSQLProcessors() {
        if(sqlProcessorArray != null) 
            return sqlProcessorArray;
        if(sqlProcessors == null) 
            return null;
        sqlProcessorArray = (SQLProcessor[]) sqlProcessors.toArray(new SQLProcessor[sqlProcessors.size()]);
        return sqlProcessorArray;        
    }

    /**
     * Adds Property Panel Extension
     * @param panel Property Panel Extension to register
     * @see PropertyPanelExtension
     */
    public static void addPropertyPanelExtension(PropertyPanelExtension panel) {
        if(propertyPanelExtensions == null) 
            propertyPanelExtensions = new Vector();
        else if(propertyPanelExtensions.contains(panel))
            return;
        if(registerExtension(PROPERTY_PANEL_EXTENSION, panel)) {
            propertyPanelExtensions.add(panel);
            propertyPanelExtensionArray = null;
        }
    }

    /**
     * Removes Property Panel Extension
     * @param panel Property Panel Extension to remove
     * @see PropertyPanelExtension
     */
    public static void removePropertyPanelExtension(PropertyPanelExtension panel) {
        if(propertyPanelExtensions != null) {
            propertyPanelExtensions.remove(panel);
            propertyPanelExtensionArray = null;
        }
    }

    /**
     * Returns registered Property Panel Extensions 
     * @see PropertyPanelExtension
     */
    public static PropertyPanelExtension[] getPropertyPanelExtensions() {
        if(propertyPanelExtensionArray != null) 
            return propertyPanelExtensionArray;
        if(propertyPanelExtensions == null) 
            return null;
        propertyPanelExtensionArray = (PropertyPanelExtension[]) propertyPanelExtensions.toArray(new PropertyPanelExtension[propertyPanelExtensions.size()]);
        return propertyPanelExtensionArray;        
    }
    
    /**
     * Adds Document Editor Extension
     * @param ext Document Editor Extension to register
     * @see StudioDocumentExtension
     */ 
    public static void addStudioDocumentExtension(StudioDocumentExtension ext) {
        if(studioDocumentExtensions == null)
            studioDocumentExtensions = new Vector();
        else if(studioDocumentExtensions.contains(ext)) return;
        if(registerExtension(STUDIO_DOCUMENT_EXTENSION, ext)) {
            studioDocumentExtensions.add(ext);
            studioDocumentExtensionArray = null;
        }
    }
    
    /**
     * Removes Document Editor Extension
     * @param ext Studio Document Extension to remove
     * @see StudioDocumentExtension
     */
    public static void removeStudioDocumentExtension(StudioDocumentExtension ext) {
        if(studioDocumentExtensions != null) {
            studioDocumentExtensions.remove(ext);
            studioDocumentExtensionArray = null;
        }
    }

    /**
     * Return registered Document Editor Extensions
     * @see StudioDocumentExtension
     */ 
    public static StudioDocumentExtension[] getStudioDocumentExtension() {
        if(studioDocumentExtensionArray != null) return studioDocumentExtensionArray;
        if(studioDocumentExtensions == null) return null;
        studioDocumentExtensionArray = (StudioDocumentExtension[])
            studioDocumentExtensions.toArray(new StudioDocumentExtension[studioDocumentExtensions.size()]);
        return studioDocumentExtensionArray;        
    }

    /**
     * Adds Login Dialog Extension
     * @param ext Login Dialog Extension to register
     * @see LoginDialogExtension
     */
    public static void addLoginDialogExtension(LoginDialogExtension ext) {
        if(loginDialogExtensions == null)
            loginDialogExtensions = new Vector();
        else if(loginDialogExtensions.contains(ext)) return;
        if(registerExtension(LOGIN_DIALOG_EXTENSION, ext)) {        
            loginDialogExtensions.add(ext);
            loginDialogExtensionArray = null;
        }
    }
    
    /**
     * Removes Login Dialog Extension
     * @param ext Login Dialog Extension to remove
     * @see LoginDialogExtension
     */
    public static void removeLoginDialogExtension(LoginDialogExtension ext) {
        if(loginDialogExtensions != null) {
            loginDialogExtensions.remove(ext);
            loginDialogExtensionArray = null;
        }
    }

    /**
     * Returns registered Login Dialog Extensions
     * @see LoginDialogExtension
     */ 
    public static LoginDialogExtension[] getLoginDialogExtensions() {
        if(loginDialogExtensionArray != null) return loginDialogExtensionArray;
        if(loginDialogExtensions == null) return null;
        loginDialogExtensionArray =(LoginDialogExtension[])
            loginDialogExtensions.toArray(new LoginDialogExtension[loginDialogExtensions.size()]);
        Arrays.sort(loginDialogExtensionArray,new LoginDialogExtension.Comparator());
        return loginDialogExtensionArray;        
    }

    /**
     * Adds File Opener Extension
     * @param ext File Opener Extension to register
     * @see FileOpenerExtension
     */
    public static void addFileOpenerExtension(FileOpenerExtension ext) {
        if(fileOpenerExtensions == null)
            fileOpenerExtensions = new Vector();
        else if(fileOpenerExtensions.contains(ext)) return;
        if(registerExtension(FILE_OPENER, ext)) {        
            fileOpenerExtensions.add(0,ext);
            fileOpenerExtensionArray = null;
        }
    }

    /**
     * Removes File Opener Extension
     * @param ext Extension to remove
     * @see FileOpenerExtension
     */
    public static void removeFileOpenerExtension(NodeExtension ext) {
        if(fileOpenerExtensions != null) {
            fileOpenerExtensions.remove(ext);
            fileOpenerExtensionArray = null;
        }
    }

    /**
     * Returns registered File Opener Extensions
     * @see FileOpenerExtension
     */
    public static FileOpenerExtension[] getFileOpenerExtension() {
        if(fileOpenerExtensionArray != null) return fileOpenerExtensionArray;
        if(fileOpenerExtensions == null) return null;
        fileOpenerExtensionArray =(FileOpenerExtension[])
            fileOpenerExtensions.toArray(new FileOpenerExtension[fileOpenerExtensions.size()]);
        return fileOpenerExtensionArray;
    }

    /**
     * Finds File Opener Extension using provided File reference
     * @param fl Requested file to open
     * @see FileOpenerExtension
     */
    public static FileOpenerExtension findFileOpenerExtension(File fl) {
        FileOpenerExtension[] ex = getFileOpenerExtension();
        if(ex == null) return null;
        for(int i=0;i<ex.length;i++) {
            if(ex[i].isSupported(fl))
                return ex[i];    
        }
        return null;
    }

    /**
     * Returns true if requested File Type can be opened by any registered File Opener Extension
     * @param fl Requested file extension to open
     * @see #findFileOpenerExtension
     * @see FileOpenerExtension
     * @return True if at least one registered File Opener Extension is able to open this type of file  
     */ 
    public static boolean isFileTypeSupported(File fl) {
        return (findFileOpenerExtension(fl) != null);
    }
}
