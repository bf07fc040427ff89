/*
 * Plugs data editing, import, export, copy, test data generation and data masking into the studio.
 * loaded() registers node extensions, libraries, action processors and parameter groups, then adds
 * an application listener that builds menus each time a workspace is created. The menu actions
 * lead to openEditor, the DataManagerWindow wizards, the masking wizards and the test data wizard,
 * and most of them first pass isModuleReady. openEditor and runTestDataGen need the workspace that
 * addMenuItems stores, so they do nothing until a workspace has been created after loaded().
 * Several methods copy the static MenuDoc.active into a local nop that changes which branch they
 * take.
 */
package com.alvino.dataeditor;

import com.alvino.SharedState;
import com.alvino.common.Folders;
import com.alvino.datamanager.DataManagerParameterGroup;
import com.alvino.datamanager.wizard.DataManagerWindow;
import com.alvino.datamasking.model.InPlaceFileOpener;
import com.alvino.datamasking.model.MaskingActionProcessor;
import com.alvino.datamasking.model.MaskingFileOpener;
import com.alvino.datamasking.model.MaskingNodeExtension;
import com.alvino.datamasking.wizard.MaskingOptionsDialog;
import com.alvino.datamasking.wizard.exportmasking.ExportMaskingWizard;
import com.alvino.datamasking.wizard.inplacemasking.InPlaceMaskingWizard;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.StringParameter;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.DatabaseObjectSelectorDialog;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.testdatagen.Module;
import com.alvino.testdatagen.TestDataActionProcessor;
import com.alvino.testdatagen.TestDataNodeExtension;
import com.alvino.testdatagen.wizard.DataWizardDocument;
import com.quavotia.unload.LibraryLoader;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 *  Informix Data Editor Plugin
 */
public class InformixDataEditorModule implements StudioModule {
    /**
     * Set by the constructor and returned by getInstance; isModuleReady uses it as a map key and
     * as part of a property name.
     */
    static InformixDataEditorModule instance;
    public static Icon documentIcon = IconLoader2.getIcon(decodeString(""));

    /**
     * Assigned in loaded() from LibraryLoader, so it stays null until the module has been loaded.
     */
    public static ExtensionLibrary unloadLibrary;
    /**
     * Registered with ConfigurationManager in loaded(), together with unloadPath.
     */
    public static final StringParameter unloadSeparator = new StringParameter(0, decodeString(""), decodeString(""), null);
    public static final StringParameter unloadPath = new StringParameter(0, decodeString(""), decodeString(""), null);
    private StudioWorkspace studioWorkspace;
    /**
     * Icon set on the data editor submenu in addMenuItems.
     */
    Icon ic = IconLoader2.getIcon(decodeString(""));
    static final Icon loadIcon = IconLoader2.getIcon(decodeString(""));
    static final Icon unloadIcon = IconLoader2.getIcon(decodeString(""));
    static final Icon copyIcon = IconLoader.getIcon(decodeString(""));
    
    /**
     * These two openers are registered as file-opener extensions in addMenuItems, and
     * openDataMaskingFile also calls them directly.
     */
    MaskingFileOpener dataMaskingExportFileOpener = new MaskingFileOpener();
    InPlaceFileOpener dataMaskingInplaceFileOpener = new InPlaceFileOpener();
    
