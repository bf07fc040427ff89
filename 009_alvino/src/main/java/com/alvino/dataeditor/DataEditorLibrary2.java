/*
 * Lets the studio drive the data editor through numeric method ids passed to invokeMethod. Id 2
 * creates a pinned, embedded document for a node and remembers it in sessions, and id 3 later
 * finds that same document by target, removes it and closes it. Ids 11 and 15 open documents in
 * the current workspace, and ids 12 and 13 start the data manager wizard in modes 1 and 2. Ids 11
 * and 14 share a property map and a stored studio action keyed by the module instance.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DatabaseObjectSelectorDialog;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.datamanager.wizard.DataManagerWindow;

import java.util.HashMap;
import java.util.Map;

public class DataEditorLibrary2 implements ExtensionLibrary {
    
    /**
     * Keys are the nodes given to id 2 and values their documents; only id 3 removes entries, so a
     * document created by id 2 stays here until id 3 runs for it.
     */
    HashMap sessions = new HashMap();
    
    public DataEditorLibrary2() {
    }
    
    @Override
    public String getLibraryID() {
        // The identifier is produced by the same decode routine used for the property keys below.
        return decode("");
    }
    
    public Object invokeMethod(final int methodId, final Object[] args, final Object target)
    throws Exception {
        // Id 2 registers the document before loadObject runs, so even a load that throws leaves an
        // entry for id 3 to close. The panel from args[1] is attached only after loading succeeds.
        if (methodId==2) {
            DataEditorSettings document = new DataEditorSettings();
            document.setPinned(true);
            document.embedded = true;
            sessions.put(args[0], document);
            document.loadObject((StudioNode)args[0], 916);
            document.panel = (PanelDocument)args[1];
            return document;
        } else if (methodId==3) {
            // Id 3 looks up by target, not by args; an unknown target returns null with no other
            // effect. Otherwise action 1034 runs before close.
            DataEditorSettings document = (DataEditorSettings)sessions.remove(target);
            if (document==null) {
                return null;
            }
            document.performAction(1034);
            document.close();
            return null;
        } else if (methodId==11) {
            return openDocument(args);
        } else if (methodId==12) {
            // Ids 12 and 13 differ only in the mode handed to the wizard, 1 versus 2, both for the
            // object in args[0].
            DataManagerWindow.openWizardForObject(1, ((DatabaseObject)args[0]));
            return null;
        } else if (methodId==13) {
            DataManagerWindow.openWizardForObject(2, ((DatabaseObject)args[0]));
            return null;
        } else if (methodId==14) {
            // Id 14 clears this module's entry in the shared map, then fetches the action stored
            // under a fixed key joined with the module instance's string form. It returns TRUE if
            // getCode succeeds, and FALSE if getCode throws, including when no action is stored
            // and the call meets null.
            Map map = ((Map)StudioApplication.getProperty(decode("")));
            map.get(InformixDataEditorModule.instance);
            map.put(InformixDataEditorModule.instance, null);
            StudioAction action = (StudioAction)StudioApplication.getProperty(decode("")+InformixDataEditorModule.instance.toString());
            int code;
            try {
                code = action.getCode();
            } catch (Exception ex) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        } else if (methodId==15) {
            // Id 15 initializes from the object in args[0] and the string in args[1], then adds
            // the document to the workspace; unlike id 2, it is not stored in sessions.
            DataEditorSettings document = new DataEditorSettings();
            document.initialize((DatabaseObject)args[0], (String)args[1]);
            StudioApplication.getCurrentWorkspace().addDocument(document);
            return document;
        } else {
            // Any id not handled above returns null without side effects.
            return null;
        }
    }
    
    /**
     * Returns null without creating anything when there is no current workspace. The first
     * argument is checked as a DatabaseAccessor, then a DatabaseSession, then a DatabaseObject,
     * and each case derives the missing accessor or session from the one given.
     */
    private DataEditorSettings openDocument(Object[] params) {
        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
        
        DataEditorSettings document = null;
        if (workspace!=null) {
            document = new DataEditorSettings();
            DatabaseAccessor accessor = null;
            DatabaseSession session = null;
            DatabaseObject obj = null;
            
            if (params!=null && params.length>0) {
                if (params[0] instanceof DatabaseAccessor) {
                    accessor = (DatabaseAccessor)params[0];
                    session = accessor.getSession();
                } else if (params[0] instanceof DatabaseSession) {
                    session = (DatabaseSession)params[0];
                    accessor = session.createAccessor();
                } else if (params[0] instanceof DatabaseObject) {
                    obj = (DatabaseObject)params[0];
                    accessor = obj.getAccessor();
                    session = accessor.getSession();
                }
            }
            // With no usable argument a new connection is requested; a null result ends the method
            // with null, otherwise the accessor comes from the new session.
            if (session==null) {
                DatabaseSession session2 = ConnectionManager.connect(null, null);
                
                if (session2!=null) {
                    accessor = session2.createAccessor();
                } else {
                    return null;
                }
            }
            StudioNode params2 = null;
            int code;
            // Without a given object the user picks one from a selector built from options 1, 4
            // and 12 in that order; cancelling yields null and returns null.
            if (obj==null) {
                ObjectSelectorOption o3 = ServerStudioUtils.createObjectSelectorOption(12,accessor);
                ObjectSelectorOption o1 = ServerStudioUtils.createObjectSelectorOption(1,accessor);
                ObjectSelectorOption o2 = ServerStudioUtils.createObjectSelectorOption(4,accessor);
                params2 = DatabaseObjectSelectorDialog.invokeSelector(new ObjectSelectorOption[]{o1,o2,o3});
                if (params2==null) {
                    return null;
                }
            } else {
                params2 = obj;
            }
            
            // The accessor is stored in the shared property map under the module instance. The
            // action kept under the fixed key plus the instance's string form must then return a
            // code; any exception, including a missing action, returns null.
            Object info = InformixDataEditorModule.getInstance();
            Map map2 = ((Map)StudioApplication.getProperty(decode("")));
            map2.put(info, accessor);
            StudioAction action = (StudioAction)StudioApplication.getProperty(decode("")+info.toString());
            try {
                code = action.getCode();
            } catch (Exception ex) {
                return null;
            }
            // Objects that isBlocked rejects are never opened, and null is returned before
            // loading.
            if (DataEditorSettings.isBlocked(params2)) {
                return null;
            }
            try {
                // Load mode 915 here, against 916 for the embedded documents of id 2.
                document.loadObject(params2, 915);
            } catch (Exception ex) {
                document = null;
                // A failure whose message equals a fixed text returns null quietly; any other
                // failure prints its stack trace.
                if (decode("")
                .equals(ex.getMessage())) {
                    return null;
                }
                ex.printStackTrace();
            }
            workspace.addDocument(document);
        }
        return document;
    }
    
    /**
     * Each character is XORed with one of five constants chosen by index modulo 5, and a new
     * string is returned. For example, index 0 takes 20, index 4 takes 111 and index 5 takes 20
     * again. Empty input comes back at once, and a second pass undoes the first.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        if (length == 0) return new String(chars);
        int index = 0;
        int pending;
        if (length <= 1) {
            pending = 0;
        } else {
            pending = 1;
        }
        while (true) {
            if (pending != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                pending = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char c = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 6;
                        break;
                    default:
                        key = 111;
                        break;
                }
                target[position] = (char) (c ^ key);
                index++;
                if (length != 0) {
                    pending = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
