package com.alvino.regraph;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

/**
 * The reference graph module: registers the graph's node extension, its
 * multi-object actions, its diagram file opener and its view library.
 */
public class Module implements StudioModule {

    public boolean loaded() {
        ExtensionManager.addNodeExtension(new DatabaseNodeExtension());
        ExtensionManager.registerLibrary(new GraphExtensionLibrary(new ViewFactory()));
        ActionPool.addMultiObjectActionProcessor(new MultiObjectActionHandler());
        ExtensionManager.addFileOpenerExtension(new GraphFileOpener());
        return true;
    }

    public boolean setEnabled(boolean enabled) {
        return true;
    }
}