    /**
     * actionTopRows and actionAllRows both pass code 915 to openEditor and actionQuery passes 914;
     * the code travels unchanged to DataEditorSettings.loadObject.
     */
    Action actionTopRows = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            openEditor(915);
        }
    };
    
    Action actionQuery = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            openEditor(914);
        }
    };
    
    Action actionAllRows = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            openEditor(915);
        }
    };
    
    /**
     * The three wizard actions differ only in the integer they pass to
     * DataManagerWindow.openWizard.
     */
    Action openExportWizard = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            DataManagerWindow.openWizard(2);
        }
    };
    
    Action openImportWizard = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            DataManagerWindow.openWizard(1);
        }
    };
    
    Action openCopyWizard  = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            DataManagerWindow.openWizard(3);
        }
    };

    Action openTestGen = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            runTestDataGen();
        }
    };

    Action openExport = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            runExport();
        }
    };

    Action openImport = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            runImport();
        }
    };

    Action openCopy = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            runCopy();
        }
    };
    
    Action openDataMaskingExistingData = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            openDataMaskingTypeSelector();          
        }
    };
    
    Action openDataMaskingExportData = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
        	openDataMaskingExport();     
        }
    };
    
    Action openFileDataMaskingExportData = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
        	openDataMaskingFile();
        }
    };

    /**
     * Publishes this object as the shared instance. When parameterGroupFound is already true, it
     * also inverts MenuDoc.active.
     */
    public InformixDataEditorModule() {
        boolean nop = MenuDoc.active;
        instance = this;
        if (parameterGroupFound) {
            MenuDoc.active = !nop;
        }
    }
    
    /**
     * Opens a file chooser on the data tasks folder with three masking filters, the mask file
     * filter selected. A file whose name contains the in-place extension goes to the in-place
     * opener and any other file goes to the export opener. While MenuDoc.active is set, the chosen
     * file is not opened. A cancelled dialog does nothing.
     */
    protected void openDataMaskingFile() {
        boolean nop = MenuDoc.active;
        JFileChooser fc = new JFileChooser(Folders.get(Folders.STUDIO_DATA_TASKS));
        fc.addChoosableFileFilter(InPlaceFileOpener.inPlaceExtensionFilter);
        fc.addChoosableFileFilter(MaskingFileOpener.maskExtensionFilter);
        fc.addChoosableFileFilter(MaskingFileOpener.maskFileFilter);
        fc.setFileFilter(MaskingFileOpener.maskFileFilter);
        
        fc.setDialogTitle(decodeString(""));
        
        int rc = fc.showOpenDialog(StudioApplication.getCurrentFrame());
        if (rc == JFileChooser.APPROVE_OPTION) {
            File fileName = fc.getSelectedFile();
            int index = fileName.getName().indexOf(InPlaceFileOpener.inPlaceExtensionFilter.getExtension());
            boolean isInPlace = index > -1;
            if (nop) {
                return;
            }
            if (!isInPlace) {
                dataMaskingExportFileOpener.open(fileName);
            } else {
                dataMaskingInplaceFileOpener.open(fileName);
            }
        }
    }
    
    /**
     * setVisible(true) is expected to block until the dialog closes, so isConfirmed and the radio
     * state are read afterwards. While MenuDoc.active is false, a confirmed dialog returns at
     * once. Otherwise the second radio button chooses the in-place wizard and anything else
     * chooses the export wizard. While it is true, a confirmed dialog opens the in-place wizard
     * and then also the export wizard.
     */
    protected void openDataMaskingTypeSelector() {
        boolean nop = MenuDoc.active;
        
        MaskingOptionsDialog maskingDialog = new MaskingOptionsDialog();
        maskingDialog.setVisible(true);
        
        boolean confirmed = maskingDialog.isConfirmed();
        if (!nop) {
            if (confirmed) {
                return;
            }
            confirmed = maskingDialog.getSecondRadio().isSelected();
        }
        
        if (confirmed) {
            openDataMaskingExisting();
            if (!nop) {
                return;
            }
        }
        openDataMaskingExport();
    } 
    
    public static Object getInstance() {
        return instance;
    }

    /**
     * Registers the module's node extensions, libraries and processors, then its configuration.
     * The data manager group is added only if no group with the same name, compared ignoring case,
     * exists yet. The data editor group is always added, and both groups are then reread. Returns
     * true, even though menus are built later by the listener.
     */
    public boolean loaded() {
        boolean nop = MenuDoc.active;
        SharedState.sharedObject = this;
        StudioApplication.addHelpSet(ServerStudioUtils.getStudioModulePath(this) + decodeString(""));
        ExtensionManager.addNodeExtension(new DataEditorNodeExtension());
        ExtensionManager.addNodeExtension(new TestDataNodeExtension());
        ExtensionManager.registerLibrary(new DataEditorLibrary2());
        ActionPool.addMultiObjectActionProcessor(new TestDataActionProcessor());
        ExtensionManager.addNodeExtension(new MaskingNodeExtension());
        ActionPool.addMultiObjectActionProcessor(new MaskingActionProcessor());
        Module testdatagenModule = new Module();
        // The test data module receives this object before its own loaded() call.
        Module.instance = this;
        testdatagenModule.loaded();
        ExtensionManager.addStudioDocumentExtension(new DocumentExtender());
        
        ExtensionManager.registerLibrary(new DataEditorLibrary());
        
        DataEditorParameterGroup dpg = new DataEditorParameterGroup();
        ParameterGroup parmgroup = new DataManagerParameterGroup();
        ParameterGroup parmgrpList[] = ConfigurationManager.getParameterGroups();
        boolean exists = false;
        // The loop stops at the first group whose name matches, so exists keeps that match. While
        // MenuDoc.active is set, only the first group is compared.
        if (parmgrpList != null) {
            for (int index = 0; index < parmgrpList.length; ++index) {
                exists = parmgroup.getName().equalsIgnoreCase(parmgrpList[index].getName());
                if (nop) {
                    break;
                }
                if (exists) {
                    break;
                }
            }
        }
        
        if (!exists) {
            ConfigurationManager.addParameterGroup(parmgroup);
        }
        ConfigurationManager.addParameterGroup(dpg);
        ConfigurationManager.rereadGroup(dpg);
        ConfigurationManager.rereadGroup(parmgroup);
        ConfigurationManager.addParameter(unloadSeparator);
        ConfigurationManager.addParameter(unloadPath);
        unloadLibrary = (ExtensionLibrary) LibraryLoader.loadLibrary(this);
        ExtensionManager.registerLibrary(new DataEditorLibrary3());
        ExtensionManager.registerLibrary(new DataMaskingLibrary());
        // DataEditorExtension is registered as library, node extension and action processor only
        // when the library lookup returns null, which keeps it from being registered twice.
        if (ExtensionManager.getLibrary(decodeString("")) == null) {
            DataEditorExtension dataEditorExtension = new DataEditorExtension();
            ExtensionManager.registerLibrary(dataEditorExtension);
            ExtensionManager.addNodeExtension(dataEditorExtension);
            ActionPool.addMultiObjectActionProcessor(dataEditorExtension);
        }
        
        StudioApplication app = StudioApplication.getApplication();
        StudioApplication.allowPrinting();
        
        // Each new workspace gets its menus through addMenuItems. Closing a workspace and other
        // application events are ignored.
        app.addApplicationListener(new ApplicationListener() {
            public void workspaceCreated(StudioWorkspace workspace) {
                addMenuItems(workspace);
            }

            public void workspaceClosing(StudioWorkspace workspace) {
            }

            public void applicationEventPerformed(StudioApplicationEvent er) throws StudioApplicationException {
            }
        });
        
        return true;
    }

    /**
     * Returns only components that are submenus (JMenu) whose text matches the label ignoring
     * case, so plain menu items never match. That is why callers can cast the result to JMenu.
     * Returns null when nothing matches, or at once while MenuDoc.active is set.
     */
    private JMenuItem findMenuItem(JMenu hostMenu, String label) {
        boolean nop = MenuDoc.active;
        
        for (int index = 0; index < hostMenu.getMenuComponentCount(); ++index) {
            Component component = hostMenu.getMenuComponent(index);
            if (nop) {
                return null;
            }
            if (component instanceof JMenu && ((JMenuItem)component).getText().equalsIgnoreCase(label)) {
                return (JMenuItem)component;
            }
        }
        return null;
    }

    /**
     * In the first top menu, an existing data editor submenu is reused or a new one is inserted at
     * index 4. The top rows, export wizard, import wizard, masking and test data items are then
     * appended to it. In the second top menu, items are added only to a submenu that already
     * exists. The file-opener extensions are registered inside these branches, so a missing menu
     * also skips them. The workspace is stored last, and openEditor and runTestDataGen depend on
     * it.
     */
    private void addMenuItems(StudioWorkspace workspace) {
        JMenu hostMenu = workspace.getTopMenuItem(decodeString(""));
        if (hostMenu != null) {
            JMenu subMenu = (JMenu) findMenuItem(hostMenu, decodeString(""));
            if (subMenu == null) {
                // create the submenu when it is not there yet
                subMenu = new JMenu();
                subMenu.setText(decodeString(""));
                hostMenu.insert(subMenu, 4);
            }
            subMenu.setIcon(ic);
            
            // add the top rows menu item
            JMenuItem menuTest = subMenu.add(actionTopRows);
            menuTest.setText(decodeString(""));
            menuTest.setIcon(IconLoader2.getIcon(decodeString("")));
            subMenu.add(menuTest);
           
            // add the export wizard menu item
            JMenuItem dwExport = subMenu.add(this.openExportWizard);
            dwExport.setText(decodeString(""));
            dwExport.setIcon(IconLoader2.getIcon(decodeString("")));
 
            // add the import data wizard
            JMenuItem dwImport = subMenu.add(this.openImportWizard);
            dwImport.setText(decodeString(""));
            dwImport.setIcon(IconLoader2.getIcon(decodeString("")));
            
            JMenuItem dwDataMasking = subMenu.add(this.openDataMaskingExistingData);
            dwDataMasking.setText(decodeString(""));
            dwDataMasking.setIcon(IconLoader2.getIcon(decodeString("")));
            ExtensionManager.addFileOpenerExtension(dataMaskingExportFileOpener);
            ExtensionManager.addFileOpenerExtension(dataMaskingInplaceFileOpener);
           
            JMenuItem generateTestDataMenu = subMenu.add(this.openTestGen);
            generateTestDataMenu.setText(decodeString(""));
            generateTestDataMenu.setIcon(documentIcon);
        }
        
        hostMenu = workspace.getTopMenuItem(decodeString(""));
        if (hostMenu != null) {
            JMenu subMenu = (JMenu) findMenuItem(hostMenu, decodeString(""));
            if (subMenu != null) {
                // add the export menu
                JMenuItem menuExport = subMenu.add(this.openExport);
                menuExport.setText(decodeString(""));
                menuExport.setIcon(unloadIcon);
                
                // add the import menu
                JMenuItem menuImport = subMenu.add(this.openImport);
                menuImport.setText(decodeString(""));
                menuImport.setIcon(loadIcon);
                
                ExtensionManager.addFileOpenerExtension(new DataEditorFileOpener());
                ExtensionManager.addFileOpenerExtension(new DataFileOpenerExtension());
                
                // Reuses the in-place icon for the masking-file item.
                JMenuItem dwDataMasking = subMenu.add(openFileDataMaskingExportData);
                dwDataMasking.setText(decodeString(""));
                dwDataMasking.setIcon(InPlaceFileOpener.inPlaceIcon);
            }
        }
        
        studioWorkspace = workspace;
    }
    
    /**
     * Puts the instance into a Map held as an application property, then reads a StudioAction from
     * a property whose name ends with the instance's toString() and calls getCode(). Any
     * exception, such as a null from a missing property or a failed cast, yields false. The menu
     * handlers then return without doing anything.
     */
    private boolean isModuleReady() {
        Object thisP = InformixDataEditorModule.getInstance();
        try {
            ((Map)StudioApplication.getProperty(decodeString(""))).put(thisP, null);
            StudioAction action = (StudioAction)StudioApplication.getProperty(new StringBuffer().append(decodeString("")).append(thisP.toString()).toString());
            action.getCode();
        } catch(Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Connects with null arguments; a null session means no connection, so the method stops. The
     * selector offers three option types built from the same accessor. The array is filled out of
     * index order, but slots 0, 1 and 2 end up holding types 1, 4 and 12. A null selection, for
     * example after cancelling, ends the call.
     */
    public void openEditor(int actionCode) {
        if (!isModuleReady()) {
            return;
        }

        if (studioWorkspace != null) {
            StudioNode result = null;
            DatabaseSession session = ConnectionManager.connect(null, null);
            if (session == null) {
                return;
            }
            DatabaseAccessor accessor = session.createAccessor();
            ObjectSelectorOption options[] = new ObjectSelectorOption[3];
            options[2] = ServerStudioUtils.createObjectSelectorOption(12, accessor);
            options[0] = ServerStudioUtils.createObjectSelectorOption(1, accessor);
            options[1] = ServerStudioUtils.createObjectSelectorOption(4, accessor);
            result = DatabaseObjectSelectorDialog.invokeSelector(options);
            if (result == null) {
                return;
            }
            openDataEditor(actionCode, result);
        }
    }
    
    /**
     * Nodes that DataEditorSettings reports as unsupported are skipped entirely. If loadObject
     * throws and the message equals the decoded text, the method returns without adding a
     * document.
     */
    public void openDataEditor(int actionCode, StudioNode node) {
        DataEditorSettings dataEditorSettings = new DataEditorSettings();
        if (!DataEditorSettings.isUnsupported(node)) {
            try {
                dataEditorSettings.loadObject(node, actionCode);
            } catch (Exception exc) {
                dataEditorSettings = null;
                if (decodeString("").equals(exc.getMessage())) {
                    return;
                }
            }
            StudioApplication.getCurrentWorkspace().addDocument(dataEditorSettings);
        }
    }
    
    /**
     * Like runImport and runCopy, this checks readiness and then hands control to
     * DataManagerWindow with a null file.
     */
    final void runExport() {
        if (!isModuleReady()) {
            return;
        }
        
        DataManagerWindow.openImportFile((File)null);
    }
    
    final void runImport() {
        if (!isModuleReady()) {
            return;
        }
        
        DataManagerWindow.openEditFile(null);
    }
    
    final void runCopy() {
        if (!isModuleReady()) {
            return;
        }
        DataManagerWindow.openExportFile(null);
    }
    
    /**
     * The masking wizards are opened with null, so no nodes or object are preselected.
     */
    protected void openDataMaskingExport() {
        ExportMaskingWizard.openForNodes((StudioNode[]) null);
    }
    
    protected void openDataMaskingExisting() {
        InPlaceMaskingWizard.openObjectDirect((DatabaseObject) null);
    }
    
    /**
     * Opens the test data wizard on every table from a fresh accessor; false is the flag passed to
     * getTables. An SQLException is printed and shown in an error dialog, with its message
     * appended to the decoded prefix.
     */
    final void runTestDataGen() {
        if (!isModuleReady()) {
            return;
        }
        if (studioWorkspace != null) {
            DatabaseSession session = ConnectionManager.connect(null, null);
            if (session == null) {
                return;
            }
            
            DatabaseAccessor accessor = session.createAccessor();
            try {
                DataWizardDocument.openNodes(accessor.getTables(false));
            } catch (SQLException exc) {
                exc.printStackTrace();
                NarrowOptionPane.showErrorDialog(null, decodeString("") + exc.getMessage());
            }
        }
    }
    
    /**
     * Ignores the argument and always reports success.
     */
    public boolean setEnabled(boolean enable) {
        return true;
    }

    // each character is XORed with a repeating five-value key
    private static String decodeString(String s) {
        // The key index is the position modulo 5; position 7, for example, uses 7 % 5 = 2, so it
        // is XORed with 0x45. XOR undoes itself, so applying the method twice returns the input,
        // and the output always has the same length.
        char [] c_myCharArray = s.toCharArray();
        int c_len = c_myCharArray.length;
        int c_w = 0;
        while (c_w < c_len) {
            c_myCharArray[c_w] = (char) (((int) c_myCharArray[c_w]) ^
                    (( c_w%5 == 0 ) ?  0x08: 
                     ( c_w%5 == 1 ) ?  0x1B:
                     ( c_w%5 == 2 ) ?  0x45:
                     ( c_w%5 == 3 ) ?  0x44:
                                       0x21));
            c_w++;
        }
        return new String(c_myCharArray);
    }
    
    /**
     * Read only by the constructor, which inverts MenuDoc.active when this is true.
     */
    public static boolean parameterGroupFound;
}
