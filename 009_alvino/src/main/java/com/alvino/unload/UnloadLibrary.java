/*
 * Exposes unload jobs to the host through invokeMethod, which picks an action by integer index.
 * Index 5 stores the host context. Indexes 1 to 3 share one lazily created DataTransferJob held in
 * a static field, and index 4 builds a new job on each call. The shared job receives hostContext
 * only when it is constructed, so index 5 must come before the first call with index 1, 2 or 3 for
 * that job to see the context.
 */
package com.alvino.unload;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.JobListener;

import java.util.Map;

/**
 *
 *  External library for unloading database objects
 *
 */
class UnloadLibrary extends JobParameters implements ExtensionLibrary {
    
    private static DataTransferJob libraryImpl;
    private static Object hostContext;
    
    /**
     * The identifier is produced at run time by decodeString.
     */
    public String getLibraryID() {
        return decodeString("");
    }
    
    /**
     * For indexes 2 and 3, parameters must hold a DatabaseObject, a String, a Character and a
     * JobListener, in that order. Other types raise ClassCastException, and a null Character
     * raises NullPointerException on unboxing.
     */
    public Object invokeMethod(int index, Object[] parameters, Object additionalData) throws Exception {
        switch (index) {
            case 1:
                if (libraryImpl == null) {
                    libraryImpl = new DataTransferJob(hostContext);
                }
                return libraryImpl;
            case 2:
	        {
                    if (libraryImpl == null) {
                        libraryImpl = new DataTransferJob(hostContext);
                    }
                    int result = libraryImpl.unloadNamedObject((DatabaseObject)parameters[0], (String)parameters[1], 
                        ((Character)parameters[2]).charValue(),
                        (JobListener)parameters[3]);
                    return new Integer(result);
	        }
            case 3:
	        {
                    if (libraryImpl == null) {
                        libraryImpl = new DataTransferJob((Object)hostContext);
                    }
                    
                    int result = libraryImpl.unloadObject((DatabaseObject)parameters[0], (String)parameters[1], 
                        ((Character)parameters[2]).charValue(),
                        (JobListener)parameters[3]);
                    return new Integer(result);
                }
            case 4:
                // The new job gets the accessor and map from parameters and is not kept in
                // libraryImpl.
                return new DataTransferJob(hostContext, (DatabaseAccessor)parameters[0], (Map)parameters[1]);
            case 5:
                // A null additionalData leaves the earlier context in place.
                if (additionalData != null) {
                    hostContext = additionalData;
                }
                break;
        }
        // Index 5 and any unknown index return null.
        return null;
    }
    
    
    /**
     * Uses the same position-keyed XOR as the other decodeString methods, with this class's own
     * five key values.
     */
    private static String decodeString(String s) {
            char [] chars = s.toCharArray();
            int len = chars.length;
            for (int i = 0; i < len; ) {
                char c;
                switch (i%5) {
                    case 0:
                            c = 0x46; break;
                    case 1:
                            c = 0x7d; break;
                    case 2:
                            c = 0x73; break;
                    case 3:
                            c = 0x10; break;
                    default:
                            c = 0x7f; break;
                    }
                    chars[i] = (char)(chars[i] ^ c);
               i++;
            }
            return new String(chars);
    }
    
}
