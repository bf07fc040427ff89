package com.alvino.dataeditor;

import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

import org.junit.Test;

/**
 * The module is loaded at the start and hands the explorer its node extension,
 * which offers the data editor on a table.
 */
public class InformixDataEditorModuleTest {

    @Test
    public void theStartGivesTablesTheDataEditorsActions() throws Exception {
        StudioLauncher.main(new String[0]);
        DataEditorDocumentTest.FakeTable table = new DataEditorDocumentTest.FakeTable(null);
        NodeExtension[] extensions = ExtensionManager.getNodeExtensions();
        boolean offered = false;
        for (int i = 0; i < extensions.length; i++) {
            if (extensions[i] instanceof DataEditorNodeExtension && extensions[i].matchNode(table))
                offered = extensions[i].isActionSupported(table, 2014);
        }
        assertTrue(offered);
    }
}
