package com.alvino.regraph;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

/**
 * The reference graph module: registers the graph's node extension, its
 * multi-object actions, its diagram file opener, its view library and the
 * explorer's nodes of the diagram files kept for each database.
 */
public class Module implements StudioModule {

    public boolean loaded() {
        ExtensionManager.addNodeExtension(new DatabaseNodeExtension());
        ExtensionManager.registerLibrary(new GraphExtensionLibrary(new ViewFactory()));
        ActionPool.addMultiObjectActionProcessor(new MultiObjectActionHandler());
        ExtensionManager.addFileOpenerExtension(new GraphFileOpener());
        ExtensionManager.addExplorerExtension(new DiagramExplorerExtension());
        return true;
    }

    public boolean setEnabled(boolean enabled) {
        return true;
    }
}
